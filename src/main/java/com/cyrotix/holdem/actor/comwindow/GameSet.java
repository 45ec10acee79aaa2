/*
 * Builds the in-game settings window from a CocoStudio layout and keeps its widgets in step with
 * the shared Setting fields. The constructor finds the widgets, wires their listeners, then loads
 * the current settings into them. Each sound, music or vibration change writes to Setting and
 * flushes settingsPre at once, so changes are saved without a separate save step. Sound changes
 * are also applied to the current track in Constent.bgmusics. A checked sound or music box means
 * muted, and each slider holds its volume times 100, so a volume of 0.3 shows as 30.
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
import com.cyrotix.holdem.constent.Setting;
import com.cyrotix.holdem.screen.StartScreen;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MySlider;

public class GameSet extends Group implements Disposable {
	
	CocoStudioUIEditor editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/gameset/GameSet.json"),null,null,null,null,true);
	ImageButton btn_close,btn_musicjian,btn_musicjia,btn_soundjian,btn_soundjia;
	Label txt_shock,txt_sound,txt_music;
	MySlider sli_sound,sli_music;
	CheckBox cb_sound,cb_music,cb_shock;
	Image check;
	Image[] styles;
	
	/**
	 * init must run first because addListener attaches to the fields it fills. initSet runs last,
	 * and setChecked fires a ChangeEvent rather than a click, so loading the saved state does not
	 * run the click listeners.
	 */
	public GameSet(){
		// 添加主界面背景
		this.addActor(editor.createGroup());
		
		init();
		addListener();
		initSet();
	}
	
	private void addListener() {
		// 关闭按钮
		btn_close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// remove() only detaches the window from its parent; the editor's resources stay
				// loaded until dispose is called.
				remove();
				super.clicked(event, x, y);
			}
		});
		// 声音条
		sli_sound.addListener(new ClickListener(){
			@Override
			public void touchDragged(InputEvent event, float x, float y,int pointer) {
				// true打开声音 false 关闭声音
				Setting.soundEnabled = !(sli_sound.getValue()==0);
				cb_sound.setChecked(sli_sound.getValue()==0);
				Setting.soundVolume = sli_sound.getValue()/100;
				Constent.bgmusics[Setting.bgmusicstyle].setVolume(Setting.soundVolume);
				Setting.settingsPre.putFloat("soundVolume",Setting.soundVolume);
				Setting.settingsPre.flush();
				super.touchDragged(event, x, y, pointer);
			}
		});
		// 音乐条
		sli_music.addListener(new ClickListener(){
			@Override
			public void touchDragged(InputEvent event, float x, float y,int pointer) {
				// true打开声音 false 关闭声音
				Setting.musicEnabled = !(sli_music.getValue()==0);
				cb_music.setChecked(sli_music.getValue()==0);
				Setting.musicVolume = sli_music.getValue()/100;
				Setting.settingsPre.putFloat("musicVolume",Setting.musicVolume);
				Setting.settingsPre.flush();
				super.touchDragged(event, x, y, pointer);
			}
		});
		// 静音CheckBox
		cb_sound.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The box's own listener has already toggled it when this runs, so checked here
				// means the user just muted. Unmuting restores a fixed 50 (volume 0.5), not the
				// earlier level.
				if(cb_sound.isChecked()){
					// 设置slider
					sli_sound.setValue(0);
					Setting.soundVolume = 0;
					// 设置当前音乐的声音
					Constent.bgmusics[Setting.bgmusicstyle].setVolume(Setting.soundVolume);
					Setting.settingsPre.putFloat("soundVolume",Setting.soundVolume);
					Setting.settingsPre.flush();
				}else{
					sli_sound.setValue(50);
					Setting.soundVolume = 0.5f;
					Constent.bgmusics[Setting.bgmusicstyle].setVolume(Setting.soundVolume);
					Setting.settingsPre.putFloat("soundVolume",Setting.soundVolume);
					Setting.settingsPre.flush();
				}
				Setting.soundEnabled = !cb_sound.isChecked();
				Setting.settingsPre.putBoolean("soundEnabled",Setting.soundEnabled);
				Setting.settingsPre.flush();
				super.clicked(event, x, y);
			}
		});
		// 静音CheckBox
		cb_music.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(cb_music.isChecked()){
					// 设置slider
					sli_music.setValue(0);
					Setting.musicVolume = 0;
					Setting.settingsPre.putFloat("musicVolume",Setting.musicVolume);
					Setting.settingsPre.flush();
				}else{
					sli_music.setValue(50);
					Setting.musicVolume = 0.5f;
					Setting.settingsPre.putFloat("musicVolume",Setting.musicVolume);
					Setting.settingsPre.flush();
				}
				Setting.musicEnabled = !cb_music.isChecked();
				Setting.settingsPre.putBoolean("musicEnabled",Setting.musicEnabled);
				Setting.settingsPre.flush();
				super.clicked(event, x, y);
			}
		});
		// 减少音量
		btn_soundjian.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Steps down by 0.1 and clamps at 0: from 0.35 the volume becomes 0.25 and the
				// slider 25, while from 0.05 the else branch sets exactly 0.
				if(Setting.soundVolume>=0.1f){
					Setting.soundVolume -= 0.1f;
					sli_sound.setValue(Setting.soundVolume*100);
					Constent.bgmusics[Setting.bgmusicstyle].setVolume(Setting.soundVolume);
				}else{
					Setting.soundVolume = 0;
					sli_sound.setValue(0);
					Constent.bgmusics[Setting.bgmusicstyle].setVolume(0);
				}
				Setting.settingsPre.putFloat("soundVolume", Setting.soundVolume);
				Setting.settingsPre.flush();
				// soundEnabled and the mute box are set from the slider afterward, so reaching 0
				// through the buttons ticks the box just as dragging does.
				Setting.soundEnabled = sli_sound.getValue() != 0;
				cb_sound.setChecked(sli_sound.getValue() == 0);
				super.clicked(event, x, y);
			}
		});
		// 增加音量
		btn_soundjia.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Steps up by 0.1 and clamps at 1: 0.85 becomes 0.95, while 0.95 fails the test
				// and is set to exactly 1.
				if(Setting.soundVolume<=0.9f){
					Setting.soundVolume += 0.1f;
					sli_sound.setValue((Setting.soundVolume)*100);
					Constent.bgmusics[Setting.bgmusicstyle].setVolume(Setting.soundVolume);
				}else{
					Setting.soundVolume = 1;
					sli_sound.setValue(100);
					Constent.bgmusics[Setting.bgmusicstyle].setVolume(1);
				}
				Setting.settingsPre.putFloat("soundVolume", Setting.soundVolume);
				Setting.settingsPre.flush();
				Setting.soundEnabled = sli_sound.getValue() != 0;
				cb_sound.setChecked(sli_sound.getValue() == 0);
				super.clicked(event, x, y);
			}
		});
		// 减少音量
		btn_musicjian.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Uses the same stepping and clamping as the sound buttons, but no music object is
				// touched here; only musicVolume and its slider change.
				if(Setting.musicVolume>=0.1f){
					Setting.musicVolume -= 0.1f;
					sli_music.setValue(Setting.musicVolume*100);
				}else{
					Setting.musicVolume = 0;
					sli_music.setValue(0);
				}
				Setting.settingsPre.putFloat("musicVolume", Setting.musicVolume);
				Setting.settingsPre.flush();
				Setting.musicEnabled = sli_music.getValue() != 0;
				cb_music.setChecked(sli_music.getValue() == 0);
				super.clicked(event, x, y);
			}
		});
		// 增加音量
		btn_musicjia.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(Setting.musicVolume<=0.9f){
					Setting.musicVolume += 0.1f;
					sli_music.setValue((Setting.musicVolume)*100);
				}else{
					Setting.musicVolume = 1;
					sli_music.setValue(100);
				}
				Setting.settingsPre.putFloat("musicVolume", Setting.musicVolume);
				Setting.settingsPre.flush();
				Setting.musicEnabled = sli_music.getValue() != 0;
				cb_music.setChecked(sli_music.getValue() == 0);
				super.clicked(event, x, y);
			}
		});
		// 震动CheckBox
		cb_shock.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The vibration box is inverted like the mute boxes: checked means vibration is
				// off.
				Setting.vibrateEnabled = !cb_shock.isChecked();
				Setting.settingsPre.putBoolean("vibrateEnabled",Setting.vibrateEnabled);
				Setting.settingsPre.flush();
				super.clicked(event, x, y);
			}
		});
	}

	/**
	 * Marks the settings tab button as selected and fetches each widget by its layout name. Both
	 * sliders get a step of 1 and use the img_pro drawable as the filled part before the knob.
	 */
	private void init(){
		((ImageButton)editor.findActor("btn_gameset")).setChecked(true);
		txt_sound = editor.findActor("txt_sound");
		txt_music = editor.findActor("txt_music");
		txt_shock = editor.findActor("txt_shock");
		btn_close = editor.findActor("btn_close");
		btn_soundjian = editor.findActor("btn_soundjian");
		btn_soundjia = editor.findActor("btn_soundjia");
		btn_musicjia = editor.findActor("btn_musicjia");
		btn_musicjian = editor.findActor("btn_musicjian");
		cb_sound = editor.findActor("cb_sound");
		cb_music = editor.findActor("cb_music");
		cb_shock = editor.findActor("cb_shock");
		sli_sound = editor.findActor("sli_sound");
		sli_music = editor.findActor("sli_music");
		sli_sound.setStepSize(1);
		sli_music.setStepSize(1);
		Image image = editor.findActor("img_pro");
		sli_sound.getStyle().knobBefore = image.getDrawable();
		sli_music.getStyle().knobBefore = image.getDrawable();
		check = editor.findActor("img_check");
		// Creates one clickable thumbnail per entry of Constent.styles[0], looked up as "img_"
		// plus that name. The copy j gives each listener its own index, because a changing loop
		// variable can't be captured.
		styles = new Image[Constent.styles[0].length];
		for(int i=0;i<styles.length;i++){
			final int j = i;
			styles[i] = editor.findActor("img_"+Constent.styles[0][i]);
			styles[i].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					showStyle(j);
					// showStyle stores the new index in Setting.bgstyle before
					// StartScreen.changeStyle runs.
					StartScreen.changeStyle();
					super.clicked(event, x, y);
				}
			});
		}
	}
	private void initSet(){
		System.err.println("----------111"+Setting.soundEnabled);
		System.err.println("----------"+(!Setting.soundEnabled));
		cb_sound.setChecked(!Setting.soundEnabled);
		cb_music.setChecked(!Setting.musicEnabled);
		cb_shock.setChecked(!Setting.vibrateEnabled);
		// A disabled channel shows 0 on its slider even if a non-zero volume is saved.
		sli_sound.setValue(Setting.soundEnabled?Setting.soundVolume*100:0);
		sli_music.setValue(Setting.musicEnabled?Setting.musicVolume*100:0);
	}
	
	/**
	 * Moves the check mark onto the chosen thumbnail and saves the index as bgstyle; bgstyle must
	 * be a valid index into styles.
	 */
	final void showStyle(int bgstyle){
		check.setPosition(styles[bgstyle].getX(), styles[bgstyle].getY());
		Setting.bgstyle = bgstyle;
		Setting.settingsPre.putInteger("bgstyle", Setting.bgstyle);
		Setting.settingsPre.flush();
	}

	@Override
	public void dispose() {
		editor.dispose();
	}
	
	/**
	 * Passes the layout's grp_gameset group to Constent.showGroup.
	 */
	public void show(){
		Constent.showGroup((Group) editor.findActor("grp_gameset"));
	}

}
