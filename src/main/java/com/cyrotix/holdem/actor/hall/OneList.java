/*
 * Builds one list row as a group holding a striped background bar and text labels, laid out by a
 * type code. Types 1 and 4 give two columns and type 2 gives three. Type 3 gives a 716-wide
 * selectable row with a flag image, a highlight, a click handler and numeric sort keys. The owner
 * sets the id with setId, alternates stripes with isShowDi and may swap the flag with changeGuoQi.
 * The row owns its font and frees it in dispose.
 */
package com.cyrotix.holdem.actor.hall;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.constent.Constent;

public class OneList extends Group implements Disposable{

	/**
	 * Selection highlight; it is created only for type 3, so isShowCheck needs a type 3 row.
	 */
	Image check;
	Image di;
	BitmapFont font;
	LabelStyle style;
	Image cn;
	/**
	 * Sort keys; set only for type 3 and null otherwise.
	 */
	int[] sorts;
	/**
	 * name and score are filled only for type 3; id stays empty until setId is called.
	 */
	String id="",name="",score="";

	/**
	 * Does nothing unless this is a type 3 row and flagsAtlas has a region with that name.
	 */
	public void changeGuoQi(String str){
		if(cn!=null){
			if (Constent.flagsAtlas.findRegion(str)!=null) {
				cn.setDrawable(new TextureRegionDrawable(Constent.flagsAtlas.findRegion(str)));
			}
		}
	}
	public OneList(int type, String str1, String str2, String str3, String str4) {

		// The text passed covers every string the labels can show, including the "-" that type 3
		// puts in place of -1.
		font = Constent
				.getFontByString(str1 + str2 + str3 + str4 + "-", 25 );

		style = new LabelStyle(font, Color.BLACK);

		// In each layout the column widths add up to the row width; here 150 + 215 = 365.
		if (type == 1) {
			di = new Image(OneJoinInfo.atlas.findRegion("liebiaohengtiao"));
			di.setWidth(365);
			addActor(di);
			Label label = new Label(str1, style);
			label.setSize(150, 60);
			label.setAlignment(Align.left);
			addActor(label);
			Label label1 = new Label(str2, style);
			label1.setColor(Color.RED);
			label1.setSize(215, 60);
			label1.setPosition(150, 0);
			label1.setAlignment(Align.right);
			addActor(label1);
			setSize(365, 60);
		} else if (type == 2) {
			di = new Image(OneJoinInfo.atlas.findRegion("liebiaohengtiao"));
			di.setWidth(650);
			addActor(di);
			Label label = new Label(str1, style);
			label.setSize(180, 60);
			label.setAlignment(Align.center);
			addActor(label);
			Label label1 = new Label(str2, style);
			label1.setSize(270, 60);
			label1.setPosition(180, 0);
			label1.setAlignment(Align.center);
			addActor(label1);
			Label label2 = new Label(str3, style);
			label2.setSize(200, 60);
			label2.setPosition(450, 0);
			label2.setAlignment(Align.center);
			addActor(label2);
			setSize(650, 60);
		} else if (type == 3) {
			this.name=str2;
			this.score=str3;
			di = new Image(OneJoinInfo.atlas.findRegion("liebiaohengtiao"));
			di.setWidth(716);
			addActor(di);
			check = new Image(OneJoinInfo.atlas.findRegion("hengtiaoxuanzhong"));
			check.setVisible(false);
			addActor(check);
			Label label = new Label(str1, style);
			label.setSize(127, 60);
			label.setAlignment(Align.center);
			addActor(label);
			Label label1 = new Label(str2, style);
			label1.setSize(171, 60);
			label1.setPosition(127, 0);
			label1.setAlignment(Align.center);
			addActor(label1);
			cn = new Image(OneJoinInfo.atlas.findRegion("dq"));
			// Centred on x 353, in the gap between the name column ending at 298 and the next
			// column starting at 409.
			cn.setPosition(353-cn.getWidth()/2, 30-cn.getHeight()/2);
			addActor(cn);
			// -1 is displayed as "-" but is still parsed as -1 into the sort keys.
			Label label2 = new Label(str3.equals("-1")?"-":str3, style);
			label2.setSize(191, 60);
			label2.setPosition(409, 0);
			label2.setAlignment(Align.center);
			addActor(label2);
			Label label3 = new Label(str4.equals("-1")?"-":str4, style);
			label3.setSize(116, 60);
			label3.setPosition(600, 0);
			label3.setAlignment(Align.center);
			addActor(label3);
			setSize(716, 60);


			addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// id must be set through setId before a click, or the empty string is passed.
					Constent.oneJoinInfo.initOneDeskPlayer(id);
					isShowCheck(true);
				}
			});

			sorts=new int[5];
			// Keys are the first column as an int, the char code of the name's first letter, a 0,
			// and the two numbers. For example "3", "Bob", "120", "-1" gives {3, 66, 0, 120, -1}.
			// str1, str3 and str4 must parse as ints, and str2 must be non-empty.
			sorts[0]=Integer.parseInt(str1);
			sorts[1]=str2.charAt(0);
			sorts[2]=0;
			sorts[3]=Integer.parseInt(str3);
			sorts[4]=Integer.parseInt(str4);
		} else if (type == 4) {
			di = new Image(OneJoinInfo.atlas.findRegion("liebiaohengtiao"));
			di.setWidth(424);
			addActor(di);
			Label label = new Label(str1, style);
			label.setSize(228, 60);
			label.setAlignment(Align.center);
			addActor(label);
			Label label1 = new Label(str2, style);
			label1.setColor(Color.RED);
			label1.setSize(198, 60);
			label1.setPosition(228, 0);
			label1.setAlignment(Align.center);
			addActor(label1);
			setSize(424, 60);
		}
	}

	public int[] getSorts() {
		return sorts;
	}

	public void isShowCheck(boolean flag){
		check.setVisible(flag);
	}

	public void isShowDi(int index){
		// Even indexes hide the bar and odd ones show it, so rows alternate: index 0 is plain and
		// index 1 is striped.
		if (index%2==0) {
			di.setVisible(false);
		}else{
			di.setVisible(true);
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Overrides Actor.getName, so the actor name reported is the name field, which stays empty for
	 * types other than 3.
	 */
	@Override
	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	/**
	 * Only the font is freed here; the atlas regions belong to OneJoinInfo.atlas.
	 */
	@Override
	public void dispose() {
		if(font!=null){
			font.dispose();
		}
	}
}
