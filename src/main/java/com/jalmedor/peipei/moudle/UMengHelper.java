package com.jalmedor.peipei.moudle;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a page through Umeng's share board: init with the screen that shares, then share.
 */
public class UMengHelper {
    /**
     * Made lazily, once per process. getInstance is synchronized, so two threads never make two
     * helpers.
     */
    private static UMengHelper instance = null;

    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private Activity mActivity;

    private UMengHelper() {
    }

    public static synchronized UMengHelper getInstance() {
        if (instance == null) {
            instance = new UMengHelper();
        }
        return instance;
    }

    /**
     * The activity is kept until the next init, so each sharing screen must call init before
     * share.
     */
    public void init(Activity activity) {
        mActivity = activity;
    }

    /** Opens the share board for the page at url, with its title, picture and text. */
    public void share(String url, String title, String imageUrl, String text) {
        // The shared text is title, text and url joined by spaces. A null part shows up as the
        // word "null".
        mController.setShareContent(title + " " + text + " " + url);
        mController.setShareMedia(new UMImage(mActivity, imageUrl));
        mController.openShare(mActivity, false);
    }
}
