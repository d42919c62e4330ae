/*
 * Sends feedback text and an email address to the app server from one shared instance.
 * sendFeedback takes a listener holder via newRequest() and fetches the current time from the
 * network on a background thread. Then, on the UI thread, it adds that time and a hash token to
 * the parameters and posts them. Only a successful reply is passed to the listener the caller set
 * after the call.
 */
package com.jalmedor.peipei.moudle.ability;

import android.content.Context;
import android.os.AsyncTask;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.DateUtil;

public class FeedBackAbility extends BaseAbility {
    private static FeedBackAbility instance;
    private FeedBackAbility() {
    }

    public synchronized static FeedBackAbility getInstance() {
        if (instance == null) {
            instance = new FeedBackAbility();
        }
        return instance;
    }

    /**
     * 发送反馈
     */
    public void sendFeedback(final Context context, String content,final String email){
        // Unlike the comment writes, this has no login check; uid is whatever getUserId returns
        // for the current account.
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        final HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserAccountUtil.getUserId(context));
        map.put("text", content);
        map.put("email", email);
        AsyncTask mFeedbackAsyncTask = new AsyncTask() {
            String currentTimeStamp;
            @Override
            protected Object doInBackground(Object[] params) {
                // The network time lookup must run in the background, so the post itself is
                // delayed until onPostExecute.
                currentTimeStamp = DateUtil.getCurrentDateFromInternet("http://www.appserver.example");
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                map.put("time", currentTimeStamp);
                // The token is signed with the email where comment requests use did or comment id,
                // and with the same timestamp sent as "time".
                map.put("token", Utils.Md5String(UserAccountUtil.getUserId(context)+ email + currentTimeStamp + "www.appserver.example"));
                Net.with(context).fetch( "http://appserver.example/api/feedback/insert", map, new TypeToken<MResult<Object>>() {
                }, new QJNetUICallback<MResult<Object>>(context) {
                    @Override
                    public void onSuccess(MResult<Object> result) {
                        // No failure callback is made, so a caller waiting on this listener hears
                        // nothing when the send fails.
                        listener.get().onUiRefreshAfterSuccess(result);
                    }
                });
            }
        };
        mFeedbackAsyncTask.execute();

    }
}
