/*
 * Shows the current user's profile: nickname, avatar, description and the counts of collections,
 * fans, follows and works, and each tappable item opens another screen. onCreateView inflates
 * user_layout and injects the views. onActivityCreated then attaches the click handlers and
 * registers a receiver for the "UpdateSuccess" broadcast. loadData requests the user info for the
 * stored user id, caches the result and writes it into the views; onFragmentShow, onResume and the
 * receiver all start it. The receiver registered on context is unregistered on that same context
 * in onDestroy.
 */
package com.jalmedor.peipei.moudle.user.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.UploadActivity;
import com.jalmedor.peipei.moudle.hot.ui.UserIndexActivity;
import com.jalmedor.peipei.moudle.setting.ui.SettingActivity;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.jalmedor.peipei.utils.MFragment;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.rentatra.framework.app.BaseActivity;
import org.rentatra.framework.network.Net;

public class UserFragment extends MFragment {

    /**
     * ButterKnife fills these fields from the matching ids when onCreateView injects. They must
     * not be private, because UserFragment$$ViewInjector assigns them directly.
     */
    @InjectView(R.id.usercent_avatar)
    RoundedImageView usercent_avatar;
    @InjectView(R.id.usercent_nickname)
    TextView usercent_nickname;
    @InjectView(R.id.setting_layout)
    LinearLayout setting_layout;
    @InjectView(R.id.usercent_desc)
    TextView usercent_desc;
    @InjectView(R.id.serchuser_layout)
    LinearLayout serchuser_layout;
    @InjectView(R.id.upload_layout)
    LinearLayout upload_layout;
    @InjectView(R.id.conllection_layout)
    LinearLayout conllection_layout;
    @InjectView(R.id.conllection_text)
    TextView conllection_text;
    @InjectView(R.id.fans_text)
    TextView fans_text;
    @InjectView(R.id.attention_text)
    TextView attention_text;
    @InjectView(R.id.works_text)
    TextView works_text;

    /**
     * Set to the hosting activity in onAttach.
     */
    private Context mContext;

    @Override
    protected void initActionBar(BaseActivity activity) {
        resetActionBar(activity);
        setActionTitle(activity, "我");
    }

    @Override
    public void onFragmentShow(BaseActivity activity) {
        super.onFragmentShow(activity);

        // The stored id must parse as a decimal int, or parseInt throws NumberFormatException. An
        // id of 0 skips the request.
        if (Integer.parseInt(UserAccountUtil.getUserId(context)) != 0) {
            loadData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.user_layout, container, false);
        // Views must be injected here, before onActivityCreated runs initEvent, which sets
        // listeners on these fields.
        ButterKnife.inject(this, v);
        return v;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initEvent();
        // The receiver stays registered until onDestroy, so the broadcast reloads data even while
        // the fragment is paused.
        registerRecive();
    }

    // Reloads the user info when an "UpdateSuccess" broadcast arrives
    private CheckUpdateBroadcastReceiver checkUpdateBroadcastReceiver = new CheckUpdateBroadcastReceiver();

    private void registerRecive() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UpdateSuccess");
        context.registerReceiver(checkUpdateBroadcastReceiver, intentFilter);
    }

    private class CheckUpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter admits only "UpdateSuccess"; any
            // other action is ignored.
            if (intent.getAction().toString().equals("UpdateSuccess")) {
                loadData();
            }
        }
    }

    /**
     * Posts the stored user id as "uid" to the user info endpoint. The TypeToken tells Net to
     * parse the reply as MResult<UserBean>, and all view updates happen in onSuccess of the
     * QJNetUICallback.
     */
    private void loadData() {
        HashMap<String, Object> map = Maps.newHashMap();
        map.put("uid", UserAccountUtil.getUserId(context));
        Net.with(context)
                .fetch("http://api.example/api/user/info", map, new TypeToken<MResult<UserBean>>() {
                        },
                        new QJNetUICallback<MResult<UserBean>>(context) {
                            @Override
                            public void onSuccess(final MResult<UserBean> result) {
                                                        UserBean userBean = result.getResults();
                                                        // The fetched bean is cached through UserAccountUtil
                                                        // before any view is written.
                                                        UserAccountUtil.cacheUserInfo(UserFragment.this.context, result.getResults());

        usercent_nickname.setText(userBean.getNickname());
        Net.displayImage(userBean.getAvatar(), usercent_avatar);

                                                        // An empty description is replaced by a fixed
                                                        // placeholder sentence instead of leaving the text
                                                        // blank.
                                                        if (!userBean.getDescription().equals("")) {
                                                            usercent_desc.setText(userBean.getDescription());               //简介
                                                        } else {
                                                            usercent_desc.setText("这个家伙很懒，个人说明一个字都没写");
                                                        }

        // Counts arrive as strings, and an empty one is shown as "0" rather than as blank text.
        // The same rule applies below to fans, follows and works.
        if ("".equals(userBean.getMcollect())) {
            conllection_text.setText("0");
        } else {
            conllection_text.setText(userBean.getMcollect());
        }

                                                        if (!userBean.getFans().equals("")) {
                                                            fans_text.setText(userBean.getFans());               //粉丝
                                                        } else {
                                                            fans_text.setText("0");
                                                        }

                                                        if (!userBean.getFollow().equals("")) {
                                                            attention_text.setText(userBean.getFollow());        //关注
                                                        } else {
                                                            attention_text.setText("0");
                                                        }

                                                        if (!userBean.getDubbing().equals("")) {
                                                            works_text.setText(userBean.getDubbing());           //我的作品
                                                        } else {
                                                            works_text.setText("0");
                                                        }
                                            }
                                        }
                );
    }

    /**
     * Each listener opens one screen through IntentHelper. Only the works count passes extras; the
     * others start their activity with no data.
     */
    private void initEvent() {
        setting_layout.setOnClickListener(new View.OnClickListener() {     //跳转   设置
            @Override
            public void onClick(View v) {
                IntentHelper.getInstance(context).gotoActivity(SettingActivity.class);
            }
        });

        usercent_avatar.setOnClickListener(new View.OnClickListener() {     //跳转   修改资料
            @Override
            public void onClick(View v) {
                IntentHelper.getInstance(context).gotoActivity(UserChangeInformationActivity.class);
            }
        });

        serchuser_layout.setOnClickListener(new View.OnClickListener() {  //跳转 搜索用户
            @Override
            public void onClick(View v) {
                IntentHelper.getInstance(context).gotoActivity(SearchUserActivity.class);
            }
        });

        upload_layout.setOnClickListener(new View.OnClickListener() {     //跳转   录音上传
            @Override
            public void onClick(View v) {
                IntentHelper.getInstance(context).gotoActivity(UploadActivity.class);
            }
        });

        conllection_layout.setOnClickListener(new View.OnClickListener() {     //跳转   收藏
            @Override
            public void onClick(View v) {
                IntentHelper.getInstance(context).gotoActivity(UserCollectionActivity.class);
            }
        });

        fans_text.setOnClickListener(new View.OnClickListener() {     //跳转  粉丝
            @Override
            public void onClick(View v) {
                IntentHelper.getInstance(context).gotoActivity(FansActivity.class);
            }
        });

        attention_text.setOnClickListener(new View.OnClickListener() {     //跳转  关注
            @Override
            public void onClick(View v) {
                IntentHelper.getInstance(context).gotoActivity(AttentionActivity.class);
            }
        });

        works_text.setOnClickListener(new View.OnClickListener() {     //跳转  我的作品
            @Override
            public void onClick(View v) {
                // UserIndexActivity receives the current user's id under the key "uid".
                Bundle bundle = new Bundle();
                bundle.putString("uid", UserAccountUtil.getUserId(context));
                IntentHelper.getInstance(context).gotoActivity(UserIndexActivity.class, bundle);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on the same context used in registerRecive, pairing with the registration
        // made in onActivityCreated.
        if (checkUpdateBroadcastReceiver != null) {
            context.unregisterReceiver(checkUpdateBroadcastReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause bracket the time MobclickAgent counts
        // this fragment as shown.
        MobclickAgent.onPageStart("UserFragment");
        // Same guard as onFragmentShow. When both callbacks fire, two requests are made and the
        // later reply overwrites the views.
        if (Integer.parseInt(UserAccountUtil.getUserId(context)) != 0) {
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserFragment");
    }

}
