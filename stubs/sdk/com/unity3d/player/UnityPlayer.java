package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for Unity's engine, which is not rebuilt here: it shows an empty view and writes each
 * message a script would receive to the log under the tag "Unity".
 */
public class UnityPlayer {
	public static final String TAG = "Unity";
	private final View view;

	public UnityPlayer(Activity activity) {
		view = new View(activity);
	}

	public void init(int glesMode, boolean trueColor8888) {
		Log.i(TAG, "init GLES mode " + glesMode);
	}

	/**
	 * Returns a plain, empty View, whereas Unity's getView returns the player's own rendering
	 * view.
	 */
	public View getView() {
		return view;
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
