/*
 * Lays out a horizontal strip of selectable tabs in a Table wrapped by a ScrollPane, which getShow
 * returns for placing on a stage. Each addItem appends a tab, puts a divider copy before every tab
 * after the first, wires a click to select that tab, and selects the first tab added. Selection
 * stores the index, notifies the listener, sets checked or selected state through every tab's
 * actor tree, and centres the chosen tab with the selection line under it. Set the divider before
 * adding items, because it is only read as each tab is added.
 */
package com.cyrotix.holdem.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.List;

public class TitleTabs {

    ScrollPane scrollPane;
    public Table groupItems;

    Image mDivideLine;
    Actor mCurLine;

    private int mSelectedTabIndex;

    private OnTabReselectedListener mTabReselectedListener;

    boolean isAudoReselect = false;

    /**
     * Tabs in add order. Divider groups are kept out, so list indices match click indices.
     */
    List<Actor> items = new ArrayList<Actor>();
    /**
     * Counts the tabs added so far and gives the index the next tab will get.
     */
    int maxIndex = 0;
    boolean isFirstAdd = true;

    public TitleTabs()
    {
        groupItems = new Table();
        groupItems.setName("groupItems");
        scrollPane = new ScrollPane(groupItems);
    }

    public void setWidth(float width)
    {
        scrollPane.setWidth(width);
    }

    public void setHeight(float height)
    {
        scrollPane.setHeight(height);
    }

    // Centres the tab in the scroll pane and moves the selection line under it.
    private void animateToTab(final Actor item) {
        // Example: a tab at x 300 and width 100 in a 720-wide pane gives 300 - 310 = -10. A
        // 60-wide line is placed at 300 + 20 = 320.
        float targetScrollX = item.getX()-(scrollPane.getWidth()-item.getWidth())/2;
        if(mCurLine != null)
        {
            mCurLine.setX(item.getX()+ (item.getWidth()-mCurLine.getWidth())/2);
        }
        scrollPane.setScrollX(targetScrollX);
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    /**
     * Walks the whole actor tree below the group depth-first, so nested Buttons or CanSelect
     * actors inside a tab follow its state.
     */
    private void childChecked(Group group,boolean checked){
        if(group instanceof Button)
        {
            ((Button) group).setChecked(checked);
        }
        if(group instanceof CanSelect)
        {
            ((CanSelect) group).setSelected(checked);
        }
        SnapshotArray<Actor> items = group.getChildren();
        if(items==null||items.size<=0)
        {
            return;
        }
        for(int i= 0;i<items.size;i++)
        {
            Actor it = items.get(i);
            if(it instanceof Group)
            {
                childChecked((Group)it,checked);
            }
        }
    }

    final void setCurrentItem(final int item, boolean smoothScroll) {

        mSelectedTabIndex = item;
        // The listener fires on every call, including reselecting the current tab. With a listener
        // set, item must lie in 0 to maxIndex-1 or the list lookup throws.
        if(mTabReselectedListener!=null)
        {
            mTabReselectedListener.onTabReselected(item,smoothScroll,items.get(mSelectedTabIndex));
        }
        for(int i=0;i<maxIndex;i++)
        {
            Actor it = items.get(i);
            boolean c = i==item;
            if(it instanceof Group)
            {
                childChecked((Group)it,c);
            }
            if(c)
            {
                animateToTab(it);
            }
        }
    }

    public void setDivideLine(Image line)
    {
        mDivideLine = line;
    }

    public void addItem(Actor item)
    {
        // Copied into a final local so each click listener keeps its own tab index instead of the
        // changing counter.
        final int curIndex = maxIndex;
        item.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                setCurrentItem(curIndex, true);
            }
        });
        if(mDivideLine!=null&&maxIndex>0)
        {
            // A fresh Image copying drawable, size and colour is built for each gap, since one
            // actor can have only one parent.
            Image img = new Image(mDivideLine.getDrawable());
            img.setSize(mDivideLine.getWidth(),mDivideLine.getHeight());
            img.setColor(mDivideLine.getColor());
            Group group = new Group();
            group.addActor(img);
            group.setSize(img.getWidth(),img.getHeight());
            groupItems.add(group);
        }
        groupItems.add(item);
        items.add(item);
        maxIndex++;
        if(isFirstAdd)
        {
            isFirstAdd = false;
            setCurrentItem(0);
        }
    }

    public void setSize(float width,float height)
    {
        setWidth(width);
        setHeight(height);
    }

    public Actor getShow()
    {
        return scrollPane;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    public void setSelectLine(Actor actor) {
        mCurLine = actor;
        // Added as a free child rather than a table cell, so animateToTab can move its x without
        // the table laying it out.
        groupItems.addActor(mCurLine);
    }

    public Actor getSelectLine()
    {
        return mCurLine;
    }

    public interface CanSelect {
        void setSelected(boolean selected);
    }

    /**
     * Callback interface for watching when tabs in a {@link TitleTabs} are selected.
     */
    public interface OnTabReselectedListener {

        /**
         * Called whenever a tab becomes the current item.
         * @param position The position of the tab.
         */
        void onTabReselected(int position, boolean fromUser, Actor actor);
    }
}
