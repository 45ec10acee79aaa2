/*
 * Preview view for the share dialog: a non-null bitmap is shown and the owner's switcher flips
 * from the progress bar to this view, while null is ignored.
 */
package com.baidu.sharesdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * the ImageView to display sharing image
 */
class SharingImageView extends ImageView {

    final ShareDialog owner;

    public SharingImageView(ShareDialog dialog, Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        owner = dialog;
    }

    public SharingImageView(ShareDialog dialog, Context context, AttributeSet attrs) {
        super(context, attrs);
        owner = dialog;
    }

    public SharingImageView(ShareDialog dialog, Context context) {
        super(context);
        owner = dialog;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            super.setImageBitmap(bm);
            // This flip hides the progress bar once the first bitmap arrives.
            owner.shareImageViewSwitcher.showNext();
        }
    }
}
