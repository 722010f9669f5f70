package cn.game189.sms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for China Telecom's SMS billing SDK, which is not rebuilt here. It sends no SMS:
 * checkFee answers unpaid unless a test sets answer. A fee that is not repeatable and was paid
 * once is remembered, and checkFee then returns true without asking again.
 */
public class SMS {
	public static final int PAID = 1, FAILED = 2, CANCELLED = 4;
	/** What checkFee answers. */
	public static int answer = FAILED;

	public static boolean checkFee(String feeName, Activity activity, SMSListener listener, String feeCode,
			String tip, String okTip, boolean isRepeat) {
		SharedPreferences paidFees = activity.getSharedPreferences("SMS", Context.MODE_PRIVATE);
		if (!isRepeat && paidFees.getBoolean(feeName, false)) {
			return true;
		}
		if (answer == PAID) {
			if (!isRepeat) {
				paidFees.edit().putBoolean(feeName, true).commit();
			}
			listener.smsOK(feeName);
		} else if (answer == CANCELLED) {
			listener.smsCancel(feeName, 0);
		} else {
			listener.smsFail(feeName, -1);
		}
		return false;
	}
}
