/*
 * Fetches a Weibo user's profile by uid with Ion. The raw JSON string, or the failure wrapped as a
 * WeiboException, goes to the given RequestListener. Net.resolve is applied to the URL before
 * loading.
 */
package com.jalmedor.peipei.moudle.loginandregister.bean;

import android.content.Context;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.rentatra.framework.network.Net;

/**
 * Weibo users API: a user's profile JSON (GET /2/users/show.json; sent to the origin in system
 * property net.server when set). The reply reaches the listener on the UI thread.
 */
public class UsersAPI {
    private static final String SHOW_URL = "https://api.weibo.com/2/users/show.json";
    private final Context context;
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    /**
     * Returns at once; the listener is called later from Ion's completion callback.
     */
    public void show(long uid, final RequestListener listener) {
        Ion.with(context).load(Net.resolve(SHOW_URL + "?uid=" + uid + "&access_token=" + accessToken.getToken()))
                .asString().setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Ion reports failure with a non-null exception. Only its message is
                        // copied into the WeiboException, not the original cause.
                        if (e != null) {
                            listener.onWeiboException(new WeiboException(e.getMessage()));
                        } else {
                            // result is the unparsed response body; the listener does any JSON
                            // parsing.
                            listener.onComplete(result);
                        }
                    }
                });
    }
}
