/*
 * Builds the login screen from a layout file and runs sign-in. The constructor fills labels and
 * input fields, parks the login and register panels one screen height up, starts the star
 * animations and builds the client-details object. The buttons check their input and send
 * JSON-array messages through game.emit. Server replies come in through login and register: errors
 * show a message and bring the button group back, while other replies go to saveUserInfo, which
 * fills Constent.selfInfo and game.userInfo and then calls enterRoom to switch to the hall. pwdStr
 * is shared state: getUserInfo loads it, saveUserInfo replaces it, and the account messages built
 * here send it instead of the password field's text.
 */
package com.cyrotix.holdem.screen;

import android.content.SharedPreferences;
import android.os.Build;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.actor.common.Loading;
import com.cyrotix.holdem.actor.comwindow.GameTask;
import com.cyrotix.holdem.actor.hall.OneJoinInfo;
import com.cyrotix.holdem.actor.hall.RoomList;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.constent.Setting;
import com.cyrotix.holdem.constent.Translator;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.tool.ImageTextButtonClick;
import com.cyrotix.holdem.tool.LoadingComplete;
import com.cyrotix.holdem.tool.MD5;
import com.cyrotix.holdem.tool.Task;
import com.cyrotix.holdem.tool.Util;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;

import com.umeng.analytics.MobclickAgent;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登陆界面
 */
public class LoginScreen extends GameScreen<GameMain>{
	/**
	 * Password value put into outgoing login messages. It is static, so it outlives this screen
	 * instance. getUserInfo sets it from preferences, or clears it when the password is not
	 * remembered, and saveUserInfo replaces it after each reply it accepts.
	 */
	public static String pwdStr="密码";
	CocoStudioUIEditor editor;
	Group indexGroup,loginGroup, registerGroup, otherLoginGroup, btnGroup;
	/**
	 * Layout x of the button group, which isShowBtnGroup(true) slides back to.
	 */
	float btnGroupX;
	CheckBox bgSound,rememberPwd,autoLogin;
	Label info;
	TextField loginName, loginPwd, registerName, registerPwd, registerRePwd;
	Image star0, star1, star2, star3; 
	GameMain game;
	/**
	 * Client details (timezone, language, platform, model, version, channel), appended as the last
	 * element of every message this screen emits; filled at the end of the constructor.
	 */
	JSONObject object;
	public LoginScreen(final GameMain game) {
		super(game);
		this.game = game;
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/Login/LoginScreen.json"), null,
				null, null, Constent.loginScreenAtlasList);
		indexGroup = editor.createGroup();
		stage.addActor(new Image(Constent.LoginBg));
		stage.addActor(indexGroup);
		((Label)editor.findActor("tf_version")).setText("v"+Constent.version);
		((Label)editor.findActor("tf_net")).setText(Constent.__("network")+"："+Constent.net);
		((Label)editor.findActor("tf_updatetime")).setText(Constent.__("update")+"："+Constent.update);
		((Label)editor.findActor("tf_introduce")).setText(Constent.__("introduce"));
		((Label)editor.findActor("tf_loginbg")).setText(Constent.__("login"));
		((Label)editor.findActor("tf_registerbg")).setText(Constent.__("signup"));
		((Label)editor.findActor("tf_rememberpwd")).setText(Constent.__("rempwd"));
		((Label)editor.findActor("tf_autologin")).setText(Constent.__("autoLogin"));
		bgSound = editor.findActor("cb_sound");
		// Checked means muted, so the box shows the inverse of Setting.soundEnabled. It is set
		// before addListener, so this initial state does not run the sound listener.
		bgSound.setChecked(!Setting.soundEnabled);
		info = editor.findActor("tf_info");
		otherLoginGroup = editor.findActor("grp_otherlogin");
		btnGroup = editor.findActor("group_btn");
		// Read before isShowBtnGroup(false) queues the move off screen, so the layout position is
		// kept.
		btnGroupX = btnGroup.getX();
		isShowBtnGroup(false);
		loginGroup = editor.findActor("group_login");
		Group g = editor.findActor("grp_login");
		// Moves the panel one screen height up, out of view; the login-panel button slides it to
		// 0,0 and the close button moves it back here.
		g.addAction(Actions.moveTo(0, Constent.HEIGTH));
		registerGroup = editor.findActor("group_register");
		g = editor.findActor("grp_register");
		g.addAction(Actions.moveTo(0, Constent.HEIGTH));
		rememberPwd = editor.findActor("cb_rememberpwd");
		rememberPwd.setChecked(Setting.isRemPwd);
		autoLogin = editor.findActor("cb_autologin");
		autoLogin.setChecked(Setting.isAutoLogin);
		star0 = editor.findActor("img_star0");
		star1 = editor.findActor("img_star1");
		star1.addAction(Actions.scaleTo(0, 0));
		star2 = editor.findActor("img_star2");
		star3 = editor.findActor("img_star3");
		star3.addAction(Actions.scaleTo(0, 0));
		// Stars 0 and 2 use starscale0, which shrinks first, while stars 1 and 3 use starscale1,
		// which grows first, so the two pairs pulse out of step; all four also spin through
		// starRotate.
		star0.addAction(starscale0());
		star0.addAction(starRotate());
		star1.clearActions();
		star1.addAction(starscale1());
		star1.addAction(starRotate());
		star2.addAction(starscale0());
		star2.addAction(starRotate());
		star3.clearActions();
		star3.addAction(starscale1());
		star3.addAction(starRotate());
		// get value
		loginName = editor.findActor("tf_loginname");
		loginName.setMessageText(Constent.__("inputUsername"));
		Util.setInputListener(loginName, Constent.__("onlyEandD"),"");
		loginPwd = editor.findActor("tf_loginpwd");
		loginPwd.setMessageText(Constent.__("enterpassword"));
		Util.setPwdInputListener(loginPwd, Constent.__("onlyEandD"),"");
		registerName = editor.findActor("tf_registername");
		registerName.setMessageText(Constent.__("inputUsername"));
		Util.setInputListener(registerName, Constent.__("onlyEandD"),"");
		registerPwd = editor.findActor("tf_registerpwd");
		registerPwd.setMessageText(Constent.__("enterpassword"));
		Util.setInputListener(registerPwd, Constent.__("onlyEandD"),"");
		registerRePwd = editor.findActor("tf_registerrepwd");
		registerRePwd.setMessageText(Constent.__("enterpasswordmore"));
		Util.setInputListener(registerRePwd, Constent.__("onlyEandD"),"");
		// bgSound, rememberPwd and autoLogin must already be assigned, because addListener
		// attaches listeners to them directly.
		addListener();
		// 参数
		object = new JSONObject();
		try {
			// The raw offset in milliseconds divided by 3,600,000 gives whole hours. For example
			// 28,800,000 gives "UTC+8". The integer division drops fractions (19,800,000 gives 5),
			// and getRawOffset leaves out daylight saving.
			object.put("timezone", "UTC+"+ (TimeZone.getDefault().getRawOffset()/3600000));// 获取时区
			object.put("lan",Translator.currLang);
			object.put("platform", Constent.platform);
			object.put("model", Build.MODEL);
			object.put("version", Constent.version);
			object.put("channelID", Util.getMetaValue(game.gameActivity, "UMENG_CHANNEL"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void addListener() {
		Util.setImageButon(editor, "btn_qq", "tf_qq", "QQ登录", new ImageTextButtonClick() {
			@Override
			public void click() {
				MobclickAgent.onEvent(game.gameActivity,
						"qq");
				// Sends message 1 to game.baiduHandler; the sina button sends 2. Apart from the
				// analytics event, nothing else on this screen runs on the click.
				game.baiduHandler.sendEmptyMessage(1);
			}
		});
		Util.setImageButon(editor, "btn_sina", "tf_sina", "新浪登录", new ImageTextButtonClick() {
			@Override
			public void click() {
				MobclickAgent.onEvent(game.gameActivity,
						"sina");
				game.baiduHandler.sendEmptyMessage(2);
			}
		});
		Util.setImageButon(editor, "btn_qhlogin", "tf_qhloginbtn", Constent.__("login"), new ImageTextButtonClick() {
			@Override
			public void click() {
				loginGroup.setVisible(true);
				Group g = editor.findActor("grp_login");
				// Slides the login panel down to 0,0. The duration is whatever ActionsValues.__
				// returns for "showcommongroup" when called with 0.2f.
				g.addAction(Actions.moveTo(0, 0, ActionsValues.__("showcommongroup", ActionsValues.scaleToTime, 0.2f)));
			}
		});
		Util.setImageButon(editor, "btn_qhregister", "tf_qhregisterbtn", Constent.__("signup"), new ImageTextButtonClick() {
			@Override
			public void click() {
				registerGroup.setVisible(true);
				Group g = editor.findActor("grp_register");
				g.addAction(Actions.moveTo(0, 0, ActionsValues.__("showcommongroup", ActionsValues.scaleToTime, 0.2f)));
			}
		});
		Util.setImageButon(editor, "btn_vistor", "tf_vistorbtn", Constent.__("visitor"), new ImageTextButtonClick() {
			@Override
			public void click() {
				// The loading overlay shows in every branch. A filled name and password field with
				// remember-password on resends the account message with pwdStr; every other case
				// sends [25,"dz",object].
				showLoading();
				info.setText(Constent.__("logining"));
				if(!loginName.getText().equals("")&&!loginPwd.getText().equals("")){
					if(Setting.isRemPwd){
						game.emit("[0,\"" + loginName.getText() + "\",\""
								+ pwdStr + "\",\"dz\"," + object + "]");
					}else{
						game.emit("[25,\"dz\"," + object + "]");
					}
				}else{
					game.emit("[25,\"dz\"," + object + "]");
				}
			}
		});
		ImageButton btncolse = editor.findActor("btn_loginclose");
		btncolse.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Hiding alone would leave the panel at 0,0, so it is also moved back up, ready
				// for the next slide-in.
				loginGroup.setVisible(false);
				Group g = editor.findActor("grp_login");
				g.addAction(Actions.moveTo(0, Constent.HEIGTH));
				super.clicked(event, x, y);
			}
		});
		ImageButton rgbtncolse = editor.findActor("btn_registerclose");
		rgbtncolse.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				registerGroup.setVisible(false);
				Group g = editor.findActor("grp_register");
				g.addAction(Actions.moveTo(0, Constent.HEIGTH));
				super.clicked(event, x, y);
			}
		});
		ImageButton otherbtn = editor.findActor("btn_otherlogin");
		otherbtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				otherLoginGroup.setVisible(!otherLoginGroup.isVisible());
				super.clicked(event, x, y);
			}
		});
		bgSound.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				System.err.println("check:"+bgSound.isChecked());
				// Checked sets the volume to 0, and unchecked sets a fixed 0.5 rather than any
				// earlier level. The track chosen by Setting.bgmusicstyle takes the new volume at
				// once, and the value is saved.
				if (bgSound.isChecked()) {
					// close
					Setting.soundVolume=0.0f;
					Constent.bgmusics[Setting.bgmusicstyle].setVolume(Setting.soundVolume);
					Setting.settingsPre.putFloat("soundVolume", Setting.soundVolume);
					Setting.settingsPre.flush();
				}else{
					Setting.soundVolume=0.5f;
					Constent.bgmusics[Setting.bgmusicstyle].setVolume(Setting.soundVolume);
					Setting.settingsPre.putFloat("soundVolume", Setting.soundVolume);
					Setting.settingsPre.flush();
				}
				// soundEnabled is the inverse of the check state and is saved under its own key.
				Setting.soundEnabled = !bgSound.isChecked();
				Setting.settingsPre.putBoolean("soundEnabled", Setting.soundEnabled);
				Setting.settingsPre.flush();
			}
		});
		ImageButton languageBtn = editor.findActor("btn_yuyan");
		languageBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
					Group g =editor.findActor("grp_yuyan");
					g.setVisible(!g.isVisible());
			}
		});
		rememberPwd.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
					// Setting.isRemPwd is read by getUserInfo, the visitor button and
					// connetSuccess to decide whether the stored password is reused.
					Setting.isRemPwd=rememberPwd.isChecked();
					Setting.settingsPre.putBoolean("isRemPwd", rememberPwd.isChecked());
					Setting.settingsPre.flush();
			}
		});
		autoLogin.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Auto-login only acts in connetSuccess, and only when remember-password is also
				// on.
				Setting.isAutoLogin=autoLogin.isChecked();
				Setting.settingsPre.putBoolean("isAutoLogin", autoLogin.isChecked());
				Setting.settingsPre.flush();
			}
		});
		Util.setImageButon(editor, "btn_login", "tf_loginbtn", Constent.__("login"), new ImageTextButtonClick() {
			@Override
			public void click() {
				// The password check looks at pwdStr, not loginPwd's text, so the message carries
				// whatever getUserInfo or saveUserInfo last stored.
				if(loginName.getText().equals("")){
					game.showMessage(Constent.__("inputUsername"));
				}else if(pwdStr.equals(""))
				{
					game.showMessage(Constent.__("enterpassword"));
				}else{
					showLoading();
					game.emit("[0,\"" + loginName.getText() + "\",\""
							+ pwdStr + "\",\"dz\"," + object + "]");
				}
			}
		});
		Util.setImageButon(editor, "btn_register", "tf_registerbtn", Constent.__("signup"), new ImageTextButtonClick() {
			@Override
			public void click() {
				// Checks stop at the first failure, in this order: empty name, name length outside
				// 6..15, empty password, empty confirmation, either password shorter than 6,
				// Util.isNumeric true for either password, then a mismatch. A 5-character name
				// therefore reports usernameLength before any password check.
				if(registerName.getText().equals("")){
					game.showMessage(Constent.__("inputUsername"));
				}else if(registerName.getText().length()<6||registerName.getText().length()>15){
					game.showMessage(Constent.__("usernameLength"));
				}else if(registerPwd.getText().equals("")){
					game.showMessage(Constent.__("enterpassword"));
				}else if(registerRePwd.getText().equals("")){
					game.showMessage(Constent.__("enterpasswordmore"));
				}else if (registerPwd.getText().length() < 6
						|| registerRePwd.getText().length() < 6) {// 密码长度
					game.showMessage(Constent.__("passwordLength"));
				} else {
					if (Util.isNumeric(registerPwd.getText())||Util.isNumeric(registerRePwd.getText())) {
						game.showMessage(Constent.__("onlyNumber"));
					} else {
						if(!registerPwd.getText().equals(registerRePwd.getText())){
							game.showMessage(Constent.__("differentPassword"));
						}else{
							showLoading();
							// Sends the confirmation text, which equals registerPwd once the
							// mismatch check has passed.
							game.emit("[20,\""
									+ registerName.getText()
									+ "\",\""
									+ registerRePwd.getText()
									+ "\",\"dz\"," + object + "]");
						}
					}
				}
			}
		});
	}
	/**
	 * Waits for the hall assets, then tears this screen down and switches to the hall.
	 * game.loginScreen is cleared and dispose runs before the hall is built, so this instance's
	 * stage and editor must not be used afterwards. OneJoinInfo and RoomList are created only
	 * while Constent.oneJoinInfo is still null, and an existing hallScreen is reused.
	 */
	private void enterRoom() {
		completeLoading(new LoadingComplete() {
			@Override
			public void complete() {
				game.loginScreen = null;
				dispose();
				System.gc();
				// 首页图片
				Constent.initHallAtlasList();
				if (Constent.oneJoinInfo == null) {
					Constent.oneJoinInfo = new OneJoinInfo(GAME);
					roomList = new RoomList(GAME);
				}
				if (game.hallScreen == null) {
					game.hallScreen = new HallScreen(game);
				}
				GAME.setScreen(game.hallScreen);
				// Set only after the hall screen is active; show sets it back to false whenever
				// the login screen appears.
				Setting.isLogin=true;
				hideLoading();
			}
		}, Loading.LoadAssets.loadHall);
	}

	/**
	 * Restores the last user from game.userInfo. The stored name (or an empty string) always fills
	 * loginName. A stored password goes into pwdStr only when remember-password is on, and the
	 * field then shows six asterisks instead of the real value. With no stored password, pwdStr is
	 * cleared but loginPwd's text is left as it was.
	 */
	private void getUserInfo() {
		System.out.println("name:"+ game.userInfo.getString("username", ""));// 默认
		if (!game.userInfo.getString("username", "").equals("")) {
			//用户名和密码都可以记住
			loginName.setText(game.userInfo.getString("username", ""));
		}else{
			loginName.setText("");
		}
		if (!game.userInfo.getString("pwd", "").equals("")) {
			if(Setting.isRemPwd){
				pwdStr=game.userInfo.getString("pwd", "");
				loginPwd.setText("******");
			}else{
				pwdStr="";
				loginPwd.setText("");
			}
		}else{
			pwdStr="";
		}
	}
	/**
	 * With bol true, slides the group to btnGroupX over the "btnGroup" move time. With bol false,
	 * moves it to x = Constent.WIDTH with zero duration. y is kept in both cases.
	 */
	final void isShowBtnGroup(boolean bol){
		btnGroup.addAction(Actions.moveTo(bol?btnGroupX:Constent.WIDTH,btnGroup.getY(),(bol?ActionsValues.__("btnGroup", ActionsValues.moveToTime, 0.2f):0)));
	}
	/**
	 * Reads the user object at index 2 of the reply into Constent.selfInfo, with defaults for
	 * missing fields: diamond 0, sex "man", and mood firstmood, which is also used when mood is an
	 * empty string. A missing index 2 or pwd throws JSONException, which is printed, and enterRoom
	 * is then not reached.
	 */
	private void saveUserInfo(JSONArray array,boolean isTourist) {// 保存
		try {
			JSONObject jsonObject = array.getJSONObject(2);
			Constent.selfInfo.setId(jsonObject.optString("id"));
			Constent.selfInfo.setGameId(jsonObject.optString("gameId"));
			Constent.selfInfo.setScore(jsonObject.optInt("score"));
			Constent.selfInfo.setUserName(jsonObject.optString("name"));
			Constent.selfInfo.setUserPwd(jsonObject.optString("pwd"));
			Constent.selfInfo.setAvatarUrl(jsonObject.optString("avatar"));
			Constent.selfInfo.setLevel(jsonObject.optInt("level"));
			Constent.selfInfo.setNickName(jsonObject.optString("nickName"));
			Constent.selfInfo.setDiamond(jsonObject.optInt("diamond",0));
			Constent.selfInfo.setSex(jsonObject.optString("sex", "man"));
			Constent.selfInfo.setMood(jsonObject.optString("mood",Constent.__("firstmood")));
			if(Constent.selfInfo.getMood().equals("")){
				Constent.selfInfo.setMood(Constent.__("firstmood"));
			}
			GameTask.username = Constent.selfInfo.getUserName();
			SharedPreferences.Editor editor = game.userInfo.edit();
			editor.putString("username", Constent.selfInfo.getUserName());
			// Non-tourist replies store the lowercase MD5 of the reply's pwd, while tourist and
			// register replies keep pwd exactly as received. The same value goes to preferences,
			// pwdStr and selfInfo.
			if(!isTourist){
				editor.putString("pwd", MD5.md5(jsonObject.getString("pwd")).toLowerCase());
				pwdStr=MD5.md5(jsonObject.getString("pwd")).toLowerCase();
			}else{
				editor.putString("pwd", jsonObject.getString("pwd"));
				pwdStr=jsonObject.getString("pwd");
			}
			Constent.selfInfo.setUserPwd(pwdStr);
			// commit writes the preferences synchronously before enterRoom starts loading.
			editor.commit();
			// 位置
			Constent.selfInfo.setLocate(jsonObject.optString("area","火星"));
			enterRoom();
			System.out.println("登录成功");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Turns from 0 to 360 degrees, then snaps to 0, which is the same angle, and repeats forever,
	 * giving a steady spin.
	 */
	private Action starRotate() {
		return Actions.forever(Actions.sequence(
				Actions.rotateTo(360,
						ActionsValues.__("hallstar", ActionsValues.rotateToTime, 15f)),
				Actions.rotateTo(0)));
	}
	/**
	 * Shrinks and fades to zero together, pauses, then grows and fades back to the "hallstar"
	 * targets, repeating forever.
	 */
	private Action starscale0() {
		return Actions.forever(Actions.sequence(
				Actions.parallel(Actions.scaleTo(0, 0,
								ActionsValues.__("hallstar", ActionsValues.scaleToTime, 2f)),
						Actions.alpha(0,
								ActionsValues.__("hallstar", ActionsValues.alphaTime, 2f))),
				Actions.delay(ActionsValues.__("hallstar", ActionsValues.delay, 2f)),
				Actions.parallel(
						Actions.scaleTo(
								ActionsValues.__("hallstar", ActionsValues.scaleToX, 1),
								ActionsValues.__("hallstar", ActionsValues.scaleToY, 1),
								ActionsValues.__("hallstar", ActionsValues.scaleToTime, 2f)),
						Actions.alpha(
								ActionsValues.__("hallstar", ActionsValues.alpha, 1),
								ActionsValues.__("hallstar", ActionsValues.alphaTime, 2f)))));
	}
	/**
	 * Same steps as starscale0 in the other order: grow first, pause, then shrink.
	 */
	private Action starscale1() {
		return Actions.forever(Actions.sequence(Actions.parallel(
				Actions.scaleTo(ActionsValues.__("hallstar",
						ActionsValues.scaleToX, 1),ActionsValues.__("hallstar",
						ActionsValues.scaleToY, 1), ActionsValues.__("hallstar", ActionsValues.scaleToTime, 2f)),
				Actions.alpha(ActionsValues.__("hallstar", ActionsValues.alpha, 1),
						ActionsValues.__("hallstar", ActionsValues.alphaTime, 2f))), Actions
				.delay(ActionsValues.__("hallstar", ActionsValues.delay, 2f)), Actions
				.parallel(
						Actions.scaleTo(0, 0, ActionsValues.__("hallstar", ActionsValues.scaleToTime, 2f)),
						Actions.alpha(0, ActionsValues.__("hallstar", ActionsValues.alphaTime, 2f)))));
	}
	/**
	 * Shows the connect text on a fully opaque info label and the waiting indicator, which
	 * connetSuccess hides.
	 */
	public void connectSever() {
		info.addAction(Actions.alpha(1));
		info.setText(Constent.__("connect"));
		showConnectWaiting();
	}
	public void connetSuccess() {
		// Acts after a one-second Task. If both login fields are filled (the asterisks from
		// getUserInfo count) and auto-login and remember-password are both on, it sends the
		// stored-name login. Otherwise it clears info and slides the button group in.
		timer.addTask(new Task(1f) {
			@Override
			public void doTask() {
				hideWaiting();
				if(loginName.getText().equals("")||loginPwd.getText().equals("")){
					info.setText("");
					isShowBtnGroup(true);
				}else{
					if(Setting.isAutoLogin&&Setting.isRemPwd){
						info.setText(Constent.__("loggin"));
						game.emit("[0,\"" + loginName.getText() + "\",\""+ pwdStr + "\",\"dz\"," + object + "]");
						showLoading();
					}else{
						info.setText("");
						isShowBtnGroup(true);
					}
				}
				super.doTask();
			}
		});
	}
	@Override
	public void dispose() {
		System.out.println("loginscr-----disopose");
		// Clears the stage's actors before disposing it, then disposes the editor; enterRoom calls
		// this before switching screens.
		stage.clear();
		stage.dispose();
		editor.dispose();
		super.dispose();
	}
	@Override
	public void hideLoading() {
		super.hideLoading();
		// info is cleared only when a socket client exists; otherwise its text stays.
		if(game.sokcetIoClient!=null){
			info.setText("");
		}
	}
	@Override
	public void login(JSONArray message,boolean isTourist) {
		// game.isReadCmd stays false while the reply is handled and is set back to true only for
		// status 0 or 2 at index 1. Any other status goes to saveUserInfo. super.login runs after
		// that, and also after a JSONException, but not after the two early returns.
		game.isReadCmd = false;
		try {
			if(message.getInt(1)==0){
				hideLoading();
				
				GAME.showMessage(Constent.__("loginError"));
				info.setText("");
				isShowBtnGroup(true);
				game.isReadCmd = true;
				return;
			}else if(message.getInt(1)==2){
				hideLoading();
				GAME.showMessage(Constent.__("logged"));
				info.setText("");
				isShowBtnGroup(true);
				game.isReadCmd = true;
				return;
			}
			saveUserInfo(message,isTourist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.login(message, isTourist);	
	}
	/*
	 * 第三方登录
	 */
	public void otherLogin(String openID,String pwd) {
		// Same message shape as the login button, but with the given openID and pwd instead of
		// loginName and pwdStr.
		showLoading();
		game.emit("[0,\""+openID+"\",\""+pwd+"\",\"dz\","+object+"]");		
	}
	@Override
	public void register(JSONArray message) {
		// Status 3 or 2 at index 1 reports failure or a taken name, restores the buttons and sets
		// isReadCmd back to true. Any other status goes to saveUserInfo with isTourist true, so
		// the reply's pwd is stored unhashed.
		game.isReadCmd = false;
		try {
			if(message.getInt(1)==3){
				hideLoading();
				GAME.showMessage(Constent.__("failRegister"));
				info.setText("");
				isShowBtnGroup(true);
				game.isReadCmd = true;
			}else if(message.getInt(1)==2){
				hideLoading();
				GAME.showMessage(Constent.__("usernameExist"));
				info.setText("");
				isShowBtnGroup(true);
				game.isReadCmd = true;
			}else{
				saveUserInfo(message,true);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void show() {
		super.show();
		// Runs first so the relogin message below uses the stored name and pwdStr.
		getUserInfo();
		// isReLogin is cleared before the message is sent, so a later show does not resend it.
		// isBackToIndex instead returns the screen to its idle button state.
		if(Setting.isReLogin){
			Setting.isReLogin=false;
			info.setText("自动登录中,请稍候...");
			game.emit("[0,\"" + loginName.getText() + "\",\""
					+ pwdStr + "\",\"dz\"," + object + "]");
		}else if(Setting.isBackToIndex){
			// 刷新
			hideLoading();
			info.setText("");
			isShowBtnGroup(true);
		}
		// Every show resets the logged-in flag, sets onlineCount to 0 and onlineTime to 60.
		Setting.isLogin=false;
		// 在线人数清零
		Setting.onlineCount = 0;
		Setting.onlineTime = 60;
	}
}
