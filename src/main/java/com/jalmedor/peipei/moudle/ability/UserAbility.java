/*
 * Fetches a user's profile by id, looks up a user by nickname, and submits profile edits. The two
 * lookups send their parameters at once and pass the MResult<UserBean> to the listener held in the
 * reference from newRequest(). updateUserInfo first checks the nickname and then gets a timestamp
 * on a background thread. Only after that does it sign and send a multipart request, because the
 * token includes that timestamp.
 */
package com.jalmedor.peipei.moudle.ability;

import android.content.Context;
import android.os.AsyncTask;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.DateUtil;

/**
 * 用户信息能力
 */
public class UserAbility extends BaseAbility {

    private static UserAbility instance = null;

    private UserAbility() {
    }

    public static synchronized UserAbility getInstance() {
        if (instance == null) {
            instance = new UserAbility();
        }
        return instance;
    }

    /**
     * 根据用户Id获取个人信息
     */
    public void getUserByUserId(Context context, String uid) {
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("uid", uid);
        // selfuid is the signed-in viewer, sent along with the uid of the profile requested.
        parameter.put("selfuid", UserAccountUtil.getUserId(context));
        Net.with(context).fetch("http://dubbing.example/api/user/info", parameter,
                new TypeToken<MResult<UserBean>>() {
                },
                new QJNetUICallback<MResult<UserBean>>(context) {

                    @Override
                    public void onSuccess(MResult<UserBean> result) {
                        listener.get().onUiRefreshAfterSuccess(result);
                    }

                }
        );

    }

    /**
     * 根据昵称获取用户id
     */
    public void getUserIdByNickName(Context context, String nickname) {
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("nickname", nickname);
        Net.with(context).fetch("http://dubbing.example/api/user/getuid", parameter,
                new TypeToken<MResult<UserBean>>() {
                },
                new QJNetUICallback<MResult<UserBean>>(context) {

                    @Override
                    public void onSuccess(MResult<UserBean> result) {
                        listener.get().onUiRefreshAfterSuccess(result);
                    }

                }
        );

    }

    /**
     * 更新用户数据
     */
    public void updateUserInfo(final Context context, String nickname, String path, String desc, String gender) {
        // Taken before validation, so a reference exists even when a toast ends the call and
        // nothing is sent.
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        final Map<String, Object> map = new HashMap<>();
        // The checks run in order: an empty nickname first, then one containing "@". Either case
        // shows a toast and sends nothing.
        if ("".equals(nickname)) {
            ToastUtil.showToast(context, "请输入昵称");
        } else if (nickname.contains("@")) {
            ToastUtil.showToast(context, "用户名中不能包含@字符");
        } else {
            // An empty path means no new avatar; any other path is wrapped in a File for upload.
            if (!"".equals(path)) {
                map.put("avatar", new File(path));
            }
            map.put("nickname", nickname);
            map.put("desc", desc);
            map.put("uid", UserAccountUtil.getUserId(context));
            map.put("gender", gender);
            // doInBackground runs off the main thread, and onPostExecute runs on the main thread
            // after it finishes, so currentTimeStamp is set before the token is built.
            new AsyncTask() {
                String currentTimeStamp;

                @Override
                protected Object doInBackground(Object[] params) {
                    currentTimeStamp = DateUtil.getCurrentDateFromInternet("http://www.dubbing.example");
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    // The same timestamp goes into both time and token, so the two values sent
                    // agree.
                    map.put("time", currentTimeStamp);
                    // token is Md5String of user id + timestamp + a fixed site string. For user
                    // "42" and time T, the input is "42" followed by T and then that suffix.
                    map.put("token", Utils.Md5String(UserAccountUtil.getUserId(context) + currentTimeStamp + "www.dubbing.example"));

                    // Uses fetchMulti rather than fetch because the map may hold a File avatar.
                    Net.with(context).fetchMulti("http://dubbing.example/api/user/alter", map,
                            new TypeToken<MResult<UserBean>>() {
                            },
                            new QJNetUICallback<MResult<UserBean>>(context) {

                                @Override
                                public void onSuccess(MResult<UserBean> result) {
                                    listener.get().onUiRefreshAfterSuccess(result);
                                }

                            }
                    );

                }
            }.execute();
        }
    }
}
