/*
 * Shows a task window built from a layout file, with two tabs that list uncompleted and completed
 * tasks in one scroll pane, and keeps each user's progress counts in libGDX Preferences. Task
 * definitions come from the "task" preferences, which initPre seeds. A POST to getCompleteTasks
 * then splits them between taskDatas and completeDataTasks. showUnComplete builds the rows in
 * queued timer tasks and then chains into initComplete. The static items list holds the row
 * objects, uncompleted rows first and completed rows after them, so the static progress methods
 * can find a row by its group name. The first act call starts loading.
 */
package com.cyrotix.holdem.actor.comwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.actor.common.StarParticle;
import com.cyrotix.holdem.constent.ComInterFace;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.screen.GameScreen;
import com.cyrotix.holdem.tool.Task;
import com.cyrotix.holdem.tool.Timer;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MyScrollPane;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GameTask extends Group implements Disposable {
    /**
     * Static and created only when null, so every window instance shares these assets and they
     * survive dispose.
     */
    public static TextureAtlas atlas;
    public static Texture font_shuzi;
    public static Texture font_Shuzi_back;
    public static BitmapFont jinduFont, titleFont, awaradFont;
    public static String username;
    /**
     * Base preference file name; each lazy open appends username, so username must be set before
     * the first progress call.
     */
    private static String QH_GAME_FLASH_DDZ_SAVE_TASK = "QH_GAME_FLASH_DDZ_SAVE_TASK";
    public static Preferences preVal;
    /**
     * Row objects reused across rebuilds: index i is row i of uncompList, and index
     * uncompList.size()+i is row i of compList.
     */
    static ArrayList<oneItem> items = new ArrayList<oneItem>();
    /**
     * Task ids as used in the "id" field of the task JSON and as keys for the per-user completion
     * counts.
     */
    public static String 玩1局普通场 = "500";// 玩1局普通场
    public static String 玩3局普通场 = "510";// 玩3局普通场
    public static String 在普通场赢一次 = "520";// 在普通场赢一次
    public static String 反馈意见 = "560";// 反馈意见
    public static String 购买商城的任意一个商品 = "590";// 购买商城的任意一个商品
    public static String 以高牌赢1次 = "600";
    public static String 以对子赢1次 = "610";
    public static String AllIN一次 = "645";
    private ImageButton btn_back, btn_weiwancheng, btn_wancheng;
    /**
     * Maps a task id to its task JSON text; taskDatas holds uncompleted tasks and
     * completeDataTasks holds completed ones.
     */
    HashMap<String, String> taskDatas = new HashMap<String, String>();
    HashMap<String, String> completeDataTasks = new HashMap<String, String>();
    /**
     * isHaveInit becomes true once the server reply has been split; isInit only keeps act from
     * starting initData more than once.
     */
    boolean isHaveInit = false;
    boolean isInit = false;
    GameScreen<GameMain> screen;
    MyScrollPane sp;
    Group unComplete, complete;
    Timer timer;
    /**
     * Sorted JSON strings for the uncompleted tab; while this is null, initComplete and
     * showComplete do nothing.
     */
    ArrayList<String> uncompList;

    //完成的json数组
    ArrayList<String> compList;
    CocoStudioUIEditor editor;
    /**
     * Loading starts on the first act call, not here; the screen supplies the waiting and hint
     * popups and the stage.
     */
    public GameTask(GameScreen<GameMain> screen) {
        this.screen = screen;
        timer = new Timer();
        editor = new CocoStudioUIEditor(
                Gdx.files.internal("data/comWindow/task/Task.json"), null,
                null, null, null,true);
        addActor(editor.createGroup());

        // init must run before addListener, because it looks up the buttons that addListener
        // attaches to.
        init();
        addListener();

        if (atlas == null)
            atlas = new TextureAtlas(Gdx.files.internal("data/comWindow/task/pack"));

        if (titleFont == null)
            titleFont = Constent.getFontByString("普通场试练", 30);
        if (awaradFont == null)
            awaradFont = Constent.getFontByString("0123456789", 34);
        if (jinduFont == null)
            jinduFont = Constent.getFontByString("普通场玩13局在赢一次当前进度:/0123456789", 24);

    }

    /**
     * Wires the close button and the two tab buttons; each tab reuses its group if it was built
     * before and builds it otherwise.
     */
    private void addListener() {
        btn_back.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Removes the window and disposes its editor; the static rows and fonts stay for
                // the next instance.
                GameTask.this.remove();
                dispose();
                super.clicked(event, x, y);
            }
        });
        // 未完成
        btn_weiwancheng.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Before the data has loaded, a tab click retries initData instead of switching
                // views.
                if (isHaveInit) {
                    if (unComplete == null) {
                        showUnComplete();
                    } else {
                        sp.setWidget(unComplete);
                    }
                    showUnCompleteButton(true);

                } else {
                    initData();
                }

                super.clicked(event, x, y);
            }
        });
        // 完成
        btn_wancheng.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (isHaveInit) {
                    if (complete == null) {
                        showComplete();
                    } else {
                        sp.setWidget(complete);
                    }
                    showUnCompleteButton(false);

                } else {
                    initData();
                }

                super.clicked(event, x, y);
            }
        });
    }

    /**
     * 完成一次任务
     *
     * @param id    任务id
     * @param times 次数
     */
    public static void addTaskCompleteTime(String id, int times) {
        // Opens the per-user file lazily. getInteger returns 0 for a missing key, so a stored 2
        // with times 1 saves 3 and shows 3 on every row named with that id.
        if (preVal == null) {
            QH_GAME_FLASH_DDZ_SAVE_TASK = QH_GAME_FLASH_DDZ_SAVE_TASK
                    + username;
            preVal = Gdx.app.getPreferences(QH_GAME_FLASH_DDZ_SAVE_TASK);
        }
        int now = preVal.getInteger(id) + times;
        preVal.putInteger(id, now);
        preVal.flush();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getGroup().getName().equals(id)) {
                setInfoPro(items.get(i), now);
            }
        }
    }

    /**
     * Copies every count in the currently open file into the file named after Constent.selfInfo's
     * user name, clearing that target first, and leaves preVal pointing at it.
     */
    public static void bindFlushMap() {
        if (preVal == null) {
            QH_GAME_FLASH_DDZ_SAVE_TASK = QH_GAME_FLASH_DDZ_SAVE_TASK
                    + username;
            preVal = Gdx.app.getPreferences(QH_GAME_FLASH_DDZ_SAVE_TASK);
        }
        // The snapshot is taken before switching files so the old counts can be carried over.
        Map m = preVal.get();
        username = Constent.selfInfo.getUserName();
        // Built from the base literal rather than the field, which may already have a name
        // appended.
        String newName = "QH_GAME_FLASH_DDZ_SAVE_TASK" + username;
        preVal = Gdx.app.getPreferences(newName);
        preVal.clear();
        preVal.put(m);
        preVal.flush();
    }

    /**
     * 领取任务
     */
    final void btn_getTask_click(final JSONObject task) {
        final String id = task.optString("id");
        Net.HttpRequest httpRequest = new Net.HttpRequest(
                Net.HttpMethods.POST);

        // Form-style body built by plain concatenation.
        httpRequest.setContent("username=" + username + "&taskId=" + id);
        httpRequest.setUrl(ComInterFace.comIntefaceUrl + "completeTask");
        Gdx.net.sendHttpRequest(httpRequest, new HttpResponseListener() {
            public void handleHttpResponse(
                    final HttpResponse httpResponse) {
                final String resultAsString = httpResponse.getResultAsString();
                System.out.println("领取任务返回的数据:" + resultAsString);
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {// 成功时，移除任务
                        // Only the exact text "false" counts as a refusal; any other reply, an
                        // empty one included, is handled as a success.
                        if (resultAsString.equals("false")) {
                            screen.hideWaiting();
                            System.out.println("这是不可能的,任务文件被修改");
                        } else {
                            screen.hideWaiting();
                            // The entry moves between the maps before the lists are rebuilt, so
                            // the rebuild sorts the new split.
                            completeDataTasks.put(id, taskDatas.get(id));
                            taskDatas.remove(id);
                            screen.getStage().addActor(new StarParticle());

                            // After a successful claim, the client sends "[19]" over the screen's
                            // socket client.
                            screen.GAME.sokcetIoClient.emit("[19]");

                            // initUnCompleteList must run before initCompleteList because the
                            // latter indexes items by the refreshed uncompList.size(); one task
                            // moves from one list to the other, so the total row count stays the
                            // same.
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getGroup().getName().equals(id)) {
                                    items.get(i).setComplete();
                                    initUnCompleteList();
                                    initCompleteList();
                                    sp.setWidget(unComplete);
                                    sp.setScrollY(0);
                                    showUnCompleteButton(true);
                                }
                            }
                        }

                    }
                });

            }

            @Override
            public void cancelled() {

            }

            // A network failure hides the waiting popup and asks the player to retry.
            public void failed(Throwable t) {
                Gdx.app.log("ss", "失败");
                screen.hideWaiting();
                screen.showTishi("完成任务失败，请重试");
            }
        });

    }

    /**
     * Reads from preVal directly, so the preferences must already be open.
     */
    static int getTaskCompleteTime(String id) {
        System.err.println("完成次数:" + preVal.getInteger(id));
        return preVal.getInteger(id);
    }

    /**
     * These actor names must exist in Task.json, or the later button calls fail.
     */
    private void init() {
        sp = editor.findActor("scr_task");
        btn_back = editor.findActor("btn_close");
        btn_weiwancheng = editor.findActor("btn_weiwancheng");
        btn_wancheng = editor.findActor("btn_yiwancheng");
        showUnCompleteButton(true);
    }

    /**
     * 分批加载已完成的任务列表
     */
    final void initComplete() {
        if (uncompList == null) {
        } else {
            if (complete == null) {
                complete = new Group();
            }
            complete.clear();
            // True when items holds only uncompleted rows, meaning the completed rows have not
            // been created yet and must be appended.
            final boolean isNew = items.size() == uncompList.size();
            if (compList == null) {
                compList = sort(completeDataTasks);
            }

            // Each row takes 140 units of height.
            complete.setHeight(compList.size() * 140);
            for (int i = 0; i < compList.size(); i++) {
                final int index = i;

                final float y;
                // With fewer than 4 rows they take the top slots of a 4-slot area, for example
                // i=0→420, i=1→280, i=2→140. Otherwise row i sits at i*140.
                if (compList.size() < 4) {
                    y = (3 - i) * 140;
                } else {
                    y = i * 140;
                }

                // Each row gets its own task with value i*0.1f, so row 3 gets 0.3; the timer is
                // advanced from act.
                timer.addTask(new Task(i * 0.1f) {

                    @Override
                    public void doTask() {
                        try {
                            JSONObject task = new JSONObject(
                                    compList.get(index));
                            final oneItem item;
                            if (isNew) {
                                item = new oneItem(GameTask.this);
                            } else {
                                item = items.get(uncompList.size() + index);
                            }
                            if (isNew) {
                                items.add(item);
                            }

                            item.getGroup().setY(y);
                            complete.addActor(item.getGroup());
                            item.init(task, true);
                            System.out.println("初始化已完成" + index + "总共"
                                    + compList.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
            // Queued with the value after the last row's, so it hides the waiting popup and resets
            // the scroll once the rows are done.
            timer.addTask(new Task(compList.size() * 0.1f) {

                @Override
                public void doTask() {
                    screen.hideWaiting();
                    sp.setScrollY(0);
                    super.doTask();
                }
            });
        }
    }

    /**
     * 初始化完成的任务列表
     */
    final void initCompleteList() {
        complete.clear();
        compList = sort(completeDataTasks);
        complete.setHeight(compList.size() * 140);

        for (int i = 0; i < compList.size(); i++) {
            JSONObject task;
            try {
                final float y;
                if (compList.size() < 4) {
                    y = (3 - i) * 140;
                } else {
                    y = i * 140;
                }
                task = new JSONObject(compList.get(i));
                final oneItem item = items.get(uncompList.size() + i);

                item.getGroup().setY(y);
                complete.addActor(item.getGroup());
                item.init(task, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sp.setWidget(complete);
        sp.setScrollY(0);
        showUnCompleteButton(false);
    }

    /**
     * 初始化数据
     */
    final void initData() {
        screen.showWaiting();
        // Opens the per-user counts file on the first call.
        if (preVal == null) {
            QH_GAME_FLASH_DDZ_SAVE_TASK = QH_GAME_FLASH_DDZ_SAVE_TASK
                    + username;
            preVal = Gdx.app.getPreferences(QH_GAME_FLASH_DDZ_SAVE_TASK);
        } else {
            String newName = "QH_GAME_FLASH_DDZ_SAVE_TASK" + username;
            if (QH_GAME_FLASH_DDZ_SAVE_TASK != newName) {
                QH_GAME_FLASH_DDZ_SAVE_TASK = newName;
                preVal = Gdx.app.getPreferences(QH_GAME_FLASH_DDZ_SAVE_TASK);
            }
        }

        // Replaces the map with the stored task definitions; the cast relies on every stored value
        // being a string, as initPre writes them.
        taskDatas = (HashMap<String, String>) Gdx.app.getPreferences("task")
                .get();
        Net.HttpRequest httpRequest = new Net.HttpRequest(
                Net.HttpMethods.POST);
        httpRequest.setUrl(ComInterFace.comIntefaceUrl + "getCompleteTasks");
        httpRequest.setContent("username=" + username);
        // Timeout in milliseconds.
        httpRequest.setTimeOut(5000);
        System.out.println(httpRequest.getUrl());
        Gdx.net.sendHttpRequest(httpRequest, new HttpResponseListener() {
            public void handleHttpResponse(HttpResponse httpResponse) {
                // The reply is treated as plain text: a task counts as completed when its id
                // appears anywhere in it, for example "500" inside the reply.
                final String resultAsString = httpResponse.getResultAsString();

                // The loop walks a sorted copy, so removing and putting entries in taskDatas
                // inside it does not disturb the iteration.
                ArrayList<String> list = sort(taskDatas);

                JSONObject task;
                try {
                    for (int i = 0; i < list.size(); i++) {
                        task = new JSONObject(list.get(i));
                        String id = task.optString("id");
                        String content = list.get(i);
                        if (resultAsString.indexOf(id) != -1) {// 完成
                            taskDatas.remove(id);
                            completeDataTasks.put(id, content);
                        } else {
                            // Adds the local count as "time" and sets "sort" to repeatTime minus
                            // time; with repeatTime 3 and time 1 the sort value is 2, and higher
                            // values are listed first.
                            int time = getTaskCompleteTime(id);
                            task.put("time", time);
                            task.put("sort",
                                    task.optInt("repeatTime")
                                            - task.optInt("time"));
                            taskDatas.remove(id);
                            taskDatas.put(id, task.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set on the network thread before the UI build is posted.
                isHaveInit = true;
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        showUnComplete();
                    }
                });

            }

            // Failure or cancellation hides the waiting popup, and a failure also shows a retry
            // hint.
            public void failed(Throwable t) {// 响应失败

                screen.hideWaiting();
                screen.showTishi("获取任务信息失败,请重试");

            }

            @Override
            public void cancelled() {
                screen.hideWaiting();
            }
        });
    }

    /**
     * 初始化任务
     */
    public static void initPre() {
        Preferences pre = Gdx.app.getPreferences("task");
        pre.clear();
        pre.flush();
        pre.putString(
                "500",
                "{id:500,title:普通场试练,detail:玩1局普通场,type:1,repeatTime:1,time:0,reward:188}");
        pre.putString(
                "510",
                "{id:510,title:普通场试练,detail:玩3局普通场,type:1,repeatTime:3,time:0,reward:688}");
        pre.putString(
                "520",
                "{id:520,title:普通场试练,detail:在普通场赢一次,type:2,repeatTime:1,time:0,reward:288}");

        pre.flush();
    }

    /**
     * 初始化未完成的任务列表
     */
    final void initUnCompleteList() {
        unComplete.clear();
        uncompList = sort(taskDatas);
        unComplete.setHeight(uncompList.size() * 140);

        for (int i = 0; i < uncompList.size(); i++) {
            JSONObject task;
            try {
                final float y;
                if (uncompList.size() < 4) {
                    y = (3 - i) * 140;
                } else {
                    y = i * 140;
                }
                task = new JSONObject(uncompList.get(i));
                final oneItem item = items.get(i);
                item.getGroup().setY(y);
                unComplete.addActor(item.getGroup());
                item.init(task, false);
                // Clears the claim button's listeners first so a rebuilt row does not keep its
                // earlier listener and send two claims per click.
                item.getBtn_lingjiang().clearListeners();
                item.getBtn_lingjiang().addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {

                        screen.showWaiting();
                        btn_getTask_click(task);
                        super.clicked(event, x, y);
                    }

                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sp.setWidget(unComplete);
        sp.setScrollY(0);
        showUnCompleteButton(true);
    }

    /**
     * 重置任务
     *
     * @param id 任务id
     */
    public static void reSetTask(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getGroup().getName().equals(id)) {
                int times = getTaskCompleteTime(id);
                oneItem item = items.get(i);
                int reptTime = item.getRepeattime();
                if (times >= reptTime)
                    return;
                else
                    break;
            }
        }
        if (preVal == null) {
            QH_GAME_FLASH_DDZ_SAVE_TASK = QH_GAME_FLASH_DDZ_SAVE_TASK
                    + username;
            preVal = Gdx.app.getPreferences(QH_GAME_FLASH_DDZ_SAVE_TASK);
        }
        preVal.putInteger(id, 0);
        preVal.flush();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getGroup().getName().equals(id)) {
                setInfoPro(items.get(i), 0);
            }
        }
    }

    /**
     * Pushes a count value to the row's display.
     */
    public static void setInfoPro(oneItem item, int nowVal) {
        item.setPro(nowVal);
    }

    /**
     * 设置任务完成次数
     *
     * @param id    任务id
     * @param times 次数
     */
    public static void setTaskCompleteTime(String id, int times) {
        if (preVal == null) {
            QH_GAME_FLASH_DDZ_SAVE_TASK = QH_GAME_FLASH_DDZ_SAVE_TASK
                    + username;
            preVal = Gdx.app.getPreferences(QH_GAME_FLASH_DDZ_SAVE_TASK);
        }
        preVal.putInteger(id, times);
        preVal.flush();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getGroup().getName().equals(id)) {
                setInfoPro(items.get(i), times);
            }
        }
    }

    /**
     * 完成任务列表
     */
    final void showComplete() {
        if (uncompList == null) {
        } else {
            screen.showWaiting();
            if (complete == null) {
                complete = new Group();
            }
            complete.clear();
            final boolean isNew = items.size() == uncompList.size();
            if (compList == null) {
                compList = sort(completeDataTasks);
            }

            complete.setHeight(compList.size() * 140);
            sp.setWidget(complete);
            // Turning smooth scrolling off makes each setScrollY jump straight to the position.
            sp.setSmoothScrolling(false);
            for (int i = 0; i < compList.size(); i++) {
                final int index = i;

                final float y;
                if (compList.size() < 4) {
                    // For fewer than 4 rows this uses 135 spacing, so i=0→405, i=1→270.
                    y = (3 - i) * 135;
                } else {
                    y = i * 140;
                }

                timer.addTask(new Task(i * 0.1f) {

                    @Override
                    public void doTask() {
                        try {
                            JSONObject task = new JSONObject(
                                    compList.get(index));
                            final oneItem item;
                            if (isNew) {
                                item = new oneItem(GameTask.this);
                            } else {
                                item = items.get(uncompList.size() + index);
                            }
                            if (isNew) {
                                items.add(item);
                            }

                            item.getGroup().setY(y);
                            complete.addActor(item.getGroup());
                            item.init(task, true);
                            // Keeps the newest row in view while the rows appear.
                            sp.setScrollY(index * 140);
                            System.out.println("初始化已完成" + index + "总共"
                                    + compList.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            timer.addTask(new Task(compList.size() * 0.1f) {

                @Override
                public void doTask() {
                    screen.hideWaiting();

                    sp.setScrollY(0);
                    super.doTask();
                }
            });

        }
    }

    /**
     * 未完成任务列表
     */
    final void showUnComplete() {
        screen.showWaiting();

        if (unComplete == null) {
            unComplete = new Group();
        }
        unComplete.clear();
        final boolean isNew = items.size() == 0;
        // The sorted list is kept once built, so later calls reuse it; initUnCompleteList re-sorts
        // it after a claim.
        if (uncompList == null) {
            uncompList = sort(taskDatas);
        }

        unComplete.setHeight(uncompList.size() * 140);
        sp.setWidget(unComplete);
        sp.setSmoothScrolling(false);
        for (int i = 0; i < uncompList.size(); i++) {
            final int index = i;

            final float y;
            if (uncompList.size() < 4) {
                y = (3 - i) * 135;
            } else {
                y = i * 140;
            }

            timer.addTask(new Task(i * 0.1f) {

                @Override
                public void doTask() {
                    try {
                        final JSONObject task = new JSONObject(
                                uncompList.get(index));
                        final oneItem item;
                        if (isNew) {
                            item = new oneItem(GameTask.this);
                        } else {
                            item = items.get(index);
                        }
                        if (isNew) {
                            items.add(item);
                        }

                        item.getGroup().setY(y);
                        unComplete.addActor(item.getGroup());
                        item.init(task, false);
                        item.getBtn_lingjiang().clearListeners();

                        item.getBtn_lingjiang().addListener(
                                new ClickListener() {
                                    public void clicked(InputEvent event,
                                                        float x, float y) {
                                        screen.showWaiting();
                                        btn_getTask_click(task);
                                        super.clicked(event, x, y);
                                    }

                                });

                        sp.setScrollY(index * 140);
                        System.out.println("初始化未完成" + index + "总共"
                                + uncompList.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        // After the last row, builds the completed tab in the background so a later tab switch
        // only needs setWidget.
        timer.addTask(new Task(uncompList.size() * 0.1f) {

            @Override
            public void doTask() {
                initComplete();
                super.doTask();
            }
        });

    }

    /**
     * Keeps the two tab buttons in opposite checked states; true marks the uncompleted tab.
     */
    final void showUnCompleteButton(boolean visible) {
        btn_wancheng.setChecked(!visible);
        btn_weiwancheng.setChecked(visible);
    }

    /**
     * Bubble sort of the map's JSON values by "sort", largest first; optInt gives 0 when the field
     * is missing, so 2,0,1 becomes 2,1,0. Ties keep the HashMap's iteration order because the swap
     * uses a strict greater-than.
     */
    final ArrayList<String> sort(HashMap<String, String> data) {
        ArrayList<String> list = new ArrayList<String>();
        Set<Map.Entry<String, String>> entrySet = data.entrySet();

        for (Map.Entry<String, String> entry : entrySet) {
            list.add(entry.getValue());
        }
        try {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.size() - i - 1; j++) {
                    JSONObject temp0 = new JSONObject(list.get(j + 1));
                    JSONObject temp1 = new JSONObject(list.get(j));
                    if (temp0.optInt("sort") > temp1.optInt("sort")) {
                        String[] info = new String[2];
                        info[0] = list.get(j + 1);
                        info[1] = list.get(j);
                        list.set(j + 1, info[1]);
                        list.set(j, info[0]);

                    }
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Runs the queued row tasks each frame; a runnable is posted every frame, but isInit lets
     * initData start only once.
     */
    @Override
    public void act(float delta) {
        timer.run(delta);
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                if (!isInit) {
                    isInit = true;
                    initData();
                }

            }
        });

        super.act(delta);
    }

    /**
     * Only the editor is disposed; the static atlas and fonts stay loaded for later instances.
     */
    @Override
    public void dispose() {
        editor.dispose();
    }

    /**
     * Passes the layout's grp_task group to Constent.showGroup.
     */
    public void show() {
        Constent.showGroup((Group) editor.findActor("grp_task"));
    }

}
