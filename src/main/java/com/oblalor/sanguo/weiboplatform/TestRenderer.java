package com.oblalor.sanguo.weiboplatform;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws nothing: it reads the GPU vendor and renderer into the running activity and lets it go on
 * creating Unity.
 */
public class TestRenderer implements GLSurfaceView.Renderer {

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		WeiboPlatform activity = WeiboPlatform.instance;
		activity.GPUVendor = gl.glGetString(GL10.GL_VENDOR);
		activity.GPURenderer = gl.glGetString(GL10.GL_RENDERER);
		activity.continueCreate();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
