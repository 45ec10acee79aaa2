/*
 * Plays the star particle effect once at the screen centre as a stage actor, then removes and
 * disposes itself when the effect completes.
 */
package com.cyrotix.holdem.actor.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.constent.Constent;

public class StarParticle extends Actor implements Disposable{
	ParticleEffect effect=new ParticleEffect();
	ParticleEffectPool particlepool;
	public StarParticle() {
		effect.load(Gdx.files.internal("data/particle/star.p"), Gdx.files.internal("data/particle"));
		effect.setPosition(Constent.WIDTH/2, Constent.HEIGTH/2);
		particlepool=new ParticleEffectPool(effect, 5, 360);
		effect.start();
	}
	@Override
	public void act(float delta) {
		// Moving to the front every frame keeps the stars above actors added later.
		toFront();
		super.act(delta);
	}

	@Override
	public void dispose() {
		effect.dispose();
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
	
		// The effect advances inside draw using the frame delta, so it runs only while the actor
		// is drawn.
		effect.draw(batch, Gdx.graphics.getDeltaTime());
		if(effect.isComplete()){
			remove();
			dispose();
		}

		super.draw(batch, parentAlpha);
	}

}
