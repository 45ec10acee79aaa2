package com.cyrotix.holdem;

import static org.junit.Assert.assertTrue;

import com.baidu.sharesdk.qqsso.QQSsoHandler;
import com.cyrotix.holdem.screen.LoginScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

import phone.Device;
import phone.Launch;
import phone.Phone;
import server.OpenApiStandIn;

/** QQ and Sina login: the platform's sign-in, the share kit's service, then the game's login. */
@RunWith(Device.class)
public class OtherLoginTest {

	@Test
	public void qqLoginEntersAsTheQQUser() {
		assertLogsInAs("btn_qq", "qqdenglu");
	}

	@Test
	public void sinaLoginEntersAsTheWeiboUser() {
		assertLogsInAs("btn_sina", "sinaweibo");
	}

	@Test
	public void cancelledSignInStaysOnTheLoginScreenWithAMessage() {
		// The answer is static and holds for every later sign-in until set again.
		QQSsoHandler.answer = QQSsoHandler.CANCEL;
		Phone phone = StartTest.loginScreen().tap("btn_otherlogin").tap("btn_qq");
		phone.until(() -> "取消".equals(phone.toast()), 10000);
		assertTrue(phone.screen() instanceof LoginScreen);
		assertTrue(phone.tappable("btn_qq"));
	}

	private static void assertLogsInAs(String button, String type) {
		Phone phone = LoginTest.hall(StartTest.loginScreen().tap("btn_otherlogin").tap(button));
		// On a miss the message lists what the hall showed.
		assertTrue(phone.texts().toString(), phone.texts().contains(token(type)));
	}

	/** The platform's user id that the service swapped a token for: the player's name in the hall. */
	private static String token(String type) {
		// The last matching "token" call wins. With none, uid stays null and the contains check
		// fails.
		String uid = null;
		for (OpenApiStandIn.Call call : Launch.server.openApi.calls)
			if (call.route.equals("token") && type.equals(call.fields.get("media_type"))) uid = call.fields.get("media_uid");
		return uid;
	}
}
