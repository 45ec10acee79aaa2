/*
 * Wraps one named group from a CocoStudio editor and centres its origin, so scaling and rotation
 * pivot on the middle. Only the three-argument constructor sets the screen. dispose disposes the
 * whole editor, not just this group.
 */
package com.cyrotix.holdem.actor.room;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;

public class CocosGroup implements Disposable{
    CocoStudioUIEditor editor;
    OneRoomScreen screen;
    Group group ;
    public CocosGroup(CocoStudioUIEditor editor,String groupName) {
        super();
        this.editor = editor;
         group=editor.findActor(groupName);
         group.setOrigin(group.getWidth() / 2f, group.getHeight() / 2f);

    }
    public CocosGroup(CocoStudioUIEditor editor,String groupName,OneRoomScreen screen) {
        super();
        this.editor = editor;
        this.screen=screen;
         group=editor.findActor(groupName);
         group.setOrigin(group.getWidth() / 2f, group.getHeight() / 2f);

    }
    @Override
    public void dispose() {
        editor.dispose();
    }
    public Group getGroup() {
        return group;
    }

}
