/*
 * Builds one 64-high row of the player's own race results from a JSON record, laid out like the
 * general result row but wider. The background is stretched to 1110 and offset 20. Four centred
 * labels sit in columns at x 0 (width 350, title plus raceId), 350 (width 300, date), 650 (width
 * 250, playerCount) and 900 (width 250, ranking).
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

class selfOneJJItem extends Group
{
  public selfOneJJItem(JSONObject data, BitmapFont font, Texture tx) {
    Label.LabelStyle ls = new Label.LabelStyle(font, Color.WHITE);

    Image bg = new Image(tx);
    bg.setWidth(1110);
    bg.setX(20.0F);

    setSize(bg.getWidth(), 64.0F);
    
    
    addActor(bg);

	String tit=data.optString("title")+"-"+data.optString("raceId");
    Label title = new Label(tit, ls);
    title.setSize(350.0F, 64.0F);
    title.setAlignment(Align.center);
    addActor(title);

    String date = data.optString("date");
    Label time = new Label(date, ls);
    time.setSize(300.0F, 64.0F);
    time.setX(350.0F);
    time.setAlignment(Align.center);
    addActor(time);

	String pan=data.optString("playerCount");
    Label chanci = new Label(pan, ls);
    chanci.setSize(250.0F, 64.0F);
    chanci.setX(650.0F);
    chanci.setAlignment(Align.center);
    addActor(chanci);

    // A negative ranking shows fixed text instead of the number, and a missing one reads as 0.
    int rank = data.optInt("ranking");
    Label pmch = new Label(rank < 0 ? "淘汰" : data.optString("ranking"), ls);
    pmch.setSize(250.0F, 64.0F);
    pmch.setX(900.0F);
    pmch.setAlignment(Align.center);

    // Ranks below 4 (including 0 and negatives) are red and others yellow; a true taoTai forces
    // white regardless.
    Color color = rank < 4 ? Color.RED : Color.YELLOW;
    if (data.optBoolean("taoTai")) color = Color.WHITE;

    pmch.setColor(color);
    addActor(pmch);
  }
}
