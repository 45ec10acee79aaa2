/*
 * Builds a hall panel from a CocoStudio layout that lists rooms under four tabs: nowType 1 (501),
 * 2 and 3 (502 with 1 or 2) and 4 (503). Tab, room-class, refresh, page and quick-start taps send
 * bracketed requests through GAME.emit and usually show a waiting indicator; the server's answers
 * come back through showRoonList, upDateCount, JoinJJ and exitJJ. setRooms turns each room object
 * into a OneRoomList kept both in lists by id and in selectList, the filtered and sorted view.
 * hide, sortList, initList and flushNew then filter, bubble-sort and lay that view out as 90 px
 * rows, ten per page when the pager is visible. jions holds per-tab counts that initRedDot shows
 * as badges.
 */
package com.cyrotix.holdem.actor.hall;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.model.OneRoomData;
import com.cyrotix.holdem.screen.GameScreen;
import com.cyrotix.holdem.screen.HallScreen;
import com.cyrotix.holdem.screen.StartScreen;
import com.cyrotix.holdem.tool.Task;
import com.cyrotix.holdem.tool.Util;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MyScrollPane;
import com.cyrotix.holdem.ui.common.MyTextButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomList extends Group implements Disposable {
	/**
	 * Builds the layout, looks up actors and wires listeners, then puts the panel in the same tab
	 * 1, room 1 state as the changguiButton handler, but sends no request, so rows appear only
	 * once a response reaches showRoonList.
	 */
	public RoomList(GameMain game) {
		GAME = game;
		editor = new CocoStudioUIEditor(
				Gdx.files.internal("data/Hall/HallRoomList/HallRoomList.json"),
				null, null, null, Constent.roomListAtlasList);
		Group group = editor.createGroup();
		setSize(group.getWidth(), group.getHeight());
		addActor(group);
		init();
		addListener();
		// showOneCheck hides the room checkboxes and shows the pager, so the lines after it must
		// run afterwards to turn the tab 1 layout back on.
		showOneCheck(changguiButton, img_changgui);
		xiaoezhuo.setVisible(true);
		daezhuo.setVisible(true);
		haokezhuo.setVisible(true);
		fanye.setVisible(false);
		nowType = 1;
		showOneRoom(xiaoezhuo, img_xiaoezhuo);
		nowRoom = 1;

	}

	private void addListener() {
		changguiButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showOneCheck(changguiButton, img_changgui);
				xiaoezhuo.setVisible(true);
				daezhuo.setVisible(true);
				haokezhuo.setVisible(true);
				fanye.setVisible(false);
				nowType = 1;
				showOneRoom(xiaoezhuo, img_xiaoezhuo);
				nowRoom = 1;
				// The reply to this request is handled by showRoonList, which reads nowType and
				// nowRoom as set just above.
				GAME.emit("[37,501," + nowRoom + "]");
				((GameScreen) GAME.getScreen()).showWaiting();
				if (GAME.hallScreen != null) {

					// The hall's quick button label follows the tab: tabs 1 and 4 join a table and
					// tabs 2 and 3 enter a tournament, matching the two branches in quickStart.
					GAME.hallScreen.quickStart.getLabel().setText("快速开始");
				}
				super.clicked(event, x, y);
			}
		});
		sngButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Tournament tabs leave the room checkboxes hidden and the pager shown, as
				// showOneCheck set them; nowRoom keeps its old value, and flush does not read it
				// for these tabs.
				showOneCheck(sngButton, img_sng);
				nowType = 2;
				GAME.emit("[37,502,1]");
				((GameScreen) GAME.getScreen()).showWaiting();
				if (GAME.hallScreen != null) {

					GAME.hallScreen.quickStart.getLabel().setText("快速参赛");
				}
				super.clicked(event, x, y);
			}
		});
		mttButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showOneCheck(mttButton, img_mtt);
				nowType = 3;
				GAME.emit("[37,502,2]");
				((GameScreen) GAME.getScreen()).showWaiting();
				if (GAME.hallScreen != null) {

					GAME.hallScreen.quickStart.getLabel().setText("快速参赛");
				}
				super.clicked(event, x, y);
			}
		});
		pinpaiButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showOneCheck(pinpaiButton, img_vs);
				xiaoezhuo.setVisible(true);
				daezhuo.setVisible(true);
				haokezhuo.setVisible(true);
				fanye.setVisible(false);
				nowType = 4;
				showOneRoom(xiaoezhuo, img_xiaoezhuo);
				nowRoom = 1;
				GAME.emit("[37,503," + nowRoom + "]");
				((GameScreen) GAME.getScreen()).showWaiting();
				if (GAME.hallScreen != null) {

					GAME.hallScreen.quickStart.getLabel().setText("快速开始");
				}
				super.clicked(event, x, y);
			}
		});
		hideNull.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				((GameScreen) GAME.getScreen()).showWaiting();
				// hide rebuilds every row, so it runs 0.1 s later on the shared timer, after
				// showWaiting, and initList(true) inside it hides the indicator again. Both boxes
				// are read, so the two filters always combine.
				GameScreen.timer.addTask(new Task(0.1f) {
					@Override
					public void doTask() {
						hide(hideNull.isChecked(), hideFull.isChecked());
						super.doTask();
					}
				});
				super.clicked(event, x, y);

			}
		});
		hideFull.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				((GameScreen) GAME.getScreen()).showWaiting();
				GameScreen.timer.addTask(new Task(0.1f) {
					@Override
					public void doTask() {
						hide(hideNull.isChecked(), hideFull.isChecked());
						super.doTask();
					}
				});
				super.clicked(event, x, y);
			}
		});
		// The room-class boxes are only visible on tabs 1 and 4, so any nowType other than 1 here
		// means tab 4 and a 503 request.
		xiaoezhuo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showOneRoom(xiaoezhuo, img_xiaoezhuo);
				nowRoom = 1;
				if (nowType == 1) {
					GAME.emit("[37,501," + nowRoom + "]");
				} else {
					GAME.emit("[37,503," + nowRoom + "]");
				}
				((GameScreen) GAME.getScreen()).showWaiting();
				super.clicked(event, x, y);
			}
		});
		daezhuo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showOneRoom(daezhuo, img_daezhuo);
				nowRoom = 2;
				if (nowType == 1) {
					GAME.emit("[37,501," + nowRoom + "]");
				} else {
					GAME.emit("[37,503," + nowRoom + "]");
				}
				((GameScreen) GAME.getScreen()).showWaiting();
				super.clicked(event, x, y);
			}
		});
		haokezhuo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showOneRoom(haokezhuo, img_haokezhuo);
				nowRoom = 3;
				if (nowType == 1) {
					GAME.emit("[37,501," + nowRoom + "]");
				} else {
					GAME.emit("[37,503," + nowRoom + "]");
				}
				((GameScreen) GAME.getScreen()).showWaiting();
				super.clicked(event, x, y);
			}
		});
		// Clearing the TextField's own listeners stops it from taking focus and typing; its text
		// changes only through the dialog opened by clickSerch.
		serchLabel.clearListeners();
		serchLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				clickSerch();
				super.clicked(event, x, y);
			}
		});
		serchImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				clickSerch();
				super.clicked(event, x, y);
			}
		});
		shuaxin.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				flush();
				super.clicked(event, x, y);
			}
		});
		btn_top.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				if (nowPage <= 0) {
					((GameScreen) GAME.getScreen()).showTishi("当前已到首页");
				} else {
					// flushNew steps back from 0 to -1 and clamps that to page 0.
					nowPage = 0;
					flushNew(false);
				}
				super.clicked(event, x, y);
			}
		});
		btn_up.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				if (nowPage <= 0) {
					((GameScreen) GAME.getScreen()).showTishi("当前已到首页");
				} else {
					flushNew(false);
				}
				super.clicked(event, x, y);
			}
		});
		btn_down.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The page count is the ceiling of size / 10: 23 rooms give 2 + 1 = 3 pages, so
				// page index 2 is the last one.
				int p1 = selectList.size() / 10;
				int p2 = selectList.size() % 10 == 0 ? 0 : 1;
				int pageZhong = p1 + p2;
				if (nowPage >= pageZhong - 1) {
					((GameScreen) GAME.getScreen()).showTishi("当前已到末页");
				} else {
					flushNew(true);
				}
				super.clicked(event, x, y);
			}
		});
		btn_bottom.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				int p1 = selectList.size() / 10;
				int p2 = selectList.size() % 10 == 0 ? 0 : 1;
				int pageZhong = p1 + p2;
				if (nowPage >= pageZhong - 1) {
					((GameScreen) GAME.getScreen()).showTishi("当前已到末页");
				} else {
					// Jumps past the end on purpose, because flushNew adds 1 and clamps to
					// pageZhong - 1. With 3 pages, nowPage becomes 3, temp becomes 4, and the
					// clamp gives 2.
					nowPage = pageZhong;
					flushNew(true);

				}
				super.clicked(event, x, y);

			}
		});
	}

	/**
	 * A tap on an empty field opens the platform text dialog and keeps only digits; a tap with
	 * text searches by exact id. Only selectList is searched, so rooms removed by the hide filters
	 * or by an earlier search are not found until the list is rebuilt.
	 */
	final void clickSerch() {
		if (serchLabel.getText().toString().length() == 0) {

			Gdx.input.getTextInput(new TextInputListener() {
				@Override
				public void canceled() {
				}

				@Override
				public void input(String text) {
					text = Util.StringOnlyNum(text);
					serchLabel.setText(text);
				}
			}, "仅支持数字", "", "");

		} else {
			OneRoomList olist = selectListForId(serchLabel.getText()
					.toString());
			if (olist == null) {
				((GameScreen) GAME.getScreen()).showTishi("没找到此ID");
				// Clearing the field means the next tap opens the input dialog again instead of
				// repeating the failed search.
				serchLabel.setText("");
				System.out.println("没找到此ID");
			} else {
				// A hit narrows selectList to that one room while lists still holds all rooms, so
				// a later hide or a new server list restores the rest.
				selectList.clear();
				selectList.add(olist);
				initList(true);
			}
		}
	}

	/**
	 * Shows the next page (next = true) or the previous page (false). Each page holds up to 10 rows
	 * of 90 px. isFlush stops re-entry while the page is rebuilt.
	 */
	final void flushNew(boolean next) {
		if (isFlush) {
			return;
		}
		int p1 = selectList.size() / 10;
		int p2 = selectList.size() % 10 == 0 ? 0 : 1;
		int pageZhong = p1 + p2;
		int temp;
		if (next) {
			temp = nowPage + 1;
		} else {
			temp = nowPage - 1;
		}
		// Clamps the target page into 0 .. pageZhong - 1, so repeated next or previous taps stop
		// at the ends.
		if (temp >= pageZhong) {
			temp = pageZhong - 1;
		} else if (temp < 0) {
			temp = 0;
		}
		isFlush = true;
		nowPage = temp;
		((GameScreen) GAME.getScreen()).showWaiting();

		int shown;
		// Only the last page can be short: with 23 rooms, page 2 shows 23 - 20 = 3 rows.
		if (nowPage == pageZhong - 1) {
			shown = selectList.size() - nowPage * 10;
		} else {
			shown = 10;
		}
		scrollGroup.clear();
		scrollGroup.setHeight(shown * 90);

		scrollPane.setWidget(scrollGroup);
		// Aligns the group's top with the pane's top, so a group shorter than the pane starts at
		// the top rather than the bottom.
		scrollGroup.setY(scrollPane.getHeight() - scrollGroup.getHeight());

		style = new LabelStyle(font, Color.WHITE);
		for (int i = 0; i < shown; i++) {
			float y = 0;
			// With fewer than 4 rows, each row is placed down from the pane's top (pane height
			// minus 90, 180, 270). Otherwise row 0 goes to the top of the group at (shown - 1) *
			// 90 and the last row to 0.
			if (shown < 4) {
				y = scrollPane.getHeight() - (i + 1) * 90;
			} else {
				y = (shown - i - 1) * 90;
			}
			// Rows are created lazily: initGroup runs only for rooms not yet drawn, and an
			// existing group is moved rather than rebuilt.
			OneRoomList group = selectList.get(nowPage * 10 + i);
			if (group.getGroup() == null) {
				group.initGroup(style);
			}
			group.getGroup().setY(y);
			scrollGroup.addActor(group.getGroup());
			// Each row's show animation is delayed by i times a value from ActionsValues, so the
			// rows appear one after another.
			group.show(next,
					i
							* ActionsValues.__("oneroomlist", ActionsValues.delay,
									0.1f));
		}

		scrollPane.setScrollY(0);
		((GameScreen) GAME.getScreen()).hideWaiting();
		isFlush = false;
		txt_fanye.setText((nowPage + 1) + "/" + pageZhong);
	}

	/**
	 * Rebuilds selectList from every room in lists and sorts it. It then drops empty rooms when ji
	 * is set, and full rooms (player equal to maxPlayer) when man is set, and redraws from page 0.
	 * Filtering always starts again from lists, so unchecking a box brings its rooms back.
	 */
	final void hide(boolean ji, boolean man) {

		selectList.clear();
		for (String id : lists.keySet()) {
			selectList.add(lists.get(id));
		}
		// HashMap iteration order is unspecified, so this sort fixes the row order; tab 3 sorts by
		// column 1 and every other tab by column 0.
		sortList(nowType == 3 ? 1 : 0, sortsGroup.getWidth() / nowNums, true);

		ArrayList<OneRoomList> needDelete = new ArrayList<OneRoomList>();
		for (int i = 0; i < selectList.size(); i++) {
			if (selectList.get(i).getPlayer() == 0 && ji) {
				needDelete.add(selectList.get(i));
			}
			if (selectList.get(i).getPlayer() == selectList.get(i)
					.getMaxPlayer() && man) {
				needDelete.add(selectList.get(i));
			}
		}
		// Rooms are removed after the loop so indexes do not shift during the scan; a room that is
		// both empty and full is collected twice, which removeAll handles.
		selectList.removeAll(needDelete);
		initList(true);
	}

	private void init() {
		scrollGroup = new Group();
		scrollPane = editor.findActor("sl_rooms");
		// The first atlas that has the scrollbar region wins; its region becomes a nine-patch with
		// 5 px borders for the vertical knob.
		for (TextureAtlas atlas : Constent.roomListAtlasList) {
			AtlasRegion region = atlas.findRegion("liebiaogundongtiao");
			if (region != null) {
				System.out.println("不为空");
				Image image = new Image(new NinePatch(region, 5, 5, 5, 5));

				scrollPane.getStyle().vScrollKnob = image.getDrawable();
				break;
			}
		}

		for (int i = 0; i < reds.length; i++) {
			reds[i] = editor.findActor("img_" + i);
		}
		for (int i = 0; i < texts.length; i++) {
			texts[i] = editor.findActor("txt_" + i);
		}
		changguiButton = editor.findActor("btn_changgui");
		sngButton = editor.findActor("btn_sng");
		mttButton = editor.findActor("btn_mtt");
		pinpaiButton = editor.findActor("btn_pinpai");
		img_changgui = editor.findActor("img_changgui");
		img_sng = editor.findActor("img_sng");
		img_mtt = editor.findActor("img_mtt");
		img_vs = editor.findActor("img_vs");
		img_choumazhuangshi = editor.findActor("img_choumazhuangshi");
		// Turns the decoration to -360 degrees over a configured time, snaps it back to 0 and
		// repeats, so it spins continuously.
		img_choumazhuangshi.addAction(forever(sequence(
				rotateTo(
						ActionsValues.__("img_choumazhuangshi",
								ActionsValues.rotateTo, -360f),
						ActionsValues.__("img_choumazhuangshi",
								ActionsValues.rotateToTime, 5f)),
				rotateTo(0))));
		// A scene2d Window clips its children, so the spinning decoration, moved into it at x =
		// -30, is cut off at the 138 x 510 bounds. Touch is disabled so the window does not block
		// taps on the tabs beneath it.
		Window window = new Window("", new WindowStyle(new BitmapFont(),
				Color.BLACK, null));
		window.setSize(138, 510);
		window.setPosition(15, 0);
		window.setTouchable(Touchable.disabled);
		img_choumazhuangshi.remove();
		img_choumazhuangshi.setX(-30);
		window.addActor(img_choumazhuangshi);
		addActor(window);
		hideNull = editor.findActor("cb_yincangkongren");
		hideFull = editor.findActor("cb_yincangmanren");
		xiaoezhuo = editor.findActor("cb_xiaoezhuo");
		daezhuo = editor.findActor("cb_daezhuo");
		haokezhuo = editor.findActor("cb_haokezhuo");
		img_xiaoezhuo = editor.findActor("img_xiaoechang");
		img_daezhuo = editor.findActor("img_daechang");
		img_haokezhuo = editor.findActor("img_haokechang");
		fanye = editor.findActor("grp_fanye");

		txt_fanye = editor.findActor("txt_fanye");
		btn_top = editor.findActor("btn_top");
		btn_down = editor.findActor("btn_down");
		btn_up = editor.findActor("btn_up");
		btn_bottom = editor.findActor("btn_bottom");

		sortsGroup = editor.findActor("grp_sorts");
		// Six slots cover the longest row of sorts; initSorts shows only as many as the current
		// tab uses.
		for (int i = 0; i < sortsText.length; i++) {
			sortsText[i] = editor.findActor("txt_sort" + i);
			sortsText[i].setVisible(false);
			sortsImage[i] = editor.findActor("img_sort" + i);
			sortsImage[i].setVisible(false);
		}
		dangqian = editor.findActor("img_dangqian");
		dangqian.setVisible(false);
		jiantou = editor.findActor("img_jiantou");
		// The origin is centred so that the 180-degree turn in setWz flips the arrow in place.
		jiantou.setOrigin(jiantou.getWidth() / 2, jiantou.getHeight() / 2);
		jiantou.setVisible(false);

		serchLabel = editor.findActor("lab_sousuo");
		serchLabel.setMessageText("请输入房间ID");
		serchImage = editor.findActor("inp_sousuo");
		shuaxin = editor.findActor("img_shuaxin");
	}

	/**
	 * rebuild = false repaints the current selectList order, used after a column sort, and reuses
	 * existing rows. rebuild = true also rebuilds every shown row's group and hides the waiting
	 * indicator. Both return to page 0.
	 */
	final void initList(boolean rebuild) {
		nowPage = 0;
		style = new LabelStyle(font, Color.WHITE);
		if (!rebuild) {
			scrollGroup.clear();
			final int shown;
			// With the pager shown (tabs 2 and 3), at most the first 10 rows are drawn; otherwise
			// every row goes into one scroll.
			if (fanye.isVisible()) {
				if (selectList.size() >= 10) {
					shown = 10;

				} else {
					shown = selectList.size();
				}

			} else {
				shown = selectList.size();
			}
			scrollGroup.setHeight(shown * 90);
			scrollGroup.setY(scrollPane.getHeight() - scrollGroup.getHeight());

			for (int i = 0; i < shown; i++) {
				float y = 0;
				if (shown < 4) {
					y = scrollPane.getHeight() - (i + 1) * 90;
				} else {
					y = (shown - i - 1) * 90;
				}
				OneRoomList group = selectList.get(i);
				if (group.getGroup() == null) {
					group.initGroup(style);
				}
				group.getGroup().setY(y);
				scrollGroup.addActor(group.getGroup());
				group.show(true,
						i
								* ActionsValues.__("oneroomlist",
										ActionsValues.delay, 0.1f));
			}
			// The group name carries a row count. It is the full list size here but the shown
			// count in the rebuild = true branch.
			scrollGroup.setName(selectList.size() + "");
			scrollPane.setWidget(scrollGroup);
			scrollPane.setScrollY(0);
			int p1 = selectList.size() / 10;
			int p2 = selectList.size() % 10 == 0 ? 0 : 1;
			int pageZhong = p1 + p2;
			txt_fanye.setText((nowPage + 1) + "/" + pageZhong);
			return;
		}

		System.out.println("重置SCROLL");
		nowPage = 0;
		final int shown;
		scrollPane.setVisible(true);
		scrollPane.setWidget(scrollGroup);
		// Turning off smooth scrolling, together with setScrollY(0) below, returns the rebuilt
		// list to its top.
		scrollPane.setSmoothScrolling(false);
		scrollGroup.clear();
		if (fanye.isVisible()) {
			if (selectList.size() >= 10) {
				shown = 10;

			} else {
				shown = selectList.size();
			}

		} else {
			shown = selectList.size();
		}
		scrollGroup.setHeight(shown * 90);
		scrollGroup.setY(scrollPane.getHeight() - scrollGroup.getHeight());
		System.err.println("font:" + style.font);
		for (int i = 0; i < shown; i++) {
			float y = 0;
			if (shown < 4) {
				y = scrollPane.getHeight() - (i + 1) * 90;
			} else {
				y = (shown - i - 1) * 90;
			}
			OneRoomList group = selectList.get(i);
			// Unlike the branch above, every shown row is rebuilt with the current style, which
			// carries the font made most recently in setRooms.
			group.initGroup(style);
			group.getGroup().setY(y);
			scrollGroup.addActor(group.getGroup());
			group.show(rebuild,
					i
							* ActionsValues.__("oneroomlist", ActionsValues.delay,
									0.1f));
		}
		scrollGroup.setName(shown + "");
		scrollPane.setScrollY(0);
		((GameScreen) GAME.getScreen()).hideWaiting();
		int p1 = selectList.size() / 10;
		int p2 = selectList.size() % 10 == 0 ? 0 : 1;
		int pageZhong = p1 + p2;
		txt_fanye.setText((nowPage + 1) + "/" + pageZhong);
	}

	/**
	 * Resets indexes 0 and 3 through HallScreen.roomList and recounts them from the rooms the
	 * player sits in (types 501 and 503). Each badge is then shown with its count, or hidden when
	 * the count is 0 or less. Indexes 1 and 2 are not recounted here.
	 */
	private void initRedDot() {
		HallScreen.roomList.jions[0] = 0;
		HallScreen.roomList.jions[3] = 0;
		for (String str : StartScreen.roomScreenMap.keySet()) {
			OneRoomData data = StartScreen.roomScreenMap.get(str).oneRoomData;
			if (data.getRoomType() == 501) {
				HallScreen.roomList.jions[0]++;
			} else if (data.getRoomType() == 503) {
				HallScreen.roomList.jions[3]++;
			}
		}
		for (int i = 0; i < jions.length; i++) {
			if (jions[i] <= 0) {
				reds[i].setVisible(false);
				texts[i].setVisible(false);
			} else {
				reds[i].setVisible(true);
				texts[i].setVisible(true);
				texts[i].setText(jions[i] + "");
			}
		}
	}

	/**
	 * Lays out the header for tab index type, with one label per name in sorts[type] and a divider
	 * at each column's right edge. Each column is the group width divided by the column count, so
	 * 4 columns on a 600 px header are 150 px each.
	 */
	private void initSorts(final int type) {
		System.out.println("initSorts");
		final String[] sortNames = sorts[type];
		// Click counts start at zero, so after every new header each column's first tap sorts
		// ascending.
		sortNums = new int[sortNames.length];
		for (int i = 0; i < sortNums.length; i++) {
			sortNums[i] = 0;
		}
		nowNums = sortNames.length;
		final float width = sortsGroup.getWidth() / sortNames.length;
		dangqian.setWidth(width);
		for (int i = 0; i < sortsImage.length; i++) {
			sortsImage[i].setVisible(false);
		}
		for (int i = 0; i < sortsText.length; i++) {
			sortsText[i].setVisible(false);
		}
		for (int i = 0; i < sortNames.length; i++) {
			sortsText[i].setVisible(true);
			sortsText[i].setText(sortNames[i]);
			sortsText[i].setWidth(width);
			sortsText[i].setX(i * width);
			sortsImage[i].setVisible(true);
			sortsImage[i].setX((i + 1) * width);
		}
		// The old listener is dropped so that only one handler, holding this tab's column width,
		// stays active.
		sortsGroup.clearListeners();
		sortsGroup.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				for (int i = 0; i < sortNames.length; i++) {
					// Picks the column under the tap by its x range; a tap exactly on a boundary
					// matches no column.
					if (x > i * width && x < (i + 1) * width) {
						// An even count sorts ascending and an odd count descending, so repeated
						// taps alternate. sortList reads the same count in setWz before the
						// increment below, so the arrow matches, and resetting the other counts
						// makes a newly chosen column start ascending.
						boolean order = sortNums[i] % 2 == 0;
						sortList(i, width, order);
						initList(false);
						for (int j = 0; j < sortNums.length; j++) {
							sortNums[j] = j == i ? sortNums[j] : 0;
						}
						sortNums[i]++;
					}
				}
				super.clicked(event, x, y);
			}
		});
	}

	private OneRoomList selectListForId(String id) {
		for (int i = 0; i < selectList.size(); i++) {
			if (selectList.get(i).getId().equals(id)) {
				return selectList.get(i);
			}
		}
		return null;
	}

	float touchDownX, touchDraggedX;
	ImageButton btn_top;
	ImageButton btn_up;
	ImageButton btn_down;
	ImageButton btn_bottom;
	Group sortsGroup;
	Label[] sortsText = new Label[6];
	Image[] sortsImage = new Image[6];

	/**
	 * The pager group is visible only on tabs 2 and 3, and its visibility decides whether initList
	 * limits a page to 10 rows.
	 */
	Group fanye;
	Image dangqian;
	Label txt_fanye;
	Image serchImage;

	Image shuaxin;
	MyTextButton mttButton;
	MyTextButton pinpaiButton;
	MyTextButton changguiButton;
	MyTextButton sngButton;
	Image img_choumazhuangshi;

	CheckBox xiaoezhuo;
	CheckBox daezhuo;
	CheckBox haokezhuo;
	Image img_xiaoezhuo;
	Image img_daezhuo;
	Image img_haokezhuo;
	CheckBox hideNull;
	CheckBox hideFull;
	Image img_mtt;
	Image img_sng;
	Image img_changgui;
	Image img_vs;

	MyScrollPane scrollPane;
	Group scrollGroup;
	TextField serchLabel;
	Image jiantou;

	/**
	 * The filtered and sorted view that the rows and pager show; hide, search and setRooms replace
	 * its contents, while lists keeps every room.
	 */
	ArrayList<OneRoomList> selectList = new ArrayList<OneRoomList>();
	/**
	 * Column count of the current header, set by initSorts and kept as a float so that width
	 * divisions stay fractional.
	 */
	float nowNums = 6;

	/**
	 * Replaces all rooms with the server array for tab index type, then reapplies the filters and
	 * marks the rooms the player already sits in.
	 */
	private void setRooms(JSONArray array, int type) {
		if (font != null) {
			font.dispose();
		}
		// The previous font is disposed first; the new one is built from the array's text plus
		// digits and a few fixed words, at size 25.
		font = Constent.getFontByString(array.toString()
				+ "0123456789/已未开始登记无限免费", 25);
		System.out.println("setRooms");
		lists.clear();
		selectList.clear();
		// Only tab indexes 1 and 2 count rooms with isDengji into their badge, starting again from
		// zero on each list.
		if (type == 1 || type == 2) {
			jions[type] = 0;
		}
		for (int i = 0; i < array.length(); i++) {
			OneRoomList oneRoomList = new OneRoomList(
					array.optJSONObject(i), type, GAME);
			lists.put(oneRoomList.getId(), oneRoomList);
			selectList.add(oneRoomList);
			if (oneRoomList.isDengji) {
				if (type == 1 || type == 2) {
					jions[type]++;
				}
			}
		}
		// hide rebuilds selectList from lists, so the adds above serve only until this point.
		hide(hideNull.isChecked(), hideFull.isChecked());
		if (sortNums != null) {
			for (int j = 0; j < sortNums.length; j++) {
				sortNums[j] = 0;
			}
		}
		initPlayingList();
	}

	/**
	 * Moves the highlight under column i and the arrow to that column's right edge; the arrow
	 * points at 0 degrees for an even click count (ascending) and 180 for an odd one.
	 */
	private void setWz(int i, float width) {
		dangqian.setVisible(true);
		dangqian.setX(i * width);
		jiantou.setVisible(true);
		jiantou.setX((i + 1) * width - jiantou.getWidth());
		if (sortNums != null) {
			boolean ascending = sortNums[i] % 2 == 0;
			jiantou.addAction(rotateTo(ascending ? 0 : 180));
		}
	}

	/**
	 * Checks only the given tab button and shows only its image, and moves the spinning decoration
	 * to the button's height plus 8. It also hides the room checkboxes and shows the pager, which
	 * suits tabs 2 and 3; the tab 1 and 4 handlers undo those two steps afterwards.
	 */
	final void showOneCheck(MyTextButton button, Image image) {
		changguiButton.setChecked(false);
		sngButton.setChecked(false);
		mttButton.setChecked(false);
		pinpaiButton.setChecked(false);
		button.setChecked(true);
		img_changgui.setVisible(false);
		img_sng.setVisible(false);
		img_mtt.setVisible(false);
		img_vs.setVisible(false);
		image.setVisible(true);
		img_choumazhuangshi.setY(button.getY() + 8);
		xiaoezhuo.setVisible(false);
		daezhuo.setVisible(false);
		haokezhuo.setVisible(false);
		fanye.setVisible(true);
		scrollPane.setScrollY(0);
	}

	final void showOneRoom(CheckBox cb, Image image) {
		xiaoezhuo.setChecked(false);
		daezhuo.setChecked(false);
		haokezhuo.setChecked(false);
		cb.setChecked(true);
		img_xiaoezhuo.setVisible(false);
		img_daezhuo.setVisible(false);
		img_haokezhuo.setVisible(false);
		image.setVisible(true);
		scrollPane.setScrollY(0);
	}

	/**
	 * Bubble-sorts selectList in place by getSort()[index], ascending when order is true. It swaps
	 * only when strictly out of order, so equal keys keep their relative order. Keys 3, 1, 2
	 * become 1, 3, 2 and then 1, 2, 3 in the first pass.
	 */
	final void sortList(int index, float width, boolean order) {
		System.out.println("sortList");
		setWz(index, width);
		for (int i = 0; i < selectList.size(); i++) {
			for (int j = 0; j < selectList.size() - i - 1; j++) {
				if (order) {
					if (selectList.get(j + 1).getSort()[index] < selectList
							.get(j).getSort()[index]) {
						OneRoomList b = selectList.get(j + 1);
						selectList.set(j + 1, selectList.get(j));
						selectList.set(j, b);
					}
				} else {
					if (selectList.get(j + 1).getSort()[index] > selectList
							.get(j).getSort()[index]) {
						OneRoomList b = selectList.get(j + 1);
						selectList.set(j + 1, selectList.get(j));
						selectList.set(j, b);
					}
				}
			}
		}
	}

	/**
	 * array[3] is the race id and array[1] its new button state. A fresh list request goes out
	 * first, then the current tab's badge count rises by one.
	 */
	public void JoinJJ(JSONArray array) {
		try {
			flush();
			Constent.oneJoinInfo.races.get(array.getString(3)).setJoin(true);
			Constent.oneJoinInfo.races.get(array.getString(3)).setBtnState(
					array.getInt(1));
			jions[nowType - 1]++;
			initRedDot();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispose() {
		editor.dispose();
		if (font != null) {
			font.dispose();
		}
		// The chip decoration's clipping window, made in init, has a font of its own.
		((Window) img_choumazhuangshi.getParent()).getStyle().titleFont.dispose();

	}

	/**
	 * array[1] is the race id; its join flag is cleared, its button state reset to 0 and the
	 * current tab's badge count lowered by one.
	 */
	public void exitJJ(JSONArray array) {
		try {
			flush();
			Constent.oneJoinInfo.races.get(array.getString(1)).setJoin(false);
			Constent.oneJoinInfo.races.get(array.getString(1)).setBtnState(0);
			jions[nowType - 1]--;
			initRedDot();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Spins the refresh icon once and asks the server again for the current tab's list; the answer
	 * arrives in showRoonList.
	 */
	public void flush() {
		shuaxin.clearActions();
		shuaxin.addAction(rotateTo
				(ActionsValues.__("shuaxin", ActionsValues.rotateTo, -360f),
						ActionsValues.__("shuaxin",
								ActionsValues.rotateToTime, 1f)));
		if (nowType == 1) {
			GAME.emit("[37,501," + nowRoom + "]");
			((GameScreen) GAME.getScreen()).showWaiting();
		} else if (nowType == 4) {
			GAME.emit("[37,503," + nowRoom + "]");
			((GameScreen) GAME.getScreen()).showWaiting();
		} else {
			// Tabs 2 and 3 request 502 with 1 and 2, the same values their tab handlers send.
			GAME.emit("[37,502," + (nowType - 1) + "]");
			((GameScreen) GAME.getScreen()).showWaiting();
		}
	}

	/**
	 * Clears the playing mark on every room and sets it again for each room in
	 * StartScreen.roomScreenMap that is also in lists. It then redraws the badges.
	 */
	public void initPlayingList() {
		for (String key : lists.keySet()) {
			lists.get(key).setPlaying(false);
		}
		for (String str : StartScreen.roomScreenMap.keySet()) {
			OneRoomData data = StartScreen.roomScreenMap.get(str).oneRoomData;
			String id;
			// Tournament rooms (502) match by race number and the others by table number as text,
			// because those are the keys that lists uses.
			if (data.getRoomType() == 502) {
				id = data.getRaceNum();
			} else {
				id = data.getZuoziNum() + "";
				if (data.getRoomType() == 501) {
					HallScreen.roomList.jions[0]++;
				} else {
					HallScreen.roomList.jions[3]++;
				}
			}
			if (lists.containsKey(id)) {
				lists.get(id).setPlaying(true);
			}
		}
		initRedDot();
	}

	LabelStyle style;

	float scrollPaney = 0;
	HashMap<String, OneRoomList> lists = new HashMap<String, OneRoomList>();
	Image[] reds = new Image[4];
	Label[] texts = new Label[4];
	/**
	 * Indexed by nowType - 1; public because other code reaches it through HallScreen.roomList.
	 */
	public int[] jions = new int[4];
	BitmapFont font;
	/**
	 * Set and cleared within the same flushNew call.
	 */
	boolean isFlush = false;
	GameMain GAME;
	CocoStudioUIEditor editor;
	int nowRoom = 1;
	int nowType = 1;
	/**
	 * Header names per tab, indexed by nowType - 1; a name's position is the index into each
	 * room's getSort() array.
	 */
	String[][] sorts = {
			{ "桌号", "盲注", "携带", "人数" },
			{ "桌号", "参赛金额", "速度", "人数", "登记状态" },
			{ "桌号", "比赛时间", "比赛信息", "参赛金额", "人数", "登记状态" },
			{ "桌号", "盲注", "携带", "人数" } };
	int nowPage = 0;

	/**
	 * Per-column tap counts whose parity gives the sort direction; initSorts replaces the array to
	 * fit the tab's column count.
	 */
	int[] sortNums = new int[5];

	/**
	 * Picks the room with the smallest value in column 3, or column 4 on tab 2 (stable bubble
	 * sort), and joins it: 1/501 or 1/503 for cash tabs, 50 with the id for tournaments. Before a
	 * list has arrived, or with an empty one, the tap does nothing.
	 */
	public void quickStart() {
		ArrayList<OneRoomList> temp = new ArrayList<OneRoomList>();
		for (String key : lists.keySet()) {
			temp.add(lists.get(key));
		}
		// The column that quickStart sorts by differs by tab: index 3 by default and index 4 on
		// tab 2.
		int index = 3;
		if (nowType == 2) {
			index = 4;
		}
		for (int i = 0; i < temp.size(); i++) {
			for (int j = 0; j < temp.size() - i - 1; j++) {
				if (temp.get(j + 1).getSort()[index] < temp.get(j).getSort()[index]) {
					OneRoomList b = temp.get(j + 1);
					temp.set(j + 1, temp.get(j));
					temp.set(j, b);
				}
			}
		}
		if (temp.isEmpty()) {
			return;
		}
		if (nowType == 1 || nowType == 4) {
			GAME.emit("[1," + (nowType == 1 ? 501 : 503) + ",\""
					+ temp.get(0).getId() + "\"]");
			if (GAME.startScreen != null&&GAME.startScreen.roomListWindow!=null) {
				GAME.startScreen.roomListWindow.remove();
			}
		} else {
			GAME.emit("[50,\"" + temp.get(0).getId() + "\",1]");
			Constent.oneJoinInfo.setId(temp.get(0).getId());
			((GameScreen) GAME.getScreen()).getStage().addActor(
					Constent.oneJoinInfo);
			Constent.oneJoinInfo.show();
			((GameScreen) GAME.getScreen()).showWaiting();
		}

		temp.clear();
	}

	/**
	 * The room array sits at index 1 of the response. The refresh spin is stopped and the header
	 * is rebuilt before the rooms are replaced.
	 */
	public void showRoonList(JSONArray array) {
		shuaxin.clearActions();
		initSorts(nowType - 1);
		try {
			JSONArray array2 = array.getJSONArray(1);
			setRooms(array2, nowType - 1);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Updates player counts by id in lists, including rooms that are currently hidden, then resets
	 * the header and its click counts.
	 */
	public void upDateCount(JSONArray array) {
		((GameScreen) GAME.getScreen()).hideWaiting();
		initSorts(nowType - 1);
		try {
			JSONArray array2 = array.getJSONArray(1);
			for (int i = 0; i < array2.length(); i++) {
				JSONObject jsonObject = array2.getJSONObject(i);
				// Rooms that a filter or a search hides are updated too, so that they show the new
				// count when they are shown again.
				OneRoomList onelist = lists.get(jsonObject.optString("id"));
				if (onelist != null) {
					onelist.updateCount(jsonObject.optInt("player"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reorders selectList by column 0 ascending without redrawing the rows; the new order
		// shows on the next initList or flushNew.
		sortList(0, sortsGroup.getWidth() / nowNums, true);
	}
}
