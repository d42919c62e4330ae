// Stand-in for the QQ connect SDK on this host: it signs in no real account. login() completes at
// once for one fixed stand-in user, whose openid and token are derived from "qq-standin-user".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final String STANDIN_USER = "qq-standin-user";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /** Completes with the JSON QQ returns on sign-in: ret, openid, access_token, expires_in. */
    public int login(Activity activity, String scope, IUiListener listener) {
        // Scope and activity are ignored, and the listener runs before login returns. The SDK
        // completes later, through the activity result.
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("openid", hex(token.getAppId() + ":" + STANDIN_USER));
            json.put("access_token", hex(STANDIN_USER + ":token"));
            json.put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(json);
        return 0;
    }

    /** The stand-in starts no sign-in activity, so no result is ever its own. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }

    /** Upper-case MD5 hex, the shape of QQ's openids and tokens. */
    private static String hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
