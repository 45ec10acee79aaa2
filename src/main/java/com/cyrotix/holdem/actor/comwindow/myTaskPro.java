/*
 * A touch-disabled window with an empty title that holds the given image and sets its own width
 * from the negated progress value.
 */
package com.cyrotix.holdem.actor.comwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

class myTaskPro extends Window {
	public myTaskPro(Image pro, float progress) {
		// Each instance creates its own default BitmapFont for the title style.
		super("", new WindowStyle(new BitmapFont(), Color.BLACK, null));
		this.pro = pro;
		addActor(pro);
		// The width is the negated progress; progress -120 gives width 120.
		setWidth(-progress);
		setTouchable(Touchable.disabled);
	}
	
	Image pro;

}
