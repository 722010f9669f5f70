/*
 * GL surface view whose frames are drawn by its own TestRenderer, with the Unity player activity
 * as its context.
 */
package com.oblalor.sanguo.weiboplatform;

import android.opengl.GLSurfaceView;

import com.unity3d.player.MyUnityPlayerActivity;

public class TestGLSurfaceView extends GLSurfaceView {
    TestRenderer mRenderer;
        
    public TestGLSurfaceView(MyUnityPlayerActivity activity) {
        super(activity);
        mRenderer = new TestRenderer();
        setRenderer(mRenderer);
    }
}
