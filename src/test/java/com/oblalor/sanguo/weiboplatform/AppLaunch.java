package com.oblalor.sanguo.weiboplatform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Launches WeiboPlatform as Android would, doing the GPU driver's part, and reads what Unity got. */
public class AppLaunch {

	/** Starts the activity; its renderer then gets a GL that names vendor and renderer. */
	public static WeiboPlatform launch(final String vendor, final String renderer) {
		WeiboPlatform.instance = null;
		WeiboPlatform activity = Robolectric.buildActivity(WeiboPlatform.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		TestGLSurfaceView view = (TestGLSurfaceView) content.getChildAt(0);
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> (int) args[0] == GL10.GL_VENDOR ? vendor : renderer);
		view.mRenderer.onSurfaceCreated(gl, null);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The messages Unity received so far, as "object.method(message)". */
	public static List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Waits up to 10 s for a message to Unity that starts with prefix, sent from another thread. */
	public static String awaitUnity(String prefix) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String m : unityMessages()) {
				if (m.startsWith(prefix)) {
					return m;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Unity got no " + prefix + " in " + unityMessages());
	}
}
