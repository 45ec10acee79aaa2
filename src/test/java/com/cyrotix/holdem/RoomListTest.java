package com.cyrotix.holdem;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.cyrotix.holdem.screen.GameScreen;
import com.cyrotix.holdem.screen.HallScreen;
import com.cyrotix.holdem.screen.StartScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import phone.Device;
import phone.Launch;
import phone.Phone;
import server.Table;

/** The hall's room list: tabs and tiers, counts and population, filters, search, sorting, pages; quick start. */
@RunWith(Device.class)
public class RoomListTest {

	static Phone hall () {
		return LoginTest.hall(StartTest.loginScreen().tap("btn_vistor"));
	}

	/** The room ids the list shows, top row first. */
	static List<String> rows (Phone phone) {
		List<Label> ids = new ArrayList<Label>();
		ids(GameScreen.roomList, ids);
		// scene2d's y grows upward, so sorting by stage y descending puts the top row first.
		ids.sort((a, b) -> Float.compare(b.localToStageCoordinates(new Vector2()).y, a.localToStageCoordinates(new Vector2()).y));
		List<String> out = new ArrayList<String>();
		for (Label id : ids)
			out.add(id.getText().toString());
		return out;
	}

	private static void ids (Actor actor, List<Label> out) {
		// A hidden actor's whole subtree is skipped, so rows on hidden pages do not count.
		if (!actor.isVisible()) return;
		// Any visible label of exactly four digits counts as a room id.
		if (actor instanceof Label && ((Label)actor).getText().toString().matches("\\d{4}")) out.add((Label)actor);
		if (actor instanceof Group) for (Actor child : ((Group)actor).getChildren())
			ids(child, out);
	}

	static Phone showsRows (Phone phone, String... ids) {
		return phone.until(() -> rows(phone).equals(Arrays.asList(ids)), 10000);
	}

	/** Seats n bots at a table, as players sitting down elsewhere would. */
	static void seatBots (String table, int n) {
		Table t = Launch.server.rooms.tables.get(table);
		for (int i = 0; i < n; i++)
			t.seat(null, i, 1000);
	}

	@Test
	public void tablesByTabAndTier () {
		Phone phone = showsRows(hall(), "1101", "1102", "1103");
		// The population is 1: only this guest.
		phone.until(() -> "1".equals(text(phone, "txt_oneline")), 5000); // the population [27] follows the list
		assertTrue(phone.texts().containsAll(Arrays.asList("10/20", "400-4000", "0/9")));
		showsRows(phone.tap("cb_daezhuo"), "1201", "1202", "1203");
		assertTrue(phone.texts().containsAll(Arrays.asList("100/200", "4000-40000")));
		showsRows(phone.tap("btn_pinpai"), "3101", "3102", "3103");
		showsRows(phone.tap("cb_haokezhuo"), "3301", "3302", "3303");
		seatBots("3302", 2);
		phone.until(() -> phone.texts().contains("2/6"), 5000);
		showsRows(phone.tap("btn_sng"), "2001", "2002");
		showsRows(phone.tap("btn_changgui"), "1101", "1102", "1103");
	}

	@Test
	public void filtersSearchSortingAndPages () throws Exception {
		Phone phone = showsRows(hall(), "1101", "1102", "1103");
		seatBots("1101", 9);
		seatBots("1103", 3);
		phone.tap("img_shuaxin").until(() -> phone.texts().containsAll(Arrays.asList("9/9", "0/9", "3/9")), 5000).frames(20);
		// Hiding empty tables drops 1102 (0/9), hiding full ones drops 1101 (9/9), and both
		// together leave only 1103.
		showsRows(phone.tap("cb_yincangkongren"), "1101", "1103");
		showsRows(phone.tap("cb_yincangmanren"), "1103");
		showsRows(phone.tap("cb_yincangkongren"), "1102", "1103");
		showsRows(phone.tap("cb_yincangmanren"), "1101", "1102", "1103");
		// Seats left, fewest first (an empty table last), then the other way round.
		showsRows(header(phone, "人数"), "1101", "1103", "1102");
		showsRows(header(phone, "人数"), "1102", "1103", "1101");
		showsRows(header(phone, "桌号"), "1101", "1102", "1103");
		// Refreshing reads the list again, sorted by number.
		showsRows(header(phone, "桌号"), "1103", "1102", "1101");
		showsRows(phone.tap("img_shuaxin"), "1101", "1102", "1103");
		// The search field takes digits through the text dialog; a miss clears it.
		phone.type("11x09").tap("lab_sousuo").until(() -> "1109".equals(text(phone, "lab_sousuo")), 5000);
		phone.tap("inp_sousuo").until(() -> phone.texts().contains("没找到此ID") && "".equals(text(phone, "lab_sousuo")), 5000);
		phone.type("1102").tap("lab_sousuo").until(() -> "1102".equals(text(phone, "lab_sousuo")), 5000);
		showsRows(phone.tap("inp_sousuo"), "1102");
		showsRows(phone.tap("cb_yincangmanren"), "1102", "1103");
		// A table the coins do not reach.
		phone.tap("cb_haokezhuo").tap(() -> phone.text("1301")).until(() -> phone.texts().contains("金币不足，请充值"), 5000);
		assertTrue(phone.screen() instanceof HallScreen);
		// Pages of ten on the race tabs, with a longer list sent here by hand.
		showsRows(phone.tap("btn_sng"), "2001", "2002");
		JSONArray races = new JSONArray();
		for (int i = 0; i < 23; i++)
			races.put(new JSONObject().put("id", 5001 + i + "").put("buyIn", "100+10").put("speed", 1).put("player", 0).put("maxPlayer", 6));
		Launch.server.sessions.get(0).send(37, races);
		// 23 races in pages of ten give 3 pages; the last holds 5021 to 5023.
		phone.until(() -> "1/3".equals(text(phone, "txt_fanye")) && rows(phone).size() == 10, 5000);
		phone.tap("btn_down").until(() -> "2/3".equals(text(phone, "txt_fanye")) && rows(phone).get(0).equals("5011"), 5000);
		phone.tap("btn_bottom").until(() -> "3/3".equals(text(phone, "txt_fanye")) && rows(phone).equals(Arrays.asList("5021", "5022", "5023")), 5000);
		phone.tap("btn_down").until(() -> phone.texts().contains("当前已到末页"), 5000);
		phone.tap("btn_top").until(() -> "1/3".equals(text(phone, "txt_fanye")) && rows(phone).get(0).equals("5001"), 5000);
		phone.tap("btn_up").until(() -> phone.texts().contains("当前已到首页"), 5000);
	}

	/** Taps a column's title (a label that lets taps through to the header). */
	static Phone header (Phone phone, String title) {
		Actor label = phone.until(() -> phone.text(title) != null, 5000).text(title);
		// The title lets taps through, so the tap goes to its centre on the stage and reaches the
		// header beneath.
		Vector2 centre = label.localToStageCoordinates(new Vector2(label.getWidth() / 2, label.getHeight() / 2));
		return phone.tapAt(centre.x, centre.y);
	}

	static String text (Phone phone, String name) {
		Actor actor = phone.stage().getRoot().findActor(name);
		// Any other actor type throws ClassCastException, and an unknown name throws
		// NullPointerException.
		return actor instanceof TextField ? ((TextField)actor).getText() : ((Label)actor).getText().toString();
	}

	@Test
	public void quickStartJoinsTheFullestTable () {
		// With no table listed (an empty list sent here by hand) the tap does nothing.
		Phone phone = showsRows(hall().tap("btn_sng"), "2001", "2002");
		Launch.server.sessions.get(0).send(37, new JSONArray());
		// With no ids, this waits until the list shows no rows.
		showsRows(phone);
		phone.tap("btn_kuaisukaishi").frames(20);
		assertTrue(phone.screen() instanceof HallScreen);
		showsRows(phone.tap("btn_changgui"), "1101", "1102", "1103");
		seatBots("1102", 2);
		phone.tap("img_shuaxin").until(() -> phone.texts().contains("2/9"), 5000);
		// 1102, with 2 of 9 seats, is the fullest table, so quick start joins it.
		phone.tap("btn_kuaisukaishi").until(() -> phone.screen() instanceof StartScreen && phone.texts().contains("普通(1102)"), 20000);
	}
}
