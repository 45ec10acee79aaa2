package com.cyrotix.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cyrotix.holdem.actor.room.OneRoomScreen;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.screen.StartScreen;
import com.cyrotix.holdem.ui.common.MyTextButton;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import phone.Device;
import phone.Launch;
import phone.Phone;
import server.Races;

/** Races (room type 502): the race info, signing up and cancelling, a race played to its result, watching a race table. */
@RunWith(Device.class)
public class RaceTest {

	/** Opens the info window of a sit-and-go race from the hall's SNG tab. */
	static Phone info (String race) {
		Phone phone = RoomListTest.showsRows(RoomListTest.hall().tap("btn_sng"), "2001", "2002");
		// The window's title shows the race id in brackets.
		return phone.tap(() -> phone.text(race)).until(() -> phone.texts().contains("(" + race + ")"), 10000);
	}

	static boolean shows (Phone phone, String... texts) {
		return phone.texts().containsAll(Arrays.asList(texts));
	}

	static String button (Phone phone) {
		// The sign-up button's label tells its state: "报名参赛" to sign up, "取消报名" to cancel.
		return ((MyTextButton)phone.stage().getRoot().findActor("btn_baoming1")).getLabel().getText().toString();
	}

	@Test
	public void aRacesInfo () {
		Phone phone = info("2001");
		phone.until(() -> shows(phone, "SNG 3人赛", "100+10", "1000", "0/3", "满3人开赛", "第1名", "300金币"), 10000);
		assertEquals("报名参赛", button(phone));
		phone.tap("btn_saishijiegou").until(() -> shows(phone, "下限:3       上限:3", "10/20", "20/40", "3200/6400", "120s"), 10000);
		// After another race's info, this race's shows at once, before the server answers.
		phone.tap("btn_close").tap(() -> phone.text("2002")).until(() -> shows(phone, "(2002)"), 10000).tap("btn_close");
		phone.tap(() -> phone.text("2001"));
		// This is checked right after the tap with no wait, so the info must already be on screen.
		assertTrue(phone.describe(), shows(phone, "(2001)") && !shows(phone, "(2002)"));
		// Closing tells the server, as [50, race, 0].
		List<String> got = new CopyOnWriteArrayList<String>();
		// The handler is registered before the close, so the message cannot slip past.
		Launch.server.on(50, (session, msg) -> got.add(msg.toString()));
		phone.tap("btn_close").until(() -> got.contains("[50,\"2001\",0]"), 5000);
	}

	@Test
	public void signsUpWithTheBuyInAndCancels () {
		Launch.server().races.entryTime = 600000;
		Phone phone = info("2001");
		// Too few coins: the server refuses and the button offers the sign-up again.
		TableTest.user().score = 50;
		phone.until(() -> shows(phone, "0/3"), 10000).tap("btn_baoming1").frames(30);
		phone.until(() -> "报名参赛".equals(button(phone)) && shows(phone, "0/3"), 10000);
		TableTest.user().score = 10000;
		phone.tap("btn_baoming1").until(() -> shows(phone, "1/3", "已登记") && Constent.selfInfo.getScore() == 9890, 10000);
		assertEquals("取消报名", button(phone));
		assertTrue(phone.stage().getRoot().findActor("img_yingzhang1").isVisible());
		assertEquals(9890, TableTest.user().score);
		phone.tap("btn_baoming1").until(() -> shows(phone, "确定要取消比赛么"), 5000).tap("btn_queding");
		phone.until(() -> shows(phone, "0/3", "未登记") && Constent.selfInfo.getScore() == 10000, 10000);
		assertEquals("报名参赛", button(phone));
		assertEquals(10000, TableTest.user().score);
	}

	@Test
	public void aRacePlayedToItsPlace () throws Exception {
		Races races = Launch.server().races;
		// Short server timings let the whole race finish within the waits below. Sixty chips at
		// 10/20 blinds last only a few hands.
		races.entryTime = 300;
		races.startDelay = 1000;
		races.levelTime = 2000;
		races.races.get("2001").startChips = 60;
		Launch.server.rooms.botMove = 6;
		Launch.server.rooms.botTime = 100;
		Launch.server.rooms.turnTime = 60000;
		Launch.server.rooms.pause = 500;
		Phone phone = info("2001").tap("btn_baoming1");
		// Full with two bots, the race seats us at its table, at the first level's blinds.
		phone.until(() -> TableTest.room("5001") != null, 60000);
		OneRoomScreen room = TableTest.room("5001");
		Label blinds = room.findActor("txt_blinds");
		assertEquals(Constent.__("blinds") + ":10/20", blinds.getText().toString());
		// We call or check once, then let our turns time out: away, we fold; the blinds rise.
		phone.until(() -> TableTest.me(room) != null && TableTest.me(room).isTurn() && (phone.tappable("btn_call") || phone.tappable("btn_see")), 60000);
		phone.tap(phone.tappable("btn_call") ? "btn_call" : "btn_see");
		Launch.server.rooms.turnTime = 300;
		// The big blind is taken after the last "/", e.g. "…:20/40" gives 40.
		phone.until(() -> Integer.parseInt(blinds.getText().toString().replaceAll(".*/", "")) > 20, 30000);
		// Out or the winner: the result panel with the place, as the race records it.
		phone.until(() -> phone.tappable("btn_loseagain") || phone.tappable("btn_winagain"), 90000);
		JSONObject record = Launch.server.records.of(TableTest.user().name).getJSONObject(0);
		assertEquals("2001", record.getString("raceId"));
		boolean won = phone.tappable("btn_winagain");
		String place = ((Label)phone.stage().getRoot().findActor(won ? "txt_winmingci" : "txt_losemingci")).getText().toString();
		// The winner takes the prize of 300 coins.
		assertTrue(place, won ? place.equals("1") && record.getInt("ranking") == 1 && shows(phone, "300") : place.matches("[23]") && record.getInt("ranking") < 0);
		// Again: the race list.
		phone.tap(won ? "btn_winagain" : "btn_loseagain");
		phone.until(() -> ((StartScreen)phone.screen()).roomListWindow.getStage() != null && RoomListTest.rows(phone).contains("2002"), 10000);
	}

	@Test
	public void watchesARaceTableWithoutASeat () {
		Phone phone = RoomListTest.hall().tap("btn_mtt");
		phone.until(() -> RoomListTest.rows(phone).containsAll(Arrays.asList("2003", "2004")), 10000);
		// The start time, which the server writes in China's time, shows in the phone's zone.
		String start = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(Launch.server.races.races.get("2003").startAt));
		assertTrue(start + " in " + phone.texts(), phone.texts().contains(start));
		Launch.server.races.start("2003");
		phone.tap("img_shuaxin").until(() -> RoomListTest.rows(phone).contains("2005") && shows(phone, "已开始"), 10000);
		phone.tap(() -> phone.text("2003")).until(() -> shows(phone, "(2003)", "旁观", "9/9"), 10000);
		assertTrue(!phone.tappable("btn_baoming1"));
		phone.tap("btn_xuanshouxinxi").tap(() -> phone.text("bot1")).tap("btn_guankan");
		phone.until(() -> TableTest.room("5003") != null && TableTest.zone(TableTest.room("5003"), "bot1") != null, 30000);
		OneRoomScreen room = TableTest.room("5003");
		// A watcher has no seat of its own, and the server's table still counts nine.
		assertTrue(room.oneRoomData.getPangGuan() && TableTest.me(room) == null);
		assertEquals(9, Launch.server.rooms.tables.get("5003").count());
	}
}
