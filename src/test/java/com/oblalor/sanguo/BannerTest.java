package com.oblalor.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int key() {
		return app.getSharedPreferences("BannerProvider", Context.MODE_PRIVATE).getInt("key", 0);
	}

	/** Android's part: resolves the service start that was asked for and runs BannerProvider with it. */
	private void runStartedService() throws Exception {
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(BannerProvider.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		BannerProvider service = Robolectric.buildService(BannerProvider.class, intent).create().startCommand(0, 1).get();
		Field thread = BannerProvider.class.getDeclaredField("thread");
		thread.setAccessible(true);
		((Thread) thread.get(service)).join(10000);
	}

	/** Taps the banner: its content intent is sent. */
	private void tap(int key) throws Exception {
		shadowOf(nm).getNotification(key).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Android's part: resolves the activity start that was asked for and opens FullscreenLink with it. */
	private FullscreenLink openStartedLink() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(FullscreenLink.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(FullscreenLink.class, intent).setup().get();
	}

	@Test
	public void bootPostsOneStickyNotificationWithSound() throws Exception {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		runStartedService();
		assertEquals(1, shadowOf(nm).size());
		assertTrue(Integer.toHexString(key()), key() >= 0x3F000000 && key() <= 0x3F00FFFE);
		Notification n = shadowOf(nm).getNotification(key());
		assertEquals(Notification.FLAG_NO_CLEAR, n.flags & Notification.FLAG_NO_CLEAR);
		assertEquals(Notification.DEFAULT_SOUND, n.defaults);
		assertEquals(R.drawable.notify_icon, n.icon);
		assertNotNull(n.contentIntent);
	}

	@Test
	public void runningProviderIsNotStartedAgain() {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, BannerProvider.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void postedKeyIsRefreshedSilentlyAndClearableOnceViewed() throws Exception {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		runStartedService();
		int key = key();
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		runStartedService();
		assertEquals(key, key());
		assertEquals(0, shadowOf(nm).getNotification(key).defaults);
		assertEquals(Notification.FLAG_NO_CLEAR, shadowOf(nm).getNotification(key).flags);

		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		tap(key);
		openStartedLink();
		runStartedService();
		assertEquals(1, shadowOf(nm).size());
		assertEquals(Notification.FLAG_ONLY_ALERT_ONCE, shadowOf(nm).getNotification(key).flags);
	}

	@Test
	public void linkScreenConfirmClearsTheBannerAndViewsTheLink() throws Exception {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		runStartedService();
		tap(key());
		FullscreenLink link = openStartedLink();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, key());
		assertEquals(0, shadowOf(nm).size());
		Intent view = shadowOf(link).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://www.studio.example/"), view.getData());
		assertTrue(link.isFinishing());

		// within 30 s of the last post, with no key, nothing is posted
		runStartedService();
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void linkScreenCloseFinishes() {
		shadowOf(app).clearNextStartedActivities();
		broadcast(new Intent("com.oblalor.sanguo.bannerproviderstarter"));
		FullscreenLink link = openStartedLink();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(link.isFinishing());
	}
}
