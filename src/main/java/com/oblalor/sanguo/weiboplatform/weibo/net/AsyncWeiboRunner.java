package com.oblalor.sanguo.weiboplatform.weibo.net;

import android.content.Context;
import android.os.Bundle;

/**
 * Weibo 异步调用类
 * 
 */
public class AsyncWeiboRunner {

	private Weibo mWeibo;

	private Bundle mArg;

	/**
	 * 初始化异步类
	 * 
	 * @param weibo
	 *            Weibo 对象
	 */
	public AsyncWeiboRunner(Weibo weibo, Bundle arg) {
		mWeibo = weibo;
		mArg = arg;
	}

	/**
	 * 异步请求接口
	 * 
	 * @param url
	 *            请求的URL地址
	 * @param params
	 *            传入请求的参数
	 * @param httpMethod
	 *            请求方式
	 * @param listener
	 *            RequestListener, 请求状态的监听者
	 */
	public void request(Context context, final String url, final WeiboParameters params, final String httpMethod,
	        final RequestListener listener) {
		// Each call starts a new thread, so both callbacks run off the UI thread and listeners
		// must post UI work themselves. mArg is handed back unchanged to tell requests apart. Only
		// WeiboException reaches onError; any other exception ends the thread with no callback.
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					String resp = mWeibo.request(context, url, params, httpMethod, mWeibo.getAccessToken());
					listener.onComplete(mArg, resp);
				} catch (WeiboException e) {
					listener.onError(mArg, e);
				}
			}
		};
		t.start();
	}

	/**
	 * Callback interface for API requests.
	 * 
	 */
	public interface RequestListener {

		/**
		 * Called when a request completes with the given response.
		 *  执行成功时触发
		 * @param response
		 *            The response string.
		 */
		public void onComplete(Bundle arg, final String response);

		/**
		 * Called when a request has a network or request error.
		 *  执行失败时触发
		 * @param e
		 *            The exception.
		 */
		public void onError(Bundle arg, final WeiboException e);

	}
}
