/*
 * A titleless, non-touchable window holding one image, used as the seat-fill bar whose width
 * OneRoomList sets.
 */
package com.cyrotix.holdem.actor.hall;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

 class myTaskPro extends Window {
	Image pro;

	public myTaskPro(Image image, float width) {
		// WindowStyle is given a new BitmapFont, an empty title and no background.
		super("", new WindowStyle(new BitmapFont(), Color.BLACK, null));
		this.pro=image;
		addActor(this.pro);
		setWidth(width);
		setTouchable(Touchable.disabled);
	}

	
}
