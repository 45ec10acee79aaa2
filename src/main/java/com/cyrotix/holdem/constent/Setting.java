/*
 * Holds user settings and session flags as static fields. setSettings resets the session counters
 * and reloads the saved options from the "settings" preferences, falling back to defaults.
 * settingsPre is created when the class loads, through Gdx.app, so the class must not be touched
 * before the application exists.
 */
package com.cyrotix.holdem.constent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Setting {
	public static boolean isLogin = false;// 用于判断重新连接后进入的哪个界面
	public static boolean isBackToIndex = false;
	public static boolean isReLogin = false;
	public static int onlineCount=0;
	public static int onlineTime=60;

	public static boolean isRemPwd = true;
	public static boolean isAutoLogin = true;
	public static boolean vibrateEnabled = true;// 振动
	public static boolean soundEnabled = true;// 音效
	public static boolean musicEnabled = true;// 音乐
	public static float soundVolume = 0.5f;// 音效
	public static float musicVolume = 0.5f;// 音乐
	/**
	 * Used as an index into Constent.bgmusics, so valid values are 0 to 3.
	 */
	public static int bgmusicstyle = 0;// 音乐风格
	public static int bgstyle = 0;// 背景风格
	public static int timezone=8;//东八区

	// 存储本地的设置
	public static Preferences settingsPre = Gdx.app
			.getPreferences("settings");

	/**
	 * When no value is saved, isAutoLogin becomes false, even though its field starts as true.
	 */
	public static void setSettings() {
		isBackToIndex=false;
		isReLogin = false;
		onlineCount=0;
		onlineTime=60;
		isRemPwd = settingsPre.getBoolean("isRemPwd", true);
		isAutoLogin = settingsPre.getBoolean("isAutoLogin", false);
		vibrateEnabled = settingsPre.getBoolean("vibrateEnabled", true);
		soundEnabled = settingsPre.getBoolean("soundEnabled", true);
		System.err.println("soundEnabled:" + soundEnabled);
		musicEnabled = settingsPre.getBoolean("musicEnabled", true);
		soundVolume = settingsPre.getFloat("soundVolume", 0.5f);
		musicVolume = settingsPre.getFloat("musicVolume", 0.5f);
		bgmusicstyle = settingsPre.getInteger("bgmusicstyle", 0);
		bgstyle = settingsPre.getInteger("bgstyle", 0);
		timezone = settingsPre.getInteger("timezone", 8);
	}
}
