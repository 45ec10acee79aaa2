/*
 * Shows the end-of-match result overlay built from this instance's own layout, through either
 * showWin or showLose. On the first call of each, widget lookups and button listeners are set up
 * once, guarded by the win or lose group being null. Every call re-adds the group to the outer
 * screen's stage and fills its labels from oneRoomData.getJjResult(): index 1 to the mingci
 * labels, 2 to txt_jiangli, and 3 to the renshu labels. The info panel then grows from zero to
 * full height. Both "again" buttons remove the overlay and call addMore on the outer screen.
 */
package com.cyrotix.holdem.actor.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.actor.common.StarParticle;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MyTextButton;

public class JieGuo implements Disposable {
	Group win;
	Group lose;

	/**
	 * Holds img_jiangbei0 to img_jiangbei2. At most one of them is shown, chosen by the value at
	 * index 1 of the result.
	 */
	Image[] jiangbeis = new Image[3];
	Group grp_wininfo;
	Label txt_winmingci;
	Label txt_winrenshu;
	Label txt_jiangli;

	Group grp_loseinfo;
	Label txt_losemingci;
	Label txt_loserenshu;

	Label tfRoomInfoWin;
	Label tfRoomInfoLose;
	OneRoomScreen screen;
	CocoStudioUIEditor editor;
	MyTextButton btnAgainWin;// 再来一局
	MyTextButton btnSureWin;// 确定
	MyTextButton btnAgainLose;// 再来一局
	MyTextButton btnSureLose;// 确定

	public JieGuo(OneRoomScreen screen) {
		this.screen = screen;
		// createGroup must run here, before showWin and showLose look actors up through this
		// editor.
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/Room/grp_jjjieguo/grp_jjjieguo.json"), null, null, null, Constent.roomScreenAtlasList);
		editor.createGroup();
	}

	@Override
	public void dispose() {
		editor.dispose();
	}

	public void showLose() {
		// The lookup and listener setup run only once, so calling showLose again does not stack
		// duplicate click listeners.
		if (lose == null) {
			lose = editor.findActor("grp_lose");
			grp_loseinfo = editor.findActor("grp_loseinfo");
			txt_losemingci = editor.findActor("txt_losemingci");
			txt_loserenshu = editor.findActor("txt_loserenshu");
			tfRoomInfoLose = editor.findActor("txt_loseinfo");
			
			btnAgainLose = editor.findActor("btn_loseagain");
			btnSureLose = editor.findActor("btn_lose_ok");
			
			btnAgainLose.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					lose.remove();
					screen.screen.addMore();
					super.clicked(event, x, y);
				}
			});
			
			btnSureLose.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					lose.remove();
					super.clicked(event, x, y);
				}
			});
		}
		// Resetting to zero height on every call makes each showing replay the 0.2-second grow at
		// the end.
		grp_loseinfo.addAction(Actions.scaleTo(1, 0));
		// The overlay goes on the outer screen's stage (screen.screen), so removing it in a
		// handler takes it off that stage.
		screen.screen.getStage().addActor(lose);
		txt_losemingci.setText(screen.oneRoomData.getJjResult().optString(1));
		tfRoomInfoLose.setText(screen.roominfo.getText());
		txt_loserenshu.setText(screen.oneRoomData.getJjResult().optString(3));
		grp_loseinfo.addAction(Actions.scaleTo(1, 1, 0.2f));
	}

	public void showWin() {
		if (win == null) {
			win = editor.findActor("grp_win");
			((Group) editor.findActor("grp_winbg")).addActor(new Image(Constent.WinBg));
			for (int i = 0; i < jiangbeis.length; i++) {
				jiangbeis[i] = editor.findActor("img_jiangbei" + i);
			}
			grp_wininfo = editor.findActor("grp_wininfo");
			txt_winmingci = editor.findActor("txt_winmingci");
			txt_winrenshu = editor.findActor("txt_winrenshu");
			txt_jiangli = editor.findActor("txt_jiangli");
			tfRoomInfoWin = editor.findActor("txt_wininfo");
			
			btnAgainWin = editor.findActor("btn_winagain");
			btnSureWin = editor.findActor("btn_win_ok");
			
			btnAgainWin.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					win.remove();
					screen.screen.addMore();
					super.clicked(event, x, y);
				}
			});
			
			btnSureWin.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					win.remove();
					// The particle is added to the room screen's own stage, not to the outer
					// screen's stage that held the overlay.
					screen.getStage().addActor(new StarParticle());
					super.clicked(event, x, y);
				}
			});
		}
		grp_wininfo.addAction(Actions.scaleTo(1, 0));
		screen.screen.getStage().addActor(win);
		// The volume comes from ActionsValues under the key winsound, with 0.0f passed alongside
		// it.
		screen.playSound(Constent.win, ActionsValues.__("winsound", ActionsValues.volume, 0.0f));
		// optInt gives 0 when index 1 is missing or not a number, and then every image is hidden.
		// The value 2 shows only img_jiangbei1. Any value above 3 matches no index, so all three
		// images stay hidden.
		int mingci = screen.oneRoomData.getJjResult().optInt(1);
		for (int i = 0; i < jiangbeis.length; i++) {
			if (i == mingci - 1) {
				jiangbeis[mingci - 1].setVisible(true);
			} else {
				jiangbeis[i].setVisible(false);
			}
		}
		// The number is still written as text even when no image is shown for it.
		txt_winmingci.setText(mingci + "");
		txt_jiangli.setText(screen.oneRoomData.getJjResult().optString(2));
		tfRoomInfoWin.setText(screen.roominfo.getText());
		txt_winrenshu.setText(screen.oneRoomData.getJjResult().optString(3));
		grp_wininfo.addAction(Actions.scaleTo(1, 1, 0.2f));
	}
}
