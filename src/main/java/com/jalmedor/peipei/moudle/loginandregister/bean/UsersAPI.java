package com.jalmedor.peipei.moudle.loginandregister.bean;

import android.content.Context;
import android.os.AsyncTask;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.rentatra.framework.network.Net;

/**
 * Weibo users API: a user's profile JSON (GET /2/users/show.json; sent to the origin in system
 * property net.server when set). The reply reaches the listener on the UI thread.
 */
public class UsersAPI {
    private static final String SHOW_URL = "https://api.weibo.com/2/users/show.json";
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void show(final long uid, final RequestListener listener) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    String url = SHOW_URL + "?uid=" + uid + "&access_token=" + accessToken.getToken();
                    HttpURLConnection conn = (HttpURLConnection) new URL(Net.resolve(url)).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return new WeiboException("HTTP " + conn.getResponseCode());
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    return out.toString("UTF-8");
                } catch (IOException e) {
                    return new WeiboException(e.getMessage());
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof WeiboException) {
                    listener.onWeiboException((WeiboException) result);
                } else {
                    listener.onComplete((String) result);
                }
            }
        }.execute();
    }
}
