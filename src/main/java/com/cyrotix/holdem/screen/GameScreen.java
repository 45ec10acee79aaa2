/*
 * Base libGDX screen that also receives server messages through ServerCmd. Most handlers are empty
 * for subclasses to override. A few pass messages to the shared roomList or parse them into
 * Constent.oneJoinInfo. Tip, tishi, timer, loading and roomList are static, so every screen shares
 * them. loading must be assigned, as LoadingScreen does, before any show, hide or complete method
 * runs. render draws the stage, runs the shared timer, counts down online seconds and closes a
 * loading or waiting overlay after 20 seconds.
 */
package com.cyrotix.holdem.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.cyrotix.holdem.actor.common.Loading;
import com.cyrotix.holdem.actor.common.Loading.LoadAssets;
import com.cyrotix.holdem.actor.common.TiShi;
import com.cyrotix.holdem.actor.common.Tip;
import com.cyrotix.holdem.actor.hall.RoomList;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.constent.Setting;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.model.TipEvent;
import com.cyrotix.holdem.tool.LoadingComplete;
import com.cyrotix.holdem.tool.ServerCmd;
import com.cyrotix.holdem.tool.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameScreen<T> implements Screen, ServerCmd {

	/**
	 * The game object passed in at construction, typed by T so subclasses reach their own game's
	 * fields.
	 */
	public final T GAME;
	/**
	 * Static, so one instance serves every screen. hideTip and showTip use it without a null
	 * check, so it must be set before they run.
	 */
	public static Tip tip;
	public static TiShi tishi; // 提示
	public static Timer timer;
	public static Loading loading;
	public static RoomList roomList;
	Stage stage;

	/**
	 * Collects frame time until a full second has passed for the onlineTime countdown.
	 */
	float statetime = 0F;
	/**
	 * Seconds since the last showLoading or showWaiting; render compares it with 20.
	 */
	float loadTime = 0F;
	/**
	 * True while an overlay from showLoading or showWaiting is up. It gates the render timeout and
	 * changes what keyBack does. The hide and complete methods clear it.
	 */
	boolean startLoad = false;

	public GameScreen(T game) {
		this.GAME = game;
		// Only the first screen creates the timer; every later screen runs the same instance in
		// render.
		if (timer == null) {
			timer = new Timer();
		}
		// Takes the shared tishi off its stage and queues a move to 200 above the top edge, so a
		// new screen does not open with an old message.
		hideTishi();

		// The stage uses a fixed WIDTH by HEIGTH virtual area that StretchViewport scales to the
		// window without keeping the aspect ratio.
		stage = new Stage(new StretchViewport(Constent.WIDTH, Constent.HEIGTH));
	}

	@Override
	public void JoinJJ(JSONArray jsonArray) {
		// Until a room list exists, this message is dropped.
		if (roomList != null) {
			roomList.JoinJJ(jsonArray);
		}
	}

	@Override
	public void addPlayer(JSONArray jsonArray) {
	}

	@Override
	public void allin(JSONArray jsonArray) {
	}

	@Override
	public void anteBet(JSONArray jsonArray) {
	}

	@Override
	public void bigblinds(JSONArray jsonArray) {
	}

	@Override
	public void boss(JSONArray jsonArray) {
	}

	@Override
	public void call(JSONArray jsonArray) {
	}

	@Override
	public void cardtype(JSONArray jsonArray) {
	}

	@Override
	public void check(JSONArray jsonArray) {
	}

	@Override
	public void comcard(JSONArray jsonArray) {
	}

	/**
	 * Same as the two-argument overload, with LoadAssets.onlyLoading as the load type.
	 */
	public void completeLoading(LoadingComplete complete) {
		startLoad = false;
		// Clears startLoad so the render timeout cannot fire after loading has ended, as the
		// two-argument overload does too.
		loading.completeLoading(complete, LoadAssets.onlyLoading);
	}

	public void completeLoading(LoadingComplete complete, LoadAssets loadtype) {
		startLoad = false;
		loading.completeLoading(complete, loadtype);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void exitJJ(JSONArray jsonArray) {
		if (roomList != null) {
			roomList.exitJJ(jsonArray);
		}
	}

	@Override
	public void exitRoom(JSONArray jsonArray) {
	}

	@Override
	public void foamTime(JSONArray jsonArray) {
	}

	@Override
	public void fold(JSONArray jsonArray) {
	}

	@Override
	public void gameState(JSONArray jsonArray) {
	}

	@Override
	public void gameover(JSONArray jsonArray) {
	}

	@Override
	public void getJoins(JSONArray jsonArray) {
		// Index 1 holds an object with "players" and "scoreInfo", and the string at index 2 goes
		// to both init calls. A JSONException is only printed, so if the score part fails the
		// players already applied stay.
		try {
			JSONObject jso = jsonArray.getJSONObject(1);
			Constent.oneJoinInfo.initAllPlayer(jso.getJSONArray("players"), jsonArray.getString(2));
			Constent.oneJoinInfo.initScoreInfo(jso.getJSONObject("scoreInfo"), jsonArray.getString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getScore(JSONArray jsonArray) {
	}

	public Stage getStage() {
		return stage;
	}

	@Override
	public void getbuyscore(JSONArray jsonArray) {
	}

	@Override
	public void getgl(JSONArray jsonArray) {
	}

	@Override
	public void getloginaward(JSONArray jsonArray) {
	}

	@Override
	public void getpl(JSONArray jsonArray) {
	}

	@Override
	public void hide() {
	}

	/**
	 * Clearing startLoad stops the 20-second timeout from firing after the overlay is gone.
	 */
	public void hideLoading() {
		startLoad = false;
		loading.hideLoading();
	}

	public void hideTip() {
		tip.remove();
	}

	@Override
	public void hideTishi() {
		if (tishi != null) {
			tishi.remove();
			// The x value centres the message by its background width, plus an offset from
			// ActionsValues. showTishi clears queued actions, including this move, before it adds
			// tishi back.
			tishi.addAction(Actions.moveTo(Constent.WIDTH / 2 - tishi.getBg().getWidth() / 2 + ActionsValues.__("tishi", ActionsValues.moveByX, 0), Constent.HEIGTH + 200));
		}
	}

	@Override
	public void hideWaiting() {
		startLoad = false;
		loading.hideWaiting();
	}

	@Override
	public void isRander(JSONArray jsonArray) {
	}

	@Override
	public void isexistusername(JSONArray jsonArray) {
	}

	@Override
	public void jjresult(JSONArray jsonArray) {
	}

	@Override
	public void joinJJInfo(JSONArray jsonArray) {
		// Hidden before parsing, so the overlay closes even when the JSON is malformed. If
		// initInfo throws, setBtnState is skipped.
		hideWaiting();
		try {
			Constent.oneJoinInfo.initInfo(jsonArray.getJSONObject(1), jsonArray.getString(3));
			Constent.oneJoinInfo.setBtnState(jsonArray.getInt(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void joinRoom(JSONArray jsonArray) {
	}

	@Override
	public void keyBack() {
		System.out.println("keyback");
		// While a timed overlay is up and tip exists, back cancels the overlay instead of asking
		// to exit.
		if (startLoad && tip != null) {
			startLoad = false;
			hideWaiting();
			hideLoading();
		}
		else {
			// Posted to the render thread, because showTip changes the stage.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					// No cancel handler, a cancel button shown and no close button.
					showTip("确定要退出游戏吗?", new TipEvent() {

						@Override
						public void queding() {
							// Ends the Android process, with System.exit after it.
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						}
					}, null, true, false);
				}
			});
		}
	}

	@Override
	public void locate(JSONArray jsonArray) {
	}

	@Override
	public void login(JSONArray jsonArray, boolean isReconnect) {
	}

	@Override
	public void logout(JSONArray jsonArray) {
	}

	@Override
	public void modifyNickname(JSONArray jsonArray) {
	}

	@Override
	public void modifyPwd(JSONArray jsonArray) {
	}

	@Override
	public void modifySex(JSONArray jsonArray) {
	}

	@Override
	public void modifyuser(JSONArray jsonArray) {
	}

	@Override
	public void pause() {
		Constent.bgMusicPause();
	}

	@Override
	public void population(JSONArray jsonArray) {
	}

	@Override
	public void pot(JSONArray jsonArray) {
	}

	@Override
	public void putcard(JSONArray jsonArray) {
	}

	@Override
	public void raceinfo(JSONArray jsonArray) {

	}

	@Override
	public void racestep(JSONArray jsonArray) {
		try {
			// Passes the whole array, together with its string at index 7, to initBlinds.
			Constent.oneJoinInfo.initBlinds(jsonArray, jsonArray.getString(7));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void raise(JSONArray jsonArray) {
	}

	@Override
	public void receiveCmd() {
	}

	@Override
	public void register(JSONArray jsonArray) {
	}

	@Override
	public void removePlayer(JSONArray jsonArray) {

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act();
		stage.draw();

		timer.run(delta);

		// The countdown stops at 0. statetime resets to 0 rather than dropping by 1, so leftover
		// time is lost: deltas of 0.6 and 0.6 make 1.2, onlineTime drops by one, and the 0.2 is
		// discarded.
		if (Setting.isLogin && Setting.onlineTime > 0) {
			statetime += delta;
			if (statetime >= 1) {
				Setting.onlineTime--;
				statetime = 0;
			}
		}
		if (startLoad) {
			loadTime += delta;
			// About 1200 frames at 60 fps. If tip is null, startLoad stays true and the count
			// keeps growing with no timeout.
			if (loadTime >= 20 && tip != null) {
				startLoad = false;
				hideWaiting();
				hideLoading();
				showTishi("超时，请检查您的网络");
			}
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
		Constent.bgMusicPlay();
	}

	@Override
	public void roomrefeshscore(JSONArray jsonArray) {
	}

	@Override
	public void sendCmd() {
	}

	@Override
	public void show() {
		// Only this stage gets input, and any earlier processor is replaced.
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	/**
	 * Unlike showWaiting, this leaves startLoad alone, so the overlay gets no timeout and back
	 * still shows the exit prompt.
	 */
	public void showConnectWaiting() {
		loading.showWaiting(stage);
	}

	public void showLoading() {
		// Resets the count so each new overlay gets a full 20 seconds.
		startLoad = true;
		loadTime = 0;
		loading.showLoading(stage);
	}

	@Override
	public void showRoonList(JSONArray jsonArray) {
		if (roomList != null) {
			roomList.showRoonList(jsonArray);
		}
	}

	@Override
	public void showTip(String msg, TipEvent tipEventOk, TipEvent tipEventCancel, boolean needCancel, boolean needClose) {
		// scene2d addActor takes tip out of any earlier parent, so the shared tip moves to this
		// stage.
		stage.addActor(tip);
		tip.showTip(msg, tipEventOk, tipEventCancel, needCancel, needClose);
	}

	@Override
	public void showTishi(String msg) {
		if (tishi != null) {
			// Drops queued actions, such as the move set by hideTishi, before the message is
			// shown.
			tishi.clearActions();
			stage.addActor(tishi);
			tishi.showMsg(msg);
		}
	}

	@Override
	public void showWaiting() {
		startLoad = true;
		loadTime = 0;
		loading.showWaiting(stage);
	}

	@Override
	public void showreconnect(JSONArray jsonArray) {
	}

	@Override
	public void sit(JSONArray jsonArray) {
	}

	@Override
	public void smallblinds(JSONArray jsonArray) {
	}

	@Override
	public void startTime(JSONArray jsonArray) {
	}

	@Override
	public void sysmsg(JSONArray jsonArray) {
	}

	@Override
	public void timeout(JSONArray jsonArray) {
	}

	@Override
	public void turn(JSONArray jsonArray) {
	}

	@Override
	public void up(JSONArray jsonArray) {
	}

	@Override
	public void upDateCount(JSONArray jsonArray) {
		if (roomList != null) {
			roomList.upDateCount(jsonArray);
		}
	}

	@Override
	public void updatelevel(JSONArray jsonArray) {
	}

	@Override
	public void updateuserinfo(JSONArray jsonArray) {
	}

	@Override
	public void updateuserscore(JSONArray jsonArray) {
	}
}
