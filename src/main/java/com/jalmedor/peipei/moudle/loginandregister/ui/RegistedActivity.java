/*
 * Starts phone-number registration: the entered number is validated and sent to the
 * registration-code endpoint. On success, the returned mobile, regcode, image and imageid are
 * packed into a bundle and RegistedNextActivity opens with it. The back image closes the screen.
 * onResume and onPause report page visits to the analytics agent.
 */
package com.jalmedor.peipei.moudle.loginandregister.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.loginandregister.bean.RegCode;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.STextUtils;

public class RegistedActivity extends MActivity {
    @InjectView(R.id.registed_phone)
    EditText registed_phone;
    @InjectView(R.id.registed_submit)
    Button register_submit;
    @InjectView(R.id.registed_back)
    ImageView registed_back;
    Context context;
    /**
     * Holds the last submitted text. The request rereads the field itself, so both carry the same
     * value at click time.
     */
    String phone;

    @Override
    protected void initActionBar() {
        hideActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        ButterKnife.inject(this);
        context = this;
        initEvent();
    }

    /**
     * Must run after ButterKnife.inject in onCreate, since it sets listeners on the injected
     * views.
     */
    private void initEvent() {
        register_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = registed_phone.getText().toString();
                // A number that STextUtils.checkPhone rejects only shows a toast, and no request
                // is made.
                if (!STextUtils.checkPhone(phone)) {
                    ToastUtil.showToast(context, "请输入正确的手机号");
                } else if (phone == null || "".equals(phone)) {
                    ToastUtil.showToast(context, "输入手机号");
                } else {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("mobile", registed_phone.getText().toString());
                    // Unlike the third-party sign-up, this uses fetch rather than fetchMulti and
                    // sends a single "mobile" parameter.
                    Net.with(context).fetch("http://service.example/api/user/regcode", hashMap, new TypeToken<MResult<RegCode>>() {
                    }, new QJNetUICallback<MResult<RegCode>>(context) {
                        @Override
                        public void onSuccess(MResult<RegCode> RegCodeMResult) {
                            // Each field of the returned RegCode is copied under its own key, and
                            // these keys are what the next screen receives in its extras.
                            RegCode regCode = RegCodeMResult.getResults();
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", regCode.getMobile());
                            bundle.putString("regcode", regCode.getRegcode());
                            bundle.putString("image", regCode.getImage());
                            bundle.putString("imageid", regCode.getImageid());
                            IntentHelper.getInstance(context).gotoActivity(RegistedNextActivity.class, bundle);
                        }
                    });
                }
            }
        });
        // Closes this screen without sending anything.
        registed_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistedActivity.this.finish();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Visits are tracked under the simple name "RegistedActivity".
        MobclickAgent.onPageStart(RegistedActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(RegistedActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
