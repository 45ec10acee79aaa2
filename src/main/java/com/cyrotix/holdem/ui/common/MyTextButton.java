package com.cyrotix.holdem.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * TextButton whose title label is a plain child instead of a table cell: it covers the button
 * until a caller moves it, and an x or width that a caller sets stays through later layouts.
 */
public class MyTextButton extends TextButton {

	public MyTextButton(String text, TextButtonStyle style) {
		super(text, style);
		Label label = getLabel();
		// With the cell empty, table layout no longer sizes or places the label.
		getLabelCell().setActor(null);
		addActor(label);
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		// The label covers the button again after any resize.
		getLabel().setBounds(0, 0, getWidth(), getHeight());
	}
}
