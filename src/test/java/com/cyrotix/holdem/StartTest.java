/*
 * Launches the game on a simulated phone and checks what the loading and login screens show.
 * loginScreen() waits up to a minute for the visitor button, which marks the login screen as
 * ready, and the other tests build on it.
 */
package com.cyrotix.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.cyrotix.holdem.screen.LoginScreen;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import phone.Device;

import phone.Launch;
import phone.Phone;

/** The start: QhGame on the phone, from the loading screen to the login screen. */
@RunWith(Device.class)
public class StartTest {

	static Phone loginScreen () {
		Phone phone = Launch.game();
		phone.until(() -> phone.tappable("btn_vistor"), 60000);
		return phone;
	}

	@Test
	public void bootsToTheLoginScreen () {
		Phone phone = loginScreen();
		assertTrue(phone.screen() instanceof LoginScreen);
		assertTrue(phone.texts().toString(), phone.texts().containsAll(
			Arrays.asList("游客", "登录", "注册", "其他登录", "v1.0", "网络：WIFI", "更新时间：2014-06-01")));
	}

	/** A phone in Taiwan on mobile data whose network has no APN name: traditional Chinese, the network as CMWAP. */
	@Test
	@Config(qualifiers = "zh-rTW")
	public void firstStartInTaiwanOnMobileData () {
		// Set before launch so the game sees a mobile connection when it starts.
		Phone.network = ConnectivityManager.TYPE_MOBILE;
		Phone phone = loginScreen();
		assertTrue(phone.texts().toString(), phone.texts().contains("網絡：CMWAP"));
	}

	@Test
	public void connectsOnceTheServerIsUp () {
		Launch.server().stop();
		Phone phone = Launch.game();
		// Running 600 more frames shows the game stays on the connecting message while the server
		// is down.
		phone.until(() -> phone.texts().contains("正在连接服务器..."), 60000).frames(600);
		assertFalse(phone.tappable("btn_vistor"));
		Launch.server.start();
		phone.until(() -> phone.tappable("btn_vistor"), 30000);
	}

	@Test
	public void backOnTheLoginScreenAsksToExit () {
		Phone phone = loginScreen().back();
		phone.until(() -> phone.texts().contains("确定要退出游戏吗?"), 5000);
	}

	@Test
	public void updateCheckEndsInItsToast () {
		// The update check must end with the already-latest toast.
		assertEquals("已是最新版本", loginScreen().toast());
	}
}
