/*
 * Builds one 64-high row of a race result list from a JSON record. A background texture is offset
 * 20 to the right, then four centred labels fill fixed columns: title plus raceId from x 0 (width
 * 275), date at 275, playerCount at 460 and ranking at 605. opt getters mean a missing key shows
 * empty text.
 */
package com.cyrotix.holdem.actor.comwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import org.json.JSONObject;

class oneJJItem extends Group
{
  public oneJJItem(JSONObject data, BitmapFont font, Texture tx) {
    Label.LabelStyle ls = new Label.LabelStyle(font, Color.WHITE);

    Image bg = new Image(tx);
    bg.setX(20.0F);

    setSize(bg.getWidth(), 64.0F);
    addActor(bg);

	String tit=data.optString("title")+"-"+data.optString("raceId");
    Label title = new Label(tit, ls);
    title.setSize(275.0F, 64.0F);
    title.setAlignment(Align.center);
    addActor(title);

    String date = data.optString("date");
    Label time = new Label(date, ls);
    time.setSize(185.0F, 64.0F);
    time.setX(275.0F);
    time.setAlignment(Align.center);
    addActor(time);

	String pan=data.optString("playerCount");
    Label chanci = new Label(pan, ls);
    chanci.setSize(145.0F, 64.0F);
    chanci.setX(460.0F);
    chanci.setAlignment(Align.center);
    addActor(chanci);

    // A negative ranking shows fixed text instead of the number; a missing ranking reads as 0,
    // giving an empty label coloured red.
    int rank = data.optInt("ranking");
    Label pmch = new Label(rank < 0 ? "淘汰" : data.optString("ranking"), ls);
    pmch.setSize(115.0F, 64.0F);
    pmch.setX(605.0F);
    pmch.setAlignment(Align.center);

    // Ranks below 4 are red and others yellow, e.g. 2 is red and 7 yellow; a true taoTai overrides
    // both with white.
    Color color = rank < 4 ? Color.RED : Color.YELLOW;
    if (data.optBoolean("taoTai")) color = Color.WHITE;

    pmch.setColor(color);
    addActor(pmch);
  }
}
