/*
 * Reward panel with two tabs: timed online rewards and consecutive-login diamond rewards, both
 * built from static amount tables and the Setting counters. The constructor loads the layout,
 * looks up the widgets in init, wires the listeners, prints the current online time and opens the
 * online tab. act then drives a whole-second and a sub-second countdown label every frame until
 * all four online rewards are claimed or setScore marks the run over. The claim button only sends
 * a message through the screen's game object; setScore redraws the claimed slots.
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
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.actor.common.StarParticle;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.constent.Setting;
import com.cyrotix.holdem.screen.GameScreen;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;

import java.text.DecimalFormat;

public class Award extends Group implements Disposable{
	
	/**
	 * Formats the sub-second countdown as two digits, for example 7.3 becomes "07".
	 */
	public static DecimalFormat df = new DecimalFormat("00");
	/**
	 * Must stay within 0 to 3, because setloginScore indexes awards_login with it directly.
	 */
	public static int index;		//登陆奖励索引

	public static int[] awards_online = new int[]{200,1000,2000,5000};									//在线奖励
	public static int[] awards_login = new int[]{600,800,1000,1200};							//连续登陆钻石奖励
	/**
	 * Set by setScore when a score of 0 arrives; once true, act stops all timer work.
	 */
	boolean isOver = false;						//是否结束
	CheckBox[] dots = new CheckBox[4];	//进度图标
	oneAward[] onlineAwards = new oneAward[4];  //奖励栏
	oneAward[] loginAwards = new oneAward[4];  //奖励栏
	ImageButton btn_close;						//关闭按钮
	ImageButton btn_onlineAward;				//在线有奖按钮
	ImageButton btn_choujiang;					//在线抽奖按钮
	ImageButton btn_lingqu;						//领取按钮
	private int loginScore;						//今日登陆获得的钻石
	Group grp_online;							//在线有奖
	Group grp_choujiang;						//连续登陆
	Label time;									//大定时器的倒计时
	Label minTime;								//小定时器的倒计时
	Label today;
	Image pro;
	float stateTime = 0;						//小定时器的
	/**
	 * Counts from 100 down toward 0 over each second, and is reset to 100 whenever stateTime
	 * passes one second.
	 */
	float countdown = 1*100;					//小定时器从1到0的时间
	/**
	 * Cleared by the close button, so the next act call after reopening switches back to the
	 * online tab and sets it again.
	 */
	boolean isInit = true;						//是否初始化
	GameScreen<GameMain> screen;				//screen
	CocoStudioUIEditor editor;					//editor
	
	public Award(GameScreen<GameMain> screen){
		this.screen = screen;
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/award/Award.json"), null, null, null, null, true);
		addActor(editor.createGroup());
		init();
		addListener();
		//显示在线有奖的时间
		showTime();
		//默认显示在线有奖
		showOnlineAward(true);
	}
	
	private void addListener(){
		btn_close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				isInit=false;
				remove();
				super.clicked(event, x, y);
			}});
		//按钮1事件
		btn_onlineAward.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showOnlineAward(true);
				super.clicked(event, x, y);
			}});
		//按钮2事件
		btn_choujiang.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showOnlineAward(false);
				super.clicked(event, x, y);
			}});
		
		btn_lingqu.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only emits the fixed message through screen.GAME. The panel changes later, when
				// setScore is called.
				screen.GAME.emit("[4]");
				super.clicked(event, x, y);
			}});
		
	}
	
	private void init(){
		//按钮3个
		btn_close = editor.findActor("btn_close");
		btn_onlineAward = editor.findActor("btn_onlineAward");
		btn_choujiang = editor.findActor("btn_choujiang");
		//面板
		grp_online = editor.findActor("grp_online");
		grp_choujiang = editor.findActor("grp_choujiang");
		//倒计时的大小部分
		time = editor.findActor("txt_time");
		minTime = editor.findActor("txt_mintime");
		pro = editor.findActor("img_pro");
		//所有进度点
		for (int i = 0; i < dots.length; i++) {
			dots[i] = editor.findActor("cb_dot"+i);
		}
		//奖励栏
		for (int i = 0; i < onlineAwards.length; i++) {
			onlineAwards[i] = new oneAward(editor, i, awards_online,"online");
			//如果该页数对应的状态是领取过,更新该栏目的显示状态
			if (i<Setting.onlineCount) {
				showisHaveGet(i, true);
			}else{
				showisHaveGet(i, false);
			}
		}
		
		btn_lingqu = editor.findActor("btn_lingqu");
		//今日登陆文字
		today = editor.findActor("txt_today");
		//设置文字
		setloginScore();
		//登陆奖励栏
		for (int i = 0; i < loginAwards.length; i++) {
			loginAwards[i] = new oneAward(editor, i, awards_login,"login");
			// For example, index 1 gives loginScore 800, so the 600 and 800 slots are marked
			// received and the 1000 and 1200 slots are not.
			if (loginScore>=awards_login[i]) {
				loginAwards[i].setGet(true);
			}else {
				loginAwards[i].setGet(false);
			}
		}
	}
	
	private void showTime(){
		// Setting.onlineTime is read as seconds and printed as mm:ss, so 125 gives "02:05" and 42
		// goes to the else branch as "00:42".
		int m = Setting.onlineTime / 60;
		if (m > 0) {
			int s = Setting.onlineTime % 60;
			String mm = m>=10 ? m+"" : "0"+m;
			String ss = s>=10 ? s+"" : "0"+s;
			time.setText(mm+":"+ss);
		}else {
			int ss = Setting.onlineTime;
			String mm = "00";
			String ss1 = ss>=10 ? ss+"" : "0"+ss;
			time.setText(mm+":"+ss1);
		}
		
	}
	//显示某个状态是否领过
	private void showisHaveGet(int i,boolean value){
		if (value) {
			// The bar is 15 wide for the first slot and i*250 otherwise, so slot 3 gives 750.
			// Passing false leaves the width unchanged.
			pro.setWidth(	(i==0)? 15 : i * 250);
		}
		dots[i].setChecked(value);
		onlineAwards[i].setGet(value);
	}

	@Override
	public void act(float delta) {
		if(!isInit){
			isInit = true;
			showOnlineAward(true);
		}
		//如果在线奖励已全部领取或者已经结束,就不执行后续的方法
		if(Setting.onlineCount < onlineAwards.length && !isOver){
			//更新状态时间
			stateTime += delta;
			//如果状态时间大于1秒,表示每过去一秒,就重新刷新一次大小定时器的参数
			if(stateTime>=1){
				stateTime = 0 ;
				countdown = 1*100;
				showTime();
			}
			//每帧刷新小定时器
			if(countdown>=100*delta){
				countdown -= 100*delta;
				// Once onlineTime reaches 0, the sub-second part shows a fixed "00" instead of the
				// running countdown.
				minTime.setText(":" + (Setting.onlineTime > 0 ? df.format(countdown) : "00"));
			}
			//如果onlineTime小于等于0,显示领取按钮
			if(Setting.onlineTime<=0){
				btn_lingqu.setVisible(true);
			}
		}
		super.act(delta);
	}
	
	@Override
	public void dispose() {
		editor.dispose();
	}

	public void setScore (int score){
		//隐藏领取按钮
		btn_lingqu.setVisible(false);
		//如果领取的值为0,那么显示结束
		isOver = (score==0);
		//已经领取的显示
		for (int i = 0; i < Setting.onlineCount; i++) {
			showisHaveGet(i, true);
		}
		// The particle goes onto the stage rather than into this group, so removing the panel does
		// not remove it.
		screen.getStage().addActor(new StarParticle());
	}
	
	public void setloginScore (){
		loginScore = awards_login[index];
		// The next-day amount is clamped at the last index: index 0 shows 800 and index 3 shows
		// 1200.
		String r = Constent.__("canRecevieTomor") + awards_login[index>=awards_login.length-1?awards_login.length-1 : index+1];
		today.setText(r);
	}

	//显示函数
	public void show() {
		Constent.showGroup((Group) editor.findActor("grp_award"));
	}
	//大厅的显示在线有奖和抽奖按钮点击事件
	public void showOnlineAward(boolean show){
		// Each tab button's checked state mirrors which of the two groups is visible.
		btn_onlineAward.setChecked(show);
		btn_choujiang.setChecked(!show);
		grp_online.setVisible(show);
		grp_choujiang.setVisible(!show);
	}
}
