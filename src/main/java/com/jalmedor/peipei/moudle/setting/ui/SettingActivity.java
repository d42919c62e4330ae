/*
 * Builds the settings screen: after binding its views, it attaches click handlers and fills in the
 * version label and the size of the download folder. Rows open the about, feedback, play-type and
 * push-switch screens. The cache row deletes the download folder's files after confirmation and
 * then recomputes the size. The logout row clears the account, resets the push alias, broadcasts a
 * logout action and opens the main screen. Page and session timing go to the analytics agent in
 * onResume and onPause.
 */
package com.jalmedor.peipei.moudle.setting.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.config.SystemConfig;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.util.Set;

import org.rentatra.framework.utils.FileUtils;

public class SettingActivity extends MActivity{

	@InjectView(value = R.id.setting_loginout)
	LinearLayout setting_loginout;
	@InjectView(value = R.id.setting_feedback_layout)
	LinearLayout setting_feedback_layout;
	@InjectView(value = R.id.setting_about_layout)
	LinearLayout setting_about_layout;
	@InjectView(value = R.id.setting_cachesize)
	TextView setting_cachesize;
	@InjectView(value =R.id.setting_cachelayout)
	LinearLayout setting_cachelayout;
	@InjectView(value =R.id.playtype_layout)
	LinearLayout playtype_layout;
	@InjectView(value =R.id.push_setting)
	LinearLayout push_setting;
	@InjectView(value =R.id.versionName)
	TextView versionName;
	@InjectView(value =R.id.setting_logo)
	ImageView mLogoImage;
	/**
	 * Set to this activity in onCreate; the listeners read it only when clicked, after onCreate
	 * has run.
	 */
	Context context;
	@Override
	protected void initActionBar() {
		enableActionBackBtn();
		setActionTitle("设置");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting_layout);
		// Must follow setContentView, since the bound views are looked up in the layout it
		// inflated; every view field is null until this call.
		ButterKnife.inject(this);
		context = this;
		initEvent();
		// Can run after initEvent because it only reads the package version and folder size and
		// writes two labels.
		init();
	}
	private void init(){
		PackageInfo pi;
		String versionname = "";
		try {
			// Looks up this app's own package by its fixed name; if the lookup fails, versionname
			// stays empty and the label reads "version " with nothing after it.
			pi=getPackageManager().getPackageInfo("com.jalmedor.peipei", 0);
			versionname = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		versionName.setText("version " + versionname);
		// The folder size is rounded half-up to two decimals and then turned back into a double,
		// so trailing zeros are lost: a size of 1.5 shows as "1.5MB", not "1.50MB".
		double size = new BigDecimal(FileUtils.getSize(new File(SystemConfig.DOWNLOAD_PATH))).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		setting_cachesize.setText(size+"MB");
	}
	private void initEvent(){
		setting_loginout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Logout runs from the negative button; the positive button's handler is empty, so
				// that button only closes the dialog.
				new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("是否确认退出")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// The account is cleared first, so it is already gone when the
							// "LoginOut" broadcast goes out and the main screen opens.
							UserAccountUtil.destoryAccount(context);
							Intent intent=new Intent();
							intent.setAction("LoginOut");
							//退出登陆的时候将极光的推送别名也退出
							JPushInterface.setAlias(context, "0", new TagAliasCallback() {
								
								// The alias result is ignored, so a failed reset does not hold up
								// or undo the logout.
								@Override
								public void gotResult(int code, String alias, Set<String> tags) {
								}
							});
							context.sendBroadcast(intent);
							ToastUtil.showToast(context, "已退出");
							IntentHelper.getInstance(context).gotoActivity(MainActivity.class);
						}
					})
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
						}
					})
					.show();
			}
		});
		setting_about_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				IntentHelper.getInstance(context).gotoActivity(AboutActivity.class);
			}
		});
		setting_feedback_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				IntentHelper.getInstance(context).gotoActivity(FeedBackActivity.class);
			}
		});
		setting_cachelayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
					.setMessage("清除缓存后配音加载会变慢，是否清空缓存")
					.setTitle("提示")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Runs only on confirmation; afterwards init recomputes the size so
							// the row shows the folder's new size.
							FileUtils.deleteAllFilesOfDir(new File(SystemConfig.DOWNLOAD_PATH), true);
							init();
							ToastUtil.showToast(context, "清空成功");
						}
					}).show();
			}
		});
		playtype_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentHelper.getInstance(context).gotoActivity(PlayTypeActivity.class);
			}
		});
		push_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentHelper.getInstance(context).gotoActivity(PushSwitchActivity.class);
			}
		});
		//连续点击logo五次显示构建信息
		mLogoImage.setOnClickListener(new View.OnClickListener() {
			 // Click count held by this listener instance; it starts at zero whenever the activity
			 // is created.
			 private int i= 0;
			@Override
			public void onClick(View v) {
				i++;
				// The count returns to zero on the fifth click, so the toast appears again on
				// clicks 10, 15 and so on.
				if(i==5) {
					i=0;
					ToastUtil.showToast(context, "umeng\nrelease");
				}
				
			}
		});
	}
	//友盟统计页面创建和暂停的方法
	@Override
	public void onResume() {
		// The page name given here must match the one passed to onPageEnd in onPause so that the
		// analytics agent pairs the two calls.
		super.onResume();
		MobclickAgent.onPageStart("SettingActivity");  //统计页面
		MobclickAgent.onResume(this);    //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingActivity"); //保证 onPageEnd 在 MobclickAgent.onPause 之前调用
		MobclickAgent.onPause(this);
	}
}
