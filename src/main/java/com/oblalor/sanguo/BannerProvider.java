/*
 * Posts or refreshes one status-bar notification from a worker thread, using the "BannerProvider"
 * shared preferences to decide how. Each start of the service launches the thread. run reads the
 * stored notification key and the lastShowed and lastViewed timestamps, picks flags and sound,
 * records lastShowed, posts the notification under the key and stops the service. The key stays
 * nonzero until FullscreenLink resets it, so later runs replace the same notification instead of
 * adding one. Tapping the notification sends the bannerproviderstarter broadcast that
 * BannerProviderStarter handles.
 */
package com.oblalor.sanguo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.util.Random;

public class BannerProvider extends Service implements Runnable {
	private Thread thread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate() {
		super.onCreate();
		Log.e("Plugin", "BannerProvider service oncreate.");
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.e("Plugin", "BannerProvider service onstart.");
		// Every start spawns a new thread, and the field keeps only the latest; run itself calls
		// stopSelf when done.
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("Plugin", "BannerProvider service ondestroy.");
	}

	@Override
	public void run() {
		long lastViewed = getSharedPreferences("BannerProvider",
				MODE_PRIVATE).getLong("lastViewed", 0);
		
		long lastShowed = getSharedPreferences("BannerProvider",
				MODE_PRIVATE).getLong("lastShowed", 0);

		int key = getSharedPreferences("BannerProvider", MODE_PRIVATE)
				.getInt("key", 0);

		SharedPreferences share = getSharedPreferences("BannerProvider",
				MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();

		int icon = 0;
		String text = "";
		int flags = Notification.FLAG_NO_CLEAR;
		int defaults = Notification.DEFAULT_SOUND;
		NotificationManager nm = null;
		
		
		// A nonzero key means a notification was posted and not yet cleared by the dialog's
		// confirm button; defaults of 0 drop the sound on refresh.
		if (key != 0) {
			// notification already shown: update it silently
			defaults = 0;

			// lastViewed is written when FullscreenLink opens, so a later time means the user saw
			// it; FLAG_ONLY_ALERT_ONCE then replaces FLAG_NO_CLEAR, making it clearable.
			if (lastViewed > lastShowed) {
				// app has clicked.
				flags = Notification.FLAG_ONLY_ALERT_ONCE;
			}
		} else {
			// show at most once every 30 seconds
			if ((lastShowed + 30 * 1000) >= System.currentTimeMillis()) {
				// Throttle example: lastShowed 1,000,000 ms and now 1,020,000 ms gives 1,030,000
				// >= now, so nothing is posted.
				stopSelf();
				return;
			}

			// generate a new random notification key
			Random rnd = new Random(System.currentTimeMillis());
			// nextInt(65535) yields 0 to 65534, so keys span 0x3F000000 to 0x3F00FFFE and are
			// never 0, which the code uses to mean "none shown".
			key = 0x3F000000 + rnd.nextInt(65535);

			edit.putInt("key", key);
		}

		// Written on both branches, so the 30-second window also counts from the last refresh.
		edit.putLong("lastShowed", System.currentTimeMillis());
		edit.commit();

		icon = R.drawable.notify_icon;

		text = 	"\u6e38\u4e50\u573a\u5df2\u7ecf\u8fd0\u8425\u5df2\u7ed3\u675f\uff0c\u5feb\u6765\u6536\u91d1\u5e01\u5427\uff01";

		Intent intent = new Intent();
		intent.setAction("com.oblalor.sanguo.bannerproviderstarter");
		PendingIntent contentIntent = PendingIntent.getBroadcast(
				getBaseContext(), 0, intent, 0);
		
		nm = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);		
		Notification notify = new Notification();
		notify.icon = icon;
		notify.tickerText = text;
		notify.flags = flags;
		notify.defaults = defaults;

		notify.extras.putCharSequence(Notification.EXTRA_TITLE, "开心游乐园");
		notify.extras.putCharSequence(Notification.EXTRA_TEXT, "精彩活动已经开始，快来玩吧？！");
		notify.contentIntent = contentIntent;
		
		// Posting with an existing key replaces that notification rather than adding a second one.
		nm.notify(key, notify);

		stopSelf();
	}
}
