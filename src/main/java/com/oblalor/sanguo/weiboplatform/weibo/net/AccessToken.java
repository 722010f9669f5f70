package com.oblalor.sanguo.weiboplatform.weibo.net;

/**
 * 微博 OAuth2 access token 类.
 */
public class AccessToken extends Token {
	public AccessToken(String token, String secret) {
		super(token, secret);
	}
}
