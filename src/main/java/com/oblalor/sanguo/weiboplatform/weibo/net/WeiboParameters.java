package com.oblalor.sanguo.weiboplatform.weibo.net;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 请求参数: key-value pairs in the order they were added.
 */
public class WeiboParameters {
	private final ArrayList<String> mKeys = new ArrayList<String>();
	private final ArrayList<String> mValues = new ArrayList<String>();

	public void add(String key, String value) {
		mKeys.add(key);
		mValues.add(value);
	}

	public int size() {
		return mKeys.size();
	}

	public String getKey(int location) {
		return mKeys.get(location);
	}

	public String getValue(int location) {
		return mValues.get(location);
	}

	/** The position of key, or -1. */
	public int getLocation(String key) {
		return mKeys.indexOf(key);
	}

	/** "k1=v1&k2=v2", each part URL-encoded. */
	public String encodeUrl() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size(); i++) {
			if (i > 0) {
				sb.append('&');
			}
			sb.append(Uri.encode(getKey(i))).append('=').append(Uri.encode(getValue(i)));
		}
		return sb.toString();
	}

	/** The pairs of a "k1=v1&k2=v2" string, decoded. */
	public static Bundle decodeUrl(String s) {
		Bundle values = new Bundle();
		if (s != null) {
			for (String pair : s.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					values.putString(Uri.decode(kv[0]), Uri.decode(kv[1]));
				}
			}
		}
		return values;
	}
}
