/*
 * Runs several poker tables side by side on one screen, each with a tab button and a room view
 * keyed by the room id found in the last element of most command arrays. Commands reach the
 * overridden handler methods, and most of them update that room's OneRoomData first and then tell
 * its OneRoomScreen to redraw. showRoom slides between room views and marks the matching tab,
 * initButton lays out the tab row, and jinRu and actionExitRoom add and remove tables. The room
 * maps, tab list and current room id are static, so every StartScreen instance and the static
 * showRoom share them. When the last table closes, the screen disposes itself and switches back to
 * the hall screen.
 */
package com.cyrotix.holdem.screen;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.actor.comwindow.RoomListWindow;
import com.cyrotix.holdem.actor.comwindow.UserInfo;
import com.cyrotix.holdem.actor.common.Loading;
import com.cyrotix.holdem.actor.room.Exit;
import com.cyrotix.holdem.actor.room.OneButton;
import com.cyrotix.holdem.actor.room.OneRoomScreen;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.constent.Setting;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.model.OneRoomData;
import com.cyrotix.holdem.model.RoomData;
import com.cyrotix.holdem.tool.LoadingComplete;
import com.cyrotix.holdem.tool.Task;
import com.cyrotix.holdem.tool.Util;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartScreen extends GameScreen<GameMain> {
	/**
	 * Holds the background image and every room view; showRoom slides the views across it.
	 */
	Group rooms;
	/**
	 * Row of tab buttons, one per open room; initButton positions the tabs, and the expand and
	 * collapse buttons slide this whole group.
	 */
	Group buttons;
	/**
	 * Repositioned whenever the tab layout changes, so it sits just past the add button, or at 0
	 * once four tabs are open.
	 */
	Group grp_di;
	public CheckBox cbSetting;
	public RoomData roomData;
	/**
	 * Id of the room whose view is on screen; showRoom reads the old value to choose the slide
	 * direction before overwriting it.
	 */
	public static String nowRoomId;

	/**
	 * Room views by room id, static so showRoom and changeStyle can reach them without an
	 * instance.
	 */
	public static Map<String, OneRoomScreen> roomScreenMap = new HashMap<String, OneRoomScreen>();
	public static Map<String, OneButton> buttonMap = new HashMap<String, OneButton>();
	/**
	 * Same tabs as buttonMap but in insertion order; the index gives each tab its x in initButton,
	 * and those positions decide the slide direction in showRoom.
	 */
	public static Vector<OneButton> buttonVector = new Vector<OneButton>();
	/**
	 * Filled from img_xinhao1 to img_xinhao4 in init.
	 */
	Image[] xinhaos = new Image[4];
	Label net;
	Label time;
	Label sim;
	Image dianliang;
	ImageButton zhankai, suojin, addNew;
	public GameMain game;
	public RoomListWindow roomListWindow;
	public UserInfo userInfo;
	/**
	 * Rooms whose turn came up while the shown room's data reported isSelf; actionTurn records
	 * them here instead of switching rooms.
	 */
	Vector<String> tipArray = new Vector<String>();
	/**
	 * Static so changeStyle can reach it without an instance; it stays null until init has run,
	 * and changeStyle tests for that before doing anything.
	 */
	public static Image roombg;
	/**
	 * Re-applies the background for the style chosen by Setting.bgstyle, using that style's first
	 * region, then asks every open room view and every tab to restyle itself.
	 */
	public static void changeStyle() {
		if(roombg != null) {
			roombg.setDrawable(new TextureRegionDrawable(Constent.stylesMap.get(Constent.styles[0][Setting.bgstyle]).get(0)));
			for (String key : roomScreenMap.keySet()) {
				OneRoomScreen screen = roomScreenMap.get(key);
				screen.changeStyle();
			}
			for(int i = 0; i < buttonVector.size(); i++) {
				OneButton button = buttonVector.elementAt(i);
				button.changeStyle();
			}
		}
	}

	CocoStudioUIEditor editor;

	Exit exit;

	/**
	 * Builds the layout from the room screen JSON with the room atlas list and adds it to the
	 * stage before init, which looks up that layout's named actors.
	 */
	public StartScreen(GameMain game) {
		super(game);
		this.game = game;
		editor = new CocoStudioUIEditor(
				Gdx.files.internal("data/Room/DzRoomScreen/DzRoomScreen.json"),
				null, null, null, Constent.roomScreenAtlasList);
		stage.addActor(editor.createGroup());
		init();
	}

	/**
	 * Set by the add button's click and consumed in render, so opening the room list waits until
	 * game.isReadCmd is true.
	 */
	boolean isHaveAdd = false;

	/**
	 * Looks up the layout's actors, adds the background for the current style to the rooms group,
	 * and wires the collapse, expand, add and settings buttons.
	 */
	private void init() {
		roomData = new RoomData();
		rooms = editor.findActor("grp_rooms");
		System.out.println(Constent.styles[0][Setting.bgstyle]);
		roombg = new Image(Constent.stylesMap.get(Constent.styles[0][Setting.bgstyle]).get(0));
		rooms.addActor(roombg);
		buttons = editor.findActor("grp_buttons");
		grp_di = editor.findActor("grp_di");
		cbSetting = editor.findActor("cb_shezhi");
		net = editor.findActor("txt_net");
		net.setText(Constent.net);
		time = editor.findActor("txt_time");
		sim = editor.findActor("txt_sim");
		dianliang = editor.findActor("img_dianliang");
		// The battery image is scaled horizontally by Constent.batteryPercent; render repeats this
		// every frame so it follows changes.
		dianliang.setScaleX(Constent.batteryPercent);
		zhankai = editor.findActor("btn_zhankai");
		suojin = editor.findActor("btn_suojin");
		addNew = editor.findActor("btn_new");
		exit = new Exit(editor, "grp_exit", this);
		for (int i = 0; i < xinhaos.length; i++) {
			xinhaos[i] = editor.findActor("img_xinhao" + (i + 1));
		}
		// Collapse slides the tab row left until the add button's right edge lands on the x looked
		// up under "zhuozishenkai", or its left edge once four or more tabs exist. Example: two
		// 100-wide tabs and a 100-wide add button put the add button at 206, so the row moves to
		// that x minus 306. The button then swaps for the expand one.
		suojin.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("缩进");
				if(buttonVector.size() < 4){
					buttons.addAction(Actions.moveTo(ActionsValues.__("zhuozishenkai", ActionsValues.moveToX, 95)-addNew.getX()-addNew.getWidth(), buttons.getY(), ActionsValues.__("zhuozishenkai", ActionsValues.moveToTime, 0.2f)));
				}else{
					buttons.addAction(Actions.moveTo(ActionsValues.__("zhuozishenkai", ActionsValues.moveToX, 95)-addNew.getX(), buttons.getY(), ActionsValues.__("zhuozishenkai", ActionsValues.moveToTime, 0.2f)));
				}
				zhankai.setVisible(true);
				suojin.setVisible(false);
				super.clicked(event, x, y);
			}
		});
		// Expand puts grp_di back where initButton would place it, then slides the tab row back to
		// the x looked up under "zhuozishenkai".
		zhankai.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("伸开");
				if(buttonVector.size() < 4){
					grp_di.setX(addNew.getX() + addNew.getWidth() + 150 - grp_di.getWidth());
				}else {
					grp_di.setX(0);
				}
				buttons.addAction(Actions.moveTo(ActionsValues.__("zhuozishenkai", ActionsValues.moveToX, 95), buttons.getY(), ActionsValues.__("zhuozishenkai", ActionsValues.moveToTime, 0.2f)));
				zhankai.setVisible(false);
				suojin.setVisible(true);
				super.clicked(event, x, y);
			}
		});
		// Only records the request; render calls addMore later, once the game is reading commands
		// again.
		addNew.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				isHaveAdd = true;
				super.clicked(event, x, y);
			}

		});
		// The checkbox state drives the exit panel: checked shows it and unchecked hides it.
		cbSetting.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (cbSetting.isChecked()) {
					exit.show();
				} else {
					exit.hide();
				}
				super.clicked(event, x, y);
			}
		});
	}

	/**
	 * Runs once loading completes. It closes the join info, reuses game.startScreen or builds a
	 * new one, hands it the join data, switches to it and turns command reading back on. The room
	 * can therefore be added to a different StartScreen from the one that received joinRoom.
	 */
	private void join(final JSONArray array) {
		completeLoading(new LoadingComplete() {

			@Override
			public void complete() {
				Constent.oneJoinInfo.close();
				if (game.startScreen == null) {
					game.startScreen = new StartScreen(game);
				}
				game.startScreen.jinRu(array);
				GAME.setScreen(game.startScreen);
				game.isReadCmd = true;
				hideLoading();
			}
		});
	}

	/**
	 * Shows only the first id that the room data map's iteration yields, and the flag skips the
	 * later keys. Which room appears depends on the map's order.
	 */
	private void showFirstRoom() {
		boolean isShowFirst = false;

		for (String key : roomData.roomDataMap.keySet()) {
			if (!isShowFirst) {
				isShowFirst = true;
				StartScreen.showRoom(key);
			}
		}
	}

	/**
	 * The parameter shadows the static field, so StartScreen.nowRoomId below still names the room
	 * being left. If the target is already current, views are placed without animation. Otherwise
	 * the old view slides out and the new one slides in from the opposite side. Example: with tabs
	 * at x 0 and 103, moving from the first to the second gives toRoomX 103 > nowRoomX 0, so the
	 * old view moves to -WIDTH while the new one starts at +WIDTH and moves to 0.
	 */
	public static void showRoom(String nowRoomId) {

		float nowRoomX = 0;
		float toRoomX = 0;
		for(int i = 0; i < buttonVector.size(); i++){
			if(buttonVector.elementAt(i).getId().equals(nowRoomId)){
				toRoomX = buttonVector.elementAt(i).getX();
			}
			if(buttonVector.elementAt(i).getId().equals(StartScreen.nowRoomId)){
				nowRoomX = buttonVector.elementAt(i).getX();
			}
		}
		// A view is matched to a room by comparing the text of its getZuoziNum with the id; any
		// view matching neither room is parked at -WIDTH.
		for (String key : roomScreenMap.keySet()) {
			OneRoomScreen screen = roomScreenMap.get(key);
			if (nowRoomId.equals(StartScreen.nowRoomId)) {
				screen.setX((screen.getZuoziNum() + "").equals(StartScreen.nowRoomId) ? 0
						: -Constent.WIDTH);
			} else {
				if ((screen.getZuoziNum() + "").equals(StartScreen.nowRoomId)) {
					screen.addAction(Actions.moveTo(toRoomX>nowRoomX?-Constent.WIDTH:Constent.WIDTH, 0,
							ActionsValues.__("changeroom",
									ActionsValues.moveToTime, 0.2f)));
				} else if ((screen.getZuoziNum() + "").equals(nowRoomId)) {
					screen.setVisible(true);
					screen.setX(toRoomX>nowRoomX?Constent.WIDTH:-Constent.WIDTH);
					screen.addAction(Actions.moveTo(0, 0, ActionsValues.__(
							"changeroom", ActionsValues.moveToTime, 0.2f)));
				} else {
					screen.setX(-Constent.WIDTH);
				}
			}
		}
		// Updated only after the loops above, which need the old value to find the outgoing view
		// and its tab.
		StartScreen.nowRoomId = nowRoomId;
		for (int i = 0; i < buttonVector.size(); i++) {
			OneButton button = buttonVector.elementAt(i);
			if (button.getId().equals(nowRoomId)) {
				button.showDesk();
			} else {
				button.hideDesk();
			}
		}
	}

	/**
	 * Removes the room named by the array's last element from the views, the data and the tabs. If
	 * no rooms remain, command reading stops, and a timer task created with 0.1f loads the hall
	 * assets, disposes this screen, clears game.startScreen and shows the hall. Otherwise the tab
	 * row is laid out again, the first remaining room is shown and the hall's room list is
	 * flushed.
	 */
	public void actionExitRoom(JSONArray array) {
		String delRoomId = array.optString(array.length() - 1);
		roomScreenMap.remove(delRoomId);
		roomData.roomDataMap.remove(delRoomId);
		OneButton button = buttonMap.get(delRoomId);
		if (button != null) {
			// The tab is disposed and detached before it leaves both collections, so initButton
			// below lays out only the remaining tabs.
			button.dispose();
			button.remove();
			buttonMap.remove(delRoomId);
			buttonVector.removeElement(button);
		}
		if (roomData.roomDataMap.entrySet().size() == 0) {
			game.isReadCmd = false;
			showLoading();
			timer.addTask(new Task(0.1f) {

				@Override
				public void doTask() {
					completeLoading(new LoadingComplete() {

						@Override
						public void complete() {
							// The whole screen is torn down before the hall appears, and
							// game.startScreen becomes null so that join builds a fresh instance
							// next time.
							StartScreen.this.dispose();
							System.gc();
							game.startScreen = null;
							Constent.initHallAtlasList();
							if(game.hallScreen == null){
								game.hallScreen = new HallScreen(game);
							}
							StartScreen.this.game.setScreen(StartScreen.this.game.hallScreen);
							hideLoading();
						}
					},Loading.LoadAssets.loadHall);
					super.doTask();
				}
			});
		} else {
			initButton();
			showFirstRoom();
			HallScreen.roomList.flush();
		}
	}

	public void actionHideCard(String id) {
		buttonMap.get(id).hideCard();
	}

	public void actionHideLeave(String race) {
		buttonMap.get(race).hideLeave();
	}

	public void actionHideTip(String race) {
		buttonMap.get(race).hideTip();
	}

	public void actionOut(String race) {
		buttonMap.get(race).showOut();
	}

	public void actionShowCard(String race, JSONArray jsonArray) {
		buttonMap.get(race).showCard(jsonArray);
	}

	// 显示id
	public void actionShowId(JSONArray array) {
		// Calls showId on the room's tab only when that room's isSelfId accepts the id at index 1
		// of the array.
		String race = array.optString(array.length() - 1);
		OneRoomData data = roomData.roomDataMap.get(race);
		if (data.isSelfId(array.optString(1))) {
			buttonMap.get(race).showId();
		}
	}

	/**
	 * After marking the tab, counts every tab whose isLeave is true. With three or more, the
	 * tishi6 tip appears, and it appears again on each later call while the count stays at that
	 * level.
	 */
	public void actionShowLeave(String race) {
		buttonMap.get(race).showLeave();
		int num = 0;
		for (String key : StartScreen.buttonMap.keySet()) {
			if (StartScreen.buttonMap.get(key).isLeave()) {
				num++;
			}
		}
		if (num >= 3) {
			showTishi(Constent.__("tishi6"));
		}
	}

	/**
	 * Clears the tab's tip, then shows it again if isSelfId accepts the id at index 1. If that
	 * room is not in leave state, it goes into tipArray when the shown room's data reports isSelf;
	 * otherwise the view switches straight to it.
	 */
	public void actionTurn(JSONArray array) {
		String race = array.optString(array.length() - 1);
		buttonMap.get(race).hideTip();
		OneRoomData data = roomData.roomDataMap.get(race);
		if(data != null) {
			if (data.isSelfId(array.optString(1))) {
				buttonMap.get(race).showTip();
				if (!data.isLeave()) {
					if (roomData.roomDataMap.get(StartScreen.nowRoomId).isSelf()) {
						tipArray.add(race);
					} else {
						StartScreen.showRoom(race);
					}
				}
			}
		}
	}

	/**
	 * With exactly four rooms, the add button is hidden. With four or fewer, the room list window
	 * is created once, shown, filled and added to the stage, and an array starting with 42 and the
	 * current room id is emitted. With more than four rooms nothing happens.
	 */
	public void addMore() {
		if (roomData.roomDataMap.entrySet().size() == 4) {
			addNew.setVisible(false);
		}
		if (roomData.roomDataMap.entrySet().size() <= 4) {
			if (roomListWindow == null) {
				roomListWindow = new RoomListWindow(StartScreen.this);
			}
			roomListWindow.show();
			roomListWindow.addList();
			stage.addActor(roomListWindow);
			GAME.emit("[42,\"" + nowRoomId + "\"]");
		}
	}

	/**
	 * Pattern shared by most handlers below: the base class sees the message first, then the room
	 * named by the last element updates its data and its view redraws. If either lookup yields
	 * null, the exception is caught and printed, and the message is dropped, possibly after the
	 * data was already changed.
	 */
	@Override
	public void addPlayer(JSONArray array) {
		super.addPlayer(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataAddPlayer(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionAddPlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void allin(JSONArray array) {
		super.allin(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataAllin(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionAllin();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void anteBet(JSONArray array) {
		super.anteBet(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataAnteBet(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionAnteBet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void bigblinds(JSONArray array) {
		super.bigblinds(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataBigBlinds(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionBigblinds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void boss(JSONArray array) {
		super.boss(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataBoss(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionBoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void call(JSONArray array) {
		super.call(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataCall(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cardtype(JSONArray array) {
		super.cardtype(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataCardType(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionCardType();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void check(JSONArray array) {
		super.check(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataCheck(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionCheck();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void comcard(JSONArray array) {
		super.comcard(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataComcard(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionComCard();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Disposes the stage, the layout, the optional windows and the exit panel, every room view in
	 * the static map and every tab, and clears the room data.
	 */
	@Override
	public void dispose() {
		super.dispose();
		stage.dispose();
		editor.dispose();
		if (roomListWindow != null) {
			roomListWindow.dispose();
		}
		if (userInfo != null) {
			userInfo.dispose();
		}
		if (exit != null) {
			exit.dispose();
		}
		for (String key : roomScreenMap.keySet()) {
			roomScreenMap.get(key).dispose();
		}
		roomData.roomDataMap.clear();
		for(int i = 0; i < buttonVector.size(); i++) {
			buttonVector.elementAt(i).dispose();
		}
	}

	@Override
	public void exitRoom(JSONArray array) {
		// The room view runs its exit handling while it is still in roomScreenMap; actionExitRoom
		// then removes it and may leave for the hall.
		super.exitRoom(array);
		try {
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionExitRoom();
			actionExitRoom(array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for an id with no view, and the handlers turn that into a caught exception.
	 */
	public OneRoomScreen findRoomScreenForId(String roomId) {
		return roomScreenMap.get(roomId);
	}

	@Override
	public void foamTime(JSONArray array) {
		super.startTime(array);
		try {
			for (String key : roomData.roomDataMap.keySet()) {
				OneRoomData data = roomData.roomDataMap.get(key);
				if (data.getRaceNum().equals(
						array.optString(array.length() - 1))) {
					data.dataFoamTime(array);
					findRoomScreenForId(data.getZuoziNum() + "")
							.actionFoamTime();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void fold(JSONArray array) {
		super.fold(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataFold(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionFold();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void gameState(JSONArray array) {
		super.gameState(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataGameState(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionGameState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void gameover(JSONArray array) {
		super.gameover(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataGameOver(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionGameOver();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getJoins(JSONArray array) {
		super.getJoins(array);
		try {
			findRoomScreenForId(nowRoomId).getJoins(array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getbuyscore(JSONArray array) {
		super.getbuyscore(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataGetBuyScore(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionGetBuyscore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getgl(JSONArray array) {
		super.getgl(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataGl(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionGl();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getpl(JSONArray array) {
		super.getpl(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataPl(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionPl();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places tab i at x = i × (width + 3) and the add button right after the last tab. While fewer
	 * than four tabs exist, grp_di goes 150 past the add button's right edge, minus its own width.
	 * Example: two tabs and an add button, each 100 wide, put the tabs at 0 and 103, the add
	 * button at 206 and grp_di's right edge at 456. The final move has no duration, so the row
	 * snaps to the expanded position.
	 */
	public void initButton() {
		for (int i = 0; i < buttonVector.size(); i++) {
			buttonVector.elementAt(i).setPosition(
					i * (buttonVector.elementAt(i).getWidth() + 3), 0);
			buttons.addActor(buttonVector.elementAt(i));
		}
		addNew.setX(buttonVector.size() * (addNew.getWidth() + 3));
		if (buttonVector.size() < 4) {
			grp_di.setX(addNew.getX() + addNew.getWidth() + 150 - grp_di.getWidth());
			addNew.setVisible(true);
		}else{
			grp_di.setX(0);
			addNew.setVisible(false);
		}
		buttons.addAction(Actions.moveTo(
				ActionsValues.__("zhuozishenkai", ActionsValues.moveToX, 95),
				buttons.getY()));
	}

	/**
	 * Stores the join data, reads the room id from key "r" of the object at index 4, and creates
	 * that room's tab and view. Because nowRoomId is set before showRoom, showRoom takes its
	 * no-animation path: it puts the new view at 0 and the others at -WIDTH.
	 */
	public void jinRu(JSONArray array) {
		roomData.put(array);
		JSONObject obj = array.optJSONObject(4);
		String race = obj.optString("r");
		OneButton button = new OneButton(race,
				roomData.findRoomDataForId(race).getFirstType());
		buttons.addActor(button);
		buttonMap.put(race, button);
		buttonVector.add(button);
		nowRoomId = race;
		initButton();
		button.showDesk();
		OneRoomScreen screen = new OneRoomScreen(StartScreen.this);
		rooms.addActor(screen);
		roomScreenMap.put(race, screen);
		StartScreen.showRoom(nowRoomId);
		HallScreen.roomList.initPlayingList();
	}

	@Override
	public void jjresult(JSONArray array) {
		super.jjresult(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataJJresult(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionJJresult();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void joinJJInfo(JSONArray array) {
		super.joinJJInfo(array);
		try {
			findRoomScreenForId(nowRoomId).joinJJInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void joinRoom(JSONArray array) {
		game.isReadCmd = false;
		showLoading();
		try {
			Log.d("执行", "进入房间");
			switch (array.getInt(1)) {
			case 0:
				hideLoading();
				game.isReadCmd = true;
				showTishi("金币不足，请充值");
				break;
			case 1:
				join(array);
				break;
			case 2:
				hideLoading();
				game.isReadCmd = true;
				showTishi("金币与场次不符，请进入更高级场");
				break;
			case 3:
				showLoading();
				join(array);
				break;
			case 4:

				showLoading();
				join(array);
				showTishi("重新回到比赛！");
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pot(JSONArray array) {
		super.pot(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataPot(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionPot();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putcard(JSONArray array) {
		super.putcard(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataPutCard(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionPutCard();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void raceinfo(JSONArray array) {
		super.raceinfo(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataRaceInfo(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionRaceinfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void racestep(JSONArray array) {
		super.racestep(array);
		try {
			for (String key : roomData.roomDataMap.keySet()) {
				OneRoomData data = roomData.roomDataMap.get(key);
				if (data.getRaceNum().equals(
						array.optString(array.length() - 1))) {
					data.dataRaceStep(array);
					findRoomScreenForId(data.getZuoziNum() + "")
							.actionRacestep();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void raise(JSONArray array) {
		super.raise(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataRaise(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionRaise();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void removePlayer(JSONArray array) {
		super.removePlayer(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataRemovePlayer(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionRemovePlayer();
			actionShowId(array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		Util.getCurrentTime(time, sim);
		dianliang.setScaleX(Constent.batteryPercent);
		if (isHaveAdd && game.isReadCmd) {
			isHaveAdd = false;
			addMore();
		}
	}

	@Override
	public void sit(JSONArray array) {
		super.sit(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataSit(array);
			findRoomScreenForId(array.optString(array.length() - 1)).actionSit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void smallblinds(JSONArray array) {
		super.smallblinds(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataSmallblinds(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionSmallblinds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startTime(JSONArray array) {
		super.startTime(array);
		try {
			for (String key : roomData.roomDataMap.keySet()) {
				OneRoomData data = roomData.roomDataMap.get(key);
				if (data.getRaceNum().equals(
						array.optString(array.length() - 1))) {
					data.dataStartTime(array);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void timeout(JSONArray array) {
		super.timeout(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataTimeOut(array);
			findRoomScreenForId(array.optString(array.length() - 1))
					.actionTimeOut(array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void turn(JSONArray array) {
		super.turn(array);
		try {
			if (roomData.findRoomDataForId(array.optString(array.length() - 1)) != null) {
				roomData.findRoomDataForId(array.optString(array.length() - 1))
						.dataTurn(array);
				findRoomScreenForId(array.optString(array.length() - 1))
						.actionTurn();
				actionTurn(array);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void up(JSONArray array) {
		super.up(array);
		try {
			roomData.findRoomDataForId(array.optString(array.length() - 1))
					.dataUp(array);
			findRoomScreenForId(array.optString(array.length() - 1)).actionUp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
