/*
 * In-game information panel with two tabs: odds details for the current hand and a reference list
 * of hand rankings. The constructor loads the layout, caches widgets and fills the fixed captions
 * through Constent.__ in init, wires the tab and close buttons, and opens the odds tab. Outside
 * code writes into the panel through the public hand images, the label getters and showComCard.
 * initGl detaches the panel and blanks those values again.
 */
package com.cyrotix.holdem.actor.comwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MyTextButton;

import java.util.ArrayList;

import org.json.JSONArray;

public class GameInfo extends Group implements Disposable{
	
	public CocoStudioUIEditor editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/gameinfo/GameInfo.json"),
															  null, null, null, null, true);
	/**
	 * The hand images are public: initGl hides them, and outside code sets and reveals them.
	 */
	public Image hand0;
	public Image hand1;
	ImageButton btn_close;
	//CheckBox所在组
	Group grp_glinfo;
	Group grp_help;
	//1 & 2
	MyTextButton btn_glinfo;
	MyTextButton btn_help;
	//两个整栏的checkBox
	CheckBox cb_info;
	CheckBox cb_help;
	
	Label info;
	Label help;
	
	ImageButton close;
	
	private Label type;
	private Label turn;
	private Label pl1;
	private Label gen;
	private Label di;
	
	/**
	 * Holds img_glinfo2 to img_glinfo6 in that order, so list index 0 is the first community card.
	 */
	ArrayList<Image> comcards = new ArrayList<Image>();
	
	
	public GameInfo(){
		addActor(editor.createGroup());
		init();
		addListener();
		showUserInfo(true);
	}
	private void addListener(){
		btn_glinfo.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showUserInfo(true);
				super.clicked(event, x, y);
			}});
		btn_help.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showUserInfo(false);
				super.clicked(event, x, y);
			}});
		btn_close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				remove();
				super.clicked(event, x, y);
			}});
		
	}
	
	private void init(){
		//面板
		grp_glinfo = editor.findActor("grp_glinfo");
		grp_help = editor.findActor("grp_help");
		//按钮
		btn_glinfo = editor.findActor("btn_glinfo");
		btn_help = editor.findActor("btn_help");
		btn_close = editor.findActor("btn_close");
		//文字
		type = editor.findActor("txt_glinfo5");
		turn = editor.findActor("txt_glinfo4");
		pl1 = editor.findActor("txt_glinfo16");
		gen = editor.findActor("txt_glinfo17");
		di = editor.findActor("txt_glinfo18");
		//手牌
		hand0 = editor.findActor("img_glinfo0");
		hand1 = editor.findActor("img_glinfo1");
		//公共牌
		for (int i = 2; i < 7; i++) {
			Image image = editor.findActor("img_glinfo" + i);
			comcards.add(image);
		}
		((Label) editor.findActor("txt_glinfo0")).setText(Constent.__("nowturn"));
		((Label) editor.findActor("txt_glinfo1")).setText(Constent.__("cardStyle"));
		((Label) editor.findActor("txt_glinfo2")).setText(Constent.__("selfcards"));
		((Label) editor.findActor("txt_glinfo3")).setText(Constent.__("comcards"));
		((Label) editor.findActor("txt_glinfo6")).setText(Constent.__("cardsrate"));
		((Label) editor.findActor("txt_glinfo15")).setText(Constent.__("poolodds"));
		btn_glinfo.getLabel().setText(Constent.__("rateinfo"));
		btn_help.getLabel().setText(Constent.__("typehelp"));
		//牌型介绍
		for (int i = 0; i < 10; i++) {
			((Label) editor.findActor("txt_help"+i)).setText(Constent.suit[9-i]);
		}
	}
	//点击后两个面板的移除和显示的代码
	final void showUserInfo(boolean value){
		// The tab buttons' checked states follow which panel is visible, as in
		// Award.showOnlineAward.
		btn_glinfo.setChecked(value);
		btn_help.setChecked(!value);
		grp_glinfo.setVisible(value);
		grp_help.setVisible(!value);
	}
	
	@Override
	public void dispose() {
		editor.dispose();
	}
	
	/**
	 * The getters hand out the live labels, and callers set their text directly.
	 */
	public Label getDi() {
		return di;
	}
	public Label getGen() {
		return gen;
	}
	public Label getPl1() {
		return pl1;
	}
	public Label getTurn() {
		return turn;
	}
	public Label getType() {
		return type;
	}
	
	
	/**
	 * 清空概率文本
	 */
	public void hideGaiLv(){
		// i from 0 to 3 clears txt_glinfo7 to 10 and txt_glinfo11 to 14. txt_glinfo15 keeps the
		// caption set in init.
		for (int i = 0; i < 4; i++) {
			((Label)editor.findActor("txt_glinfo" +(i+7))).setText("");
			((Label)editor.findActor("txt_glinfo" +(i+11))).setText("");
		}
	}
	
	/**
	 * 初始化概率结构
	 */
	public void initGl(){
		// The panel is detached first, so after a reset it stays off screen until show or a caller
		// adds it again.
		remove();
		getType().setText("");
		getPl1().setText("");
		getGen().setText("");
		getDi().setText("");
		getTurn().setText("");
		hand0.setVisible(false);
		hand1.setVisible(false);
		hideGaiLv();
		// All five community images are hidden, because showComCard later reveals only as many as
		// it receives.
		for (int i = 0; i < comcards.size(); i++) {
			comcards.get(i).setVisible(false);
		}
	}
	
	
	public void show(){
		Constent.showGroup((Group) editor.findActor("grp_gameinfo"));
	}
	public void showComCard(JSONArray cards){
		// Capped at five images. With three cards, images 0 to 2 are shown and images 3 and 4 keep
		// their current state, which is hidden after initGl.
		int length = cards.length() > 5 ? 5 : cards.length();
		for (int i = 0; i < length; i++) {
			comcards.get(i).setVisible(true);
			Constent.setDrawable(comcards.get(i), cards.optString(i));
		}
	}
}
