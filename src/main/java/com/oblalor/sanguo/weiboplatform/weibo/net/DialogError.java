package com.oblalor.sanguo.weiboplatform.weibo.net;

/**
 * A page of the authorize dialog that failed to load.
 */
public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;
	private final int mErrorCode;
	private final String mFailingUrl;

	public DialogError(String message, int errorCode, String failingUrl) {
		super(message);
		mErrorCode = errorCode;
		mFailingUrl = failingUrl;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getFailingUrl() {
		return mFailingUrl;
	}
}
