/*
 * Renders one of nine table seats, switching between an empty-seat layer (deskGroup) and an
 * occupied-seat layer (userGroup) that shows a player's avatar, name, score, hole cards, bet
 * chips, turn countdown and win or lose badges. The room screen drives it: showUser or showDesk
 * pick the layer, turn and noTurn start and stop the countdown, and showFaPai deals cards. bet,
 * roundOver and fenQian move the chip stack to and from the pot, while fold and showPai change the
 * cards. act advances the shared timer, the countdown bar, the win flash and temporary status text
 * each frame. Left-side and right-side seats use mirrored layouts chosen from the displayed seat
 * number.
 */
package com.cyrotix.holdem.actor.room;

import static com.cyrotix.holdem.model.ActionsValues.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.actor.comwindow.GameInfo;
import com.cyrotix.holdem.actor.comwindow.UserInfo;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.model.Player;
import com.cyrotix.holdem.tool.AvatarRev;
import com.cyrotix.holdem.tool.Task;
import com.cyrotix.holdem.tool.Timer;
import com.cyrotix.holdem.tool.Util;

import org.json.JSONArray;

/**
 * 每个人的信息面板
 */
public class PlayerZone extends Group implements Disposable{
	/** 各个座位坐标*/
	public static final int[][] weizhi={
		{(int) __("userwz", "x0", 530),(int) __("userwz", "y0", 120)}, //0号位
		{(int) __("userwz", "x1", 243),(int) __("userwz", "y1", 120)}, //1号位
		{(int) __("userwz", "x2", 52),(int) __("userwz", "y2", 242)}, //2号位
		{(int) __("userwz", "x3", 52),(int) __("userwz", "y3", 402)},//3号位
		{(int) __("userwz", "x4", 292),(int) __("userwz", "y4", 521)},//4号位
		{(int) __("userwz", "x5", 772),(int) __("userwz", "y5", 521)},//5号位
		{(int) __("userwz", "x6", 1012),(int) __("userwz", "y6", 402)},//6号位
		{(int) __("userwz", "x7", 1012),(int) __("userwz", "y7", 242)},//7号位
		{(int) __("userwz", "x8", 822),(int) __("userwz", "y8", 120)},//8号位
		};
	/** 各个筹码坐标*/
	public static final int[][] chipWz={{
		(int) __("chipwz", "x0", 83),(int) __("chipwz", "y0", 140),/** 0号位*/
	},{
		(int) __("chipwz", "x1", 140),(int) __("chipwz", "y1", 130),//1号位
	},{
		(int) __("chipwz", "x2", 225),(int) __("chipwz", "y2", 42),//2号位
	},{
		(int) __("chipwz", "x3", 225),(int) __("chipwz", "y3", -2),//3号位
	},{
		(int) __("chipwz", "x4", 135),(int) __("chipwz", "y4", -55),//4号位
	},{
		(int) __("chipwz", "x5", 26),(int) __("chipwz", "y5", -55),//5号位
	},{
		(int) __("chipwz", "x6", -64),(int) __("chipwz", "y6", -2),//6号位
	},{
		(int) __("chipwz", "x7", -60),(int) __("chipwz", "y7", 42),//7号位
	},{
		(int) __("chipwz", "x8", 20),(int) __("chipwz", "y8", 130),//8号位
	},
	};
	/** 原始位置*/
	private float x,y;
	/** 默认位置 */
	private int pos;
	/** 桌子 */
	Group deskGroup;
	/** 玩家组 */
	Group userGroup;
	/** 玩家头像 */
	Image avatar;
	/**
	 * Texture decoded from the downloaded avatar bytes; kept so the previous one can be disposed
	 * when getAvatar loads a new one.
	 */
	Texture avatarTexture;
	/** 玩家昵称 */
	private Label name;
	/** 玩家分数 */
	Label score;
	/** 玩家筹码 */
	Label chip;
	/** 公共背景图 */
	private Image desk;	
	/** 坐下箭头*/
	private Image light1;
	/** 无人 */
	Image wait;
	/** 自己的背景和左右两侧的背景 */
	private Image selfBg,userBg0,userBg1;
	/** 初始座位 */
	int oldPos;
	/**是否向左*/
	private boolean[] isLeftArray=new boolean[]{true,true,true,true,true,false,false,false,false};
	
	/** 筹码组 */
	Group chipGroup;
	/** 玩家分数组 */
	private Group winGroup,loseGroup;
	/** 弃牌遮罩 */
	private Image qi;
	/** 当前行动的高亮 */
	private Image turn;
	/** 玩家桌上背后的牌 */
	Image card0,card1;
	/** 牌的背景效果 */
	private Image cardlight0,cardlight1;
	/**
	 * Each group holds one hole card with its highlight frame; showFaPai moves and scales these,
	 * and showWz repositions them for the left or right layout.
	 */
	private Group cardGroup0,cardGroup1;
	/** 是否正在做动作 */
	private boolean isTurn;
	/** 对象 */
	Player user;
	/**
	 * Room screen that owns this seat; used for room data, sounds, the pot label, the buy-in
	 * dialog and the user-info window.
	 */
	OneRoomScreen oneRoom;
	/** 获胜 */
	private Image win;
	/** 获胜下的闪光 */
	private Image win1,win2;
	/** VPIP FPR图标*/
	private Label vpip,pfr;
	/**
	 * Holds the VPIP and FPR captions and values so showWz can shift them together.
	 */
	private Group vpipGroup;
	/** 第一赢*/
	private Label isfirstWin;
	/** 定时任务 */
	Timer timer;
	/** 进度条 */
	Image daojishi;
	/** 离开标志*/
	private Image leave;
	/**用时*/
	private float time;
	/** text倒计时 */
	float stateTime,showWinTime,showonceTime,haveChangeTime;
	/**
	 * isShowWin runs the blinking win flash counted down by showWinTime; haveChangeText keeps a
	 * status message in the score label until haveChangeTime passes three seconds.
	 */
	boolean isShowWin,haveChangeText;
	/** 赢得筹码数量 */
	private  Label loseText,winText;
	/** 点击看牌*/
	ClickListener listener=new ClickListener(){
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// card1 at x 0 means both faces are showing, so this switches to backs and slides
			// card1 left by 63 to overlap card0; otherwise faces are restored from the card codes
			// stored as image names by showFaPai or showPai. fold attaches this to the local
			// player's cards and initInfo removes it.
			if(card1.getX()==0){//背面
				Constent.setDrawable(card0, "beimian");
				Constent.setDrawable(card1, "beimian");
				card1.setX(-63);
			}else{
				Constent.setDrawable(card0,card0.getName());
				Constent.setDrawable(card1, card1.getName());
				card1.setX(0);
			}
		
		}
	};
	/**
	 * @param pos 默认位置
	 * @param oneRoom 界面对象
	 */
	public PlayerZone(int pos,OneRoomScreen oneRoom) {
		// oldPos never changes after this, while pos can be replaced by setPos and drives the
		// displayed seat.
		this.pos=oldPos=pos;
		this.oneRoom=oneRoom;
		// The timer must exist before init runs; act advances it every frame and showFaPai queues
		// the deal sound on it.
		timer=new Timer();
		init();
	}

	/** 获取头像*/
	private void getAvatar() {
		System.out.println(user.getAvatarUrl());
		Util.getLocalAvatar(user.getAvatarUrl(), new AvatarRev() {
			
			@Override
			public void revBtype(final byte[] bytes,final  int length) {
				// A null byte array keeps the placeholder avatar and gives the player an image
				// sharing its drawable.
				if(bytes!=null){
				// The old texture is disposed and the new one created in a runnable posted to the
				// render thread, because the bytes callback may arrive on another thread and GL
				// textures must be made and disposed on the render thread.
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {
						if(avatarTexture!=null){
							avatarTexture.dispose();
						}
						avatarTexture=Util.setImageDrawable(bytes, length, avatar);
						user.setAvatarImg(new Image(avatarTexture));
					}
				});
				}else{
					user.setAvatarImg(new Image(avatar.getDrawable()));
				}
			}
		});
	}
	
	BitmapFont font,font1;
	private void init(){
		// Fonts are built from the characters they must draw; font serves the VPIP, chip and loss
		// labels, font1 the first-win badge and win amounts.
		font=Constent.getFontByString("VIPFR+-0.123456789%", 15);
		font1=Constent.getFontByString("第一赢0123456789+",20);
		Label.LabelStyle fenStyle=new Label.LabelStyle(font, Color.YELLOW);
		this.setSize(216, 76);
		this.setPosition(weizhi[oldPos][0], weizhi[oldPos][1]);
		// Captures the placed position into this zone's own x and y, which the pot and deal
		// animations subtract from screen targets to get local offsets.
		x=getX();y=getY();
		deskGroup=new Group();
		addActor(deskGroup);
		deskGroup.setVisible(false);
		/** 桌面layout */
		desk=new Image(Constent.oneUserAtlas.findRegion("zuoxiazuowei"));
		desk.setPosition(this.getWidth()/2-desk.getWidth()/2,this.getHeight()/2-desk.getHeight()/2);
		deskGroup.addActor(desk);
		light1=new Image(Constent.oneUserAtlas.findRegion("zuoxiajiantou"));
		light1.setPosition(this.getWidth()/2-light1.getWidth()/2,this.getHeight()-light1.getHeight()/2);
		deskGroup.addActor(light1);
		/** 无人 */
		wait=new Image(Constent.oneUserAtlas.findRegion("wurenzuowei"));
		wait.setPosition(this.getWidth()/2-wait.getWidth()/2,this.getHeight()/2-wait.getHeight()/2);
		deskGroup.addActor(wait);
		deskGroup.setSize(wait.getWidth(), wait.getHeight());
		userGroup=new Group();
		userGroup.setVisible(false);
		addActor(userGroup);
		cardGroup0=new Group();
		cardGroup0.setSize(64, 85);
		cardGroup0.setOrigin(cardGroup0.getWidth()/2, cardGroup0.getHeight()/2);
		cardGroup0.setPosition(117, 42);
		userGroup.addActor(cardGroup0);
		cardGroup1=new Group();
		cardGroup1.setPosition(180, 42);
		cardGroup1.setSize(64, 85);
		cardGroup1.setOrigin(cardGroup1.getWidth()/2, cardGroup1.getHeight()/2);
		userGroup.addActor(cardGroup1);
		card0=new Image(Constent.oneUserAtlas.findRegion("cardback"));
		card0.setSize(64, 85);
		cardGroup0.addActor(card0);
		card1=new Image(Constent.oneUserAtlas.findRegion("cardback"));
		card1.setSize(64, 85);
		cardGroup1.addActor(card1);
		cardlight0=new Image(Constent.oneUserAtlas.findRegion("cardBankuang"));
		cardlight0.setVisible(false);
		cardlight0.setSize(64, 85);
		cardGroup0.addActor(cardlight0);
		cardlight1=new Image(Constent.oneUserAtlas.findRegion("cardBankuang"));
		cardlight1.setVisible(false);
		cardlight1.setSize(64, 85);
		cardGroup1.addActor(cardlight1);
		
		userBg0=new Image(Constent.oneUserAtlas.findRegion("touxiangkuang2"));
		userGroup.addActor(userBg0);
		// userGroup height equals the frame image height; the click handler below uses it to
		// ignore clicks on the badge drawn above the frame.
		userGroup.setHeight(userBg0.getHeight());
		userBg1=new Image(Constent.oneUserAtlas.findRegion("touxiangkuang3"));
		userGroup.addActor(userBg1);
		selfBg=new Image(Constent.oneUserAtlas.findRegion("touxiangkuang1"));
		userGroup.addActor(selfBg);
		turn=new Image(Constent.oneUserAtlas.findRegion("dangqian"));
		turn.setVisible(false);
		userGroup.addActor(turn);
		avatar=new Image(Constent.oneUserAtlas.findRegion("avatar"));
		avatar.setSize(60, 60);
		avatar.setPosition(8, 8);
		userGroup.addActor(avatar);
		name=new Label("", new Label.LabelStyle(Constent.getFontByString("012", 20),Color.WHITE));
		name.setSize(136, 25);
		name.setAlignment(Align.center);
		name.setPosition(76, 49);
		userGroup.addActor(name);
		score=new Label("", new Label.LabelStyle(Constent.getFontByString("0123456789,", 15), Color.YELLOW));
		score.setSize(110, 20);
		score.setAlignment(Align.center);
		score.setPosition(100, 26);
		userGroup.addActor(score);
		vpipGroup=new Group();
		vpipGroup.setPosition(68, 2);
		userGroup.addActor(vpipGroup);
		Label vpipl=new Label("VPIP", fenStyle);
		vpipl.setPosition(2, 1);
		vpipGroup.addActor(vpipl);
		Label pfrl=new Label("FPR", fenStyle);
		pfrl.setPosition(80, 1);
		vpipGroup.addActor(pfrl);
		vpip=new Label("", fenStyle);
		vpip.setColor(Color.RED);
		vpip.setSize(50, 20);
		vpip.setAlignment(Align.center);
		vpip.setPosition(32, 0);
		vpipGroup.addActor(vpip);
		pfr=new Label("", fenStyle);
		pfr.setColor(Color.RED);
		pfr.setSize(50, 20);
		pfr.setAlignment(Align.center);
		pfr.setPosition(95, 0);
		vpipGroup.addActor(pfr);
		Image daotishibg=new Image(Constent.oneUserAtlas.findRegion("daojishibeijing"));
		daotishibg.setPosition(0, -9);
		userGroup.addActor(daotishibg);
		// Nine-patch so the countdown bar can shrink in width without stretching its 5-pixel left
		// and right edges.
		daojishi=new Image(new NinePatch(Constent.oneUserAtlas.findRegion("daojishi"),5,5,4, 4));
		daojishi.setVisible(false);
		daojishi.setPosition(0, -8);
		userGroup.addActor(daojishi);
		chipGroup=new Group();
		userGroup.addActor(chipGroup);
		// Chip icon inside the stack; bet clones its drawable for the flying chip.
		img_chip=new Image(Constent.oneUserAtlas.findRegion("xiaochouma1"));
		img_chip.setPosition(10, 17);
		chipGroup.addActor(img_chip);
		chip=new Label("", fenStyle);
		chip.setSize(100, 20);
		chip.setAlignment(Align.left);
		chip.setPosition(0, 1);
		chipGroup.addActor(chip);
		leave=new Image(Constent.oneUserAtlas.findRegion("leave"));
		leave.setPosition(48, 5);
		leave.setVisible(false);
		userGroup.addActor(leave);
		win=new Image(Constent.oneUserAtlas.findRegion("diyiying"));
		win.setPosition(3, 78);
		win.setVisible(false);
		userGroup.addActor(win);
		isfirstWin=new Label("第一赢", new Label.LabelStyle(font1, Color.YELLOW));
		isfirstWin.setPosition(win.getWidth()/2-isfirstWin.getWidth()/2, 78);
		isfirstWin.setVisible(false);
		userGroup.addActor(isfirstWin);
		//获胜闪光
		win1=new Image(Constent.oneUserAtlas.findRegion("shenglishanguang1"));
		win1.setPosition(-6, -8);
		win1.setVisible(false);
		userGroup.addActor(win1);
		win2=new Image(Constent.oneUserAtlas.findRegion("shenglishanguang2"));
		win2.setPosition(-6, -8);
		win2.setVisible(false);
		userGroup.addActor(win2);
		out0=new Image(Constent.oneUserAtlas.findRegion("taotai1"));
		out0.setPosition(-8, 2);
		// Elimination images start fully transparent and are faded in only by showOut.
		out0.addAction(Actions.alpha(0));
		userGroup.addActor(out0);
		out1=new Image(Constent.oneUserAtlas.findRegion("taotai2"));
		out1.setPosition(130, 2);
		out1.addAction(Actions.alpha(0));
		userGroup.addActor(out1);
		qi=new Image(Constent.oneUserAtlas.findRegion("qipai"));
		qi.setSize(216, 82);
		qi.setPosition(0, -5);
		qi.setVisible(false);
		userGroup.addActor(qi);
		loseGroup=new Group();
		loseGroup.setPosition(118, 22);
		loseGroup.setVisible(false);
		userGroup.addActor(loseGroup);
		Image loseBg=new Image(Constent.oneUserAtlas.findRegion("lose"));
		loseGroup.addActor(loseBg);
		winGroup=new Group();
		winGroup.setPosition(118, 22);
		winGroup.setVisible(false);
		userGroup.addActor(winGroup);
		Image winBg=new Image(Constent.oneUserAtlas.findRegion("win"));
		winGroup.addActor(winBg);
		loseText=new Label("", fenStyle);
		loseText.setSize(75, 25);
		loseText.setAlignment(Align.center);
		loseText.setPosition(2, 1);
		loseGroup.addActor(loseText);
		winText=new Label("", new Label.LabelStyle(font1, Color.YELLOW));
		winText.setSize(75, 25);
		winText.setAlignment(Align.center);
		winText.setPosition(2, 1);
		winGroup.addActor(winText);
		// Current-turn highlight pulses forever, but is seen only while turn has made it visible.
		turn.addAction(Actions.forever(Actions.sequence(
				Actions.alpha(__("turn", alpha, 0.5f), __("turn", alphaTime, 1f)),
				Actions.alpha(1, 1))));
		// The sit-down arrow repeatedly snaps to its start at full opacity, then slides down while
		// fading, then pauses briefly.
		light1.addAction(Actions.forever(Actions.sequence(Actions.parallel(
				Actions.moveTo(light1.getX(),__("light1", moveToY,getHeight()-light1.getHeight()/2)),
				Actions.alpha(1)),
				Actions.parallel(
				Actions.moveTo(light1.getX(),__("light1", moveByY,getHeight()-light1.getHeight()/2-30), __("light1", moveToTime, 1f)),
				Actions.alpha(__("light1", alpha, 0),__("light1", alphaTime, 1))),
				Actions.delay(__("light1", delay, 0.2f)))
				));
		/** 坐下监听 */
		deskGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("点击坐下");
				// Records this seat as the requested seat first, even when no buy-in dialog is
				// opened.
				oneRoom.setPos(oldPos);
				// The buy-in dialog opens only outside room type 502 and only while the arrow
				// layer is showing rather than the plain empty-seat image; it is created on first
				// use and reused.
				if(oneRoom.oneRoomData.getRoomType()!=502&&!wait.isVisible()){
					if(oneRoom.buyIn==null){
						oneRoom.buyIn=new BuyIn(oneRoom);
					}
					oneRoom.buyIn.showBuyIn();
				}
				super.clicked(event, x, y);
			}
		});
		userGroup.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("y:"+y);
				// Clicks above the frame height, such as on the first-win badge at y 78, are
				// ignored, as are clicks while no player is set; the info window is created on
				// first use.
				if(user!=null&&y<userGroup.getHeight()){
					if(oneRoom.screen.userInfo==null){
						oneRoom.screen.userInfo=new UserInfo();
					}
					oneRoom.screen.getStage().addActor(oneRoom.screen.userInfo);
					oneRoom.screen.userInfo.showUser(user);
				}
				super.clicked(event, x, y);
			}
			
		});
	}
	

	/**
	 * Bar width scales with remaining time over the 15 seconds set by turn; for example 7.5
	 * seconds left gives 7.5/15*215 = 107.5 pixels.
	 */
	private void showTime(){
		daojishi.setVisible(time>0);
		daojishi.setWidth(getTime()/15*215);
	}
	
	/**
	 * Starts the win flash: win1 and win2 then swap visibility each flash interval until
	 * showWinTime runs out in act.
	 */
	final void showWin(){
		win1.setVisible(true);
		win2.setVisible(false);
		showWinTime=__("win", alphaTime,2);
		isShowWin=true;
	}
	
	@Override
	public void act(float delta) {
		// Runs queued timer tasks, such as the deal sound from showFaPai.
		timer.run(delta);
		if(isTurn){
			stateTime+=delta;
			// Time drops in 0.1 second steps; any delta beyond 0.1 is discarded when stateTime
			// resets to 0.
			if(stateTime>=0.1f){
				stateTime=0;
				// time is no longer reduced once it is zero or below, and showTime then hides the
				// bar.
				if(time>0)
				time-=0.1f;
				showTime();
			}
		}
		if(isShowWin){
			showWinTime-=delta;
			if(showWinTime<=0){
				isShowWin=false;
				win1.setVisible(false);
				win2.setVisible(false);
				// Returning here on the frame the flash ends skips the status-text check and
				// super.act, so child actions do not advance that frame.
				return;
			}else{
				showonceTime+=delta;
				if(showonceTime>=__("win", delay, 0.2f)){
					showonceTime=0;
					win1.setVisible(!win1.isVisible());
					win2.setVisible(!win2.isVisible());
				}
			}
		}
		if(haveChangeText){
			haveChangeTime+=delta;
			// After more than three seconds the score returns to the player's current score in
			// yellow; with no player set the flag stays on and is checked again next frame.
			if(haveChangeTime>3.0f){
				if(score!=null&&user!=null){
					score.setText(Util.getStringForScore(user.getNowScore()));
					score.setColor(Color.YELLOW);
					haveChangeText=false;
				}
			}
		}
		// Child actions such as the chip, card and badge animations advance here.
		super.act(delta);
	}
	
	private Image img_chip;
	/**
	 * Updates the score at once, then flies a copy of the chip icon from the score label to the
	 * chip stack; only when it lands is the stack shown with the bet amount and the copy removed.
	 */
	public void bet(final int bet,int newScore){
			score.setText(Util.getStringForScore(newScore));
			final Image chipImage=new Image(img_chip.getDrawable());
			userGroup.addActor(chipImage);
			
			oneRoom.playSound(Constent.bet, __("betsound", volume, 0f));
			chipImage.addAction(Actions.sequence(
					Actions.moveTo(score.getX(), score.getY()),
					Actions.moveTo(chipGroup.getX(), chipGroup.getY(), __("chip", moveToTime, 0.2f)),
					Actions.run(new Runnable() {
				
				@Override
				public void run() {
					chipGroup.setVisible(true);
					chip.setVisible(true);
					chip.setText(bet+"");
					chipImage.remove();
				}
			})));
			// Pot label on the shared game info panel is refreshed with the room's total bet,
			// creating the panel if it does not exist yet.
			if(oneRoom.gameInfo==null){
				oneRoom.gameInfo=new GameInfo();
			}
			oneRoom.gameInfo.getDi().setText(Constent.__("pool")+"："+oneRoom.oneRoomData.getAllBet());
	}
	
	@Override
	public void dispose() {
		// Disposes fonts this zone built; the name and score fonts may have been replaced by
		// initInfo, initWz or showZhuangTai, which dispose the old ones themselves.
		if(name.getStyle().font!=null)
		name.getStyle().font.dispose();
		if(score.getStyle().font!=null)
		score.getStyle().font.dispose();
		if(font!=null)
		font.dispose();
	}
	
	public void fenQian(int potNum,final int clip){
		// Stack is visible only when the player's clip is positive, while its label shows the clip
		// amount passed in.
		chipGroup.setVisible(user.getClip()>0);
		final float x=chipGroup.getX();
		final float y=chipGroup.getY();
		chip.setText(clip+"");
		// Clearing earlier actions stops a pending bet or roundOver move from fighting this one.
		chipGroup.clearActions();
		Vector2 potPosition=oneRoom.pots.getPositionForInt(potNum);
		System.err.println(""+clip+"x:"+potPosition.x);
		System.err.println(""+clip+"y:"+potPosition.y);
		// Stack jumps to the pot point in local coordinates (screen point minus this zone's stored
		// origin), slides to the score label, then hides, returns to its saved spot, refreshes the
		// score and pops the win or lose amount.
		chipGroup.addAction(Actions.sequence(
				Actions.moveTo(__("pot", moveToX, 620)-this.x, __("pot", moveToY, 490)-this.y),
				Actions.moveTo(score.getX(), score.getY(),__("chipGroup", moveToTime, 0.5f)),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						chipGroup.setVisible(false);
						chipGroup.addAction(Actions.moveTo(x, y));
						score.setText(Util.getStringForScore(user.getNowScore()));
						showClip(clip);
					}
				})));
	}
	
	public void fold(){
		// Ends the turn and shows the fold mask before the cards change.
		noTurn();
		isOut(true);
		card0.setVisible(true);
		card1.setVisible(true);
		cardlight0.setVisible(false);
		cardlight1.setVisible(false);
		// For the local player the cards stay on the table, greyed and face down with card1 tucked
		// 63 pixels left, and clicking either toggles the faces through listener.
		if(user!=null&&user.getId().equals(oneRoom.oneRoomData.getMyself().getId())){//用户自己
			card0.setColor(Color.GRAY);
			card1.setColor(Color.GRAY);
			Constent.setDrawable(card0, "beimian");
			Constent.setDrawable(card1, "beimian");
			card1.setX(-63);
			card0.addListener(listener);
			card1.addListener(listener);
		}else{
			// Other players' cards slide right, then hide and move back to their saved x so the
			// next deal starts from the normal place.
			for(int i=0;i<2;i++){
				final Image card=i==0?card0:card1;
				final float x=card.getX();
			card.addAction(Actions.sequence(
					Actions.moveTo(x+__("fold", moveByX, 50), card.getY()+__("fold", moveByY, 0), __("fold", moveByTime, 0.2f)),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							card.setVisible(false);
							card.addAction(Actions.moveTo(x, card.getY()));
						}
					})));
			}
			
		}
	}
	
	public Image getCard0() {
		return card0;
	}
	
	public Image getCard1() {
		return card1;
	}
	
	public Group getDeskGroup() {
		return deskGroup;
	}
	
	public Image getLight0() {
		return cardlight0;
	}
	public Image getLight1() {
		return cardlight1;
	}
	public int getPos() {
		return pos;
	}

	/**
	 * Displayed seat for pos as computed by the room; it indexes isLeftArray and chipWz, so it
	 * must be 0 to 8.
	 */
	public int getShowSeat() {
		return oneRoom.getShowsetByoffset(pos);
	}
	
	public float getTime() {
		return time;
	}

	public Player getUser() {
		return user;
	}
	
	/** 隐藏离开标志*/
	public void hideLeavel(){
		leave.setVisible(false);
	}
	/**
	 * Resets both cards to hidden, unscaled, white backs at the group origin and drops the fold
	 * click listener, then loads the player's name, score and VPIP/PFR cut to whole percents, e.g.
	 * 23.7 shows "23%".
	 */
	public void initInfo() {
		Constent.setDrawable(card0,"beimian");
		Constent.setDrawable(card1,"beimian");
		card0.setY(0);
		card1.setY(0);
		card0.setX(0);
		card1.setX(0);
		card0.setScale(1);
		card1.setScale(1);
		card0.setColor(Color.WHITE);
		card1.setColor(Color.WHITE);
		card0.setVisible(false);
		card0.clearListeners();
		card1.clearListeners();
		card1.setVisible(false);
		cardlight0.setVisible(false);
		cardlight1.setVisible(false);
		cardlight0.setScale(1);
		cardlight1.setScale(1);
		cardlight0.setY(0);
		cardlight1.setY(0);
		chipGroup.setVisible(false);
		if(user!=null){
			// The name font is rebuilt from the nickname's characters, disposing the old one
			// first.
			Label.LabelStyle styleName=name.getStyle();
			if(styleName.font!=null)
			styleName.font.dispose();
			styleName.font=Constent.getFontByString(user.getNickName(),20);
			name.setStyle(styleName);
			name.setText(user.getNickName());
			score.setText(Util.getStringForScore(user.getNowScore()));
			vpip.setText((int)user.getVpip()+"%");
			pfr.setText((int)user.getPfr()+"%");
		}
		initWz();
		showFirstWin(false);
	}
	
	/**
	 * Applies the other-player frame first and switches to the self frame only for the local
	 * player; the chip stack then moves to the offset for the displayed seat.
	 */
	public void initWz(){
		if(user!=null){
			showWz(isLeftArray[getShowSeat()],false);
			Label.LabelStyle styleName=name.getStyle();
			if(styleName.font!=null)
			styleName.font.dispose();
			styleName.font=Constent.getFontByString(user.getNickName(),20);
			name.setStyle(styleName);
			name.setText(user.getNickName());
			score.setText(Util.getStringForScore(user.getNowScore()));
			vpip.setText((int)user.getVpip()+"%");
			pfr.setText((int)user.getPfr()+"%");
			if(user.getId().equals(oneRoom.oneRoomData.getMyself().getId())){
					showWz(isLeftArray[getShowSeat()],true);
			}
			showWz(getShowSeat());
		}
	}
	
	/**
	 * Fold mask is shown only while a player is set.
	 */
	public void isOut(boolean isOut){
		if(user!=null)
			qi.setVisible(isOut);
	}

	/**
	 * @return the isTurn
	 */
	public boolean isTurn() {
		return isTurn;
	}
	
	public void noTurn(){
		// Hides the highlight and bar and stops the countdown; time keeps its last value.
		turn.setVisible(false);
		isTurn=false;
		daojishi.setVisible(false);
	}

	/** 移除用户*/
	public void removeUser() {
		deskGroup.setVisible(true);
		userGroup.setVisible(false);
	}
	
	/**
	 * Slides the bet stack into the pot, then hides it and returns it to its saved spot for the
	 * next bet.
	 */
	public void roundOver(){
		final float x=chipGroup.getX();
		final float y=chipGroup.getY();
		oneRoom.playSound(Constent.bet, __("addpotbetsound", volume, 0f));
		chipGroup.clearActions();
			chipGroup.addAction(Actions.sequence(
					Actions.moveTo(__("pot", moveToX, 620)-this.x, __("pot", moveToY, 490)-this.y, __("pot", moveToTime, 0.5f)),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							chipGroup.setVisible(false);
							chipGroup.addAction(Actions.moveTo(x, y));
						}
					})));
	}
	
	/**
	 * @param deskGroup the deskGroup to set
	 */
	public void setDeskGroup(Group deskGroup) {
		this.deskGroup = deskGroup;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public void setTime(float time) {
		this.time = time;
	}

	/**
	 * @param isTurn the isTurn to set
	 */
	public void setTurn(boolean isTurn) {
		this.isTurn = isTurn;
	}

	public void setUser(Player user) {
		this.user = user;
	}
	
	/**
	 * Only records the value as this zone's stored origin for pot and deal targets; it does not
	 * call the Actor setter, so the zone itself does not move.
	 */
	@Override
	public void setX(float x) {
		this.x=x;
	}
	
	@Override
	public void setY(float y) {
		this.y=y;
	}
	/** 显示站起状态 */
	public void setZhanqi() {
		// Shows the sit-down arrow layer, clears the leave mark and asks the screen to hide leave
		// for the room's zuozi number.
		userGroup.setVisible(false);
		deskGroup.setVisible(true);
		light1.setVisible(true);
		desk.setVisible(true);
		wait.setVisible(false);
		System.out.println("站起");
		hideLeavel();
		oneRoom.screen.actionHideLeave(oneRoom.getZuoziNum()+"");
	}

	public void setZuoxia() {
		// Shows the plain empty-seat image instead of the arrow, so the desk click handler opens
		// no buy-in.
		System.out.println("坐下");
		light1.setVisible(false);
		wait.setVisible(true);
		desk.setVisible(false);
	}


	public void showClip(final int clip){
		// Positive amounts use the win badge with a plus sign; zero and negative use the lose
		// badge, e.g. -50 shows "-50".
		final Group winGroup=clip>0?this.winGroup:loseGroup;
		final Label winText=clip>0?this.winText:loseText;
		winText.setText(clip>0?"+"+clip:clip+"");
		winGroup.setVisible(true);
		// Amounts longer than 8 characters widen the badge by 10 pixels per character, e.g.
		// -123456789 has 10 characters giving 100; shorter ones use 75.
		if((clip+"").length()>8){
			winGroup.setWidth((clip+"").length()*10);
		}else{
			winGroup.setWidth(75);
		}
		winText.setWidth(winGroup.getWidth());
		final float y=winGroup.getY();
		// Badge rises, waits, then hides and returns to its start; a win then starts the flash.
		winGroup.addAction(Actions.sequence(
				Actions.moveTo(winGroup.getX(),__("clip", moveToY, 25)+y,__("clip", moveToTime, 0.2f))
				,Actions.delay(__("clip", delay, 1f)),Actions.run(new Runnable() {
					
					@Override
					public void run() {
						winGroup.setVisible(false);
						winGroup.addAction(Actions.moveTo(winGroup.getX(),y));
						if(clip>0){
							showWin();
						}
					}
				})));
	}

	public void showDesk() {
		// Clears the player and shows the empty layer; outside room type 502 the arrow appears
		// only while the local player has no seat (trueSeat -1), otherwise the plain empty seat.
		user=null;
		deskGroup.setVisible(true);
		userGroup.setVisible(false);
		if(oneRoom.oneRoomData.getRoomType()!=502){
		//自己未入座时显示可坐下的座位
		if(oneRoom.oneRoomData.getMyself().getTrueSeat()==-1){
			setZhanqi();
		}else{
			setZuoxia();
		}
		}else{
			setZuoxia();
		}
		
		
	}
	
	private Image out0,out1;
	public void showOut(){
		// Plays only when no player is set or the score is zero or less; out0 is visible in the
		// left layout and out1 in the right, so the visible one is animated.
		if(user==null||user.getNowScore()<=0){
			Image out=out0.isVisible()?out0:out1;
			out.clearActions();
			// Pops from its start scale to full size, holds, turns transparent, then hides both
			// layers.
			out.addAction(Actions.sequence(Actions.alpha(1),Actions.scaleTo(
					__("out", scaleToX, 0),__("out", scaleToY, 0)),
					
					Actions.scaleTo(1, 1,__("out", scaleToTime, 0.2f)),
					Actions.delay(__("out", delay, 2f)),
					Actions.alpha(0),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							deskGroup.setVisible(false);
							userGroup.setVisible(false);
						}
					})));
		}
	}
	
	
	/** 发牌*/
	public void showFaPai(final JSONArray card,float delayTime,final int index){
		card0.setVisible(true);
		card1.setVisible(true);
		// index 0 animates card0 with its group and light, 1 animates card1.
		final Image cardImage=index==0?card0:card1;
		final Image cardlight=index==0?cardlight0:cardlight1;
		Group group=index==0?cardGroup0:cardGroup1;
		group.setVisible(true);
		final float x=group.getX();
		final float y=group.getY();
		// Group snaps at once to the deal point in local coordinates at half scale, then after
		// delayTime grows back and returns to its spot.
		group.addAction(Actions.moveTo(__("cardgroup", moveToX, 568)-this.x, __("cardgroup", moveToY, 508)-this.y));
		group.addAction(Actions.scaleTo(__("cardgroup", scaleToX, 0.5f), __("cardgroup", scaleToY, 0.5f)));
		// Sound fires 0.15 seconds later per index, e.g. delayTime 0.3 plays at 0.3 for index 0
		// and 0.45 for index 1, while both cards start moving at delayTime.
		timer.addTask(new Task(delayTime+index*0.15f) {
			
			@Override
			public void doTask() {
				oneRoom.playSound(Constent.fapai, __("fapaisound", volume, 0f));
				super.doTask();
			}
		});
		group.addAction(Actions.sequence(
				Actions.delay(delayTime),
				Actions.parallel(
						Actions.scaleTo(1, 1, __("cardgroup", scaleToTime, 0.15f)),
						Actions.moveTo(x, y,__("cardgroup", moveToTime, 0.15f))
				),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						// An empty array leaves the card back showing; otherwise the code is
						// stored as the image name so the fold listener can restore the face.
						if(card.length()>0){
							cardImage.setName(card.optString(index));
							Constent.setDrawable(cardImage,card.optString(index));
						}
						/** 自己的时候放大 */
						if(user!=null&&user.getId().equals(oneRoom.oneRoomData.getMyself().getId())){
							cardImage.setScale(__("myselfcard", scaleToX, 1.2f));
							cardlight.setScale(__("myselfcard", scaleToX, 1.2f));
						}
						if(user!=null&&user.getId().equals(oneRoom.oneRoomData.getMyself().getId())){
							if(oneRoom.gameInfo==null){
								oneRoom.gameInfo=new GameInfo();
							}
							Image img=index==0?oneRoom.gameInfo.hand0:oneRoom.gameInfo.hand1;
							img.setVisible(true);
							img.setDrawable(cardImage.getDrawable());
						}
					
					}
				})));
	}
	
	
	/** 显示第一赢*/
	public void showFirstWin(boolean isfirst){
		win.setVisible(isfirst);
		isfirstWin.setVisible(isfirst);
	}
	/** 显示离开*/
	public void showLeavel(){
		leave.setVisible(true);
	}
	/** 为user显示牌 */
	public void showPai(JSONArray card){
		// Faces are set only when card0 is visible, so seats whose cards were hidden by a fold or
		// never dealt stay unchanged.
		if(card0.isVisible()){
			for(int i=0;i<2;i++){
				Image cardImage=i==0?card0:card1;
				cardImage.setVisible(true);
				cardImage.setName(card.optString(i));
				System.out.println(card.optString(i));
				Constent.setDrawable(cardImage,card.optString(i));	
			}
		}
	}
	/** 显示user*/
	public void showUser(Player user) {
		// Layers and info are set before the avatar request so the callback finds a player set.
		this.user=user;
		deskGroup.setVisible(false);
		userGroup.setVisible(true);
		initInfo();
		getAvatar();
	}
	
	/**
	 * pos here is a displayed seat 0 to 8 indexing chipWz.
	 */
	public void showWz(int pos){
		chipGroup.setPosition(chipWz[pos][0], chipWz[pos][1]);
	}
	
	public void showZhuangTai(String str,String color){
		// A null or empty message is ignored; otherwise the score label shows it in cyan (rgba
		// 0x00FFFFFF) with a font built for its characters, the turn ends, and act restores the
		// score after three seconds.
		if(str!=null&&!str.equals("")){
			Label.LabelStyle style=score.getStyle();
			if(style.font!=null)
			style.font.dispose();
			style.font=Constent.getFontByString(str+"0123456789,", 15);
			score.setStyle(style);
			score.setText(str);
			score.setColor(new Color(0x00FFFFFF));
			haveChangeText=true;
			haveChangeTime=0;
			noTurn();
		}
	}
	
	
	public void turn(){
		// Starts a 15 second countdown with a full 215-pixel bar; act shortens it while isTurn
		// stays true.
		turn.setVisible(true);
		daojishi.setVisible(true);
		daojishi.setWidth(215);
		setTime(15);
		isTurn=true;
	}

	private void showWz(boolean isLeft,boolean isMy){
		// Mirrors the layout: left seats put the avatar at the left edge, right seats at the
		// right; with the 60-wide avatar its x is 38-30 = 8 or 177-30 = 147. isMy shows the self
		// frame in place of either side frame.
		selfBg.setVisible(isMy);
		userBg0.setVisible(!isMy&&isLeft);
		userBg1.setVisible(!isMy&&!isLeft);
		avatar.setX((isLeft?38:177)-avatar.getWidth()/2);
		leave.setX((isLeft?60:198)-leave.getWidth()/2);
		name.setX((isLeft?144:70)-name.getWidth()/2);
		score.setX((isLeft?155:87)-score.getWidth()/2);
		vpipGroup.setX(isLeft?68:1);
		cardGroup0.setX((isLeft?110:37)-cardGroup0.getWidth()/2);
		cardGroup1.setX((isLeft?173:100)-cardGroup1.getWidth()/2);
		winGroup.setX(isLeft?118:45);
		loseGroup.setX(isLeft?118:66);
		out0.setVisible(isLeft);
		out1.setVisible(!isLeft);
	}
}
