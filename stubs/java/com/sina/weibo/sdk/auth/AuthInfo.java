// Stand-in for the Sina Weibo SDK on this host.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app key, redirect URL and scope a Weibo sign-in is made with. */
public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
