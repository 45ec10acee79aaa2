/*
 * Builds one 1165x140 task row for a task window. The constructor lays out every actor once inside
 * a Group that callers get from getGroup: a type icon, title, detail, reward, a progress section
 * (grp_jinxin) with bar and count label, a claim button and a finished image. init then fills the
 * row from a task JSON object and whether its reward was already claimed. setPro and setComplete
 * later update the same actors, and setPro divides by the repeat count that init stores, so init
 * must run first.
 */
package com.cyrotix.holdem.actor.comwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import org.json.JSONException;
import org.json.JSONObject;

class oneItem {
	private myTaskPro pro;
	private Group grp_jinxin;
	private Image img_wangcheng;
	private ImageButton btn_lingjiang;
	private Label txt_jindushuzi;
	private Label txt_award;
	private int repeattime;
	public int getRepeattime() {
		return repeattime;
	}
	public void setRepeattime(int repeattime) {
		this.repeattime = repeattime;
	}
	private Group group;
	/**
	 * All four icons share one position and start hidden; init shows the one indexed by the JSON
	 * "type", so that value must be 0 to 3 or the array access throws.
	 */
	private Image[] icons=new Image[4];//**4种图标
	private String[] iconNames={"renwucaifu","renwuchangci","renwudengji","renwusaishi"};
	private Label txt_title;
	private Label txt_name;
	public oneItem(GameTask ta) {
		group=new Group();
		group.setSize(1165, 140);
		
		Image flg=new Image(GameTask.atlas.findRegion("renwufengexian"));
		group.addActor(flg);
		
		for(int i=0;i<icons.length;i++){
			icons[i]=new Image(GameTask.atlas.findRegion(iconNames[i]));
			icons[i].setPosition(28, 32);
			icons[i].setVisible(false);
			group.addActor(icons[i]);
		}
		
		Label.LabelStyle ls1=new Label.LabelStyle(GameTask.titleFont,Color.YELLOW);
		txt_title=new Label("",ls1);
		txt_title.setPosition(202, 80);
		txt_title.setAlignment(Align.left);
		group.addActor(txt_title);
		
		Label.LabelStyle ls2=new Label.LabelStyle(GameTask.jinduFont,new Color(0.5882353f, 0.5882353f, 0.5882353f, 1f));
		txt_name=new Label("",ls2);
		txt_name.setPosition(203, 40);
		txt_name.setAlignment(Align.left);
		group.addActor(txt_name);
		
		Image chouma=new Image(GameTask.atlas.findRegion("renwuchouma"));
		chouma.setPosition(583, 46);
		group.addActor(chouma);
		
		Label.LabelStyle ls3=new Label.LabelStyle(GameTask.awaradFont,Color.YELLOW);
		txt_award=new Label("",ls3);
		txt_award.setPosition(637, 65);
		txt_award.setAlignment(Align.left);
		group.addActor(txt_award);
		
		
		//进度条部分
		grp_jinxin=new Group();
		grp_jinxin.setSize(300, 140);
		grp_jinxin.setPosition(865, 0);
		group.addActor(grp_jinxin);
		
		Image jinduBeijing=new Image(GameTask.atlas.findRegion("renwujindubeijing"));
		jinduBeijing.setPosition(2, 71);
		grp_jinxin.addActor(jinduBeijing);
		
		// 232 is the full bar width, the same constant used by init, setPro and setComplete; the
		// bar starts empty.
		pro=new myTaskPro(new Image(GameTask.atlas.findRegion("renwujindu")),232);
		pro.setWidth(0);
		pro.setPosition(3, 71);
		grp_jinxin.addActor(pro);
		
		Label.LabelStyle ls4=new Label.LabelStyle(GameTask.jinduFont,Color.YELLOW);
		txt_jindushuzi=new Label("当前进度:",ls4);
		txt_jindushuzi.setPosition(3, 30);
		txt_jindushuzi.setAlignment(Align.left);
		grp_jinxin.addActor(txt_jindushuzi);
		
		btn_lingjiang=new ImageButton(new TextureRegionDrawable(GameTask.atlas.findRegion("lingqujiangli1")), 
                new TextureRegionDrawable(GameTask.atlas.findRegion("lingqujiangli2")));
		btn_lingjiang.setPosition(863, 22);
		group.addActor(btn_lingjiang);
		img_wangcheng=new Image(GameTask.atlas.findRegion("renwuyiwancheng"));
		img_wangcheng.setPosition(879, 42);
		group.addActor(img_wangcheng);
	}
	public ImageButton getBtn_lingjiang() {
		return btn_lingjiang;
	}
	public Group getGroup() {
		return group;
	}
	
	public void init(JSONObject json,boolean isGet){
		try {
			String id=json.optString("id");
		int repeatTime=json.optInt("repeatTime");
		int time=json.optInt("time");
		
		group.setName(id);
		setRepeattime(repeatTime);
		boolean isFinish=false;
		// Progress past the goal is clamped and written back into the caller's JSON object, and
		// this is the only way the task counts as finished: time 7 with repeatTime 5 shows 5/5 and
		// a full bar.
		if(time>=repeatTime){
			json.put("time", repeatTime);
			time=repeatTime;
			isFinish=true;
		}
		System.out.println("detail:"+json.optString("detail"));
		icons[json.optInt("type")].setVisible(true);
		txt_title.setText(json.optString("title"));
		txt_name.setText(json.optString("detail"));
		txt_award.setText(json.optString("reward"));
		txt_jindushuzi.setText("当前进度:  "+time+"/"+repeatTime);
		grp_jinxin.setVisible(!isGet);
		// A claimed task shows a full bar; otherwise the width is the completed fraction, e.g. 3
		// of 5 gives 232*0.6 = 139.2.
		pro.setWidth(isGet?232:232*((float)time/repeatTime));
		// The claim button appears only for a finished task whose reward is not yet claimed.
		btn_lingjiang.setVisible(!isGet&&isFinish);//如果任务是完成状态，则为true
		img_wangcheng.setVisible(isGet);//如果任务是已经领取了的，则为true
		
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Switches the row to its claimed look: hides the count text, fills the bar and replaces the
	 * claim button with the finished image.
	 */
	public void setComplete(){
		txt_jindushuzi.setVisible(false);
		pro.setWidth(232);
		btn_lingjiang.setVisible(false);
		img_wangcheng.setVisible(true);
	}
	
	public void setGanGet(){
		btn_lingjiang.setVisible(true); //如果任务是完成状态,
	}
	
	/**
	 * Clamps new progress to the stored repeat count and reveals the claim button once it is
	 * reached; with repeat count 10, setPro(12) shows 10/10 and a 232-wide bar.
	 */
	public void setPro(int i){
		if(i>=getRepeattime()){
			i=getRepeattime();
			setGanGet();
		}
		pro.setWidth((float)i/getRepeattime()*232);//232是总的进度条的长度
		txt_jindushuzi.setText("当前进度:  "+i+"/"+getRepeattime());
	}
}
