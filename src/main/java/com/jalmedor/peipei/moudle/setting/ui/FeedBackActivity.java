/*
 * Lets the user send feedback text along with a contact email. The button handler checks, in
 * order, that the email is not empty, that it passes STextUtils.checkEmail and that the content is
 * not empty, and toasts the first check that fails. Only when all three pass does it call the
 * shared FeedBackAbility's sendFeedback. On success it toasts and closes the screen. Page timing
 * and the session are reported to MobclickAgent in onResume and onPause.
 */
package com.jalmedor.peipei.moudle.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.ability.BaseAbility;
import com.jalmedor.peipei.moudle.ability.FeedBackAbility;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.rentatra.framework.utils.STextUtils;

public class FeedBackActivity extends MActivity {

    @InjectView(R.id.feedback_btn)
    Button feedback_btn;
    @InjectView(R.id.feedback_email)
    EditText feedback_email;
    @InjectView(R.id.feedback_content)
    EditText feedback_content;

    Context context;

    @Override
    protected void initActionBar() {
        enableActionBackBtn();
        setActionTitle("意见反馈");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        // inject has to follow setContentView so the views exist, and initEvent has to follow
        // inject because it uses feedback_btn.
        ButterKnife.inject(this);
        context = this;
        initEvent();
    }



    private void initEvent() {
        feedback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = feedback_email.getText().toString();
                String content = feedback_content.getText().toString();
                // These are exact empty-string checks with no trimming, so an email of spaces goes
                // on to checkEmail and content of only spaces is sent.
                if("".equals(email)){
                    ToastUtil.showToast(context,"请输入邮箱");
                }else if(!STextUtils.checkEmail(email)){
                    ToastUtil.showToast(context,"请输入正确的邮箱格式");
                }else if("".equals(content)){
                    ToastUtil.showToast(context,"请输入反馈信息");
                }else {
                    FeedBackAbility mFeedbackAbility = FeedBackAbility.getInstance();
                    mFeedbackAbility.sendFeedback(context,content,email);
                    // The listener is attached after sendFeedback, on the shared FeedBackAbility
                    // instance, and gets this send's reply. Only success is handled here, so a
                    // failed send leaves the screen open with no message.
                    mFeedbackAbility.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
                        @Override
                        public void onUiRefreshAfterSuccess(MResult mResult) {
                            ToastUtil.showToast(context, "反馈成功");
                            // Closing the activity returns the user to the screen that opened it.
                            FeedBackActivity.this.finish();
                        }
                    });

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeedBackActivity");
        // Besides page timing, onResume(this) marks the session as active, and onPause(this) ends
        // it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FeedBackActivity");
        MobclickAgent.onPause(this);
    }
}
