/*
 * Lets the signed-in user edit avatar, nickname, gender and description, and submit them. onCreate
 * binds the views, fills them from the cached account and wires the listeners. Tapping the avatar
 * opens a bottom popup that starts the album picker or the camera; their results go through
 * onActivityResult to the system crop activity, whose output is decoded into the avatar view while
 * path records the cropped file. Submitting sends the text fields with path and gender to
 * UserAbility. On success the cached account is replaced, an "UpdateSuccess" broadcast is sent and
 * the screen closes.
 */
package com.jalmedor.peipei.moudle.user.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.config.SystemConfig;
import com.jalmedor.peipei.moudle.ability.BaseAbility;
import com.jalmedor.peipei.moudle.ability.UserAbility;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import org.rentatra.framework.network.Net;

public class UserChangeInformationActivity extends MActivity implements View.OnClickListener {
	@InjectView(R.id.userchange_back)
	ImageView userchange_back;
	@InjectView(R.id.userchange_avatar)
	RoundedImageView userchange_avatar;
	@InjectView(R.id.userchange_nickname)
	EditText userchange_nickname;
	@InjectView(R.id.userchange_radiogroup)
	RadioGroup userchange_radiogroup;
	@InjectView(R.id.userchange_radio_btn1)
	RadioButton userchange_radio_btn1;
	@InjectView(R.id.userchange_radio_btn2)
	RadioButton userchange_radio_btn2;
	@InjectView(R.id.userchange_radio_btn3)
	RadioButton userchange_radio_btn3;
	@InjectView(R.id.userchange_profile)
	EditText userchange_profile;
	@InjectView(R.id.userchange_submit)
	Button userchange_submit;

	private PopupWindow popupWindow;
	Context context;
	/**
	 * path stays empty until a crop result has been shown, so a submit without a new picture sends
	 * an empty path. gender starts as the cached account's value and is overwritten by the radio
	 * group listener.
	 */
	private String path = "", gender;

	/**
	 * The camera writes this file name under the external storage root, while crop output is
	 * written to and read from under the DCIM public directory.
	 */
	private static final String IMAGE_AVATAR = "/avatar.jpg";
	int imageResult = 0;// 判断图片是否被选中

	@Override
	protected void initActionBar() {
		hideActionBar();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userchangeinformation_layout);
		// Injection must come before init and initEvent, because both dereference the bound views.
		ButterKnife.inject(this);
		context = this;
		init();
		initEvent();
	}

	private void init() {
		// "1" checks the first button, "2" the second, anything else (null included) the third.
		// This runs before initEvent registers the group listener, so these setChecked calls leave
		// gender at the cached value.
		gender = UserAccountUtil.getAccount().getGender();
		if ("1".equals(gender)) {
			userchange_radio_btn1.setChecked(true);
		} else if ("2".equals(gender)) {
			userchange_radio_btn2.setChecked(true);
		} else {
			userchange_radio_btn3.setChecked(true);
		}
		
		Net.displayImage(UserAccountUtil.getAccount().getAvatar(),
				userchange_avatar);
		userchange_nickname.setText(UserAccountUtil.getAccount().getNickname());
		userchange_profile.setText(UserAccountUtil.getAccount()
				.getDescription());
	}

	private void initEvent() {
		userchange_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				initPopupWindow(view);
			}
		});

		userchange_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String nickname = userchange_nickname.getText().toString();
				String desc = userchange_profile.getText().toString();
				UserAbility mUserAbility = UserAbility.getInstance();
				mUserAbility.updateUserInfo(context, nickname, path, desc,
						gender);
				mUserAbility
						.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {

							@Override
							public void onUiRefreshAfterSuccess(MResult result) {
								// 删除缓存用户信息

									UserAccountUtil.destoryAccount(context);
								// 更新用户信息
								UserBean userBean = (UserBean) result
										.getResults();
								UserAccountUtil.cacheUserInfo(context,
										userBean);
								// 发送标志
								Intent intent = new Intent();
								// Screens listening for the "UpdateSuccess" action can reload
								// their copy of the user; the intent carries no extras.
								intent.setAction("UpdateSuccess");
								sendBroadcast(intent);
								finish();
							}
						});
			}
		});

		userchange_radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Radio ids map to the codes "1", "2" and "3"; any other id leaves gender
						// unchanged.
						switch (checkedId) {
						case R.id.userchange_radio_btn1:
							gender = "1";
							break;
						case R.id.userchange_radio_btn2:
							gender = "2";
							break;
						case R.id.userchange_radio_btn3:
							gender = "3";
							break;
						default:
							break;
						}
					}
				});

		userchange_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, leaving the popup, path and the avatar view as
		// they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The camera wrote its picture to the file passed as EXTRA_OUTPUT in onClick, so data
			// is not read here; that file goes on to cropping.
			case SystemConfig.TAKEPHOTOFROMCAMERA:
				File temp = new File(Environment.getExternalStorageDirectory(),
						IMAGE_AVATAR);
				startPhotoZoom(Uri.fromFile(temp));
				// popupWindow is null when the activity was recreated while the camera or album
				// was open.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				imageResult = 1;
				break;
			case SystemConfig.TAKEPHOTOFROMIMAGE:
				// An album pick returns the chosen image's uri in data. A null uri skips cropping
				// but still dismisses the popup.
				Uri uri = data.getData();
				if (uri != null) {
					startPhotoZoom(uri);
				}
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				imageResult = 1;
				break;
			case SystemConfig.TAKEPHOTOFROMCROP:
				// The crop writes into the DCIM file set in startPhotoZoom, so data only decides
				// whether getImageToView runs.
				if (data != null) {
					getImageToView(data);
				}
				imageResult = 1;
				break;
			}
		}
	}

	private void initPopupWindow(View v) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.photo_take_layout, null);

		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		Button takeFromAlbum = (Button) view.findViewById(R.id.take_from_album);
		Button takeFromCamera = (Button) view
				.findViewById(R.id.take_from_camera);
		// A new popup is built on each avatar tap. The background drawable, outside-touchable and
		// focusable settings together let a touch outside or the back key dismiss it.
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		// Both buttons go to the activity's own onClick, which tells them apart by id.
		takeFromAlbum.setOnClickListener(this);
		takeFromCamera.setOnClickListener(this);
	}

	// 裁剪初始图片大小
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 1:1 square scaled to 480 by 480 pixels. The result
		// is written to a file instead of returned in the intent, and comes back under
		// TAKEPHOTOFROMCROP.
		Intent in = new Intent("com.android.camera.action.CROP");
		in.setDataAndType(uri, "image/*");
		in.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		in.putExtra("aspectX", 1);
		in.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		in.putExtra("outputX", 480);
		in.putExtra("outputY", 480);
		in.putExtra("return-data", false);
		File tempFile = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM) + IMAGE_AVATAR);
		// 删除之前保存的图片
		if (tempFile.exists()) {
			tempFile.delete();
		}
		// The file is recreated empty so the crop has an existing target. A failure to create it
		// is only logged, and the crop is still started.
		try {
			tempFile.createNewFile();
		} catch (IOException e) {
			Log.e("creatnewfile", "lose");
		}
		in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(in, SystemConfig.TAKEPHOTOFROMCROP);

	}

	// 裁剪之后图片大小
	private void getImageToView(Intent data) {
		try{
			File tempFile = new File(Environment
					.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DCIM)
					+ IMAGE_AVATAR);
			Uri uri = Uri.fromFile(tempFile);

			// Rebuilds the DCIM path that startPhotoZoom gave as crop output and decodes it. path
			// is set only if no NullPointerException occurs first; if one does, a retry toast is
			// shown and path keeps its old value.
			Bitmap bm = BitmapFactory.decodeFile(uri.getPath().toString());
			Drawable drawable = new BitmapDrawable(bm);
			path = uri.getPath().toString();
			userchange_avatar.setImageDrawable(drawable);
		}catch(NullPointerException e){
			ToastUtil.showToast(context, "获取数据失败，请重试");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the album and camera buttons register this activity as their listener; any other id
		// does nothing.
		switch (v.getId()) {
		case R.id.take_from_album:
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, SystemConfig.TAKEPHOTOFROMIMAGE);
			break;
		case R.id.take_from_camera:
			Intent inte = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			inte.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), IMAGE_AVATAR)));
			startActivityForResult(inte, SystemConfig.TAKEPHOTOFROMCAMERA);
			break;
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Page start and resume here pair with page end and pause in onPause, under the same page
		// name.
		MobclickAgent.onPageStart("UserChangeInformationActivity"); // 统计页面
	    MobclickAgent.onResume(this); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserChangeInformationActivity"); // 统计页面
	    MobclickAgent.onPause(this); 
	}
}
