/*
 * Sends signed requests to like a video and to delete one of the user's works. Each method takes a
 * listener reference from newRequest() and builds uid and did. It then runs an AsyncTask that gets
 * a timestamp in doInBackground and, in onPostExecute, adds time and token and sends the request.
 * A successful MResult reaches onUiRefreshAfterSuccess through the reference, which is read when
 * the response arrives.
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
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.DateUtil;

/**
 * 作品能力
 */
public class WorksAbility extends BaseAbility {

    private static WorksAbility instance = null;


    private WorksAbility() {
    }

    /**
     * Synchronized lazy creation, so every caller gets the same instance.
     */
    public static synchronized WorksAbility getInstance() {
        if (instance == null) {
            instance = new WorksAbility();
        }
        return instance;
    }

    /**
     * 视频点赞
     *
     * @param context
     * @param did
     */
    public void addPraises(final Context context, final String did) {
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        // Logged-out users are sent to the login page; no task starts and no request is sent.
        if (!UserAccountUtil.isLogin(context)) {
            UserAccountUtil.jumpToLoginPage(context);
            return;
        }
        final Map<String, Object> parameter = new HashMap<>();
        parameter.put("uid", UserAccountUtil.getUserId(context));// 获得自己的id
        parameter.put("did", did);
        AsyncTask mPaisesAsyncTask = new AsyncTask() {
            String currentTimeStamp;

            @Override
            protected Object doInBackground(Object[] params) {
                // Runs off the main thread; the value is read in onPostExecute, which AsyncTask
                // runs afterwards on the main thread.
                currentTimeStamp = DateUtil.getCurrentDateFromInternet("http://www.dubbing.example");
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                parameter.put("time", currentTimeStamp);
                // Unlike updateUserInfo, the token input includes did: user id + did + timestamp +
                // a fixed site string, passed to Md5String.
                parameter.put("token", Utils.Md5String(UserAccountUtil.getUserId(context) + did + currentTimeStamp + "www.dubbing.example"));

                Net.with(context).fetch("http://dubbing.example/api/dubbing/praises", parameter,
                        new TypeToken<MResult<Object>>() {
                        },
                        new QJNetUICallback<MResult<Object>>(context) {

                            @Override
                            public void onError(Exception e, MResult<Object> result) {
                                super.onError(e, result);
                            }

                            @Override
                            public void onCompleted(Exception e, MResult<Object> result) {
                                super.onCompleted(e, result);
                            }

                            @Override
                            public void onSuccess(MResult<Object> result) {
                                listener.get().onUiRefreshAfterSuccess(result);
                            }
                        }
                );
            }
        };
        // Nothing is sent until this call; the request itself goes out from onPostExecute.
        mPaisesAsyncTask.execute();

    }

    /**
     * 删除作品
     *
     * @param mContext
     * @param did
     */
    public void deleteWorks(final Context mContext, final String did) {
        // No login check here, unlike addPraises; uid is whatever getUserId returns.
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        final Map<String, Object> map = new HashMap<>();
        map.put("uid", UserAccountUtil.getUserId(mContext));
        map.put("did", did);

        new AsyncTask() {
            String currentTimeStamp;

            @Override
            protected Object doInBackground(Object[] params) {
                currentTimeStamp = DateUtil.getCurrentDateFromInternet("http://www.dubbing.example");
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {

                map.put("time", currentTimeStamp);
                // Same token scheme as addPraises: user id + did + timestamp + the fixed site
                // string, passed to Md5String.
                map.put("token", Utils.Md5String(UserAccountUtil.getUserId(mContext) + did + currentTimeStamp + "www.dubbing.example"));

                Net.with(mContext).fetch("http://dubbing.example/api/dubbing/dele", map,
                        new TypeToken<MResult<Object>>() {
                        },
                        new QJNetUICallback<MResult<Object>>(mContext) {

                            @Override
                            public void onSuccess(MResult<Object> result) {
                                // Only success reaches the listener; errors get QJNetUICallback's
                                // own handling.
                                listener.get().onUiRefreshAfterSuccess(result);
                            }
                        }
                );
            }
        }.execute();
    }

}
