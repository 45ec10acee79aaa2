/*
 * Binds one award row by building actor names from a prefix and an index; tempName "day" with
 * index 2 finds "cb_day2" and "txt_dayTime2".
 */
package com.cyrotix.holdem.actor.comwindow;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;

class oneAward {
	CheckBox box;
	Label time;
	Label award;
	Image get;

	public oneAward(CocoStudioUIEditor editor, int index, int[] awards, String tempName) {
		box = editor.findActor("cb_" + tempName + index);
		time = editor.findActor("txt_" + tempName + "Time" + index);
		award = editor.findActor("txt_" + tempName + "Award" + index);
		// awards must have an entry at index; the label shows that amount followed by "金币".
		award.setText(awards[index] + "金币");
		get = editor.findActor("img_" + tempName + "get" + index);
	}

	/**
	 * Keeps the checkbox and the got-it image in step.
	 */
	public void setGet(boolean b) {
		box.setChecked(b);
		get.setVisible(b);
	}
}
