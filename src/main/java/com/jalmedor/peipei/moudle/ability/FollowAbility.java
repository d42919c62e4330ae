/*
 * Wraps the follow-related server calls: following and unfollowing a user, and fetching paged
 * video lists for a given user, for a given video id, and for the signed-in user. Each request
 * method takes an AtomicReference from BaseAbility's newRequest() before sending. Its success
 * callback reads that reference only when the response arrives and hands the MResult to
 * onUiRefreshAfterSuccess. The two *Event methods bind a TextView or Button to the follow state. A
 * click starts followUser or cancelFollowUser and registers an onUiRefreshListener whose body
 * relabels the view after success. Instances come from a lazily created singleton.
 */
package com.jalmedor.peipei.moudle.ability;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.follow.bean.FollowWorks;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.rentatra.framework.network.Net;

/**
 * 关注能力类
 */
public class FollowAbility extends BaseAbility {

    /**
     * Single shared instance, created on the first getInstance call and null until then.
     */
    private static FollowAbility instance = null;

    private FollowAbility() {
    }

    /**
     * Synchronized so two threads making the first call at the same time cannot both see null and
     * create two instances.
     */
    public static synchronized FollowAbility getInstance() {
        if (instance == null) {
            instance = new FollowAbility();
        }
        return instance;
    }

    /**
     * 关注
     *
     * @param context
     * @param uid     关注
     */
    public void followUser(Context context, String uid) {
        // The reference is taken before the login check, so it is obtained even when the method
        // returns early without sending anything.
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        // Not logged in: the login page opens and no request is sent, so no success callback runs
        // and no listener is called.
        if (!UserAccountUtil.isLogin(context)) {
            UserAccountUtil.jumpToLoginPage(context);
            return;
        }
        Map<String, Object> parameter = new HashMap<>();
        // uid is the signed-in user, who follows; fuid is the user to be followed.
        parameter.put("uid", UserAccountUtil.getUserId(context));
        parameter.put("fuid", uid);
        Net.with(context).fetch("http://dubbing.example/api/user/addfriend", parameter,
                new TypeToken<MResult<UserBean>>() {
                },
                new QJNetUICallback<MResult<UserBean>>(context) {

                    @Override
                    public void onSuccess(MResult<UserBean> result) {
                        // get() runs when the response arrives, not when the request is sent, so
                        // whatever listener the reference holds at that moment is the one called.
                        listener.get().onUiRefreshAfterSuccess(result);
                    }
                }
        );
    }

    /**
     * 根据用户id加载视频数据
     *
     * @param context
     * @param uid
     * @param isHeader  是否为头视图
     * @param offset    偏移量
     * @param size      每次拉取的数量
     */
    public void loadVideoDataByUserId(Context context, String uid, boolean isHeader, int offset, int size) {
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        Map<String, Object> parameter = new HashMap<>();
        // A header load always starts from the top. With isHeader true and offset 20, offset 0 is
        // sent; with isHeader false and offset 20, 20 is sent.
        int request_offset = isHeader ? 0 : offset;
        parameter.put("uid", uid);
        // uid is the user whose videos are listed; selfuid is the signed-in viewer.
        parameter.put("selfuid", UserAccountUtil.getUserId(context));
        parameter.put("offset", request_offset);
        parameter.put("size", size);
        Net.with(context).fetch("http://dubbing.example/api/dubbing/selflist", parameter,
                new TypeToken<MResult<List<FollowWorks>>>() {
                },
                new QJNetUICallback<MResult<List<FollowWorks>>>(context) {

                    // onError and onCompleted only delegate to QJNetUICallback, so failures reach
                    // no onUiRefreshListener; only onSuccess does.
                    @Override
                    public void onError(Exception e, MResult<List<FollowWorks>> result) {
                        super.onError(e, result);
                    }

                    @Override
                    public void onCompleted(Exception e, MResult<List<FollowWorks>> result) {
                        super.onCompleted(e, result);
                    }

                    @Override
                    public void onSuccess(MResult<List<FollowWorks>> result) {
                        listener.get().onUiRefreshAfterSuccess(result);
                    }
                }
        );
    }

    /**
     * 根据相关视频id加载视频数据
     *
     * @param context
     * @param id
     * @param isHeader  是否为头视图
     * @param offset    偏移量
     * @param size      每次拉取的数量
     */
    public void loadVideoDataById(Context context, String id, boolean isHeader, int offset, int size) {
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        Map<String, Object> parameter = new HashMap<>();
        int request_offset = isHeader ? 0 : offset;
        // Keyed by a video id rather than a user id; paging uses the same header rule as
        // loadVideoDataByUserId.
        parameter.put("id", id);
        parameter.put("selfuid", UserAccountUtil.getUserId(context));
        parameter.put("offset", request_offset);
        parameter.put("size", size);
        Net.with(context).fetch("http://dubbing.example/api/dubbing/related", parameter,
                new TypeToken<MResult<List<FollowWorks>>>() {
                },
                new QJNetUICallback<MResult<List<FollowWorks>>>(context) {

                    @Override
                    public void onError(Exception e, MResult<List<FollowWorks>> result) {
                        super.onError(e, result);
                    }

                    @Override
                    public void onCompleted(Exception e, MResult<List<FollowWorks>> result) {
                        super.onCompleted(e, result);
                    }

                    @Override
                    public void onSuccess(MResult<List<FollowWorks>> result) {
                        listener.get().onUiRefreshAfterSuccess(result);
                    }
                }
        );
    }

    /**
     * 加载关注视频列表
     *
     * @param context
     * @param isHeader 是否为头视图
     * @param offset   偏移量
     * @param size     每次拉取的数量
     */
    public void loadFollowVideoData(Context context, boolean isHeader, int offset, int size) {
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        Map<String, Object> parameter = new HashMap<>();
        int request_offset = isHeader ? 0 : offset;
        // Only the signed-in user's id is sent, with no target uid, and there is no login check
        // here.
        parameter.put("uid", UserAccountUtil.getUserId(context));
        parameter.put("offset", request_offset);
        parameter.put("size", size);
        Net.with(context).fetch("http://dubbing.example/api/dubbing/followlist", parameter,
                new TypeToken<MResult<List<FollowWorks>>>() {
                },
                new QJNetUICallback<MResult<List<FollowWorks>>>(context) {

                    @Override
                    public void onError(Exception e, MResult<List<FollowWorks>> result) {
                        super.onError(e, result);
                    }

                    @Override
                    public void onCompleted(Exception e, MResult<List<FollowWorks>> result) {
                        super.onCompleted(e, result);
                    }

                    @Override
                    public void onSuccess(MResult<List<FollowWorks>> result) {
                        listener.get().onUiRefreshAfterSuccess(result);
                    }
                }
        );
    }

    /**
     * 根据是否已经关注设置关注按钮的事件
     *
     * @param mContext
     * @param isFollow
     * @param uId
     * @param followText
     */
    public void followUserEvent(Context mContext, final String isFollow, final String uId, final TextView followText) {
        // Only the exact string "1" counts as already followed; null, "0" or any other value takes
        // the follow branch.
        if (null != isFollow && isFollow.equals("1")) {
            // Clears the left icon so the unfollow label shows without the plus drawable set by
            // the other branch.
            followText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            followText.setText("取消关注");
            followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancelFollowUser is started first and the listener is registered after it;
                    // the success callback reads the listener only when the response arrives.
                    cancelFollowUser(mContext, uId);
                    setOnUiRefreshListener(new onUiRefreshListener() {
                        @Override
                        public void onUiRefreshAfterSuccess(MResult result) {
                            // The registered listener re-runs this method with "0", so the same
                            // view is redrawn in its follow state with a new click handler.
                            followUserEvent(mContext, "0", uId, followText);
                        }
                    });
                }
            });
        } else {
            // Shows the plus icon at the left of the label for the not-yet-followed state.
            followText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.plus_press), null, null, null);
            followText.setText("关注");
            followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a logged-out user followUser opens the login page and returns, so no
                    // success arrives and the label stays as it is.
                    followUser(mContext, uId);
                    setOnUiRefreshListener(new onUiRefreshListener() {
                        @Override
                        public void onUiRefreshAfterSuccess(MResult result) {
                            // After a follow succeeds, the view shows the unfollow label and is
                            // made unclickable instead of being rebound, unlike
                            // cancelFollowUserEvent, which flips back and forth.
                            followText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            followText.setText("取消关注");
                            followText.setClickable(false);
                        }
                    });
                }
            });
        }
    }

    /**
     * 判断是否已经关注
     *
     * @param mContext
     * @param isFollow
     * @param uId
     * @param followButton
     */
    public void cancelFollowUserEvent(Context mContext, String isFollow, final String uId, final Button followButton) {
        // Uses the same "1" test as followUserEvent but works on a Button. Both branches rebind
        // through this method, so the button toggles after each successful call.
        if (null != isFollow && isFollow.equals("1")) {
            followButton.setText("取消关注");
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消关注
                    cancelFollowUser(mContext, uId);
                    setOnUiRefreshListener(new onUiRefreshListener() {
                        @Override
                        public void onUiRefreshAfterSuccess(MResult result) {
                            // Unfollow succeeded: redraw with "0" to get the follow label and a
                            // handler that calls followUser.
                            cancelFollowUserEvent(mContext, "0", uId, followButton);
                        }
                    });
                }
            });
        } else {
            followButton.setText("关注");
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followUser(mContext, uId);
                    setOnUiRefreshListener(new onUiRefreshListener() {
                        @Override
                        public void onUiRefreshAfterSuccess(MResult result) {
                            // Follow succeeded: redraw with "1" to get the unfollow label and a
                            // handler that calls cancelFollowUser.
                            cancelFollowUserEvent(mContext, "1", uId, followButton);
                        }
                    });
                }
            });
        }
    }

    /**
     * 取消关注
     *
     * @param context
     * @param uid     取消关注
     */
    public void cancelFollowUser(Context context, String uid) {
        // Unlike followUser, there is no login check; the request goes out with whatever getUserId
        // returns.
        final AtomicReference<onUiRefreshListener> listener = newRequest();
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("uid", UserAccountUtil.getUserId(context));
        parameter.put("fuid", uid);
        // Sends the same uid and fuid pair as followUser, but to the delete-friend endpoint; the
        // reply is parsed as MResult<UserBean>.
        Net.with(context).fetch("http://dubbing.example/api/user/delfriend", parameter,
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

}
