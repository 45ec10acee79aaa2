/*
 * Runs the lobby screen: a layout file supplies the widgets, which init binds and animates,
 * addListener makes clickable, and initTimeZone extends with a scrollable list of UTC-11 to UTC+13
 * rows. The constructor also loads the player's avatar and asks the server for a login award.
 * render updates the clock and award light, and moves the shared room list into place on its first
 * timed pass. Server replies arrive through overridden callbacks such as joinRoom, getScore and
 * the modify methods, which update labels or the lazily created windows. Leaving the lobby, by
 * joining a room or logging out, waits for the next screen's assets, disposes this screen, clears
 * GAME.hallScreen and switches screens.
 */
package com.cyrotix.holdem.screen;

import static com.cyrotix.holdem.model.ActionsValues.__;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.actor.common.Loading.LoadAssets;
import com.cyrotix.holdem.actor.common.StarParticle;
import com.cyrotix.holdem.actor.comwindow.Award;
import com.cyrotix.holdem.actor.comwindow.GameRanking;
import com.cyrotix.holdem.actor.comwindow.GameSet;
import com.cyrotix.holdem.actor.comwindow.GameTask;
import com.cyrotix.holdem.actor.comwindow.Help;
import com.cyrotix.holdem.actor.comwindow.SelfSet;
import com.cyrotix.holdem.actor.hall.Animations;
import com.cyrotix.holdem.actor.hall.Animations.AnimationTag;
import com.cyrotix.holdem.constent.ComInterFace;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.constent.Setting;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.model.TipEvent;
import com.cyrotix.holdem.tool.AvatarRev;
import com.cyrotix.holdem.tool.HttpRequest;
import com.cyrotix.holdem.tool.HttpRevMsg;
import com.cyrotix.holdem.tool.LoadingComplete;
import com.cyrotix.holdem.tool.Task;
import com.cyrotix.holdem.tool.Util;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MyScrollPane;
import com.cyrotix.holdem.ui.common.MyTextButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HallScreen extends GameScreen<GameMain> {
    Label time, timeformat; //时间
    public MyTextButton quickStart; //快速开始按钮
    Group grp_timeZone, grp_roomlist;
    /**
     * One entry per zone row from UTC-11 to UTC+13, indexed by offset + 11, so UTC+8 sits at index
     * 19. nows holds the current-zone marker images and times holds the clickable labels, and
     * showOneTimeZone assumes both are fully filled.
     */
    Image[] nows = new Image[25];
    Label[] times = new Label[25];
    /**
     * star1 and star3 run the opposite phase of star0 and star2, so the two pairs fade in and out
     * alternately.
     */
    Image star0, star1, star2, star3; //星星的图
    public Label nickName; //昵称
    Image avatar; //头像
    Image guoqi; //国旗
    Image img_changeTimeZone;

    //动画
    Animations animation1, animation2, animation3;
    // 窗口们
    SelfSet selfSet; //自己的设置
    GameRanking ranking; //排名
    // img
    Image img_guangbo1, img_guangbo2;
    Window guangbo;
    //按钮们
    ImageButton btn_renwu, btn_ranking, btn_bangzhu, btn_shezhi, btn_huodong, btn_shangcheng;
    //其他
    MyScrollPane pane;
    Award award;
    GameTask gameTask;
    /**
     * Seconds accumulated in render; it only grows, so once it reaches 1 the timed block in render
     * runs on every later frame.
     */
    float statetime = 0f;
    //头像贴图
    Texture avatarTexture;

    /**
     * Set on the first pass of render's timed block, so the room list is moved into grp_roomlist
     * only once.
     */
    boolean isInit = false; //房间列表是否已加入大厅

    /**
     * Layout loaded from the internal JSON file against Constent.hallScreenAtlasList; every
     * findActor lookup in this class resolves names in it, and findRegion searches the same atlas
     * list.
     */
    CocoStudioUIEditor editor = new CocoStudioUIEditor(
            Gdx.files.internal("data/Hall/DzHallScreen/DzHallScreen.json"), null, null,
            null, Constent.hallScreenAtlasList);

    /**
     * Font for the zone labels, built in initTimeZone and released in dispose.
     */
    BitmapFont font;

    public HallScreen(final GameMain GAME) {
        super(GAME);
        // The layout group is created and staged before init, since init and the later steps look
        // up and change its actors.
        Group mainUI = editor.createGroup();
        stage.addActor(mainUI);
        // init must run first: addListener, initTimeZone and getAvatar all use fields it assigns,
        // such as avatar, quickStart, pane and timeformat, and a null there would throw at the
        // first listener registration.
        init();     //初始化
        addListener();
        initTimeZone();
        getAvatar();
        // Asks the server for the login award, with the player's name and password as form fields.
        // The reply is a JSON array: element 0 flags whether an award is available and element 1
        // is a 1-based award number.
        HttpRequest.sendPost(ComInterFace.comIntefaceUrl + "getLoginAward", "userName=" + Constent.selfInfo.getUserName()
                + "&pwd=" + Constent.selfInfo.getUserPwd(), new HttpRevMsg() {
            public void revMsg(String msg) {
                System.err.println("登录奖励：" + msg);
                try {
                    final JSONArray array = new JSONArray(msg);
                    if (array.optInt(0) == 1) { // 有新大厅等级奖励可领取
                        // postRunnable moves the stage changes onto the rendering thread, where
                        // scene2d actors may be touched.
                        Gdx.app.postRunnable(new Runnable() {
                            public void run() {
                                // Stores the award number 0-based: a reply of [1,3] selects index
                                // 2 and opens the award window, which is created once and reused
                                // by the activity button.
                                Award.index = array.optInt(1) - 1;
                                if (award == null) {
                                    award = new Award(HallScreen.this);
                                }
                                stage.addActor(award);
                                award.show();
                                award.showOnlineAward(false);
                                stage.addActor(new StarParticle());
                                GAME.emit("[19]");
                            }
                        });
                    } else {
                        // Even without a new award, Award.index is still set from element 1 of the
                        // reply.
                        Award.index = array.optInt(1) - 1;
                    }
                } catch (Exception e) {
                }
            }
        });
        // joinRoom clears this flag while a join is pending, and each handled outcome sets it
        // back.
        GAME.isReadCmd = true;
    }

    /**
     * Windows are created on their first click and cached in fields, or in Constent for settings
     * and help, then re-added to the stage and shown, so later clicks reuse the same instance.
     */
    private void addListener() {
        avatar.addListener(new ClickListener() { //点击头像
            @Override
            public void clicked(InputEvent event, float x, float y) {
                System.out.println("click");
                if (selfSet == null) {
                    selfSet = new SelfSet(HallScreen.this);
                }
                stage.addActor(selfSet);
                selfSet.show();
                super.clicked(event, x, y);
            }
        });
        quickStart.addListener(new ClickListener() { //快速开始
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // roomList comes from the superclass and may be null, in which case quick start
                // does nothing.
                if (roomList != null) {
                    roomList.quickStart();
                }
                super.clicked(event, x, y);
            }
        });
        btn_ranking.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (ranking == null) {
                    ranking = new GameRanking(HallScreen.this);
                }
                stage.addActor(ranking);
                ranking.show();
                super.clicked(event, x, y);
            }
        });
        btn_shezhi.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The settings and help windows live in Constent, so one instance is shared beyond
                // this screen, and this screen's dispose does not release them.
                if(Constent.gameSet==null){
                    Constent.gameSet = new GameSet();
                }
                stage.addActor(Constent.gameSet);
                Constent.gameSet.show();
                super.clicked(event, x, y);
            }
        });
        btn_bangzhu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Constent.help == null) {
                    Constent.help = new Help(GAME);
                }
                stage.addActor(Constent.help);
                Constent.help.show();
                super.clicked(event, x, y);
            }
        });
        btn_huodong.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (award == null) {
                    award = new Award(HallScreen.this);
                }
                stage.addActor(award);
                award.show();
                super.clicked(event, x, y);
            }
        });
        btn_shangcheng.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GAME.showMall();
                super.clicked(event, x, y);
            }
        });
        btn_renwu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike the other windows, a new GameTask is built on every click and replaces
                // the previous reference held in gameTask.
                gameTask = new GameTask(HallScreen.this);
                stage.addActor(gameTask);
                gameTask.show();
                super.clicked(event, x, y);
            }
        });

        img_changeTimeZone.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Toggles the zone list and scrolls it to the current zone's row. With UTC+8 the
                // offset is (8 + 11) * 60 = 1140, which matches the 60-unit row spacing set in
                // initTimeZone.
                grp_timeZone.setVisible(!grp_timeZone.isVisible());
                pane.setScrollY((Setting.timezone + 11) * 60);
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Given bytes, it builds a texture and pushes it to the avatar image and to any open
     * self-settings or ranking window. Otherwise it records the avatar's current drawable as the
     * player's avatar image.
     */
    private void getAvatar() {
        System.out.println(Constent.selfInfo.getAvatarUrl());
        Util.getLocalAvatar(Constent.selfInfo.getAvatarUrl(), new AvatarRev() {
            @Override
            public void revBtype(final byte[] bytes, final int length) {
                if (bytes != null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The previous texture is disposed before it is replaced, because a
                            // texture holds native graphics memory that garbage collection does
                            // not free; resume calls getAvatar again, so replacements recur.
                            if (avatarTexture != null) {
                                avatarTexture.dispose();
                                avatarTexture = null;
                            }
                            avatarTexture = Util.setImageDrawable(bytes, length,
                                    Constent.selfInfo.getAvatarImg());
                            avatar.setDrawable(new TextureRegionDrawable(
                                    new TextureRegion(avatarTexture)));
                            if (selfSet != null) {
                                selfSet.resetTouxiang();
                            }
                            if (ranking != null) {
                                ranking.resetTouxiang();
                            }
                        }
                    });
                } else {
                    Constent.selfInfo.setAvatarImg(new Image(avatar
                            .getDrawable()));
                }
            }
        });
    }

    /**
     * Binds layout actors to fields, fills the profile labels from Constent.selfInfo, and starts
     * the looping star, button and banner animations.
     */
    private void init() {
        Group bg = editor.findActor("grp_bg");
        bg.addActor(new Image(Constent.DatingBg));
        star0 = editor.findActor("img_star0");
        star1 = editor.findActor("img_star1");
        star1.addAction(Actions.scaleTo(0, 0));
        star2 = editor.findActor("img_star2");
        star3 = editor.findActor("img_star3");
        star3.addAction(Actions.scaleTo(0, 0));
        animation1 = new Animations(AnimationTag.dating);
        bg.addActor(animation1);

        time = editor.findActor("txt_time");
        timeformat = editor.findActor("txt_time0");
        nickName = editor.findActor("txt_name");
        nickName.setText(Constent.selfInfo.getNickName());
        Label level = editor.findActor("txt_level");
        level.setText("Lv:" + Constent.selfInfo.getLevel());
        Label points = editor.findActor("txt_score");
        points.setText(Util.getStringForScore(Constent.selfInfo.getScore()));
        Label goldCards = editor.findActor("txt_jinpai");
        goldCards.setText("0");
        avatar = editor.findActor("img_touxiang");
        // An existing avatar image is kept; the layout's default picture is recorded only when
        // selfInfo has none yet.
        if (Constent.selfInfo.getAvatarImg() == null) {
            Constent.selfInfo.setAvatarImg(new Image(avatar.getDrawable()));
        }
        guoqi = editor.findActor("img_guoqi");
        // The flag region is named by the player's locale string; when the flags atlas has no such
        // region, the layout's own image stays.
        if (Constent.flagsAtlas.findRegion(Constent.selfInfo.getLocate()) != null) {
            guoqi.setDrawable(new TextureRegionDrawable(Constent.flagsAtlas.findRegion(Constent.selfInfo.getLocate())));
        }
        grp_timeZone = editor.findActor("grp_list");
        pane = editor.findActor("scr_list");
        img_changeTimeZone = editor.findActor("img_changetimeout");
        grp_roomlist = editor.findActor("grp_roomlist");
        quickStart = editor.findActor("btn_kuaisukaishi");
        quickStart.getLabel().setX(20);
        animation2 = new Animations(AnimationTag.anniu);
        quickStart.addActor(animation2);
        Group grp_guanggao=editor.findActor("grp_guanggao");
        // Both banner images are detached from the layout and re-parented into a Window sized to
        // the banner group. The window has touch disabled, so it receives no input.
        img_guangbo1 = editor.findActor("img_guanggao0");
        img_guangbo1.remove();
        img_guangbo2 = editor.findActor("img_guanggao1");
        img_guangbo2.remove();
        guangbo=new Window("",new WindowStyle(new BitmapFont(),Color.BLACK,null));
        guangbo.setSize(grp_guanggao.getWidth(), grp_guanggao.getHeight());
        guangbo.setTouchable(Touchable.disabled);
        guangbo.addActor(img_guangbo1);
        guangbo.addActor(img_guangbo2);
        grp_guanggao.addActor(guangbo);
        //按钮们
        btn_renwu=editor.findActor("btn_renwu");
        btn_ranking=editor.findActor("btn_paihang");
        btn_bangzhu=editor.findActor("btn_bangzhu");
        btn_shezhi=editor.findActor("btn_shezhi");
        btn_huodong = editor.findActor("btn_huodong");
        animation3 = new Animations(AnimationTag.award);
        // Centres the award animation on btn_huodong; it is attached there only by showAwardLight.
        animation3.setPosition(btn_huodong.getWidth() / 2 - animation3.getWidth() / 2, btn_huodong.getHeight()
                / 2 - animation3.getHeight() / 2);
        btn_shangcheng = editor.findActor("btn_shangcheng");
        //star
        star0.addAction(starscale0());
        star0.addAction(starRotate());
        star1.clearActions();
        star1.addAction(starscale1());
        star1.addAction(starRotate());
        star2.addAction(starscale0());
        star2.addAction(starRotate());
        star3.clearActions();
        star3.addAction(starscale1());
        star3.addAction(starRotate());
        //guangbo
        img_guangbo1.addAction(Actions.forever(Actions.sequence(
                Actions.delay(__("guangbo", ActionsValues.delay, 3)),
                Actions.moveTo(0, __("guangbo", ActionsValues.moveToY, 100),__("guangbo", ActionsValues.moveToTime, 1)),
                Actions.delay(__("guangbo", ActionsValues.delay, 3)),
                Actions.moveTo(0, -__("guangbo", ActionsValues.moveToY, 100)),
                Actions.moveTo(0, 0,__("guangbo", ActionsValues.moveToTime, 1)))));
        img_guangbo2.addAction(Actions.forever(Actions.sequence(
                Actions.moveTo(0, -__("guangbo", ActionsValues.moveToY, 100)),
                Actions.delay(__("guangbo", ActionsValues.delay, 3)),
                Actions.moveTo(0, 0,__("guangbo", ActionsValues.moveToTime, 1)),
                Actions.delay(__("guangbo", ActionsValues.delay, 3)),
                Actions.moveTo(0, __("guangbo", ActionsValues.moveToY, 100),__("guangbo", ActionsValues.moveToTime, 1)))));
    }

    /**
     * Builds one row per zone, UTC-11 through UTC+13, in a 1500-high group set as the scroll
     * pane's widget, then marks the saved zone.
     */
    private void initTimeZone() {
        System.err.println("Setting.timezone:" + Setting.timezone);
        // The showOneTimeZone call at the end of this method rewrites this text, so zone 0 ends up
        // shown as UTC+0.
        timeformat.setText("UTC" + (Setting.timezone > 0 ? "+" + Setting.timezone : Setting.timezone));
        TextureRegion around = findRegion("shiqubaidi");
        TextureRegion now = findRegion("dangqianshiqu");
        // The font is requested only for the characters that the zone labels can contain.
        font = Constent.getFontByString("UTC+0123456789-", 20);
        LabelStyle timeStyle = new LabelStyle(font, new Color(0x969696ff));
        Group grp_shiDelist = new Group();
        grp_shiDelist.setSize(pane.getWidth(), 1500);
        pane.setWidget(grp_shiDelist);
        for (int i = -11; i < 14; i++) {
            // zone is a final copy, so each label's listener captures its own offset rather than
            // the loop variable.
            final int zone = i;
            Image bg = new Image(around);
            // Rows are 60 apart with UTC-11 highest: y = (13 - i) * 60 gives 1440 for UTC-11 and 0
            // for UTC+13. Each marker and label is centred 30 above its row's bottom.
            bg.setY((13 - i) * 60);
            grp_shiDelist.addActor(bg);
            nows[i + 11] = new Image(now);
            nows[i + 11].setVisible(false);
            nows[i + 11].setPosition(20, (13 - i) * 60 + 30 - nows[i + 11].getHeight() / 2);
            grp_shiDelist.addActor(nows[i + 11]);
            times[i + 11] = new Label("UTC" + (i >= 0 ? "+" + i : i), timeStyle);
            times[i + 11].setPosition(70, (13 - i) * 60 + 30 - times[i + 11].getHeight() / 2);
            grp_shiDelist.addActor(times[i + 11]);
            times[i + 11].addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    // Clicking the current zone does nothing; any other zone asks for confirmation
                    // first.
                    if (zone != Setting.timezone) {// 更换时区
                        showTip("确定切换时区？", new TipEvent() {
                            @Override
                            public void queding() {
                                // On confirm, the platform zone is set with a GMT id (zone -5
                                // gives "GMT-5"), and the choice is stored and flushed to
                                // preferences so it persists. The list is then redrawn.
                                GAME.gameActivity.changeTimeZone("GMT" + (zone >= 0 ? "+" + zone : zone));
                                Setting.timezone = zone;
                                Setting.settingsPre.putInteger("timezone", Setting.timezone);
                                Setting.settingsPre.flush();
                                showOneTimeZone();
                            }
                        }, null, true, false);
                        super.clicked(event, x, y);
                    }
                }
            });
        }
        showOneTimeZone();
    }

    /**
     * Waits for the room assets, then tears this screen down and hands the server's join array to
     * the start screen, creating it on first use.
     */
    private void join(final JSONArray array) {
        completeLoading(new LoadingComplete() {
            @Override
            public void complete() {
                // dispose runs before the switch and GAME.hallScreen is cleared, so this instance
                // must not be used again after a join.
                dispose();
                System.gc();
                GAME.hallScreen = null;
                Constent.oneJoinInfo.close();
                Constent.initRoomAtlasList();
                if (GAME.startScreen == null) {
                    GAME.startScreen = new StartScreen(GAME);
                }
                // The array reaches the start screen through jinRu before setScreen makes it
                // current.
                GAME.startScreen.jinRu(array);
                GAME.setScreen(GAME.startScreen);
                GAME.isReadCmd = true;
                hideLoading();
            }
        }, LoadAssets.loadRoom);
    }

    /**
     * Greys every label, turns the saved zone's label yellow, shows only its marker and scrolls to
     * it. Setting.timezone must lie in -11..13, because it is used as index + 11 into 25-entry
     * arrays; any other value throws ArrayIndexOutOfBoundsException.
     */
    @SuppressWarnings("deprecation")
    final void showOneTimeZone() {
        timeformat.setText("UTC"+ (Setting.timezone >= 0 ? "+"+ Setting.timezone: Setting.timezone));
        for (int i = 0; i < times.length; i++) {
            times[i].setColor(new Color(0x969696ff));
        }
        times[Setting.timezone + 11].setColor(new Color(0xfffb81ff));
        for (int i = 0; i < nows.length; i++) {
            nows[i].setVisible(false);
        }
        nows[Setting.timezone + 11].setVisible(true);
        pane.setScrollY((Setting.timezone + 11) * 60);
    }

    /**
     * Spins a full turn over the configured time, then snaps back to 0 degrees; 360 and 0 look the
     * same, so the loop shows no jump.
     */
    private Action starRotate() {
        return Actions.forever(Actions.sequence(
                Actions.rotateTo(360, __("hallstar", ActionsValues.rotateToTime, 15)),
                Actions.rotateTo(0)));
    }

    /**
     * Shrinks to nothing while fading out, pauses, then grows and fades back to the configured
     * scale and alpha, forever.
     */
    private Action starscale0() { // 有alpha
        return Actions.forever(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(0, 0, __("hallstar", ActionsValues.scaleToTime, 2)),
                        Actions.alpha(0,__("hallstar", ActionsValues.alphaTime, 2))),
                Actions.delay(__("hallstar", ActionsValues.delay, 2)),
                Actions.parallel(Actions.scaleTo(__("hallstar", ActionsValues.scaleToX, 1), __("hallstar", ActionsValues.scaleToY, 1),
                        __("hallstar", ActionsValues.scaleToTime, 2)),
                        Actions.alpha(__("hallstar", ActionsValues.alpha, 1), __("hallstar", ActionsValues.alphaTime, 2)))));
    }

    /**
     * The reverse order of starscale0: it appears first, pauses, then vanishes, so pairing the two
     * keeps the stars alternating.
     */
    private Action starscale1() { // 有alpha
        return Actions.forever(Actions.sequence(
                Actions.parallel(Actions.scaleTo(__("hallstar", ActionsValues.scaleToX, 1), __("hallstar", ActionsValues.scaleToY, 1),
                        __("hallstar", ActionsValues.scaleToTime, 2)),
                        Actions.alpha(__("hallstar", ActionsValues.alpha, 1), __("hallstar", ActionsValues.alphaTime, 2))),
                Actions.delay(__("hallstar", ActionsValues.delay, 2)),
                Actions.parallel(Actions.scaleTo(0, 0,__("hallstar", ActionsValues.scaleToTime, 2)),
                        Actions.alpha(0, __("hallstar", ActionsValues.alphaTime, 2)))));
    }

    /**
     * Releases what this screen created: the animations, the cached windows, the zone font, the
     * stage and the layout editor, then the superclass state.
     */
    @Override
    public void dispose() {
        if (animation1 != null) {
            animation1.dispose();
        }
        if (animation2 != null) {
            animation2.dispose();
        }
        if (animation3 != null) {
            animation3.dispose();
        }
        if (ranking != null) {
            ranking.dispose();
        }
        if (selfSet != null) {
            selfSet.dispose();
        }
        if (award != null) {
            award.dispose();
        }
        if (gameTask != null) {
            gameTask.dispose();
        }
        if (font != null) {
            font.dispose();
        }
        stage.clear();
        stage.dispose();
        editor.dispose();
        super.dispose();
    }

    /**
     * Searches the hall atlases in list order and returns the first region with that name, or null
     * if none has it.
     */
    protected TextureRegion findRegion(String key) {
        for (TextureAtlas ta : Constent.hallScreenAtlasList) {
            AtlasRegion ar = ta.findRegion(key);
            if (ar != null) {
                return ar;
            }
        }
        return null;
    }

    /**
     * Element 2 is stored as the online time that render checks to light the award button, and
     * element 1 goes to the award window if one exists. A missing or non-integer element makes
     * getInt throw; the exception is logged and the remaining steps are skipped.
     */
    @Override
    public void getScore(JSONArray array) {
        try {
            Setting.onlineTime = array.getInt(2);
            Setting.onlineCount++;
            if (award != null)
                award.setScore(array.getInt(1));
            GAME.emit("[19]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the avatar drawable from Constent.selfInfo and refreshes the ranking window's copy
     * if that window exists.
     */
    public void initAvatar() {
        avatar.setDrawable(Constent.selfInfo.getAvatarImg().getDrawable());
        if (ranking != null) {
            ranking.resetTouxiang();
        }
    }

    /**
     * Switches on the code in element 1. Codes 0 and 2 refuse with a message and set isReadCmd
     * back. Codes 1, 3 and 4 go through join, and 4 also shows a rejoin notice. Any other code
     * leaves the loading overlay up and isReadCmd false.
     */
    @Override
    public void joinRoom(JSONArray array) {
        GAME.isReadCmd = false;
        showLoading();
        try {
            Log.d("执行","进入房间");
            switch (array.getInt(1)) {
                case 0:
                    hideLoading();
                    GAME.isReadCmd = true;
                    showTishi("金币不足，请充值");
                    break;
                case 1:
                    join(array);// 可以进入房间
                    break;
                case 2:
                    hideLoading();
                    GAME.isReadCmd = true;
                    showTishi("金币与场次不符，请进入更高级场");
                    break;
                case 3:
                    showLoading();
                    join(array);
                    break;
                case 4:
                    showLoading();
                    join(array);
                    showTishi("重新回到比赛！");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * After a 0.1 s timer task, waits for the login assets, then sets isBackToIndex, disposes this
     * screen and switches to the login screen, creating it on first use.
     */
    public void logout() {
        showLoading();
        timer.addTask(new Task(0.1f) {
            @Override
            public void doTask() {
                completeLoading(new LoadingComplete() {
                    @Override
                    public void complete() {
                        Setting.isBackToIndex = true;
                        dispose();
                        GAME.hallScreen = null;
                        System.gc();
                        Constent.initLoginAtlasList();
                        if (GAME.loginScreen == null) {
                            GAME.loginScreen = new LoginScreen(GAME);
                        }
                        GAME.setScreen(GAME.loginScreen);
                        GAME.emit("[29]");
                        hideLoading();
                    }
                }, LoadAssets.loadLogin);
                super.doTask();
            }
        });
    }

    /**
     * Element 1 is an object: status 0 means refusal, and its msg is shown. Any other status
     * counts as success, and the self-settings window, if created, is told.
     */
    @Override
    public void modifyNickname(JSONArray array) {
        super.modifyNickname(array);
        try {
            JSONObject obj = array.getJSONObject(1);
            if (obj.getInt("status") == 0) {
                showTishi(obj.getString("msg"));
            } else {
                showTishi("昵称修改成功");
                if (selfSet != null) {
                    selfSet.modifyNicknameSuccess();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void modifyPwd(JSONArray array) {
        // Same status rule as modifyNickname: status 0 shows the server's msg, and anything else
        // reports success to the self-settings window if it exists.
        super.modifyPwd(array);
        try {
            JSONObject obj = array.getJSONObject(1);
            if (obj.getInt("status") == 0) {
                showTishi(obj.getString("msg"));
            } else {
                showTishi("密码修改成功");
                if (selfSet != null) {
                    selfSet.modifyPwdSuccess();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void modifySex(JSONArray array) {
        // Same status rule as modifyNickname, here for a sex change.
        super.modifySex(array);
        try {
            JSONObject obj = array.getJSONObject(1);
            if (obj.getInt("status") == 0) {
                showTishi(obj.getString("msg"));
            } else {
                showTishi("性别修改成功");
                if (selfSet != null) {
                    selfSet.modifySexSuccess();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void population(JSONArray array) {
        // Shows element 1 of the reply in the txt_oneline label; optString yields an empty string
        // when that element is missing.
        Label txt_oneLine = editor.findActor("txt_oneline");
        txt_oneLine.setText(array.optString(1));
    }

    @Override
    public void updateuserinfo(JSONArray array) {
        // Ignores the array and refreshes the score label from Constent.selfInfo, so the new score
        // must already be stored there.
        Label points = editor.findActor("txt_score");
        points.setText(Util.getStringForScore(Constent.selfInfo.getScore()));
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        statetime += delta;
        // The clock labels are refreshed here, and the award light stays on while
        // Setting.onlineTime is 0 or less.
        if (statetime >= 1) {
            Util.getCurrentTime1(time, timeformat);
            showAwardLight(Setting.onlineTime <= 0);
            // roomList is moved out of its current parent into grp_roomlist and refreshed with
            // flush on this first timed pass only.
            if (!isInit) {
                isInit = true;
                roomList.remove();
                grp_roomlist.addActor(roomList);
                roomList.flush();
            }
        }
    }

    /**
     * updateTouxiang runs and the newAvatar flag clears only when a new avatar is pending.
     * setTouxiang runs whenever avatar bytes and the self-settings window both exist, so both
     * calls can happen on one resume. getAvatar then reloads the picture.
     */
    @Override
    public void resume() {
        super.resume();
        if (Constent.avatarBytes != null && Constent.avatarBytes.length != 0
                && selfSet != null && Constent.newAvatar) {
            selfSet.updateTouxiang();
            Constent.newAvatar = false;
        }
        if (Constent.avatarBytes != null && Constent.avatarBytes.length != 0 && selfSet != null) {
            selfSet.setTouxiang();
            Constent.newAvatar = false;
        }
        getAvatar();
    }

    @Override
    public void show() {
        super.show();
        // Each time the screen is shown it emits the same command string that the constructor's
        // award path sends.
        GAME.emit("[19]");
    }

    /**
     * Adds the award animation to btn_huodong while show is true and removes it otherwise; render
     * calls this on every frame once a second has passed.
     */
    public void showAwardLight(boolean show) {
        if (show) {
            btn_huodong.addActor(animation3);
        } else {
            animation3.remove();
        }
    }
}
