package com.oblalor.sanguo.weiboplatform.weibo.net;

/**
 * A page of the authorize dialog that failed to load.
 */
public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
