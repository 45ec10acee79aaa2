/*
 * Builds the help window from a CocoStudio layout with two tabs, help text and more games, plus
 * feedback and close buttons. At construction it sends an HTTP GET to ComInterFace.version and
 * shows the reply body as the help text once it arrives. Tab switches and button presses are also
 * reported to game.gameTipsHandler as numbered messages. isShow remembers the last tab so show()
 * can restore it.
 */
package com.cyrotix.holdem.actor.comwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.constent.ComInterFace;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MyScrollPane;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Help extends Group implements Disposable{
	
	GameMain game;
	CocoStudioUIEditor editor;
	ImageButton btn_close,btn_help,btn_callback,btn_moregame;
	MyScrollPane scrollPane;
	Label txt_help;
	boolean isShow = true;

	public Help(GameMain game){
		this.game = game;
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/help/Help.json"),null,null,null,null,true);
		this.addActor(editor.createGroup());
		
		init();
		addListener();
		initText();
	}
	
	 /**
	  * Reads the stream as GBK text line by line and puts a newline after each line, so "a\r\nb"
	  * comes back as "a\nb\n". The reader, and with it the stream, is closed even when reading
	  * throws.
	  */
	 public static String InputStreamTOString(InputStream in) throws IOException{
	     BufferedReader bufReader = new BufferedReader(new InputStreamReader(in,"GBK"));
	     StringBuffer strbuf = new StringBuffer();
	     String line = null;
	     try {
	        while ((line = bufReader.readLine()) != null){
	           strbuf.append(line+"\n");
	        }
	     } finally {
	        bufReader.close();
	     }
	     return strbuf.toString();
	 }

	private void addListener() {
		btn_help.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showHelp(true);
				super.clicked(event, x, y);
			}
		});
		btn_callback.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The feedback button is unchecked at once, so it acts as a plain button rather
				// than a tab.
				btn_callback.setChecked(false);
				game.gameTipsHandler.sendEmptyMessage(3);
				super.clicked(event, x, y);
			}
		});
		btn_moregame.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showHelp(false);
				super.clicked(event, x, y);
			}
		});
		btn_close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Closing sends message 44, the same code showHelp sends for the help tab.
				remove();
				game.gameTipsHandler.sendEmptyMessage(44);
				super.clicked(event, x, y);
			}
		});
	}
	
	private void init(){
		btn_close = editor.findActor("btn_close");
		btn_help = editor.findActor("btn_help");
		btn_callback = editor.findActor("btn_callback");
		btn_moregame = editor.findActor("btn_moregame");
		scrollPane = editor.findActor("scr_help");
		txt_help = editor.findActor("txt_help");
		// Wrapping lets long server text flow within the scroll pane's width.
		txt_help.setWrap(true);
	}
	
	private void initText(){
		Net.HttpRequest httpRequest = new Net.HttpRequest(HttpMethods.GET);
		httpRequest.setUrl(ComInterFace.version);
		// The response arrives off the render thread, so the label is only updated inside
		// postRunnable. On failure, cancellation or a read error, the label keeps the layout's
		// text.
		Gdx.net.sendHttpRequest(httpRequest, new HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				try {
					final String note = InputStreamTOString(httpResponse.getResultAsStream());
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							txt_help.setText(note);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void failed(Throwable t) {
			}
			@Override
			public void cancelled() {
			}
		});
	}
	
	/**
	 * Keeps the two tab buttons mutually exclusive and shows the scroll pane only on the help tab.
	 * For example, false checks btn_moregame, hides the text and sends message 4.
	 */
	final void showHelp(boolean isShow){
		this.isShow = isShow;
		btn_help.setChecked(this.isShow);
		btn_moregame.setChecked(!this.isShow);
		scrollPane.setVisible(this.isShow);
		game.gameTipsHandler.sendEmptyMessage(this.isShow?44:4);
	}
	
	@Override
	public void dispose() {
		editor.dispose();
	}
	
	/**
	 * Re-applies the remembered tab each time, so the first show opens on help because isShow
	 * starts as true.
	 */
	public void show(){
		Constent.showGroup((Group) editor.findActor("grp_help"));
		showHelp(isShow);
	}

}
