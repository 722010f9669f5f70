/*
 * Bridges a Unity game to Weibo sign-in and posting, to three SMS billing SDKs and to device
 * queries, and reports every result through UnityPlayer.UnitySendMessage to the "PluginInterface"
 * object. Public entry methods such as WBLogin, WBPost, WBInit, requestDoFee and continueCreate
 * pack their arguments into a Bundle and post a Message to m_handle, whose handleMessage does the
 * work on the thread that owns the handler's Looper. Weibo state is shared through the Weibo
 * singleton's access token, the static CONSUMER_* fields and m_userId. WBInit must therefore run
 * before login or session restore, and login or restore must come before user info or posting.
 * Each request carries a caller-chosen long key that is echoed in the reply, so the game can match
 * answers to calls, and billing picks its SDK from getNetworkType, which reads the DECIVE_TYPE set
 * in realCreate.
 */
package com.oblalor.sanguo.weiboplatform;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.game189.sms.SMS;
import cn.game189.sms.SMSListener;

import com.multimode_billing_sms.ui.MultiModePay;
import com.unity3d.player.MyUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;
import com.oblalor.sanguo.utils.FileUtils;
import com.oblalor.sanguo.weiboplatform.weibo.net.AccessToken;
import com.oblalor.sanguo.weiboplatform.weibo.net.AsyncWeiboRunner;
import com.oblalor.sanguo.weiboplatform.weibo.net.AsyncWeiboRunner.RequestListener;
import com.oblalor.sanguo.weiboplatform.weibo.net.DialogError;
import com.oblalor.sanguo.weiboplatform.weibo.net.Weibo;
import com.oblalor.sanguo.weiboplatform.weibo.net.WeiboDialogListener;
import com.oblalor.sanguo.weiboplatform.weibo.net.WeiboException;
import com.oblalor.sanguo.weiboplatform.weibo.net.WeiboParameters;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Calendar;

import org.json.JSONObject;

public class WeiboPlatform extends MyUnityPlayerActivity implements RequestListener{
	/**
	 * Holds the first activity created; onCreate does not overwrite it later.
	 */
	public static WeiboPlatform instance;
	/**
	 * Consumer key, secret and redirect URL, filled by the WEIBO_INIT message. CONSUMER_SECRET is
	 * also passed into every AccessToken built here, so it must be set before login or session
	 * restore.
	 */
	public static String CONSUMER_KEY = "";
	public static String CONSUMER_SECRET = "";
	public static String CONSUMER_CALLBACK = "";
	/**
	 * Fee names handed to SMS.checkFee in the type 2 billing branch of doFee, one per pay point.
	 */
	private static final String JIE_SUO_CHI_BI = "jiesuochibi";//提前解锁赤壁场景
	private static final String JIE_SUO_DONG_WU = "jiesuodongwu";//提前解锁东吴水寨场景
	private static final String JIE_SUO_NAN_MAN = "jiesuonanman";//提前解锁"南蛮"场景
	private static final String ZHAO_MU_ZHAO_YUN = "zhaomuzhaoyun";//招募赵云
	private static final String ZHAO_MU_DIAO_CHAN = "zhaomudiaochan";//招募貂蝉
	private static final String ZHAO_MU_DA_QIAO = "zhaomudaqiao";//招募大乔
	private static final String ZHAO_MU_XIAO_QIAO = "zhaomuxiaoqiao";//招募小乔
	private static final String RELIVE = "relive";//复活
	private static final String BUYCOINS = "buycoins";
	private static final String ACTIVATEFULLVERSIONGAME = "activatefullversiongame";
	/**
	 * Device facts cached by the first isHighSpeedDevice call; m_memSize stays 0 until MemTotal is
	 * parsed, and that 0 is what triggers the /proc reads.
	 */
	private static String m_brand = "";
	private static String m_device = "";	
	private static boolean m_multiCore = false;
	private static int m_memSize = 0;
	
	private static final boolean DEBUG_MODE = false;//是否调试模式

	/**
	 * Manifest meta-data keys read by getMetaDataValueByName, whose values are stored as
	 * "prefix:value".
	 */
	public static final String META_YYDEVICE_TYPE = "yydevicetype";
	public static final String META_FROMID = "yyfromid";
	public static final String META_APPID_UNICOM = "appid_unicom";
	public static final String META_CHANNELID_UNICOM = "fidsms";
	public static final String META_CPID_UNICOM = "cpid_unicom";

	/**
	 * Project types accepted by doFee; only PROJECT_TYPE_TEMPLERUN is billed, and any other yields
	 * an OnFeeCallback with type -9.
	 */
	public static final int PROJECT_TYPE_PUT_GIRL_DOWN = 1;
	public static final int PROJECT_TYPE_TEMPLERUN = 2;

	/**
	 * Message.what codes dispatched by m_handle; CONTINUE_CREATE (1000) is distinct from codes 1
	 * to 9.
	 */
	public static final int WEIBO_LOGIN 		= 1;//登陆
	public static final int WEIBO_REQUESTUID 	= 2;//请求UID
	public static final int WEIBO_POST 			= 3;//发微博
	public static final int WEIBO_LOGOUT 		= 4;//注销
	public static final int WEIBO_INIT 			= 5;//初始化
	public static final int WEIBO_RESTORESESSION= 6;
	public static final int WEIBO_USERINFO 		= 7;
	public static final int PAY_MONEY_OF_MOBILE = 8;
	public static final int Quit_Game_CMCC 				= 9;
	public static final int CONTINUE_CREATE = 1000;
	
    /**
     * Weibo user id, set by a successful get_uid reply or by WBRestoreSession, and sent as the uid
     * parameter of users/show.json.
     */
    private String m_userId = "";
    public WebView wv;
    
    /**
     * Device type from the yydevicetype meta-data, set in realCreate. getNetworkType returns it
     * when a phone radio and a SIM are present, and 0, 1 and 2 select the three billing SDKs.
     */
    public static int DECIVE_TYPE = 0;
    
    
	/**
	 * Sends back-key releases to Unity's OnBackward and returns false without calling super,
	 * leaving the handling to the game; other keys fall through to the base class.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			UnityPlayer.UnitySendMessage("PluginInterface", "OnBackward", "");
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	
	
	/**
	 * Reads the Wi-Fi MAC through WifiManager; realCreate appends the result to the Android ID.
	 */
	public String getLocalMacAddress() { 
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE); 
		WifiInfo info = wifi.getConnectionInfo(); 
		return info.getMacAddress(); 
	} 
      
	/**
	 * Chooses mInitGLESMode from isHighSpeedDevice: 2 for a result of 1, and 1 otherwise.
	 */
	@Override
	protected void prepareCreate()
	{
		if(isHighSpeedDevice() == 1)//高端机
		{
			mInitGLESMode = 2;
		}
		else//低端机
		{
			mInitGLESMode = 1;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)   
	{

			// Only the first activity becomes instance, and it is set before super.onCreate runs.
			if(instance == null)
			{
				instance = this;
			}
			super.onCreate(savedInstanceState);	
		
		
	}

	
	/**
	 * Builds a device key from ANDROID_ID followed by the MAC address, reads the device type and
	 * channel id from meta-data, and sends "key$channel" to UpdateUniqueKey. Integer.parseInt
	 * requires yydevicetype to hold a number after its colon.
	 */
	@Override
	protected void realCreate()
	{
		String android_id = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);				
		android_id += getLocalMacAddress();		
		String yydeviceType = getMetaDataValueByName(META_YYDEVICE_TYPE);
		DECIVE_TYPE = Integer.parseInt(yydeviceType);
		String fromid = getMetaDataValueByName(META_FROMID);
		
		UnityPlayer.UnitySendMessage("PluginInterface", "UpdateUniqueKey", android_id+"$"+fromid);
		
		// DECIVE_TYPE must already be set above, since getNetworkType returns it. Only type 0
		// initializes GameInterface, before any doBilling or exit call on that branch.
		int type = getNetworkType();
		switch(type)
		{
		case 0:
			GameInterface.initializeApp(this);
			break;
		}
		
		
		
	}
	
	
	/**
	 * Created as an instance field with the no-argument constructor, so it binds to the Looper of
	 * the thread that constructs the activity. Posted Messages run here in order, one at a time.
	 */
	Handler m_handle = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			switch (msg.what)
			{
			case CONTINUE_CREATE:     
				onContinueCreate();
				break;	
				
			// Opens the Weibo authorization dialog. Its AuthDialogListener carries the key, so the
			// later uid request and the final Unity message report the same key.
			case WEIBO_LOGIN:
				Bundle bundle_l = msg.getData();
				final long key_l = bundle_l.getLong("key");
				try
				{
					Weibo weibo = Weibo.getInstance();
					//Login 
					weibo.authorize(WeiboPlatform.this, new AuthDialogListener(key_l));
									
				} catch (Exception e)
				{					
					e.printStackTrace();
				}
				break;
				
			// Posted by AuthDialogListener.onComplete right after it stores the token, so
			// getAccessToken() returns that token here.
			case WEIBO_REQUESTUID:
				Bundle bundle_r = msg.getData();
				final long key_r = bundle_r.getLong("key");
				requestUserId(Weibo.getInstance(), Weibo.getInstance().getAccessToken().getToken(), key_r);
				break;
			case WEIBO_POST:
				
				Bundle bundle_p = msg.getData();
				final long key_p = bundle_p.getLong("key");
				String content = bundle_p.getString("content");
				String picture = bundle_p.getString("picture");
				try
				{
					// An empty string selects a text-only update. A null picture or no stored token
					// reports a request error.
					if(picture.length()>0)//有图片 
						upload(Weibo.getInstance(), Weibo.getInstance().getAccessToken().getToken(), key_p, picture, content, "", "");					
					else 
						update(Weibo.getInstance(), Weibo.getInstance().getAccessToken().getToken(), key_p, content, "", "");
				}
				catch(Exception e)
				{
					UnityPlayer.UnitySendMessage("PluginInterface", "OnWeiboPost", key_p + "," + -1);
				}
				break;
				
			// Must precede login and session restore: it sets the static consumer values read when
			// AccessTokens are built, and it configures the Weibo singleton's consumer and
			// redirect URL.
			case WEIBO_INIT:
				Bundle bundle_i = msg.getData();
				CONSUMER_KEY = bundle_i.getString("key");
				CONSUMER_SECRET = bundle_i.getString("secret");
				CONSUMER_CALLBACK = bundle_i.getString("callback");
				Weibo.getInstance().setupConsumerConfig(CONSUMER_KEY, CONSUMER_SECRET);
				Weibo.getInstance().setRedirectUrl(CONSUMER_CALLBACK);
				break;
			case WEIBO_RESTORESESSION:
				Bundle bundle_a = msg.getData();
				String at = bundle_a.getString("accessToken");
				String uid = bundle_a.getString("uid");
				// WBRestoreSession turns a null token into "", so an empty string clears both the
				// session and the user id.
				if(at.length() == 0)
				{
					Weibo.getInstance().setAccessToken(null);
					m_userId = "";
				}
				else
				{
					m_userId = uid;
					AccessToken accessToken = new AccessToken(at, CONSUMER_SECRET);					
					// Expiry is now plus 24*60*60*1000 = 86,400,000 ms; WBIsLoggedIn compares
					// getExpiresIn() with the current time in milliseconds.
					accessToken.setExpiresIn(Calendar.getInstance().getTimeInMillis() + 24 * 60 * 60 * 1000);	
					Weibo.getInstance().setAccessToken(accessToken);
				}
				break;
			// Uses the stored token and m_userId. With no token the call throws, and Unity
			// receives an empty UpdateUserInfo string.
			case WEIBO_USERINFO:
				try
				{
					requestUserInfo(Weibo.getInstance(), Weibo.getInstance().getAccessToken().getToken());
				}catch (Exception e)
				{					
					UnityPlayer.UnitySendMessage("PluginInterface", "UpdateUserInfo", "");
					e.printStackTrace();
				}
				break;
			// An exception thrown by doFee is caught here, and no OnFeeCallback is sent for that
			// key.
			case PAY_MONEY_OF_MOBILE:
				Bundle bp = msg.getData();
				int  projectType = bp.getInt("projectType");
				int  payType = bp.getInt("payType");
				long feekey = bp.getLong("key");
				
				try
				{
					doFee(feekey, projectType, payType);
				}
				catch (Exception e)
				{				
									
				}
				break;	
			// Posted only by cmccExitGameRequest, which checks for device type 0 first.
			case Quit_Game_CMCC:
				try
				{
					cmccExitGame();
				}
				catch (Exception e)
				{				
						
				}
				break;
			}
			
		}
		
	};
	
	/**
	 * Can be called from any thread; the authorize call itself happens later in m_handle. The
	 * outcome arrives as OnWeiboLoginSuccessed "key,uid,token" or as OnWeiboLoginFailed
	 * "key,code".
	 */
	public void WBLogin(long key)
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putLong("key", key);
		msg.what = WEIBO_LOGIN;
		msg.setData(bundle);			

		msg.setTarget(m_handle);
		msg.sendToTarget();
		
	}
	
	/**
	 * A non-empty picture path selects statuses/upload.json and an empty one selects
	 * statuses/update.json; Unity then receives OnWeiboPost "key,code".
	 */
	public void WBPost(long key, String content, String picture)
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putLong("key", key);
		bundle.putString("content", content);
		bundle.putString("picture", picture);
		msg.setData(bundle);
		msg.what = WEIBO_POST;
		msg.setTarget(m_handle);
		msg.sendToTarget();
		
	}
	
	/**
	 * A null token is replaced by "" here because the handler calls length() on it.
	 */
	public void WBRestoreSession(String accessToken, String uid)
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		if(accessToken == null)
			accessToken = "";
		bundle.putString("accessToken", accessToken);
		bundle.putString("uid", uid);
		msg.setData(bundle);
		msg.what = WEIBO_RESTORESESSION;
		msg.setTarget(m_handle);
		msg.sendToTarget();		
	}
	
	public void WBInit(String key, String secret, String callback)
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		bundle.putString("secret", secret);
		bundle.putString("callback", callback);
		msg.setData(bundle);
		msg.what = WEIBO_INIT;
		msg.setTarget(m_handle);
		msg.sendToTarget();
	}
	
	/**
	 * True only when a token exists and its expiry, in milliseconds, is later than now; an expiry
	 * equal to the current time counts as logged out.
	 */
	public boolean WBIsLoggedIn()
	{
		Weibo weibo = Weibo.getInstance();
		if(weibo == null ||weibo.getAccessToken() == null || weibo.getAccessToken().getExpiresIn() <= System.currentTimeMillis())
			return false;
		
		return true;
	}
	
	/**
	 * Returns the stored token even if it has expired, and "" when there is none.
	 */
	public String WBAccessToken()
	{
		Weibo weibo = Weibo.getInstance();
		if(weibo == null || weibo.getAccessToken() == null)
			return "";
		
		return weibo.getAccessToken().getToken();
	}
	
	/**
	 * Returns "" while no token is stored, even if m_userId still holds an id.
	 */
	public String WBUserID()
	{
		Weibo weibo = Weibo.getInstance();
		if(weibo == null || weibo.getAccessToken() == null || m_userId == null)
			return "";
		
		return m_userId;
	}
	
	public void WBUserInfo()
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		msg.setData(bundle);
		msg.what = WEIBO_USERINFO;
		msg.setTarget(m_handle);
		msg.sendToTarget();
	}
	
	/**
	 * Calls Weibo.logout directly on the caller's thread, not through m_handle.
	 */
	public void WBLogout()
	{
		Weibo.logout();
	}
	
	/**
	 * Returns 1 when the active network is mobile or Wi-Fi, and 0 when there is no active network
	 * or it is of any other type.
	 */
	public int WBCheckNetSignal(){

		ConnectivityManager connMgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        
		int signal = 0;
		if (activeInfo != null){
			int nType = activeInfo.getType();
			switch(nType){
				case ConnectivityManager.TYPE_MOBILE: {
					signal = 1;
					break;
				}
				case ConnectivityManager.TYPE_WIFI: {
					signal = 1;
					break;
				}
			}
		}
		return signal;
	}
	
	/**
	 * The returned 1 or 0 depends only on the GPU vendor and renderer strings; the /proc reads
	 * below only fill the cached device fields.
	 */
	public int isHighSpeedDevice()
	{
		// m_memSize doubles as the "already probed" flag. If MemTotal cannot be parsed it stays 0,
		// and both files are read again on the next call.
		if(m_memSize== 0)
		{
			m_brand = Build.BRAND;
			m_device = Build.DEVICE;
			
			FileReader cpuReader = null;
			try{
				cpuReader = new FileReader("/proc/cpuinfo");
				BufferedReader br = new BufferedReader(cpuReader, 8192);
				String line;
				while ((line = br.readLine()) != null) {
					// An exact line "processor\t: 1" means a second CPU is listed.
					if(line.equals("processor\t: 1"))
					{
						m_multiCore = true;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally {
				try {cpuReader.close();} catch(Exception ex) {}
			}
			
			FileReader reader = null;
			try {
				reader = new FileReader("/proc/meminfo");// 读取系统内存信息
				BufferedReader br = new BufferedReader(reader, 8192);
				String line;
				while ((line = br.readLine()) != null) {
					if (line.startsWith("MemTotal:")) {
						// Drops the label and the last three characters, the " kB" unit:
						// "MemTotal:  1024000 kB" becomes "  1024000", which is trimmed to
						// 1024000.
						String sizestr = line.substring("MemTotal:".length(), line.length() - 3);
						sizestr = sizestr.trim();
						m_memSize = Integer.parseInt(sizestr);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {reader.close();} catch(Exception ex) {}
			}
		}
		boolean ret;
		// Vendor substrings are tested in order and the first match decides, so the renderer-name
		// test is reached only for other vendors. Thresholds apply to findNumber's first digit
		// run: above 540, above 205, at least 400, and at least 2 in the last branch; a renderer
		// whose first number is 220 passes the second branch.
		if(GPUVendor.indexOf("Imagination Technologies") != -1)
		{
			int iVer = findNumber(GPURenderer);
			if( iVer > 540)
			{
				ret = true;
			}
			else
			{
				ret = false;
			}
		}
		else if(GPUVendor.indexOf("Qualcomm") != -1)
		{
			int iVer = findNumber(GPURenderer);
			if( iVer > 205)
			{
				ret = true;
			}
			else
			{
				ret = false;
			}
		}
		else if(GPUVendor.indexOf("ARM") != -1)
		{
			int iVer = findNumber(GPURenderer);
			if(iVer < 400)
			{
				ret = false;
			}
			else
			{
				ret = true;
			}
		}
		else if(GPURenderer.indexOf("Tegra") != -1 || GPURenderer.indexOf("Geforce") != -1)
		{
			int iVer = findNumber(GPURenderer);
			if(iVer < 2)
			{
				ret = false;
			}
			else
			{
				ret = true;
			}
		}
		else
		{
			ret = false;
		}
		
		return ret?1:0;
	}
	
	/**
	 * Returns the first run of decimal digits in str, or 0 if there is none. For "abc 220 x",
	 * istart is 4 and iend is 7, giving 220; a run that reaches the end of str keeps iend at
	 * str.length().
	 */
	private int findNumber(String str){
		int istart = -1;
		int iend = str.length();
		for(int i = 0; i < str.length(); ++i)
		{
			if(str.charAt(i) >= '0' && str.charAt(i) <= '9')
			{
				if(istart == -1)
				{
					istart = i;
				}
			}
			else
			{
				if(istart != -1)
				{
					iend = i;
					break;
				}
			}
		}
		if(istart != -1)
		{
			return Integer.parseInt(str.substring(istart,iend)); 
		}
		return 0;
	}
	
	/**
	 * Completes the authorization dialog for one login key. Failures send OnWeiboLoginFailed with
	 * -1 for a dialog error, -4 for a cancel, or the exception's status code.
	 */
	class AuthDialogListener implements WeiboDialogListener
	{
		private long key = -1;
		AuthDialogListener(long k)
		{
			key = k;
		}
		@Override
		public void onComplete(Bundle values) {
			// The token and expires_in come from the dialog's result Bundle. The token is stored
			// in the Weibo singleton before the uid request is queued, because that request reads
			// it back.
			String token = values.getString("access_token");
			
			String expires_in = values.getString("expires_in");
			AccessToken accessToken = new AccessToken(token, CONSUMER_SECRET);
			accessToken.setExpiresIn(expires_in);
			
			//保存 
			Weibo.getInstance().setAccessToken(accessToken);
			
			Message msg = new Message();
			// getData() on a fresh Message creates an empty Bundle, which then carries the key.
			Bundle bundle = msg.getData();
			bundle.putLong("key", key);
			msg.setData(bundle);
			msg.what = WEIBO_REQUESTUID;
			msg.setTarget(m_handle);
			msg.sendToTarget();
		}

		@Override
		public void onError(DialogError e) {
			UnityPlayer.UnitySendMessage("PluginInterface", "OnWeiboLoginFailed", key + "," + -1);
		}

		@Override
		public void onCancel() 
		{
			try {
	            throw new Throwable("Own throw");
	        } catch (Throwable t){
	            t.printStackTrace();
	        }
	           
			UnityPlayer.UnitySendMessage("PluginInterface", "OnWeiboLoginFailed", key + "," + -4);
			
		}

		@Override
		public void onWeiboException(WeiboException e) {			
			UnityPlayer.UnitySendMessage("PluginInterface", "OnWeiboLoginFailed", key + "," + e.getStatusCode());
		}
		
	}
	
	/**
	 * Finishes login. On success it stores the uid in m_userId and reports "key,uid,token"; on
	 * error it logs out, then reports the status code.
	 */
	class RequestUserIdListener implements RequestListener
	{
		private long key = -1;
		RequestUserIdListener(long k)
		{
			key = k;
		}
		@Override
		public void onError(Bundle arg, WeiboException e) 
		{
			Weibo.logout();
			UnityPlayer.UnitySendMessage("PluginInterface", "OnWeiboLoginFailed", key + "," + e.getStatusCode());			
		}

	 	@Override
	 	public void onComplete(Bundle arg, String response)
	 	{				
			try
			{
				JSONObject jo = new JSONObject(response);			
				// getString throws if the reply lacks "uid"; the exception is then printed and
				// Unity gets no login message.
				m_userId = jo.getString("uid");
				
				//m_userId + "," + token
				response = (m_userId + "," + Weibo.getInstance().getAccessToken().getToken());
				
				UnityPlayer.UnitySendMessage("PluginInterface", "OnWeiboLoginSuccessed", key + "," + response);			
			} 
			catch (Exception e)
			{				
				e.printStackTrace();
			}
	 		
		}
		
	} 
	/**
	 * Sends a GET to account/get_uid.json with only the access token. The runner gets no arg
	 * Bundle, so the key travels in the listener instead.
	 */
	private void requestUserId(Weibo weibo, String access_token,long key) 
 	{
 		WeiboParameters bundle = new WeiboParameters();
 		bundle.add("access_token", access_token);  
     
 		String url = Weibo.SERVER + "account/get_uid.json";  
     
 		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo,null);  
     
 		weiboRunner.request(this, url, bundle, "GET", new RequestUserIdListener(key));
	}
	
	
	/**
	 * Sends a GET to users/show.json for m_userId. Unity receives the raw JSON reply, or "" on a
	 * request error; a reply that fails to parse produces no message.
	 */
	private void requestUserInfo(Weibo weibo, String access_token)
	{
		WeiboParameters bundle = new WeiboParameters();
 		bundle.add("access_token", access_token);
 		bundle.add("uid", m_userId);
 		String url = Weibo.SERVER + "users/show.json";    
 		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo,null);  
        weiboRunner.request(this, url, bundle, "GET", new RequestListener()
        {
        	@Override
        	public void onError(Bundle arg, WeiboException e) 
        	{
        		UnityPlayer.UnitySendMessage("PluginInterface", "UpdateUserInfo", "");
			}

		 	@Override
		 	public void onComplete(Bundle arg, String response)
		 	{
		 		try
				{
		 			// validates that the response is JSON
		 			JSONObject jo = new JSONObject(response);
					UnityPlayer.UnitySendMessage("PluginInterface", "UpdateUserInfo", response);			
				} 
				catch (Exception e)
				{				
					e.printStackTrace();
				}
			}
		});

	}


	/**
	 * Sends the status text, with the picture path as "pic", to statuses/upload.json; lon and lat
	 * are added only when non-empty, and the handler always passes "". The key rides in the
	 * runner's arg Bundle and comes back to each callback. Unity gets 0 for a reply without
	 * error_code, -2 for one with it, -3 when the reply is not JSON and -1 on a request error; the
	 * method returns "" after request() returns.
	 */
	private String upload(Weibo weibo, String access_token,  long key, String file, String status,String lon, String lat) throws WeiboException {
		
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("access_token", access_token);
		bundle.add("pic", file);
		bundle.add("status", status);
		if (!TextUtils.isEmpty(lon)) {
			bundle.add("lon", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			bundle.add("lat", lat);
		}
			String url = Weibo.SERVER + "statuses/upload.json";
			Bundle arg = new Bundle();
		    arg.putLong("key", key);
		    AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo,arg);  
	        weiboRunner.request(this, url, bundle, "POST", new RequestListener(){
				
				@Override
				public void onError(Bundle arg, WeiboException e) 
				{
					UnityPlayer.UnitySendMessage("PluginInterface", "OnWeiboPost", arg.getLong("key") + "," + -1);			
				}

				@Override
				public void onComplete(Bundle arg, String response) 
				{
					try
					{
						JSONObject jo = new JSONObject(response);
						if(!jo.has("error_code"))
							UnityPlayer.UnitySendMessage("PluginInterface", "OnWeiboPost", arg.getLong("key") + "," + 0);		
						else
							UnityPlayer.UnitySendMessage("PluginInterface", "OnWeiboPost", arg.getLong("key") + "," + -2);
					}
					catch(Exception e)
					{
						UnityPlayer.UnitySendMessage("PluginInterface", "OnWeiboPost", arg.getLong("key") + "," + -3);
						e.printStackTrace();
					}
					
				}				
	        	
	        });
			
		return "";
	}


	
	/**
	 * Same flow and result codes as upload, for a text-only status sent to statuses/update.json.
	 */
	private String update(final Weibo weibo, String access_token, long key, String status,String lon, String lat) throws MalformedURLException, IOException,

			WeiboException {
		
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("access_token", access_token);
		bundle.add("status", status);
		if (!TextUtils.isEmpty(lon)) {
			bundle.add("lon", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			bundle.add("lat", lat);
		}
			String url = Weibo.SERVER + "statuses/update.json";
			
			Bundle arg = new Bundle();
		    arg.putLong("key", key);
		    AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo,arg);  
	        weiboRunner.request(this, url, bundle, "POST", new RequestListener(){
				
				@Override
				public void onError(Bundle arg, WeiboException e) 
				{
					UnityPlayer.UnitySendMessage("PluginInterface", "OnWeiboPost", arg.getLong("key") + "," + -1);			
				}

				@Override
				public void onComplete(Bundle arg, String response) 
				{		
					try
					{
						JSONObject jo = new JSONObject(response);
						if(!jo.has("error_code"))
							UnityPlayer.UnitySendMessage("PluginInterface", "OnWeiboPost", arg.getLong("key") + "," + 0);		
						else
							UnityPlayer.UnitySendMessage("PluginInterface", "OnWeiboPost", arg.getLong("key") + "," + -2);
					}
					catch(Exception e)
					{
						UnityPlayer.UnitySendMessage("PluginInterface", "OnWeiboPost", arg.getLong("key") + "," + -3);
						e.printStackTrace();
					}
					
				}				
	        	
	        });
			
		return "";
	}
	
	
	/**
	 * Callbacks for the activity's own RequestListener role: a completed request finishes the
	 * activity, and an error does nothing.
	 */
	@Override
	public void onComplete(Bundle arg,String response) {
		this.finish();
	}



	@Override
	public void onError(Bundle arg, WeiboException e) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Sends "key_type_status" to OnFeeCallback. Type is the billing branch (0, 1, 2, or -9 for an
	 * unsupported project), and status is 0 for success, -1 for failure or -2 for cancel; key 7,
	 * type 1 and status -2 give "7_1_-2".
	 */
	public void feeCallback(long key, int type, int status)
	{
		UnityPlayer.UnitySendMessage("PluginInterface", "OnFeeCallback", ""+key+"_"+type+"_"+status);
	}
	
	/**
	 * Returns -3 without a phone radio and -2 without a SIM. Otherwise it returns DECIVE_TYPE,
	 * which is 0 until realCreate runs.
	 */
	private int getNetworkType()
	{
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int st = telManager.getPhoneType();
		if(st == TelephonyManager.PHONE_TYPE_NONE)
		{
			return -3;
		}
		
		if(telManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
		{
			return -2;
		}
		return DECIVE_TYPE;
	}
	/**
	 * Queues a purchase; the result comes back through feeCallback.
	 */
	public void requestDoFee(int projectType, int payType, long key)
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("projectType", projectType);
		bundle.putInt("payType", payType);
		bundle.putLong("key", key);
		msg.setData(bundle);
		msg.what = PAY_MONEY_OF_MOBILE;
		msg.setTarget(m_handle);
		msg.sendToTarget();
	}

	/**
	 * Returns null when the key or the package is missing; otherwise it returns the part after the
	 * first colon, trimmed, so "type:1" gives "1". A non-empty value needs a colon, since arr[1]
	 * is read.
	 */
	private String getMetaDataValueByName(String name)
    { 
        String ret = null;
        try
        {
        	ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            ret = appInfo.metaData.getString(name);
            
            if(ret != null && ret.length() > 0) //format is "xxx:value"
            { 
                String[] arr = ret.split(":"); 
                ret = arr[1].trim(); 
				            
            }  
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return ret;
    }
	
	/**
	 * Returns the same channel id that realCreate sends after the "$".
	 */
	public String getProdectChannelID()
	{
		return getMetaDataValueByName(META_FROMID);
	}
	

	/**
	 * Opens downloadAds with an ACTION_VIEW intent, letting the system pick the app for the URL.
	 */
	public void UpdateVersionStartBrowser(String downloadAds)
	{
         Intent intent = new Intent();       
         intent.setAction("android.intent.action.VIEW");    
         Uri content_url = Uri.parse(downloadAds);   
         intent.setData(content_url);  
         startActivity(intent);
	}

	/**
	 * Returns GameInterface's music setting as 1 or 0.
	 */
	public int musicIsEnabledOfCMCCVersion(){
		
		boolean flag = GameInterface.isMusicEnabled();
		return flag?1:0;	
	}
	
	/**
	 * The exit confirmation is queued only for device type 0; other types do nothing here.
	 */
	public void cmccExitGameRequest()
	{
		int type = getNetworkType();
		switch(type)
		{
		case 0:
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("tt", 1);
			msg.setData(bundle);
			msg.what = Quit_Game_CMCC;
			msg.setTarget(m_handle);
			msg.sendToTarget();
			break;
		}
	}
	
	private void cmccExitGame()
	{
		// finish() runs only when the user confirms; a cancel leaves the activity running.
		GameInterface.exit(this, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				finish();
			}

			@Override
			public void onCancelExit() {
			}
		});
	}
	
	/**
	 * Maps a pay point (iPoint 1 to 10) to the parameters of the billing SDK chosen by
	 * getNetworkType, starts that SDK's flow and reports through feeCallback. The first switch
	 * fills in the parameters and the second launches the flow. A type outside 0 to 2, such as -2
	 * with no SIM, matches neither switch and sends no callback.
	 */
	private void doFee(final long key, int projectType, int iPoint)
	{
		//##CMCC##//
		String chargingPoint_CMCC = "";
		boolean isRepeate_CMCC = false;
		
		//##UNICOM##//
		String comName_UNICOM = "示例游戏工作室";
		String serviceTel_UNICOM = "400 000 0000";//400热线
		String gameName_UNICOM = "";
		String propName_UNICOM = "";
		String money_UNICOM = "";
		String chargingPoint_UNICOM = "";
		
		//##TELECOM##//
		String feeName = "";
		String feeCode_TELECOM = "000000000";
		String tip_TELECOM = "";
		String okTip_TELECOM = "";
		boolean isRepeat = false;
		
		int type = getNetworkType();
		if(projectType == PROJECT_TYPE_TEMPLERUN)
		{
			switch(type)
			{
			case 0:			
				// Default for points outside 1 to 10, which also keep isRepeate_CMCC false.
				chargingPoint_CMCC = "000";
				switch(iPoint)
				{
				case 1:
					chargingPoint_CMCC = "000";
					isRepeate_CMCC = true;
					break;
				case 2:
					chargingPoint_CMCC = "001";
					isRepeate_CMCC = true;
					break;
				case 3:
					chargingPoint_CMCC = "002";
					isRepeate_CMCC = true;
					break;	
				case 4:
					chargingPoint_CMCC = "006";
					isRepeate_CMCC = true;
					break;	
				case 5:
					chargingPoint_CMCC = "003";
					isRepeate_CMCC = true;
					break;	
				case 6:
					chargingPoint_CMCC = "004";
					isRepeate_CMCC = true;
					break;	
				case 7:
					chargingPoint_CMCC = "005";
					isRepeate_CMCC = true;
					break;	
				case 8:
					chargingPoint_CMCC = "007";
					isRepeate_CMCC = true;
					break;	
				case 9:
					chargingPoint_CMCC = "008";
					isRepeate_CMCC = false;
					break;
				case 10:
					chargingPoint_CMCC = "009";
					isRepeate_CMCC = true;
					break;
				}
				break;
			case 1:
				// Defaults kept for unknown points: money "6.0" with an empty item name and
				// charging point.
				gameName_UNICOM = "猛撞三国";
				money_UNICOM = "6.0";
				switch(iPoint)
				{
				case 1:
					propName_UNICOM = "提前解锁赤壁场景";
					money_UNICOM = "2.0";
					chargingPoint_UNICOM = "130123142605";
					break;
				case 2:
					propName_UNICOM = "提前解锁东吴水寨场景";
					money_UNICOM = "2.0";
					chargingPoint_UNICOM = "130123142809";
					break;
				case 3:
					propName_UNICOM = "提前解锁南蛮场景";
					money_UNICOM = "2.0";
					chargingPoint_UNICOM = "130123143026";
					break;	
				case 4:
					propName_UNICOM = "招募赵云";
					money_UNICOM = "2.0";
					chargingPoint_UNICOM = "130123143219";
					break;	
				case 5:
					propName_UNICOM = "招募貂蝉";
					money_UNICOM = "2.0";
					chargingPoint_UNICOM = "130123143337";
					break;	
				case 6:
					propName_UNICOM = "招募大乔";
					money_UNICOM = "2.0";
					chargingPoint_UNICOM = "130123143517";
					break;	
				case 7:
					propName_UNICOM = "招募小乔";
					money_UNICOM = "2.0";
					chargingPoint_UNICOM = "130123143616";
					break;	
				case 8:
					propName_UNICOM = "3000铜币";
					money_UNICOM = "6.0";
					chargingPoint_UNICOM = "130123143735";
					break;	
				case 9:
					propName_UNICOM = "激活正式版游戏";
					money_UNICOM = "4.0";
					chargingPoint_UNICOM = "130205165010";
					break;
				case 10:
					propName_UNICOM = "复活";
					money_UNICOM = "1.0";
					chargingPoint_UNICOM = "130205165130";
					break;
				}
				break;
			case 2:
				// An unknown point leaves feeName "" and the default fee code.
				switch(iPoint)
				{
				case 1:
					feeName = JIE_SUO_CHI_BI;
					feeCode_TELECOM = "0211C0917911022182975511022182901801MC099964000000000000000000000000";
					tip_TELECOM = "开启\"提前解锁赤壁场景\",点击确定将会发送一条2元短信，不含信息费。";
					okTip_TELECOM = "发送成功！已成功提前解锁赤壁场景！";
					isRepeat = true;
					break;
				case 2:
					feeName = JIE_SUO_DONG_WU;
					feeCode_TELECOM = "0211C0917911022182975511022182901901MC099964000000000000000000000000";
					tip_TELECOM = "开启\"提前解锁东吴水寨场景\",点击确定将会发送一条2元短信，不含信息费。";
					okTip_TELECOM = "发送成功！已成功提前解锁东吴水寨场景！";
					isRepeat = true;
					break;
				case 3:
					feeName = JIE_SUO_NAN_MAN;
					feeCode_TELECOM = "0211C0917911022182975511022182902001MC099964000000000000000000000000";
					tip_TELECOM = "开启\"提前解锁南蛮场景\",点击确定将会发送一条2元短信，不含信息费。";
					okTip_TELECOM = "发送成功！已成功提前解锁南蛮场景！";
					isRepeat = true;
					break;	
				case 4:
					feeName = ZHAO_MU_ZHAO_YUN;
					feeCode_TELECOM = "0211C0917911022182975511022182902201MC099964000000000000000000000000";
					tip_TELECOM = "开启\"招募赵云\",点击确定将会发送一条2元短信，不含信息费。";
					okTip_TELECOM = "发送成功！已成功招募赵云！";
					isRepeat = true;
					break;	
				case 5:
					feeName = ZHAO_MU_DIAO_CHAN;
					feeCode_TELECOM = "0211C0917911022182975511022182902301MC099964000000000000000000000000";
					tip_TELECOM = "开启\"招募貂蝉\",点击确定将会发送一条2元短信，不含信息费。";
					okTip_TELECOM = "发送成功！已成功招募貂蝉！";
					isRepeat = true;
					break;	
				case 6:
					feeName = ZHAO_MU_DA_QIAO;
					feeCode_TELECOM = "0211C0917911022182975511022182902401MC099964000000000000000000000000";
					tip_TELECOM = "开启\"招募大乔\",点击确定将会发送一条2元短信，不含信息费。";
					okTip_TELECOM = "发送成功！已成功提前招募大乔！";
					isRepeat = true;
					break;	
				case 7:
					feeName = ZHAO_MU_XIAO_QIAO;
					feeCode_TELECOM = "0211C0917911022182975511022182901501MC099964000000000000000000000000";
					tip_TELECOM = "开启\"招募小乔\",点击确定将会发送一条2元短信，不含信息费。";
					okTip_TELECOM = "发送成功！已成功招募小乔！";
					isRepeat = true;
					break;	
				case 8:
					feeName = BUYCOINS;
					feeCode_TELECOM = "0211C0917911022182975511022182901501MC099964000000000000000000000000";
					tip_TELECOM = "开启\"3000铜币\",点击确定将会发送一条6元短信，不含信息费。";
					okTip_TELECOM = "发送成功！已成功购买3000铜币！";
					isRepeat = true;
					break;
				case 9:
					feeName = ACTIVATEFULLVERSIONGAME;
					feeCode_TELECOM = "0411C0917911022182975511022182902101MC099964000000000000000000000000";
					tip_TELECOM = "开启\"激活正式版游戏\",点击确定将会发送一条4元短信，不含信息费。";
					okTip_TELECOM = "发送成功！已成功激活正式版游戏！";
					isRepeat = false;
					break;
				case 10:
					feeName = RELIVE;
					feeCode_TELECOM = "0111C0917911022182975511022182901701MC099964000000000000000000000000";
					tip_TELECOM = "开启\"复活\",点击确定将会发送一条1元短信，不含信息费。";
					okTip_TELECOM = "发送成功！已成功复活！";
					isRepeat = true;
					break;
				}
				break;
			}
			switch(type)
			{
			case 0://移动
				// key is final so the anonymous callbacks can report it; cancel, success and
				// failure map to -2, 0 and -1.
				GameInterface.doBilling(this, true, isRepeate_CMCC, chargingPoint_CMCC, new GameInterface.BillingCallback() {
					@Override
					public void onUserOperCancel(String paramString) {
						// 推荐返回-2，最符合游戏状态
						feeCallback(key, 0, -2);
					}
					@Override
					public void onBillingSuccess(String paramString) {
						feeCallback(key, 0, 0);
					}
					@Override
					public void onBillingFail(String paramString) {
						feeCallback(key, 0, -1);
					}
					
				});
				break;
			case 1://联通
				MultiModePay.getInstance().setEnableSend(true);
				MultiModePay.getInstance().sms(this, comName_UNICOM, serviceTel_UNICOM, gameName_UNICOM, propName_UNICOM, money_UNICOM, chargingPoint_UNICOM, new MultiModePay.SMSCallBack() {
					@Override
					public void SmsResult(int resultCode, String arg0) {
						// Result codes 1, 2 and 4 map to success, failure and cancel. Any other
						// code sends no callback, though the progress dialog is still dismissed.
						if(resultCode == 1)
						{
						    feeCallback(key, 1, 0);
						}
						else if(resultCode == 2){
							feeCallback(key, 1, -1);
						}
						else if(resultCode == 4){
							feeCallback(key, 1, -2);
						}
						MultiModePay.getInstance().DismissProgressDialog();
					}
					@Override
					public void ButtonCLick(int arg0) {
					}
				});
				break;
			case 2://电信
				// checkFee's return value is checked as well: true reports success immediately,
				// apart from any listener callback.
				boolean paid = SMS.checkFee(feeName, this, new SMSListener() {
					
					public void smsOK(String feeName) {// 发送成功时回调OK函数，失败回调fail函数，被用户取消回调cancel函数，feeName即checkFee时传入的feeName
					    feeCallback(key, 2, 0);
					}
					
					public void smsFail(String feeName, int reason) {// 发送失败
						feeCallback(key, 2, -1);
					}

					public void smsCancel(String feeName, int paramInt) {// 被用户取消
						feeCallback(key, 2, -2);
					}
				}, feeCode_TELECOM, tip_TELECOM, okTip_TELECOM,isRepeat);
				if(paid)
				{
					feeCallback(key, 2, 0);
				}
				break;
			}
		}
		else
		{
			// Projects other than PROJECT_TYPE_TEMPLERUN are rejected with type -9 and status -1.
			feeCallback(key, -9, -1);
		}
	}
		
	/**
	 * Defers onContinueCreate to m_handle, so it runs after any messages already queued.
	 */
	public void continueCreate()
	{
		Message msg = new Message();
		
		msg.what = CONTINUE_CREATE;
		msg.setTarget(m_handle);
		msg.sendToTarget();
	}
	
	/**
	 * Saves through FileUtils and returns 1 on success, 0 otherwise.
	 */
	public int WriteSDCardFile(String fileName, String fileContent)
	{
		FileUtils fileUtils = new FileUtils(this);  
		boolean flag = fileUtils.SaveFile(fileName, fileContent);
		return flag?1:0;
	}
	/**
	 * Returns whatever FileUtils.readFile gives for fileName.
	 */
	public String ReadSDCardFile(String fileName)
	{
		FileUtils fileUtils = new FileUtils(this);  
		return fileUtils.readFile(fileName);

	}
}
