/*
 * Shows a loading overlay with a progress bar and a waiting spinner, both built from a layout
 * file. showLoading adds it to a stage and fills the bar over five seconds while a light slides
 * along it. completeLoading queues assets through Constent, and act then polls
 * Constent.assetManager each frame until they are loaded. When loading ends, or at once for
 * onlyLoading, complete() runs the bar to full and calls the LoadingComplete callback.
 */
package com.cyrotix.holdem.actor.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.tool.LoadingComplete;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;

import java.util.ArrayList;

public class Loading extends Group{
	LoadingComplete complete;
	private CocoStudioUIEditor loadEditor;
	private Group loadingGroup;
	private Group waitingGroup;
	private Image light;
	private Action lightMove;
	private Image pro;
	private Image saoguang0;
	private Image saoguang1;
	private Texture LoadingBg;
	/**
	 * hei is the light image's height and offsets the light so its centre sits on the bar's ends.
	 */
	private float hei;
	private ArrayList<TextureAtlas> loadingAtlasList=new ArrayList<TextureAtlas>();
	public Loading() {
		loadingAtlasList.add(new TextureAtlas(Gdx.files.internal("data/Loading/pack")));
		loadEditor=new CocoStudioUIEditor(Gdx.files.internal("data/Loading/Loading.json"), null, null, null, loadingAtlasList);
		Group group=loadEditor.createGroup();
		this.setSize(group.getWidth(), group.getHeight());
		addActor(group);
		this.setVisible(true);
		this.initLoading();
	}
	
	/**
	 * For the three load types the callback waits on the asset queue; with onlyLoading it fires
	 * after the closing animation alone.
	 */
	public void completeLoading(LoadingComplete complete,LoadAssets type){
		this.complete=complete;
		switch(type){
		case loadHall:
			Constent.loadHallAssets();
			this.isEnterRoom=true;
			break;
		case loadLogin:
			Constent.loadLoginAssets();
			this.isEnterRoom=true;
			break;
		case loadRoom:
			Constent.loadRoomAssets();
			this.isEnterRoom=true;
			break;
		case onlyLoading:
			complete();
			break;
		default:
			break;	
		}
	}
	private void complete(){
		// Clearing drops the unfinished five-second fill. Removing lightMove stops only the slide
		// and leaves the light's spin and pulse running.
		pro.clearActions();
		light.removeAction(lightMove);
		// For example, a bar at x 100 with width 400 and hei 40 moves the light to x 480, centred
		// on the bar's right end. The callback runs only after the scale in the sequence finishes.
		light.addAction(Actions.moveTo(pro.getX() + pro.getWidth() - hei / 2,pro.getY() - hei / 2,ActionsValues.__("pro", ActionsValues.scaleToTime, 0.5f)));
		pro.addAction(Actions.sequence(Actions.scaleTo(1, 1, ActionsValues.__("pro", ActionsValues.scaleToTime, 0.5f)),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						if (complete != null) {
							complete.complete();
						}
					}
				})));
	}
	/**
	 * This is true while queued assets are still loading, and act polls only while it is set.
	 */
	boolean isEnterRoom = false;
	@Override
	public void act(float delta) {

		super.act(delta);
		if (isEnterRoom) {
			// update() loads more on each call and returns true once the queue is done. The flag
			// is cleared first so complete() runs once.
			boolean isDone = Constent.assetManager.update();
			if (isDone) {
				isEnterRoom = false;
				complete();
			}
		}
	}
	public enum LoadAssets{
		loadLogin,loadHall,loadRoom,onlyLoading
	}
	
	public void hideLoading() {
		this.remove();
		loadingGroup.setVisible(false);
		System.out.println("hideLoading");
	}
	public void hideWaiting(){
		waitingGroup.setVisible(false);
		this.remove();
	}
	public void initLoading() {
		LoadingBg=new Texture(Gdx.files.internal("data/Loading/jiazaibeijing.jpg"));
		LoadingBg.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		((Group)loadEditor.findActor("grp_bg")).addActor(new Image(LoadingBg));
		loadingGroup = loadEditor.findActor("group_loading");
		waitingGroup=loadEditor.findActor("group_waiting");
		pro = loadEditor.findActor("img_probar");
		light = loadEditor.findActor("img_light");
		saoguang0= loadEditor.findActor("img_saoguang0");
		saoguang1= loadEditor.findActor("img_saoguang1");
		// Each sweep image is set to its start angle at once, then swings to 0 and back every half
		// second.
		saoguang0.addAction(Actions.rotateTo(60));
		saoguang1.addAction(Actions.rotateTo(-60));
		saoguang0.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(60,0.5f),Actions.rotateTo(0,0.5f))));
		saoguang1.addAction(Actions.forever(Actions.forever(Actions.sequence(Actions.rotateTo(-60,0.5f),Actions.rotateTo(0,0.5f)))));
		hei = light.getHeight();
		// The centred origin makes the light spin and pulse about its middle. The parallel ends
		// when its longer branch ends, so each loop lasts 3 seconds: a 2-second pulse, then one
		// second at scale 1.
		light.setOrigin(light.getWidth() / 2, light.getHeight() / 2);
		light.addAction(Actions.forever(Actions.parallel(
										Actions.sequence(Actions.rotateTo(360, 3), Actions.rotateTo(0)),
										Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 1), Actions.scaleTo(1, 1, 1))
										)
									));
		Image quan = loadEditor.findActor("img_quan");
		// Clearing first drops any actions the image already carries, so the half-second full turn
		// is the only spin.
		quan.clearActions();
		quan.addAction(Actions.forever(Actions.rotateBy(-360, 0.5f)));
	}

	public void showLoading(Stage stage) {
		stage.addActor(this);
		this.toFront();
		loadingGroup.setVisible(true);
		// The instant reset is added first so the 5-second fill starts from a width scale of zero.
		pro.addAction(Actions.scaleTo(0, 1));
		pro.addAction(Actions.scaleTo(1, 1,5));

		light.addAction(Actions.moveTo(pro.getX() - hei / 2, pro.getY() - hei
				/ 2));
		// The slide is kept in lightMove so complete() can cancel it without touching the light's
		// other actions.
		light.addAction(lightMove = Actions.moveTo(pro.getX() + pro.getWidth() - hei / 2,
				pro.getY() - hei / 2, 5));
		
	}
	public void showWaiting(Stage stage){
		stage.addActor(this);
		this.toFront();
		waitingGroup.setVisible(true);
	}
}
