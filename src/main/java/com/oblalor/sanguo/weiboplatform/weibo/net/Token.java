package com.oblalor.sanguo.weiboplatform.weibo.net;

import android.os.Bundle;

/**
 * 微博 token 基类: the token, its secret and its expiry as an absolute time in milliseconds.
 */
public class Token {
	private String mToken = "";
	private String mOauth_Token_Secret = "";
	private long mExpiresIn = 0;

	/**
	 * Takes a form-encoded answer, "oauth_token=...&oauth_token_secret=...".
	 */
	public Token(String rltString) {
		Bundle values = WeiboParameters.decodeUrl(rltString);
		mToken = values.getString("oauth_token");
		mOauth_Token_Secret = values.getString("oauth_token_secret");
	}

	public Token(String token, String secret) {
		mToken = token;
		mOauth_Token_Secret = secret;
	}

	public String getToken() {
		return mToken;
	}

	public String getSecret() {
		return mOauth_Token_Secret;
	}

	public long getExpiresIn() {
		return mExpiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		mExpiresIn = expiresIn;
	}

	/**
	 * @param expiresIn seconds from now, as the login redirect gives them
	 */
	public void setExpiresIn(String expiresIn) {
		setExpiresIn(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
	}
}
