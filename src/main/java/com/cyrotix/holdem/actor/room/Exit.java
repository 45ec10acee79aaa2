/*
 * Builds the in-room drop-down menu from a CocoStudio layout. It has four buttons (exit, stand up,
 * settings, help), each given a localized caption and a click handler. Every handler calls hide(),
 * which unchecks the screen's settings checkbox and collapses the group to zero height; show()
 * reverses this with an animated scale. The exit and stand-up handlers send text messages through
 * the game's emit using StartScreen's current room id. The settings and help handlers create
 * shared popups held in Constent on first use and put them on the stage. The group starts
 * collapsed once init finishes.
 */
package com.cyrotix.holdem.actor.room;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.actor.comwindow.GameSet;
import com.cyrotix.holdem.actor.comwindow.Help;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.screen.StartScreen;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MyTextButton;

public class Exit implements Disposable {
	CocoStudioUIEditor editor;
	StartScreen screen;
	Group group;
	MyTextButton up;// 站起
	MyTextButton shezhi;// 设置
	MyTextButton help;// 帮助
	MyTextButton exit;// 大厅

	/**
	 * The group must be found before init(), because init's last steps set the origin and scale on
	 * it.
	 */
	public Exit(CocoStudioUIEditor editor, String grpid, StartScreen screen) {
		this.editor = editor;
		this.screen = screen;
		group = editor.findActor(grpid);
		init();
	}

	private void init() {
		exit = editor.findActor("btn_dating");
		// The caption fills the right two-thirds of the button and leaves the left third free; for
		// a button 120 wide, the label is 80 wide at x 40.
		exit.getLabel().setWidth(exit.getWidth() * 2 / 3);
		exit.getLabel().setX(exit.getWidth() / 3);
		exit.getLabel().setText(Constent.__("exit"));

		up = editor.findActor("btn_zhanqi");
		up.getLabel().setWidth(up.getWidth() * 2 / 3);
		up.getLabel().setX(up.getWidth() / 3);
		up.getLabel().setText(Constent.__("standUp"));

		shezhi = editor.findActor("btn_shezhi");
		shezhi.getLabel().setWidth(shezhi.getWidth() * 2 / 3);
		shezhi.getLabel().setX(shezhi.getWidth() / 3);
		shezhi.getLabel().setText(Constent.__("setting"));

		help = editor.findActor("btn_bangzhu");
		help.getLabel().setWidth(help.getWidth() * 2 / 3);
		help.getLabel().setX(help.getWidth() / 3);
		help.getLabel().setText(Constent.__("help"));

		exit.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
				// The room id is inserted raw between quotes, so a room id r1 produces the message
				// [30,"r1"].
				screen.game.emit("[30,\"" + StartScreen.nowRoomId + "\"]");
				super.clicked(event, x, y);
			}
		});

		up.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
				// When the room type is 502, only a notice is shown and nothing is sent. Otherwise
				// control.huilai() runs first and then the message [3,"<room id>"] is emitted.
				if (screen.findRoomScreenForId(StartScreen.nowRoomId).oneRoomData
						.getRoomType() == 502) {
					screen.showTishi("比赛场不允许站起");
				} else {
					screen.findRoomScreenForId(StartScreen.nowRoomId).control
							.huilai();
					screen.game.emit("[3,\"" + StartScreen.nowRoomId + "\"]");
				}
				super.clicked(event, x, y);
			}
		});

		shezhi.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// One settings popup is created and reused. Re-adding it to the stage on each
				// click moves it to the top of the stage's children.
				if (Constent.gameSet == null) {
					Constent.gameSet = new GameSet();
				}
				screen.getStage().addActor(Constent.gameSet);
				Constent.gameSet.show();
				hide();
				super.clicked(event, x, y);
			}
		});

		help.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (Constent.help == null) {
					Constent.help = new Help(screen.game);
				}
				screen.getStage().addActor(Constent.help);
				Constent.help.show();
				hide();
				super.clicked(event, x, y);
			}
		});
		// With the origin at the top centre, a vertical scale of 0 shrinks the menu up toward its
		// top edge.
		getGroup().setOrigin(getGroup().getWidth() / 2, getGroup().getHeight());
		getGroup().addAction(Actions.scaleTo(1, 0));
	}

	public void dispose() {
		// Disposes the editor handed in by the constructor rather than one created here, so
		// anything else built from that editor is affected too.
		editor.dispose();
	}

	public Group getGroup() {
		return group;
	}

	public void hide() {
		screen.cbSetting.setChecked(false);
		// The group is made invisible at once. The zero-height scale is reset so the next show()
		// animates from a collapsed state.
		getGroup().setVisible(false);
		getGroup().addAction(Actions.scaleTo(1, 0));
	}

	public void show() {
		screen.cbSetting.setChecked(true);
		getGroup().setVisible(true);
		// The duration comes from ActionsValues under the key exitgroup, with 0.2f passed
		// alongside it.
		getGroup().addAction(
				Actions.scaleTo(1, 1, ActionsValues.__("exitgroup", ActionsValues.scaleToTime, 0.2f)));
	}
}
