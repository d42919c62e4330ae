/*
 * First step of password reset: takes a phone number, checks it locally, and asks the server to
 * send a reset code for it. On a successful reply, the mobile and code the server returns are
 * bundled under "mobile" and "code" and passed to ForGetPassWordInPutCodeActivity, which checks
 * the user's entry against that code. A loading dialog covers the request and is dismissed when
 * the call completes. Views are bound in onCreate before listeners are attached, because initEvent
 * dereferences them.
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
import com.jalmedor.peipei.utils.LoadingDialog;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.STextUtils;

public class ForGetPassWordActivity extends MActivity{
	@InjectView(R.id.forget_phone)	EditText forget_phone;					//获取用户输入的手机号		
	@InjectView(R.id.forget_submit)	Button forget_submit;					//提交按钮	
	@InjectView(R.id.forget_back)	ImageView forget_back;					//返回按钮;
	/**
	 * Activity reference reused by the anonymous listeners and callbacks for toasts, dialogs and
	 * navigation.
	 */
	Context context;
	String phonenumber;
	@Override
	protected void initActionBar() {
		hideActionBar();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword_layout);
		ButterKnife.inject(this);
		context = this;
		initEvent();
	}
	private void initEvent() {
		forget_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		forget_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phonenumber = forget_phone.getText().toString();
				// Checks run in order: empty text, then phone format via checkPhone. Only input
				// that passes both reaches the request.
				if("".equals(phonenumber)){
					ToastUtil.showToast(context, "请输入手机号");
				}else if(!STextUtils.checkPhone(phonenumber)){
					ToastUtil.showToast(context, "请输入正确的手机号");
				}else{
					LoadingDialog.getInstance(context).show("加载中");
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("mobile",phonenumber);
					Net.with(context).fetch("http://app.example/api/user/forgetpwcode", map, new TypeToken<MResult<RegCode>>() {
					}, new QJNetUICallback<MResult<RegCode>>(context) {
						@Override
						public void onSuccess(MResult<RegCode> result) {
							RegCode regCode = result.getResults();
							Bundle bundle = new Bundle();
							// The bundle carries the server's mobile and code, not the typed
							// number. The keys must match what the next screen reads from its
							// extras.
							bundle.putString("mobile",regCode.getMobile());
							bundle.putString("code", regCode.getForgetpwcode());
							IntentHelper.getInstance(context).gotoActivity(ForGetPassWordInPutCodeActivity.class,bundle);
						}
						@Override
						public void onCompleted(Exception e,
								MResult<RegCode> result) {
							// super runs first so the shared callback handles the outcome. The
							// dialog is then dismissed whether the call returned an exception or a
							// result.
							super.onCompleted(e, result);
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
		// The page start here is paired with the page end in onPause for analytics.
		MobclickAgent.onPageStart("ForGetPassWordActivity"); 
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ForGetPassWordActivity"); 
		MobclickAgent.onPause(this);
	}
}
