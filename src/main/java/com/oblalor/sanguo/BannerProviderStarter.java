/*
 * Routes incoming broadcasts: its own bannerproviderstarter action, sent by a notification tap,
 * opens FullscreenLink, while any other action starts the BannerProvider service. The service is
 * started only when the running-service list has no BannerProvider entry.
 */
package com.oblalor.sanguo;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class BannerProviderStarter extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("Plugin", "AAA");
		Log.e("Plugin", "action received:" + intent.getAction());
		if (!intent.getAction().equals(
				"com.oblalor.sanguo.bannerproviderstarter")) {
			// start banner provider service
			Log.e("Plugin", "BBB");
			Log.e("Plugin", "BannerProvider Service try to start..");

			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Requests up to 0x3FFFFFFF entries and matches on class name to detect an
			// already-running provider.
			List<ActivityManager.RunningServiceInfo> rsil = am
					.getRunningServices(0x3FFFFFFF);
			for (int i = 0; i < rsil.size(); i++) {
				ActivityManager.RunningServiceInfo rsi = rsil.get(i);

				if (rsi.service.getClassName().equals(
						"com.oblalor.sanguo.BannerProvider")) {
					// BannerProvider service already started. Just ignore...
					Log.e("Plugin",
							"BannerProvider Service already started..... ignored");

					return;
				}
			}
			Log.e("Plugin", "CCC");
			Intent i = new Intent();
			i.setAction("com.oblalor.sanguo.bannerprovicer.SYNC_BANNER");
			// The package restriction makes the SYNC_BANNER action resolve only to this app's own
			// service.
			i.setPackage(context.getPackageName());
			context.startService(i);
			Log.e("Plugin", "DDD");
		} else {
			// start link to notification activity
			Log.e("Plugin", "Prepare to start activity: FullscreenLink");
			Intent i = new Intent();
			i.setAction("com.oblalor.sanguo.fullscreenlink");
			// A receiver's context is not an activity, so NEW_TASK is needed to start one from
			// here.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
