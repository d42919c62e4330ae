package com.jalmedor.peipei.moudle.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.setting.bean.PushType;
import com.jalmedor.peipei.utils.LoadingDialog;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.rentatra.framework.network.Net;

public class PushSwitchActivity extends MActivity{

	@InjectView(value = R.id.push_switch1)
	CheckBox push_switch1;
	@InjectView(value = R.id.push_switch2)
	CheckBox push_switch2;
	@InjectView(value = R.id.push_switch3)
	CheckBox push_switch3;
	@InjectView(value = R.id.push_switch4)
	CheckBox push_switch4;
	@InjectView(value = R.id.push_switch5)
	CheckBox push_switch5;
	
	Context context;
	
	PushType pushType;
	
	@Override
	protected void initActionBar() {
		enableActionBackBtn();
		setActionTitle("通知提醒");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pushswitch_layout);
		ButterKnife.inject(this);
		context = this;
		loadData();
		initEvent();
	}
	/**
	 * Fetches the five switch flags and mirrors them onto the check boxes; a loading dialog stays
	 * up until the request completes, success or not.
	 */
	private void loadData(){
		LoadingDialog.getInstance(context).show("加载中");
		HashMap<String, Object> map = Maps.newHashMap();
		map.put("uid", UserAccountUtil.getUserId(context));
		Net.with(context).fetch("http://app.example/api/message/switchlist", map, new TypeToken<MResult<PushType>>(){}, 
				new QJNetUICallback<MResult<PushType>>(context) {

					@Override
					public void onSuccess(MResult<PushType> result) {
						pushType = result.getResults();
						flag1 = pushType.getFlag1();
						flag2 = pushType.getFlag2();
						flag3 = pushType.getFlag3();
						flag4 = pushType.getFlag4();
						flag5 = pushType.getFlag5();
						// A flag counts as on only when it is exactly "1"; any other value
						// unchecks the box, and a null flag throws here.
						if(flag1.equals("1")) {
							push_switch1.setChecked(true);
						}else{
							push_switch1.setChecked(false);
						}
						if(flag2.equals("1")) {
							push_switch2.setChecked(true);
						}else{
							push_switch2.setChecked(false);
						}
						if(flag3.equals("1")) {
							push_switch3.setChecked(true);
						}else{
							push_switch3.setChecked(false);
						}
						if(flag4.equals("1")) {
							push_switch4.setChecked(true);
						}else{
							push_switch4.setChecked(false);
						}
						if(flag5.equals("1")) {
							push_switch5.setChecked(true);
						}else{
							push_switch5.setChecked(false);
						}
					}

					@Override
					public void onCompleted(Exception e, MResult<PushType> result) {
						super.onCompleted(e, result);
						LoadingDialog.getInstance(context).dismiss();
					}
		});
	}
	/**
	 * Copies of the fetched flags; the click handlers send the boxes' own state, so these are not
	 * consulted when toggling.
	 */
	String flag1,flag2,flag3,flag4,flag5;
	private void initEvent(){
		push_switch1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click has already toggled the box, so its state is the new value, whether or
				// not the fetch has succeeded; a change is fetched back afterwards.
				if(!push_switch1.isChecked())
					changePushRule("1", "0");
				else changePushRule("1", "1");
			}
		});
		push_switch2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!push_switch2.isChecked())
					changePushRule("2", "0");
				else changePushRule("2", "1");
			}
		});
		push_switch3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!push_switch3.isChecked())
					changePushRule("3", "0");
				else changePushRule("3", "1");
			}
		});
		push_switch4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!push_switch4.isChecked())
					changePushRule("4", "0");
				else changePushRule("4", "1");
			}
		});
		push_switch5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!push_switch5.isChecked())
					changePushRule("5", "0");
				else changePushRule("5", "1");
			}
		});
	}
	/**
	 * Sends one switch change: switchid is "1" to "5" and flag is "1" for on or "0" for off. All
	 * check boxes in the layout are disabled until the server replies.
	 */
	private void changePushRule(String switchid , String isopen){
		LoadingDialog.getInstance(context).show("加载中");
		HashMap<String, Object> map = Maps.newHashMap();
		map.put("uid", UserAccountUtil.getUserId(context));
		map.put("switchid", switchid);
		map.put("flag", isopen);
		// Blocks further toggles while the request is in flight; they are re-enabled when it
		// completes, whether it succeeded or not.
		setCheckBoxesEnabled(findViewById(R.id.pushswitch_ll), false);
		Net.with(context).fetch("http://app.example/api/message/upswitch", map, new TypeToken<MResult<Object>>(){}, 
				new QJNetUICallback<MResult<Object>>(context) {

					@Override
					public void onSuccess(MResult<Object> result) {
						loadData();
					}

					@Override
					public void onCompleted(Exception e, MResult<Object> result) {
						// dismissed first, so the fetch-back started by onSuccess keeps it up
						LoadingDialog.getInstance(context).dismiss();
						setCheckBoxesEnabled(findViewById(R.id.pushswitch_ll), true);
						super.onCompleted(e, result);
					}
		});
	}
	// Enables or disables the CheckBox children of the given container.
	private void setCheckBoxesEnabled(View view,boolean enabled) {
		// Only direct children are scanned, and the cast assumes the view is a ViewGroup; check
		// boxes nested deeper are left untouched.
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			View innerView = ((ViewGroup) view).getChildAt(i);
			if(innerView instanceof CheckBox){
				innerView.setEnabled(enabled);
			}
		}
	}
}
