package cn.emagsoftware.gamebilling.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Stand-in for China Mobile's game billing SDK, which is not rebuilt here. It charges nothing:
 * doBilling answers unpaid unless a test sets billingAnswer.
 */
public class GameInterface {
	public static final int PAID = 1, FAILED = 2, CANCELLED = 4;
	/** What doBilling answers. */
	public static int billingAnswer = FAILED;
	/** The SDK's sound setting. */
	public static boolean musicEnabled = true;

	public interface BillingCallback {
		void onBillingSuccess(String billingIndex);

		void onBillingFail(String billingIndex);

		void onUserOperCancel(String billingIndex);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp " + activity.getPackageName());
	}

	public static void doBilling(Activity activity, boolean useSms, boolean isRepeated, String billingIndex,
			BillingCallback callback) {
		if (billingAnswer == PAID) {
			callback.onBillingSuccess(billingIndex);
		} else if (billingAnswer == CANCELLED) {
			callback.onUserOperCancel(billingIndex);
		} else {
			callback.onBillingFail(billingIndex);
		}
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("退出游戏？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}
