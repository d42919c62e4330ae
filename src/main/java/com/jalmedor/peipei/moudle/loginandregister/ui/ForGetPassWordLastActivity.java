/*
 * Last step of password reset: the user enters and confirms a new password, which is sent to the
 * server with the mobile and reset code. onResume reads avatar, mobile and code from the extras
 * passed by ForGetPassWordInPutCodeActivity and shows the avatar. The submit listener uses the
 * mobile and code that onResume stored. On success the returned user is cached and MainActivity is
 * opened.
 */
package com.jalmedor.peipei.moudle.loginandregister.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.google.gson.reflect.TypeToken;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.STextUtils;

public class ForGetPassWordLastActivity extends MActivity{
	@InjectView(R.id.forgetlast_avatar)			RoundedImageView forgetlast_avatar;
	@InjectView(R.id.forgetlast_password)		EditText		 forgetlast_password;
	@InjectView(R.id.forgetlast_password1)		EditText		 forgetlast_password1;
	@InjectView(R.id.forgetlast_submit)			Button			 forgetlast_submit;
	Context context;
	String avatar;
	String moblie;
	String code;
	@Override
	protected void initActionBar() {
		hideActionBar();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpasswordlast_layout);
		ButterKnife.inject(this);
		context = this;
		initEvent();
	}

	private void initEvent() {
		forgetlast_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String password = forgetlast_password.getText().toString();
				String password1 = forgetlast_password1.getText().toString();
				// Checks run in order: password empty, then shorter than 6 characters ("12345"
				// fails, "123456" passes), then confirmation empty, and finally the two entries
				// must be equal.
				if("".equals(password)){
					ToastUtil.showToast(context, "请输入密码");
				}else if(password.length() < 6){
					ToastUtil.showToast(context, "密码不能少于6位");
				}else if("".equals(password1)){
					ToastUtil.showToast(context, "请输入确认密码");
				}else if(!password.equals(password1)){
					ToastUtil.showToast(context, "两次密码输入不一致");
				}else{
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("forgetpwcode", code);
					map.put("mobile",moblie);
					// The password is sent as its to32MD5 hash, not as typed.
					map.put("password", STextUtils.to32MD5(password));
					Net.with(context).fetch("http://app.example/api/user/resetpassword", map, new TypeToken<MResult<UserBean>>() {
					}, new QJNetUICallback<MResult<UserBean>>(context) {
						@Override
						public void onSuccess(MResult<UserBean> result) {
							UserAccountUtil.cacheUserInfo(context, result.getResults());
							ToastUtil.showToast(context, "重置成功");
							IntentHelper.getInstance(context).gotoActivity(MainActivity.class);
						}
					});
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page start here is matched by the page end in onPause.
		MobclickAgent.onPageStart("ForGetPassWordLastActivity"); 
		MobclickAgent.onResume(this);
		// Extras are read here rather than in onCreate, so the fields are refreshed on every
		// resume. onResume runs before the submit button can be tapped, so the fields are set by
		// then.
		Bundle bundle = getIntent().getExtras();
		avatar = bundle.getString("avatar");
		moblie = bundle.getString("mobile");
		code = bundle.getString("code");
		// Loads the avatar from the confirmresetcode reply into the rounded image view.
		Net.displayImage(avatar, forgetlast_avatar);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ForGetPassWordLastActivity"); 
		MobclickAgent.onPause(this);
	}
}
