package com.oblalor.sanguo.weiboplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.game189.sms.SMS;

import com.multimode_billing_sms.ui.MultiModePay;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private WeiboPlatform activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(WeiboPlatform.class).setup().get();
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
	}

	@After
	public void tearDown() {
		GameInterface.billingAnswer = GameInterface.FAILED;
		GameInterface.musicEnabled = true;
		MultiModePay.answer = MultiModePay.FAILED;
		SMS.answer = SMS.FAILED;
		WeiboPlatform.DECIVE_TYPE = 0;
	}

	/** Pays point on the billing branch and gives what Unity got for it. */
	private String pay(int branch, int point, long key) {
		WeiboPlatform.DECIVE_TYPE = branch;
		activity.requestDoFee(WeiboPlatform.PROJECT_TYPE_TEMPLERUN, point, key);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = AppLaunch.unityMessages();
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	@Test
	public void everyBranchAnswersUnpaid() {
		assertEquals("PluginInterface.OnFeeCallback(1_0_-1)", pay(0, 1, 1));
		assertEquals("PluginInterface.OnFeeCallback(2_1_-1)", pay(1, 2, 2));
		assertEquals("PluginInterface.OnFeeCallback(3_2_-1)", pay(2, 3, 3));
	}

	@Test
	public void everyBranchReportsPaidAndCancelled() {
		GameInterface.billingAnswer = GameInterface.PAID;
		MultiModePay.answer = MultiModePay.SUCCESS;
		SMS.answer = SMS.PAID;
		assertEquals("PluginInterface.OnFeeCallback(1_0_0)", pay(0, 10, 1));
		assertEquals("PluginInterface.OnFeeCallback(2_1_0)", pay(1, 10, 2));
		assertEquals("PluginInterface.OnFeeCallback(3_2_0)", pay(2, 10, 3));

		GameInterface.billingAnswer = GameInterface.CANCELLED;
		MultiModePay.answer = MultiModePay.CANCELLED;
		SMS.answer = SMS.CANCELLED;
		assertEquals("PluginInterface.OnFeeCallback(4_0_-2)", pay(0, 10, 4));
		assertEquals("PluginInterface.OnFeeCallback(5_1_-2)", pay(1, 10, 5));
		assertEquals("PluginInterface.OnFeeCallback(6_2_-2)", pay(2, 10, 6));
	}

	@Test
	public void oneTimeTelecomFeeCountsAsPaidOnceBought() {
		SMS.answer = SMS.PAID;
		assertEquals("PluginInterface.OnFeeCallback(1_2_0)", pay(2, 9, 1));
		SMS.answer = SMS.FAILED;
		assertEquals("PluginInterface.OnFeeCallback(2_2_0)", pay(2, 9, 2));
		assertEquals("PluginInterface.OnFeeCallback(3_2_-1)", pay(2, 10, 3));
		assertEquals(3, AppLaunch.unityMessages().size());
	}

	@Test
	public void otherProjectFailsAtOnce() {
		activity.requestDoFee(WeiboPlatform.PROJECT_TYPE_PUT_GIRL_DOWN, 1, 5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("PluginInterface.OnFeeCallback(5_-9_-1)", AppLaunch.unityMessages().get(0));
	}

	/** Asks to exit and presses a button of the billing SDK's exit dialog. */
	private void exitWith(int button) {
		activity.cmccExitGameRequest();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void exitDialogFinishesOnlyOnConfirm() {
		exitWith(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		exitWith(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void musicFollowsTheBillingSdkSetting() {
		assertEquals(1, activity.musicIsEnabledOfCMCCVersion());
		GameInterface.musicEnabled = false;
		assertEquals(0, activity.musicIsEnabledOfCMCCVersion());
	}
}
