// Stand-in for the Umeng social SDK on this host.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

/** A share/sign-in controller. */
public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
    }

    public void setShareMedia(UMImage image) {
    }

    /** Opens the share board; no share platform is installed on this host, so none opens. */
    public void openShare(Activity activity, boolean forceLogin) {
    }
}
