/*
 * Drives the social share kit under Robolectric through its public calls: sign-in through the QQ
 * and Weibo apps or a web page, single, dialog and batch shares through the share service, and
 * shares through WeChat, SMS and e-mail, plus image download. setUp resets the kit's per-process
 * singletons, empties the recorded service calls and WeChat's sent list, installs the platform
 * packages and builds a fresh BaiduSocialShare. Results arrive asynchronously, so tests poll a
 * Listener with await while advancing the main looper. The requests the service received are then
 * looked up by route with call.
 */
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
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.sharesdk.qqsso.QQSsoHandler;
import com.baidu.sharesdk.sinasso.WeiboSsoHandler;
import com.baidu.sharesdk.ui.SelectShareMenuDialog;
import com.baidu.sharesdk.ui.ShareDialog;
import com.baidu.sharesdk.weixin.WXAPIWrapper;
import com.baidu.sharesdk.weixin.WXEventHandlerActivity;
import com.baidu.sharesdk.weixin.WXSendReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import phone.Launch;
import server.OpenApiStandIn;

/** The share kit through its public calls, with the platforms' apps and the share service stood in for. */
@RunWith(RobolectricTestRunner.class)
public class ShareKitTest {
	/**
	 * The link in every ShareContent; the asserts check that it reaches the service's url fields,
	 * the SMS body and the mail text.
	 */
	private static final String PAGE = "http://game.example/hand";

	/**
	 * Static so that the static helper call can read it; setUp reassigns it before each test.
	 */
	private static OpenApiStandIn service;

	private Activity activity;

	private BaiduSocialShare share;

	/**
	 * Keeps the last value of each callback kind; the fields are volatile so that values written
	 * on another thread are seen by the polling test thread.
	 */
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

		/**
		 * True after any of the three callbacks, so await stops on success and on error alike; the
		 * test then asserts which one came.
		 */
		boolean done() {
			return auth != null || api != null || error != null;
		}
	}

	@Before
	public void setUp() throws Exception {
		// The calls are cleared so that call() sees only this test's requests.
		service = Launch.server().openApi;
		service.calls.clear();
		// Both sign-ins are set to complete; failedSignInIsReported switches Weibo to ERROR.
		QQSsoHandler.answer = QQSsoHandler.COMPLETE;
		WeiboSsoHandler.answer = WeiboSsoHandler.COMPLETE;
		WXApp.sent.clear();
		// The kit keeps one instance (and one WeChat API) per process; each test has a new application.
		clear(BaiduSocialShare.class, "mShareInstance");
		clear(WXAPIWrapper.class, "singleton");
		// Emptied so that platforms registered by an earlier test, such as WeChat, don't carry
		// over.
		Utility.getSupportPlatforms().clear();

		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A phone grants the manifest's normal permissions at install.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		// QQ, Weibo and WeChat are installed with version names, so the package manager reports
		// them as present.
		install("com.tencent.mobileqq", "4.6.2");
		install("com.sina.weibo", "3.8.0");
		install(WXApp.PACKAGE, "5.0.1");
		// Since mShareInstance was cleared, this builds an instance bound to this test's activity.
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
		// The callback activity is kept so the test can check that it finishes after the error.
		PlatformSsoCallBackActivity signIn = startSignIn("sinaweibo", listener);
		await(listener::done);
		// 100 is the code the kit reports for the failed Weibo answer.
		assertEquals(100, listener.error.getErrorCode());
		assertTrue(signIn.isFinishing());
	}

	@Test
	public void webSignInTakesTheRedirectsToken() {
		Listener listener = new Listener();
		share.authorize(activity, "kaixin", listener);
		// Lets the posted dialog show before getLatestDialog is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		WebView page = ((OAuthDialog) ShadowDialog.getLatestDialog()).dialog.mWebView;
		// The service's redirect after the sign-in, with a value left empty.
		shadowOf(page).getWebViewClient().onPageStarted(page, "http://openapi.baidu.com/social/oauth/2.0/login_success"
				+ "#expires_in=2592000&access_token=web-token&session_secret=&media_type=kaixin", null);
		// The token is taken from the redirect's fragment even though session_secret is empty, and
		// the kaixin token then counts as valid.
		assertEquals("web-token", listener.auth.getString("access_token"));
		assertTrue(share.isAccessTokenValid("kaixin"));
	}

	@Test
	public void singleShareSendsItsTitle() throws Exception {
		// Signs in first so that the share has a Weibo token to use.
		signIn("sinaweibo");
		ShareContent content = new ShareContent("title", "a hand", PAGE);
		content.addImageByContent(picture(8));
		Listener listener = new Listener();
		share.sendShareContent("sinaweibo", content, listener);
		await(listener::done);
		// The api reply is JSON whose success field names the platform that succeeded.
		assertEquals("sinaweibo", new JSONObject(listener.api).getString("success"));
		// A single-platform sendShareContent posts to share/upload, where the title is checked.
		assertEquals("title", call("share/upload").fields.get("title"));
	}

	@Test
	@Config(qualifiers = "w640dp-h270dp-land")
	public void shareMenuOpensOnAShortScreen() {
		SelectShareMenuDialog menu = new SelectShareMenuDialog(share, activity, new ShareContent("title", "a hand", PAGE), new Listener());
		menu.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// The pager is the first child of the view with id 4 in the menu's content.
		ViewPager pages = (ViewPager) ((ViewGroup) menu.getContentView().findViewById(4)).getChildAt(0);
		// The adapter is set later than the menu is shown, so this polls until it is present.
		await(() -> pages.getAdapter() != null);
		// One row of seven fits under the title, so the eight platforms take two pages.
		assertEquals(2, pages.getAdapter().getCount());
	}

	@Test
	public void shareDialogSendsTextAndPicture() throws Exception {
		// The returned token is what share_batch/upload must carry in access_tokens.
		String token = signIn("sinaweibo");
		byte[] picture = picture(8);
		ShareContent content = new ShareContent("title", "a hand", PAGE);
		content.addImageByContent(picture);
		Listener listener = new Listener();
		new ShareDialog(share).startDialog(activity, content, "sinaweibo", listener);
		// The dialog must be showing before its send button can be found and clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ShadowDialog.getLatestDialog().findViewById(ShareDialog.ID_SEND_BUTTON).performClick();
		await(listener::done);
		assertEquals("sinaweibo", new JSONObject(listener.api).getString("success"));
		// The dialog posts to share_batch/upload, even for one platform.
		OpenApiStandIn.Call call = call("share_batch/upload");
		assertEquals(token, call.fields.get("access_tokens"));
		assertEquals("a hand", call.fields.get("content"));
		assertEquals(PAGE, call.fields.get("url"));
		// The picture's bytes must arrive unchanged as the upload's pic.
		assertArrayEquals(picture, call.pic);
	}

	@Test
	public void batchShareReachesBothPlatforms() throws Exception {
		// Tokens are joined with a comma in the same order as the platforms passed to
		// shareToCommunities.
		String tokens = signIn("sinaweibo") + "," + signIn("qqdenglu");
		ShareContent content = new ShareContent("title", "a hand", PAGE);
		// A remote image goes to the service as pic_url, not as bytes.
		content.addImageByRemoteUrl(PAGE + ".png");
		Listener listener = new Listener();
		share.shareToCommunities(activity, new String[] {"sinaweibo", "qqdenglu"}, content, listener);
		await(listener::done);
		// An empty fail field means that neither platform failed.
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
		// The share ends by starting WeChat, so a started activity marks it as done.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// WXApp.sent records each request handed to WeChat; the first one carries a web page
		// object.
		WXMediaMessage message = ((SendMessageToWX.Req) WXApp.sent.get(0)).message;
		assertEquals("title", message.title);
		assertEquals("a hand", message.description);
		assertEquals(PAGE, ((WXWebpageObject) message.mediaObject).webpageUrl);
		// WeChat answers by starting the app's callback activity.
		assertTrue(Robolectric.buildActivity(WXEventHandlerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get().isFinishing());
		// The statistics call comes after the callback activity, on its own schedule, so it needs
		// another wait.
		await(() -> call("share/statistics") != null);
		assertEquals(PAGE, call("share/statistics").fields.get("url"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void weixinSendersKeepTheirOwnScene() {
		// Both senders share one API; only the flag passed to the constructor differs.
		IWXAPI api = WXAPIWrapper.getInstance(activity, "wx-app-id");
		WXSendReq timeline = new WXSendReq(api, activity, true);
		// A picture as read from a file, already of the thumbnail's size.
		byte[] png = picture(100);
		// Native graphics mode makes this decode real pixels, so the image message has a bitmap to
		// send.
		new WXSendReq(api, activity).sendImageMessage(BitmapFactory.decodeByteArray(png, 0, png.length));
		timeline.sendTextMessage("a hand");
		assertEquals(2, WXApp.sent.size());
		// The two-argument sender uses scene 0, while the one built with true uses the timeline
		// scene.
		assertEquals(0, ((SendMessageToWX.Req) WXApp.sent.get(0)).scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXApp.sent.get(1)).scene);
	}

	@Test
	public void smsShareStartsItsIntent() {
		share.sendShareContent("sms", new ShareContent("title", "a hand", PAGE), new Listener());
		// The SMS intent starts synchronously, so no await is needed before reading it.
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		// The body is the content, a space, then the link; the title is left out.
		assertEquals("a hand " + PAGE, sms.getStringExtra("sms_body"));
	}

	@Test
	public void emailShareStartsItsIntent() throws Exception {
		// Without a picture the mail app gets the text alone.
		share.sendShareContent("email", new ShareContent("title", "a hand", PAGE), new Listener());
		// The mail text is the content, then CRLF and a newline, then the link.
		assertEquals("a hand\r\n\n" + PAGE, shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		byte[] picture = picture(8);
		ShareContent content = new ShareContent("title", "a hand", PAGE);
		content.addImageByContent(picture);
		share.sendShareContent("email", content, new Listener());
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("title", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("a hand\r\n\n" + PAGE, mail.getStringExtra(Intent.EXTRA_TEXT));
		Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attached Uri names a file that holds exactly the shared picture's bytes.
		assertArrayEquals(picture, Files.readAllBytes(new File(attached.getPath()).toPath()));
	}

	@Test
	public void imageUriFollowsItsUrl() throws Exception {
		// The server serves these pictures by name from the profile avatars map.
		Map<String, byte[]> pictures = Launch.server().profiles.avatars;
		pictures.put("a.png", picture(8));
		// Two sizes give different bytes, so each URL has to yield its own file rather than the
		// first one again.
		pictures.put("b.png", picture(16));
		for (String name : new String[] {"a.png", "b.png"}) {
			Uri uri = share.getImageURI("http://cdn.example/avatar/flash/" + name);
			assertArrayEquals(pictures.get(name), Files.readAllBytes(new File(uri.getPath()).toPath()));
		}
	}

	/**
	 * Signs in, asks for the user info, and checks it against the token exchange recorded by the
	 * service.
	 */
	private void assertUserId(String type) throws Exception {
		signIn(type);
		Listener info = new Listener();
		share.getUserInfoWithShareType(activity, type, info);
		await(info::done);
		JSONObject user = new JSONObject(info.api);
		// The "token" route is where the platform sign-in is exchanged for a service token; its
		// media_uid must equal the user info's.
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
		// The error's text is the failure message, so a failed sign-in shows its exception.
		assertNotNull(String.valueOf(listener.error), listener.auth);
		return listener.auth.getString("access_token");
	}

	private PlatformSsoCallBackActivity startSignIn(String type, Listener listener) {
		share.authorize(activity, type, listener);
		// authorize starts the platform's sign-in activity; building PlatformSsoCallBackActivity
		// from that intent runs the sign-in and reports to the listener.
		Intent started = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(PlatformSsoCallBackActivity.class, started).setup().get();
	}

	private static OpenApiStandIn.Call call(String route) {
		// Returns the first call on that route, or null when there is none, which lets await poll
		// for a call still to come.
		for (OpenApiStandIn.Call call : service.calls)
			if (call.route.equals(route)) return call;
		return null;
	}

	private static byte[] picture(int size) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private void install(String packageName, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/**
	 * The field must be static, since null is passed as the instance.
	 */
	private static void clear(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Up to 1000 rounds, each advancing the looper's clock 10 ms and sleeping 10 ms, so at least
	 * ten real seconds pass before "timed out".
	 */
	private static void await(BooleanSupplier done) {
		// The condition is checked before advancing, so a condition that already holds returns at
		// once.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 1000);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				// The real sleep gives worker threads time to finish, while idleFor runs only the
				// main looper's tasks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
