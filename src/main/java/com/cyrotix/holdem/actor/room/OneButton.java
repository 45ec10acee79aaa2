/*
 * A clickable table entry that wraps its own CocoStudio layout. It shows either a type-plus-id
 * label or two small card images, and layers status images over them. Clicking the unchecked
 * background calls StartScreen.showRoom with this id. setTime starts a countdown that act()
 * reduces once per accumulated second, rewriting the label as type mm:ss. changeStyle swaps the
 * checked and unchecked backgrounds for the current Setting.bgstyle.
 */
package com.cyrotix.holdem.actor.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.constent.Setting;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.screen.StartScreen;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;

import org.json.JSONArray;

public class OneButton extends Group implements Disposable {
	String id;
	private Image check;
	private Image noCheck;
	private Label tfId;
	private Image card0;
	private Image card1;
	private Image leave;
	private Image tip;
	private Image out;
	private Image now;
	/**
	 * The remaining countdown in seconds. When it is 0 the countdown stops and act() no longer
	 * touches the label.
	 */
	private int time = 0;
	private String type;
	/**
	 * The seconds gathered since the last countdown tick.
	 */
	float stateTime;
	CocoStudioUIEditor editor;

	public OneButton(String id, String type) {
		setId(id);
		this.type = type;
		editor = new CocoStudioUIEditor(
				Gdx.files.internal("data/Room/OneButton/OneButton.json"), null,
				null, null, Constent.roomScreenAtlasList);
		Group g = editor.createGroup();
		// This group takes the size of the layout's root, so parents lay it out at the layout's
		// dimensions.
		setSize(g.getWidth(), g.getHeight());
		addActor(g);
		init();
	}

	private void init() {
		// All nine widgets must be assigned before showId() and changeStyle() below, because both
		// dereference them. setTip also starts the tip's pulsing here.
		setNoCheck((Image) editor.findActor("img_nocheck"));
		setCheck((Image) editor.findActor("img_check"));
		setTfId((Label) editor.findActor("txt_id"));
		setCard0((Image) editor.findActor("img_card0"));
		setCard1((Image) editor.findActor("img_card1"));
		setLeave((Image) editor.findActor("img_leave"));
		setTip((Image) editor.findActor("img_tip"));
		setOut((Image) editor.findActor("img_out"));
		setNow((Image) editor.findActor("img_now"));

		showId();
		// Enables touch on the unchecked image so that its click listener receives events.
		noCheck.setTouchable(Touchable.enabled);
		noCheck.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("显示房间：" + id);
				StartScreen.showRoom(id);
				super.clicked(event, x, y);
			}

		});
		changeStyle();
	}

	private void showCardForString(String n, String m) {
		Constent.setMinDrawable(card0, n);
		card0.setVisible(true);
		Constent.setMinDrawable(card1, m);
		card1.setVisible(true);
		// The cards and the id label share the same space, so the label is hidden whenever the
		// cards are shown.
		hideId();
	}

	private void showTime() {
		// Two-digit padding with minutes shown only from 60 seconds up. For example, time 125
		// gives "02:05", and time 7 takes the else branch and gives "00:07". From 6000 seconds on,
		// the minutes field has three digits.
		if (time / 60 > 0) {
			String m = (time / 60) >= 10 ? (time / 60) + "" : "0" + time / 60;
			String s = (time % 60) >= 10 ? (time % 60) + "" : "0" + time % 60;
			tfId.setText(type + " " + m + ":" + s);

		} else {
			String s = time >= 10 ? time + "" : "0" + time;
			tfId.setText(type + " " + "00" + ":" + s);
		}
	}

	public void act(float delta) {
		super.act(delta);
		if (time > 0) {
			stateTime += delta;
			// stateTime is reset to 0 instead of having 1 subtracted, so any time past the second
			// is dropped and each tick waits at least one full second of frames. When time reaches
			// 0, the label stays at 00:00.
			if (stateTime >= 1) {
				stateTime = 0;
				time--;
				showTime();
			}
		}
	}

	public void changeStyle() {
		// The style name at styles[0][bgstyle] selects a list in stylesMap. Entry 1 gives the
		// checked background and entry 2 the unchecked one.
		check.setDrawable(new TextureRegionDrawable(Constent.stylesMap.get(
				Constent.styles[0][Setting.bgstyle]).get(1)));
		noCheck.setDrawable(new TextureRegionDrawable(Constent.stylesMap.get(
				Constent.styles[0][Setting.bgstyle]).get(2)));
	}

	@Override
	public void dispose() {
		editor.dispose();
	}

	public Image getCard0() {
		return card0;
	}

	public Image getCard1() {
		return card1;
	}

	public Image getCheck() {
		return check;
	}

	public String getId() {
		return id;
	}

	public Image getLeave() {
		return leave;
	}

	public Image getNoCheck() {
		return noCheck;
	}

	public Image getNow() {
		return now;
	}

	public Image getOut() {
		return out;
	}

	public Label getTfId() {
		return tfId;
	}

	public int getTime() {
		return time;
	}

	public Image getTip() {
		return tip;
	}

	public void hideCard() {
		card0.setVisible(false);
		card1.setVisible(false);
		// Puts the plain type-plus-id text back. If a countdown is still running, the next tick
		// overwrites it with the time.
		tfId.setText(type + id);
		tfId.setVisible(true);
	}

	public void hideDesk() {
		// The reverse of showDesk: the unchecked background becomes visible, and the checked
		// background and the now marker are hidden.
		noCheck.setVisible(true);
		check.setVisible(false);
		now.setVisible(false);
	}

	public void hideId() {
		tfId.setVisible(false);
	}

	public void hideLeave() {
		leave.setVisible(false);
	}

	public void hideOut() {
		out.setVisible(false);
	}

	public void hideTip() {
		tip.setVisible(false);
	}

	public boolean isLeave() {
		return leave.isVisible();
	}

	public boolean isShowTip() {
		return tip.isVisible();
	}

	public void setCard0(Image card0) {
		this.card0 = card0;
	}

	public void setCard1(Image card1) {
		this.card1 = card1;
	}

	public void setCheck(Image check) {
		this.check = check;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLeave(Image leave) {
		this.leave = leave;
	}

	public void setNoCheck(Image noCheck) {
		this.noCheck = noCheck;
	}

	public void setNow(Image now) {
		this.now = now;
	}

	public void setOut(Image out) {
		this.out = out;
	}

	public void setTfId(Label tfId) {
		this.tfId = tfId;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setTip(Image tip) {
		this.tip = tip;
		// The tip pulses forever, fading to the alpha from ActionsValues under the key tip and
		// then back to full over 1 second. Each call adds another such action to the image it is
		// given.
		tip.addAction(Actions.forever(Actions.sequence(
				Actions.alpha(ActionsValues.__("tip", ActionsValues.alpha, 0), ActionsValues.__("tip", ActionsValues.alphaTime, 0.5f)),
				Actions.alpha(1, 1))));
	}

	public void showCard(JSONArray cards) {
		// Uses the first two entries of the array as card names for setMinDrawable, then hides the
		// id label.
		showCardForString(cards.optString(0), cards.optString(1));
	}

	public void showDesk() {
		noCheck.setVisible(false);
		check.setVisible(true);
		now.setVisible(true);
	}

	public void showId() {
		// Showing the id also hides both cards and the tip, but leaves the leave and out images as
		// they are.
		tfId.setText(type + id);
		tfId.setVisible(true);
		card0.setVisible(false);
		card1.setVisible(false);
		tip.setVisible(false);
	}

	public void showLeave() {
		// The leave, out and tip images are mostly exclusive: showing leave hides the other two.
		leave.setVisible(true);
		tip.setVisible(false);
		out.setVisible(false);

	}

	public void showOut() {
		out.setVisible(true);
		tip.setVisible(false);
		leave.setVisible(false);
	}

	public void showTip() {
		// Unlike showLeave and showOut, this hides only the out image, so a visible leave image
		// stays visible next to the tip.
		tip.setVisible(true);
		out.setVisible(false);
	}
}
