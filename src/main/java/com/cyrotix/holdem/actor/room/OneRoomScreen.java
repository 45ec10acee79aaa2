/*
 * Drives one poker table view. The constructor builds the layout from a CocoStudio JSON file,
 * looks up the table's OneRoomData and wires nine PlayerZone seats plus control, pot, countdown,
 * history and info panels. Server state lands in oneRoomData first; the public action methods then
 * read it and animate the change, often consuming one-shot fields such as bets and status text.
 * userMap links player ids to seat zones, and offSet rotates seats so the local player is drawn in
 * slot 0. Room type 502 adds the race flow, which updates the shared RaceInfo entries in
 * Constent.oneJoinInfo.
 */
package com.cyrotix.holdem.actor.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.actor.comwindow.GameInfo;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.constent.Setting;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.model.DtRoomInfo;
import com.cyrotix.holdem.model.OneRoomData;
import com.cyrotix.holdem.model.Player;
import com.cyrotix.holdem.model.RaceInfo;
import com.cyrotix.holdem.screen.GameScreen;
import com.cyrotix.holdem.screen.StartScreen;
import com.cyrotix.holdem.tool.Task;
import com.cyrotix.holdem.tool.Util;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneRoomScreen extends Group implements Disposable{
	Control control;
	Pots pots;
	
	/**
	 * Seat position sent with the automatic buy-in request in actionGetBuyscore; it is only
	 * changed through setPos.
	 */
	private int pos;
	/**
	 * Shared table state for this room; every action method reads it, and many reset its one-shot
	 * fields after drawing them.
	 */
	public OneRoomData oneRoomData;
	
	/**
	 * Nine seat zones indexed by true seat number; each keeps its true index while its drawn
	 * position is rotated by offSet.
	 */
	PlayerZone[] mcPlayers=new PlayerZone[9];
	
	Label txt_jjinfo,/*报名参赛*/ roomType,/*房间类型*/ blinds,/*盲注*/ ante,/*前注*/
		waitNext,ts,foam;/*泡沬*/
	
	
	Image boss,/*庄家*/  damang,/*大盲*/ xiaomang,/*小盲*/
		light,/*前三张下注转向*/
		zhuozi,tishi;/*提示*/
	
	ComCards comCards;//公共牌
	Group users;
	
	Group paixing;/*牌型*/
	private Label cardType;
	Label cardtype;
	
	
	/**
	 * Maps a player id to the seat zone it occupies; it is filled and pruned only by updatePlayer
	 * and actionRemovePlayer, and most action methods expect every id in playerMap to be present
	 * here.
	 */
	HashMap<String, PlayerZone> userMap=new HashMap<String, PlayerZone>();

	private Label gl,pl;
	GameInfo gameInfo;
	
	DaoJiShi daoJiShi;
	Group btn_jjinfo;//报名按钮

	/**
	 * Unrotated positions of the nine seats, captured once from the layout by getWz; initWz always
	 * reads from here, so repeated rotations do not compound.
	 */
	private float[] arrayX=new float[9];
	private float[] arrayY=new float[9];
	
	/**
	 * Accumulates frame time in act so the race timers tick once per second.
	 */
	private float stateTime=0f;
	
	/**
	 * True seat of the local player; subtracting it mod 9 maps a true seat to its display slot, so
	 * the local player is drawn in slot 0.
	 */
	private int offSet=0;

	/**
	 * Incremented each second for room type 502 and overwritten by actionRaceinfo; it is copied
	 * into RaceInfo as the elapsed time.
	 */
	int jjtotalTime=0;//竞技场玩的时间
	/**
	 * Seconds shown on the countdown label; set by actionRaceinfo and decremented by setBiSaiTime
	 * until it reaches 0.
	 */
	private int lastTime;//竞技场进级剩余时间
	StartScreen screen;
	
	CocoStudioUIEditor editor;
	
	int outTime=-1;
	
	/**
	 * Taken from the reconnect flag at construction; while set, the race info button sends a
	 * request instead of opening the panel, and joinJJInfo clears it.
	 */
	boolean isFirst=false;
	

	int zuoziNum=0;//桌子编号
	
	
	
	/**
	 * Turn-light rotation per display slot, negated when applied in turn.
	 */
	private int[] angle={(int) ActionsValues.__("light","rotate0", 0),
			(int) ActionsValues.__("light","rotate1", 50),
			(int) ActionsValues.__("light","rotate2", 77),
			(int) ActionsValues.__("light","rotate3", 97),
			(int) ActionsValues.__("light","rotate4", 123),
			(int) ActionsValues.__("light","rotate5", -123),
			(int) ActionsValues.__("light","rotate6", -97),
			(int) ActionsValues.__("light","rotate7", -77),
			(int) ActionsValues.__("light","rotate8", -50),
			(int) ActionsValues.__("light","rotate9", 0)};
	//桌子左右边转向灯缩放
	private float[] scale={ActionsValues.__("light","scale0", 0.6f),
			ActionsValues.__("light","scale1", 0.8f),
			ActionsValues.__("light","scale2", 1f),
			ActionsValues.__("light","scale3", 1f),
			ActionsValues.__("light","scale4", 0.8f),
			ActionsValues.__("light","scale5", 0.8f),
			ActionsValues.__("light","scale6", 1f),
			ActionsValues.__("light","scale7", 1f),
			ActionsValues.__("light","scale8", 0.8f),
			ActionsValues.__("light","scale9", 0)};
	
	//前三张转向的缩放显示
	private float getScale(int showSet){
		// Reparents the light image onto this group each time it is turned, then returns the y
		// scale for that display slot.
		addActor(light);
		return scale[showSet];
	}
	
	//庄家和盲注标记的位置
	public final static int[][] bossWz={{(int) ActionsValues.__("bosswz","x0", 581),(int) ActionsValues.__("bosswz","y0", 257)},
				{(int) ActionsValues.__("bosswz","x1", 361),(int) ActionsValues.__("bosswz","y1", 257)},
				{(int) ActionsValues.__("bosswz","x2", 276),(int) ActionsValues.__("bosswz","y2", 342)},
				{(int) ActionsValues.__("bosswz","x3", 296),(int) ActionsValues.__("bosswz","y3", 462)},
				{(int) ActionsValues.__("bosswz","x4", 410),(int) ActionsValues.__("bosswz","y4", 505)},//4
				{(int) ActionsValues.__("bosswz","x5", 871),(int) ActionsValues.__("bosswz","y5", 505)},//5
				{(int) ActionsValues.__("bosswz","x6", 985),(int) ActionsValues.__("bosswz","y6", 462)},//6
				{(int) ActionsValues.__("bosswz","x7", 1005),(int) ActionsValues.__("bosswz","y7", 342)},//7
				{(int) ActionsValues.__("bosswz","x8", 920),(int) ActionsValues.__("bosswz","y8", 261)}};//8
	
	
	/**
	 * Builds the layout first, then takes the table number by parsing StartScreen.nowRoomId as an
	 * int (a non-numeric id throws NumberFormatException) and looks up that table's data;
	 * oneRoomData must be set before init, because initRoomInfo reads it throughout.
	 */
	public OneRoomScreen(StartScreen screen) {
		this.screen=screen;
		editor=new CocoStudioUIEditor(Gdx.files.internal("data/Room/OneRoom/OneRoom.json"),null,null,null,Constent.roomScreenAtlasList);
		Group group=editor.createGroup();
		setSize(group.getWidth(), group.getHeight());
		addActor(group);
		this.setZuoziNum(Integer.parseInt(StartScreen.nowRoomId));
		
		oneRoomData=screen.roomData.findRoomDataForId(getZuoziNum()+"");
		
		isFirst=oneRoomData.getChongLian();
		
		
		init();
	}

	/**
	 * Resolves named actors from the editor layout and builds the sub-panels. The seat zones must
	 * be created and added before getWz records their positions, and getWz must run before
	 * initRoomInfo, which may rotate seats on reconnect.
	 */
	private void init() {
		
		Group grp_zhuozi=editor.findActor("grp_zhuozi");
		// The table image is the fourth region of the style set chosen by Setting.bgstyle, centred
		// on the screen; changeStyle swaps it the same way.
		zhuozi=new Image(new TextureRegionDrawable(Constent.stylesMap.get(Constent.styles[0][Setting.bgstyle]).get(3)));
		zhuozi.setPosition(Constent.WIDTH/2-zhuozi.getWidth()/2, Constent.HEIGTH/2-zhuozi.getHeight()/2);
		grp_zhuozi.addActor(zhuozi);
		
		//房间号底部
		roominfo=editor.findActor("txt_roominfo");
		waitNext=editor.findActor("txt_waitNext");
		waitNext.setVisible(false);
		roomType=editor.findActor("txt_roomtype");
		blinds=editor.findActor("txt_blinds");
		ante=editor.findActor("txt_ante");
		foam=editor.findActor("txt_foam");
		ts=editor.findActor("txt_tishi");
		
		boss=editor.findActor("img_boss");
		damang=editor.findActor("img_damang");
		xiaomang=editor.findActor("img_xiaomang");
		
		light=editor.findActor("img_light");
		
		tishi=editor.findActor("img_tishi");
		cardtype=editor.findActor("txt_cardtype");
		paixing=editor.findActor("grp_gl");
		// The card-type panel opens the detailed GameInfo window, which is created lazily and
		// shared with the other methods that fill it.
		paixing.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(gameInfo==null){
					gameInfo=new GameInfo();
				}
				gameInfo.show();
				screen.getStage().addActor(gameInfo);
				super.clicked(event, x, y);
			}
			
		});
		
		((Label) editor.findActor("txt_gl1")).setText(Constent.__("poolodds"));
		((Label) editor.findActor("txt_gl3")).setText(Constent.__("cardsrate"));
		cardType=editor.findActor("txt_gl0");
		gl=editor.findActor("txt_gl2");
		pl=editor.findActor("txt_gl4");
		
		control=new Control(editor,"grp_control",this);
		
		pots=new Pots(editor,"grp_pots");
		
		users=editor.findActor("grp_users");
		
		daoJiShi=new DaoJiShi(editor,"grp_daojishi",this);
		
		for(int i=0;i<9;i++){
			mcPlayers[i]=new PlayerZone(i,this);
			users.addActor(mcPlayers[i]);
		}
		getWz();
		
		initRoomInfo();
		
		
		
	}
	
	Label roominfo;
	History history;
	/**
	 * Creates the history panel on first use, so every path that logs a line can call this without
	 * setup.
	 */
	final void addHistory(String string) {
		if(history==null){
			history=new History(editor,"grp_history");
		}
		history.addHistory(string);
		
	}

	//初始化上的房间信息
	private void initRoomInfo() {
		// Fills the header labels from the room data; actionRacestep repeats these three lines
		// when the blinds change.
		roomType.setText(oneRoomData.getFirstType()+"("+getZuoziNum()+")");
		blinds.setText(Constent.__("blinds")+":"+Util.shortNum(oneRoomData.getSmallBlinds(),true)+"/"+Util.shortNum(oneRoomData.getBigBlinds(),true));
		ante.setText(Constent.__("ante")+":"+Util.shortNum(oneRoomData.getAnte(),true));
		// Outside room type 502, every seat first shows its empty-desk state; type 502 instead
		// registers a RaceInfo for this race and shows the race info button.
		if(oneRoomData.getRoomType()!=502){
			for(int i=0;i<mcPlayers.length;i++){
				mcPlayers[i].showDesk();
			}
		}else{
			
			btn_jjinfo=editor.findActor("grp_bisaixinxi");
			txt_jjinfo=editor.findActor("txt_bisaixinxi");
			
			// Creates the shared RaceInfo entry for this race number if none exists yet, then
			// marks it as being played, with button state 4 and not started.
			if(Constent.oneJoinInfo.races.get(oneRoomData.getRaceNum())==null){
				RaceInfo raceInfo=new RaceInfo(oneRoomData.getRaceNum());
				Constent.oneJoinInfo.races.put(oneRoomData.getRaceNum(), raceInfo);
			}
			RaceInfo raceInfo=Constent.oneJoinInfo.races.get(oneRoomData.getRaceNum());
			raceInfo.setMyPlay(true);
			raceInfo.setBtnState(4);
			raceInfo.setStart(false);
			
			btn_jjinfo.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// While the reconnect flag is set, a click only sends event 50 for this race.
					// Otherwise the race counts as started when the start tip is hidden, and the
					// stored time is the pre-start countdown while the tip shows, else the elapsed
					// race time.
					if(isFirst){
						screen.GAME.emit("[50,\""+oneRoomData.getRaceNum()+"\",1]");
					}else{
						RaceInfo raceInfo=Constent.oneJoinInfo.races.get(oneRoomData.getRaceNum());
						raceInfo.setStart(!tishi.isVisible());
						if(tishi.isVisible()){
							raceInfo.setTime(oneRoomData.getStartTime());
						}else{
							raceInfo.setTime(jjtotalTime);
						}
						
						
						Constent.oneJoinInfo.setId(oneRoomData.getRaceNum());
						screen.getStage().addActor(Constent.oneJoinInfo);
						Constent.oneJoinInfo.show();
					}
					super.clicked(event, x, y);
				}
			});
			btn_jjinfo.setVisible(true);
		}
		// On reconnect the local player is already seated, so seats are rotated around that seat
		// at once; this needs the local player's id in playerMap.
		if(oneRoomData.getChongLian()){//重连再初始化位置
			offSet=oneRoomData.playerMap.get(oneRoomData.getMyself().getId()).getTrueSeat();
			initWz();
			
			
		}
		updatePlayer();
		initZhuozi();
		// Counts every seated player into the room count; addCount also resets the start tip once
		// the table is full.
		for(String userId:oneRoomData.playerMap.keySet()){
			Player user=oneRoomData.playerMap.get(userId);
			if(user.getTrueSeat()!=-1){
				addCount();
			}
		}
		if(oneRoomData.getRoomType()==502){
			//非重连且非旁观时显示提示
			if(!oneRoomData.getChongLian() && !oneRoomData.getPangGuan()){
				tishi.setVisible(true);
				ts.setVisible(true);
			}
			// When race list entries exist, the label is rewritten once per entry, so the last
			// entry's values are the ones left showing.
			if(Constent.roomLists.size()>0){
				for(int i=0;i<Constent.roomLists.size();i++){
					DtRoomInfo dtRoomInfo=Constent.roomLists.get(i);
					String sudu="";
					// The speed word comes from the interval in seconds: at most 60 is superfast,
					// at most 120 fast, at most 180 normal, anything longer slow; for example, 90
					// gives fast.
					if(dtRoomInfo.getUpTime()<=60){
						sudu=Constent.__("superfast");
					}else if(dtRoomInfo.getUpTime()<=120){
						sudu=Constent.__("fast");
					}else if(dtRoomInfo.getUpTime()<=180){
						sudu=Constent.__("normal");
					}else {
						sudu=Constent.__("slow");
					}
					// The blinds in the label come from the first big blind alone, so 200 displays
					// as 100/200.
					roominfo.setText(Constent.__("NL")+" "+dtRoomInfo.getMaxNums()+"-"+Constent.__("highest")+" "+oneRoomData.getFirstBlinds()/2+"/"+oneRoomData.getFirstBlinds()+" "+sudu+" "+oneRoomData.getZuoziNum()+" ["+Constent.__("matchtype")+" "+dtRoomInfo.getType()+"]");
				}
			}else{
				String sudu="";
				if(oneRoomData.getBliendInterval()<=60){
					sudu=Constent.__("superfast");
				}else if(oneRoomData.getBliendInterval()<=120){
					sudu=Constent.__("fast");
				}else if(oneRoomData.getBliendInterval()<=180){
					sudu=Constent.__("normal");
				}else {
					sudu=Constent.__("slow");
				}
				roominfo.setText(Constent.__("NL")+" "+oneRoomData.getMaxCount()+"-"+Constent.__("highest")+" "+oneRoomData.getFirstBlinds()/2+"/"+oneRoomData.getFirstBlinds()+" "+sudu+" "+oneRoomData.getZuoziNum()+" ["+Constent.__("matchtype")+" "+oneRoomData.getFirstType()+"]");
			}
		}
	}
	//按自己的座位重新排列位置
	private void initWz() {
		// The display slot is (true seat - offSet) mod 9; with offSet 3, true seat 1 maps to slot
		// 7 and true seat 5 to slot 2.
		for(int i=0;i<9;i++){
			int showSeat;
			if(i-offSet<0){
				showSeat=i-offSet+9;
			}else{
				showSeat=i-offSet;
			}
			mcPlayers[i].addAction(Actions.moveTo(arrayX[showSeat], arrayY[showSeat], ActionsValues.__("playerview", ActionsValues.moveToTime, 0.5f)));
			mcPlayers[i].setX(arrayX[showSeat]);
			mcPlayers[i].setY(arrayY[showSeat]);
		}
		// After rotating, the turn light and the dealer and blind markers are re-aimed, since they
		// are placed by display slot.
		for(int i=0;i<9;i++){
			if(mcPlayers[i].isTurn()){
				turn(mcPlayers[i].getShowSeat());
			}
		}
		if(oneRoomData.getBossId()!=null){
			showBoss(oneRoomData.getBossId());
		}
		if(oneRoomData.getBigMang()!=null){
			showDamang(oneRoomData.getBigMang());
		}
		if(oneRoomData.getSmallMang()!=null){
			showXiaomang(oneRoomData.getSmallMang());
		}
		
	}
	
	/**
	 * Runs only for non-502 rooms while the local player has no seat: empty zones get setZhanqi
	 * while the table is short of maxCount players, and setZuoxia when it is full.
	 */
	private void initZhuozi() {
		//换房才会有加减人
		if(oneRoomData.getRoomType()!=502 && oneRoomData.getMyself().getTrueSeat()==-1){
			if(getPlayingCount()!=oneRoomData.getMaxCount()){
				for(int i=0;i<mcPlayers.length;i++){
					if(mcPlayers[i].getUser()==null){
						mcPlayers[i].setZhanqi();
					}
				}
			}else{
				for(int i=0;i<mcPlayers.length;i++){
					if(mcPlayers[i].getUser()==null){
						mcPlayers[i].setZuoxia();
					}
				}
			}
		}
	}
	
	/**
	 * Swaps the table image after Setting.bgstyle changes, using the same style lookup as init.
	 */
	public void changeStyle(){
		zhuozi.setDrawable(new TextureRegionDrawable(Constent.stylesMap.get(Constent.styles[0][Setting.bgstyle]).get(3)));
	}
	//接受公共牌数据
	private void putComCard() {
		// Clears the screen's command-read flag before the community card animation starts.
		screen.game.isReadCmd=false;
		if(gameInfo==null){
			gameInfo=new GameInfo();
		}
		gameInfo.showComCard(oneRoomData.getComCard());
		// The stage comes from the community card count: 0 is pre-flop, 1 to 3 flop, 4 turn, and 5
		// or more river, where the odds view is also hidden.
		if(oneRoomData.getComCard().length()==0){
			gameInfo.getTurn().setText(Constent.__("perflop"));
		}else if(oneRoomData.getComCard().length()>0 && oneRoomData.getComCard().length()<4){
			gameInfo.getTurn().setText(Constent.__("flop"));
		}else if(oneRoomData.getComCard().length()==4){
			gameInfo.getTurn().setText(Constent.__("turn"));
		}else{
			gameInfo.getTurn().setText(Constent.__("river"));
			gameInfo.hideGaiLv();
		}
		// The community card panel is built on first use; showSuit relies on it existing.
		if(comCards==null){
			comCards=new ComCards(editor, "grp_comcards",this);
		}
		comCards.showCard(oneRoomData.getComCard());
		
	}

	Group typeGroup;
	
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// The room slides horizontally: it is visible at x 0 and hidden once it sits a full screen
		// width to either side.
		if(getX()==0){
			setVisible(true);
		}else if(getX()==-Constent.WIDTH || getX()==Constent.WIDTH){
			setVisible(false);
		}
		stateTime+=delta;
		
		// Once per second for room type 502, advances the race timers and counts the pre-start
		// countdown down to 0; the leftover fraction of a second is dropped when stateTime resets.
		if(stateTime>=1){
			stateTime=0;
			if(oneRoomData.getRoomType()==502){
				setBiSaiTime();
				if(oneRoomData.getStartTime()>0){
					oneRoomData.setStartTime(oneRoomData.getStartTime()-1);
					ts.setText(Constent.__("tishi1").replace("{}", oneRoomData.getStartTime()+""));
				}
			}
			
		}
		
		// Lowers the action buttons once when the game is not running, the local player is
		// unseated or raising is not allowed; clearing haveUp stops this from repeating every
		// frame.
		if(control!=null && (!oneRoomData.isGameStart() || oneRoomData.getMyself().getTrueSeat()==-1 || !control.canUp ) && control.haveUp){
			control.haveUp=false;
			control.allButtonDown();
		}
	}
	//竞技场计时器
	private void setBiSaiTime() {
		// Elapsed race time always grows, while the stage countdown stops at 0.
		jjtotalTime++;
		if(lastTime>0){
			lastTime--;
			daoJiShi.getUpTime().setText(lastTime+"s");
		}
		
	}


	//获取九个座位坐标
	private void getWz() {
		// Reads the seats' layout positions before any rotation; init calls this right after the
		// zones are created.
		for(int i=0;i<9;i++){
			arrayX[i]=mcPlayers[i].getX();
			arrayY[i]=mcPlayers[i].getY();
		}
		
	}

	//换赢家牌类型
	public void actionCardType() {
		// Reads the hand type from index 1 of px and the best cards from index 2. A card string's
		// rank is all but its last character, and rank minus 1 indexes Constent.cardType, so rank
		// 10 uses cardType[9].
		if(typeGroup==null){
			typeGroup=editor.findActor("grp_cardType");
		}
		int type=oneRoomData.getPx().optInt(1);
		JSONArray bestType=oneRoomData.getPx().optJSONArray(2);
		// Type 2 names the cards at indices 0 and 2, type 6 those at 0 and 3, and any other type
		// only the card at index 0.
		if(type==2){//两对
			String aStr=bestType.optString(0);
			String bStr=bestType.optString(2);
			String type1=Constent.cardType[Integer.parseInt(aStr.substring(0, aStr.length()-1))-1];
			String type2=Constent.cardType[Integer.parseInt(bStr.substring(0, bStr.length()-1))-1];
			String card=type1+","+type2;
			this.cardtype.setText(Constent.suit[type]+"("+card+")");
		}else if(type==6){
			String aStr=bestType.optString(0);
			String bStr=bestType.optString(3);
			String type1=Constent.cardType[Integer.parseInt(aStr.substring(0, aStr.length()-1))-1];
			String type2=Constent.cardType[Integer.parseInt(bStr.substring(0, bStr.length()-1))-1];
			String card=type1+","+type2;
			this.cardtype.setText(Constent.suit[type]+"("+card+")");
		}else{
			String aStr=bestType.optString(0);
			String str=Constent.cardType[Integer.parseInt(aStr.substring(0, aStr.length()-1))-1] ;
			this.cardtype.setText(Constent.suit[type]+"("+str+")");
		}
		String suitStr=cardtype.getText().toString();
		cardType.setText(suitStr);
		if(gameInfo==null){
			gameInfo=new GameInfo();
		}
		gameInfo.getType().setText(suitStr);
		typeGroup.setVisible(true);
		// Remembers the panel's place so it can jump to screen centre (a moveTo with no duration),
		// wait, slide back over 0.2 seconds and hide.
		float x=typeGroup.getX();
		float y=typeGroup.getY();
		typeGroup.addAction(Actions.sequence(Actions.moveTo(ActionsValues.__("typeGroup", ActionsValues.moveToX, Constent.WIDTH/2-typeGroup.getWidth()/2), ActionsValues.__("typeGroup", ActionsValues.moveToY, Constent.HEIGTH/2-typeGroup.getHeight()/2)),
				Actions.delay(ActionsValues.__("typeGroup", ActionsValues.delay, 1)),
				Actions.moveTo(x,y, ActionsValues.__("typeGroup", ActionsValues.moveToTime, 0.2f)),
				Actions.run(new Runnable(){
					@Override
					public void run() {
						typeGroup.setVisible(false);
					}
				})));
		// The local player's matching cards are lit only if they joined this hand, have cards and
		// hold a seat.
		if(oneRoomData.getMyself().isJion() && oneRoomData.getMyself().getCards()!=null && oneRoomData.getMyself().getTrueSeat()!=-1){
			showSuit(userMap.get(oneRoomData.getMyself().getId()),bestType,false);
		}
		
	}

	//点亮赢家牌型和花色的昆
	private void showSuit(PlayerZone player,JSONArray bestType, boolean isFinish){
		// Every card name in bestType is compared with the zone's two hole cards and with every
		// community card; matches are shown with their highlight and lifted to y 10 when isFinish
		// is true. Community cards move to y 10 or back to 0, so comCards must already exist.
		for(int i=0;i<bestType.length();i++){
			if(player.getCard0().getName().equals(bestType.optString(i))){
				player.getCard0().setVisible(true);
				player.getLight0().setVisible(true);
				if(isFinish){
					player.getCard0().setY(10);
					player.getLight0().setY(10);
				}
			}
			if(player.getCard1().getName().equals(bestType.optString(i))){
				player.getCard1().setVisible(true);
				player.getLight1().setVisible(true);
				if(isFinish){
					player.getCard1().setY(10);
					player.getLight1().setY(10);
				}
			}
			for(int j=0;j<comCards.getCards().length;j++){
				if(comCards.getCards()[j].getName().equals(bestType.optString(i))){
					if(isFinish){
						comCards.getCards()[j].addAction(Actions.moveTo(comCards.getCards()[j].getX(), 10));
						comCards.getCardDis()[j].setY(10);
					}else{
						comCards.getCards()[j].addAction(Actions.moveTo(comCards.getCards()[j].getX(), 0));
						comCards.getCardDis()[j].setY(0);
					}
					comCards.getCardDis()[j].setVisible(true);
				}
			}
		}
	}
	
	/**
	 * Same matching as showSuit, but only for the zone's hole cards, and null card names are
	 * skipped instead of compared.
	 */
	private void showSuitOnlySelf(PlayerZone player,JSONArray bestType, boolean isFinish){
		for(int i=0;i<bestType.length();i++){
			if(player.getCard0().getName()!=null&&player.getCard0().getName().equals(bestType.optString(i))){
				
				player.getCard0().setVisible(true);
				player.getLight0().setVisible(true);
				if(isFinish){
					player.getCard0().setY(10);
					player.getLight0().setY(10);
				}
			}
			if(player.getCard1().getName()!=null&&player.getCard1().getName().equals(bestType.optString(i))){
				
				player.getCard1().setVisible(true);
				player.getLight1().setVisible(true);
				if(isFinish){
					player.getCard1().setY(10);
					player.getLight1().setY(10);
				}
			}

		}
	}
	/**
	 * Turns the table light to this player's display slot and marks their zone; the id must
	 * already be in userMap.
	 */
	private void showTurn(String id){//根据位置转动
		
		PlayerZone user=userMap.get(id);
		
		turn(user.getShowSeat());
		user.turn();
		
	}

	//盲注转动的图标
	private void turn(int showSet) {
		// Clears pending light actions, snaps the scale to its start values, rotates to the
		// negated slot angle, then grows to x 1 and the slot's y scale over 0.2 seconds; slot 2
		// rotates to -77 with y scale 1.
		light.setVisible(true);
		light.clearActions();
		light.addAction(Actions.sequence(Actions.scaleTo(ActionsValues.__("light", ActionsValues.scaleToX, 0), ActionsValues.__("light", ActionsValues.scaleToY, 0)), Actions.rotateTo(-angle[showSet]), Actions.scaleTo(1, 
				getScale(showSet), ActionsValues.__("light", ActionsValues.scaleToTime, 0.2f))));
	}

	//Boss转向
	private void showBoss(String bossId) {
		// The marker is made visible before the lookup, so an id without a zone leaves it visible
		// at its previous place; otherwise it is centred on the bossWz point for that display
		// slot.
		boss.setVisible(true);
		PlayerZone user=userMap.get(bossId);
		if(user!=null){
			boss.setPosition(bossWz[user.getShowSeat()][0]-boss.getWidth()/2,bossWz[user.getShowSeat()][1]-boss.getHeight()/2);
		}
	}

	//大盲转向
	private void showDamang(String damangId) {
		// Same placement as showBoss, for the big blind marker.
		damang.setVisible(true);
		PlayerZone user=userMap.get(damangId);
		if(user!=null){
			damang.setPosition(bossWz[user.getShowSeat()][0]-damang.getWidth()/2,bossWz[user.getShowSeat()][1]-damang.getHeight()/2);
		}
		
	}

	//小盲转向
	private void showXiaomang(String xiamangId) {
		// Same placement as showBoss, for the small blind marker.
		xiaomang.setVisible(true);
		PlayerZone user=userMap.get(xiamangId);
		if(user!=null){
			xiaomang.setPosition(bossWz[user.getShowSeat()][0]-xiaomang.getWidth()/2,bossWz[user.getShowSeat()][1]-xiaomang.getHeight()/2);
		}
		
	}

	//玩家更新
	private void updatePlayer() {
		//上来更新人
		for(String id:oneRoomData.playerMap.keySet()){
			// Seated players not yet mapped get their zone filled, a join line in history and a
			// userMap entry keyed by player id.
			Player player=oneRoomData.playerMap.get(id);
			if(player.getTrueSeat()!=-1 && !userMap.containsKey(player.getId())){
				mcPlayers[player.getTrueSeat()].showUser(player);
				addHistory(player.getNickName()+": "+Constent.__("joinroom"));
				userMap.put(player.getId(), mcPlayers[player.getTrueSeat()]);
			}
		}
		//下来的人
		for(String id:userMap.keySet()){
			// Departures are ids in userMap that playerMap no longer holds. The entry is removed
			// from userMap while its key set is being iterated, so the loop breaks straight after;
			// at most one departure is handled per call, and zones after it in iteration order
			// skip initWz.
			PlayerZone nextUser=userMap.get(id);
			if(!oneRoomData.playerMap.containsKey(id)){//有人离开
				// In a 502 match a leaver is shown as out, and if it is the local player the
				// screen runs its out action; elsewhere the seat returns to an empty desk and the
				// local player's cards are hidden.
				if(oneRoomData.getRoomType()==502 && oneRoomData.isMatch()){
					mcPlayers[nextUser.getPos()].showOut();
					if(oneRoomData.isSelfId(id)){
						screen.actionOut(getZuoziNum()+"");
					}
				}else{
					mcPlayers[nextUser.getPos()].showDesk();
					if(oneRoomData.isSelfId(id)){
						screen.actionHideCard(getZuoziNum()+"");
					}
				}
				
				userMap.remove(id);
				break;
			}else{
				nextUser.initWz();
			}
		}
	}
	/**
	 * 游戏开始，下起始押注
	 */
	public void actionGameState() {
		
		// Rebuilds a hand in progress: community cards, pots, status, cards, bets, markers and
		// whose turn it is.
		if(oneRoomData.getComCard().length()>0){
			putComCard();
		}
		if(oneRoomData.getPots().length()>0){//进入下注前，先下池
			// Pending bets are swept with roundOver, and the pots are drawn after the same 0.5
			// second delay used elsewhere.
			for(int i=0;i<mcPlayers.length;i++){
				mcPlayers[i].roundOver();
			}
			GameScreen.timer.addTask(new Task(ActionsValues.__("pot", ActionsValues.moveToTime, 0.5f)) {
				
				@Override
				public void doTask() {
					pots.showPot(oneRoomData.getPots());
					super.doTask();
				}
			});
			
		}
		for(String id:oneRoomData.playerMap.keySet()){
			Player player=oneRoomData.playerMap.get(id);
			// Status and bets are consumed once: status is nulled and the bet zeroed after
			// drawing. Cards are dealt with no delay here, unlike in actionPutCard.
			if(player.getZhuangtai()!=null){//状态
				userMap.get(player.getId()).showZhuangTai(player.getZhuangtai(),player.getNickName());
				player.setZhuangtai(null);
			}
			if(player.getCards()!=null){//发牌
				if(oneRoomData.isSelfId(player.getId())){
					screen.actionShowCard(getZuoziNum()+"", player.getCards());
				}
				for(int i=0;i<2;i++){
					userMap.get(player.getId()).showFaPai(player.getCards(),0,i);
				}
			}
			if(player.getBet()>0){//下注
				userMap.get(player.getId()).bet(player.getBet(),player.getNowScore());
				player.setBet(0);
			}
		}
		if(oneRoomData.getBossId()!=null){
			showBoss(oneRoomData.getBossId());
		}
		if(oneRoomData.getBigMang()!=null){
			showDamang(oneRoomData.getBigMang());
		}
		if(oneRoomData.getSmallMang()!=null){
			showXiaomang(oneRoomData.getSmallMang());
		}
		if(oneRoomData.getTurn()!=null){
			showTurn(oneRoomData.getTurn());
			// isSelf is set and the buttons rise only when the turn belongs to the local player.
			if(oneRoomData.getTurn().equals(oneRoomData.getMyself().getId())){//轮到自己，并且可以操作了
				oneRoomData.setSelf(true);
				control.showButton();
			}else{
				control.allDown();
			}
		}
		// Outside room type 502, a wait tip is shown, plus the wait label for a local player not
		// in this hand; the race start tip is hidden in all cases.
		if(oneRoomData.getRoomType()!=502){
			screen.showTishi(Constent.__("waitNext"));
			if(!oneRoomData.getMyself().isJion()){
				waitNext.setText(Constent.__("waitNext"));
				waitNext.setVisible(true);
			}
		}
		
		tishi.setVisible(false);
		ts.setVisible(false);
	}

	//再买入面板
	BuyIn buyIn;
	/**
	 * 弹出再买入面板
	 */
	public void actionGetBuyscore() {
		// While the room list window is on stage, it receives the new balance and the buy-in panel
		// is left alone.
		if(screen.getStage().getActors().contains(screen.roomListWindow, true)){
			screen.roomListWindow.setScore(oneRoomData.getGetNowScore());
		}else{
			if(buyIn==null){
				buyIn=new BuyIn(this);
			}

			// Three cases: a balance below the minimum buy closes the panel; a broke, auto-buying,
			// non-first-join player outside room type 502 buys in at once; otherwise the panel is
			// filled in.
			if(oneRoomData.getGetNowScore()<oneRoomData.getMinBuy()){//金额不够了,关闭购买窗
				
				screen.showTishi(Constent.__("noGold"));
				buyIn.getGroup().remove();
			}else if(oneRoomData.getRoomType()!=502 && oneRoomData.getMyself().getNowScore()<=0 && oneRoomData.isAutoBuyIn() && !oneRoomData.isFirstJoin()){//自动买入金币
				
				// The auto buy-in amount is the smaller of the balance and the amount in the
				// panel; balance 5000 and field 2000 gives 2000, and a non-numeric field throws
				// NumberFormatException. It is sent as event 2 with the seat position and table
				// number.
				int score= oneRoomData.getGetNowScore()>Integer.parseInt(buyIn.getBuyScore().getText().toString())?Integer.parseInt(buyIn.getBuyScore().getText().toString()):oneRoomData.getGetNowScore();
				emit("[2,"+getPos()+","+score+",\""+getZuoziNum()+"\"]");
				buyIn.getGroup().remove();
			}else{
				// The default buy-in falls back to the minimum buy when unset, and the amount
				// shown is capped at the balance.
				if(oneRoomData.getDefaultScore()==0){
					oneRoomData.setDefaultScore(oneRoomData.getMinBuy());
				}
				buyIn.getMinBuyIn().setText(""+(oneRoomData.getDefaultScore()<oneRoomData.getGetNowScore()?oneRoomData.getDefaultScore():oneRoomData.getGetNowScore()));
				buyIn.getNowScore().setText(""+oneRoomData.getGetNowScore());
			}
			
		}
	}

	//公共牌
	public void actionComCard() {
		putComCard();
		// Only lengths 3, 4 and 5 write a history line.
		int length=oneRoomData.getComCard().length();
		if(length==3){
			addHistory("*** FLOP ***"+oneRoomData.getComCard().toString());
		}else if(length==4){
			addHistory("*** TURN ***"+oneRoomData.getComCard().toString());
		}else if(length==5){
			addHistory("*** RIVER ***"+oneRoomData.getComCard().toString());
		}
		
	}
	
	public void actionTurn() {
		// Clears every turn mark, shows and consumes pending status text, raises or lowers the
		// buttons by isSelf, then turns the light to the new player.
		for(int i=0;i<mcPlayers.length;i++){
			mcPlayers[i].noTurn();
		}
		for(String id:oneRoomData.playerMap.keySet()){
			Player player=oneRoomData.playerMap.get(id);
			if(player.getZhuangtai()!=null){//状态
				userMap.get(id).showZhuangTai(player.getZhuangtai(),player.getNickName());
				player.setZhuangtai(null);
			}
			
		}
		
		System.out.println("是否轮到"+oneRoomData.isSelf());
		if(oneRoomData.isSelf()){//轮到自己，并且可以操作了
			control.showButton();
		}else{
			control.allDown();
		}
		// The turn is set to null after use so it is not applied again; an id without a zone
		// leaves the light where it was.
		PlayerZone enter=userMap.get(oneRoomData.getTurn());
		if(enter!=null){
			playSound(Constent.turn, ActionsValues.__("turnsound", ActionsValues.volume, 0));
			turn(enter.getShowSeat());
			oneRoomData.setTurn(null);
			mcPlayers[enter.getPos()].turn();
		}
	}

			
	
	public void actionBoss() {
		// Start of a hand: hides the start tip, places the dealer marker, resets the auto buttons
		// and clears every seat's out mark.
		tishi.setVisible(false);
		ts.setVisible(false);
		if(oneRoomData.getBossId()!=null){
			showBoss(oneRoomData.getBossId());
		}
		control.autoButtonInti();
		for(int i=0;i<mcPlayers.length;i++){
			mcPlayers[i].isOut(false);
		}
	}
	
	public void actionRaise() {
		// Each bet is drawn from the player's stake and remaining score, logged, then zeroed so a
		// repeated call does not draw it twice; status text is consumed the same way. The ante,
		// blind, call and all-in handlers below follow this pattern.
		for(String id:oneRoomData.playerMap.keySet()){
			Player player=oneRoomData.playerMap.get(id);
			if(player.getBet()>0){//下注
				userMap.get(id).bet(player.getBenScore(),player.getNowScore());
				addHistory(player.getNickName()+":"+Constent.__("raise")+player.getBet());
				player.setBet(0);
			}
			if(player.getZhuangtai()!=null){//状态
				userMap.get(id).showZhuangTai(player.getZhuangtai(),player.getNickName());
				player.setZhuangtai(null);
			}
		}
	}
	
	/**
	 * Ante version of the bet pattern; no status text is handled here.
	 */
	public void actionAnteBet() {
		for(String id:oneRoomData.playerMap.keySet()){
			Player player=oneRoomData.playerMap.get(id);
			if(player.getBet()>0){//下注
				userMap.get(id).bet(player.getBenScore(),player.getNowScore());
				addHistory(player.getNickName()+": "+Constent.__("bet")+Constent.__("ante")+player.getBet());
				player.setBet(0);
			}
		}
	}
	
	/**
	 * Logs the small blind, then moves the small blind marker.
	 */
	public void actionSmallblinds() {
		for(String id:oneRoomData.playerMap.keySet()){
			Player player=oneRoomData.playerMap.get(id);
			if(player.getBet()>0){//下注
				userMap.get(id).bet(player.getBenScore(),player.getNowScore());
				addHistory(player.getNickName()+": "+Constent.__("bet")+Constent.__("small")+Constent.__("blinds")+player.getBet());
				player.setBet(0);
			}
			if(player.getZhuangtai()!=null){//状态
				userMap.get(id).showZhuangTai(player.getZhuangtai(),player.getNickName());
				player.setZhuangtai(null);
			}
		}
		if(oneRoomData.getSmallMang()!=null){
			showXiaomang(oneRoomData.getSmallMang());
		}
	}
	
	/**
	 * Logs a call with the bet amount.
	 */
	public void actionCall() {
		for(String id:oneRoomData.playerMap.keySet()){
			Player player=oneRoomData.playerMap.get(id);
			if(player.getBet()>0){//下注
				userMap.get(id).bet(player.getBenScore(),player.getNowScore());
				addHistory(player.getNickName()+":"+Constent.__("bet")+player.getBet());
				player.setBet(0);
			}
			if(player.getZhuangtai()!=null){//状态
				userMap.get(id).showZhuangTai(player.getZhuangtai(),player.getNickName());
				player.setZhuangtai(null);
			}
		}
	}
	
	
	/**
	 * An all-in is logged as a raise, unless the previous player's score exceeds this bet, when it
	 * is logged as a bet; a score of 500 against a bet of 300 logs a bet. The sound plays once per
	 * betting player.
	 */
	public void actionAllin() {
		for(String id:oneRoomData.playerMap.keySet()){
			Player player=oneRoomData.playerMap.get(id);
			if(player.getBet()>0){//下注
				playSound(Constent.bet, ActionsValues.__("allinbetsound", ActionsValues.volume, 0));
				String allinTxt=Constent.__("raise");
				
				if(oneRoomData.getShangjia().getScore()>player.getBet()){
					allinTxt=Constent.__("bet");
				}
				userMap.get(id).bet(player.getBenScore(),player.getNowScore());
				addHistory(player.getNickName()+":"+allinTxt+Constent.__("allin"));
				player.setBet(0);
			}
			if(player.getZhuangtai()!=null){//状态
				userMap.get(id).showZhuangTai(player.getZhuangtai(),player.getNickName());
				player.setZhuangtai(null);
			}
		}
	}
	
	/**
	 * Logs the big blind, then moves the big blind marker.
	 */
	public void actionBigblinds() {
		for(String id:oneRoomData.playerMap.keySet()){
			Player player=oneRoomData.playerMap.get(id);
			if(player.getBet()>0){//下注
				userMap.get(id).bet(player.getBenScore(),player.getNowScore());
				addHistory(player.getNickName()+": "+Constent.__("bet")+Constent.__("big")+Constent.__("blinds")+player.getBet());
				player.setBet(0);
			}
			if(player.getZhuangtai()!=null){//状态
				userMap.get(id).showZhuangTai(player.getZhuangtai(),player.getNickName());
				player.setZhuangtai(null);
			}
		}
		if(oneRoomData.getBigMang()!=null){
			showDamang(oneRoomData.getBigMang());
		}
	}
	
	/**
	 * Counts the newcomer before seating them, then refreshes the empty-seat states.
	 */
	public void actionAddPlayer() {
		addCount();
		updatePlayer();
		initZhuozi();
	}
	
	/**
	 * When the count reaches maxCount, for example the ninth of nine, the start tip is reset to a
	 * 60 second countdown.
	 */
	private void addCount() {
		oneRoomData.setCount(oneRoomData.getCount()+1);
		int lastCount=oneRoomData.getMaxCount()-oneRoomData.getCount();
		if(lastCount==0){
			ts.setText(Constent.__("tishi1").replace("{}", "60"));
		}
	}

	/**
	 * Handles only the first departed id, like updatePlayer, and breaks right after removing it
	 * from userMap during iteration.
	 */
	public void actionRemovePlayer() {
		removeCount();
		for(String id:userMap.keySet()){
			if(!oneRoomData.playerMap.containsKey(id)){//有人离开
				PlayerZone nextUser=userMap.get(id);
				if(oneRoomData.getRoomType()==502 && oneRoomData.isMatch()){
					mcPlayers[nextUser.getPos()].showOut();
					// The finishing place is getPlayingCount plus one, counted while the leaver's
					// entry is still in userMap.
					addHistory(id+": "+Constent.__("finished")+" "+Constent.__("the")+" "+Constent.__("tournament")+" "+Constent.__("in")+" "+(getPlayingCount()+1)+Constent.__("th")+" "+Constent.__("place"));
					if(oneRoomData.isSelfId(id)){
						screen.actionOut(getZuoziNum()+"");
					}
				}else{
					mcPlayers[nextUser.getPos()].showDesk();
					addHistory(id+": "+Constent.__("exit")+" "+Constent.__("room"));
				}
				userMap.remove(id);
				// Markers whose ids were cleared in the room data are hidden.
				if(oneRoomData.getBossId()==null){
					boss.setVisible(false);
				}
				if(oneRoomData.getBigMang()==null){
					damang.setVisible(false);
				}
				if(oneRoomData.getSmallMang()==null){
					xiaomang.setVisible(false);
				}
				break;
			}
		}
		// In room type 502, empty seats hide their desk group.
		if(oneRoomData.getRoomType()==502){
			for(int i=0;i<mcPlayers.length;i++){
				if(mcPlayers[i].getUser()==null){
					mcPlayers[i].getDeskGroup().setVisible(false);
				}
			}
		}
		initZhuozi();
	}
	
	private void removeCount() {
		oneRoomData.setCount(oneRoomData.getCount()-1);
	}

	/**
	 * Counts mapped zones that still hold a user.
	 */
	private int getPlayingCount(){
		int count=0;
		for(String key:userMap.keySet()){
			if(userMap.get(key).getUser()!=null){
				count++;
			}
		}
		return count;
	}

	//坐下
	public void actionSit() {
		// Closes any open buy-in panel, rotates seats around the local player's new true seat,
		// then shows the turn and refreshes players.
		if(buyIn!=null){
			buyIn.getGroup().remove();
		}
		offSet=oneRoomData.playerMap.get(oneRoomData.getMyself().getId()).getTrueSeat();
		initWz();
		if(oneRoomData.getTurn()!=null){
			showTurn(oneRoomData.getTurn());
		}
		updatePlayer();
		// Room type 502 counts the new seat and hides empty desks, returning before the empty-seat
		// update for other rooms.
		if(oneRoomData.getRoomType()==502){
			addCount();
			for(int i=0;i<mcPlayers.length;i++){
				if(mcPlayers[i].getUser()==null){
					mcPlayers[i].getDeskGroup().setVisible(false);
				}
			}
			return;
		}
		waitNext.setText(Constent.__("waitNext"));
		for(int i=0;i<mcPlayers.length;i++){
			if(mcPlayers[i].getUser()==null){
				mcPlayers[i].setZuoxia();
			}
		}
	}

	public void actionTimeOut(JSONArray timeout) {
	
		// timeout holds the player id at index 1 and a flag at index 2: 0 means the player is
		// back, anything else means away. For the local player, the controls and the screen's
		// leave indicator follow.
		Player player=oneRoomData.playerMap.get(timeout.optString(1));
		if(player!=null){
			if(timeout.optInt(2)==0){

				userMap.get(player.getId()).showZhuangTai(Constent.__("return"),player.getNickName());
				userMap.get(player.getId()).hideLeavel();
				if(player.getId().equals(oneRoomData.getMyself().getId())){
					control.huilai();
					screen.actionHideLeave(getZuoziNum()+"");
				}
			}else{

				userMap.get(player.getId()).showZhuangTai(Constent.__("away"),player.getNickName());
				userMap.get(player.getId()).showLeavel();
				if(player.getId().equals(oneRoomData.getMyself().getId())){
					control.liuZuo();
					screen.actionShowLeave(getZuoziNum()+"");
				}
			}
				
		}
	}

	/**发牌**/
	public void actionPutCard() {
		// Clears the read flag until the blind pot has been added, and zeroes the pre-start
		// countdown.
		screen.GAME.isReadCmd=false;
		oneRoomData.setStartTime(0);
		if(gameInfo==null){
			gameInfo=new GameInfo();
		}
		
		gameInfo.getTurn().setText(Constent.__("perflop"));
		
		// The hand type panel shows only for a local player who joined and holds cards.
		if(oneRoomData.getMyself().isJion() && oneRoomData.getMyself().getCards()!=null){//在位
			paixing.setVisible(true);
		}else{
			paixing.setVisible(false);
		}
		if(!oneRoomData.getMyself().isJion() && oneRoomData.getRoomType()!=502){
			waitNext.setText(Constent.__("waitNext"));
			waitNext.setVisible(true);
		}
		// Deals in sortPlayer order. Card j of the player at index i waits d*i + n*j*d, where n is
		// the number of players and d the card delay, so the first cards go round before the
		// second cards. With n 3 and d 0.15, the first cards wait 0, 0.15 and 0.30 seconds and the
		// second cards 0.45, 0.60 and 0.75.
		ArrayList<Player> players=new ArrayList<Player>();
		for(String id:oneRoomData.playerMap.keySet()){
			players.add(oneRoomData.playerMap.get(id));
		}
		ArrayList<Player> dealOrder=sortPlayer(players);
		for(int i=0;i<dealOrder.size();i++){
			Player player=dealOrder.get(i);
			if(player!=null){
				if(player.getCards()!=null){//发牌
					if(oneRoomData.isSelfId(player.getId())){
						screen.actionShowCard(getZuoziNum()+"", player.getCards());
					}
					for(int j=0;j<2;j++){
						userMap.get(player.getId()).showFaPai(player.getCards(),ActionsValues.__("cardgroup", ActionsValues.delay, 0.15f)*i+dealOrder.size()*j*ActionsValues.__("cardgroup", ActionsValues.delay, 0.15f),j);
					}
				}
			}
		}
		// After n*0.3 seconds the bets are swept; 0.5 seconds later the blind pot is added and the
		// read flag is set back to true.
		GameScreen.timer.addTask(new Task(dealOrder.size()*0.3f) {
			
			@Override
			public void doTask() {
				
			
				for(int i=0;i<mcPlayers.length;i++){
					mcPlayers[i].roundOver();
				}
				GameScreen.timer.addTask(new Task(ActionsValues.__("pot", ActionsValues.moveToTime, 0.5f)) {

					@Override
					public void doTask() {
						pots.addDiPot(oneRoomData.getAllBet());
						screen.GAME.isReadCmd = true;
						super.doTask();
					}
				});
				super.doTask();
			}
		});
		
		
		/**加入报名参赛的比赛开始后的操作**/
		if(oneRoomData.getRoomType()==502){
			//提示正在比赛时间
			Constent.oneJoinInfo.races.get(oneRoomData.getRaceNum()).setStart(true);
			// Records the elapsed race time; the join info panel is marked started only when it is
			// showing this race.
			Constent.oneJoinInfo.races.get(oneRoomData.getRaceNum()).setTime(jjtotalTime);
			if(Constent.oneJoinInfo.nowRaceInfo.getRaceId().equals(oneRoomData.getRaceNum())){
				Constent.oneJoinInfo.setStart(true);
			}
		}
		
	}
	/**
	 * Bubble sorts players by true seat, highest first, then rotates the list so the small blind
	 * leads; if several are flagged the last one wins, and if none is flagged the order is kept.
	 * Seats 2, 7, 4 sort to 7, 4, 2, and a small blind at 4 yields 4, 2, 7.
	 */
	private ArrayList<Player> sortPlayer(ArrayList<Player> players){
		//按位置从大到小的顺序排序
			for(int i=0;i<players.size();i++){
				for(int j=0;j<players.size()-i-1;j++){
					if(players.get(j+1).getTrueSeat()>players.get(j).getTrueSeat()){
						Player temp2=players.get(j+1);
						players.set(j+1, players.get(j));
						players.set(j, temp2);
					}
				}
			}
			//小盲排在最前
			int index=0;
			for(int i=0;i<players.size();i++){
				if(players.get(i).isSmallBlinds()){
					index=i;
					System.out.println("SmallBlindName:"+players.get(i).getNickName());
				}
			}
		ArrayList<Player> dealOrder=new ArrayList<Player>();
		dealOrder.addAll(players.subList(index, players.size()));
		dealOrder.addAll(players.subList(0,index));
		return dealOrder;
		
	}

	/**
	 * Returns the controls to normal and refreshes players; outside a 502 match, empty seats
	 * switch to setZhanqi and the count drops by one.
	 */
	public void actionUp() {
		if(control!=null){
			control.huilai();
		}
		updatePlayer();
		if(oneRoomData.getRoomType()!=502 || !oneRoomData.isMatch()){
			System.err.println("2222");
			waitNext.setText(Constent.__("waitNext"));
			for(int i=0;i<mcPlayers.length;i++){
				if(mcPlayers[i].getUser()==null){
					mcPlayers[i].setZhanqi();
				}
			}
			removeCount();
		}else{
			System.err.println("11111");
		}
	}
	//显示池
	private void showPots() {
		// Holds the read flag until the bets are swept into the pots.
		screen.GAME.isReadCmd=false;
		for(int i=0;i<mcPlayers.length;i++){
			mcPlayers[i].roundOver();
		}
		GameScreen.timer.addTask(new Task(ActionsValues.__("pot", ActionsValues.moveToTime, 0.5f)) {
			
			@Override
			public void doTask() {
				pots.showPot(oneRoomData.getPots());
				screen.GAME.isReadCmd=true;
				super.doTask();
			}
		});
		
		
	}

	/**
	 * Lowers all buttons, raises them again if the turn is the local player's, and redraws the
	 * pots only when there are any.
	 */
	public void actionPot() {
		control.allDown();
		if(oneRoomData.isSelf() && control!=null){
			control.showButton();
		}
		if(oneRoomData.getPots().length()>0){
			showPots();
		}
	}
	
	//泡沫期
	public void actionFoamTime() {
		// Shows one of two fixed messages chosen by the foam-time flag; the foam label is cleared
		// when the flag is off.
		screen.showTishi(oneRoomData.isFoamTime()?"\u5f53\u524d\u4e3a\u6ce1\u6cab\u671f":"\u6ce1\u6cab\u671f\u5df2\u8fc7");
		foam.setText(oneRoomData.isFoamTime()?"\u6ce1\u6cab\u671f":"");
	}

	//退赛
	public void actionExitRoom() {
		// Detaches from the stage before freeing resources.
		remove();
		dispose();
	}
	//看牌
	public void actionCheck() {
		// A check is logged for every player carrying status text, and the text is then consumed.
		for(String id:oneRoomData.playerMap.keySet()){
			Player player=oneRoomData.playerMap.get(id);
			if(player.getZhuangtai()!=null){//状态
				addHistory(player.getNickName()+":"+Constent.__("check"));
				userMap.get(id).showZhuangTai(player.getZhuangtai(),player.getNickName());
				player.setZhuangtai(null);
			}
			
		}
		
	}
	//弃牌
	public void actionFold() {
		for(String id:oneRoomData.playerMap.keySet()){
			Player player=oneRoomData.playerMap.get(id);
			// Each folder's flag is consumed and their bets swept; after 0.5 seconds the total bet
			// is added via addDiPot, and the read flag is held meanwhile.
			if(player.isFold()){//玩家弃牌
				playSound(Constent.fold, ActionsValues.__("foldsound", ActionsValues.volume, 0));
				userMap.get(id).fold();
				addHistory(player.getNickName()+":"+Constent.__("fold"));
				player.setFold(false);
				if(player.getId().equals(oneRoomData.getMyself().getId())){
					control.allButtonDown();
				}
				
				screen.GAME.isReadCmd=false;
				userMap.get(id).roundOver();
				GameScreen.timer.addTask(new Task(ActionsValues.__("pot", ActionsValues.moveToTime, 0.5f)) {
					
					@Override
					public void doTask() {
						pots.addDiPot(oneRoomData.getAllBet());
						screen.GAME.isReadCmd=true;
						super.doTask();
					}
				});
			}
			if(player.getZhuangtai()!=null){//状态
				userMap.get(id).showZhuangTai(player.getZhuangtai(),player.getNickName());
				player.setZhuangtai(null);
			}
		}
	}

	//游戏结束
	public void actionGameOver() {
		// Ends the hand: hides overlays and the turn light, reveals and settles each player who
		// joined, then after 5 seconds runs gameOver, which reopens command reading.
		screen.actionHideCard(getZuoziNum()+"");
		screen.actionHideTip(getZuoziNum()+"");
		for(int i=0;i<mcPlayers.length;i++){
			mcPlayers[i].noTurn();
		}
		waitNext.setVisible(false);
		oneRoomData.setTurn(null);
		light.setVisible(false);
		pots.getGroup().setVisible(false);
		//本局在位的人都亮牌
		for(String id:oneRoomData.playerMap.keySet()){
			Player player=oneRoomData.playerMap.get(id);
			PlayerZone user=userMap.get(id);
			if(user==null ){
				continue;
			}
			// Only players who have a zone and joined this hand are settled.
			if(!player.isJion()){//未加入本局
				continue;
			}
			if(player.isJion() ){//本轮在位
				if(player.getCards()!=null && player.getCards().length()>0){
					user.showPai(player.getCards());
				}
				// Players with a positive clip get their best cards lifted via showSuit; others
				// only have their own hole cards lit.
				if(player.getType()!=null && player.getType().length()!=0){
					if(player.getClip()>0){
						showSuit(user,player.getType(),true);
					}else{
						showSuitOnlySelf(user,player.getType(), false);
					}
				}
				// When isShowSuit allows, a positive clip shows the hand name plus the gain text
				// and a negative one just the hand name; both pass the clip to fenQian. A clip of
				// 0 does neither.
				if(player.getClip()>0){//赢钱逻辑
					if(oneRoomData.isShowSuit()){
						user.showZhuangTai(Constent.suit[player.getCardType()]+Constent.__("gain"),player.getNickName());
					}
					user.fenQian(0,player.getClip());
				}else if(player.getClip()<0){//输钱逻辑
					if(oneRoomData.isShowSuit()){
						user.showZhuangTai(Constent.suit[player.getCardType()],player.getNickName());
					}
					
					user.fenQian(0,player.getClip());
				}
				// showFirstWin is called when the player's first pot entry starts with 0.
				if(player.getPots().length()>0 && player.getPots().optJSONArray(0).optInt(0)==0){
					user.showFirstWin(true);
				}
				
				
				// Clearing the joined flag keeps the next hand from settling this player again.
				player.setJion(false);
			}
		}
		screen.game.isReadCmd=false;
		GameScreen.timer.addTask(new Task(5f) {
			
			@Override
			public void doTask() {
				gameOver();
				super.doTask();
			}
		});
		
	}
	

	//游戏结束的动作
	final void gameOver() {
		// Reopens command reading, then resets each zone, the markers, the community cards and the
		// odds labels for the next hand.
		screen.game.isReadCmd=true;
		for(String id:oneRoomData.playerMap.keySet()){
			if(userMap.get(id)!=null)
			userMap.get(id).initInfo();
		}
		boss.setVisible(false);
		damang.setVisible(false);
		xiaomang.setVisible(false);
		if(comCards!=null){
			comCards.init();
		}
		oneRoomData.setComCard(null);
		if(gameInfo==null){
			gameInfo=new GameInfo();
		}
		paixing.setVisible(false);
		gameInfo.initGl();
		pl.setText("");
		gl.setText("");
		cardType.setText("");
		if(oneRoomData.getRoomType()!=502){
			// A broke auto-buyer in a non-502 room who is not on first join sends event 42 for
			// this table.
			if(oneRoomData.getMyself().getNowScore()<=0 && oneRoomData.isAutoBuyIn() && !oneRoomData.isFirstJoin()){//自动买入金币
				emit("[42,\""+getZuoziNum()+"\"]");
			}
		}
		
	}
	
	/**跟新牌型记录**/
	public void actionGl() {
		// gl[1] lists entries of [index into Constent.gailvs, percent]. The first entry's percent
		// feeds the small label, and up to four entries fill labels txt_glinfo7-10 and 11-14, so
		// six entries show four rows.
		if(oneRoomData.getGl().optJSONArray(1).length()>0){
			gl.setText(oneRoomData.getGl().optJSONArray(1).optJSONArray(0).optString(1)+"%");
		}
		if(gameInfo==null){
			gameInfo=new GameInfo();
		}
		JSONArray gls=oneRoomData.getGl().optJSONArray(1);
		int len=gls.length()>4?4:gls.length();

		for(int i=0;i<len;i++){
			((Label) gameInfo.editor.findActor("txt_glinfo"+(i+7))).setText(Constent.gailvs[gls.optJSONArray(i).optInt(0)]);
			((Label) gameInfo.editor.findActor("txt_glinfo"+(i+11))).setText(gls.optJSONArray(i).optInt(1)+"%");
		}
		
		
	}
	/**跟新玩家概率**/
	public void actionPl() {
		// pl[2] is the displayed percentage and pl[1] the amount to call.
		pl.setText(oneRoomData.getPl().optString(2)+"%");
		if(gameInfo==null){
			gameInfo=new GameInfo();
		}
		gameInfo.getPl1().setText(oneRoomData.getPl().optString(2)+"%");
		gameInfo.getGen().setText(Constent.__("needcall")+": "+oneRoomData.getPl().optString(1));
	}

	/**二房卡,jjinfo**/
	public void getJoins(JSONArray numsArray) {
		// The ranking and field size come from the race's stored score object and user list; a
		// negative ranking shows as 0, for example 0/12.
		JSONObject myscoreObj = Constent.oneJoinInfo.races.get(oneRoomData.getRaceNum()).getScoreObj();
		JSONArray userArrays = Constent.oneJoinInfo.races.get(oneRoomData.getRaceNum()).getUserArray();
			if(myscoreObj.optInt("ranking")<0){
				txt_jjinfo.setText("0"+"/"+userArrays.length());
			}else{
				txt_jjinfo.setText(myscoreObj.optString("ranking")+"/"+userArrays.length());
			}
		
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	/**阶段information**/
	public void actionRaceinfo() {
		// raceInfo holds the stage id at index 1, the next big blind at 2, remaining seconds at 3
		// and elapsed seconds at 4; the next small blind is shown as half, so 400 gives 200/400.
		lastTime=oneRoomData.getRaceInfo().optInt(3);
		jjtotalTime=oneRoomData.getRaceInfo().optInt(4);
		Constent.oneJoinInfo.races.get(oneRoomData.getRaceNum()).setStart(true);
		daoJiShi.getGroup().setVisible(true);
		daoJiShi.getId().setText("#"+oneRoomData.getRaceInfo().optString(1));
		daoJiShi.getNextMang().setText(Constent.__("nextRpimd")+":"+Util.shortNum(oneRoomData.getRaceInfo().optInt(2)/2,true)+"/"+Util.shortNum(oneRoomData.getRaceInfo().optInt(2),true));
	}


	public void actionRacestep() {
		roomType.setText(oneRoomData.getFirstType()+"("+getZuoziNum()+")");
		blinds.setText(Constent.__("blinds")+":"+Util.shortNum(oneRoomData.getSmallBlinds(),true)+"/"+Util.shortNum(oneRoomData.getBigBlinds(),true));
		ante.setText(Constent.__("ante")+":"+Util.shortNum(oneRoomData.getAnte(),true));
		
	}

	//比赛结果
	public void actionJJresult() {
		// Marks the race as neither played nor running at once; the history line, the win or lose
		// panel (index 2 of jjResult, 0 for lose) and unseating wait 5 seconds.
		Constent.oneJoinInfo.races.get(oneRoomData.getRaceNum()).setMyPlay(false);
		Constent.oneJoinInfo.races.get(oneRoomData.getRaceNum()).setStart(false);
		GameScreen.timer.addTask(new Task(5f) {
			
			@Override
			public void doTask() {
				addHistory(oneRoomData.getMyself().getId()+": "+Constent.__("finished the tournament in")+oneRoomData.getJjResult().optString(1)+Constent.__("th place"));
				if(jieguo==null){
					jieguo=new JieGuo(OneRoomScreen.this);
				}
				if(oneRoomData.getJjResult().optInt(2)==0){
					jieguo.showLose();
				}else{
					jieguo.showWin();
				}
				oneRoomData.getMyself().setTrueSeat(-1);
				
				super.doTask();
			}
		});
	}

	JieGuo jieguo;
	/**
	 * Runs once while the reconnect flag is set: it syncs the race's start state and time from the
	 * tip's visibility, adopting the stored elapsed time when the race is running, then adds the
	 * join panel to the stage.
	 */
	public void joinJJInfo() {
		if(isFirst){
			isFirst=false;
			RaceInfo raceInfo= Constent.oneJoinInfo.races.get(oneRoomData.getRaceNum());
			raceInfo.setStart(!tishi.isVisible());
			if(tishi.isVisible()){
				raceInfo.setTime(oneRoomData.getStartTime());
			}else{
				jjtotalTime=raceInfo.getTime();
				raceInfo.setTime(jjtotalTime);
			}
			Constent.oneJoinInfo.setId(oneRoomData.getRaceNum());
			screen.getStage().addActor(Constent.oneJoinInfo);
		}
		
	}

	//发送事件
	public void emit(String event){
		// Every outgoing server event in this class goes through here or through screen.GAME.emit.
		screen.game.emit(event);
	}
	
	@Override
	public void dispose() {
		
		// Each lazily created part is disposed only if it was made; the editor and the nine seat
		// zones always exist after construction.
		editor.dispose();
		if(control!=null)
			control.dispose();
		if(pots!=null)
		pots.dispose();
		if(comCards!=null)
		comCards.dispose();
		if(daoJiShi!=null)
		daoJiShi.dispose();
		if(jieguo!=null)
			jieguo.dispose();
		if(gameInfo!=null)
		gameInfo.dispose();
		if(history!=null){
			history.dispose();
		}
		if(buyIn!=null){
			buyIn.dispose();
		}
		for(int i=0;i<mcPlayers.length;i++){
			mcPlayers[i].dispose();
		}
	}

	public void playSound(Sound sound, float volume) {
		// Passes this table's number along with the sound and volume to Util.playSound.
		Util.playSound(sound, zuoziNum, volume);
	}

	public int getZuoziNum() {
		return zuoziNum;
	}

	public void setZuoziNum(int zuoziNum) {
		this.zuoziNum = zuoziNum;
	}

	/**
	 * Same mapping as initWz, (trueSeat - offSet) mod 9; offSet 6 and seat 2 give slot 5.
	 */
	public int getShowsetByoffset(int trueSeat) {
		int showSeat = 0;
		if(trueSeat-offSet<0){
			showSeat = trueSeat-offSet+9;
		}else{
			showSeat = trueSeat-offSet;
		}
		return showSeat;
	}


}
