/*
 * Shows the newest history line in one label and appends every line to a wrapping label in an
 * extra panel. Clicking the group shows or hides that panel.
 */
package com.cyrotix.holdem.actor.room;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MyScrollPane;

public class History extends CocosGroup {
	Group hisMore;
	MyScrollPane myScrollPane;
	Image more;
	Label txt_history;
	Label txt_more;
	/**
	 * Starts at 2, so the first addHistory sizes the extra label for 3 lines.
	 */
	int lineCount = 2;

	public History(CocoStudioUIEditor editor, String grpid) {
		super(editor, grpid);
		hisMore = editor.findActor("grp_hismore");
		myScrollPane = editor.findActor("sl_history");
		more = editor.findActor("img_more");
		txt_history = editor.findActor("txt_history");
		txt_more = editor.findActor("txt_hismore");
		txt_more.setAlignment(Align.right);
		txt_more.setWrap(true);
		getGroup().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hisMore.setVisible(!hisMore.isVisible());
				super.clicked(event, x, y);
			}
		});

	}

	public void addHistory(String s) {
		lineCount++;
		txt_history.setText(s);

		// The height grows by 23.1 per line: after the first call, lineCount is 3 and the height
		// is 69.3.
		txt_more.setHeight(23.1f * lineCount);
		// Each line is added after a newline, so the label's existing text stays at the top and
		// the newest line is at the bottom.
		txt_more.setText(txt_more.getText() + "\n" + s);
	}
}
