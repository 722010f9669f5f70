package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import com.oblalor.sanguo.weiboplatform.TestGLSurfaceView;

/**
 * Unity's activity, started in two steps: a TestGLSurfaceView first reads the GPU strings, then
 * onContinueCreate creates the UnityPlayer with the GLES mode that prepareCreate chose.
 */
public class MyUnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;
	protected int mInitGLESMode = 1;
	public String GPUVendor = "";
	public String GPURenderer = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new TestGLSurfaceView(this));
	}

	/** Called before the UnityPlayer is created; sets mInitGLESMode. */
	protected void prepareCreate() {
	}

	/** Called once the UnityPlayer shows. */
	protected void realCreate() {
	}

	protected void onContinueCreate() {
		prepareCreate();
		mUnityPlayer = new UnityPlayer(this);
		mUnityPlayer.init(mInitGLESMode, false);
		setContentView(mUnityPlayer.getView());
		realCreate();
	}
}
