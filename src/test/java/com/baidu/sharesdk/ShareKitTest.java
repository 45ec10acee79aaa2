package com.baidu.sharesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.sharesdk.qqsso.QQSsoHandler;
import com.baidu.sharesdk.sinasso.WeiboSsoHandler;
import com.baidu.sharesdk.ui.ShareDialog;
import com.baidu.sharesdk.weixin.WXAPIWrapper;
import com.baidu.sharesdk.weixin.WXEventHandlerActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApp;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import phone.Launch;
import server.OpenApiStandIn;

/** The share kit through its public calls, with the platforms' apps and the share service stood in for. */
@RunWith(RobolectricTestRunner.class)
public class ShareKitTest {
	private static final String PAGE = "http://game.example/hand";

	private static OpenApiStandIn service;

	private Activity activity;

	private BaiduSocialShare share;

	static class Listener implements ShareListener {
		volatile Bundle auth;
		volatile String api;
		volatile BaiduShareException error;

		public void onAuthComplete(Bundle values) {
			auth = values;
		}

		public void onApiComplete(String response) {
			api = response;
		}

		public void onError(BaiduShareException e) {
			error = e;
		}

		boolean done() {
			return auth != null || api != null || error != null;
		}
	}

	@Before
	public void setUp() throws Exception {
		service = Launch.server().openApi;
		service.calls.clear();
		QQSsoHandler.answer = QQSsoHandler.COMPLETE;
		WeiboSsoHandler.answer = WeiboSsoHandler.COMPLETE;
		WXApp.sent.clear();
		// The kit keeps one instance (and one WeChat API) per process; each test has a new application.
		clear(BaiduSocialShare.class, "mShareInstance");
		clear(WXAPIWrapper.class, "singleton");
		Utility.getSupportPlatforms().clear();

		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A phone grants the manifest's normal permissions at install.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		install("com.tencent.mobileqq", "4.6.2");
		install("com.sina.weibo", "3.8.0");
		install(WXApp.PACKAGE, "5.0.1");
		share = BaiduSocialShare.getInstance(activity, "app-key");
		share.supportQQSso("qq-app-key");
		share.supportWeiBoSso("weibo-app-key");
	}

	@Test
	public void qqSignInEndsWithTheUsersId() throws Exception {
		assertUserId("qqdenglu");
	}

	@Test
	public void sinaSignInEndsWithTheUsersId() throws Exception {
		assertUserId("sinaweibo");
	}

	@Test
	public void failedSignInIsReported() {
		WeiboSsoHandler.answer = WeiboSsoHandler.ERROR;
		Listener listener = new Listener();
		PlatformSsoCallBackActivity signIn = startSignIn("sinaweibo", listener);
		await(listener::done);
		assertEquals(100, listener.error.getErrorCode());
		assertTrue(signIn.isFinishing());
	}

	@Test
	public void shareDialogSendsTextAndPicture() throws Exception {
		String token = signIn("sinaweibo");
		byte[] picture = picture();
		ShareContent content = new ShareContent("title", "a hand", PAGE);
		content.addImageByContent(picture);
		Listener listener = new Listener();
		new ShareDialog(share).startDialog(activity, content, "sinaweibo", listener);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ShadowDialog.getLatestDialog().findViewById(ShareDialog.ID_SEND_BUTTON).performClick();
		await(listener::done);
		assertEquals("sinaweibo", new JSONObject(listener.api).getString("success"));
		OpenApiStandIn.Call call = call("share_batch/upload");
		assertEquals(token, call.fields.get("access_tokens"));
		assertEquals("a hand", call.fields.get("content"));
		assertEquals(PAGE, call.fields.get("url"));
		assertArrayEquals(picture, call.pic);
	}

	@Test
	public void batchShareReachesBothPlatforms() throws Exception {
		String tokens = signIn("sinaweibo") + "," + signIn("qqdenglu");
		ShareContent content = new ShareContent("title", "a hand", PAGE);
		content.addImageByRemoteUrl(PAGE + ".png");
		Listener listener = new Listener();
		share.shareToCommunities(activity, new String[] {"sinaweibo", "qqdenglu"}, content, listener);
		await(listener::done);
		assertEquals("", new JSONObject(listener.api).getString("fail"));
		OpenApiStandIn.Call call = call("share_batch");
		assertEquals(tokens, call.fields.get("access_tokens"));
		assertEquals("a hand", call.fields.get("content"));
		assertEquals(PAGE + ".png", call.fields.get("pic_url"));
	}

	@Test
	public void weixinShareGoesThroughWeChat() throws Exception {
		share.supportWeixin("wx-app-id");
		share.sendShareContent("weixin_session", new ShareContent("title", "a hand", PAGE), new Listener());
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		WXMediaMessage message = ((SendMessageToWX.Req) WXApp.sent.get(0)).message;
		assertEquals("title", message.title);
		assertEquals("a hand", message.description);
		assertEquals(PAGE, ((WXWebpageObject) message.mediaObject).webpageUrl);
		// WeChat answers by starting the app's callback activity.
		Robolectric.buildActivity(WXEventHandlerActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		await(() -> call("share/statistics") != null);
		assertEquals(PAGE, call("share/statistics").fields.get("url"));
	}

	@Test
	public void smsShareStartsItsIntent() {
		share.sendShareContent("sms", new ShareContent("title", "a hand", PAGE), new Listener());
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("a hand " + PAGE, sms.getStringExtra("sms_body"));
	}

	@Test
	public void emailShareStartsItsIntent() throws Exception {
		byte[] picture = picture();
		ShareContent content = new ShareContent("title", "a hand", PAGE);
		content.addImageByContent(picture);
		share.sendShareContent("email", content, new Listener());
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("title", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("a hand\r\n\n" + PAGE, mail.getStringExtra(Intent.EXTRA_TEXT));
		Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertArrayEquals(picture, Files.readAllBytes(new File(attached.getPath()).toPath()));
	}

	private void assertUserId(String type) throws Exception {
		signIn(type);
		Listener info = new Listener();
		share.getUserInfoWithShareType(activity, type, info);
		await(info::done);
		JSONObject user = new JSONObject(info.api);
		OpenApiStandIn.Call exchange = call("token");
		assertEquals(type, exchange.fields.get("media_type"));
		assertEquals(exchange.fields.get("media_uid"), user.getString("media_uid"));
		assertFalse(user.getString("media_uid").isEmpty());
	}

	/** Signs in through the platform's app and the service; gives the service's access token. */
	private String signIn(String type) {
		Listener listener = new Listener();
		startSignIn(type, listener);
		await(listener::done);
		assertNotNull(String.valueOf(listener.error), listener.auth);
		return listener.auth.getString("access_token");
	}

	private PlatformSsoCallBackActivity startSignIn(String type, Listener listener) {
		share.authorize(activity, type, listener);
		Intent started = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(PlatformSsoCallBackActivity.class, started).setup().get();
	}

	private static OpenApiStandIn.Call call(String route) {
		for (OpenApiStandIn.Call call : service.calls)
			if (call.route.equals(route)) return call;
		return null;
	}

	private static byte[] picture() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private void install(String packageName, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	private static void clear(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	private static void await(BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 1000);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
