/*
 * Looks up four labels by name in the editor at construction and exposes them through getters, so
 * callers can set their text. It holds no logic of its own.
 */
package com.cyrotix.holdem.actor.room;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;

public class DaoJiShi extends CocosGroup {

    Label upTime, id, nextMang, nowRank;

    public DaoJiShi(CocoStudioUIEditor editor, String groupName, OneRoomScreen screen) {
        super(editor, groupName, screen);
        upTime = editor.findActor("txt_uptime");
        id = editor.findActor("txt_id");
        nextMang = editor.findActor("txt_nextmang");
        nowRank = editor.findActor("txt_nowrank");
    }

    public Label getId() {
        return id;
    }

    public Label getNextMang() {
        return nextMang;
    }

    public Label getNowRank() {
        return nowRank;
    }

    public Label getUpTime() {
        return upTime;
    }

}
