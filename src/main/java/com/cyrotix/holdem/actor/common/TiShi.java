/*
 * Shows a short message toast: a stretched background with a label slides from above the screen to
 * mid-height, stays for a delay and removes itself. A tap removes it early. showMsg can be called
 * again to replace the text, and dispose frees the background texture and the last font.
 */
package com.cyrotix.holdem.actor.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.model.ActionsValues;

public class TiShi extends Group implements Disposable{
	private Texture bgTexture=new Texture(Gdx.files.internal("data/comWindow/common/tishiwenben.png"));
	Image bg;
	Label.LabelStyle style;
	Label label;
	BitmapFont font;
	public Image getBg() {
		return bg;
	}

	public TiShi() {
		
		bgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Only the 26-pixel left and right edges stay fixed, so the background stretches in width
		// without distorting its ends.
		NinePatch np=new NinePatch(bgTexture, 26, 26, 0, 0);
		bg=new Image(np);
		addActor(bg);
		this.setPosition(Constent.WIDTH/2-bg.getWidth()/2+ActionsValues.__("tishi", ActionsValues.moveByX, 0), Constent.HEIGTH+200);
		this.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				TiShi.this.remove();
				
				super.clicked(event, x, y);
			}
		});
	}
	public void showMsg(final String msg){
		// The font and label are created in a runnable posted to the render thread, because they
		// need the GL context. The previous message's font is disposed before the new one replaces
		// it.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if(font!=null)
					font.dispose();
				font=Constent.getFontByString(msg, 25);
				style=new Label.LabelStyle(font,Color.YELLOW);
				if(label!=null)
					label.remove();
				label=new Label(msg,style);
				// The background is 100 pixels wider than the text. For example, a 300-pixel label
				// gives a 400-pixel background, and the label is centred across it.
				bg.setWidth(label.getWidth()+100);
				label.setSize(bg.getWidth(), bg.getHeight());
				label.setAlignment(Align.center);
				addActor(label);
				// An earlier message's sequence is dropped, and the toast starts above the screen
				// again, so that its timer cannot remove this message early.
				clearActions();
				setY(Constent.HEIGTH+200);
				addAction(Actions.sequence(Actions.moveTo(Constent.WIDTH/2-bg.getWidth()/2+ActionsValues.__("tishi", ActionsValues.moveByX, 0), 
								ActionsValues.__("tishi", ActionsValues.moveToY, Constent.HEIGTH/2),
								ActionsValues.__("tishi", ActionsValues.moveToTime, 0.2f)),
							Actions.delay(ActionsValues.__("tishi", ActionsValues.delay, 2)),	
							Actions.run(new Runnable() {
								
								@Override
								public void run() {
									
									remove();
									addAction(Actions.moveTo(Constent.WIDTH/2-getBg().getWidth()/2+ActionsValues.__("tishi", ActionsValues.moveByX, 0),Constent.HEIGTH+200));
									
								}
							})
							));
				
			}
		});
	}
	public void dispose(){
		bgTexture.dispose();
		if(font!=null)
			font.dispose();
		}

}
