/*
 * Holds the client's shared global state as static fields: screen size, device info, the signed-in
 * player and room list, translated label arrays, audio, table style textures and per-screen
 * texture atlases. init reads device info, loads all audio and posts the creation of style
 * textures to the render thread. Assets for each screen follow a two-step order: a loadXAssets
 * method disposes the previous AssetManager and that screen's atlases, then queues new packs. Once
 * loading finishes, the matching initXAtlasList method pulls the loaded atlases into its list.
 * initConstentProperties and getFontByString rely on Translator.myBundle and on the font generator
 * being set first.
 */
package com.cyrotix.holdem.constent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.actor.comwindow.GameSet;
import com.cyrotix.holdem.actor.comwindow.Help;
import com.cyrotix.holdem.actor.common.TiShi;
import com.cyrotix.holdem.actor.common.Tip;
import com.cyrotix.holdem.actor.hall.OneJoinInfo;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.model.DtRoomInfo;
import com.cyrotix.holdem.model.Player;
import com.cyrotix.holdem.screen.GameScreen;
import com.cyrotix.holdem.tool.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class Constent {
	public static int WIDTH = 1280;
	public static int HEIGTH = 720;
	public static Help help;
	public static String version;
	public static String net;
	public static String platform = "android";
	public static String simInfo;
	public static float batteryPercent = 1f;
	public static String update;
	public static Player selfInfo = new Player();
	public static byte[] avatarBytes;
	public static boolean newAvatar = false;
	public static ArrayList<DtRoomInfo> roomLists = new ArrayList<DtRoomInfo>();
	/* 大厅需要用的属性 */
	public static GameSet gameSet; // 设置
	public static OneJoinInfo oneJoinInfo;

	/**
	 * Looks the key up in Translator.myBundle. If the lookup throws for any reason, such as the
	 * bundle not being set yet, it prints the trace and returns the key itself, so the UI shows
	 * the raw key instead of failing.
	 */
	public static String __(String key) {
		try {
			return Translator.myBundle.get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * Index 0 to 12 gives the rank text, so index 0 is "A" and index 12 is "K".
	 */
	public static String[] cardType = new String[] { "A", "2", "3", "4", "5",
			"6", "7", "8", "9", "10", "J", "Q", "K" };
	/* 用于房间列表界面 */
	public static String[] rooms = new String[4];
	/**
	 * Parallel to datacount; initConstentProperties fills datacount[i] with the translation of
	 * datacountNames[i], so both arrays must keep the same length of 10.
	 */
	public static String[] datacountNames = new String[] { "vpip", "3bet",
			"f3bet", "steal", "cbet", "wtsd", "af", "pfr", "counts", "winRate" };
	public static String[] datacount = new String[10];
	/**
	 * Filled with the translations of the keys "type0" through "type12".
	 */
	public static String[] gailvs = new String[13];

	/**
	 * Parallel to suit; each key is built by prefixing "type", so suitNames[0] "13" becomes the
	 * key "type13".
	 */
	public static String[] suitNames = new String[] { "13", "1", "2", "3", "6",
			"8", "9", "10", "14", "15" };
	public static String[] suit = new String[10];

	public static String[] sysMsgs = new String[1];

	/**
	 * Parallel to onlineAward; each entry becomes the amount followed by the translated "coin"
	 * text, for example "200" plus the translation of "coin".
	 */
	public static String[] onlineAwardNames = new String[] { "200", "1000",
			"2000", "5000" };
	public static String[] onlineAward = new String[4];
	// 初始化constent参数
	public static void initConstentProperties() {
		for (int i = 0; i < datacount.length; i++) {
			datacount[i] = __(datacountNames[i]);
		}
		for (int i = 0; i < gailvs.length; i++) {
			gailvs[i] = __("type" + i);
		}
		for (int i = 0; i < suit.length; i++) {
			suit[i] = __("type" + suitNames[i]);
		}
		sysMsgs[0] = __("sysmsg1");
		for (int i = 0; i < onlineAward.length; i++) {
			onlineAward[i] = onlineAwardNames[i] + __("coin");
		}
	}

	/**
	 * Indexed by Setting.bgmusicstyle and filled from bg0.ogg to bg3.ogg, so that setting must
	 * stay within 0 to 3.
	 */
	public static Music[] bgmusics = new Music[4];
	public static Sound winMoney;
	public static Sound turn;
	public static Sound fasanzhang;
	public static Sound fayizhang;
	public static Sound seecard;
	public static Sound fold;
	public static Sound lastest;
	public static Sound fenqian;
	public static Sound fapai;
	public static Sound win;
	public static Sound bet;
	public static Sound buttonTouch;
	/**
	 * Gates on Setting.soundEnabled and on the track being loaded; the isPlaying check keeps
	 * repeated calls from restarting the track.
	 */
	public static void bgMusicPlay() {
		if (Setting.soundEnabled && bgmusics[Setting.bgmusicstyle] != null
				&& !bgmusics[Setting.bgmusicstyle].isPlaying())
			bgmusics[Setting.bgmusicstyle].play();
	}

	/**
	 * The null check lets this run before loadSound has filled the array.
	 */
	public static void bgMusicStop() {
		if (bgmusics[Setting.bgmusicstyle] != null)
			bgmusics[Setting.bgmusicstyle].stop();
	}

	public static void bgMusicPause() {
		if (bgmusics[Setting.bgmusicstyle] != null)
			bgmusics[Setting.bgmusicstyle].pause();
	}

	/**
	 * Creates every music track before configuring any of them, so all four exist when the
	 * selected style is started below.
	 */
	private static void loadSound() {
		for (int i = 0; i < bgmusics.length; i++) {
			bgmusics[i] = Gdx.audio.newMusic(Gdx.files.internal("data/Sound/bg"
					+ i + ".ogg"));
		}
		for (int i = 0; i < bgmusics.length; i++) {
			bgmusics[i].setLooping(true);
			// Music tracks take their volume from Setting.soundVolume, so that setting must be
			// loaded before init runs.
			bgmusics[i].setVolume(Setting.soundVolume);
		}
		if (!bgmusics[Setting.bgmusicstyle].isPlaying())
			bgmusics[Setting.bgmusicstyle].play();
		winMoney = Gdx.audio.newSound(Gdx.files
				.internal("data/Sound/winmoney.ogg"));
		turn = Gdx.audio.newSound(Gdx.files.internal("data/Sound/turn.wav"));
		fasanzhang = Gdx.audio.newSound(Gdx.files
				.internal("data/Sound/fasanzhang.wav"));
		fayizhang = Gdx.audio.newSound(Gdx.files
				.internal("data/Sound/fayizhang.wav"));
		seecard = Gdx.audio
				.newSound(Gdx.files.internal("data/Sound/seecard.wav"));
		fold = Gdx.audio.newSound(Gdx.files.internal("data/Sound/fold.wav"));
		lastest = Gdx.audio
				.newSound(Gdx.files.internal("data/Sound/lastest.wav"));
		fenqian = Gdx.audio
				.newSound(Gdx.files.internal("data/Sound/fenqian.wav"));
		fapai = Gdx.audio.newSound(Gdx.files.internal("data/Sound/fapai.wav"));
		win = Gdx.audio.newSound(Gdx.files.internal("data/Sound/win.wav"));
		bet = Gdx.audio.newSound(Gdx.files.internal("data/Sound/bet.wav"));
		buttonTouch = Gdx.audio.newSound(Gdx.files.internal("data/Sound/buttontouch.ogg"));
	}
	/**
	 * 风格 default, wsop, appt, ept
	 */
	public static HashMap<String, ArrayList<TextureRegion>> stylesMap = new HashMap<String, ArrayList<TextureRegion>>();
	/**
	 * Row 0 holds the style names and row 1 the file names found in every style folder; init maps
	 * each name to regions in row 1 order, so "wsop" maps to data/style/wsop/beijing.jpg at index
	 * 0.
	 */
	public static String[][] styles = {
			{ "default", "wsop", "appt", "ept" },
			{ "beijing.jpg", "xiaozhuozi1.png", "xiaozhuozi2.png",
					"zhuozi.png" } };
	// 资源文件
	public static AssetManager assetManager;
	/**
	 * Each list is filled by its initXAtlasList method and disposed and cleared by the matching
	 * loadXAssets method.
	 */
	public static ArrayList<TextureAtlas> loginScreenAtlasList = new ArrayList<TextureAtlas>();
	public static ArrayList<TextureAtlas> hallScreenAtlasList = new ArrayList<TextureAtlas>();
	public static ArrayList<TextureAtlas> roomListAtlasList = new ArrayList<TextureAtlas>();
	public static ArrayList<TextureAtlas> roomScreenAtlasList = new ArrayList<TextureAtlas>();

	/**
	 * Uses game.gameActivity for device and app metadata, then loads audio at once; style textures
	 * come later, from a posted runnable.
	 */
	public static void init(GameMain game) {

		version = Util.getAppVersionName(game.gameActivity);
		net = Util.getAPNType(game.gameActivity);
		simInfo = Util.getSIMInfo(game.gameActivity);
		update = Util.getMetaValue(game.gameActivity, "upDateTime");
		loadSound();
		// Textures need the GL context, so they are built on the render thread on a later frame;
		// stylesMap stays empty until then. TiShi and Tip are created in the same runnable, after
		// stylesMap is filled.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < styles[0].length; i++) {
					ArrayList<TextureRegion> rr = new ArrayList<TextureRegion>();
					for (int n = 0; n < styles[1].length; n++) {
						Texture texture = new Texture(Gdx.files
								.internal("data/style/" + styles[0][i] + "/"
										+ styles[1][n]));
						texture.setFilter(TextureFilter.Linear,
								TextureFilter.Linear);
						rr.add(new TextureRegion(texture));
					}
					stylesMap.put(styles[0][i], rr);
				}
				GameScreen.tishi = new TiShi();
				GameScreen.tip = new Tip();
			}
		});

	}

	/** 初始化资源文件 **/
	public static Texture LoginBg, DatingBg, WinBg;
	public static TextureAtlas hallOneRoomListAtlas;
	public static TextureAtlas flagsAtlas;
	public static TextureAtlas cardAtlas;
	public static TextureAtlas minCardAtlas;
	public static TextureAtlas oneUserAtlas;

	/**
	 * Call only after loadLoginAssets and after the manager has finished loading, because
	 * AssetManager.get fails for an asset that is not yet loaded. LoginBg is created outside the
	 * manager and is disposed in loadHallAssets.
	 */
	public static void initLoginAtlasList() {
		loginScreenAtlasList.add((TextureAtlas) assetManager.get("data/Login/pack"));
		LoginBg = new Texture(Gdx.files.internal("data/Login/denglujiemianbeijing.jpg"));
		LoginBg.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	/**
	 * The room list atlases, flagsAtlas and hallOneRoomListAtlas are created once and kept across
	 * screen changes; no method here disposes them.
	 */
	public static void initHallAtlasList() {
		DatingBg = new Texture(Gdx.files.internal("data/Hall/DzHallScreen/datingbeijing.jpg"));
		DatingBg.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		hallScreenAtlasList.add((TextureAtlas) assetManager.get("data/Hall/DzHallScreen/pack"));
		// The size check stops repeated hall entries from adding duplicate atlases to the list.
		if (roomListAtlasList.size() == 0) {
			roomListAtlasList.add(new TextureAtlas("data/Hall/DzJJJoin/pack"));
			roomListAtlasList.add(new TextureAtlas(
					"data/Hall/HallRoomList/pack"));
		}
		if (flagsAtlas == null)
			flagsAtlas = new TextureAtlas("data/flags/pack");
		if (hallOneRoomListAtlas == null)
			hallOneRoomListAtlas = new TextureAtlas(
					"data/Hall/HallOneRoomList/pack");
	}

	/**
	 * Requires loadRoomAssets to have finished. oneUserAtlas is created directly from its file,
	 * separately from the manager, and is disposed by the next loadRoomAssets.
	 */
	public static void initRoomAtlasList() {
		WinBg = new Texture(Gdx.files.internal("data/Room/grp_jjjieguo/shenglibeijing.jpg"));
		WinBg.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		cardAtlas = assetManager.get("data/Room/Card/pack");
		minCardAtlas = assetManager.get("data/Room/MinCard/pack");
		oneUserAtlas = new TextureAtlas(
				Gdx.files.internal("data/Room/OneUser/pack"));
		roomScreenAtlasList.add((TextureAtlas) assetManager.get("data/Room/DzRoomScreen/pack"));
		roomScreenAtlasList.add((TextureAtlas) assetManager.get("data/Room/OneRoom/pack"));
		roomScreenAtlasList.add((TextureAtlas) assetManager.get("data/Room/grp_buyin/pack"));
		roomScreenAtlasList.add((TextureAtlas) assetManager.get("data/Room/grp_gl/pack"));
		roomScreenAtlasList.add((TextureAtlas) assetManager.get("data/Room/grp_jjjieguo/pack"));
		roomScreenAtlasList.add((TextureAtlas) assetManager.get("data/Room/OneButton/pack"));
	}

	/**
	 * The font generator is created on the first call only and is reused afterwards. Disposing the
	 * old manager releases every asset it loaded before a new manager queues the login pack. The
	 * caller must drive loading before it calls initLoginAtlasList.
	 */
	public static void loadLoginAssets() {
		if (ttfFont == null) {
			ttfFont = Gdx.files.internal("data/pop1.ttf");
			generator = new FreeTypeFontGenerator(ttfFont);
		}
		if (assetManager != null) {
			assetManager.dispose();
			assetManager.clear();
			assetManager = null;
		}
		// Disposes the login atlases taken from the old manager and empties the list, so
		// initLoginAtlasList starts from an empty list.
		for (int i = 0; i < loginScreenAtlasList.size(); i++) {
			loginScreenAtlasList.get(i).dispose();
		}
		loginScreenAtlasList.clear();
		assetManager = new AssetManager();
		assetManager.load("data/Login/pack", TextureAtlas.class);
	}

	public static FileHandle ttfFont;
	public static FreeTypeFontGenerator generator;
	/**
	 * Builds a font holding glyphs only for the distinct characters of str, so text with other
	 * characters will not render. For example, "aab" at size 20 yields the glyphs "ab".
	 * setOwnsTexture(true) makes disposing the returned font also dispose its texture; the caller
	 * owns that font. Needs generator, which is set in loadLoginAssets.
	 */
	public static BitmapFont getFontByString(String str,int size){
		FreeTypeFontParameter param=new FreeTypeFontParameter();  
		param.size=size;
		param.characters = getFontStr(str);
		BitmapFont bmpFont =generator.generateFont(param);
		bmpFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		bmpFont.setOwnsTexture(true);
		return bmpFont;
	}
	/**
	 * Removes duplicate characters and keeps the order of first appearance, so "hello" becomes
	 * "helo" and empty input gives an empty string. Each indexOf scans the whole list, so the cost
	 * grows with the square of the length.
	 */
	private static String getFontStr(String text){
		ArrayList<String> strs = new ArrayList<String>();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if(strs.indexOf(String.valueOf(c)) ==-1){
				strs.add(String.valueOf(c));
				buffer.append(String.valueOf(c));
			}
		}
		return buffer.toString();
	}

	/**
	 * Besides the hall atlases, this disposes the login background and the room result background,
	 * WinBg, when the hall is entered.
	 */
	public static void loadHallAssets() {
		if (assetManager != null) {
			assetManager.dispose();
			assetManager.clear();
			assetManager = null;
		}
		for (int i = 0; i < hallScreenAtlasList.size(); i++) {
			hallScreenAtlasList.get(i).dispose();
		}
		hallScreenAtlasList.clear();
		if (LoginBg != null)
			LoginBg.dispose();
		if (WinBg != null)
			WinBg.dispose();
		assetManager = new AssetManager();
		assetManager.load("data/Hall/DzHallScreen/pack", TextureAtlas.class);
	}

	/**
	 * Queues nine packs. The next initRoomAtlasList takes six of them into roomScreenAtlasList and
	 * two into cardAtlas and minCardAtlas.
	 */
	public static void loadRoomAssets() {
		if (assetManager != null) {
			assetManager.dispose();
			assetManager.clear();
			assetManager = null;
		}
		for (int i = 0; i < roomScreenAtlasList.size(); i++) {
			roomScreenAtlasList.get(i).dispose();
		}
		roomScreenAtlasList.clear();
		if (DatingBg != null)
			DatingBg.dispose();
		if (cardAtlas != null)
			cardAtlas.dispose();
		if (minCardAtlas != null)
			minCardAtlas.dispose();
		if (oneUserAtlas != null)
			oneUserAtlas.dispose();
		assetManager = new AssetManager();
		assetManager.load("data/Room/DzRoomScreen/pack", TextureAtlas.class);
		assetManager.load("data/Room/OneRoom/pack", TextureAtlas.class);
		assetManager.load("data/Room/OneUser/pack", TextureAtlas.class);
		assetManager.load("data/Room/grp_buyin/pack", TextureAtlas.class);
		assetManager.load("data/Room/grp_gl/pack", TextureAtlas.class);
		assetManager.load("data/Room/grp_jjjieguo/pack", TextureAtlas.class);
		assetManager.load("data/Room/Card/pack", TextureAtlas.class);
		assetManager.load("data/Room/OneButton/pack", TextureAtlas.class);
		assetManager.load("data/Room/MinCard/pack", TextureAtlas.class);
	}

	/**
	 * cardAtlas must already be set by initRoomAtlasList. Any exception is printed and the image
	 * keeps its previous drawable.
	 */
	public static void setDrawable(Image image, String cardName) {
		try {
			image.setDrawable(new TextureRegionDrawable(
					cardAtlas.findRegion(cardName)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like setDrawable but uses the smaller card atlas, minCardAtlas.
	 */
	public static void setMinDrawable(Image image, String cardName) {
		try {
			image.setDrawable(new TextureRegionDrawable(
					minCardAtlas.findRegion(cardName)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The four actions run side by side, stepped in the order they were added. The two instant
	 * actions set the starting alpha and scale on the first frame; the two timed actions then
	 * animate to full opacity and to scale 1. Every value is looked up in ActionsValues under
	 * "showcommongroup".
	 */
	public static void showGroup(Group group) {
		group.addAction(Actions.alpha(ActionsValues.__("showcommongroup",
				ActionsValues.alpha, 0f)));
		group.addAction(Actions.scaleTo(ActionsValues.__("showcommongroup",
				ActionsValues.scaleToX, 0.8f), ActionsValues.__(
				"showcommongroup", ActionsValues.scaleToY, 0.8f)));
		group.addAction(Actions.alpha(1f, ActionsValues.__("showcommongroup",
				ActionsValues.scaleToTime, 0.2f)));
		group.addAction(Actions.scaleTo(1f, 1f, ActionsValues.__(
				"showcommongroup", ActionsValues.scaleToTime, 0.2f)));
	}

}
