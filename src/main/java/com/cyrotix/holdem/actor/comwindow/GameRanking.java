/*
 * Shows a ranking popup with two tabs, score (type 0) and level (type 1), on a layout loaded from
 * a UI description file. Each tab has its own cached Group of rows and a cached pair of texts for
 * the player's rank and gap. On the first act() the score tab is requested. showRanking either
 * reuses a loaded tab or POSTs for it, and the response is handed to initScroll on the render
 * thread. initScroll builds the rows, marks the tab as loaded and fills in where the player
 * stands.
 */
package com.cyrotix.holdem.actor.comwindow;

import static com.cyrotix.holdem.constent.ComInterFace.comIntefaceUrl;
import static com.cyrotix.holdem.constent.Constent.getFontByString;
import static com.cyrotix.holdem.constent.Constent.selfInfo;
import static com.cyrotix.holdem.constent.Constent.showGroup;
import static com.cyrotix.holdem.tool.Util.getStringForScore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.screen.GameScreen;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MyScrollPane;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRanking extends Group implements Disposable {
	
	CocoStudioUIEditor editor;
	
	ImageButton btn_score;
	ImageButton btn_level;
	ImageButton btn_close;
	Image avatar;
	Label userName;
	Label nickName;
	Label info;
	Label ranking;
	Label other;
	Label font_info;
	Label font_other;
	private MyScrollPane sp;
	/**
	 * Row containers indexed by tab type: 0 is score, 1 is level.
	 */
	Group[] groups = new Group[2];

	
	/**
	 * Per tab, holds the rank text and the gap text shown for the player. Both stay empty until
	 * that tab's response is parsed.
	 */
	String[][] others = new String[][]{{"",""},{"",""}};
	
	/**
	 * Static, so every instance shares the atlas. It is loaded only when still null and dispose()
	 * leaves it alone.
	 */
	public static TextureAtlas atlas;
	
	BitmapFont numFont;
	LabelStyle numStyle;
	BitmapFont nameFont;
	LabelStyle nameStyle;
	
	boolean isInit = false;
	
	/**
	 * Atlas region names: indices 0 to 2 are used for ranks 1 to 3, and index 3 for every lower
	 * rank.
	 */
	String[] rankNames = new String[]{"paihangdiyiming",
									  "paihangdierming",
									  "paihangdisanming",
									  "paihangmingci"};
	
	GameScreen<GameMain> screen;
	private Group grp_score;
	private Group grp_level;
	
	public GameRanking(GameScreen<GameMain> screen){

		this.screen = screen;
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/ranking/Ranking.json"), null, null, null, null, true);
		addActor(editor.createGroup());
		
		if (atlas == null) {
			atlas = new TextureAtlas(Gdx.files.internal("data/comWindow/ranking/pack"));
		}
		
		// The fields must be looked up before the listeners that use them are attached.
		init();	
		addListener();
		showScore(true);

		
	}
	
	private void addListener() {
		
		btn_score.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Loading or reusing the list and checking the tab button are separate steps, so
				// both calls are needed.
				showRanking(0);	
				showScore(true);
				super.clicked(event, x, y);
			}
			
		});
		
		btn_level.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				showRanking(1);	
				showScore(false);
				super.clicked(event, x, y);
			}
			
		});
		
		btn_close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only detaches the popup from its parent; it does not dispose it.
				remove();
				super.clicked(event, x, y);
			}
		});
	}

	private void init() {
		btn_score = editor.findActor("btn_caifu");
		btn_level = editor.findActor("btn_dengji");
		btn_close = editor.findActor("btn_close");
		avatar = editor.findActor("img_avatar");
		avatar.setDrawable(selfInfo.getAvatarImg().getDrawable());
		userName = editor.findActor("txt_username");
		nickName = editor.findActor("txt_nickname");
		info = editor.findActor("txt_score");
		ranking = editor.findActor("txt_ranking");
		other = editor.findActor("txt_other");
		font_info = editor.findActor("font_score");
		font_other = editor.findActor("font_other");
		sp = editor.findActor("scr_ranking");
		// an empty name marks a list that has not been loaded yet
		grp_score = new Group();
		grp_score.setName("");
		grp_level = new Group();
		grp_level.setName("");
		groups[0] = grp_score;
		groups[1] = grp_level;
		
		userName.setText(selfInfo.getUserName());
		nickName.setText(selfInfo.getNickName());
		
		// Both fonts belong to this instance and are released in dispose().
		numFont = getFontByString("0123456789", 25);
		nameFont = getFontByString("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSDTUVWXYZ.@,*+-=`~:_", 29);
		numStyle = new LabelStyle(numFont, Color.WHITE);
		nameStyle = new LabelStyle(nameFont, Color.WHITE);
		
	}
	
	final void initScroll(String result, int type){
		try {
			JSONArray array = new JSONArray(result);
			float y;
			// ranked entries start at index 1 of the response
			int num = array.length() - 1;
			int self = 0;
			for (int i = 0; i < num; i++) {
				if (num < 7) {
					// Lists shorter than 7 rows are laid out from the top of a six-row area: i=0
					// gives y=375 and i=5 gives y=0. Longer lists put the last row at 0; with
					// num=50, i=0 gives 3675.
					y = (6 - i) * 75 - 75;
				}else {
					y = (num - i - 1) * 75;
				}
				// The top three ranks each get their own image, shifted to x=8 and 8 lower. The
				// others share one image and get a number label drawn on top.
				Image img = new Image(atlas.findRegion(rankNames[(i < 3) ? i : 3]));
				img.setPosition((i < 3) ? 8 : 12, (i < 3) ? y - 8 : y);
				groups[type].addActor(img);
				
				if (i >= 3) {
					// The number shown is the 1-based rank, i+1.
					Label rankLabel = new Label((i+1)+"", numStyle);
					rankLabel.setSize(40, 40);
					rankLabel.setAlignment(Align.center);
					rankLabel.setPosition(17, y+10);
					groups[type].addActor(rankLabel);
				}
				
				JSONObject obj = array.getJSONObject(i+1);
				String userName = obj.getString("userName");
				if (userName.equals(selfInfo.getUserName())) {
					// self keeps a 1-based rank, with 0 meaning not found. If the name appears
					// more than once, the last match wins.
					self = i+1;
				}
				Label nameLabel = new Label(userName, nameStyle);
				nameLabel.setPosition(92, y+13);
				nameLabel.setAlignment(Align.left);
				groups[type].addActor(nameLabel);
				
				Label valueLabel = new Label((type == 0)? getStringForScore(obj.getLong("userScore")) : obj.getString("level"), numStyle);
				valueLabel.setColor(Color.YELLOW);
				valueLabel.setPosition(350, y+15);
				valueLabel.setAlignment(Align.left);
				groups[type].addActor(valueLabel);
				
				// The group height grows by one 75-pixel row per entry, which sets how far the
				// scroll pane can scroll.
				groups[type].setHeight(groups[type].getHeight()+75);		
			}
			// A non-empty name marks this tab as loaded, so later tab switches reuse the group
			// instead of requesting it again; an answer that does not parse leaves it unloaded.
			groups[type].setName(type+"");
			if (self == 0) {
				// When the player is outside the list, the rank shows as beyond the list length
				// and the second value is the gap to the last listed entry (0 for an empty list).
				others[type][0] = ">"+num+"名";
				if(type == 0){
					// Example: num=50, the last entry's userScore is 1000 and the player has 400,
					// so the texts are ">50名" and "600".
					others[type][1] = (num > 0 ? array.optJSONObject(num).optInt("userScore") - selfInfo.getScore() : 0)+"";
				}else {
					others[type][1] = (num > 0 ? array.optJSONObject(num).optInt("level") - selfInfo.getLevel() : 0)+"";
					
				}
			}else {
				others[type][0] = self+"";
				others[type][1] = "0";
			}
			ranking.setText(others[type][0]);
			other.setText(others[type][1]);
			sp.setWidget(groups[type]);
			sp.setScrollY(0);
			// The waiting indicator is hidden only after a successful parse.
			screen.hideWaiting();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	final void showRanking(final int type){
		// The header value and the cached rank and gap texts are updated before the list is, so
		// before loading they show empty text.
		info.setText((type == 0)? getStringForScore(selfInfo.getScore()) : selfInfo.getLevel()+"");
		// Replaces whichever tab word the label holds with the word for the selected tab. If the
		// label already has the right word, nothing changes.
		font_other.setText(font_other.getText().toString().replace((type == 0)? "等级" : "金币", (type == 0)? "金币" : "等级"));
		font_info.setText(font_info.getText().toString().replace((type == 0)? "等级" : "金币", (type == 0)? "金币" : "等级"));
		ranking.setText(others[type][0]);
		other.setText(others[type][1]);
		
		Group g = groups[type];
		// Only a loaded tab has a non-empty name, so a tab that is cached is shown without a
		// network request.
		if (!g.getName().equals("")) {
			sp.setWidget(g);
			sp.setScrollY(0);
		}else {
			screen.showWaiting();
			HttpRequest request = new Net.HttpRequest(HttpMethods.POST);
			// Requests the first page of 50 entries; the tab type picks the endpoint suffix.
			request.setContent("page=1&size=50");
			request.setUrl(comIntefaceUrl + (type == 0 ? "getScoreRanking" : "getLevelRanking"));
			
			Gdx.net.sendHttpRequest (request, new Net.HttpResponseListener() {
				   public void handleHttpResponse(HttpResponse httpResponse) {
				      final String resultAsString = httpResponse.getResultAsString();
				      // The response listener can run off the render thread, so building the scene
				      // graph is moved onto it.
				      Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							initScroll(resultAsString, type);
						}
					});
				   }
				   
				   public void failed(Throwable t) {
				      
				   }

				@Override
				public void cancelled() {
				}
			});
			
		}
	}

	/**
	 * Keeps exactly one tab button checked.
	 */
	final void showScore(boolean isScore){
		btn_score.setChecked(isScore);
		btn_level.setChecked(!isScore);
	}
	
	@Override
	public void act(float delta) {
		// The flag makes the initial score request happen once, on the first frame this group
		// acts, rather than in the constructor.
		if (!isInit) {
			isInit  = true;
			Gdx.app.postRunnable(new Runnable() {
				
				@Override
				public void run() {
					showRanking(0);
					
				}
			});
		}
		super.act(delta);
	}

	@Override
	public void dispose() {
		// Releases the layout and this instance's fonts; the shared static atlas stays loaded.
		editor.dispose();
		if (numFont != null) {
			numFont.dispose();
		}
		if (nameFont != null) {
			nameFont.dispose();
		}
	}
	
	/**
	 * Copies the current avatar from the player info again, for use after it has changed.
	 */
	public void resetTouxiang(){
		avatar.setDrawable(selfInfo.getAvatarImg().getDrawable());
	}
	
	public void show(){
		// Displays the inner layout group found by name through the shared showGroup helper.
		showGroup((Group)editor.findActor("grp_ranking"));
	}

}
