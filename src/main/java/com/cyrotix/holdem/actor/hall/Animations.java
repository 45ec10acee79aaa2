/*
 * Plays a repeating sweep of frames as a scene2d group. The constructor loads one frame set,
 * chosen by the tag. act steps through the frames at a fixed interval and hides the group after
 * the last frame. A second, longer timer rewinds to the first frame and shows the group again, so
 * the sweep repeats with gaps. dispose frees the loaded atlas or textures.
 */
package com.cyrotix.holdem.actor.hall;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.model.ActionsValues;

import java.util.ArrayList;

public class Animations extends Group implements Disposable {

	public enum AnimationTag {
		anniu,
		dating,
		award;
	}

	/**
	 * Time since the last frame step; stateTime1 holds the time since the last replay and is
	 * compared against delayTime.
	 */
	float stateTime = 0f;
	float stateTime1 = 0f;
	ArrayList<TextureRegion> array;
	int nowIndex = 0;
	/**
	 * Seconds per frame, despite the name.
	 */
	float currentTime = 0.f;
	TextureAtlas atlas;
	Image currentFrame;
	ArrayList<Texture> textureList;
	float delayTime = 0;

	/**
	 * The tag must be one of the three values; otherwise no frames load and array.get(0) below
	 * fails.
	 */
	public Animations(AnimationTag tag) {
		array = new ArrayList<TextureRegion>();
		if (tag == AnimationTag.award) {
			atlas = new TextureAtlas(
					Gdx.files.internal("data/Hall/Animation/awardlight1.pack"));
			// Regions named "1" to "8", giving eight frames at 0.1s each.
			for (int i = 1; i < 9; i++) {
				TextureRegion textureRegion = new TextureRegion(
						atlas.findRegion("" + i));
				array.add(textureRegion);
			}

			currentTime = 0.1f;
			delayTime = ActionsValues.__("awardsaoguang",
					ActionsValues.delay, 0.8f);
		} else if (tag == AnimationTag.anniu) {

			atlas = new TextureAtlas(
					Gdx.files.internal("data/Hall/Animation/anniusaoguang.pack"));
			for (int i = 1; i < 13; i++) {
				TextureRegion textureRegion = new TextureRegion(
						atlas.findRegion("anniusaoguang" + i));
				array.add(textureRegion);
			}

			currentTime = 0.1f;
			delayTime = ActionsValues.__("anniusaoguang",
					ActionsValues.delay, 15f);
		} else if (tag == AnimationTag.dating) {
			// These textures are kept so dispose can free them, because no atlas owns them.
			textureList = new ArrayList<Texture>();
			for (int i = 1; i < 10; i++) {
				Texture texture = new Texture(Gdx.files.internal("data/Hall/Animation/"
						+ "datingsaoguang" + i + ".png"));
				textureList.add(texture);
				TextureRegion textureRegion = new TextureRegion(texture);
				array.add(textureRegion);
			}

			currentTime = 0.15f;
			delayTime = ActionsValues.__("datingsaoguang",
					ActionsValues.delay, 5f);
		}
		// The group takes the size of the first frame.
		currentFrame = new Image(array.get(nowIndex));
		addActor(currentFrame);
		setSize(currentFrame.getWidth(), currentFrame.getHeight());
	}

	@Override
	public void dispose() {
		if (atlas != null) {
			atlas.dispose();
		}
		if (textureList != null) {
			for (int i = 0; i < textureList.size(); i++) {
				textureList.get(i).dispose();
			}
		}
	}

	@Override
	public void act(float delta) {
		stateTime += delta;
		if (stateTime >= currentTime) {
			stateTime = 0;
			// Wrapping hides the group. Frames keep stepping while it is hidden, but nothing shows
			// until the replay timer fires.
			if (nowIndex >= array.size() - 1) {
				nowIndex = 0;
				setVisible(false);
			} else {
				nowIndex++;

			}

			currentFrame.setDrawable(new TextureRegionDrawable(array
					.get(nowIndex)));
		}
		stateTime1 += delta;
		// Replay example: anniu has 12 frames at 0.1s, so with a 15s delay it is visible for about
		// 1.2s after each replay and then hidden. stateTime is not reset here, so the first frame
		// may last less than a full interval.
		if (stateTime1 >= delayTime) {
			
			stateTime1 = 0;
			nowIndex = 0;

			currentFrame.setDrawable(new TextureRegionDrawable(array
					.get(nowIndex)));

			setVisible(true);
		}
		// Lets child actors run their own actions.
		super.act(delta);
	}

}
