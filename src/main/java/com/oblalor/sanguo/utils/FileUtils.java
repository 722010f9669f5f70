/*
 * Saves and reads UTF-8 text files by name in a single app directory, which getWriteFilePath picks
 * afresh on each call. SaveFile creates the directory and the file as needed and reports success
 * as a boolean. readFile returns the whole text, or null. Both methods resolve the directory the
 * same way, so a saved file is found again only if the same storage root is still chosen.
 */
package com.oblalor.sanguo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {

	private Context context;
	public FileUtils(Context context) {
		this.context = context;
	}
	/**
	 * 获取可写的存储目录
	 * @return 可写的目录路径，没有可写目录时返回 null
	 */
	private String getWriteFilePath() {
		String dirPath = "/ElementOne/com.oblalor.sanguo";
		// Each candidate under the system root or the data directory counts only if it already
		// exists and is writable, because canWrite is false for a missing path.
		String dir1 = Environment.getRootDirectory().getPath() + dirPath;
		File dirFile = new File(dir1);
		if (dirFile.canWrite()) {
			return dir1;
		}
		// no /system
		dir1 = Environment.getDataDirectory().getPath() + dirPath;
		dirFile = new File(dir1);
		if (dirFile.canWrite()) {
			return dir1;
		}
		//判断内存卡
		String status = Environment.getExternalStorageState();
		// When external storage is mounted, this path is returned without any write check.
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			dir1 = Environment.getExternalStorageDirectory().getPath() + dirPath;
			return dir1;
		}
		return null;
	}
	
	public boolean SaveFile(String filename,String fileContent){
		boolean isSucceed = false;
		String dir = this.getWriteFilePath();
		if (null == dir) {
			return false;
		}
		File dirFile = new File(dir);
		if (null == dirFile || !dirFile.exists()) {
			dirFile.mkdirs();
		}
		File file = new File(dir + "/" + filename);
		OutputStreamWriter writer = null;
		try {
			if(!file.exists()){
				file.createNewFile();
			}
			// FileOutputStream truncates an existing file, so earlier content is replaced rather
			// than appended to.
			writer = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
			writer.write(fileContent);
			writer.flush();
			writer.close();
			// This is set only after write, flush and close all succeed; any exception before it
			// leaves the result false.
			isSucceed = true;
		} catch (Exception e) {
			// 写入失败，返回 false
		}
		finally{
			// The writer is closed here too, for the case where an exception skipped the earlier
			// close.
			if(null != writer){
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSucceed;
	}
    
    public String readFile(String filename){
    	String dir = this.getWriteFilePath();
    	if(null == dir){
    		return null;
    	}
    	File dirFile = new File(dir);
    	// A missing directory, a missing file and a read error all give null, so callers cannot
    	// tell them apart.
    	if(!dirFile.exists()){//文件夹不存在
    		return null;
    	}
    	File file = new File(dir + "/" + filename);
    	InputStream inputStream = null;
    	BufferedReader reader = null;
    	try {
    		if(file.exists()){
				inputStream = new BufferedInputStream(new FileInputStream(file));
	    		reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
	    		// An existing empty file yields "" rather than null.
	    		String content = "";
	    		char[] buf = new char[8192];
	    		int n;
	    		// Text is appended in chunks of up to 8192 chars; for example, 20000 chars arrive
	    		// as 8192, 8192 and 3616.
	    		while ((n = reader.read(buf)) != -1) {
	    			content = content + new String(buf, 0, n);
	    	    }
	    		reader.close();
	    		inputStream.close();
	    		return content;
	        }
    		return null;
		} catch (Exception e) {
			return null;
		}    	
		finally{
			try {
				if(null != reader){
					reader.close();
				}
				if(null != inputStream){
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
}
