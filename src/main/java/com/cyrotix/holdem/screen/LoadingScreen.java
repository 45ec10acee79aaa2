/*
 * First screen: it creates the shared Loading overlay and shows it. show starts a background
 * thread that loads settings, posts Translator init to the game's msgHandler, and runs Constent
 * and GameTask init. render polls the static isInitProperties flag, which something outside this
 * class sets. When the flag is true, render clears it and completes loading with loadLogin. The
 * callback frees this stage, sets up login assets, switches to a new or reused LoginScreen, hides
 * the overlay and connects to the server.
 */
package com.cyrotix.holdem.screen;

import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.actor.common.Loading;
import com.cyrotix.holdem.actor.common.Loading.LoadAssets;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.constent.Setting;
import com.cyrotix.holdem.constent.Translator;
import com.cyrotix.holdem.actor.comwindow.GameTask;
import com.cyrotix.holdem.tool.LoadingComplete;

public class LoadingScreen extends GameScreen<GameMain> {
	boolean isLoad = false;
	/**
	 * Static and set outside this class. render clears it at once, so completion runs once each
	 * time it is set.
	 */
	public static boolean isInitProperties = false; // 是否初始化配置结束

	public LoadingScreen(GameMain game) {
		super(game);
		// Must be assigned before showLoading, which calls loading.showLoading.
		loading = new Loading();
		showLoading();
	}

	@Override
	public void keyBack() {
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		if (isInitProperties) {
			isInitProperties = false;
			completeLoading(new LoadingComplete() {

				@Override
				public void complete() {

					// After clear and dispose this screen's stage cannot be used, so the screen is
					// not shown again.
					stage.clear();
					stage.dispose();
					System.gc();

					Constent.initLoginAtlasList();
					Constent.initConstentProperties();

					// Reuses an existing LoginScreen rather than building a second one.
					if (GAME.loginScreen == null) {
						GAME.loginScreen = new LoginScreen(GAME);
					}
					GAME.setScreen(GAME.loginScreen);

					hideLoading();
					GAME.connetSever(); // 连接服务器
				}
			}, LoadAssets.loadLogin);
		}
	}

	@Override
	public void show() {
		super.show();
		// Runs off the render thread so frames, and the overlay, keep updating during init.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Setting.setSettings();

				GAME.msgHandler.post(new Runnable() {

					@Override
					public void run() {
						Translator.initFromServer();
					}
				});

				Constent.init(GAME);
				GameTask.initPre();
			}
		}).start();

	}

}
