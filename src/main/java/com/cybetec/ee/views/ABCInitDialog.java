/*
 * Progress dialog that the back key or an outside touch cannot close, and whose dismiss and
 * message updates may be called from any thread.
 */
package com.cybetec.ee.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// dismiss 和 setMessage 都在主线程中执行
public class ABCInitDialog extends ProgressDialog {

	public ABCInitDialog(Context context) {
		super(context);
		init();
	}

	public ABCInitDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	private void init() {
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void dismiss() {
		// Posting makes the dismissal asynchronous: the dialog may still be showing when this
		// returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				superDismiss();
			}

			private void superDismiss() {
				ABCInitDialog.super.dismiss();
			}
		});
	}

	@Override
	public void setMessage(final CharSequence msg) {
		// The new text appears only after the main thread runs the post.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				superSetMessage(msg);
			}

			protected void superSetMessage(CharSequence msg) {
				ABCInitDialog.super.setMessage(msg);
			}
		});
	}
	
	@Override
	public void show() {
		super.show();
	}

}
