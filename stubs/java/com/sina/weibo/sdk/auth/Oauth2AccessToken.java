// Stand-in for the Sina Weibo SDK on this host.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/** The uid and access token of a Weibo sign-in. */
public class Oauth2AccessToken {

    private String uid;
    private String token;

    /**
     * Reads only uid and access_token, where the SDK's token also keeps expires_in.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        t.uid = values.getString("uid");
        t.token = values.getString("access_token");
        return t;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
