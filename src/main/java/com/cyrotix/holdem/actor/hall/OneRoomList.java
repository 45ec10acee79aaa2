/*
 * Holds one room or event entry read from a JSON object and builds its row for the hall list. The
 * constructor reads the fields and computes the sort array used to order rows. initGroup must then
 * be called with a label style to build the Group: text columns, a seat-fill bar, a status label
 * and a click handler that opens the entry. setPlaying, setDengji and updateCount refresh the row
 * afterwards, and show slides it in. The type, from 0 to 3, indexes parallel tables that choose
 * the columns.
 */
package com.cyrotix.holdem.actor.hall;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.screen.GameScreen;
import com.cyrotix.holdem.screen.StartScreen;
import com.cyrotix.holdem.tool.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OneRoomList {
	Group group;
	String id;
	Label [] infos;
	int player;
	int maxPlayer;
	myTaskPro pro;
	/**
	 * These tables are indexed by type. getInfos lists the JSON keys shown as text columns; nums
	 * is the total column count, including the seat and status columns.
	 */
	String[] types={"普通","SNG","MTT","HU"};
	String[][] getInfos={{"id","bb","buyIn"},{"id","buyIn","speed"},{"id","time","title","buyIn"},{"id","bb","buyIn"}};
	int []nums={4,5,6,4};
	int type;
	private Image di;
	private Image xuanzhong;
	/**
	 * Sort keys, filled per type in init.
	 */
	private long[] sort =new long[6];
	private Image manren;
	/**
	 * Full width of the seat bar, taken from its background image.
	 */
	float maxSize;
	private Image zaiwan;
	boolean isStart;
	boolean isDengji = false;
	boolean isPlaying = false;
	Label renshu;
	Label dengji;
	Group renshuGroup;
	JSONObject object;
	GameMain GAME;

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public OneRoomList(JSONObject object, int type,GameMain game) {
		infos=new Label[5];
		this.object = object;
		this.type = type;
		this.GAME = game;
		init();
	}

	private void init() {
		String[] s = getInfos[type];
		player = object.optInt("player");
		maxPlayer = object.optInt("maxPlayer");
		id=object.optString(s[0]);
		sort[0]=object.optInt(s[0]);
		isDengji = object.optBoolean("join");
		isStart = object.optBoolean("start");
		// For types 0 and 3, sort is {id, number before "/" in bb, number before "-" in buyIn,
		// free seats}. For example, bb "10/20" gives 10 and buyIn "200-2000" gives 200. Each
		// string must contain its separator after a number.
		if(type==0||type==3){
			String bb = object.optString("bb");
			sort[1]= Integer.parseInt(bb.substring(0, bb.indexOf("/")));

			String bi = object.optString("buyIn");
			sort[2]= Integer.parseInt(bi.substring(0, bi.indexOf("-")));

			// Free seats, except that an empty room ranks as maxPlayer+10: with 9 seats, 0 players
			// gives 19 and 4 players gives 5.
			sort[3]=player==0?maxPlayer+10:maxPlayer-player;
		}else if (type==1) {
			String bi = object.optString("buyIn");
			sort[1]= Integer.parseInt(bi.substring(0, bi.indexOf("+")));
			sort[2]= object.optInt("speed");
			sort[3]=player==0?maxPlayer+10:maxPlayer-player;
			// Status key: 0 when started, 2 when registered, 1 otherwise.
			sort[4]=isStart?0:isDengji?2:1;
		}else {

			// Any other type gives {id, start time in epoch milliseconds, 0, buy-in before "+",
			// free seats, status}. A time that fails to parse leaves sort[1] at 0.
			String tim = object.optString("time");
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			try {
				Date date = format.parse(tim);
				sort[1]=date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			sort[2]=0;
			String bi = object.optString("buyIn");
			sort[3]= Integer.parseInt(bi.substring(0, bi.indexOf("+")));
			sort[4]=player==0?maxPlayer+10:maxPlayer-player;
			sort[5]=isStart?0:isDengji?2:1;
		}
		// Refreshes the start screen's buttons after each entry is read, when that screen exists.
		if (GAME.startScreen!=null) {
			GAME.startScreen.initButton();
		}

	}

	public String getId() {
		return id;
	}

	public int getPlayer() {
		return player;
	}

	public int getMaxPlayer() {
		return maxPlayer;
	}

	public long[] getSort() {
		return sort;
	}

	public int getType() {
		return type;
	}

	/**
	 * Every label is created hidden, and only the first getInfos[type].length become text columns.
	 * Column width is 985/nums[type]; for type 1 that is 197, so text columns sit at 0, 197 and
	 * 394, the seat group at 591 and the status label at 788.
	 */
	public void initGroup(LabelStyle style){
		group = new Group();
		group.setSize(985, 90);
		xuanzhong = new Image(Constent.hallOneRoomListAtlas.findRegion("xuanzhongliebiao"));
		xuanzhong.setVisible(false);
		group.addActor(xuanzhong);
		zaiwan = new Image(Constent.hallOneRoomListAtlas.findRegion("dangqianzaiwan"));
		zaiwan.setVisible(false);
		zaiwan.setPosition(5, group.getHeight()/2 - zaiwan.getHeight()/2);
		group.addActor(zaiwan);
		Image image = new Image(Constent.hallOneRoomListAtlas.findRegion("liebiaofengexian"));
		image.setWidth(985);
		group.addActor(image);
		for (int i = 0; i < infos.length; i++) {
			infos[i] = new Label("", style);
			infos[i].setSize(group.getWidth()/nums[type],90);
			infos[i].setAlignment(Align.center);
			infos[i].setWrap(true);
			infos[i].setX(i*group.getWidth()/nums[type]);
			infos[i].setVisible(false);
			group.addActor(infos[i]);
		}
		String[] s = getInfos[type];
		for (int i = 0; i < s.length; i++) {
			infos[i].setVisible(true);
			if(s[i].equals("time")){
				Util.getstring2Timezone(object.optString(s[i]), infos[i]);

			}else{
				infos[i].setText(object.optString(s[i]));
			}
			// Uses the isPlaying field, so a setPlaying call made before the row existed still
			// colours it.
			infos[i].setColor(isPlaying?Color.RED:Color.WHITE);
		}

		renshuGroup = new Group();
		renshuGroup.setSize(group.getWidth()/nums[type], 90);
		renshuGroup.setPosition(s.length*group.getWidth()/nums[type], 1);
		group.addActor(renshuGroup);
		di = new Image(Constent.hallOneRoomListAtlas.findRegion("renshubeijing"));
		di.setPosition(14,31);		
		renshuGroup.addActor(di);
		manren=new Image(Constent.hallOneRoomListAtlas.findRegion("manren"));
		manren.setPosition(14,31);		
		renshuGroup.addActor(manren);

		pro = new myTaskPro(new Image(Constent.hallOneRoomListAtlas.findRegion("renshu")), 130);
		pro.setWidth(0);
		pro.setPosition(14,31);		
		renshuGroup.addActor(pro);

		renshu = new Label("", style);
		renshu.setText(player+"/"+maxPlayer);
		renshu.setPosition(17+di.getWidth(), 43);
		renshuGroup.addActor(renshu);

		maxSize=di.getWidth();
		//1未登记，2已登记
		dengji = new Label("未登记", style);
		dengji.setSize(group.getWidth()/nums[type],90);
		dengji.setAlignment(Align.center);
		dengji.setWrap(true);
		dengji.setX((s.length+1)*group.getWidth()/nums[type]);
		dengji.setVisible(true);
		group.addActor(dengji);
		// Reread from the JSON, which updateCount keeps in step with the count.
		player = object.optInt("player");
		maxPlayer = object.optInt("maxPlayer");
		initPlayer();
		id=object.optString(s[0]);
		// A buy-in that parses to 0 replaces that column's text with a fixed label; for type 2 the
		// buy-in is the last text column.
		if (type==1&&sort[1]==0) {
			infos[1].setText("免费");
		}else if(type==2&&sort[3]==0){
			infos[s.length-1].setText("免费");
		}

		group.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// An entry that is already open is brought forward instead of being joined again.
				// The current screen must be a GameScreen for the notice cast.
				if (StartScreen.roomScreenMap!=null&&StartScreen.roomScreenMap.containsKey(id)) {
					StartScreen.showRoom(id);

					((GameScreen)GAME.getScreen()).showTishi("您已在此房间");
				}else{
					if (type==0||type==3) {
						// Table types send a join message with code 501 for type 0 or 503 for type
						// 3, then close the room list window.
						GAME.emit("[1,"+(type==0?501:503)+",\""+id +"\"]");
						if (GAME.startScreen!=null&&GAME.startScreen.roomListWindow!=null) {
							GAME.startScreen.roomListWindow.remove();
						}
						
					}else{
							// Event types send message 50 for this id, then open the shared
							// join-info panel on the current stage with a waiting indicator.
							GAME.emit("[50,\""+id +"\",1]");
							Constent.oneJoinInfo.setId(id);
							((GameScreen) GAME.getScreen()).getStage().addActor(Constent.oneJoinInfo);
							Constent.oneJoinInfo.show();
							((GameScreen)GAME.getScreen()).showWaiting();
					}

					super.clicked(event, x, y);
				}
			}
		});


			// Started entries show the started text; the block below sets the registration text
			// for entries not yet started.
			if(isStart){
				dengji.setText("已开始");
			}else{
				if(isDengji){
					dengji.setText("已登记");
				}
			}

			// A race not yet started shows registered or not registered.
			if(!isStart)
				dengji.setText(isDengji ? "已登记" : "未登记");
			// Registered rows are red whether or not they have started.
			dengji.setColor(isDengji?Color.RED:Color.WHITE);
			zaiwan.setVisible(isPlaying);
		}

		/**
		 * An empty room shows only the bar background, and a full room shows the full image.
		 * Otherwise the fill width is maxSize*player/maxPlayer; with maxSize 130 and 3 of 9 seats
		 * taken, that is about 43.3. maxPlayer -1 means no limit and, being checked last,
		 * overrides these cases: the bar hides and the centred count shows the player number with
		 * a fixed no-limit label.
		 */
		public void initPlayer(){
			if (player==0) {
				pro.setVisible(false);
				manren.setVisible(false);
			}else if(player==maxPlayer){
				pro.setVisible(false);
				manren.setVisible(true);
			}else{
				pro.setVisible(true);
				manren.setVisible(false);
				pro.setWidth(maxSize*player/maxPlayer);
			}
			if (maxPlayer==-1) {
				pro.setVisible(false);
				manren.setVisible(false);
				di.setVisible(false);
				renshu.setText(player+"/无限");
				renshu.setX(renshuGroup.getWidth()/2-renshu.getWidth()/2);
			}

		}

		/**
		 * Reads the marker's visibility, so it returns false until initGroup has run.
		 */
		public boolean isPlaying() {
			return zaiwan!=null&&zaiwan.isVisible();
		}
		/**
		 * The flag is stored for initGroup, and the row is updated only if it has already been
		 * built.
		 */
		public void setPlaying(boolean isPlaying) {
			this.isPlaying = isPlaying;
			if (zaiwan != null) {
				zaiwan.setVisible(isPlaying);
				String str[] = getInfos[type];
				for (int i = 0; i < str.length; i++) {
					infos[i].setColor(isPlaying ? Color.RED : Color.WHITE);
				}
			}

		}

		/**
		 * Does nothing before the row is built, and that includes the sort keys.
		 */
		public void setDengji(boolean isDengji) {
			if(dengji!=null){
				dengji.setText(isDengji?"已登记":"未登记");
				dengji.setColor(isDengji?Color.RED:Color.WHITE);
				if(type==1){
					sort[4]=isDengji?2:1;
				}else if(type==2){
					sort[5]=isDengji?2:1;
				}
			}
		}


		/**
		 * Slides the row in after time seconds. With isLeft the row starts one row width to the
		 * right and moves left to x 0; otherwise it starts on the left. clearActions stops any
		 * slide still running.
		 */
		public void show(boolean isLeft, float time) {
			group.clearActions();
			int flag=isLeft?1:-1;
			group.setX(flag*group.getWidth());

			group.addAction(Actions.sequence(Actions.delay(time),Actions.moveBy(-flag*group.getWidth(), 0,ActionsValues.__("oneroomlist", ActionsValues.moveByX, 0.3f))));
		}

		/**
		 * Writes the count back into the JSON, which initGroup rereads. The label and bar update
		 * only once the row exists, and a JSONException is printed and ignored.
		 */
		public void updateCount(int count) {
			player=count;
			try {
				object.put("player", count);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(group!=null){
				renshu.setText(player+"/"+maxPlayer);
				initPlayer();
			}
		}

	}
