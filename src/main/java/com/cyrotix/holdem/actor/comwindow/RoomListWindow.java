/*
 * Builds a room-list popup from a CocoStudio layout, looks up its named actors once in the
 * constructor, and wires the close button to detach the window from its parent. addList moves the
 * room list group held statically by HallScreen into this window's list area. setScore writes a
 * score into the label, and show passes the layout's root group to Constent.showGroup.
 */
package com.cyrotix.holdem.actor.comwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.screen.HallScreen;
import com.cyrotix.holdem.screen.StartScreen;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;

/**
 * 对局列表
 */
public class RoomListWindow extends Group implements Disposable{
	CocoStudioUIEditor editor;

	ImageButton btn_close;

	ImageButton btn_addnew;

	Label score;

	Group grp_room;
	StartScreen	screen;

	public RoomListWindow(StartScreen screen) {
		this.screen = screen;
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/roomlist/RoomList.json"), null,null,null,null, true);
		addActor(editor.createGroup());
		// init must run before addListener, because the listener is attached to btn_close, which
		// init looks up.
		init();
		addListener();
	}

	private void addListener() {
		btn_close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Removing only detaches the window from the stage; the layout's resources are
				// released only by dispose.
				remove();
				super.clicked(event, x, y);
			}
		});
	}

	private void init() {
		btn_close = editor.findActor("btn_close");
		btn_addnew = editor.findActor("btn_addroom");
		// The new-room button starts in its checked state.
		btn_addnew.setChecked(true);
		score = editor.findActor("txt_score");
		grp_room = editor.findActor("grp_list");
	}

	public void addList() {
		if (HallScreen.roomList != null) {
			// The shared group's vertical offset is reset to 0 before it is added; addActor also
			// takes it out of any group that held it before.
			HallScreen.roomList.setY(0);
			grp_room.addActor(HallScreen.roomList);
		}
	}

	public void dispose() {
		editor.dispose();
	}

	public void setScore(int score) {
		this.score.setText(score + "");
	}

	public void show() {
		Constent.showGroup((Group) editor.findActor("grp_roomlist"));
	}
}
