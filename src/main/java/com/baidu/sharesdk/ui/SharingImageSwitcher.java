package com.baidu.sharesdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

/**
 * the container for show sharing image
 * when try to set shared image bitmap, it will load the first child(progress bar) first, and change to the second view(shared image view)
 */
class SharingImageSwitcher extends ViewSwitcher {

    final ShareDialog owner;

    public SharingImageSwitcher(ShareDialog dialog, Context context, AttributeSet attrs) {
        super(context, attrs);
        owner = dialog;
    }

    public SharingImageSwitcher(ShareDialog dialog, Context context) {
        super(context);
        owner = dialog;
    }

    /**
     * Runs for changes to this view or any ancestor. INVISIBLE shrinks the holder to zero size so
     * the edit text can widen; any other visibility restores wrap-content. The delete button
     * mirrors the visibility.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The params are replaced whole, so the rules from createSharingImageView are repeated
        // here.
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        if (View.INVISIBLE == visibility) {
            imgParam.width = 0;
            imgParam.height = 0;
        }

        owner.shareContextLayout.updateViewLayout(owner.shareImageViewSwitcher, imgParam);

        if (owner.delPicButton != null) {
            owner.delPicButton.setVisibility(visibility);
        }
    }

}
