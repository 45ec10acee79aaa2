/*
 * Drives the login screen through guest login, account login, registration, remembered passwords
 * and a reconnect, and checks that each path reaches the hall or shows its refusal toast. Accounts
 * are created on Launch.server first, then the Phone helper taps through the forms. The static
 * helpers are shared with the other test classes: login and register fill and submit the forms,
 * refused confirms the screen stayed, and hall waits until the hall is usable.
 */
package com.cyrotix.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.cyrotix.holdem.actor.comwindow.Award;
import com.cyrotix.holdem.screen.HallScreen;
import com.cyrotix.holdem.screen.LoginScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

import phone.Device;
import phone.Launch;
import phone.Phone;

/** Guest, account and register login reach the hall; their refusals keep the login screen. */
@RunWith(Device.class)
public class LoginTest {

	/**
	 * Waits for the hall. The hall asks for the day's login award as it opens and sets Award.index
	 * with the answer; an award given shows over the hall in the same step, and is closed here.
	 */
	static Phone hall (Phone phone) {
		phone.until(() -> phone.screen() instanceof HallScreen, 30000);
		// Clearing the index first means only an answer that arrives after this point ends the
		// next wait.
		Award.index = -1;
		// This ten-second deadline ends the wait when no award answer comes, before the
		// twenty-second limit of until runs out.
		long end = System.currentTimeMillis() + 10000;
		phone.until(() -> Award.index >= 0 || System.currentTimeMillis() > end, 20000);
		if (Award.index < 0) Award.index = 0; // answered before the hall was seen: no award shown
		// Only an award window that is actually showing is closed, because it lies over the hall's
		// buttons.
		if (phone.stage().getRoot().findActor("grp_award") != null) phone.tap("btn_close");
		// A tappable quick-start button is the sign that the hall is ready for the caller.
		return phone.until(() -> phone.tappable("btn_kuaisukaishi"), 30000);
	}

	static Phone login (String name, String pwd) {
		return login(StartTest.loginScreen(), name, pwd);
	}

	static Phone login (Phone phone, String name, String pwd) {
		return phone.tap("btn_qhlogin").type(name, pwd).tap("tf_loginname").tap("tf_loginpwd").tap("btn_login");
	}

	static Phone register (String name, String pwd, String again) {
		return StartTest.loginScreen().tap("btn_qhregister").type(name, pwd, again)
			.tap("tf_registername").tap("tf_registerpwd").tap("tf_registerrepwd").tap("btn_register");
	}

	static void refused (Phone phone, String message) {
		// The twenty extra frames give a late screen change time to happen before the assert.
		phone.until(() -> message.equals(phone.toast()), 5000).frames(20);
		assertTrue(phone.screen() instanceof LoginScreen);
	}

	@Test
	public void guestReachesTheHall () {
		Phone phone = hall(StartTest.loginScreen().tap("btn_vistor"));
		String name = Launch.server.sessions.get(0).user.nickName;
		// 10,000 coins and the first day's login award of 600.
		phone.until(() -> phone.texts().contains("10,600"), 5000);
		assertTrue(phone.texts().toString(), name.startsWith("guest") && phone.texts().contains(name));
	}

	@Test
	public void accountLogin () {
		Launch.game();
		Launch.server.accounts.create("player11", "secret11");
		refused(login("player11", "wrong11"), "用户名或密码错误");
		refused(login("", "secret11"), "请输入用户名");
		assertTrue(hall(login("player11", "secret11")).texts().contains("player11"));
	}

	@Test
	public void register () {
		Launch.game();
		Launch.server.accounts.create("player21", "secret21");
		refused(register("player21", "secret22", "secret22"), "用户名已存在");
		// "abc12" has five characters, one short of the minimum, while its two entries still
		// match.
		refused(register("player22", "abc12", "abc12"), "密码至少6位");
		refused(register("player22", "123456", "123456"), "密码不能全是数字");
		refused(register("player22", "secret22", "secret23"), "两次输入的密码不一致");
		assertTrue(hall(register("player22", "secret22", "secret22")).texts().contains("player22"));
	}

	@Test
	public void rememberedPasswordLogsInByItself () {
		Launch.game();
		Launch.server.accounts.create("player31", "secret31");
		// Sound is switched off here so the final assert can check that it was saved along with
		// the login flags.
		Phone phone = StartTest.loginScreen().tap("cb_sound").tap("btn_qhlogin").tap("cb_autologin");
		hall(phone.type("player31", "secret31").tap("tf_loginname").tap("tf_loginpwd").tap("btn_login"));
		// The second launch reaches the hall without any taps, using only the stored name and
		// password.
		assertTrue(hall(Launch.game()).texts().contains("player31"));
		Preferences settings = Gdx.app.getPreferences("settings");
		assertTrue(settings.getBoolean("isRemPwd", true) && settings.getBoolean("isAutoLogin") && !settings.getBoolean("soundEnabled"));
	}

	@Test
	public void reconnectsAfterALostConnection () {
		Phone phone = hall(StartTest.loginScreen().tap("btn_vistor"));
		Launch.server.stop();
		phone.until(() -> phone.texts().contains("与服务器的连接已断开，正在重新连接..."), 10000);
		Launch.server.start();
		phone.until(() -> phone.screen() instanceof LoginScreen, 20000);
		hall(phone);
		// A single session after the reconnect shows that the new login did not leave the old
		// session on the server.
		assertEquals(1, Launch.server.sessions.size());
	}
}
