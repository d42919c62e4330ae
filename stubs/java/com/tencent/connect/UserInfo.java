// Stand-in for the QQ connect SDK on this host: get_user_info answers with the stand-in user's
// profile instead of asking QQ.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Completes with ret, nickname, gender and figureurl (the 30px avatar URL). */
    public void getUserInfo(IUiListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("nickname", "QQ用户");
            json.put("gender", "男");
            json.put("figureurl", "http://qzapp.qlogo.cn/qzapp/" + token.getAppId() + "/" + token.getOpenId() + "/30");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Calls back before returning, whereas the SDK answers asynchronously.
        listener.onComplete(json);
    }
}
