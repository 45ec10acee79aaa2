package com.cyrotix.holdem.actor.room;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cyrotix.holdem.tool.Util;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;

import org.json.JSONArray;

/**
 * 池: the total of the bets on the table (底池) and one slot per pot, grp_pot0..grp_pot8 with
 * txt_pot0..txt_pot8.
 */
public class Pots extends CocosGroup {
	/**
	 * The layout has exactly nine slots, grp_pot0..grp_pot8, and each must exist or the
	 * constructor fails.
	 */
	public static final int MAXPOTS = 9;
	Group dipot;
	Label txtDipot;
	Group[] potGroups = new Group[MAXPOTS];
	Label[] potLabels = new Label[MAXPOTS];

	public Pots(CocoStudioUIEditor editor, String groupName) {
		super(editor, groupName);
		dipot = editor.findActor("grp_dipot");
		txtDipot = editor.findActor("txt_dipot");
		for (int i = 0; i < MAXPOTS; i++) {
			potGroups[i] = editor.findActor("grp_pot" + i);
			potLabels[i] = editor.findActor("txt_pot" + i);
			// Every slot starts hidden until showPot lists it.
			potGroups[i].setVisible(false);
		}
		dipot.setVisible(false);
	}

	/**
	 * Each entry is [potIdx, amount]; pots not listed are hidden.
	 */
	public void showPot(JSONArray pots) {
		getGroup().setVisible(true);
		// Every slot is hidden first, so a pot missing from this list disappears.
		for (int i = 0; i < MAXPOTS; i++) {
			potGroups[i].setVisible(false);
		}
		for (int i = 0; i < pots.length(); i++) {
			JSONArray pot = pots.optJSONArray(i);
			int index = pot.optInt(0);
			// An index outside 0..8 is skipped instead of failing.
			if (index >= 0 && index < MAXPOTS) {
				potLabels[index].setText(Util.getStringForScore(pot.optInt(1)));
				potGroups[index].setVisible(true);
			}
		}
	}

	/**
	 * Shows the sum of all bets of the hand so far.
	 */
	public void addDiPot(int allBet) {
		getGroup().setVisible(true);
		txtDipot.setText(Util.getStringForScore(allBet));
		// The text is set even for 0, but the 底池 group shows only for a positive total.
		dipot.setVisible(allBet > 0);
	}

	/**
	 * The pot slot's position in the table's coordinates.
	 */
	public Vector2 getPositionForInt(int potIdx) {
		// The index is clamped to 0..8, so 12 gives slot 8 and -1 gives slot 0.
		Group pot = potGroups[Math.max(0, Math.min(potIdx, MAXPOTS - 1))];
		// The slot's position is relative to the group, so the group's position is added to it.
		return new Vector2(getGroup().getX() + pot.getX(), getGroup().getY() + pot.getY());
	}
}
