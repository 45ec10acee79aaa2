/*
 * A player detail popup with two tabs: a stats panel and a match-record panel. The editor field is
 * set at its declaration, so it already exists when the constructor calls createGroup. init looks
 * up the actors and loads the divider texture, and the constructor then opens the stats tab.
 * showUser fills the stats labels from a Player and requests that player's match records over
 * HTTP. The reply is parsed on the render thread into rows placed in a reused group inside the
 * scroll pane, and dispose releases the layout, the divider texture and the current font.
 */
package com.cyrotix.holdem.actor.comwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.constent.ComInterFace;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.model.Player;
import com.cyrotix.holdem.tool.Util;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MyScrollPane;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.DecimalFormat;

/**
 * 用户详细信息
 */
public class UserInfo extends Group implements Disposable {

	// 用户信息
	Group grp_userinfo;
	ImageButton btn_userinfo;
	Image avatar, img_man, img_woman;
	Label nickName, score, level, locate, txt_playcounts, txt_wins, txt_vpip, txt_3bet, txt_f3bet, txt_steal, txt_cbet, txt_wtsd, txt_af, txt_pfr;

	// 用户排名信息
	Group grp_rankinfo;
	ImageButton btn_rankinfo;
	MyScrollPane scr_jjinfo;
	Group jjInfoGroup;
	/**
	 * Rebuilt for each match-record reply and owned by this window until dispose.
	 */
	BitmapFont font;
	/**
	 * Divider texture loaded once in init and passed to each record row.
	 */
	Texture fengexian;

	ImageButton btn_close;

	public UserInfo() {
		addActor(editor.createGroup());
		init();
		addListener();
		showUserInfo(true);
	}

	private void addListener() {
		btn_userinfo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showUserInfo(true);
				super.clicked(event, x, y);
			}
		});
		btn_rankinfo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showUserInfo(false);
				super.clicked(event, x, y);
			}
		});
		btn_close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				remove();
				super.clicked(event, x, y);
			}
		});
	}

	private void getSaiji(Player player) {
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		httpRequest.setUrl(ComInterFace.comIntefaceUrl + "getSaiJi" + "?userName=" + player.getUserName());
		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// The body is read on the network callback thread; only the resulting string is
				// handed to the render thread.
				final String resultAsString = httpResponse.getResultAsString();
				System.out.println("赛绩：" + resultAsString);
				// Scene2d actors and fonts are changed on the render thread, so all UI work is
				// posted there.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// The font is rebuilt here, on the render thread, from the response text
						// plus "淘汰" so that it holds every glyph it will draw; the rows that used
						// the old one are cleared below before the next frame draws.
						if (font != null) {
							font.dispose();
						}
						font = Constent.getFontByString(resultAsString + "淘汰", 18);
						try {
							JSONArray array = new JSONArray(resultAsString);
							if (jjInfoGroup == null) {
								jjInfoGroup = new Group();
							}
							jjInfoGroup.clear();
							// An empty array leaves the group cleared and the pane's widget
							// unchanged.
							if (array.length() > 0) {
								// Each record row is 64 units tall.
								jjInfoGroup.setHeight(64 * array.length());
								scr_jjinfo.setWidget(jjInfoGroup);
								for (int i = 0; i < array.length(); i++) {
									oneJJItem item = new oneJJItem(array.getJSONObject(i), font, fengexian);
									// Under seven rows, row i sits at (5 - i) * 64, filling down
									// from the top of a six-row area; 3 rows give y = 320, 256,
									// 192. Longer lists stack from the bottom: 8 rows give 448 for
									// the first and 0 for the last.
									item.setY(array.length() < 7 ? ((6 - i) * 64 - 64) : (array.length() - i - 1) * 64);
									jjInfoGroup.addActor(item);
								}
							}
						} catch (JSONException e) {
							// JSON that cannot be parsed is logged, and the group stays as it was
							// cleared above.
							e.printStackTrace();
						}
					}
				});
			}

			// A failed or cancelled request makes no change to the UI.
			public void failed(Throwable t) {
			}

			public void cancelled() {
			}
		});
	}

	private void init() {
		grp_userinfo = editor.findActor("grp_userinfo");
		grp_rankinfo = editor.findActor("grp_rankinfo");
		btn_userinfo = editor.findActor("btn_userinfo");
		btn_rankinfo = editor.findActor("btn_rankinfo");
		btn_close = editor.findActor("btn_close");
		avatar = editor.findActor("img_avatar");
		// The layout's own avatar image is kept so that showUser can restore it for players
		// without an avatar.
		defaultDrawable = avatar.getDrawable();
		img_man = editor.findActor("img_man");
		img_woman = editor.findActor("img_woman");
		nickName = editor.findActor("txt_nickname");
		score = editor.findActor("txt_score");
		level = editor.findActor("txt_level");
		locate = editor.findActor("txt_locate");

		txt_playcounts = editor.findActor("txt_dapaishu");
		txt_wins = editor.findActor("txt_shenglv");
		txt_vpip = editor.findActor("txt_vpip");
		txt_3bet = editor.findActor("txt_3bet");
		txt_f3bet = editor.findActor("txt_f3bet");
		txt_steal = editor.findActor("txt_steal");
		txt_cbet = editor.findActor("txt_cbet");
		txt_wtsd = editor.findActor("txt_wtsd");
		txt_af = editor.findActor("txt_af");
		txt_pfr = editor.findActor("txt_pfr");
		scr_jjinfo = editor.findActor("scr_jjinfo");
		fengexian = new Texture(Gdx.files.internal("data/comWindow/userinfo/img_baisefengexian.png"));
	}

	/**
	 * true shows the stats tab and false the record tab; the button states and panel visibility
	 * always stay opposite.
	 */
	final void showUserInfo(boolean b) {
		btn_userinfo.setChecked(b);
		btn_rankinfo.setChecked(!b);
		grp_userinfo.setVisible(b);
		grp_rankinfo.setVisible(!b);
	}

	public void dispose() {
		editor.dispose();
		fengexian.dispose();
		if (font != null) {
			font.dispose();
		}
	}

	public void show() {
		Constent.showGroup((Group) editor.findActor("grp_info"));
	}

	Drawable defaultDrawable;
	CocoStudioUIEditor editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/userinfo/UserInfo.json"), null, null, null, null, true);

	/**
	 * Stats are shown with exactly one decimal place.
	 */
	private DecimalFormat df = new DecimalFormat("0.0");

	public void showUser(Player player) {
		show();
		// Any sex value other than "man" shows the woman icon.
		img_man.setVisible(player.getSex().equals("man"));
		img_woman.setVisible(!player.getSex().equals("man"));
		nickName.setText(player.getNickName());
		// The sex icons are placed 20 units right of the nickname text, so the nickname must be
		// set first.
		img_man.setX(nickName.getX() + nickName.getPrefWidth() + 20);
		img_woman.setX(nickName.getX() + nickName.getPrefWidth() + 20);
		score.setText(Util.getStringForScore(player.getNowScore()));
		level.setText(player.getLevel() + "");
		locate.setText(player.getLocate());

		txt_playcounts.setText(player.getCount() + "");
		// Win rate in percent, guarded against zero games; 7 wins in 20 games gives 35.0%.
		txt_wins.setText(player.getCount() == 0 ? "0" : df.format((double) player.getWincount() * 100 / player.getCount()) + "%");
		txt_vpip.setText(df.format(player.getVpip()) + "%");
		txt_3bet.setText(df.format(player.getB3()) + "%");
		txt_f3bet.setText(df.format(player.getF3b()) + "%");
		txt_steal.setText(df.format(player.getStl()) + "%");
		txt_cbet.setText(df.format(player.getCb()) + "%");
		txt_wtsd.setText(df.format(player.getWtsd()) + "%");
		txt_af.setText(df.format(player.getAf()) + "%");
		txt_pfr.setText(df.format(player.getPfr()) + "%");
		avatar.setDrawable(player.getAvatarImg() == null ? defaultDrawable : player.getAvatarImg().getDrawable());
		getSaiji(player);
	}
}
