package com.baidu.sharesdk.ui;

import android.content.Context;

import com.baidu.sharesdk.BaiduCommonProgressDialog;

/**
 * the sharing dialog; when stopped it cancels the pending view setup
 * and releases the share object
 */
class SharingView extends BaiduCommonProgressDialog {

    final ShareDialog owner;

    public SharingView(ShareDialog dialog, Context context, int theme) {
        super(context, theme);
        owner = dialog;
    }

    public SharingView(ShareDialog dialog, Context context) {
        super(context);
        owner = dialog;
    }

    /**
     * Also runs on dismiss. Removing the pending setup keeps initialize from filling a dialog that
     * is gone, and the reference to the share object is dropped.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (owner.mSetupListener != null) {
            owner.mHandler.removeCallbacks(owner.mSetupListener);
        }
        
        owner.mSocialShare = null;
    }
}
