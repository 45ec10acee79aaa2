package com.cyrotix.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cyrotix.holdem.actor.room.OneButton;
import com.cyrotix.holdem.actor.room.OneRoomScreen;
import com.cyrotix.holdem.actor.room.PlayerZone;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.screen.HallScreen;
import com.cyrotix.holdem.screen.StartScreen;
import com.cyrotix.holdem.tool.Util;
import com.cyrotix.holdem.ui.common.MyTextButton;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import phone.Device;
import phone.Launch;
import phone.Phone;
import server.User;

/**
 * A cash table: join and buy in, play hands (a brand table's antes), fold and the auto boxes, a
 * second table, the own seat (a too large avatar, taken off the table), stand up and leave,
 * another player's info.
 */
@RunWith(Device.class)
public class TableTest {

	/** Joins a table of the hall's first list by tapping its row. */
	static Phone join (String id) {
		// Waits for the first list's three rows before tapping one.
		return join(RoomListTest.showsRows(RoomListTest.hall(), "1101", "1102", "1103"), id);
	}

	static Phone join (Phone phone, String id) {
		// The label is found at tap time. Joining ends once the room screen exists and seat 8 can
		// be tapped; up to 60 s.
		return phone.tap(() -> phone.text(id)).until(() -> room(id) != null && phone.tappable(zone(room(id), 8)), 60000);
	}

	static OneRoomScreen room (String id) {
		// Gives null until that table's screen is opened.
		return StartScreen.roomScreenMap.get(id);
	}

	/** The seat of that number, or the one where the player of that nickname sits. */
	static PlayerZone zone (OneRoomScreen room, Object seatOrName) {
		// Every child of grp_users is cast to PlayerZone. An Integer matches the seat number, a
		// String the nickname of a seated user; empty seats are skipped for names. No match gives
		// null.
		for (Actor a : ((Group)room.findActor("grp_users")).getChildren()) {
			PlayerZone zone = (PlayerZone)a;
			if (seatOrName.equals(zone.getPos()) || zone.getUser() != null && seatOrName.equals(zone.getUser().getNickName())) return zone;
		}
		return null;
	}

	static PlayerZone me (OneRoomScreen room) {
		return zone(room, Constent.selfInfo.getNickName());
	}

	static User user () {
		// The first server session's user is taken as this phone's player.
		return Launch.server.sessions.get(0).user;
	}

	/** Taps an empty seat and buys in with the panel's amount, once it shows the coins. */
	static Phone sit (Phone phone, OneRoomScreen room, int seat) {
		// The panel counts as loaded once it shows the account's coins. Buying in then waits for
		// both our seat and bot1's.
		phone.tap(() -> zone(room, seat).getDeskGroup()).until(() -> phone.texts().contains(user().score + ""), 30000);
		return phone.tap("btn_buyin").until(() -> me(room) != null && zone(room, "bot1") != null, 30000);
	}

	/** Waits for the player's turn, then taps the button. */
	static Phone act (Phone phone, OneRoomScreen room, String button) {
		return phone.until(() -> me(room).isTurn() && phone.tappable(button), 60000).tap(button);
	}

	/** Whether a shown label under the actor reads the text. */
	static boolean shows (Actor actor, String text) {
		return Phone.text(actor, text) != null;
	}

	static int chips (PlayerZone zone) {
		// Chips at the table, not the account's coins (User.score).
		return zone.getUser().getNowScore();
	}

	static String raiseText (Phone phone) {
		return ((MyTextButton)phone.stage().getRoot().findActor("btn_raise")).getLabel().getText().toString();
	}

	@Test
	public void joinsATableAndBuysIn () {
		Phone phone = join("1101");
		OneRoomScreen room = room("1101");
		for (int i = 0; i < 9; i++)
			assertTrue(zone(room, i).getUser() == null && zone(room, i).getDeskGroup().isVisible());
		long coins = user().score;
		phone.tap(() -> zone(room, 3).getDeskGroup()).until(() -> phone.texts().containsAll(Arrays.asList(coins + "", "400", "4000")), 30000);
		// A tap on plus or minus moves the amount by a tenth of the highest buy-in.
		assertEquals("800", RoomListTest.text(phone.tap("btn_buyin+").tap("btn_buyin+"), "txt_buyin6"));
		assertEquals("400", RoomListTest.text(phone.tap("btn_buyin-"), "txt_buyin6"));
		phone.tap("btn_buyin").until(() -> me(room) != null && shows(me(room), "400"), 30000);
		assertEquals(3, me(room).getPos());
		// A buy-in of 400 leaves the account 400 short.
		assertEquals(coins - 400, user().score);
		// Two at the table: this player and the bot.
		assertEquals(2, Launch.server.rooms.tables.get("1101").count());
	}

	@Test
	public void playsAHandToTheShowdownAndTheNextHand () {
		Phone phone = join("1101");
		Launch.server.rooms.botMove = 34;
		Launch.server.rooms.pause = 500;
		OneRoomScreen room = room("1101");
		sit(phone, room, 0);
		PlayerZone me = me(room), bot = zone(room, "bot1");
		// The bot deals and calls the big blind; we check, raise by two slider steps on the flop and check down.
		act(phone, room, "btn_see");
		phone.until(() -> me.isTurn() && phone.tappable("btn_jia"), 60000).tap("btn_jia").tap("btn_jia");
		assertEquals(Constent.__("raiseto") + "40", raiseText(phone));
		// A tap on a shortcut sets the raise: three big blinds, then two.
		assertEquals(Constent.__("raiseto") + "60", raiseText(phone.tap("btn_3b")));
		assertEquals(Constent.__("raiseto") + "40", raiseText(phone.tap("btn_2b")));
		// Each side has put 60 in the pot: 400 - 60 = 340 and 2000 - 60 = 1940, with 120 in the
		// pot, 2400 in all.
		phone.tap("btn_raise").until(() -> chips(me) == 340 && chips(bot) == 1940, 30000);
		act(phone, room, "btn_see");
		act(phone, room, "btn_see");
		Group board = room.findActor("grp_comcards");
		// Counts visible board cards named as a number and a suit letter; five means the river is
		// out.
		phone.until(() -> { int n = 0; for (Actor card : board.getChildren()) n += card.isVisible() && card.getName() != null && card.getName().matches("\\d+[shcd]") ? 1 : 0; return n == 5; }, 30000);
		String history = ((Label)room.findActor("txt_hismore")).getText().toString();
		// The history must list the flop's 3 cards, then the turn's 4 and the river's 5.
		assertTrue(history, history.matches("(?s).*FLOP \\*+\\[(\"\\w+\",){2}\"\\w+\"\\].*TURN \\*+\\[(\"\\w+\",){3}.*RIVER \\*+\\[(\"\\w+\",){4}.*"));
		// The pot of 120 goes to the better hand (or is shared).
		phone.until(() -> chips(me) + chips(bot) == 2400 && shows(me, Util.getStringForScore(chips(me))) && shows(bot, Util.getStringForScore(chips(bot))), 60000);
		// 460 is 340 plus the pot of 120, 340 a loss, 400 a split (340 + 60).
		assertTrue(chips(me) + "", new HashSet<Integer>(Arrays.asList(460, 340, 400)).contains(chips(me)));
		// The next hand: we deal, call the small blind, then go all-in when the bot checks the flop.
		act(phone, room, "btn_call");
		// The dealer and both blind markers must show once the second hand is under way.
		assertTrue(room.findActor("img_boss").isVisible() && room.findActor("img_damang").isVisible() && room.findActor("img_xiaomang").isVisible());
		phone.until(() -> me.isTurn() && phone.tappable("btn_jia"), 60000);
		// At most 60 steps; if the label never reads all-in, the wait below fails.
		for (int i = 0; i < 60 && !raiseText(phone).equals(Constent.__("allin")); i++)
			phone.tap("btn_jia");
		phone.tap("btn_raise").until(() -> chips(me) == 0 && shows(me, Constent.__("allin")), 30000);
	}

	@Test
	public void aBrandTableTakesAntesFromTheFirstHand () {
		Phone phone = RoomListTest.showsRows(RoomListTest.hall().tap("btn_pinpai"), "3101", "3102", "3103");
		join(phone, "3101");
		sit(phone, room("3101"), 0);
		Label history = room("3101").findActor("txt_hismore");
		phone.until(() -> history.getText().toString().contains(Constent.selfInfo.getNickName() + ": " + Constent.__("bet") + Constent.__("ante") + "2")
			&& history.getText().toString().contains("bot1: " + Constent.__("bet") + Constent.__("ante") + "2"), 30000);
	}

	@Test
	public void foldingAndTheAutoBoxes () {
		Phone phone = join("1101");
		Launch.server.rooms.botMove = 6;
		Launch.server.rooms.botTime = 3000;
		Launch.server.rooms.turnTime = 60000;
		Launch.server.rooms.pause = 500;
		OneRoomScreen room = room("1101");
		sit(phone, room, 0);
		PlayerZone me = me(room);
		// While the bot thinks, auto-call and check/fold are ticked: its raise is called with no tap (and
		// not folded to), and no buttons show until the flop comes.
		phone.tap("cb_autobet").tap("cb_qors").until(() -> phone.tappable("btn_qi")
			|| room.oneRoomData.getComCard() != null && room.oneRoomData.getComCard().length() == 3, 30000);
		assertFalse(phone.tappable("btn_qi"));
		// The pre-flop call took 40 of the 400 buy-in.
		assertEquals(360, chips(me));
		// We check and the bot has the turn; while it thinks, check/fold is ticked: its bet is folded to,
		// which ends our hand.
		act(phone, room, "btn_see").until(() -> zone(room, "bot1").isTurn(), 30000);
		phone.tap("cb_qors").until(() -> !room.oneRoomData.isGameStart() && Color.GRAY.equals(me.getCard0().getColor()), 30000);
		assertFalse(phone.tappable("btn_see") || phone.tappable("btn_call") || phone.tappable("cb_autobet"));
		// Next hand we act first and fold with the button.
		act(phone, room, "btn_qi");
		phone.until(() -> !room.oneRoomData.isGameStart() && Color.GRAY.equals(me.getCard0().getColor()), 30000);
		// Folding first loses only what was already posted: 360 to 350.
		assertEquals(350, chips(me));
	}

	@Test
	public void aSecondTableInItsOwnTab () {
		Phone phone = join("1101");
		Launch.server.rooms.botTime = 30000;
		OneRoomScreen first = room("1101");
		sit(phone, first, 0);
		// The list's row of the table we are at: it stays shown.
		phone.tap("btn_new").tap(() -> Phone.text(((StartScreen)phone.screen()).roomListWindow, "1101"))
			.until(() -> phone.texts().contains("您已在此房间"), 10000).frames(60);
		assertTrue(first.isVisible() && first.getX() == 0);
		phone.tap(() -> phone.text("1102"))
			.until(() -> room("1102") != null && room("1102").isVisible() && room("1102").getX() == 0 && !first.isVisible(), 30000);
		// The tabs stand in the order the tables were opened.
		assertEquals(Arrays.asList("1101", "1102"), Arrays.asList(StartScreen.buttonVector.get(0).getId(), StartScreen.buttonVector.get(1).getId()));
		// Back to the first tab: it is as it was, and the second keeps its own seats.
		phone.tap(() -> StartScreen.buttonMap.get("1101").getNoCheck()).until(() -> first.isVisible() && first.getX() == 0 && !room("1102").isVisible(), 10000);
		assertTrue(shows(me(first), Constent.selfInfo.getNickName()) && zone(first, "bot1") != null);
		assertTrue(me(room("1102")) == null && zone(room("1102"), 0).getDeskGroup().isVisible());
		phone.tap(() -> StartScreen.buttonMap.get("1102").getNoCheck()).until(() -> room("1102").isVisible() && room("1102").getX() == 0, 10000);
	}

	@Test
	public void ownSeatWithATooLargeAvatarThenTakenOff () {
		Phone phone = StartTest.loginScreen();
		Launch.server.accounts.create("p61", "secretp61").avatar = "big.png";
		// A 60 KB avatar on the server for p61.
		Launch.server.profiles.avatars.put("big.png", new byte[60 * 1024]);
		join(RoomListTest.showsRows(LoginTest.hall(LoginTest.login(phone, "p61", "secretp61")), "1101", "1102", "1103"), "1101");
		Launch.server.rooms.botTime = 30000;
		Launch.server.rooms.turnTime = 60000;
		OneRoomScreen room = room("1101");
		sit(phone, room, 0);
		// The avatar, larger than the app reads, ends its download: the seat keeps the default picture.
		phone.until(() -> me(room).getUser().getAvatarImg() != null, 10000);
		// Dealt in, the tab shows our cards; the server takes us off the table [17]: it shows the table's id again.
		OneButton tab = StartScreen.buttonMap.get("1101");
		phone.until(() -> tab.getCard0().isVisible(), 30000);
		// Message 17 carries our player id and the table id.
		Launch.server.sessions.get(0).send(17, room.oneRoomData.getMyself().getId(), "1101");
		phone.until(() -> tab.getTfId().isVisible() && !tab.getCard0().isVisible(), 10000);
	}

	@Test
	public void standsUpAndLeavesForTheHall () {
		Phone phone = join("1101");
		OneRoomScreen room = room("1101");
		long coins = user().score;
		sit(phone, room, 0);
		phone.until(() -> room.oneRoomData.isGameStart(), 30000);
		// Standing up must clear both our seat and bot1's, leaving seat 0 free.
		phone.tap("cb_shezhi").tap("btn_zhanqi").until(() -> me(room) == null && zone(room, "bot1") == null && zone(room, 0).getDeskGroup().isVisible(), 30000);
		assertEquals(0, Launch.server.rooms.tables.get("1101").count());
		// The account can only have lost from the hand played: at most the starting coins, and
		// less than 1000 under them.
		assertTrue(user().score > coins - 1000 && user().score <= coins);
		phone.tap("cb_shezhi").tap("btn_dating").until(() -> phone.screen() instanceof HallScreen && phone.tappable("btn_kuaisukaishi"), 30000);
		// Leaving for the hall must close every table screen.
		assertTrue(StartScreen.roomScreenMap.isEmpty());
	}

	@Test
	public void anotherPlayersInfo () throws Exception {
		Phone phone = RoomListTest.showsRows(RoomListTest.hall(), "1101", "1102", "1103");
		// The bot sits before we join; its record feeds the info panel's race list.
		RoomListTest.seatBots("1101", 1);
		Launch.server.records.of("bot1").put(new JSONObject().put("title", "SNG").put("raceId", "5001")
			.put("date", "2014-06-01").put("playerCount", 6).put("ranking", 2));
		join(phone, "1101").tap(() -> phone.text("bot1"));
		Group info = ((StartScreen)phone.screen()).userInfo;
		// The panel counts as shown once it is on the stage with the bot's name and its 1,000
		// chips.
		phone.until(() -> info.getStage() != null && shows(info, "bot1") && shows(info, "1,000"), 30000);
		phone.tap("btn_rankinfo").until(() -> shows(info, "SNG-5001") && shows(info, "2014-06-01"), 30000);
	}
}
