/*
 * Sends comment requests to the app server from one shared instance: it fetches a page of comments
 * for a did, posts a comment or reply, and sends a praise for a comment. Each public method first
 * calls newRequest() to get a fresh listener holder. The caller's next setOnUiRefreshListener call
 * fills that holder, and the network callback reads it only when the reply arrives. The two write
 * methods need a logged-in user. They get the current time from the network on a background
 * thread, then on the UI thread add that time and a hash token to the parameters before posting.
 */
package com.jalmedor.peipei.moudle.ability;

import android.content.Context;
import android.os.AsyncTask;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.moudle.hot.bean.HotComment;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.DateUtil;

public class CommentAbility<T> extends BaseAbility {
    private static CommentAbility instance;
    private CommentAbility() {
    }

    /**
     * The singleton is created lazily, and the method is synchronized so that threads racing on
     * the first call still share one instance.
     */
    public synchronized static CommentAbility getInstance() {
        if (instance == null) {
            instance = new CommentAbility();
        }
        return instance;
    }

    /**
     * 请求某一个同人志下得评论列表
     */
    public void getComments(final Context context, String did, boolean isHeader, int offset, int size) {
        // The holder is taken before the request is built, so a listener the caller sets right
        // after this call receives this request's reply.
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        String url = "http://appserver.example/api/comment/lists";
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", did);
        // A header load always starts from the top: with isHeader true and offset 20 it sends 0,
        // and with isHeader false it sends 20.
        map.put("offset", isHeader ? 0 : offset);
        map.put("size", size);
        map.put("selfuid", UserAccountUtil.getUserId(context));
        Net.with(context).fetch(url, map, new TypeToken<MResult<List<HotComment>>>() {
        }, new QJNetUICallback<MResult<List<HotComment>>>(context) {
            @Override
            public void onError(Exception e, MResult<List<HotComment>> result) {
                super.onError(e, result);
            }

            @Override
            public void onCompleted(Exception e, MResult<List<HotComment>> result) {
                super.onCompleted(e, result);
            }

            @Override
            public void onSuccess(MResult<List<HotComment>> result) {
                // The holder is read at reply time, so it returns whichever listener the caller
                // set after starting this request, even if a later request has started since.
                listener.get().onUiRefreshAfterSuccess(result);
            }
        });
    }

    /**
     * 回复或评论某同人本
     */
    public void replyComment(final Context context, final String did, String commentString, String replyId) {
        // The holder is taken even when the user is not logged in. A listener set afterwards is
        // still bound to it, but it gets no reply because nothing is sent.
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        if (!UserAccountUtil.isLogin(context)) {
            UserAccountUtil.jumpToLoginPage(context);
        } else {
            final HashMap<String, Object> parameter = new HashMap<>();
            parameter.put("uid", UserAccountUtil.getUserId(context));
            parameter.put("did", did);
            parameter.put("text", commentString);
            // replyid is sent only for a non-empty reply id, so a null or "" replyId posts a
            // top-level comment.
            if (replyId != null && !replyId.equals("")) {
                parameter.put("replyid", replyId);
            }
            AsyncTask mAsyncTask = new AsyncTask() {
                String currentTimeStamp;
                @Override
                protected Object doInBackground(Object[] params) {
                    // This runs off the UI thread because it makes a network call. The result
                    // waits in the task's field until onPostExecute reads it.
                    currentTimeStamp = DateUtil.getCurrentDateFromInternet("http://www.appserver.example");
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // The same timestamp goes into both "time" and the token below, so the two
                    // always match.
                    parameter.put("time", currentTimeStamp);
                    // The token is the MD5 of user id, did, that timestamp and a fixed suffix,
                    // joined in that order.
                    parameter.put("token", Utils.Md5String(UserAccountUtil.getUserId(context) + did + currentTimeStamp + "www.appserver.example"));
                    String url = "http://appserver.example/api/comment/insert";
                    Net.with(context).fetch(url, parameter, new TypeToken<MResult<Object>>() {
                    }, new QJNetUICallback<MResult<Object>>(context) {
                        @Override
                        public void onError(Exception e, MResult<Object> result) {
                            super.onError(e, result);
                        }

                        @Override
                        public void onCompleted(Exception e, MResult<Object> result) {
                            super.onCompleted(e, result);
                            // Failure means an exception, a missing result, or a nonzero
                            // errorCode. In this class only replyComment reports failure, so its
                            // caller can undo whatever it showed before the reply came back.
                            if (e != null || result == null || result.errorCode() != 0) {
                                listener.get().onUiRefreshAfterFailure();
                            }
                        }

                        @Override
                        public void onSuccess(MResult<Object> result) {
                            listener.get().onUiRefreshAfterSuccess(result);
                        }
                    });
                }
            };
            mAsyncTask.execute();
        }
    }

    public void commentPaises(final Context context, final String commentId){
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        // The login gate is the same as in replyComment: a logged-out user is sent to login and no
        // request goes out.
        if (!UserAccountUtil.isLogin(context)) {
            UserAccountUtil.jumpToLoginPage(context);
        } else {
            final HashMap<String, Object> parameter = new HashMap<>();
            parameter.put("uid", UserAccountUtil.getUserId(context));
            parameter.put("id", commentId);
            AsyncTask mPaisesAsyncTask = new AsyncTask() {
                String currentTimeStamp;

                @Override
                protected Object doInBackground(Object[] params) {
                    currentTimeStamp = DateUtil.getCurrentDateFromInternet("http://www.appserver.example");
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    parameter.put("time", currentTimeStamp);
                    // This token is signed like the reply token, but it uses commentId where the
                    // reply uses did.
                    parameter.put("token", Utils.Md5String(UserAccountUtil.getUserId(context) + commentId + currentTimeStamp + "www.appserver.example"));
                    Net.with(context).fetch("http://appserver.example/api/comment/praises", parameter, new TypeToken<MResult<Object>>() {
                    }, new QJNetUICallback<MResult<Object>>(context) {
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
                            // Only success reaches the listener here; the error and completion
                            // overrides just defer to the base callback.
                            listener.get().onUiRefreshAfterSuccess(result);
                        }
                    });
                }
            };
            mPaisesAsyncTask.execute();
        }
    }

}
