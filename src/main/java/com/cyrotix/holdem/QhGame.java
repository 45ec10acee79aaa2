/*
 * Hosts the game as a full-screen Android activity. onCreate configures the window and the libGDX
 * backend, starts the update check and analytics, builds GameMain inside a RelativeLayout, then
 * creates the photo helper and registers a battery receiver. Photo picking takes two steps:
 * selectImage starts a capture through CapturePhoto, and onActivityResult later hands the result
 * back to it and raises Constent.newAvatar. The back key goes to the current game screen, and
 * onDestroy unregisters the receiver and disconnects the game's socket client.
 */
package com.cyrotix.holdem;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.tool.ServerCmd;
import com.cyrotix.holdem.tool.capturephoto.CapturePhoto;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class QhGame extends AndroidApplication {
	GameMain	game;
	CapturePhoto capture;
	BroadcastReceiver receiver;
	FeedbackAgent agent;
	/**
	 * Android allows this only with the SET_TIME_ZONE permission and throws SecurityException
	 * otherwise.
	 */
	public void changeTimeZone(final String id) {
	    ((AlarmManager) QhGame.this.getSystemService(ALARM_SERVICE)).setTimeZone(id);
	  }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK){
			// action code 2: picked from the gallery, otherwise taken with the camera
			if(capture.getActionCode()==2){
				// A gallery result may carry no URI, and then nothing is handed to CapturePhoto.
				Uri uri=data.getData();
				if(uri!=null)
					capture.handleMediaPhoto(uri);
			}else{
				capture.handleCameraPhoto();
			}
			Constent.newAvatar = true;
			
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and the no-title feature are set before initializeForView and
		// setContentView, because Android rejects requestWindowFeature once content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AndroidApplicationConfiguration cfg=new AndroidApplicationConfiguration();
		// The wake lock keeps the screen on during play; with accelerometer and compass off, the
		// backend does not listen to those sensors.
		cfg.useWakelock=true;
		cfg.hideStatusBar=true;
		cfg.useAccelerometer=false;
		cfg.useCompass=false;
 		
		UmengUpdateAgent.setUpdateCheckConfig(false);
	    // 不限于wifi下更新
	    UmengUpdateAgent.setUpdateOnlyWifi(false);
	    // The listener is set before update(this) so the check's result reaches it; any status
	    // other than 0 to 3 is ignored.
	    UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
	                @Override
	                public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
	                    switch (updateStatus) {
	                    case 0: // has update
	                        UmengUpdateAgent.showUpdateDialog(QhGame.this, updateInfo);
	                        break;
	                        case 1: // has no update
	                            Toast.makeText(QhGame.this, "已是最新版本", Toast.LENGTH_SHORT)
	                                    .show();
	                            break;
	                        case 2: // none wifi
	                            Toast.makeText(QhGame.this, "没有wifi连接， 只在wifi下更新",
	                                    Toast.LENGTH_SHORT).show();
	                            break;
	                        case 3: // time out
	                            Toast.makeText(QhGame.this, "超时", Toast.LENGTH_SHORT)
	                                    .show();
	                            break;
	                            }
	                        }
	            });
	    MobclickAgent.updateOnlineConfig(this);
	    UmengUpdateAgent.update(this);
	    agent=new FeedbackAgent(this);
	     game=new GameMain(this);
	     View view=initializeForView(game, cfg);
	     RelativeLayout relay=new RelativeLayout(this);
	     relay.addView(view);
	     setContentView(relay);
	     // capture must exist before selectImage or onActivityResult run, since both dereference
	     // it.
	     capture=new CapturePhoto(this);
	     receiver = new BatteryReceiver(this);//程序启动时注册电池监听器
	     // Battery changes are a sticky broadcast, so registering also delivers the current level
	     // at once instead of waiting for the next change.
	     IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	     registerReceiver(receiver, filter);
	     }
	
	@Override
	protected void onDestroy() {
		// This pairs with the registration in onCreate.
		unregisterReceiver(receiver);//程序销毁时释放电池监听器
		if(game.sokcetIoClient != null){
			// Any exception from disconnect is swallowed so super.onDestroy still runs.
			try{
				
		       game.sokcetIoClient.disconnect();
			}catch(Exception e){}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Only the first press is forwarded, and auto-repeats from a held key fall through. The
		// current screen is cast to ServerCmd without a check, so it must implement that
		// interface.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// back key is handled by the current screen instead of the default behavior
			((ServerCmd)game.getScreen()).keyBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	class BatteryReceiver extends BroadcastReceiver{
		final QhGame activity;
		BatteryReceiver(QhGame activity){
			this.activity=activity;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			// level over scale gives a fraction from 0 to 1. For example, level 45 and scale 100
			// give 0.45. Multiplying by 1.0f first avoids integer division, which would give 0.
			Constent.batteryPercent = 1.0f*extras.getInt("level")/extras.getInt("scale");
		}

	}
	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	public void selectImage( ) {
		// An Android dialog needs a thread with a looper, so the dialog is built in a runnable
		// posted to game.msgHandler rather than on the calling thread.
		game.msgHandler.post(new Runnable() {
			@Override
			public void run() {
		    final CharSequence[] sequences = new CharSequence[] { "从相机选择", "从图库选择", "取消" }; 
		    AlertDialog.Builder builder = new AlertDialog.Builder(QhGame.this); 
		    builder.setTitle("请选择一张图片");
		    builder.setItems(sequences, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Choices are matched by their label text, so any edit to the strings
							// in sequences must be mirrored here. The gallery choice passes action
							// code 2, which onActivityResult treats as a gallery pick.
							if(sequences[which].equals("从相机选择"))
								capture.dispatchTakePictureIntent(1,0);
							else if(sequences[which].equals("从图库选择"))
								capture.dispatchTakePictureIntent(2,1);
							else if(sequences[which].equals("取消")){
								dialog.dismiss();
							}
							
						}				    	
				    });
		    builder.show();
			}
		});
	}
}
