/*
 * Builds a personal-settings window from a CocoStudio layout, with one tab showing the profile
 * held in Constent.selfInfo and another listing match records fetched over HTTP. Edits to
 * nickname, sex and password are collected in fields and sent as socket messages. The
 * confirmations come back through the public callbacks (modifyNicknameSuccess, modifyPwdSuccess,
 * updateSuceess, updateMsg). The constructor must run init before initInfo and addListener,
 * because both dereference the actors init looks up. An avatar upload runs on the app's message
 * handler, and the new texture is then built on the rendering thread through Gdx.app.postRunnable.
 */
package com.cyrotix.holdem.actor.comwindow;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.constent.ComInterFace;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.model.Player;
import com.cyrotix.holdem.screen.GameScreen;
import com.cyrotix.holdem.screen.HallScreen;
import com.cyrotix.holdem.tool.MD5;
import com.cyrotix.holdem.tool.Util;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MyScrollPane;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;

/**
 * A scene2d Group that owns the layout editor, the avatar texture it creates and the record font,
 * all released in dispose.
 */
public class SelfSet extends Group implements Disposable {

	GameScreen<GameMain> screen;
	CocoStudioUIEditor editor;
	/**
	 * These sub-groups are switched by visibility only; grp_buttons is hidden while either edit
	 * panel is shown.
	 */
	Group grp_buttons, grp_selfInfo, grp_record, grp_changeInfo,
			grp_ChangePwd, jjInfoGroup;
	Image avatar, nichengdi, img_man_check, img_woman_check, img_man_di,
			img_woman_di;
	Label userName, id, nickName, score, level, sex, locate, oldPwd, newPwd,
			reNewPwd;
	/**
	 * Starts empty in init; updateSuceess passes it to updateMsg and then removes the handled key
	 * from it.
	 */
	JSONObject jsobj;
	ImageButton btn_selfInfo, btn_record, btn_close, btn_changeAvatar,
			btn_changeInfo, btn_changePwd, btn_qiehuanzhanghao,
			btn_baocunxiugai, btn_chongzhixinxi, btn_fanhui, btn_reset, btn_ok;
	String postStr = "";
	/**
	 * Pending nickname, already stripped of spaces and cut to 10 units as Util.length counts them;
	 * empty means no change.
	 */
	String msgStr = "";
	Texture avatarTexture,fengexian;
	BitmapFont font;
	MyScrollPane scr_jjinfo;
	/**
	 * Lowercase MD5 hex of each validated password entry; an empty string means that field has not
	 * yet been accepted.
	 */
	String oldpwd = "", newpwd = "", renewpwd = "";
	/**
	 * Placeholder texts read from the layout in init, restored when an entry is empty and by
	 * reset.
	 */
	String default1, default2, default3;

	/**
	 * Makes the first act after attachment call initInfo; the close button clears it, so the
	 * window reloads the profile when it is shown again.
	 */
	boolean isInit = false;
	/**
	 * The constructor already calls initInfo, so the first act calls it again and sends a second
	 * record request.
	 */
	public SelfSet(GameScreen<GameMain> screen) {
		this.screen = screen;
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/selfset/SelfSet.json"), null, null, null, null,true);
		addActor(editor.createGroup());
		init();
		initInfo();
		addListener();
		showSelf(true);
	}

	private void addListener() {
		btn_selfInfo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showSelf(true);
				super.clicked(event, x, y);
			}
		});
		btn_record.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showSelf(false);
				super.clicked(event, x, y);
			}
		});

		btn_close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Cleared before removal so a later re-add refreshes the labels from selfInfo on
				// its next frame.
				isInit = false;
				SelfSet.this.remove();
				super.clicked(event, x, y);
			}
		});
		btn_changeAvatar.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only opens the gallery; the chosen image is not handled in this listener.
				screen.GAME.gameActivity.selectImage();// 调用安卓系统的相册选择图片
				super.clicked(event, x, y);
			}
		});
		nichengdi.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Input.TextInputListener listener = new Input.TextInputListener() {
					@Override
					public void input(String text) {
						// Spaces are removed first. A value equal to the stored nickname only
						// shows a prompt. Otherwise, for example, a 12-unit name becomes its first
						// 10 units.
						text = text.replaceAll(" ", "");
						if(text.equals(Constent.selfInfo.getNickName())){
							screen.showTishi("昵称只允许修改一次");
						}else
						if (!text.equals("") && grp_changeInfo.isVisible()) {
							if (Util.length(text) > 10)
								msgStr = Util.substring(text, 10);
							else
								msgStr = text;
							nickName.setText(msgStr);
						}
					}
					@Override
					public void canceled() {
					}
				};
				Gdx.input.getTextInput(listener, "请输入昵称", nickName.getText().toString(), "");
				super.clicked(event, x, y);
			}
		});
		img_man_di.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The two check images act as a radio pair, and their visibility is the sex
				// selection that the save button reads.
				img_man_check.setVisible(true);
				img_woman_check.setVisible(false);
				super.clicked(event, x, y);
			}
		});

		img_woman_di.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				img_woman_check.setVisible(true);
				img_man_check.setVisible(false);
				super.clicked(event, x, y);
			}
		});

		btn_chongzhixinxi.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Cancelling restores the nickname and sex labels from selfInfo; the check images
				// and msgStr keep their current values.
				grp_changeInfo.setVisible(false);
				nickName.setColor(Color.WHITE);
				grp_buttons.setVisible(true);
				sex.setVisible(true);
				nickName.setText(Constent.selfInfo.getNickName());
				sex.setText(Constent.selfInfo.getSex().equals("woman") ? "女"
						: "男");
				super.clicked(event, x, y);
			}
		});

		btn_qiehuanzhanghao.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Assumes the hosting screen is a HallScreen; any other GameScreen would fail the
				// cast.
				if(screen!=null){
					((HallScreen)screen).logout();
				}
				super.clicked(event, x, y);
			}
			
		});
		btn_baocunxiugai.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				grp_changeInfo.setVisible(false);
				nickName.setColor(Color.WHITE);
				grp_buttons.setVisible(true);
				sex.setVisible(true);
				// Sends a change only when the selection differs from the stored value, and
				// updates selfInfo at once. For example, stored "woman" with the man check visible
				// sets "man" and emits [507,"man"].
				if(img_man_check.isVisible()&&Constent.selfInfo.getSex().equals("woman")){
					Constent.selfInfo.setSex("man");
					screen.GAME.sokcetIoClient.emit("[507,\"man\"]");
				}else if(img_woman_check.isVisible()&&!Constent.selfInfo.getSex().equals("woman")){
					Constent.selfInfo.setSex("woman");
					screen.GAME.sokcetIoClient.emit("[507,\"woman\"]");
				}
				sex.setText(Constent.selfInfo.getSex().equals("woman") ? "女"
						: "男");
				// The nickname is only sent here; selfInfo keeps the old name until
				// modifyNicknameSuccess applies msgStr.
				if(!msgStr.equals("")&&!msgStr.equals(Constent.selfInfo.getNickName())){
					screen.GAME.sokcetIoClient
					.emit("[506,\"" + msgStr + "\"]");
				}
				super.clicked(event, x, y);
			}
		});
		btn_changeInfo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				grp_changeInfo.setVisible(true);
				// Dark grey (each channel 50/255) marks the nickname as editable; both exit
				// buttons set it back to white.
				nickName.setColor(new Color(0.19607843f, 0.19607843f, 0.19607843f, 1));
				grp_buttons.setVisible(false);
				sex.setVisible(false);
				super.clicked(event, x, y);
			}

		});
		btn_changePwd.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				grp_ChangePwd.setVisible(true);
				grp_buttons.setVisible(false);
				super.clicked(event, x, y);
			}

		});
		oldPwd.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Input.TextInputListener listener = new Input.TextInputListener() {
					@Override
					public void input(String text) {
						// After stripping spaces and filtering, the entry must be at least 6
						// characters and its hash must match the stored password hash. Only then
						// is oldpwd set; on any failure it keeps its previous value.
						text = text.replaceAll(" ", "");
						text = Util.StringFilter(text);
						if (text.equals("")) {
							oldPwd.setText(default1);
							screen.showTishi("输入密码为空");
						}else if(text.length()<6){
							screen.showTishi("请输入6位以上密码");
						} else if(!MD5.md5(text).toLowerCase().equals(Constent.selfInfo.getUserPwd())){
							screen.showTishi("旧密码错误");
						}else{
							oldPwd.setText("******");
							oldpwd = MD5.md5(text).toLowerCase();
						}
					}

					@Override
					public void canceled() {
					}
				};
				Gdx.input.getTextInput(listener, "请输入英文字母或数字", "", "");
				super.clicked(event, x, y);
			}

		});
		newPwd.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Input.TextInputListener listener = new Input.TextInputListener() {
					@Override
					public void input(String text) {
						// Length is checked after filtering and must fall in 6–25; for example, 30
						// typed characters give a length error and newpwd is unchanged.
						text = text.replaceAll(" ", "");
						text = Util.StringFilter(text);
						if (text.equals("")) {
							newPwd.setText(default2);
							screen.showTishi("输入密码为空");

						} else if (text.length() >= 6 && text.length() <= 25) {
							newPwd.setText("******");
							newpwd = MD5.md5(text).toLowerCase();
						}

						else {
							screen.showTishi("密码长度输入错误");
						}
					}

					@Override
					public void canceled() {
					}
				};
				Gdx.input.getTextInput(listener, "请输入英文字母或数字", "", "");
				super.clicked(event, x, y);
			}

		});
		reNewPwd.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Input.TextInputListener listener = new Input.TextInputListener() {
					@Override
					public void input(String text) {
						// The confirmation is compared by hash against newpwd, so the new password
						// must be accepted first or this always reports a mismatch.
						text = text.replaceAll(" ", "");
						text = Util.StringFilter(text);
						if (text.equals("")) {
							reNewPwd.setText(default3);
							screen.showTishi("输入密码为空");
							return;
						} else if (text.length() < 6 || text.length() > 25) {
							screen.showTishi("密码长度输入错误");
							return;
						}else
						if(!MD5.md5(text).toLowerCase().equals(newpwd)){
							screen.showTishi("两次密码输入不一致");
						}else{
							reNewPwd.setText("******");
							renewpwd = MD5.md5(text).toLowerCase();
						}
						
					}
					@Override
					public void canceled() {
					}
				};
				Gdx.input.getTextInput(listener, "请输入英文字母或数字", "", "");
				super.clicked(event, x, y);
			}

		});
		btn_fanhui.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				grp_ChangePwd.setVisible(false);
				grp_buttons.setVisible(true);
				super.clicked(event, x, y);
			}

		});
		btn_reset.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				reset();
				super.clicked(event, x, y);
			}

		});
		btn_ok.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Validation of the three stored hashes happens in postTo, not here.
				postTo("Pwd");
				super.clicked(event, x, y);
			}

		});
	}

	/**
	 * Requests the player's match records, appending the user name to the URL as is. The response
	 * arrives off the rendering thread, so the font and actors are built inside postRunnable. A
	 * failed or cancelled request does nothing, and malformed JSON is only printed.
	 */
	private void getSaiji(Player player) {
		HttpRequest httpRequest = new HttpRequest(Net.HttpMethods.GET);
		httpRequest.setUrl(ComInterFace.comIntefaceUrl + "getSaiJi?userName="
				+ player.getUserName());

		Gdx.net.sendHttpRequest(httpRequest, new HttpResponseListener() {

			@Override
			public void handleHttpResponse(HttpResponse httpResponse) {
				
				final String resultAsString = httpResponse
						.getResultAsString();
				System.out.println("赛绩：" + resultAsString);

				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (font != null) {
							font.dispose();
						}
						// The font is regenerated from the response text plus extra characters so
						// that every glyph the rows draw exists; the previous font is disposed
						// first.
						font = Constent.getFontByString(resultAsString+"淘汰", 18);
						try {
							JSONArray arr = new JSONArray(resultAsString);
							if (jjInfoGroup == null) {
								jjInfoGroup = new Group();
							}
							jjInfoGroup.clear();
							// An empty array leaves the group cleared and the scroll widget as it
							// was.
							if (arr.length() > 0) {
								jjInfoGroup.setHeight(arr.length() * 64);
								scr_jjinfo.setWidget(jjInfoGroup);
								for (int i = 0; i < arr.length(); i++) {
									selfOneJJItem item = new selfOneJJItem(
											arr.getJSONObject(i), font,fengexian);
									// Rows are 64 high. Below 7 rows they fill from the top of a
									// 6-row area: for 3 rows, i=0..2 go to y=320, 256, 192. With n
									// rows otherwise, row i sits at (n-1-i)*64, so for n=10 the
									// first row is at 576.
									item.setY(arr.length() < 7 ? ((6 - i) * 64 - 64)
											: (arr.length() - i - 1) * 64);
									jjInfoGroup.addActor(item);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}

			@Override
			public void failed(Throwable t) {
			}
			
			@Override
			public void cancelled() {
				
			}
		});
	}

	/**
	 * Looks up every actor by its layout name; a missing name would leave a null field that later
	 * calls dereference. The separator texture is loaded here for the record rows.
	 */
	private void init() {
		jsobj = new JSONObject();
		grp_selfInfo = editor.findActor("grp_selfset");
		grp_record = editor.findActor("grp_record");
		grp_changeInfo = editor.findActor("grp_xiugaixinxi");
		grp_ChangePwd = editor.findActor("grp_xiugaimima");

		grp_buttons = editor.findActor("grp_buttons");

		btn_selfInfo = editor.findActor("btn_selfinfo");
		btn_record = editor.findActor("btn_record");
		btn_close = editor.findActor("btn_close");
		avatar = editor.findActor("img_avatar");
		avatar.setDrawable(Constent.selfInfo.getAvatarImg().getDrawable());
		//修改
		btn_changeAvatar = editor.findActor("btn_xiugaitouxiang");
		nichengdi = editor.findActor("img_xiugainichengdi");
		img_man_di = editor.findActor("img_man_di");
		img_woman_di = editor.findActor("img_woman_di");
		img_man_check = editor.findActor("img_man_check");
		img_woman_check = editor.findActor("img_woman_check");

		userName = editor.findActor("txt_username");
		id = editor.findActor("txt_id");
		nickName = editor.findActor("txt_nickname");
		score = editor.findActor("txt_score");
		level = editor.findActor("txt_level");
		sex = editor.findActor("txt_sex");
		locate = editor.findActor("txt_locate");
		btn_qiehuanzhanghao = editor.findActor("btn_qiehuanzhanghao");
		btn_changeInfo = editor.findActor("btn_xiugaixinxi");
		btn_changePwd = editor.findActor("btn_xiugaimima");
		btn_baocunxiugai = editor.findActor("btn_baocunxiugai");
		btn_chongzhixinxi = editor.findActor("btn_chongzhixinxi");
		btn_fanhui = editor.findActor("btn_fanhui");
		btn_reset = editor.findActor("btn_chongzhi");
		btn_ok = editor.findActor("btn_queren");
		oldPwd = editor.findActor("txt_jiumima");
		newPwd = editor.findActor("txt_xinmima");
		reNewPwd = editor.findActor("txt_querenmima");
		default1 = oldPwd.getText().toString();
		default2 = newPwd.getText().toString();
		default3 = reNewPwd.getText().toString();

		scr_jjinfo = editor.findActor("scr_jjinfo");

		fengexian = new Texture(Gdx.files.internal("data/comWindow/userinfo/img_baisefengexian.png"));
	}

	/**
	 * Clears all three hashes, so postTo refuses until every password field is entered again.
	 */
	final void reset() {
		oldPwd.setText(default1);
		newPwd.setText(default2);
		reNewPwd.setText(default3);
		oldpwd = "";
		newpwd = "";
		renewpwd = "";
	}

	/**
	 * Keeps the two tab buttons and their panels mutually exclusive.
	 */
	final void showSelf(boolean show) {
		btn_selfInfo.setChecked(show);
		btn_record.setChecked(!show);
		grp_selfInfo.setVisible(show);
		grp_record.setVisible(!show);
	}

	/**
	 * Shows the waiting indicator, then sends a multipart POST on the app's message handler with
	 * the avatar bytes, user name, stored password hash and fixed vc and channel values. Every
	 * outcome hides the indicator.
	 */
	private void uploadAvatar() {
		screen.showWaiting();
		screen.GAME.msgHandler.post(new Runnable() {
			@Override
			public void run() {
				HttpUtils utils = new HttpUtils();

				RequestParams params = new RequestParams();
				params.addBodyParameter("file", new ByteArrayInputStream(
						Constent.avatarBytes), Constent.avatarBytes.length);
				params.addBodyParameter("username", Constent.selfInfo
						.getUserName());
				params.addBodyParameter("pwd", Constent.selfInfo.getUserPwd());
				params.addBodyParameter("vc", "30");
				params.addBodyParameter("channel", "dz");
				utils.send(HttpMethod.POST, ComInterFace.getAvatarURL, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								screen.showTishi("修改头像失败");
								screen.hideWaiting();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject
											.parseObject(responseInfo.result);
									// Status 1 means success (as the code's own comment says); 2
									// and 3 show a failure message; any other value only hides the
									// indicator.
									switch (obj.getIntValue("status")) {
									case 1:// 成功

										screen.hideWaiting();
										final String avatarStr = obj
												.getString("objname");
										System.out.println("avatar"
												+ avatarStr);
										// The server's object name is sent to the socket, stored
										// as the avatar URL and used as the file name for the
										// local copy.
										screen.GAME.sokcetIoClient.emit("[505,"
												+ "\"" + avatarStr + "\"]");
										
										screen.showTishi("修改头像成功");
										Constent.selfInfo
												.setAvatarUrl(avatarStr);
										Util.writeFileToSD(avatarStr,
												Constent.avatarBytes,
												Constent.avatarBytes.length);
										// Textures must be created on the rendering thread. Two
										// textures come from one pixmap: one owned by this window
										// and one wrapped in the Image kept by selfInfo. The
										// pixmap is disposed after both uploads.
										Gdx.app.postRunnable(new Runnable() {
											@Override
											public void run() {
												Pixmap pix = new Pixmap(
														Constent.avatarBytes, 0,
														Constent.avatarBytes.length);
												avatarTexture = new Texture(pix,
														false);
												avatarTexture.setFilter(
														TextureFilter.Linear,
														TextureFilter.Linear);
												avatar.setDrawable(new TextureRegionDrawable(
														new TextureRegion(avatarTexture)));
												Constent.selfInfo
														.setAvatarImg(new Image(
																new Texture(
																		pix,
																		false)));
												if (screen.GAME.hallScreen != null)
													screen.GAME.hallScreen
															.initAvatar();
												pix.dispose();
											}
										});
										break;
									case 2:

										screen.hideWaiting();
										screen.GAME.showMessage("上传头像失败");
										break;
									case 3:

										screen.hideWaiting();
										screen.GAME.showMessage("上传头像失败");
										break;
									default:
										screen.hideWaiting();
										break;
									}
								} catch (Exception e) {
									e.printStackTrace();
									screen.GAME.showMessage("上传头像失败");
									screen.hideWaiting();
								}
							}
						});
			}
		});
	}

	/**
	 * Refreshes the profile once per attachment, before children act.
	 */
	@Override
	public void act(float delta) {
		if (!isInit) {
			isInit = true;
			initInfo();
		}
		super.act(delta);
	}

	/**
	 * Disposes the layout, the last avatar texture this window created and the record font.
	 */
	@Override
	public void dispose() {
		editor.dispose();
		if (avatarTexture != null)
			avatarTexture.dispose();
		if (font != null) {
			font.dispose();
		}
	}

	/**
	 * Copies each profile field into its label. Any sex value other than "woman" is shown and
	 * checked as man. It then starts a new record request each time it runs.
	 */
	public void initInfo() {
		userName.setText(Constent.selfInfo.getUserName());
		id.setText(Constent.selfInfo.getGameId());
		nickName.setText(Constent.selfInfo.getNickName());
		score.setText(Util.getStringForScore(Constent.selfInfo.getScore()));
		level.setText(Constent.selfInfo.getLevel() + "");
		sex.setText(Constent.selfInfo.getSex().equals("woman") ? "女" : "男");
		locate.setText(Constent.selfInfo.getLocate());
		img_man_check.setVisible(!Constent.selfInfo.getSex().equals("woman"));
		img_woman_check.setVisible(Constent.selfInfo.getSex()
				.equals("woman"));
		getSaiji(Constent.selfInfo);
	}

	/**
	 * Called once the server accepts a nickname, it applies msgStr. hallScreen itself must be
	 * non-null; only its label is checked.
	 */
	public void modifyNicknameSuccess() {
		nickName.setText(msgStr);
		Constent.selfInfo.setNickName(msgStr);
		if (screen.GAME.hallScreen.nickName != null) {
			screen.GAME.hallScreen.nickName.setText(Constent.selfInfo
					.getNickName());
		}
	}

	/**
	 * Uses newpwd before reset clears it. The hash goes into selfInfo and SharedPreferences
	 * (commit writes synchronously) and then through Util.modifyUserInfo.
	 */
	public void modifyPwdSuccess() {
		Constent.selfInfo.setUserPwd(newpwd);
		SharedPreferences.Editor editor = screen.GAME.userInfo.edit();
		editor.putString("pwd", newpwd);
		editor.commit();

		Util.modifyUserInfo(screen.GAME.userInfo, Constent.selfInfo.getUserName(), newpwd);
		reset();
	}

	public void modifySexSuccess() {
	}

	/**
	 * Only "Pwd" is handled. It needs all three hashes set and refuses when the confirmed password
	 * equals the old one. Otherwise it sends the new password's hash through GAME.emit.
	 */
	public void postTo(String key) {
		if (key.equals("Pwd")) {
			postStr = "username=" + Constent.selfInfo.getUserName() + "&";

			if (oldpwd.equals("") || newpwd.equals("") || renewpwd.equals("")) {
				screen.showTishi("请输入密码");
			} else {
				if (renewpwd.equals(oldpwd)) {
					screen.showTishi("新密码与旧密码一致");
				} else {
					screen.GAME.emit("[508,\"" + newpwd + "\"]");
				}
			}
		}
	}

	/**
	 * Drops a local preview and shows the avatar stored in selfInfo again.
	 */
	public void resetTouxiang() {
		avatar.setDrawable(Constent.selfInfo.getAvatarImg().getDrawable());
	}

	/**
	 * Previews avatarBytes locally: it frees the previous window texture and replaces selfInfo's
	 * image, but it neither uploads the bytes nor changes the avatar URL.
	 */
	public void setTouxiang() {
		if (avatarTexture != null) {
			avatarTexture.dispose();
		}
		Pixmap pix = new Pixmap(Constent.avatarBytes, 0,
				Constent.avatarBytes.length);
		avatarTexture = new Texture(pix, false);
		avatarTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		avatar.setDrawable(new TextureRegionDrawable(new TextureRegion(avatarTexture)));
		Constent.selfInfo.setAvatarImg(new Image(new Texture(pix, false)));
		pix.dispose();
	}

	public void show() {
		Constent.showGroup((Group) editor.findActor("grp_userset"));
	}

	/**
	 * Nickname updates both this label and the hall label, and any Sex value other than "woman" is
	 * stored as "man". Unlike the fields above, newPwd arrives as plain text and is hashed here
	 * before being saved.
	 */
	public void updateMsg(JSONObject jsonstr) {
		try {
			if (jsonstr.has("Nickname")) {
				nickName.setText(jsonstr.getString("Nickname"));
				Constent.selfInfo.setNickName(jsonstr.getString("Nickname"));
				if (screen.GAME.hallScreen.nickName != null) {
					screen.GAME.hallScreen.nickName.setText(Constent.selfInfo
							.getNickName());
				}
			}
			if (jsonstr.has("Sex")) {
				if (jsonstr.getString("Sex").equals("woman")) {
					Constent.selfInfo.setSex("woman");
				} else {
					Constent.selfInfo.setSex("man");
				}
			}
			if (jsonstr.has("newPwd")) {
				Util.modifyUserInfo(screen.GAME.userInfo, Constent.selfInfo.getUserName(), MD5.md5(jsonstr.getString("newPwd"))
						.toLowerCase());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void updateSuceess(JSONObject jsStr, String key) {
		// optInt yields 0 for a missing status, so such a reply takes the failure branch and shows
		// the message text, or an empty one.
		if (jsStr.optInt("status") == 1) {
			if (key.equals("Sex")) {
				screen.showTishi("修改性别成功");
			} else if (key.equals("Nickname")) {
				screen.showTishi("修改昵称成功");
			} else if (key.equals("Avatar")) {
				screen.showTishi("修改头像成功");
			} else if (key.equals("Pwd")) {
				screen.showTishi("修改密码成功");
				reset();
			}
			updateMsg(jsobj);
		} else {
			screen.showTishi(jsStr.optString("msg"));

			
			// On failure the labels fall back to selfInfo, undoing values shown before
			// confirmation.
			nickName.setText(Constent.selfInfo.getNickName());
			sex.setText(Constent.selfInfo.getSex().equals("woman") ? "女"
					: "男");

		}
		// Runs on both branches, so each reply consumes its key and hides the waiting indicator.
		jsobj.remove(key);
		screen.hideWaiting();
	}

	/**
	 * Entry point for starting the avatar upload from outside this window.
	 */
	public void updateTouxiang() {
		uploadAvatar();
	}

}
