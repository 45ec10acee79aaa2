package com.cyrotix.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.cyrotix.holdem.actor.comwindow.GameTask;
import com.cyrotix.holdem.constent.ComInterFace;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.constent.Setting;
import com.cyrotix.holdem.screen.LoginScreen;
import com.umeng.fb.ConversationActivity;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;

import phone.Device;
import phone.Launch;
import phone.Phone;

/** The hall's windows: awards, tasks, ranking, settings, help, time zone, switching account, Back. */
@RunWith(Device.class)
public class HallTest {

	/**
	 * findActor searches the root's descendants by name and returns null on no match. The cast to
	 * T is unchecked, so a wrong type fails at the caller.
	 */
	static <T extends Actor> T actor (Phone phone, String name) {
		return phone.stage().getRoot().findActor(name);
	}

	/** Taps an actor that has no name, once a finger at its centre reaches it. */
	@Test
	public void awards () {
		Phone phone = StartTest.loginScreen().tap("btn_vistor");
		// The day's first login: the first day's award (600 coins) shows, and [19] brings the coins.
		phone.until(() -> phone.tappable("btn_choujiang") && phone.texts().contains("明天可领取：800"), 30000);
		phone.until(() -> phone.texts().contains("10,600"), 5000).tap("btn_onlineAward");
		Setting.onlineTime = 1; // the minute online is up
		phone.until(() -> phone.tappable("btn_lingqu"), 5000).tap("btn_lingqu");
		// The online award adds 200: 10,600 + 200 = 10,800.
		phone.until(() -> phone.texts().contains("10,800"), 5000);
		assertTrue(((CheckBox)actor(phone, "cb_online0")).isChecked() && !((CheckBox)actor(phone, "cb_online1")).isChecked());
		// After the claim, onlineTime is above 100 and the claim button is hidden.
		assertTrue(Setting.onlineTime > 100 && !actor(phone, "btn_lingqu").isVisible());
	}

	@Test
	public void tasks () {
		Phone phone = RoomListTest.hall();
		// As one hand at a cash table counts (OneRoomData.dataGameOver).
		GameTask.addTaskCompleteTime(GameTask.玩1局普通场, 1);
		GameTask.addTaskCompleteTime(GameTask.玩3局普通场, 1);
		// The texts must match exactly, including the two spaces after the colon in "当前进度:".
		phone.tap("btn_renwu").until(() -> phone.texts().containsAll(Arrays.asList("玩1局普通场", "当前进度:  1/1",
			"玩3局普通场", "当前进度:  1/3", "在普通场赢一次", "当前进度:  0/1")), 10000);
		// A hand played while the window is open counts on from the stored progress.
		GameTask.addTaskCompleteTime(GameTask.玩3局普通场, 1);
		phone.until(() -> phone.texts().contains("当前进度:  2/3"), 5000);
		phone.tap(() -> ((Group)actor(phone, "500")).getChildren().select(a -> a instanceof ImageButton).iterator().next());
		// completeTask gives its 188 coins and [19] shows them; opened again, the task is done.
		phone.until(() -> phone.texts().contains("10,788"), 5000).tap("btn_close").tap("btn_renwu");
		// frames(30) lets the reopened list finish building, so the absence check below cannot
		// pass on a half-built list.
		phone.until(() -> phone.texts().contains("玩3局普通场"), 10000).frames(30);
		assertFalse(phone.texts().contains("玩1局普通场"));
		// The finished task shows only under btn_yiwancheng.
		phone.tap("btn_yiwancheng").until(() -> phone.texts().contains("玩1局普通场"), 5000);
	}

	@Test
	public void userInfoAnswerShowsTheCoins () {
		Phone phone = RoomListTest.hall();
		// This changes only the server's copy. The emitted [19] carries it to the client, which
		// shows 77777 with grouping as "77,777".
		Launch.server.sessions.get(0).user.score = 77777;
		((GameMain)phone.activity.getApplicationListener()).emit("[19]");
		phone.until(() -> phone.texts().contains("77,777"), 5000);
		assertEquals(77777, Constent.selfInfo.getScore());
	}

	@Test
	public void ranking () {
		Phone phone = StartTest.loginScreen();
		Launch.server.accounts.create("rich01", "secret01").score = 50000;
		Launch.server.accounts.create("high01", "secret01").level = 5;
		LoginTest.hall(phone.tap("btn_vistor")).tap("btn_paihang");
		// The pairs are name and coins, in order. guest1 has 10,000 plus the day's 600, and high01
		// has the starting 10,000.
		phone.until(() -> order(phone.texts(), "rich01", "50,000", "guest1", "10,600", "high01", "10,000"), 5000);
		assertEquals("2", RoomListTest.text(phone, "txt_ranking"));
		// Sorted by level, high01 (level 5) leads and the two at level 1 follow, so the guest
		// becomes third.
		phone.tap("btn_dengji").until(() -> RoomListTest.text(phone, "txt_ranking").equals("3"), 5000);
		assertTrue(order(phone.texts(), "high01", "5", "rich01", "1", "guest1", "1"));
	}

	@Test
	public void rankingOutsideTheListAfterABrokenAnswer () {
		Phone phone = RoomListTest.hall();
		// Fifty accounts with 20000 to 20049 coins all outrank the guest, pushing the guest to
		// 51st.
		for (int i = 0; i < 50; i++)
			Launch.server.accounts.create("rich" + i, "secret01").score = 20000 + i;
		// The interface answers with an error page; once the wait runs out, the tab asks again.
		ComInterFace.comIntefaceUrl = Launch.server.url() + "/down/";
		phone.tap("btn_paihang").until(() -> phone.texts().contains("超时，请检查您的网络"), 30000);
		// Restores the base URL, otherwise the next request would fail the same way.
		ComInterFace.comIntefaceUrl = Launch.server.url() + "/";
		// The player is 51st: the gap is to the 50th, the last listed.
		phone.tap("btn_caifu").until(() -> RoomListTest.text(phone, "txt_ranking").equals(">50名"), 5000);
		// The gap is the 50th's 20000 minus the player's coins, e.g. 20000 - 10,600 = 9400.
		assertEquals(20000 - Constent.selfInfo.getScore() + "", RoomListTest.text(phone, "txt_other"));
	}

	/** Whether the texts hold these in this order. */
	static boolean order (List<String> texts, String... in) {
		// at is one past the previous match, so each text is searched only after the one before
		// it. A match at 3 gives at = 4.
		int at = 0;
		for (String text : in) {
			at = texts.subList(at, texts.size()).indexOf(text) + at + 1;
			if (at == 0) return false;
		}
		return true;
	}

	@Test
	public void settings () {
		Phone phone = RoomListTest.hall().tap("btn_shezhi");
		phone.tap("btn_soundjian").tap("btn_musicjia").tap("cb_shock").tap("img_wsop");
		Preferences settings = Gdx.app.getPreferences("settings");
		// Compared within 0.001 so float rounding in the stored volume does not fail the check.
		assertEquals(0.4f, settings.getFloat("soundVolume"), 0.001f);
		assertEquals(0.4f, Constent.bgmusics[Setting.bgmusicstyle].getVolume(), 0.001f);
		assertEquals(0.6f, settings.getFloat("musicVolume"), 0.001f);
		assertFalse(settings.getBoolean("vibrateEnabled"));
		assertEquals(1, settings.getInteger("bgstyle"));
		// Choosing the wsop background moves the check mark onto it.
		assertEquals(actor(phone, "img_wsop").getX(), actor(phone, "img_check").getX(), 0);
		phone.tap("cb_sound");
		// Unticking cb_sound both zeroes soundVolume and stores soundEnabled as false.
		assertTrue(settings.getFloat("soundVolume") == 0 && !settings.getBoolean("soundEnabled"));
	}

	@Test
	public void help () {
		Phone phone = RoomListTest.hall().tap("btn_bangzhu");
		phone.until(() -> phone.texts().stream().anyMatch(t -> t.startsWith("德州扑克帮助\n")), 5000);
		// The other tab: the notice page over the help text's place, hidden again with the help tab.
		GameMain game = (GameMain)phone.activity.getApplicationListener();
		// moreGame is null until the tab is first shown, so null is checked before visibility.
		phone.tap("btn_moregame").until(() -> game.moreGame != null && game.moreGame.getVisibility() == View.VISIBLE, 3000);
		assertEquals(Launch.server.url() + "/notice.html", shadowOf(game.moreGame).getLastLoadedUrl());
		RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams)game.moreGame.getLayoutParams();
		// Margins and size are joined into one string so a failure shows all four.
		assertEquals("210,180 860x470", at.leftMargin + "," + at.topMargin + " " + at.width + "x" + at.height);
		phone.tap("btn_help").until(() -> game.moreGame.getVisibility() == View.GONE, 3000);
		// Feedback: Umeng's feedback screen keeps what the player sends.
		phone.tap("btn_callback").until(() -> phone.started instanceof ConversationActivity, 3000);
		Activity feedback = phone.started;
		// The field and the send button are taken by child position (1 and 2), so a change to the
		// feedback layout breaks these casts.
		ViewGroup views = (ViewGroup)((ViewGroup)feedback.findViewById(android.R.id.content)).getChildAt(0);
		((EditText)views.getChildAt(1)).setText("很好玩");
		views.getChildAt(2).performClick();
		// "sent" keeps each message followed by a newline.
		assertEquals("很好玩\n", feedback.getSharedPreferences("umeng_feedback", 0).getString("sent", ""));
	}

	@Test
	public void timeZone () {
		Phone phone = RoomListTest.hall().tap("img_changetimeout");
		// A finger scrolls the list to UTC+10 and taps it.
		phone.tapText("UTC+10").until(() -> phone.tappable("btn_queding"), 5000).tap("btn_queding");
		assertEquals(10, Setting.timezone);
		assertEquals(10, Gdx.app.getPreferences("settings").getInteger("timezone"));
		// 10 h = 36,000,000 ms. The default time zone is JVM-wide, so later code in this run sees
		// UTC+10.
		assertEquals(10 * 3600000, TimeZone.getDefault().getRawOffset());
		phone.until(() -> RoomListTest.text(phone, "txt_time0").equals("UTC+10"), 3000);
	}

	@Test
	public void switchAccount () {
		Phone phone = RoomListTest.hall().tap("img_touxiang").tap("btn_qiehuanzhanghao");
		phone.until(() -> phone.screen() instanceof LoginScreen && phone.tappable("btn_vistor"), 20000);
		// Switching account clears the user from the server's session.
		assertNull(Launch.server.sessions.get(0).user);
		// The saved guest logs in again.
		LoginTest.hall(phone.tap("btn_vistor"));
		assertEquals("guest1", Launch.server.sessions.get(0).user.name);
	}

	@Test
	public void backInTheHallAsksToExit () {
		// Back is pressed while the activity window is still open.
		Phone phone = RoomListTest.hall().tap("btn_huodong").back();
		// The question comes over the open window.
		phone.until(() -> phone.texts().contains("确定要退出游戏吗?") && phone.tappable("btn_queding"), 5000);
	}
}
