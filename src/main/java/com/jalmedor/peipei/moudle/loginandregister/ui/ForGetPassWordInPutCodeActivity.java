/*
 * Second step of password reset: the user types the code sent to their phone, which is compared
 * with the held code before the server confirms it. init reads "mobile" and "code" from the extras
 * passed by ForGetPassWordActivity and locks the resend button behind a 60-second countdown. The
 * resend listener fetches a new code, replaces the stored one and restarts the countdown. A
 * confirmed code forwards avatar, mobile and code to ForGetPassWordLastActivity. The fields phone
 * and code are shared between init and every listener.
 */
package com.jalmedor.peipei.moudle.loginandregister.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.jalmedor.peipei.utils.LoadingDialog;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.rentatra.framework.network.Net;

public class ForGetPassWordInPutCodeActivity extends MActivity{
	@InjectView(R.id.forgetinput_code)			EditText forgetinput_code;
	@InjectView(R.id.forgetinput_submit)		Button	 forgetinput_submit;
	@InjectView(R.id.forhetinput_getcode)		Button	 forhetinput_getcode;
	@InjectView(R.id.forgetinput_back)			ImageView forgetinput_back;
	Context context;
	String phone;
	String code;
	@Override
	protected void initActionBar() {
		hideActionBar();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fotgetpasswordinput_layout);
		ButterKnife.inject(this);
		context = this;
		// Listeners are attached before init reads the extras. Both run inside onCreate, so code
		// is set before any click can arrive.
		initEvent();
		init();
	}
	private void init() {
		Bundle bundle = getIntent().getExtras();
		phone = bundle.getString("mobile");
		code = bundle.getString("code");
		// 60秒倒计时结束前不能重新获取验证码
		forhetinput_getcode.setClickable(false);
		// Ticks once a second for 60000 ms. Each tick shows the whole seconds left by integer
		// division; for example, 42700 ms left shows 42.
		new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				forhetinput_getcode.setText(millisUntilFinished / 1000 + "秒后可重新获取验证码");
			}

			@Override
			public void onFinish() {
				forhetinput_getcode.setText("点击重新获取验证码");
				forhetinput_getcode.setClickable(true);
			}
		}.start();
	}
	private void initEvent() {
		forgetinput_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		forgetinput_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String forgetcode = forgetinput_code.getText().toString();
				if("".equals(forgetcode)){
					ToastUtil.showToast(context, "请输入验证码");
				}else if(!code.equals(forgetcode)){
					ToastUtil.showToast(context, "验证码错误");
				}else{
					LoadingDialog.getInstance(context).show("加载中");
					HashMap<String,Object> map = new HashMap<String,Object>();
					// The server confirms using the typed code together with the mobile from the
					// extras.
					map.put("forgetpwcode",forgetcode);
					map.put("mobile",phone);
					Net.with(context).fetch("http://app.example/api/user/confirmresetcode", map, new TypeToken<MResult<RegCode>>() {
			        }, new QJNetUICallback<MResult<RegCode>>(context){
						@Override
						public void onSuccess(MResult<RegCode> result) {
							RegCode regCode = result.getResults();
							Bundle bundle = new Bundle();
							bundle.putString("avatar",regCode.getAvatar());
							bundle.putString("mobile", phone);
							// Passes on the held code rather than the typed text; the earlier
							// check guarantees the two are equal here.
							bundle.putString("code", code);
							IntentHelper.getInstance(context).gotoActivity(ForGetPassWordLastActivity.class,bundle);
						}
						@Override
						public void onCompleted(Exception e,
								MResult<RegCode> result) {
							super.onCompleted(e, result);
							LoadingDialog.getInstance(context).dismiss();
						}
					});
				}
			}
		});
		forhetinput_getcode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("mobile",phone);
				// Disabled before the request so a second tap cannot send another request while
				// this one runs.
				forhetinput_getcode.setClickable(false);
				Net.with(context).fetch("http://app.example/api/user/forgetpwcode", map, new TypeToken<MResult<RegCode>>() {
				}, new QJNetUICallback<MResult<RegCode>>(context) {
					@Override
					public void onSuccess(MResult<RegCode> result) {
						RegCode regCode = result.getResults();
						// Replaces the code the submit check compares against, so only the newest
						// code is accepted.
						code = regCode.getForgetpwcode();
						new CountDownTimer(60000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								forhetinput_getcode.setText(millisUntilFinished / 1000 + "秒后可重新获取验证码");
							}

							@Override
							public void onFinish() {
								forhetinput_getcode.setText("点击重新获取验证码");
								forhetinput_getcode.setClickable(true);
							}
						}.start();
					}

					@Override
					public void onCompleted(Exception e, MResult<RegCode> result) {
						super.onCompleted(e, result);
						// Re-enabled only on failure: an exception, no result, or a non-zero
						// errorCode. On success, the new countdown's onFinish re-enables the
						// button after 60 seconds.
						if (e != null || result == null || result.errorCode() != 0) {
							forhetinput_getcode.setClickable(true);
						}
					}
				});
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ForGetPassWordInPutCodeActivity"); 
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ForGetPassWordInPutCodeActivity"); 
		MobclickAgent.onPause(this);
	}
}
