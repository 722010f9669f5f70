package com.oblalor.sanguo.weiboplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.oblalor.sanguo.weiboplatform.weibo.net.RequestToken;
import com.oblalor.sanguo.weiboplatform.weibo.net.Weibo;
import com.oblalor.sanguo.weiboplatform.weibo.net.WeiboParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import weiboserver.WeiboServer;

@RunWith(RobolectricTestRunner.class)
public class WeiboLoginTest {
	private static final String CALLBACK = "https://game.example/weibo/callback";
	private WeiboServer server;
	private WeiboPlatform activity;

	@Before
	public void setUp() throws IOException {
		server = new WeiboServer();
		Weibo.SERVER = server.url() + "2/";
		Weibo.URL_OAUTH2_ACCESS_AUTHORIZE = server.url() + "oauth2/authorize";
		Weibo.logout();
		activity = Robolectric.buildActivity(WeiboPlatform.class).setup().get();
		activity.WBInit("appkey", "appsecret", CALLBACK);
		idle();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** WBLogin's dialog and its WebView. */
	private WebView login(long key) {
		activity.WBLogin(key);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The browser's part: fetches the page the WebView was given and hands its redirect on. */
	private String followRedirect(WebView webView) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
		c.setInstanceFollowRedirects(false);
		String location = c.getHeaderField("Location");
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location));
		idle();
		return location;
	}

	private void restore(String token, String uid) {
		activity.WBRestoreSession(token, uid);
		idle();
	}

	@Test
	public void loginGivesUidAndToken() throws Exception {
		Uri redirect = Uri.parse(followRedirect(login(7)));
		Bundle values = WeiboParameters.decodeUrl(redirect.getFragment());
		assertEquals("PluginInterface.OnWeiboLoginSuccessed(7," + values.getString("uid") + ","
				+ values.getString("access_token") + ")", AppLaunch.awaitUnity("PluginInterface.OnWeiboLoginSuccessed("));
		assertTrue(activity.WBIsLoggedIn());
		assertEquals(values.getString("access_token"), activity.WBAccessToken());
		assertEquals(values.getString("uid"), activity.WBUserID());
	}

	@Test
	public void loginFailuresGoToUnity() throws Exception {
		login(1);
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertEquals("PluginInterface.OnWeiboLoginFailed(1,-4)", AppLaunch.awaitUnity("PluginInterface.OnWeiboLoginFailed(1,"));

		WebView page = login(2);
		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", shadowOf(page).getLastLoadedUrl());
		assertEquals("PluginInterface.OnWeiboLoginFailed(2,-1)", AppLaunch.awaitUnity("PluginInterface.OnWeiboLoginFailed(2,"));

		activity.WBInit("", "appsecret", CALLBACK);
		followRedirect(login(3));
		assertEquals("PluginInterface.OnWeiboLoginFailed(3,21324)", AppLaunch.awaitUnity("PluginInterface.OnWeiboLoginFailed(3,"));
		assertFalse(activity.WBIsLoggedIn());
	}

	@Test
	public void restoredSessionLastsADayAndEmptyTokenClearsIt() {
		restore("token42", "42");
		assertTrue(activity.WBIsLoggedIn());
		assertTrue(Weibo.getInstance().getAccessToken().getExpiresIn() > System.currentTimeMillis() + 23 * 3600 * 1000L);
		assertEquals("token42", activity.WBAccessToken());
		assertEquals("42", activity.WBUserID());

		restore("", "42");
		assertFalse(activity.WBIsLoggedIn());
		assertEquals("", activity.WBAccessToken());
		assertEquals("", activity.WBUserID());
	}

	@Test
	public void userInfoComesFromTheServer() throws Exception {
		restore(server.issueToken("42"), "42");
		activity.WBUserInfo();
		idle();
		assertTrue(AppLaunch.awaitUnity("PluginInterface.UpdateUserInfo(").contains("\"screen_name\":\"user42\""));

		restore("refused", "42");
		activity.WBUserInfo();
		idle();
		assertEquals("PluginInterface.UpdateUserInfo()", AppLaunch.awaitUnity("PluginInterface.UpdateUserInfo()"));

		activity.WBLogout();
		activity.WBUserInfo();
		idle();
		assertEquals(2, Collections.frequency(AppLaunch.unityMessages(), "PluginInterface.UpdateUserInfo()"));
	}

	@Test
	public void postsTextAndPicture() throws Exception {
		restore(server.issueToken("42"), "42");
		activity.WBPost(1, "今天 3000 铜币 & more", "");
		idle();
		assertEquals("PluginInterface.OnWeiboPost(1,0)", AppLaunch.awaitUnity("PluginInterface.OnWeiboPost(1,"));
		assertEquals("今天 3000 铜币 & more", server.statuses.get(0).getString("text"));

		File picture = File.createTempFile("shot", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 0, '\r', '\n', (byte) 0xff });
		}
		activity.WBPost(2, "截图", picture.getPath());
		idle();
		assertEquals("PluginInterface.OnWeiboPost(2,0)", AppLaunch.awaitUnity("PluginInterface.OnWeiboPost(2,"));
		assertEquals("截图", server.statuses.get(1).getString("text"));
		assertEquals(8, server.statuses.get(1).getInt("pic_size"));

		restore("refused", "42");
		activity.WBPost(3, "x", "");
		idle();
		assertEquals("PluginInterface.OnWeiboPost(3,-1)", AppLaunch.awaitUnity("PluginInterface.OnWeiboPost(3,"));

		activity.WBLogout();
		activity.WBPost(4, "x", "");
		idle();
		assertEquals("PluginInterface.OnWeiboPost(4,-1)", AppLaunch.awaitUnity("PluginInterface.OnWeiboPost(4,"));
	}

	@Test
	public void logoutForgetsTheToken() {
		restore("token42", "42");
		activity.WBLogout();
		assertFalse(activity.WBIsLoggedIn());
		assertEquals("", activity.WBAccessToken());
	}

	@Test
	public void requestCompletionFinishesTheActivity() {
		activity.onComplete(new Bundle(), "{}");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void requestTokenReadsTokenAndSecret() {
		RequestToken token = new RequestToken("oauth_token=abc%3D&oauth_token_secret=s3cret");
		assertEquals("abc=", token.getToken());
		assertEquals("s3cret", token.getSecret());
	}
}
