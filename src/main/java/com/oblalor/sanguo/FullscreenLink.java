/*
 * Shows a dialog built in code when the notification is tapped, and records that it was viewed.
 * onCreate commits lastViewed, which BannerProvider compares with lastShowed, then builds the
 * dialog and starts the provider service again. Confirm clears the stored key, cancels the
 * notification, opens m_linkAction and finishes; close or any dismissal finishes the activity.
 */
package com.oblalor.sanguo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FullscreenLink extends Activity {
	/**
	 * Static, and set in onCreate before any button handler reads it.
	 */
	private static String m_linkAction = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set flags to avoid frequently display
		SharedPreferences share = getSharedPreferences("BannerProvider",
				MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();

		// Committed before the service start at the end of onCreate, so that run already sees
		// lastViewed > lastShowed.
		edit.putLong("lastViewed", System.currentTimeMillis());
		edit.commit();

		m_linkAction = "http://www.studio.example/";

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// create content view

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		LinearLayout tll = new LinearLayout(this);
		tll.setOrientation(LinearLayout.HORIZONTAL);

		TextView tv = new TextView(this);
		tv.setText("这是标题");
		tv.setTextSize(30);
		tll.addView(tv);

		ll.addView(tll);

		TextView tcontent = new TextView(this);
		tcontent.setText("这是应用的详细介绍\n换行\n又换行\n再换行..");
		tcontent.setTextSize(20);
		tcontent.setTextColor(Color.RED);

		ll.addView(tcontent);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(ll);
		
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Read before the reset below so the cancel targets the id that was actually
				// posted.
				int key = getSharedPreferences("BannerProvider",
						MODE_PRIVATE).getInt("key", 0);

				// clear the notification key
				SharedPreferences share = getSharedPreferences(
						"BannerProvider", MODE_PRIVATE);
				SharedPreferences.Editor edit = share.edit();

				// With key 0, the next provider run takes the new-key path again: the 30-second
				// check, a fresh key and sound.
				edit.putInt("key", 0);
				edit.commit();

				NotificationManager nm = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
				// cancel notification
				if (key != 0)
					nm.cancel(key);

				// Opens the link with ACTION_VIEW, letting the system pick a handler for the URL.
				Uri uri = Uri.parse(m_linkAction);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);

				finish();
			}
		});
		
		builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		AlertDialog ad = builder.create();
		// Buttons also dismiss the dialog, so this fires after them too; it ends the activity on
		// back-key or outside-touch dismissal as well.
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});

		ad.show();

		// synchronize banner
		Intent i = new Intent();
		// With the key still set, this refresh reposts the notification silently and without
		// FLAG_NO_CLEAR.
		i.setAction("com.oblalor.sanguo.bannerprovicer.SYNC_BANNER");
		i.setPackage(getPackageName());
		startService(i);

	}

}
