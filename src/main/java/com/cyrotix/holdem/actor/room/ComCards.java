/*
 * Animates the five community cards on the table. The constructor runs init1 to look up the card
 * images and their under-images, then records the first card's position as the deal origin. init
 * later returns every card there, face down and hidden. showCard counts the cards whose name is
 * non-empty to learn how many are already dealt. It then deals the rest from the JSON array, all
 * together when none are dealt, otherwise one at a time through chained callbacks. When the last
 * card lands, the game's isReadCmd flag is set.
 */
package com.cyrotix.holdem.actor.room;

import android.util.Log;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.model.ActionsValues;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;

import org.json.JSONArray;

public class ComCards extends CocosGroup {
    public ComCards(CocoStudioUIEditor editor, String groupName, OneRoomScreen screen) {
        super(editor, groupName, screen);
        init1();
        // init1 must run first so that cards[0] exists. The arrays come from field initializers,
        // which run after super returns and before this body.
        x=cards[0].getX();
        y=cards[0].getY();
    }

    Image[] cards = new Image[5];
    Image[] cardDis = new Image[5];
    /**
     * Origin of the deal animation, taken from the first card's position at construction.
     */
    float x,y;
    public Image[] getCardDis() {
        return cardDis;
    }

    public Image[] getCards() {
        return cards;
    }

    // 刚到动画时初始化组件
    public void init() {
        for (int i = 0; i < 5; i++) {
            // An empty name marks a slot as undealt, and showCard counts on that.
            cards[i].setName("");
            Constent.setDrawable(cards[i], "beimian");
            cards[i].setVisible(false);
        
                // moveTo and scaleTo with no duration snap the card back to the origin at the
                // small deal scale.
                cards[i].addAction(Actions.moveTo(x, y));
                cards[i].addAction(Actions.scaleTo(ActionsValues.__("comcard",ActionsValues.scaleToX, 0.3f), ActionsValues.__("comcard",ActionsValues.scaleToY, 0.3f)));
                cardDis[i].setY(0);
                cardDis[i].setVisible(false);
            
        
    }
}
    public void init1() {
        for (int i = 0; i < 5; i++) {
            Image image=editor.findActor("img_comcard" + i);
            image.setName("");
            cards[i] = image;
            cards[i].addAction(Actions.scaleTo(0.3f, 0.3f));
            image=editor.findActor("img_di" + i);
            cardDis[i] = image;
        }
    }
    public void show(final JSONArray array, final int i,final Sound sound) {
        try {
            // Index i is both the array position and the card slot, so the array must list every
            // community card so far, not only the new ones.
            final String cardString = array.getString(i);
            final Image card = cards[i];
            card.setVisible(true);
            Log.e("cardString",cardString);
            card.setName(cardString);
            screen.playSound(sound, ActionsValues.__("comcardsound",ActionsValues.volume, 0f));
            // The card moves to slot i while growing to full size. With the default 65 px spacing,
            // slot 3 lands at 195. After a pause it squeezes to zero width to fake a flip.
            card.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(i * ActionsValues.__("comcard",ActionsValues.moveToX, 65), ActionsValues.__("comcard",ActionsValues.moveToY, 0), ActionsValues.__("comcard",ActionsValues.moveToTime, 0.3f)),
                    Actions.scaleTo(1, 1, ActionsValues.__("comcard",ActionsValues.moveToTime, 0.3f))), Actions.delay(ActionsValues.__("comcard",ActionsValues.delay, 0.2f)),

                    Actions.scaleTo(0, 1, ActionsValues.__("comcard",ActionsValues.scaleToTime, 0.1f)), Actions.run(new Runnable() {

                        @Override
                        public void run() {
                                // At zero width the face image is swapped in, then the card widens
                                // back to full size.
                                Constent.setDrawable(card, cardString);
                                Log.i("声音", "公共牌");
                            card.addAction(Actions.scaleTo(1, 1, ActionsValues.__("comcard",ActionsValues.scaleToTime, 0.1f)));
                            // Each card starts the next one only after its own flip, so the cards
                            // appear in order. The last card sets isReadCmd to true.
                            if (i < array.length() - 1) {
                                System.err.println("444");
                                show(array, i + 1,sound);
                            } else {
                                System.err.println("555");
                                screen.screen.game.isReadCmd = true;
                            }
                        }
                    })));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示公共牌
    public void showCard(JSONArray array) {
        System.out.println("公共牌为:" + array.toString());
        int haveFacount = 0;
        for (int i = 0; i < cards.length; i++) {
            // Counts slots whose name already holds a card string; init clears them to empty.
            if (!cards[i].getName().equals("")) {
                haveFacount++;
            }
        }
        System.out.println("haveFacount:" + haveFacount);
      if(haveFacount==0)  {
          
          // With nothing dealt, every card in the array is dealt together. Otherwise dealing
          // resumes at the first free slot.
          showThree(array, haveFacount,Constent.fasanzhang);
      }else
       {
           show(array, haveFacount,Constent.fayizhang);
        }

    }
    public void showThree(final JSONArray array, final int i,Sound sound) {
        int m = i;
        try {
            for (; m < array.length(); m++) {
                final int ii = m;
                final String cardString = array.getString(m);
                // All cards first fly to the slot given by i, which is 0 when called from
                // showCard. They spread out only in the callback.
                final Image card = cards[m];
                card.setVisible(true);
                Log.e("cardString",cardString);
                card.setName(cardString);
                screen.playSound(sound, ActionsValues.__("comcardsound",ActionsValues.volume, 0f));
                // 先移到起始位置，展开在回调中完成
                card.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(i * ActionsValues.__("comcard",ActionsValues.moveToX, 65), ActionsValues.__("comcard",ActionsValues.moveToY, 0), ActionsValues.__("comcard",ActionsValues.moveToTime, 0.3f)),
                        Actions.scaleTo(1, 1, ActionsValues.__("comcard",ActionsValues.moveToTime, 0.3f))), Actions.delay(ActionsValues.__("comcard",ActionsValues.delay, 0.2f)),
                        Actions.run(new Runnable() {

                            @Override
                            public void run() {
                                    Constent.setDrawable(card, cardString);
                                    Log.i("声音", "公共牌");
                                 // Spreads each card from the stacked start to its own slot, for
                                 // example index 2 to 130 with the default spacing. Unlike show,
                                 // there is no squeeze: the face is set directly.
                                 card.addAction(Actions.moveTo(ii * ActionsValues.__("comcard",ActionsValues.moveToX, 65), ActionsValues.__("comcard",ActionsValues.moveToY, 0), ActionsValues.__("comcard",ActionsValues.moveToTime, 0.3f)));
                                 // All cards run with the same timing, and only the callback of
                                 // the last array index re-enables command reading.
                                 if(ii==array.length()-1){
                                     screen.screen.game.isReadCmd = true;

                                 }
                            }
                        })));
            }
        } catch (Exception e) {
            // A JSON or index error is printed and the remaining cards are skipped, so this call
            // then leaves isReadCmd unset.
            e.printStackTrace();
        }
    }
}
