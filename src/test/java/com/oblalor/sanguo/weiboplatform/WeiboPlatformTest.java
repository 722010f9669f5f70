package com.oblalor.sanguo.weiboplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.KeyEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WeiboPlatformTest {

	@Test
	public void launchChoosesGlesModeFromGpuAndSendsUniqueKey() {
		AppLaunch.launch("Qualcomm", "Adreno (TM) 320");
		assertTrue(AppLaunch.unityMessages().toString(), AppLaunch.unityMessages().contains("init GLES mode 2"));
		String key = AppLaunch.unityMessages().get(AppLaunch.unityMessages().size() - 1);
		assertTrue(key, key.startsWith("PluginInterface.UpdateUniqueKey(") && key.endsWith("$1000)"));
		assertEquals(1, ShadowLog.getLogsForTag("GameInterface").size());

		AppLaunch.launch("Qualcomm", "Adreno (TM) 205");
		assertTrue(AppLaunch.unityMessages().contains("init GLES mode 1"));
	}

	private static WeiboPlatform start() {
		return Robolectric.buildActivity(WeiboPlatform.class).setup().get();
	}

	@Test
	public void backKeyGoesToUnity() {
		assertFalse(start().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals("PluginInterface.OnBackward()", AppLaunch.unityMessages().get(0));
	}

	@Test
	public void netSignalOnlyOnMobileOrWifi() {
		WeiboPlatform activity = start();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, activity.WBCheckNetSignal());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(0, activity.WBCheckNetSignal());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, activity.WBCheckNetSignal());
	}

	@Test
	public void deviceTierFollowsVendorRules() {
		WeiboPlatform activity = start();
		String[][] gpus = { { "Imagination Technologies", "PowerVR SGX 544MP", "1" },
				{ "Imagination Technologies", "PowerVR SGX 540", "0" }, { "Qualcomm", "Adreno (TM) 225", "1" },
				{ "Qualcomm", "Adreno (TM) 205", "0" }, { "ARM", "Mali-400 MP", "1" }, { "ARM", "Mali-300", "0" },
				{ "NVIDIA Corporation", "NVIDIA Tegra 3", "1" }, { "NVIDIA Corporation", "NVIDIA Tegra", "0" },
				{ "Vivante Corporation", "GC1000 core", "0" } };
		for (String[] gpu : gpus) {
			activity.GPUVendor = gpu[0];
			activity.GPURenderer = gpu[1];
			assertEquals(gpu[1], Integer.parseInt(gpu[2]), activity.isHighSpeedDevice());
		}
	}

	@Test
	public void channelIdIsTheValueAfterThePrefix() {
		assertEquals("1000", start().getProdectChannelID());
	}

	@Test
	public void updateViewsTheAddress() {
		WeiboPlatform activity = start();
		activity.UpdateVersionStartBrowser("http://www.studio.example/update.apk");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://www.studio.example/update.apk"), intent.getData());
	}

	@Test
	public void savesReadBackWhatWasWritten() {
		WeiboPlatform activity = start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(1, activity.WriteSDCardFile("save.dat", "金币=3000\nlevel=2\n"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ElementOne/com.oblalor.sanguo/save.dat").isFile());
		assertEquals("金币=3000\nlevel=2\n", activity.ReadSDCardFile("save.dat"));
		assertNull(activity.ReadSDCardFile("missing.dat"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(0, activity.WriteSDCardFile("save.dat", "x"));
	}

	@Test
	public void macAddressComesFromWifi() {
		WeiboPlatform activity = start();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("00:11:22:33:44:55");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("00:11:22:33:44:55", activity.getLocalMacAddress());
	}
}
