/*
 * Builds the buy-in dialog from a CocoStudio layout and wires its controls to the room data. A
 * slider read as 0 to 100, which jia and jian move in steps of 10, picks a percentage of the
 * room's maximum buy. That amount is raised to the minimum when lower and shown in buyScore.
 * showBuyIn should run each time the dialog opens: it asks the server for the current amount,
 * attaches the group to the stage and resets the labels, checkbox and slider. Pressing buy-in
 * removes the group and sends the chosen score with the seat position.
 */
package com.cyrotix.holdem.actor.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MySlider;
import com.cyrotix.holdem.ui.common.MyTextButton;

public class BuyIn implements Disposable {
    OneRoomScreen screen;//房间窗口
    CocoStudioUIEditor editor;
    Group group;
    ImageButton jia, jian, close;
    Label buyScore, minBuyIn,
    // 最小
    MaxBuyIn;// 最大
    MySlider slider;
    CheckBox autoBuyIn;//自动补充
    MyTextButton buyin, cancel;
    public BuyIn(OneRoomScreen screen) {
        this.screen = screen;
        // The editor holds the textures and actors of this dialog, and dispose releases it.
        editor = new CocoStudioUIEditor(Gdx.files.internal("data/Room/grp_buyin/grp_buyin.json"), null, null, null, Constent.roomScreenAtlasList);
        editor.createGroup();
        group = editor.findActor("grp_buyin");
        init();
    }

    private void init() {
        jia = editor.findActor("btn_buyin+");
        jian = editor.findActor("btn_buyin-");
        close = editor.findActor("btn_close");
        ((Label) editor.findActor("txt_buyin0")).setText(Constent.__("ownscore"));
        ((Label) editor.findActor("txt_buyin7")).setText(Constent.__("autobuyin"));
        ((Label) editor.findActor("txt_buyin2")).setText(Constent.__("lowest"));
        ((Label) editor.findActor("txt_buyin5")).setText(Constent.__("highest"));
        minBuyIn = editor.findActor("txt_buyin3");
        MaxBuyIn = editor.findActor("txt_buyin4");
        buyScore = editor.findActor("txt_buyin6");
        autoBuyIn = editor.findActor("cb_buyin");
        slider = editor.findActor("sli_buyin");
        // The listeners treat the slider value as a percentage from 0 to 100, so whole steps give
        // percentages with no fraction.
        slider.setStepSize(1);
        slider.addListener(new ClickListener() {
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                float val = slider.getValue() / 100f;
                // The score is val times maxBuy, replaced by minBuy when lower, then truncated to
                // int. With maxBuy 1000 and minBuy 200, value 10 gives 100 and shows 200, and
                // value 55 shows 550.
                int score = (int) (screen.oneRoomData.getMaxBuy() * val < screen.oneRoomData.getMinBuy() ? screen.oneRoomData.getMinBuy() : val * screen.oneRoomData.getMaxBuy());
                buyScore.setText(score + "");
                super.touchDragged(event, x, y, pointer);
            }
        });
        jia.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Adds 10 but caps at 100, so 95 becomes 100 rather than 105.
                slider.setValue(slider.getValue() <= 90 ? slider.getValue() + 10 : 100);
                float val = slider.getValue() / 100f;
                int score = (int) (screen.oneRoomData.getMaxBuy() * val < screen.oneRoomData.getMinBuy() ? screen.oneRoomData.getMinBuy() : val * screen.oneRoomData.getMaxBuy());
                buyScore.setText(score + "");
                super.clicked(event, x, y);
            }
        });
        jian.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Subtracts 10 but floors at 0, so 4 becomes 0.
                slider.setValue(slider.getValue() >= 10 ? slider.getValue() - 10 : 0);
                float val = slider.getValue() / 100f;
                int score = (int) (screen.oneRoomData.getMaxBuy() * val < screen.oneRoomData.getMinBuy() ? screen.oneRoomData.getMinBuy() : val * screen.oneRoomData.getMaxBuy());
                buyScore.setText(score + "");
                super.clicked(event, x, y);
            }
        });
        autoBuyIn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Copies the checkbox state into the room data, which showBuyIn reads back to set
                // the checkbox on the next opening.
                screen.oneRoomData.setAutoBuyIn(autoBuyIn.isChecked());
            }
        });
        buyin = editor.findActor("btn_buyin");
        buyin.getLabel().setText(Constent.__("buyin"));
        buyin.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                group.remove();
                // Sends code 2, the seat position, the integer read back from buyScore and the
                // quoted zuoziNum value. parseInt relies on the digits that the listeners or
                // showBuyIn wrote into the label.
                screen.emit("[2," + screen.getPos() + "," + Integer.parseInt(buyScore.getText().toString()) + ",\"" + screen.oneRoomData.getZuoziNum()
                        + "\"]");

                super.clicked(event, x, y);
            }
        });
        cancel = editor.findActor("btn_buyincancel");
        cancel.getLabel().setText(Constent.__("cancel"));
        cancel.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Cancel and close only detach the group and send nothing. The slider keeps its
                // value until the next showBuyIn resets it.
                group.remove();
                super.clicked(event, x, y);
            }
        });
        close.addListener(new ClickListener() {
            // 关闭买分界面
            public void clicked(InputEvent event, float x, float y) {
                group.remove();
                super.clicked(event, x, y);
            }
        });
    }
    @Override
    public void dispose() {
        editor.dispose();
    }
    
    public Label getBuyScore() {
        return this.buyScore;
    }

    public Group getGroup() {
        return group;
    }


    public Label getMaxBuyIn() {
        return this.MaxBuyIn;
    }

    public Label getMinBuyIn() {
        return this.minBuyIn;
    }


    public Label getNowScore() {
        // Returns the label that showBuyIn fills with a loading text while the amount requested
        // with code 42 is pending.
        return (Label) editor.findActor("txt_buyin1");
    }
    public void show() {
        // Looks up the actor named grp_buy afresh on each call and passes it to
        // Constent.showGroup.
        Constent.showGroup((Group) editor.findActor("grp_buy"));
    }

    // 出现买分界面
    public void showBuyIn() {
        // 获取当前金额
        screen.emit("[42,\"" + screen.oneRoomData.getZuoziNum() + "\"]");
        // The code-42 request above goes out before the dialog is attached. The reset below pairs
        // slider 0 with buyScore at minBuy, matching what the slider listeners would compute for
        // 0.
        screen.screen.getStage().addActor(group);
        show();
        ((Label) editor.findActor("txt_buyin1")).setText(Constent.__("getscore") + "...");
        minBuyIn.setText(screen.oneRoomData.getMinBuy() + "");
        MaxBuyIn.setText(screen.oneRoomData.getMaxBuy() + "");
        autoBuyIn.setChecked(screen.oneRoomData.isAutoBuyIn());
        buyScore.setText(screen.oneRoomData.getMinBuy() + "");
        slider.setValue(0);
    }

}
