package com.multimode_billing_sms.ui;

import android.app.Activity;

/**
 * Stand-in for China Unicom's SMS billing SDK, which is not rebuilt here. It sends no SMS: sms
 * answers SmsResult with the failure code unless a test sets answer.
 */
public class MultiModePay {
	public static final int SUCCESS = 1, FAILED = 2, CANCELLED = 4;
	/** The result code that sms answers. */
	public static int answer = FAILED;
	private static final MultiModePay instance = new MultiModePay();
	private boolean enableSend;

	public interface SMSCallBack {
		void SmsResult(int resultCode, String message);

		void ButtonCLick(int button);
	}

	public static MultiModePay getInstance() {
		return instance;
	}

	public void setEnableSend(boolean enableSend) {
		this.enableSend = enableSend;
	}

	public void sms(Activity activity, String company, String serviceTel, String gameName, String propName,
			String money, String chargingPoint, SMSCallBack callback) {
		callback.SmsResult(enableSend ? answer : FAILED, chargingPoint);
	}

	public void DismissProgressDialog() {
	}
}
