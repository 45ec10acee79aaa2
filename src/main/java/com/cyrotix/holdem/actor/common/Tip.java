/*
 * Builds a prompt dialog from a CocoStudio layout, with a text label and close, cancel and confirm
 * buttons. The constructor wires every button to detach the prompt and blank the label. showTip
 * then replaces the confirm and cancel listeners with ones that also run the caller's TipEvent.
 * showTip accepts new text only while the label is blank or holds one fixed text. A blank label
 * therefore marks that no prompt is pending, and every closing path has to clear it.
 */
package com.cyrotix.holdem.actor.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.model.TipEvent;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;

public class Tip  extends Group{
	Group tipGroup;																								//根组
	/**
	 * Field initializers run before the constructor body, so the layout is already parsed when the
	 * constructor calls createGroup and findActor.
	 */
	CocoStudioUIEditor tipEditor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/tips/Tip.json"), null, null, null, null, true);//编辑器
	Label tipLab;																								//内容
	ImageButton btn_close;																						//关闭按钮
	ImageButton btn_quxiao;																						//取消按钮
	ImageButton btn_queding;																					//确定按钮
	float defaultX;																								//默认x坐标
	
	public Tip(){
		addActor(tipEditor.createGroup());
		//获取内容标签,提示内容自动换行
		tipLab = tipEditor.findActor("txt_tip");
		tipLab.setWrap(true);
		tipLab.setText("");
		//获取三个按钮
		btn_close = tipEditor.findActor("btn_close");
		btn_quxiao = tipEditor.findActor("btn_quxiao");
		btn_queding = tipEditor.findActor("btn_queding");
		//获取确定键的默认x坐标
		defaultX = btn_queding.getX();
		
		//添加三个按钮的监听器
		btn_close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				//移除tip,清空字体
				remove();
				// The label has to be cleared on close, because showTip refuses new text while the
				// label holds anything other than the fixed text it checks for.
				tipLab.setText("");
				super.clicked(event, x, y);
			}});
		
		btn_quxiao.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				//移除tip,清空字体
				remove();
				tipLab.setText("");
				super.clicked(event, x, y);
			}});
		
		btn_queding.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				//移除tip,清空字体
				remove();
				tipLab.setText("");
				super.clicked(event, x, y);
			}});
	}
	
	public void show(){
		Constent.showGroup((Group) tipEditor.findActor("grp_tip"));
	}
	
	public void showTip(final String text,final TipEvent quedingEvent,final TipEvent quxiaoEvent,boolean quxiao,boolean isclose){
		// show() runs even when the check below rejects the request, so a rejected call still
		// shows the group but leaves the old text and listeners in place.
		show();
		//只有当之前的内容已清空或者当前为退出提示时才能再添加
		if(tipLab.getText().toString().equals("\u786e\u5b9a\u8981\u9000\u51fa\u6e38\u620f\u5417?") || tipLab.getText().toString().equals("")){
			// The text is set later on the render thread through postRunnable. The button
			// visibility and position below change at once.
			Gdx.app.postRunnable(new Runnable(){
				@Override
				public void run() {
					//设置内容
					tipLab.setText(text);
				}});
			//设置取消键和关闭键的显示状态
			btn_quxiao.setVisible(quxiao);
			btn_close.setVisible(isclose);
			//根据取消键的显示状态来调节确定按钮的位置
			btn_queding.setX(quxiao ? defaultX : (Constent.WIDTH/2)-btn_queding.getWidth()/2.0f);
			//开启有效点击且绑定有效确定事件
			// Clearing removes the listener of an earlier prompt, so the new listener must itself
			// remove the tip and clear the label; a null event only closes the tip.
			btn_queding.clearListeners();
			btn_queding.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					//关闭tip,清空文字,执行逻辑
					remove();
					tipLab.setText("");
					if(quedingEvent!=null)
						quedingEvent.queding();
					super.clicked(event, x, y);
				}});
			//开启有效点击且绑定有效取消事件
			btn_quxiao.clearListeners();
			btn_quxiao.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					//关闭tip,清空文字,执行逻辑
					remove();
					tipLab.setText("");
					if(quxiaoEvent!=null)
						quxiaoEvent.queding();
					super.clicked(event, x, y);
				}});
		}
	}
}
