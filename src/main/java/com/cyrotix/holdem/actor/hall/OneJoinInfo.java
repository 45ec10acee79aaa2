/*
 * Shows the details popup for one tournament race, built from a CocoStudio layout with three tabs
 * (info, jiegou and xuanshou) switched by showOneGrouop. Per-race data is cached in races, keyed
 * by race id. initInfo, initAllPlayer, initScoreInfo and initBlinds store incoming JSON into that
 * cache and redraw only when the id matches nowRaceInfo or none is selected. setId must pick
 * nowRaceInfo before the group first acts, because act calls flushData once per opening and runs a
 * one-second clock. Button clicks send bracketed messages through game.emit, and close() also
 * sends one.
 */
package com.cyrotix.holdem.actor.hall;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.model.RaceInfo;
import com.cyrotix.holdem.model.TipEvent;
import com.cyrotix.holdem.screen.GameScreen;
import com.cyrotix.holdem.tool.Util;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MyScrollPane;
import com.cyrotix.holdem.ui.common.MyTextButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneJoinInfo extends Group implements Disposable {
	/**
	 * Shared by every instance and loaded only by the first constructor that finds it null;
	 * dispose() does not release it.
	 */
	public static TextureAtlas atlas;
	CocoStudioUIEditor editor;
	GameMain game;
	MyTextButton btnInfo, btnJiegou, btnXuanzhou, btnJoin1, btnJoin2, btnJoin3, btnSee;
	ImageButton btnClose;
	Group grp_start, grp_nostart;
	Group grpInfo, grpJiegou, grpXuanshou;
	Group infoPaneG, jiegouPaneG, xuanshouPane1G, xuanshouPane2G;
	Label title1, title2, startTime, bisaiTime, nowBlinds, nextBlinds, cansaijine, qishichouma, joinNums, zuida, zuixiao,
			pingjun, weizhi, zongrenshu, shengmangshijian, xiuxishijian, daojishi, renshuxianzhi, renshu;
	MyScrollPane infoPane, jiegouPane, xuanshouPane1, xuanshouPane2;
	Image yingzhang1, yingzhang2;
	/**
	 * Indexed by the join button state 0, 1 or 2 in setBtnState; any other state hides the join
	 * buttons instead of labelling them.
	 */
	String btnTexts[] = { "报名参赛", "取消报名", "进入比赛" };
	/**
	 * Number of blind levels from the last initJiegouPane call; initBlinds uses it to cap the next
	 * level shown.
	 */
	int blindsLevels = 0;

	public OneJoinInfo(GameMain game) {
		this.game = game;
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/Hall/DzJJJoin/DzJJJoin.json"), null, null, null,
				Constent.roomListAtlasList);
		Group outGroup = editor.createGroup();
		setSize(outGroup.getWidth(), outGroup.getHeight());

		addActor(outGroup);
		// init() has to run before addListener(), because the listeners attach to the actors
		// init() looks up in the layout.
		init();

		addListener();
		if (atlas == null) {
			atlas = new TextureAtlas(Gdx.files.internal("data/Hall/JJOneDesk/pack"));
		}
	}

	/**
	 * Wires the close button, the three tab buttons, the watch button and the shared join
	 * listener.
	 */
	private void addListener() {
		btnClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				close();
				super.clicked(event, x, y);
			}
		});
		btnInfo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showOneGrouop(btnInfo, grpInfo);
				super.clicked(event, x, y);
			}
		});
		btnJiegou.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showOneGrouop(btnJiegou, grpJiegou);
				super.clicked(event, x, y);
			}
		});
		btnXuanzhou.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showOneGrouop(btnXuanzhou, grpXuanshou);
				super.clicked(event, x, y);
			}
		});
		btnSee.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The name of xuanshouPane2G holds the table id set by initOneDeskPlayer, so the
				// watch message carries the table currently listed plus the race id.
				game.emit("[54," + xuanshouPane2G.getName() + "," + nowRaceInfo.getRaceId() + "]");
				close();
				super.clicked(event, x, y);
			}
		});
		// All three join buttons, one per tab, share one listener so they behave the same
		// whichever tab is open.
		btnJoin1.addListener(listener);
		btnJoin2.addListener(listener);
		btnJoin3.addListener(listener);
	}

	/**
	 * Branches on the cached button state. State 0 sends 48 and switches to 1 at once, showing the
	 * stamps. State 1 asks for confirmation before sending 52 and returning to 0. Any other state
	 * sends 48 and closes the popup.
	 */
	ClickListener listener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if (nowRaceInfo.getBtnState() == 0) {
				game.emit("[48,502," + nowRaceInfo.getRaceId() + "]");
				setBtnState(1);
				isShowYingZhang(true);
			} else if (nowRaceInfo.getBtnState() == 1) {
				((GameScreen) game.getScreen()).showTip("确定要取消比赛么", new TipEvent() {
					@Override
					public void queding() {
						game.emit("[52," + nowRaceInfo.getRaceId() + "]");
						setBtnState(0);
						isShowYingZhang(false);
					}
				}, null, true, false);
			} else {
				game.emit("[48,502," + nowRaceInfo.getRaceId() + "]");
				close();
			}
		}
	};

	private void init() {
		btnInfo = editor.findActor("btn_bisaixinxi");
		btnJiegou = editor.findActor("btn_saishijiegou");
		btnXuanzhou = editor.findActor("btn_xuanshouxinxi");
		btnClose = editor.findActor("btn_close");
		grpInfo = editor.findActor("grp_bisaixinxi");
		grpJiegou = editor.findActor("grp_saishijiegou");
		grpXuanshou = editor.findActor("grp_xuanshouxinxi");
		// Each tab's fields are looked up separately; the scroll pane contents are filled later
		// from race data.
		initInfo();
		initJiegou();
		initXuanshou();
	}

	private void initInfo() {
		grp_start = editor.findActor("grp_start");
		grp_nostart = editor.findActor("grp_nostart");
		infoPane = editor.findActor("sl_qianquan");
		infoPaneG = new Group();
		btnJoin1 = editor.findActor("btn_baoming1");
		nowBlinds = editor.findActor("txt_dangqianmangzhu");
		nextBlinds = editor.findActor("txt_xiagemangzhu");
		cansaijine = editor.findActor("txt_cansaijine_0");
		qishichouma = editor.findActor("txt_qishichouma_0");
		yingzhang1 = editor.findActor("img_yingzhang1");
		yingzhang2 = editor.findActor("img_yingzhang2");
		startTime = editor.findActor("txt_kaishishijian");
		bisaiTime = editor.findActor("txt_bisaishijian");
		daojishi = editor.findActor("txt_daojishi");
		joinNums = editor.findActor("txt_baomingnums");
		zuida = editor.findActor("txt_zuida_0");
		zuixiao = editor.findActor("txt_zuixiao_0");
		pingjun = editor.findActor("txt_pingjun_0");
		weizhi = editor.findActor("txt_weizhi");
		zongrenshu = editor.findActor("txt_renshu");
		shengmangshijian = editor.findActor("txt_shengmangshijian");
		xiuxishijian = editor.findActor("txt_xiuxishijian");
	}

	/**
	 * awards holds two parallel arrays, index 0 for medals and index 1 for coins; the longer one
	 * decides how many rank rows are built.
	 */
	private void initInfoPane(JSONArray awards) {
		JSONArray jbs = null, jjs = null, xData = null;
		try {
			jbs = awards.getJSONArray(0);
			jjs = awards.getJSONArray(1);
			xData = jbs.length() > jjs.length() ? jbs : jjs;
			// Old rows are disposed before clear(), which assumes every child of the pane group is
			// a OneList.
			for (Actor a : infoPaneG.getChildren()) {
				((OneList) a).dispose();
			}
			infoPaneG.clear();
			infoPaneG.setHeight(0);
			// Fewer than 6 rows are stacked from slot 5 downward, e.g. 3 rows get Y = 5h, 4h, 3h.
			// Longer lists are stacked from slot length−1 down to 0, so the first rank sits on
			// top.
			if (xData.length() < 6) {
				for (int i = 0; i < xData.length(); i++) {
					String jiangpin = "";
					// optInt returns 0 past the end of the shorter array, so the missing part is
					// skipped. With medals [10] and coins [0, 500], rank 1 shows only medals and
					// rank 2 only coins.
					if (jbs.optInt(i) != 0 && jbs.optString(i) != "") {
						jiangpin += jbs.optInt(i) + "奖牌";
					}
					if (jjs.optInt(i) != 0 && jjs.optString(i) != "") {
						jiangpin += jjs.optInt(i) + "金币";
					}
					OneList infoList = new OneList(1, "第" + (i + 1) + "名", jiangpin, "", "");
					infoList.isShowDi(i + 1);
					infoList.setY((5 - i) * infoList.getHeight());
					infoPaneG.addActor(infoList);
					infoPaneG.setHeight(infoPaneG.getHeight() + infoList.getHeight());
				}
			} else {
				for (int i = 0; i < xData.length(); i++) {
					String jiangpin = "";
					if (jbs.optInt(i) != 0 && jbs.optString(i) != "") {
						jiangpin += jbs.optInt(i) + "奖牌";
					}
					if (jjs.optInt(i) != 0 && jjs.optString(i) != "") {
						jiangpin += jjs.optInt(i) + "金币";
					}
					OneList infoList = new OneList(1, "第" + (i + 1) + "名", jiangpin, "", "");
					infoList.isShowDi(i + 1);
					infoList.setY((xData.length() - 1 - i) * infoList.getHeight());
					infoPaneG.addActor(infoList);
					infoPaneG.setHeight(infoPaneG.getHeight() + infoList.getHeight());
				}
			}

			// After refilling, the pane is reset to scroll position 0 with smooth scrolling off,
			// so the new list appears without an animated jump.
			infoPane.setWidget(infoPaneG);
			infoPane.setScrollY(0);
			infoPane.setSmoothScrolling(false);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void initJiegou() {
		jiegouPane = editor.findActor("sl_jiegou");
		jiegouPaneG = new Group();
		btnJoin2 = editor.findActor("btn_baoming2");
		title1 = editor.findActor("txt_baodiying");
		title2 = editor.findActor("txt_baodijiangpin");
		renshuxianzhi = editor.findActor("txt_renshuxianzhi_0");
		renshu = editor.findActor("txt_meizhuowanjiashu_0");
	}

	/**
	 * Each entry is [bigBlind, text]. The small blind is shown as bigBlind/2 with integer
	 * division, e.g. 300 gives "150/300" and 25 gives "12/25". Rows are stacked top-down by Y =
	 * (n−1−i)·h.
	 */
	private void initJiegouPane(JSONArray xBlines) {
		blindsLevels = xBlines.length();
		for (Actor a : jiegouPaneG.getChildren()) {
			((OneList) a).dispose();
		}
		jiegouPaneG.clear();
		jiegouPaneG.setHeight(0);
		for (int i = 0; i < xBlines.length(); i++) {
			JSONArray oneBlind = xBlines.optJSONArray(i);
			int num = oneBlind.optInt(0);// 大盲
			OneList infoList = new OneList(2, (i + 1) + "", num / 2 + "/" + num, oneBlind.optString(1), "");
			infoList.isShowDi(i + 1);
			infoList.setY((xBlines.length() - 1 - i) * infoList.getHeight());
			jiegouPaneG.addActor(infoList);
			jiegouPaneG.setHeight(jiegouPaneG.getHeight() + infoList.getHeight());
		}
		jiegouPane.setWidget(jiegouPaneG);
		jiegouPane.setScrollY(0);
		jiegouPane.setSmoothScrolling(false);
	}

	private void initXuanshou() {
		xuanshouPane1 = editor.findActor("sl_saishi");
		xuanshouPane1G = new Group();
		xuanshouPane2 = editor.findActor("sl_zhuozi");
		xuanshouPane2G = new Group();
		btnJoin3 = editor.findActor("btn_baoming3");
		btnSee = editor.findActor("btn_guankan");
		img_sortLine = editor.findActor("img_line");
		img_sortArrow = editor.findActor("img_arrow");
		// Centring the origin lets rotateTo(180) in setSortWz flip the arrow in place instead of
		// swinging it about a corner.
		img_sortArrow.setOrigin(img_sortArrow.getWidth() / 2, img_sortArrow.getHeight() / 2);
		sortLabs[0] = editor.findActor("txt_paiming");
		sortLabs[1] = editor.findActor("txt_wanjia");
		sortLabs[2] = editor.findActor("txt_guoji");
		sortLabs[3] = editor.findActor("txt_chouma");
		sortLabs[4] = editor.findActor("txt_paizhuo");
		for (int i = 0; i < sortLabs.length; i++) {
			final int i2 = i;
			sortLabs[i2].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// setSortWz and sortAllPlayer read the click count before it is incremented.
					// The first click on a column therefore sorts ascending with the arrow at 0,
					// and the next click sorts descending with the arrow at 180. Counters of the
					// other columns are zeroed, so switching columns starts ascending again.
					nowSort = i2;
					setSortWz(i2);
					sortAllPlayer(i2);
					for (int j = 0; j < sortNums.length; j++) {
						sortNums[j] = j == i2 ? sortNums[j] : 0;
					}
					sortNums[i2]++;
					super.clicked(event, x, y);
				}
			});
		}
	}

	/**
	 * Unchecks and hides all three tabs first, so exactly the requested tab ends up checked and
	 * visible.
	 */
	final void showOneGrouop(MyTextButton btn, Group grp) {
		btnInfo.setChecked(false);
		btnJiegou.setChecked(false);
		btnXuanzhou.setChecked(false);
		grpInfo.setVisible(false);
		grpJiegou.setVisible(false);
		grpXuanshou.setVisible(false);
		btn.setChecked(true);
		grp.setVisible(true);
	}

	/**
	 * Accumulates frame time for the once-per-second clock in act; the remainder above one second
	 * is dropped on reset.
	 */
	float stateTime = 0;

	/**
	 * Rows of the full player list in their current display order; sortAllPlayer reorders it and
	 * initOneDeskPlayer filters it by table id.
	 */
	ArrayList<OneList> rooms = new ArrayList<OneList>();

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
		// Once a second, a started race counts elapsed time up, and xiuxishijian shows 55 minus
		// Util.getMinForInt of that time. A race not yet started counts its remaining time down,
		// stopping at 0.
		if (stateTime >= 1) {
			stateTime = 0;
			if (nowRaceInfo.isStart()) {
				nowRaceInfo.setTime(nowRaceInfo.getTime() + 1);
				bisaiTime.setText(Util.getTimeForInt(nowRaceInfo.getTime()));
				xiuxishijian.setText((55 - Util.getMinForInt(nowRaceInfo.getTime())) + "");
			} else if (nowRaceInfo.getTime() > 0) {
				nowRaceInfo.setTime(nowRaceInfo.getTime() - 1);
				daojishi.setText(Util.getTimeForInt(nowRaceInfo.getTime()));
			}
		}

		// Runs flushData on the first act after opening; close() clears isInit, so each reopening
		// refreshes once. nowRaceInfo must already be set by setId.
		if (!isInit) {
			isInit = true;

			flushData(nowRaceInfo);
		}
	}

	boolean isInit = false;

	/**
	 * Removes the popup and, when a race is selected, sends 50 with the quoted race id and 0.
	 */
	public void close() {
		isInit = false;
		remove();
		if (nowRaceInfo != null) {
			game.emit("[50,\"" + nowRaceInfo.getRaceId() + "\",0]");
		}
	}

	// 根据sort对所有玩家排序
	final void sortAllPlayer(int sort) {
		// Bubble sort on column sort of each row's getSorts(): ascending when the click count is
		// even, descending when odd. The strict comparisons keep rows with equal keys in their
		// existing order.
		if (sortNums[sort] % 2 == 0) {
			for (int i = 0; i < rooms.size(); i++) {
				for (int j = 0; j < rooms.size() - i - 1; j++) {
					if (rooms.get(j + 1).getSorts()[sort] < rooms.get(j).getSorts()[sort]) {
						OneList tempList = rooms.get(j + 1);
						rooms.set(j + 1, rooms.get(j));
						rooms.set(j, tempList);
					}
				}
			}
		} else {
			for (int i = 0; i < rooms.size(); i++) {
				for (int j = 0; j < rooms.size() - i - 1; j++) {
					if (rooms.get(j + 1).getSorts()[sort] > rooms.get(j).getSorts()[sort]) {
						OneList tempList = rooms.get(j + 1);
						rooms.set(j + 1, rooms.get(j));
						rooms.set(j, tempList);
					}
				}
			}
		}
		for (int i = 0; i < rooms.size(); i++) {
			// Fewer than 7 rows are anchored at slot 6 downward, e.g. 3 rows get slots 6, 5 and 4.
			// Otherwise 10 rows get slots 9 down to 0.
			int indexY = rooms.size() < 7 ? 6 - i : rooms.size() - i - 1;
			rooms.get(i).isShowDi(i + 1);
			rooms.get(i).setY(rooms.get(i).getHeight() * indexY);
		}
	}

	public void flushData(RaceInfo raceInfo) {
		setStart(raceInfo.isStart());
		setBtnState(raceInfo.getBtnState());
		// Panes are rebuilt only when setId flagged a different or new race. An exception in one
		// init call skips the remaining calls, because all four share one try block.
		if (isChange) {
			try {
				initInfo(raceInfo.getRaceInfoObj(), raceInfo.getRaceId());
				initAllPlayer(raceInfo.getUserArray(), raceInfo.getRaceId());
				initScoreInfo(raceInfo.getScoreObj(), raceInfo.getRaceId());
				initBlinds(raceInfo.getBliendArray(), raceInfo.getRaceId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// For a race the user plays in, this clears the spectator text that initScoreInfo writes
		// for a negative ranking.
		if (raceInfo.isMyPlay() && weizhi.getText().toString().equals("旁观")) {
			weizhi.setText("");
		}
		isShowYingZhang(raceInfo.isJoin());
	}

	// 指定赛程
	public HashMap<String, RaceInfo> races = new HashMap<String, RaceInfo>();

	public void initInfo(JSONObject raceInfo, String raceId) {
		if (races.get(raceId) == null) {
			RaceInfo r = new RaceInfo(raceId);
			races.put(raceId, r);
			r.setRaceInfoObj(raceInfo);
		} else {
			races.get(raceId).setRaceInfoObj(raceInfo);
		}
		// Start flag and time are cached even for races not on screen, so act's clock starts from
		// the latest values when that race is selected.
		races.get(raceId).setStart(raceInfo.optBoolean("start"));
		races.get(raceId).setTime(raceInfo.optInt("timeDif"));

		if (nowRaceInfo != null && !nowRaceInfo.getRaceId().equals(raceId)) {
			return;
		}
		initInfoPane(raceInfo.optJSONArray("awards"));
		initJiegouPane(raceInfo.optJSONArray("blinds"));
		isShowJoin();
		title1.setText(raceInfo.optString("title"));
		// title1 gets its new text first, so title2 is placed right after the updated preferred
		// width of title1.
		title2.setX(title1.getX() + title1.getPrefWidth());
		title2.setText("(" + raceId + ")");
		startTime.setText(raceInfo.optString("startTime"));
		String buyIn = raceInfo.optString("buyIn");
		// 报名费在"+"之前
		int fee = Integer.parseInt(buyIn.substring(0, buyIn.indexOf("+")));
		cansaijine.setText(fee == 0 ? "免费" : buyIn);
		qishichouma.setText(raceInfo.optString("startChips"));
		// maxPlayer −1 displays no upper limit. initAllPlayer later parses this label, so the
		// format must stay in step with it.
		renshuxianzhi.setText("下限:" + raceInfo.optInt("minPlayer") + "       上限:"
				+ (raceInfo.optInt("maxPlayer") == -1 ? "无" : "" + raceInfo.optInt("maxPlayer")));
		renshu.setText(raceInfo.optString("tableCount"));
		((GameScreen) game.getScreen()).hideWaiting();
		setStart(races.get(raceId).isStart());
	}

	public void initAllPlayer(JSONArray xUsers, String raceId) {
		if (races.get(raceId) == null) {
			RaceInfo r = new RaceInfo(raceId);
			races.put(raceId, r);
			r.setUserArray(xUsers);
		} else {
			races.get(raceId).setUserArray(xUsers);
		}
		if (nowRaceInfo != null && !nowRaceInfo.getRaceId().equals(raceId)) {
			return;
		}
		for (Actor a : xuanshouPane2G.getChildren()) {
			((OneList) a).dispose();
		}
		xuanshouPane2G.clear();
		xuanshouPane2G.setHeight(0);
		// Clearing the name makes the next initOneDeskPlayer rebuild its table list even for the
		// same table id.
		xuanshouPane2G.setName("");
		zongrenshu.setText("/" + xUsers.length());
		// Reads the maximum back from the label initInfo wrote, taking the text after "上限:". "下限:2
		// 上限:9" with 5 users shows "5/9"; with no limit only "5" is shown.
		String xianzhi = renshuxianzhi.getText().toString();
		xianzhi = xianzhi.indexOf("无") != -1 ? "" : "/"
				+ xianzhi.substring(xianzhi.indexOf("上限:") + 3, xianzhi.length());
		joinNums.setText(xUsers.length() + xianzhi);
		for (Actor a : xuanshouPane1G.getChildren()) {
			((OneList) a).dispose();
		}
		xuanshouPane1G.clear();
		xuanshouPane1G.setHeight(0);
		rooms.clear();

		for (int i = 0; i < xUsers.length(); i++) {
			int indexY = xUsers.length() < 7 ? 6 - i : xUsers.length() - i - 1;
			JSONObject o = xUsers.optJSONObject(i);
			// Non-positive chips or table numbers are passed to OneList as "-1".
			String chips = "-1";
			if (o.optInt("chips") > 0) {
				chips = o.optString("chips");
			}
			String tableNum = "-1";
			if (o.optInt("tableNum") > 0) {
				tableNum = o.optString("tableNum");
			}
			OneList infoList = new OneList(3, (i + 1) + "", o.optString("name"), chips, tableNum);
			// The table id becomes the row id that initOneDeskPlayer matches against.
			infoList.setId(o.optString("tableId"));
			infoList.isShowDi(i + 1);
			infoList.setY(indexY * infoList.getHeight());
			rooms.add(infoList);
			xuanshouPane1G.addActor(infoList);
			xuanshouPane1G.setHeight(xuanshouPane1G.getHeight() + infoList.getHeight());
		}
		xuanshouPane1.setWidget(xuanshouPane1G);
		xuanshouPane1.setScrollY(0);
		xuanshouPane1.setSmoothScrolling(false);
		// Counters are reset so the column last chosen is reapplied in ascending order to the new
		// list.
		for (int i = 0; i < sortNums.length; i++) {
			sortNums[i] = 0;
		}
		setSortWz(nowSort);
		sortAllPlayer(nowSort);
		btnSee.setVisible(false);
	}

	Image img_sortLine, img_sortArrow;
	// 0排名 1玩家 2国籍 3码数 4排桌
	int[] sortNums = new int[5];
	Label[] sortLabs = new Label[5];
	int nowSort = 0;

	/**
	 * Moves the underline under the chosen header label and puts the arrow at the label's right
	 * edge, rotated 0 for an even count and 180 for an odd one.
	 */
	final void setSortWz(int sort) {
		boolean shang = sortNums[sort] % 2 == 0;
		img_sortLine.setWidth(sortLabs[sort].getWidth());
		img_sortLine.setX(sortLabs[sort].getX());
		img_sortArrow.setX(sortLabs[sort].getX() + sortLabs[sort].getWidth() - img_sortArrow.getWidth());
		img_sortArrow.addAction(Actions.rotateTo(shang ? 0 : 180));
	}

	boolean isChange = true;

	public RaceInfo nowRaceInfo;

	/**
	 * isChange is false only when the cached race is the one shown last, so flushData keeps its
	 * panes; another race, or one seen for the first time, triggers the full init.
	 */
	public void setId(String raceId) {
		if (races.get(raceId) != null) {
			if (nowRaceInfo != null && nowRaceInfo.getRaceId().equals(raceId)) {
				isChange = false;
			} else {
				isChange = true;
			}
			nowRaceInfo = races.get(raceId);
		} else {
			isChange = true;
			RaceInfo r = new RaceInfo(raceId);
			races.put(raceId, r);
			r.setRaceId(raceId);
			nowRaceInfo = r;
		}
		// Every call resets the view to the info tab, whichever race is selected.
		showOneGrouop(btnInfo, grpInfo);
	}

	public void setStart(boolean start) {
		grp_start.setVisible(start);
		grp_nostart.setVisible(!start);
	}

	/**
	 * Join buttons show only before the race starts. The blind labels then get fixed starting
	 * texts, which initBlinds replaces only for started races.
	 */
	private void isShowJoin() {

		btnJoin1.setVisible(!nowRaceInfo.isStart());
		btnJoin2.setVisible(!nowRaceInfo.isStart());
		btnJoin3.setVisible(!nowRaceInfo.isStart());
		btnSee.setVisible(false);
		if (!nowRaceInfo.isStart()) {
			nowBlinds.setText("初始盲注级别:Lv1   100/200");
			nextBlinds.setText("下个盲注级别:Lv2   200/400");
		}
	}

	// 显示赢章
	final void isShowYingZhang(boolean flag) {
		yingzhang1.setVisible(flag);
		yingzhang2.setVisible(flag);
		// yingzhang1 first takes a scale and alpha looked up through ActionsValues, then scales
		// back to 1 while its alpha returns to 1. yingzhang2 goes transparent and reappears after
		// a looked-up delay.
		if (flag) {
			yingzhang1.addAction(
					Actions.sequence(Actions.scaleTo(ActionsValues.__("yingzhang", ActionsValues.scaleToX, 3),
							ActionsValues.__("yingzhang", ActionsValues.scaleToY, 3)),
							Actions.alpha(ActionsValues.__("yingzhang", ActionsValues.alpha, 0)),
							Actions.parallel(Actions.scaleTo(1, 1,
									ActionsValues.__("yingzhang", ActionsValues.scaleToTime, .2f)), Actions.alpha(1))));
			yingzhang2.addAction(Actions.sequence(Actions.alpha(0),
					Actions.delay(ActionsValues.__("yingzhang", ActionsValues.delay, 0.5f)), Actions.alpha(1)));
		}
	}

	// 单桌详情
	public void initOneDeskPlayer(String tableId) {

		// Row checks are cleared on every call, even when the same table is already listed and
		// nothing else changes.
		for (int i = 0; i < rooms.size(); i++) {
			rooms.get(i).isShowCheck(false);
		}
		if (xuanshouPane2G.getName() != null && xuanshouPane2G.getName().equals(tableId)) {
			return;
		}
		ArrayList<OneList> oneDesks = new ArrayList<OneList>();
		for (int i = 0; i < rooms.size(); i++) {
			// Collects the player rows whose id equals tableId, keeping their current sorted
			// order.
			if (rooms.get(i).getId().equals(tableId)) {
				oneDesks.add(rooms.get(i));
			}
		}
		for (Actor a : xuanshouPane2G.getChildren()) {
			((OneList) a).dispose();
		}
		xuanshouPane2G.clear();
		xuanshouPane2G.setHeight(0);
		xuanshouPane2G.setName(tableId);

		for (int i = 0; i < oneDesks.size(); i++) {
			int indexY = oneDesks.size() < 7 ? 6 - i : oneDesks.size() - i - 1;
			OneList infoList = new OneList(4, oneDesks.get(i).getName(), oneDesks.get(i).getScore(),
					"", "");
			infoList.isShowDi(i + 1);
			infoList.setY(indexY * infoList.getHeight());
			xuanshouPane2G.addActor(infoList);
			xuanshouPane2G.setHeight(xuanshouPane2G.getHeight() + infoList.getHeight());
		}
		xuanshouPane2.setWidget(xuanshouPane2G);
		xuanshouPane2.setScrollY(0);
		xuanshouPane2.setSmoothScrolling(false);
		// Watching is offered only for a started race, and only when the listed table id differs
		// from the race id.
		if (nowRaceInfo.isStart() && !xuanshouPane2G.getName().equals(nowRaceInfo.getRaceId())) {
			btnSee.setVisible(true);
		}
	}

	public void initScoreInfo(JSONObject scores, String raceId) {
		if (races.get(raceId) == null) {
			RaceInfo r = new RaceInfo(raceId);
			races.put(raceId, r);
			r.setScoreObj(scores);
		} else {
			races.get(raceId).setScoreObj(scores);
		}

		if (nowRaceInfo != null && !nowRaceInfo.getRaceId().equals(raceId)) {
			return;
		}
		// Score labels change only for a started race. A negative ranking shows the spectator text
		// and hides the total-players label.
		if (races.get(raceId).isStart()) {
			zuida.setText(scores.optString("max"));
			zuixiao.setText(scores.optString("min"));
			pingjun.setText(scores.optString("avg"));
			if (scores.optInt("ranking") < 0) {
				weizhi.setText("旁观");
				zongrenshu.setVisible(false);
			} else {
				weizhi.setText(scores.optString("ranking"));
				zongrenshu.setVisible(true);
			}
		}
	}

	public void initBlinds(JSONArray xBlines, String raceId) {
		if (races.get(raceId) == null) {
			RaceInfo r = new RaceInfo(raceId);
			races.put(raceId, r);
			r.setBliendArray(xBlines);
		} else {
			races.get(raceId).setBliendArray(xBlines);
		}

		if (nowRaceInfo != null && !nowRaceInfo.getRaceId().equals(raceId)) {
			return;
		}
		if (!races.get(raceId).isStart()) {
			return;
		}
		// Index layout: 1 is the current big blind, 3 the level, 4 the raise time text and 5 the
		// next big blind. The next level is level+1 capped at blindsLevels, so level 12 of 12
		// shows Lv12 twice.
		int dangqian = xBlines.optInt(1);// 大盲注
		int xiaGe = xBlines.optInt(5);// 大盲
		int level = xBlines.optInt(3);
		int level2 = level < blindsLevels ? level + 1 : level;
		nowBlinds.setText("当前盲注级别:Lv" + level + "   " + dangqian / 2 + "/" + dangqian);
		nextBlinds.setText("下个盲注级别:Lv" + level2 + "   " + xiaGe / 2 + "/" + xiaGe);
		shengmangshijian.setText(xBlines.optString(4));
	}

	public void setBtnState(int state) {
		nowRaceInfo.setBtnState(state);
		// Labels are updated only for states 0–2 when the user is not playing in the race; state 2
		// also forces the join buttons visible. Otherwise all join buttons and the watch button
		// are hidden.
		if (state < btnTexts.length && state >= 0 && !nowRaceInfo.isMyPlay()) {
			btnJoin1.getLabel().setText(btnTexts[state]);
			btnJoin2.getLabel().setText(btnTexts[state]);
			btnJoin3.getLabel().setText(btnTexts[state]);
			if (state == 2) {
				btnJoin1.setVisible(true);
				btnJoin2.setVisible(true);
				btnJoin3.setVisible(true);
				btnSee.setVisible(false);
			}
		} else {
			btnJoin1.setVisible(false);
			btnJoin2.setVisible(false);
			btnJoin3.setVisible(false);
			btnSee.setVisible(false);
		}
	}

	public Label getWeizhi() {
		return weizhi;
	}

	public void show() {
		// Hands the layout's inner group to Constent.showGroup rather than this whole group.
		Constent.showGroup((Group) editor.findActor("grp_jjjoin"));
	}

	@Override
	public void dispose() {
		editor.dispose();
	}
}
