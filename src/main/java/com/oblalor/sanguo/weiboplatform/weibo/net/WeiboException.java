package com.oblalor.sanguo.weiboplatform.weibo.net;

/**
 * A failed request or login; the status code is the server's error_code, the HTTP status, or -1
 * when no answer came.
 */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int mStatusCode;

	public WeiboException(String message, int statusCode) {
		super(message);
		mStatusCode = statusCode;
	}

	public WeiboException(Exception cause) {
		super(cause);
		mStatusCode = -1;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
