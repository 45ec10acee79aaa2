package com.cyrotix.holdem.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * ScrollPane as the layouts build it; the style is never null, since RoomList sets its
 * vScrollKnob.
 */
public class MyScrollPane extends ScrollPane {

	public MyScrollPane(Actor widget, ScrollPaneStyle style) {
		// Adds nothing to ScrollPane; the layouts and callers share this one type to cast to.
		super(widget, style);
	}
}
