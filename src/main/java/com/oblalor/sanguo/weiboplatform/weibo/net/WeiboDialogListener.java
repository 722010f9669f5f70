package com.oblalor.sanguo.weiboplatform.weibo.net;

import android.os.Bundle;

/**
 * Dialog results arrive through these four callbacks. Library failures and dialog failures come
 * through separate methods with separate exception types.
 */
public interface WeiboDialogListener {

	/**
	 * Called when a Dialog successfully completes.
	 * 
	 * @param values Key-value string pairs extracted from the response.
	 */
	public void onComplete(Bundle values);

	/**
	 * Called when a Dialog has a error .
	 * 
	 * @param e The library error.
	 */
	public void onWeiboException(WeiboException e);

	/**
	 * Called when a Dialog is canceled by the user.
	 */
	public void onCancel();

	/**
	 * Called when a Dialog encounters and error.
	 * 
	 * @param e The Dialog error.
	 */
	public void onError(DialogError e);
}
