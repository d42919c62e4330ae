// Stand-in for the Sina Weibo SDK on this host: it signs in no real account. authorize()
// completes at once for one fixed stand-in user.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    /** The stand-in user's Weibo uid. */
    public static final String STANDIN_UID = "5000000001";

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** Completes with the values Weibo hands back: uid, access_token, expires_in. */
    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", STANDIN_UID);
        values.putString("access_token", "2.00" + STANDIN_UID + "standin");
        values.putString("expires_in", "157679999");
        listener.onComplete(values);
    }

    /** The stand-in starts no sign-in activity, so there is no result to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
