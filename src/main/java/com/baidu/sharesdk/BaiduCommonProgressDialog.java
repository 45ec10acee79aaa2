/*
 * A dialog that owns a separate spinner ProgressDialog, which is shown and hidden on request and
 * dismissed when this dialog stops.
 */
package com.baidu.sharesdk;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class BaiduCommonProgressDialog extends Dialog {

	private WaitingProgressDialog mProgressDialog = null;

	public BaiduCommonProgressDialog(Context context) {
		super(context);
		init(context);
	}

	public BaiduCommonProgressDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	/**
	 * The spinner starts hidden, and back cannot cancel it on its own. WaitingProgressDialog
	 * dismisses this dialog instead.
	 */
	private void init(Context context) {
		mProgressDialog = new WaitingProgressDialog(this, context);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.setCancelable(false);
		mProgressDialog.hide();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// After a stop the spinner is gone, so later start and stop calls do nothing.
			mProgressDialog = null;
		}
	}

	public void startShowingProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
	}

	public void stopShowingProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.hide();
		}
	}
}
