/*
 * Builds and runs a full-screen share editor: startDialog shows a SharingView, then posts a
 * delayed Runnable that calls initialize to build the layout inside that dialog. The layout has a
 * header with cancel, title and send; an edit area with an optional preview image, its delete
 * button, the URL and a used/140 counter; and a bottom row with an image indicator and one toggle
 * icon per supported platform. The callbacks share state: chooseShareSite holds the platforms to
 * send to, hasImage records whether a preview source exists, and isDelPic records whether the
 * image will be dropped. The send button runs sendShareContent, which validates the input, edits
 * the ShareContent and hands it to mSocialShare.shareToCommunities. A TextWatcher trims input
 * above 140 by Utility.calculateLength and refreshes the counter.
 */
package com.baidu.sharesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.sharesdk.AccessTokenHelper;
import com.baidu.sharesdk.AuthDialog;
import com.baidu.sharesdk.BaiduCommonProgressDialog;
import com.baidu.sharesdk.BaiduSocialShare;
import com.baidu.sharesdk.BaiduShareException;
import com.baidu.sharesdk.R.DrawableUtils;
import com.baidu.sharesdk.R.ImageTool;
import com.baidu.sharesdk.ShareContent;
import com.baidu.sharesdk.ShareListener;
import com.baidu.sharesdk.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * the share dialog 
 */
public class ShareDialog implements View.OnClickListener {

    /**
     * Platform icon ids start here and grow by one per icon, because addCommunityView places each
     * icon RIGHT_OF the id buttonId - 1; the ids must stay contiguous and clear of the small fixed
     * ids below.
     */
    private static final int BEGIN_CHOICE_VIEW_ID = 100;

    // free share view title bar layout id
    public static final int ID_TEXTVIEWLAYOUT = 1;

    // free share view cancel Button id
    public static final int ID_CANCEL_BUTTON = 2;

    // free share view content edit text id
    private static final int ID_EDITCONTENTLAYOUT = 5;

    // free share view icons layout id
    private static final int ID_SELECTLAYOUT = 6;

    // free share view send Button id
    public static final int ID_SEND_BUTTON = 4;

    // free share view pick image button id
    private static final int ID_PIC_INDICATOR = 12;

    // free share view RelativeLayout view id
    private static final int ID_MAIN_VIEW = 8;

    // free share view shared image view switch view id
    private static final int ID_SHARED_IMAGE_SWITCHER = 16;

    // temple cache folder name
    private static final String TEMPLE_CACHE_FOLDER = "tmp_cache";

    // the temple image cache file name
    private static final String TEMPLE_SHARING_IMAGE = "remotesharingimage.jpg";

    // top area height
    private static final int HEADER_DP_HEIGHT = 43;

    // bottom icon area height
    private static final int BOTTOM_ICON_DP_HEIGHT = 43;

    // margin area height
    private static final int CONTENT_DP_TOP_MARGIN = 12;

    // cancel and send button width
    private static final int BUTTON_DP_WIDTH = 61;

    // cancel and send button height
    private static final int BUTTON_DP_HEIGHT = HEADER_DP_HEIGHT * 3 / 4;

    // sharing pictrue delete button size
    private static final int BUTTON_DELETE_SIZE = BUTTON_DP_HEIGHT * 5 / 8;

    // share image height
    private static final int SHARING_IMAGE_HEIGHT = 95;

    // share image width
    private static final int SHARING_IMAGE_WIDTH = 75;

    // interval to show up the layout
    private static final int INTERVAL_TO_SETUPUI = 50;

    // title view
    private TextView titleView = null;

    // cancel button
    private Button cancelView = null;

    // send button
    private TextView shareView = null;

    // the layout of all 
    private RelativeLayout allLayout = null;

    // content area
    EditText contextEditText = null;

    // upper area,include title view, cancel button and send button
    private RelativeLayout textViewLayout = null;

    // icons area, included picture indicator
    private RelativeLayout selectLayout = null;

    // the layout of input area, included shared picture area
    RelativeLayout shareContextLayout = null;

    // picture indicator on selectLayout
    private ImageView picIndicator = null;

    // shadow line below the icons area
    private ImageView backgroudlineView = null;

    // left count view
    private TextView countView = null;

    // the record url text view
    private TextView urlView = null;

    // the shared image delete button
    ImageButton delPicButton = null;

    // the shared image view
    private ImageView shareImageView = null;

    // view switch on shared image
    ViewSwitcher shareImageViewSwitcher = null;

    // sharing custom dialog
    BaiduCommonProgressDialog shareDialog = null;

    // the flag to record a shared picture will be send or not
    boolean isDelPic = false;

    // access token helper
    AccessTokenHelper tokenHelper = null;

    // whether a sharing picture is shown
    boolean hasImage = false;

    // platforms chosen to share to
    protected ArrayList<String> chooseShareSite = new ArrayList<String>();

    // baidu social share object
    BaiduSocialShare mSocialShare = null;

    // handler to post the delayed view setup
    Handler mHandler = null;

    // initialize view
    Runnable mSetupListener = null;

    /**
     * Adds one platform toggle icon to selectLayout and wires its click handler. The icon occupies
     * buttonSize plus a left indent in width, and the indent goes into the left padding, so the
     * visible image keeps the same size while the gap becomes part of the tap area. For example,
     * if 43dp gives 86px and 15dp gives 30px, the first icon is 116px wide with 8+30px of left
     * padding when 4dp gives 8px.
     */
    private void addCommunityView(final Activity activity, int buttonId,
            final String shareType, final ShareListener listener) {
        final ImageView iconView = new ImageView(activity);

        int buttonSize = Utility.dip2px(activity, BOTTOM_ICON_DP_HEIGHT);
        // The initial image depends on whether shareType is already in chooseShareSite, so the
        // platform that initialize adds first is drawn as selected.
        updateButtonIcon(iconView, activity, shareType);

        iconView.setId(buttonId);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.height = buttonSize;

        int padding4px = Utility.dip2px(activity, 4);
        int leftIndent = Utility.dip2px(activity, 15);

        // the first view
        if (buttonId == BEGIN_CHOICE_VIEW_ID) {
            // Only the first icon, with id 100, anchors to the left edge and gets the wider 15dp
            // indent.
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, ID_MAIN_VIEW);
            layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            // Later icons chain to the previous icon's id, so a gap in the ids would break the
            // row's placement.
            layoutParam.addRule(RelativeLayout.RIGHT_OF, buttonId - 1);
            layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);

            leftIndent = Utility.dip2px(activity, 10);
        }

        layoutParam.width = buttonSize + leftIndent;
        iconView.setPadding(padding4px + leftIndent, padding4px, padding4px,
                padding4px);

        selectLayout.addView(iconView, layoutParam);

        iconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A click toggles the platform. A selected platform is removed. An unselected one
                // is added at once only if its access token is valid; otherwise an auth dialog
                // runs, and the platform is added only when authorization completes.
                if (chooseShareSite.contains(shareType)) {
                    chooseShareSite.remove(shareType);
                    updateButtonIcon(iconView, activity, shareType);
                } else {
                    if (tokenHelper.isAccessTokenValid(shareType)) {
                        chooseShareSite.add(shareType);
                        updateButtonIcon(iconView, activity, shareType);
                    } else {
                        // The caller's listener goes to the AuthDialog constructor, while the
                        // inner listener passed below handles only this icon's selection.
                        AuthDialog customAuthDlg = new AuthDialog(
                                mSocialShare.getApp_key(), listener);
                        customAuthDlg.startAuthDialog(activity,
                                Utility.getAuthUrlWithShareType(
                                        tokenHelper.getApi_key(), shareType),
                                shareType, new ShareListener() {

                                    @Override
                                    public void onAuthComplete(Bundle bundle) {
                                        // The selection and icon change only here, after
                                        // authorization succeeds; cancelling or failing
                                        // authorization leaves the platform unselected.
                                        chooseShareSite.add(shareType);
                                        updateButtonIcon(iconView, activity,
                                                shareType);
                                    }

                                    // API results and errors during authorization are ignored, so
                                    // the icon stays unselected.
                                    @Override
                                    public void onApiComplete(String response) {
                                    }

                                    @Override
                                    public void onError(BaiduShareException e) {
                                    }
                                });
                    }

                }
            }
        });
    }

    /**
     * Creates the preview switcher only once, and only when some image source exists. The progress
     * bar is added as the first child and shows until SharingImageView.setImageBitmap calls
     * showNext to flip to the image view.
     */
    private void createSharingImageView(final Activity activity) {
        if (null == shareImageViewSwitcher) {
            shareImageViewSwitcher = new SharingImageSwitcher(this, activity);
            shareImageViewSwitcher.setId(ID_SHARED_IMAGE_SWITCHER);

            // Half the delete button's size is used as top and right padding, so the delete icon
            // overlaps the image's top-right corner. BUTTON_DELETE_SIZE is 43*3/4 = 32, then
            // 32*5/8 = 20dp, which gives a 10dp margin.
            int imageMargin = Utility.dip2px(activity,
                    BUTTON_DELETE_SIZE) / 2;

            ProgressBar progressBar = new ProgressBar(activity);
            progressBar.setPadding(0, imageMargin, imageMargin, 0);

            int shareImageWidth = Utility.dip2px(activity, SHARING_IMAGE_WIDTH);
            int shareImageHeight = Utility.dip2px(activity,
                    SHARING_IMAGE_HEIGHT);
            shareImageView = new SharingImageView(this, activity);
            shareImageView.setScaleType(ScaleType.FIT_XY);
            shareImageView.setAdjustViewBounds(true);
            // The maximum sizes add the margin because the padding is counted inside the view
            // bounds.
            shareImageView.setMaxHeight(shareImageHeight + imageMargin);
            shareImageView.setMaxWidth(shareImageWidth + imageMargin);
            shareImageView.setPadding(0, imageMargin, imageMargin, 0);

            shareImageViewSwitcher.addView(progressBar);
            shareImageViewSwitcher.addView(shareImageView);

            RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // The switcher sits at the top right of the content area; the edit text is laid out
            // LEFT_OF this id.
            shareContextLayout.addView(shareImageViewSwitcher, imageParam);
            shareImageViewSwitcher.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Uses the same length measure as the 140 limit in the TextWatcher, so the counter and the
     * trimming agree.
     */
    private long getInputCount() {
        return Utility.calculateLength(contextEditText.getText().toString());
    }

    /**
     * Setting INVISIBLE triggers SharingImageSwitcher.onVisibilityChanged, which collapses the
     * switcher to 0x0 and hides the delete button. isDelPic = true makes sendShareContent clear
     * the image.
     */
    final void hideSharingImage() {
        if (shareImageViewSwitcher != null) {
            shareImageViewSwitcher.setVisibility(View.INVISIBLE);
        }
        isDelPic = true;
    }

    /**
     * Runs from the delayed Runnable posted by startDialog, so shareDialog must already exist; the
     * method ends by setting the built tree as the dialog's content and sizing the window.
     */
    final void initialize(final Activity activity, final ShareContent content,
            final String shareType, final ShareListener listener) {
        tokenHelper = new AccessTokenHelper(activity);

        // The entry platform is added before the icons are built, so its icon starts out selected.
        chooseShareSite.add(shareType);

        allLayout = new RelativeLayout(activity);
        allLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        // 文本标题layout
        textViewLayout = new RelativeLayout(activity);

        // An optional title config supplies the header background and the title color; without it,
        // the bundled "title_background" drawable is used.
        ShareUIElement titleConfig = ShareUIConfiguration.getInstance()
                .getElementConfigByElementType(0, 1);
        if (null != titleConfig
                && null != titleConfig.getBackgroundDrawable()) {
            textViewLayout.setBackgroundDrawable(titleConfig
                    .getBackgroundDrawable());
        } else {
            textViewLayout.setBackgroundDrawable(DrawableUtils.getDrawable(activity, "title_background"));
        }

        textViewLayout.setGravity(Gravity.CENTER);
        textViewLayout.setId(ID_TEXTVIEWLAYOUT);

        // the cancel button
        RelativeLayout.LayoutParams textLeftPam = new RelativeLayout.LayoutParams(
                Utility.dip2px(activity, BUTTON_DP_WIDTH),
                Utility.dip2px(activity, BUTTON_DP_HEIGHT));
        textLeftPam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, ID_TEXTVIEWLAYOUT);
        textLeftPam.leftMargin = 20;
        cancelView = new Button(activity);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setId(ID_CANCEL_BUTTON);
        // The cancel button takes its background and text color from this config. A later config
        // lookup may override the color.
        ShareUIElement elementConfig = ShareUIConfiguration.getInstance()
                .getElementConfigByElementId(3, 2, 2);

        if (null != elementConfig
                && null != elementConfig.getBackgroundDrawable()) {
            cancelView.setBackgroundDrawable(elementConfig
                    .getBackgroundDrawable());
        } else {
            cancelView.setBackgroundDrawable(DrawableUtils.getDrawable(activity, "button_background"));
        }

        // A text color of 0 is treated as unset, so the button keeps its default color.
        if (null != elementConfig && 0 != elementConfig.getTextColor()) {
            cancelView.setTextColor(elementConfig.getTextColor());
        }

        cancelView.setText(DrawableUtils.getString(activity, "cancel"));
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // The second lookup runs after the first, so a nonzero color here wins over the one set
        // above.
        elementConfig = ShareUIConfiguration.getInstance()
                .getElementConfigByElementType(3, 1);
        if (null != elementConfig && 0 != elementConfig.getTextColor()) {
            cancelView.setTextColor(elementConfig.getTextColor());
        }

        textViewLayout.addView(cancelView, textLeftPam);

        // 设置取消按钮的监听事件
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing the dialog leads to SharingView.onStop, which cancels a pending setup
                // Runnable and clears mSocialShare.
                shareDialog.dismiss();
            }
        });

        // title view
        RelativeLayout.LayoutParams textViewLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewLayoutParam.topMargin = Utility.dip2px(activity, 3);
        textViewLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        titleView = new TextView(activity);
        
        titleView.setLayoutParams(new WindowManager.LayoutParams(
                  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        titleView.setText(DrawableUtils.getString(activity, "share_to_plateform"));
        
        if (null != titleConfig && 0 != titleConfig.getTextColor()) {
            titleView.setTextColor(titleConfig.getTextColor());
        }
   
        textViewLayout.addView(titleView, textViewLayoutParam);

        // send button
        RelativeLayout.LayoutParams textRightPam = new RelativeLayout.LayoutParams(
                Utility.dip2px(activity, BUTTON_DP_WIDTH),
                Utility.dip2px(activity, BUTTON_DP_HEIGHT));
        textRightPam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, ID_TEXTVIEWLAYOUT);
        textRightPam.rightMargin = 20;
        shareView = new TextView(activity);
        shareView.setGravity(Gravity.CENTER);
        // This default background is replaced below by the configured drawable or the same
        // fallback.
        shareView.setBackgroundDrawable(DrawableUtils
                .getDrawable(activity, "button_background"));
        shareView.setText(DrawableUtils.getString(activity, "share"));
        shareView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        elementConfig = ShareUIConfiguration.getInstance()
                .getElementConfigByElementId(3, 2, 4);

        if (null != elementConfig
                && null != elementConfig.getBackgroundDrawable()) {
            shareView.setBackgroundDrawable(elementConfig
                    .getBackgroundDrawable());
        } else {
            shareView.setBackgroundDrawable(DrawableUtils.getDrawable(activity, "button_background"));
        }

        if (null != elementConfig && 0 != elementConfig.getTextColor()) {
            shareView.setTextColor(elementConfig.getTextColor());
        }

        shareView.setId(ID_SEND_BUTTON);
        textViewLayout.addView(shareView, textRightPam);

        // the option of send button
        shareView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The send button uses the ShareContent and listener captured from initialize.
                sendShareContent(activity, content, listener);
            }
        });

        RelativeLayout.LayoutParams allTextLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                Utility.dip2px(activity, HEADER_DP_HEIGHT));
        allLayout.addView(textViewLayout, allTextLp);

        // the edit text area and its background
        shareContextLayout = new RelativeLayout(activity);
        shareContextLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        shareContextLayout.setBackgroundDrawable(DrawableUtils.getDrawable(activity, "text_bg"));
        // selectLayout is positioned BELOW this id, so the bottom row follows the content area.
        shareContextLayout.setId(ID_MAIN_VIEW);
        shareContextLayout.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams contextPam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contextPam.addRule(RelativeLayout.BELOW, ID_TEXTVIEWLAYOUT);
        contextPam.addRule(RelativeLayout.ALIGN_LEFT, ID_TEXTVIEWLAYOUT);
        // Keeps the text to the left of the preview when a preview switcher is added to this
        // layout.
        contextPam.addRule(RelativeLayout.LEFT_OF,
                ID_SHARED_IMAGE_SWITCHER);
        contextEditText = new EditText(activity);
        contextEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        contextEditText.setGravity(Gravity.TOP);
        contextEditText.setLines(5);
        contextEditText.setText(content.getContent());
        contextEditText.setId(ID_EDITCONTENTLAYOUT);
        contextEditText.setBackgroundDrawable(null);
        // The watcher is attached after setText, so the initial content is not trimmed until the
        // user edits it.
        contextEditText.addTextChangedListener(mTextWatcher);
        // Places the cursor at the end of the prefilled text.
        contextEditText.setSelection(contextEditText.length());
        shareContextLayout.addView(contextEditText, contextPam);

        // These pixel bounds are used both to decode the preview bitmaps and to size the preview
        // view.
        int shareImageWidth = Utility.dip2px(activity, SHARING_IMAGE_WIDTH);
        int shareImageHeight = Utility.dip2px(activity, SHARING_IMAGE_HEIGHT);

        // load the default local image
        String localUri = content.getLocalUri();

        if (localUri != null && localUri.length() > 0) {
            Bitmap bitmap = null;

            try {
                bitmap = ImageTool.decodeFromFile(localUri, shareImageWidth,
                        shareImageHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The switcher is created only after a successful decode; setImageBitmap then flips it
            // from the progress bar to the image.
            if (bitmap != null) {
                createSharingImageView(activity);
                hasImage = true;
                shareImageView.setImageBitmap(bitmap);
            }
        }

        // load the default image from byteArray
        if (!hasImage) {
            byte[] bitmapData = content.getImageData();
            if (bitmapData != null && bitmapData.length > 0) {
                Bitmap bitmap = null;

                try {
                    bitmap = ImageTool.decodeFromByteArray(bitmapData, shareImageWidth,
                            shareImageHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bitmap != null) {
                    createSharingImageView(activity);
                    hasImage = true;
                    shareImageView.setImageBitmap(bitmap);
                }
            }
        }

        // load remote image
        if (!hasImage) {
            String remoteImageURL = content.getImageUrl();
            if (remoteImageURL != null && remoteImageURL.length() > 0) {
                // For a remote image the switcher is created before the download, so the progress
                // bar shows, and hasImage is set immediately even though the bitmap has not
                // arrived yet.
                createSharingImageView(activity);

                // temple picture file Path
                String savePath = activity.getDir(TEMPLE_CACHE_FOLDER,
                        Context.MODE_PRIVATE).getAbsolutePath()
                        + File.separator + TEMPLE_SHARING_IMAGE;

                LoadImageTask task = new LoadImageTask(shareImageView,
                        savePath, shareImageWidth, shareImageHeight);
                task.execute(remoteImageURL);
                hasImage = true;
            }
        }

        // The delete button exists only when an image source was found. Otherwise isDelPic is
        // true, so sending clears the image and the indicator's click does nothing.
        if (hasImage) {
            delPicButton = new ImageButton(activity);

            int deleteBtnSize = Utility.dip2px(activity,
                    BUTTON_DELETE_SIZE);
             
             delPicButton.setImageDrawable(DrawableUtils.resizeImage(activity, "icon_deletepic",
             deleteBtnSize, deleteBtnSize));
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            btnParams.addRule(RelativeLayout.ALIGN_TOP, 0);

            // The 30dp of left and bottom padding enlarges the tap area, while the icon stays in
            // the top-right corner of the content area.
            int touchPadding = Utility.dip2px(activity, 30);
            btnParams.width = touchPadding + deleteBtnSize;
            btnParams.height = touchPadding + deleteBtnSize;

            delPicButton.setPadding(touchPadding, 5, 5, touchPadding);
            delPicButton.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            shareContextLayout.addView(delPicButton, btnParams);
            delPicButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // After hiding, isDelPic is true, so the indicator switches to the
                    // "icon_image" bitmap.
                    hideSharingImage();
                    updatePicIndicator(activity, isDelPic);
                }
            });
        } else {
            isDelPic = true;
        }

        // the url text view
        urlView = new TextView(activity);
        // The URL is shown on one line, cut off with an ellipsis past 220dp.
        urlView.setText(content.getUrl());
        urlView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        urlView.setSingleLine(true);
        urlView.setMaxWidth(Utility.dip2px(activity, 220));
        urlView.setEllipsize(TextUtils.TruncateAt.END);
        urlView.setTextColor(android.graphics.Color.GRAY);

        RelativeLayout.LayoutParams leftTextPam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftTextPam.addRule(RelativeLayout.BELOW, ID_EDITCONTENTLAYOUT);
        leftTextPam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftTextPam.leftMargin = 8;
        leftTextPam.topMargin = 3;
        shareContextLayout.addView(urlView, leftTextPam);

        // the left count text view
        countView = new TextView(activity);
        long count = getInputCount();

        // Shows the used length against the limit, for example "12/140" for a 12-unit text.
        countView.setText(count + "/140");
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.BELOW, ID_EDITCONTENTLAYOUT);
        textViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textViewParams.rightMargin = Utility.dip2px(activity, 7);
        shareContextLayout.addView(countView, textViewParams);

        RelativeLayout.LayoutParams inputContentLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content area sits below the header with 20px side margins and a 12dp top margin.
        inputContentLp.addRule(RelativeLayout.BELOW, ID_TEXTVIEWLAYOUT);
        inputContentLp.leftMargin = 20;
        inputContentLp.rightMargin = 20;
        inputContentLp.topMargin = Utility.dip2px(activity,
                CONTENT_DP_TOP_MARGIN);
        allLayout.addView(shareContextLayout, inputContentLp);

        // the horizontal RelativeLayout of select
        selectLayout = new RelativeLayout(activity);
        selectLayout.setId(ID_SELECTLAYOUT);

        picIndicator = new ImageView(activity);
        picIndicator.setId(ID_PIC_INDICATOR);

        RelativeLayout.LayoutParams pickImageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        pickImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, ID_SELECTLAYOUT);
        pickImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        int marginToRight = Utility.dip2px(activity, 4);
        pickImageParams.rightMargin = marginToRight;

        int padding4px = Utility.dip2px(activity, 4);
        int iconHeight = Utility.dip2px(activity, BOTTOM_ICON_DP_HEIGHT);
        pickImageParams.height = iconHeight;
        // The indicator's width adds the right margin to the icon height, and the margin is
        // repeated in the left padding as extra tap area.
        pickImageParams.width = iconHeight + marginToRight;
        picIndicator.setPadding( marginToRight + padding4px, padding4px,
                padding4px, padding4px);
        // The indicator starts with the gray icon, the same state updatePicIndicator uses when the
        // image is included.
        updatePicIndicator(activity, false);

        // A click restores the image only when one exists and was removed; the indicator then
        // turns gray again.
        picIndicator.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (hasImage) {
                    if (isDelPic) {
                        showSharingImage();
                        isDelPic = false;
                        updatePicIndicator(activity, isDelPic);
                    }
                }
            }
        });

        selectLayout.addView(picIndicator, pickImageParams);

        // Icons are added only for platforms that pass isBaiduPlatformSupport, and buttonId grows
        // only for those, which keeps the ids contiguous for the RIGHT_OF chain.
        List<String> shareSupport = Utility.getSupportPlatforms();
        int buttonId = BEGIN_CHOICE_VIEW_ID;
        for (String shareSupportString : shareSupport) {
            if (Utility.isBaiduPlatformSupport(shareSupportString)) {
                addCommunityView(activity, buttonId, shareSupportString, listener);
                buttonId++;
            }
        }

        RelativeLayout.LayoutParams selectLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        selectLayoutParams.addRule(RelativeLayout.BELOW, ID_MAIN_VIEW);
        selectLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        selectLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, ID_MAIN_VIEW);
        selectLayoutParams.height = Utility.dip2px(activity, BOTTOM_ICON_DP_HEIGHT);
        allLayout.addView(selectLayout, selectLayoutParams);

        // shadow line
        backgroudlineView = new ImageView(activity);
        backgroudlineView.setBackgroundDrawable(DrawableUtils.getDrawable(
                activity, "middle_shadow"));

        RelativeLayout.LayoutParams backgoundPam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        backgoundPam.addRule(RelativeLayout.BELOW, ID_SELECTLAYOUT);
        allLayout.addView(backgroudlineView, backgoundPam);

        // The content view is set only after the whole tree is built.
        shareDialog.setContentView(allLayout);

        // size the dialog to the screen area below the status bar
        WindowManager.LayoutParams params = shareDialog.getWindow()
                .getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        // 状态条的高度
        int statusHeight = rectangle.top;
        // The height is the screen height minus the top of the visible frame. For example, a
        // 1280px screen with a 50px status bar gives a 1230px dialog.
        params.height = dm.heightPixels - statusHeight;
        params.width = dm.widthPixels;
        shareDialog.getWindow().setAttributes(params);
        shareDialog.show();
    }

    /**
     * Unused; each view gets its own anonymous listener instead.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Called by the TextWatcher after each edit to refresh the counter.
     */
    final void setLeftCount() {
        countView.setText(getInputCount() + "/140");
    }

    /**
     * Setting VISIBLE makes SharingImageSwitcher restore its wrap-content size and show the delete
     * button; isDelPic = false keeps the image when sending.
     */
    final void showSharingImage() {
        if (shareImageViewSwitcher != null) {
            shareImageViewSwitcher.setVisibility(View.VISIBLE);
        }

        isDelPic = false;
    }

    /**
     * Derives the selected state from chooseShareSite, so callers only need to update the list
     * first.
     */
    final void updateButtonIcon(ImageView imageView, Activity activity,
            String shareType) {
        updateButtonIcon(imageView, activity, shareType,
                chooseShareSite.contains(shareType));
    }

    /**
     * The icon resource name comes from Utility.getShareChoiceIconByType; a missing bitmap leaves
     * the current image unchanged.
     */
    private void updateButtonIcon(ImageView imageView, Activity activity,
            String shareType, boolean isSelected) {
        Bitmap bitmap = DrawableUtils.getOriBitmap(activity, Utility
                .getShareChoiceIconByType(shareType, isSelected));

        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * isDel true shows "icon_image" to signal that the image can be added back; false shows
     * "icon_image_gray".
     */
    final void updatePicIndicator(Activity activity, boolean isDel) {
        Bitmap buttonIcon = null;
        if (isDel) {
            buttonIcon = DrawableUtils.getOriBitmap(activity, "icon_image");
        } else {
            buttonIcon = DrawableUtils.getOriBitmap(activity,
                    "icon_image_gray");
        }

        if (null != buttonIcon && picIndicator != null) {
            picIndicator.setImageBitmap(buttonIcon);
        }
    }

    /**
     * The checks run in order: empty text gives an alert, then an empty platform list gives an
     * alert, and only then does sharing start. The text is compared to "" exactly, so text made
     * only of whitespace passes. The passed ShareContent is changed in place: its image is cleared
     * if it was removed, and its content is replaced by the edited text.
     */
    public void sendShareContent(Activity activity, ShareContent shareContent,
            ShareListener shareListener) {

        final String alertTitle = DrawableUtils.getString(activity, "tishi");

        if ("".equals(contextEditText.getText().toString())) {
            Utility.showAlert(activity, alertTitle,
                    DrawableUtils.getString(activity, "content_null"));
           
        } else if (0 == chooseShareSite.size()) {
            Utility.showAlert(activity, alertTitle,
                    DrawableUtils.getString(activity, "choose_plateform"));
        } else {
            shareDialog.startShowingProgress();

            if (isDelPic) {
                shareContent.clearImage();
            }
            shareContent.setContent(contextEditText.getText().toString());

            // The selected platforms are passed as an array in the order they were chosen.
            String[] types = new String[chooseShareSite.size()];
            chooseShareSite.toArray(types);

            mSocialShare.shareToCommunities(activity, types, shareContent,
                    shareListener, shareDialog);
        }
    }

    /**
     * constructor
     * @param socialShare the share entrance
     */
    public ShareDialog(BaiduSocialShare socialShare) {
        // A Handler built with no arguments binds to the current thread's Looper, so the
        // constructor needs a thread that has one, such as the UI thread.
        mSocialShare = socialShare;
        mHandler = new Handler();
    }

    /**
     * Creates and shows the dialog first, then builds its content 50ms later through mHandler.
     */
    public void startDialog(final Activity activity,
            final ShareContent shareContent, final String shareType,
            final ShareListener shareListener) {
        // shareDialog must be assigned before the Runnable runs, because initialize sets its
        // content and window size.
        shareDialog = new SharingView(this, activity,
                android.R.style.Theme_Light_NoTitleBar);
   
        // 把这句加上就OK，去掉shareDialog标题
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.show();
        
        // The Runnable is stored in a field so that SharingView.onStop can remove it if the dialog
        // stops before setup runs.
        mSetupListener = new Runnable() {
            
            @Override
            public void run() {
                initialize(activity, shareContent, shareType, shareListener);
            }
        };
        
        // build the dialog content shortly after the dialog is shown
        mHandler.postDelayed(mSetupListener, INTERVAL_TO_SETUPUI);
    }

    // a watch for the text input
    TextWatcher mTextWatcher = new TextWatcher() {

        // These hold the selection from the latest edit so the cursor can be restored after
        // trimming.
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // The selection is read before any deletion, because deleting moves the cursor.
            editStart = contextEditText.getSelectionStart();
            editEnd = contextEditText.getSelectionEnd();

            // provide max length to 140 letters
            contextEditText.removeTextChangedListener(mTextWatcher);

            // Each pass deletes from just before the cursor to the selection end, then steps back,
            // until the text fits. The watcher was removed first so that the deletions and the
            // setText below do not call this method again. If each character counts as one, a
            // 142-character text with the cursor at 142 loses the characters at 141 and then 140,
            // leaving the cursor at 140.
            while (Utility
                    .calculateLength(s.toString()) > 140L) {
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }

            // Writes the trimmed text back, restores the cursor, and re-attaches the watcher for
            // later edits.
            contextEditText.setText(s);
            contextEditText.setSelection(editStart);
            contextEditText.addTextChangedListener(mTextWatcher);

            // display count text
            setLeftCount();
        }
    };
}
