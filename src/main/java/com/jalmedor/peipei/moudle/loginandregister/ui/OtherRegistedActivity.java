/*
 * Completes sign-up for a user arriving from a third-party login, using the openid, platform,
 * nickname, avatar url, gender and optional description from the launching intent's extras.
 * onCreate binds the views and wires the listeners before init fills the form, so checking a
 * gender button in init already updates genderid. On submit, the edited nickname and profile are
 * checked and sent with the stored openid, platform and avatar url. A successful reply is cached
 * as the logged-in user, then a broadcast is sent and MainActivity opens. onResume and onPause
 * report page visits to the analytics agent.
 */
package com.jalmedor.peipei.moudle.loginandregister.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.jalmedor.peipei.utils.LoadingDialog;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.google.gson.reflect.TypeToken;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import org.rentatra.framework.network.Net;

public class OtherRegistedActivity extends MActivity {
    @InjectView(R.id.otherregisted_back)
    ImageView otherregisted_back;
    @InjectView(R.id.otherregisted_nickname)
    EditText otherregisted_nickname;
    @InjectView(R.id.otherregisted_radiogroup)
    RadioGroup otherregisted_radiogroup;
    @InjectView(R.id.otherregisted_profile)
    EditText otherregisted_profile;
    @InjectView(R.id.otherregisted_submit)
    Button otherregisted_submit;
    @InjectView(R.id.otherregisted_radio_btn1)
    RadioButton otherregisted_radio_btn1;
    @InjectView(R.id.otherregisted_radio_btn2)
    RadioButton otherregisted_radio_btn2;
    @InjectView(R.id.otherregisted_radio_btn3)
    RadioButton otherregisted_radio_btn3;
    @InjectView(R.id.otherregisted_avatar)
    RoundedImageView otherregisted_avatar;
    Context context;
    /**
     * These are read from the intent extras in init. On submit, nickname and profile are
     * overwritten with the edited text, while openid, platform and imageurl are sent unchanged.
     */
    String openid, platform, nickname, imageurl, profile, gender;
    File sdPath = Environment.getExternalStorageDirectory();
    private static final String IMAGE_AVATAR = "/avatar.jpg";
    /**
     * Gender code sent to the server: 1 for the first radio button, 2 for the second and 0 for the
     * third. The radio group listener keeps it in step; it is not read from the buttons at submit
     * time.
     */
    int genderid = 0;

    @Override
    protected void initActionBar() {
        hideActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otherregisted_layout);
        ButterKnife.inject(this);
        context = this;
        initEvnet();
        init();
    }

    /**
     * Expects extras that carry platform and gender strings, because both are compared with equals
     * without a null check.
     */
    private void init() {
        Bundle bundle = getIntent().getExtras();
        openid = bundle.getString("openid");
        platform = bundle.getString("platform");
        nickname = bundle.getString("nickname");
        imageurl = bundle.getString("imageurl");
        gender = bundle.getString("gender");
        // The profile field is filled only when a description was passed; otherwise profile stays
        // null until submit reads the field.
        if (null != bundle.getString("description")) {
            profile = bundle.getString("description");
            otherregisted_profile.setText(profile);
        }
        // Prefixes the nickname by platform code: "1" gives "QQ_", "2" gives "Sina_", and any
        // other value gives "WeChat_". For example, nickname "abc" from platform "2" shows as
        // "Sina_abc".
        if (platform.equals("1")) {
            otherregisted_nickname.setText("QQ_" + nickname);
        } else if (platform.equals("2")) {
            otherregisted_nickname.setText("Sina_" + nickname);
        } else {
            otherregisted_nickname.setText("WeChat_" + nickname);
        }
        // Checking a button here fires the group listener registered in initEvnet. A match on the
        // first string checks button 1 and sets genderid to 1; a gender matching neither string
        // checks button 3 and leaves genderid at 0.
        if (gender.equals("男")) {
            otherregisted_radio_btn1.setChecked(true);
        } else if (gender.equals("女")) {
            otherregisted_radio_btn2.setChecked(true);
        } else {
            otherregisted_radio_btn3.setChecked(true);
        }
        Net.displayImage(imageurl, otherregisted_avatar);
    }

    private void initEvnet() {
        otherregisted_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherRegistedActivity.this.finish();
            }
        });
        otherregisted_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.otherregisted_radio_btn1:
                        genderid = 1;
                        break;
                    case R.id.otherregisted_radio_btn2:
                        genderid = 2;
                        break;
                    case R.id.otherregisted_radio_btn3:
                        genderid = 0;
                        break;
                }
            }
        });
        otherregisted_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at click time, so any edits to the prefilled nickname and
                // profile are what get sent.
                nickname = otherregisted_nickname.getText().toString();
                profile = otherregisted_profile.getText().toString();
                // An empty nickname, or one containing '@', shows a toast and sends nothing.
                if ("".equals(nickname)) {
                    ToastUtil.showToast(context, "请输入昵称");
                } else if (nickname.contains("@")) {
                    ToastUtil.showToast(context, "用户名中不能包含@字符");
                } else {
                    LoadingDialog.getInstance(context).show("加载中...");
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("openid", openid);
                    map.put("platform", platform);
                    map.put("nickname", nickname);
                    // desc is left out when the profile is empty, while avatar and gender are
                    // always included; gender goes as text such as "1".
                    if(!"".equals(profile)){
                        map.put("desc", profile);
                    }
                    map.put("avatar", imageurl);
                    map.put("gender", String.valueOf(genderid));
                    Net.with(context).fetchMulti("http://service.example/api/platform/register", map, new TypeToken<MResult<UserBean>>() {
                    }, new QJNetUICallback<MResult<UserBean>>(context) {
                        @Override
                        public void onSuccess(MResult<UserBean> userBeanMResult) {
                            // The returned user is stored before the "UserLogin" action is
                            // broadcast, so receivers of that broadcast can read the cached
                            // account.
                            UserAccountUtil.cacheUserInfo(context,userBeanMResult.getResults());
                            Intent intent = new Intent();
                            intent.setAction("UserLogin");
                            sendBroadcast(intent);
                            IntentHelper.getInstance(context).gotoActivity(MainActivity.class);                        }

                        @Override
                        public void onCompleted(Exception ex, MResult<UserBean> userBeanMResult) {
                            super.onCompleted(ex, userBeanMResult);
                            // Closes the loading dialog shown before the request, after the base
                            // callback's own handling.
                            LoadingDialog.getInstance(context).dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visits are tracked under the simple name "OtherRegistedActivity".
        MobclickAgent.onPageStart(OtherRegistedActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(OtherRegistedActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

}
