/*
 * Drives the table's betting controls. init looks up the buttons, checkboxes, raise slider and
 * preset buttons by name in the editor layout, and addListener wires each one either to a message
 * sent with screen.emit (check, call, fold, raise, all in, back to seat, each tagged with the seat
 * number) or to a slider update. showButton decides from the previous bettor whether call or check
 * is offered, then allUp sets the slider range, reveals the permitted buttons and fires any ticked
 * auto action. Each sent action hides the whole bar through allButtonDown. liuZuo and huilai
 * toggle canUp, which gates every reveal done by buttonUP.
 */
package com.cyrotix.holdem.actor.room;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.model.Shangjia;
import com.cyrotix.holdem.tool.Util;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MySlider;
import com.cyrotix.holdem.ui.common.MyTextButton;

/**
 * 房间页面的操作按钮以及事件绑定
 * 
 */
public class Control extends CocosGroup {
	Group controlGroup;// 包含所有的操作按钮

	MyTextButton btnSee;// 看牌按钮
	MyTextButton btnRaise;// 加注按钮
	MyTextButton btnCall;// 跟注按钮
	MyTextButton btnQi;// 弃牌按钮
	MyTextButton btnBack;// 回到座位按钮
	CheckBox CbAutobet;// 自动补注按钮
	Label autobet;// 自动补注
	/**
	 * Checked state is read in allUp: a checked box emits the fold or the check message,
	 * depending on which of the call and check flags are set; a checked auto-call wins over fold.
	 */
	CheckBox CbQorS;// 过牌弃牌按钮
	Label qors;// 过牌弃牌
	
	
	
	Group raiseGroup;// 加注group 
	ImageButton btnAdd;// 加号按钮 
	ImageButton btnMin;// 减号按钮
	MySlider slider;// 加注slider 
	Label tfNow;// slider下方现在的value 
	MyTextButton btn2b;// 2个bb 
	MyTextButton btn3b;// 3个bb 
	MyTextButton btn12d;// 1/2底池 
	MyTextButton btn1d;// 底池 
	
	
	MyTextButton btnAllin0;// all in 
	MyTextButton btnAllin1;// all in 
	MyTextButton btnAllin2;// all in 
	MyTextButton btnAllin3;// all in 

	public Control(CocoStudioUIEditor editor, String type, OneRoomScreen screen) {
		super(editor, type, screen);
		init();
		addListener();
	}

	/**
	 * liuZuo sets this to false and huilai sets it back to true; buttonUP and allUp show nothing
	 * while it is false.
	 */
	boolean canUp = true;// 玩家是否在座位上，如果在可以再显示按钮
	boolean haveUp = false;// 是否显示过操作按钮
	/**
	 * showButton sets boolcevery and boolcheck to opposite values before each allUp, so call and
	 * check are never offered together from that path.
	 */
	boolean boolcevery = true;// 是否显示跟注按钮
	boolean boolcheck = true;// 是否显示看牌按钮
	boolean boolchipsAdd = true;// 是否显示加注按钮
	boolean booldiscard = true;// 是否显示弃牌按钮

	/**
	 * 给页面上的操作按钮添加点击事件
	 */
	private void addListener() {
		// see
		btnSee.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				screen.playSound(Constent.seecard,
						ActionsValues.__("seesound", ActionsValues.volume, 0.0F));
				// The message is the action code followed by the seat number as a quoted string.
				// Hiding the bar afterwards keeps the action from being offered again until the
				// next allUp.
				screen.emit("[8,\""+screen.oneRoomData.getZuoziNum()+"\"]");
				allButtonDown();
				super.clicked(event, x, y);
			}
		});
		// raise
		btnRaise.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The label text is the only marker of all-in mode. allIn and the all-in branches
				// of allUp write that text, so a raise whose label matches it sends code 23
				// instead of code 6 with the slider amount.
				if(btnRaise.getLabel().getText().toString().equals(Constent.__("allin"))){
					screen.emit("[23,\""+screen.oneRoomData.getZuoziNum()+"\"]");
				}else{
					screen.emit("[6,"+getVal()+",\""+screen.oneRoomData.getZuoziNum()+"\"]");
				}
				allButtonDown();
				super.clicked(event, x, y);
			}
		});
		// call
		btnCall.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				screen.emit("[34,\""+screen.oneRoomData.getZuoziNum()+"\"]");
				allButtonDown();
				super.clicked(event, x, y);
			}
		});
		// qi
		btnQi.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				screen.emit("[7,\""+screen.oneRoomData.getZuoziNum()+"\"]");
				allButtonDown();
				super.clicked(event, x, y);
			}
		});
		// back
		btnBack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				screen.emit("[41,\""+screen.oneRoomData.getZuoziNum()+"\"]");
				allButtonDown();
				super.clicked(event, x, y);
			}
		});

		// 加号
		btnAdd.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The step is the 10 set in setRange. change then refreshes both labels and
				// switches to all in once the truncated value reaches the maximum.
				slider.setValue(slider.getValue() + slider.getStepSize());
				change();
				super.clicked(event, x, y);
			}
		});
		// btnMin
		btnMin.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				slider.setValue(slider.getValue() - slider.getStepSize());
				change();
				super.clicked(event, x, y);
			}
		});
		// slider
		slider.addListener(new ClickListener() {
			// Through this listener the labels are refreshed only on drag events.
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				change();
				super.touchDragged(event, x, y, pointer);
			}
		});
		// btn2b
		btn2b.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				twoBigBliends();
				super.clicked(event, x, y);
			}
		});
		// btn3b
		btn3b.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				threeBigBliends();
				super.clicked(event, x, y);
			}
		});
		// btn12d
		btn12d.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				halfAnte();
				super.clicked(event, x, y);
			}
		});
		// btn1d
		btn1d.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ante();
				super.clicked(event, x, y);
			}
		});
		// all in
		btnAllin0.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				allInBet();
				super.clicked(event, x, y);
			}
		});
		// The four all-in buttons act alike. reloadCheck decides which of them, if any, is
		// visible.
		btnAllin1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				allInBet();
				super.clicked(event, x, y);
			}
		});
		btnAllin2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				allInBet();
				super.clicked(event, x, y);
			}
		});
		btnAllin3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				allInBet();
				super.clicked(event, x, y);
			}
		});
		// Runs at construction, so the bar starts hidden until showButton or allDown reveals parts
		// of it.
		btnBack.setVisible(false);
		allButtonDown();
	}

	/**
	 * allIn
	 */
	private void allIn() {
		setText(Constent.__("allin"));
		changedJiaZhu(Constent.__("allin"));
	}
	
	final void allInBet(){
		// The slider is pinned to its maximum so that getVal matches the all-in amount shown on
		// the labels.
		slider.setValue(slider.getMaxValue());
		allIn();
	}

	/**
	 * 底池
	 */
	final void ante() {
		// When the pot is at or below the minimum raise, the preset jumps straight to all in.
		// Example: with a minimum of 300 and a pot of 250 this gives all in, while a pot of 800
		// sets the slider to 800 and the label to raise-to 800.
		if (screen.oneRoomData.getAllBet() <= slider.getMinValue()) {
			slider.setValue(slider.getMaxValue());
			allIn();
		} else {
			slider.setValue(screen.oneRoomData.getAllBet());
			jiazhu();
		}
	}
	/**
	 * 隐藏按钮
	 * @param actor 要隐藏的按钮
	 * @param fasle
	 */
	private void buttonDOWN(Actor actor, boolean fasle) {
		actor.setVisible(false);
	}

	/**
	 * A control is revealed only when the player may act, the game has started, and the player's
	 * own seat is set (not -1) and isJion is true. Otherwise the call leaves visibility unchanged.
	 */
	private void buttonUP(Actor actor,boolean f) {
		if (canUp) {
			if(screen.oneRoomData.isGameStart()){
				if(screen.oneRoomData.getMyself().getTrueSeat()!=-1&&screen.oneRoomData.getMyself().isJion()){
					haveUp = true;
					actor.setVisible(true);
				}
			}
		}
	}
	/**
	 * 加注变化
	 */
	final void change() {
		//更改slider下面的输入框内容
		if((int)slider.getValue()==(int)slider.getMaxValue()){
			// Both values are truncated to int before comparing, so a fractional value just below
			// the maximum still counts as a normal raise.
			allIn();
		}else{
			
			jiazhu();
			}
	}
	/**
	 * 加注改变，设置加注上方text
	 * 
	 * @param str
	 */
	private void changedJiaZhu(String str) {
		setRaiseText(str);
		//如果轮到我操作
		if (canUp && !btnBack.isVisible()) {
			if(screen.oneRoomData.isSelf()){
			}
		}
	}

	private void genzhuDOWN() {
		buttonDOWN(btnCall, false);
	}

	private void genzhuUp() {
		buttonUP(btnCall,false);
	}
	/**
	 * 半底池
	 */
	final void halfAnte() {
		// Half the pot, with the same fallback to all in as ante when that half is at or below the
		// minimum raise.
		if (screen.oneRoomData.getAllBet() / 2 <= slider.getMinValue()) {
			slider.setValue(slider.getMaxValue());
			allIn();
		} else {
			slider.setValue(screen.oneRoomData.getAllBet() / 2);
			jiazhu();
		}
	}
	/**
	 * 初始化所有button
	 */
	private void init() {

		// The string keys must match actor names in the layout. Each result is assigned straight
		// to its typed field.
		controlGroup = editor.findActor("grp_con");
		btnSee = editor.findActor("btn_see");
		btnRaise = editor.findActor("btn_raise");
		btnCall = editor.findActor("btn_call");
		btnQi = editor.findActor("btn_qi");
		btnBack = editor.findActor("btn_back");

		CbQorS = editor.findActor("cb_qors");
		CbAutobet = editor.findActor("cb_autobet");
		autobet = editor.findActor("txt_autobet");
		qors = editor.findActor("txt_qors");
		raiseGroup = editor.findActor("grp_raise");
		btnAdd = editor.findActor("btn_jia");
		btnMin = editor.findActor("btn_jian");
		slider = editor.findActor("sli_raise");

		tfNow = editor.findActor("txt_now");

		btn2b = editor.findActor("btn_2b");
		btn3b = editor.findActor("btn_3b");
		btn12d = editor.findActor("btn_1/2d");
		btn1d = editor.findActor("btn_1d");
		
		btnAllin0=editor.findActor("btn_allin0");
		btnAllin1=editor.findActor("btn_allin1");
		btnAllin2=editor.findActor("btn_allin2");
		btnAllin3=editor.findActor("btn_allin3");
	}

	/**
	 * 加注
	 */
	private void jiazhu() {
		// The text below the slider gets a "$" prefix, while the raise button gets the localized
		// raise-to prefix with the same shortened amount.
		setText("$"+Util.shortNum((int)slider.getValue(), true));
		changedJiaZhu(Constent.__("raiseto")+Util.shortNum((long)slider.getValue(), true));
	}
	/**
	 * 加注按钮设为不可见
	 */
	private void jiazhuDOWN() {
		btnRaise.setVisible(false);
	}
	/**
	 * 加注up
	 */
	private void jiazhuUp() {
		if (canUp) {
			if (!btnBack.isVisible()) {
				if(screen.oneRoomData.isSelf()){
				}
			}
		}
		buttonUP(btnRaise,false);
	}
	
	private void kanpaiUP() {
		buttonUP(btnSee,false);
	}

	private void kanpanDOWN() {
		btnSee.setVisible(false);
	}

	private void qipaiUP() {
		buttonUP(btnQi,false);
	}

	private void qipanDOWN() {
		btnQi.setVisible(false);
	}

	/**
	 * 设置加注按钮text
	 */
	private void refJiaZhu() {
		setRaiseText(Constent.__("raise"));
	}

	private void reloadCheck() {

		// Picks which all-in button to show from the stack and the pot. Example: with a big blind
		// of 100 and a maximum of 250, twice the blind (200) is below 250 but three times (300) is
		// not, so showCheck(4) shows btnAllin2.
		if (screen.oneRoomData.getBigBlinds() * 2 >= slider.getMaxValue()) {
			showCheck(5);
		} else if (screen.oneRoomData.getBigBlinds() * 3 >= slider.getMaxValue()) {
			showCheck(4);
		} else if (screen.oneRoomData.getAllBet() / 2 <= slider
				.getMinValue()) {
			showCheck(2);
		} else if (screen.oneRoomData.getAllBet() <= slider
				.getMinValue()) {
			showCheck(3);
		} else {
			showCheck(1);
		}
	}

	/**
	 * The history panel takes the raise group's place when the raise group is hidden; allUp hides
	 * it again.
	 */
	private void removeRaiseGroup() {
		raiseGroup.setVisible(false);
		if (screen.history != null) {
			screen.history.getGroup().setVisible(true);
		}
	}

	/**
	 * 当轮到玩家操作时，设置加注范围和当前值,
	 * 
	 * @param min
	 * @param max
	 */
	private void setRange(int min, int max) {
		System.out.println("min:" + min + "max:" + max);

		// When the minimum raise reaches or exceeds the stack, the range collapses to one value
		// and everything is set to all in. Example: a previous bet of 200 plus a blind of 100
		// gives a minimum of 300, so a stack of 250 goes here.
		if (min >= max) {
			slider.setRange(min, min);
			slider.setValue(slider.getMaxValue());
			this.setText(Constent.__("allin"));
			showCheck(5);
			allIn();
			changedJiaZhu(Constent.__("allin"));
		} else {
			slider.setRange(min, max);
			// Otherwise the slider starts at the minimum raise, moves in steps of 10, and
			// reloadCheck picks the all-in button that matches this range.
			slider.setStepSize(10);
			slider.setValue(slider.getMinValue());
			changedJiaZhu(Constent.__("raiseto")+Util.shortNum((long)slider.getValue(), true));
			this.setText("$"+Util.shortNum((long)slider.getValue(), true));
			reloadCheck();
			change();
		}
	}

	/**
	 * 设置slider下方显示的text
	 * 
	 */
	private void setText(final String str) {
		tfNow.setText(str);
	}

	/**
	 * 根据type显示对应的all in按钮，1为全部隐藏
	 */
	private void showCheck(int type) {
		// At most one all-in button is visible after this call. Types outside 1 to 5 leave
		// visibility unchanged.
		switch (type) {
		case 1:
			btnAllin0.setVisible(false);
			btnAllin1.setVisible(false);
			btnAllin2.setVisible(false);
			btnAllin3.setVisible(false);
			break;
		case 2:
			btnAllin0.setVisible(true);
			btnAllin1.setVisible(false);
			btnAllin2.setVisible(false);
			btnAllin3.setVisible(false);
			break;
		case 3:
			btnAllin0.setVisible(false);
			btnAllin1.setVisible(true);
			btnAllin2.setVisible(false);
			btnAllin3.setVisible(false);
			break;
		case 4:
			btnAllin0.setVisible(false);
			btnAllin1.setVisible(false);
			btnAllin2.setVisible(true);
			btnAllin3.setVisible(false);
			break;
		case 5:
			btnAllin0.setVisible(false);
			btnAllin1.setVisible(false);
			btnAllin2.setVisible(false);
			btnAllin3.setVisible(true);
			break;

		default:
			break;
		}
	}

	/**
	 * 3个大盲注
	 */
	final void threeBigBliends() {
		// If three big blinds would reach the stack, the preset becomes all in. Example: a blind
		// of 100 and a maximum of 250 give 300 ≥ 250, so all in.
		if (slider.getMaxValue() <= screen.oneRoomData.getBigBlinds() * 3) {
			slider.setValue(slider.getMaxValue());
			allIn();
		} else {
			slider.setValue(screen.oneRoomData.getBigBlinds() * 3);
			jiazhu();
		}

	}

	/**
	 * 2个大盲注
	 */
	final void twoBigBliends() {
		if (slider.getMaxValue() <= screen.oneRoomData.getBigBlinds() * 2) {
			slider.setValue(slider.getMaxValue());
			allIn();
		} else {
			slider.setValue(screen.oneRoomData.getBigBlinds() * 2);
			jiazhu();
		}
	}
	/**
	 * 自动跟注和自动弃牌选项按钮不可见
	 */
	private void zidongDOWN() {
		CbAutobet.setVisible(false);
		CbQorS.setVisible(false);

	}

	/**
	 * Same effect as zidongDOWN; allUp calls this one at its end.
	 */
	private void zidongDown() {
		CbAutobet.setVisible(false);
		CbQorS.setVisible(false);
	}
    /**
     * 自动跟注和自动弃牌选项按钮可见
     */
	private void zidongUP() {
		// Both checkboxes pass through buttonUP, so they stay hidden while the player is sitting
		// out or not in the game.
		buttonUP(CbAutobet,false);
		buttonUP(CbQorS,false);

	}

	/**
	 * 所有按钮都不可见
	 */
	public void allButtonDown() {
		// Called after every sent action, at construction, and when an auto action fires in allUp.
		genzhuDOWN();

		jiazhuDOWN();

		qipanDOWN();

		kanpanDOWN();
		zidongDOWN();
		removeRaiseGroup();
	}
	
	/**
	 * Hides the action buttons but offers the auto-call and auto-fold boxes instead. huilai uses
	 * this when it is not the player's turn.
	 */
	public void allDown() {
		genzhuDOWN();

		jiazhuDOWN();

		qipanDOWN();

		kanpanDOWN();
		removeRaiseGroup();
		zidongUP();
	}

	/**
	 * 设置所有按钮可以显示 并设置每个按钮的范围和input框
	 */
	public void allUp(Shangjia shangjia) {

		// Raise group visibility depends on canUp, but the range and labels below are set either
		// way.
		if (canUp) {
			System.out.println("显示加注group");
			raiseGroup.setVisible(true);
			haveUp = true;
		}

		if(shangjia!=null){
			System.out.println("上家score:"+shangjia.getScore());
			// With a previous bettor the minimum is their score plus one big blind; without one it
			// is one big blind. The maximum is the player's current stack.
			setRange(shangjia.getScore() + screen.oneRoomData.getBigBlinds(),
					screen.oneRoomData.getMyself().getNowScore());
		}else{
			setRange(screen.oneRoomData.getBigBlinds(),
					screen.oneRoomData.getMyself().getNowScore());
		}

		if (screen.history != null) {
			screen.history.getGroup().setVisible(false);
		}
		if (boolcevery) {// 是否显示跟注按钮
			System.out.println("显示跟注按钮");
			genzhuUp();
			// Auto actions fire here, before the boxes are cleared by autoButtonInti at the end of
			// this method; with both boxes ticked only the call is sent.
			if (CbAutobet.isChecked()) {

				screen.emit("[34,\""+screen.oneRoomData.getZuoziNum()+"\"]");
			} else if (CbQorS.isChecked()) {
				screen.emit("[7,\""+screen.oneRoomData.getZuoziNum()+"\"]");
			}

		}

		// A ticked check-or-fold box sends check when check is offered, and fold when call is
		// offered instead.
		if (boolcheck) {
			System.out.println("显示看牌按钮");
			kanpaiUP();
			if (CbQorS.isChecked()) {
				screen.emit("[8,\""+screen.oneRoomData.getZuoziNum()+"\"]");
			}
	}

		if (boolchipsAdd) {
			System.out.println("显示加注按钮");
			jiazhuUp();
			refJiaZhu();
			if(shangjia!=null){
			// The raise label shows all in when the stack cannot cover the minimum raise. Example:
			// a previous bet of 200, a blind of 100 and a stack of 300 give 300 ≤ 300, so all in.
			if (screen.oneRoomData.getMyself().getNowScore() <= (shangjia
					.getScore() + screen.oneRoomData.getBigBlinds())) {

				setRaiseText(Constent.__("allin"));
			} else {
				setRaiseText(Constent.__("raiseto")+Util.shortNum(shangjia.getScore() + screen.oneRoomData.getBigBlinds(), true));
			}
			}else{
				if (screen.oneRoomData.getMyself().getNowScore() <= (screen.oneRoomData.getBigBlinds())) {
					setRaiseText(Constent.__("allin"));
				}else {
					setRaiseText(Constent.__("raiseto")+Util.shortNum(screen.oneRoomData.getBigBlinds(), true));
				}
			}
		}

		if (booldiscard) {
			System.out.println("显示弃牌按钮");
			qipaiUP();
		}
		// An auto action sent above hides the controls, as a tapped action does.
		if (CbQorS.isChecked() || boolcevery && CbAutobet.isChecked()) {
			allButtonDown();
		}
		// Unticking and hiding the boxes makes each auto choice apply to only one turn.
		autoButtonInti();
		zidongDown();
	}

	/**
	 * 自动跟注和弃牌的选项设为不选择
	 */
	public void autoButtonInti() {
		CbAutobet.setChecked(false);
		CbQorS.setChecked(false);
	}

	public void changedGenZhu(String str) {
		btnCall.getLabel().setText(str);
	}

	/**
	 * 获得加注slider的值
	 * 
	 * @return 加注框中的金额
	 */
	public int getVal() {
		// Truncates the slider value; this is the amount sent with the raise message.
		return (int) slider.getValue();
	}

	/**
	 * 回到座位后显示button
	 */
	public void huilai() {
		// After returning to the seat, the player's own turn gets the full bar; otherwise only the
		// auto boxes are offered.
		btnBack.setVisible(false);//回到座位按钮还原为不可见
		canUp = true;//可以点击操作按钮
		if(screen.oneRoomData.isSelf()){
			showButton();
		}else{
			allDown();
		}
	}

	/**
	 * 留座：显示回到座位按钮，隐藏所有操作按钮
	 */
	public void liuZuo() {
		btnBack.setVisible(true);
		// With canUp false, every later buttonUP or allUp reveal is suppressed until huilai.
		canUp = false;
		CbAutobet.setVisible(false);
		CbQorS.setVisible(false);
		btnQi.setVisible(false);
		btnRaise.setVisible(false);
		btnCall.setVisible(false);
		btnSee.setVisible(false);
		raiseGroup.setVisible(false);
	}

	/**
	 * 改变加注按钮的text
	 * 
	 * @param str
	 */
	public void setRaiseText(final String str) {
		btnRaise.getLabel().setText(str);
	}

	/**
	 * 显示轮到我操作的按钮
	 */
	public void showButton() {
		
		System.out.println("显示按钮");
		boolcevery = true;
		boolcheck = true;
		boolchipsAdd = true;
		booldiscard = true;

		
		// Call and fold are offered when the previous bettor's score exceeds the player's
		// benScore, or when the player is the small blind. Example: 200 against 100 offers call,
		// while equal scores offer check.
		if (screen.oneRoomData.getShangjia() != null && screen.oneRoomData.getShangjia().getScore() > screen.oneRoomData.getMyself().getBenScore()
				||screen.oneRoomData.getMyself().isSmallBlinds()) {//如果有上家并且上家压你注或者你是小盲注，显示跟注和弃牌按钮
			boolcheck = false;
			boolcevery = true;	
		}else{
			boolcevery = false;
			boolcheck = true;
		}

		if(screen.oneRoomData.getShangjia()!=null){
			// The call button shows the previous bettor's full score, not the difference still
			// owed.
			changedGenZhu(Constent.__("callto")+Util.shortNum(screen.oneRoomData.getShangjia().getScore(), true));
		}
		allUp(screen.oneRoomData.getShangjia());
	}

	/**
	 * 加注可见
	 */
	public void showRaise() {
		btnRaise.setVisible(true);
	}
}
