package com.cyrotix.holdem;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.sharesdk.BaiduShareException;
import com.baidu.sharesdk.BaiduSocialShare;
import com.baidu.sharesdk.ShareListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Timer;
import com.cybetec.ABCS;
import com.cyrotix.holdem.actor.common.Loading.LoadAssets;
import com.cyrotix.holdem.actor.comwindow.Shop;
import com.cyrotix.holdem.constent.ComInterFace;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.constent.GameCmd;
import com.cyrotix.holdem.constent.Setting;
import com.cyrotix.holdem.screen.GameScreen;
import com.cyrotix.holdem.screen.HallScreen;
import com.cyrotix.holdem.screen.LoadingScreen;
import com.cyrotix.holdem.screen.LoginScreen;
import com.cyrotix.holdem.screen.StartScreen;
import com.cyrotix.holdem.tool.LoadingComplete;
import com.cyrotix.holdem.tool.ServerCmd;
import com.cyrotix.holdem.tool.ServerInfoVector;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.ConnectCallback;
import com.koushikdutta.async.http.socketio.DisconnectCallback;
import com.koushikdutta.async.http.socketio.ReconnectCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.koushikdutta.async.http.socketio.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The libGDX game: holds the screens, the socket to the game server and the queue of commands
 * the server sent, which render() hands to the current screen while isReadCmd is true.
 */
public class GameMain extends Game {
	/** This app's keys at the sign-in services; here they name the stand-ins, which take any key. */
	static final String APP_KEY = "holdem-standin-app-key", QQ_KEY = "holdem-standin-qq-key", WEIBO_KEY = "holdem-standin-weibo-key";
	/**
	 * Set in create() and null before it.
	 */
	public static String filePath;
	public QhGame gameActivity;
	public SharedPreferences userInfo;
	public SocketIOClient sokcetIoClient;
	public LoginScreen loginScreen;
	public HallScreen hallScreen;
	public StartScreen startScreen;
	/**
	 * A handler can clear this to hold the remaining commands in the queue. render() goes on from
	 * the next one once it is set again.
	 */
	public boolean isReadCmd = true;
	public Handler msgHandler;
	public Handler gameTipsHandler;
	public Handler baiduHandler;
	/**
	 * Filled on the socket's thread by the string callback, and emptied on the render thread.
	 */
	final ServerInfoVector cmds = new ServerInfoVector(); // 命令队列
	WebView moreGame;

	/**
	 * Runs on the UI thread (QhGame.onCreate), so the handlers belong to the main looper.
	 */
	public GameMain(QhGame gameActivity) {
		this.gameActivity = gameActivity;
		msgHandler = new Handler();
		gameTipsHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 3: // Help's feedback button
					gameActivity.agent.startFeedbackActivity();
					break;
				case 4: // Help's other tab: the notice page, over the help text's place
					showMoreGame();
					break;
				case 44: // the help tab again, or Help closed
					if (moreGame != null) {
						moreGame.setVisibility(View.GONE);
					}
					break;
				}
			}
		};
		// 1: QQ登录, 2: 新浪登录. The platform's user id logs in, with the platform's name as password.
		baiduHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any what other than 1 is taken as Weibo.
				final String type = msg.what == 1 ? "qqdenglu" : "sinaweibo";
				// The SSO keys are set on every message, so they are in place before authorize
				// starts a sign-in.
				final BaiduSocialShare share = BaiduSocialShare.getInstance(gameActivity, APP_KEY);
				share.supportQQSso(QQ_KEY);
				share.supportWeiBoSso(WEIBO_KEY);
				share.authorize(gameActivity, type, new ShareListener() {
					@Override
					public void onAuthComplete(Bundle values) {
						// The user-info request needs a completed sign-in, so it is made from the
						// sign-in callback.
						share.getUserInfoWithShareType(gameActivity, type, new ShareListener() {
							@Override
							public void onAuthComplete(Bundle values) {
							}

							@Override
							public void onApiComplete(String response) {
								try {
									// getString throws when media_uid is missing. That shows as a
									// toast instead of a login.
									final String openID = new JSONObject(response).getString("media_uid");
									// The login screen is libGDX state, so it is changed on the
									// render thread.
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											loginScreen.otherLogin(openID, type);
										}
									});
								} catch (JSONException e) {
									showMessage(e.getMessage());
								}
							}

							@Override
							public void onError(BaiduShareException e) {
								showMessage(e.getMessage());
							}
						});
					}

					@Override
					public void onApiComplete(String response) {
					}

					@Override
					public void onError(BaiduShareException e) {
						showMessage(e.getMessage());
					}
				});
			}
		};
		// The mall loads now: the Shop reads it once, when it opens.
		ABCS.getInstance().init(gameActivity);
	}

	@Override
	public void create() {
		// filePath and userInfo exist only from here on, before the loading screen is set.
		filePath = gameActivity.getFilesDir().getPath();
		userInfo = gameActivity.getSharedPreferences("userInfo", 0);
		ComInterFace.loadOnlineCfg(gameActivity);
		setScreen(new LoadingScreen(this));
	}

	@Override
	public void render() {
		// Screens draw first. Commands that arrived meanwhile are applied afterwards, so their
		// effects show from the next frame.
		super.render();
		// A handler may stop the reading part-way, so the flag is checked before each command.
		while (isReadCmd && !cmds.isEmpty()) {
			doCmd((JSONArray) cmds.pop());
		}
	}

	public void emit(String msg) {
		// Messages sent while there is no connection are dropped, not queued.
		if (sokcetIoClient != null && sokcetIoClient.isConnected()) {
			sokcetIoClient.emit(msg);
		}
	}

	public void showMessage(final String msg) {
		// The toast is posted to the main thread so that showMessage can be called from the render
		// or socket thread.
		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(gameActivity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 商城: the Shop on the current screen, on its coins tab. */
	public void showMall() {
		Shop shop = new Shop(this);
		((GameScreen<?>) getScreen()).getStage().addActor(shop);
		shop.showShop(true);
	}

	/**
	 * Shows ComInterFace.noticeURL in a native view over Help's text pane, on the layout that holds
	 * the libGDX view (QhGame's RelativeLayout).
	 */
	void showMoreGame() {
		// The WebView is added to the parent of the libGDX view, after it, so it is drawn over the
		// game.
		View view = ((AndroidGraphics) gameActivity.getGraphics()).getView();
		// The view is made and loaded once. Later calls only move and show it.
		if (moreGame == null) {
			moreGame = new WebView(gameActivity);
			moreGame.loadUrl(ComInterFace.noticeURL);
			((ViewGroup) view.getParent()).addView(moreGame);
		}
		Actor pane = Constent.help.findActor("scr_help");
		// Stage y grows upward, so the pane's top-left is at (0, height). The conversion gives
		// y-down screen pixels, which match the layout margins.
		Vector2 at = Constent.help.getStage().stageToScreenCoordinates(pane.localToStageCoordinates(new Vector2(0, pane.getHeight())));
		// Stage units become pixels, scaled by width only. For example, a stage 800 wide on a
		// 1600-pixel screen gives 2, so a 300-unit pane is 600 px.
		float scale = Gdx.graphics.getWidth() / (float) Constent.WIDTH;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (pane.getWidth() * scale), (int) (pane.getHeight() * scale));
		params.leftMargin = (int) at.x;
		params.topMargin = (int) at.y;
		moreGame.setLayoutParams(params);
		moreGame.setVisibility(View.VISIBLE);
	}

	/** 连接服务器 */
	public void connetSever() {
		// Every retry calls this again, so the login screen is told again on each try.
		loginScreen.connectSever();
		SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(), ComInterFace.SERVER, new ConnectCallback() {
			@Override
			public void onConnectCompleted(Exception ex, final SocketIOClient client) {
				if (ex != null) {
					ex.printStackTrace();
					// The client reconnects only a connection it had: a first connection that failed is tried again.
					Timer.schedule(new Timer.Task() {
						@Override
						public void run() {
							connetSever();
						}
					}, 2);
					return;
				}
				client.setStringCallback(new StringCallback() {
					@Override
					public void onString(String string, Acknowledge acknowledge) {
						try {
							// This runs on the socket's thread, and the command waits in the queue
							// for render(). A message that is not a JSON array is dropped.
							cmds.push(new JSONArray(string));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				// The client connects again by itself after a lost connection.
				client.setDisconnectCallback(new DisconnectCallback() {
					@Override
					public void onDisconnect(Exception e) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								// Only a player who was logged in is logged in again after
								// reconnecting.
								Setting.isReLogin = Setting.isLogin;
								((ServerCmd) getScreen()).showTishi("与服务器的连接已断开，正在重新连接...");
							}
						});
					}
				});
				client.setReconnectCallback(new ReconnectCallback() {
					@Override
					public void onReconnect() {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								if (Setting.isReLogin) {
									relogin();
								}
							}
						});
					}
				});
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// The client is stored on the render thread, so emit() sends only from
						// this point. Until then, messages are dropped.
						sokcetIoClient = client;
						loginScreen.connetSuccess();
					}
				});
			}
		});
	}

	/**
	 * 重新登录: back to the login screen, which logs in again with the saved name and password
	 * (Setting.isReLogin) and then enters the hall.
	 */
	void relogin() {
		final GameScreen<?> screen = (GameScreen<?>) getScreen();
		screen.showLoading();
		screen.completeLoading(new LoadingComplete() {
			@Override
			public void complete() {
				// The old screen is disposed and its field cleared, so a later visit builds a new
				// one.
				screen.dispose();
				if (screen == hallScreen) {
					hallScreen = null;
				} else if (screen == startScreen) {
					startScreen = null;
				}
				Constent.initLoginAtlasList();
				// A login screen kept from before is reused.
				if (loginScreen == null) {
					loginScreen = new LoginScreen(GameMain.this);
				}
				setScreen(loginScreen);
				// The login answer is read behind the loading cover, which then opens the hall.
				loginScreen.showLoading();
			}
		}, LoadAssets.loadLogin);
	}

	/** [19]: the player's coins, level and diamonds as the server has them now. */
	void updateUserInfo(JSONObject user) {
		// A missing key reads as 0.
		Constent.selfInfo.setScore(user.optLong("score"));
		Constent.selfInfo.setLevel(user.optInt("level"));
		Constent.selfInfo.setDiamond(user.optInt("diamond"));
	}

	/**
	 * Hands one server command to the current screen; where two names share a code, the
	 * handler that exists takes it.
	 */
	void doCmd(JSONArray arr) {
		// The cast fails for a screen that is not a ServerCmd.
		ServerCmd screen = (ServerCmd) getScreen();
		// A missing code reads as -1. A code with no case is ignored.
		switch (arr.optInt(0, -1)) {
		case GameCmd.LOGIN: screen.login(arr, false); break;
		// A random-user login goes through the same handler, with the flag set.
		case GameCmd.RANDUSER: screen.login(arr, true); break;
		case GameCmd.REGISTER: screen.register(arr); break;
		case GameCmd.JOINROOM: screen.joinRoom(arr); break;
		case GameCmd.SIT: screen.sit(arr); break;
		case GameCmd.UP: screen.up(arr); break;
		case GameCmd.GETTIMESCORE: screen.getScore(arr); break;
		case GameCmd.SYSMSG:
		case GameCmd.SYSTEMMSG: screen.sysmsg(arr); break;
		case GameCmd.RAISE: screen.raise(arr); break;
		case GameCmd.CALL: screen.call(arr); break;
		case GameCmd.ALLIN: screen.allin(arr); break;
		case GameCmd.FOLD:
		case GameCmd.OUT: screen.fold(arr); break;
		case GameCmd.CHECK: screen.check(arr); break;
		case GameCmd.BEBOSS: screen.boss(arr); break;
		case GameCmd.BIGBLINDS: screen.bigblinds(arr); break;
		case GameCmd.SMALLBLINDS: screen.smallblinds(arr); break;
		case GameCmd.GAMESTATE: screen.gameState(arr); break;
		case GameCmd.PUTCARD: screen.putcard(arr); break;
		case GameCmd.TURN: screen.turn(arr); break;
		case GameCmd.GAMEOVER: screen.gameover(arr); break;
		case GameCmd.ADDPLAYER: screen.addPlayer(arr); break;
		case GameCmd.REMOVEPLAYER: screen.removePlayer(arr); break;
		case GameCmd.UPDATEUSERSCORE: screen.updateuserscore(arr); break;
		// The player's own info is updated before the screen handles the command.
		case GameCmd.UPDATEUSERINFO: updateUserInfo(arr.optJSONObject(2)); screen.updateuserinfo(arr); break;
		case GameCmd.CARDTYPE: screen.cardtype(arr); break;
		case GameCmd.POT: screen.pot(arr); break;
		case GameCmd.PUTDECKCARD: screen.comcard(arr); break;
		case GameCmd.POPULATION: screen.population(arr); break;
		case GameCmd.LOGOUT: screen.logout(arr); break;
		case GameCmd.EXITROOM: screen.exitRoom(arr); break;
		case GameCmd.ROOMREFESHSCORE: screen.roomrefeshscore(arr); break;
		case GameCmd.ANTIBET: screen.anteBet(arr); break;
		case GameCmd.JJROOM: screen.jjresult(arr); break;
		case GameCmd.RACESTEP: screen.racestep(arr); break;
		case GameCmd.ROOMLIST: screen.showRoonList(arr); break;
		case GameCmd.RACEINFO: screen.raceinfo(arr); break;
		case GameCmd.TIMEOUT: screen.timeout(arr); break;
		case GameCmd.GETBUYSCORE: screen.getbuyscore(arr); break;
		case GameCmd.GETODDS: screen.getpl(arr); break;
		case GameCmd.GETJOINS: screen.getJoins(arr); break;
		case GameCmd.GETCHENGPAI: screen.getgl(arr); break;
		case GameCmd.JOINJJ: screen.JoinJJ(arr); break;
		case GameCmd.UPDATECOUNT: screen.upDateCount(arr); break;
		case GameCmd.JOINJJINFO: screen.joinJJInfo(arr); break;
		case GameCmd.QUXIAOBISAI: screen.exitJJ(arr); break;
		case GameCmd.STARTTIME: screen.startTime(arr); break;
		case GameCmd.FOAMTTIME: screen.foamTime(arr); break;
		case GameCmd.UPDATELEVEL: screen.updatelevel(arr); break;
		case GameCmd.GETLOGINAWARD: screen.getloginaward(arr); break;
		case GameCmd.SHOWRECONNECT: screen.showreconnect(arr); break;
		case GameCmd.ISEXISTUSERNAME: screen.isexistusername(arr); break;
		case GameCmd.ModifyNickName: screen.modifyNickname(arr); break;
		case GameCmd.ModifySex: screen.modifySex(arr); break;
		case GameCmd.ModifyPwd: screen.modifyPwd(arr); break;
		case GameCmd.ModifyUser: screen.modifyuser(arr); break;
		}
	}
}
