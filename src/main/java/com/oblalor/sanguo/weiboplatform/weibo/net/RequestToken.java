package com.oblalor.sanguo.weiboplatform.weibo.net;

/**
 * 微博 OAuth 请求 token 类.
 * 
 */
public class RequestToken extends Token {
	/**
	 * All handling of the request string is left to Token.
	 */
	public RequestToken(String req) {
		super(req);
	}
}
