/*
 * The spinner that belongs to a BaiduCommonProgressDialog. Releasing back dismisses the owner, and
 * the owner's onStop then dismisses this spinner.
 */
package com.baidu.sharesdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

class WaitingProgressDialog extends ProgressDialog {
	
	final BaiduCommonProgressDialog dialog;
	
	public WaitingProgressDialog(BaiduCommonProgressDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}
	
	public WaitingProgressDialog(BaiduCommonProgressDialog dialog, Context context, int theme){
		super(context, theme);
		this.dialog = dialog;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			dialog.dismiss();
		}
		return super.onKeyUp(keyCode, event);
	}

}
