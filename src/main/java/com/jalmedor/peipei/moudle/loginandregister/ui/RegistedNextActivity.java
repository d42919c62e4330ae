/*
 * Runs the second registration step: it shows a code-resend countdown, lets the user pick or shoot
 * and crop an avatar, checks the form and registers the user. The phone number, expected code and
 * default avatar come from the launching intent's extras. A resend replaces the expected code, and
 * submit compares the typed code with it before any network call. Submit first fetches a timestamp
 * off the main thread, then posts a multipart request signed with an MD5 token. The avatar goes
 * camera or album, then crop, then a file whose path decides whether a file or the default avatar
 * id is sent.
 */
package com.jalmedor.peipei.moudle.loginandregister.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.config.SystemConfig;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.moudle.loginandregister.bean.RegCode;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.DateUtil;
import org.rentatra.framework.utils.STextUtils;

/**
 * Besides the inline listeners, this class is the click listener for the album and camera buttons
 * in the avatar popup.
 */
public class RegistedNextActivity extends MActivity implements View.OnClickListener {

	@InjectView(R.id.registednext_code)
	EditText registednext_code;
	@InjectView(R.id.registednext_password)
	EditText registednext_password;
	@InjectView(R.id.registed_nickname)
	EditText registed_nickname;
	@InjectView(R.id.registednext_submit)
	Button registednext_submit;
	@InjectView(R.id.registednext_back)
	ImageView registednext_back;

	@InjectView(R.id.registednext_avatar)
	RoundedImageView registednext_avatar;
	@InjectView(R.id.registednext_getcode)
	Button registednext_getcode;
	PopupWindow popupWindow;
	/**
	 * regcode starts from the intent and is replaced after each successful resend; code, username
	 * and password hold the form values read on submit.
	 */
	String code, regcode, phone, username, password;
	Context context;

	@Override
	protected void initActionBar() {
		hideActionBar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registernext_layout);
		ButterKnife.inject(this);
		// The launching intent must carry extras, since getExtras is dereferenced straight away;
		// phone, regcode, image and imageid are read from them.
		Bundle bundle = getIntent().getExtras();
		phone = bundle.getString("phone");
		regcode = bundle.getString("regcode");
		image = bundle.getString("image");
		imageid = bundle.getString("imageid");
		Net.displayImage(image, registednext_avatar);
		context = this;
		initEvent();
		init();
	}

	private void init() {
		registednext_avatar.setImageResource(R.drawable.j_default_avatar);
		// The resend button stays unclickable for 60 seconds, with its label updated once per
		// second, and onFinish makes it clickable again.
		registednext_getcode.setClickable(false);
		new CountDownTimer(60000L,
				1000L) {
			public void onTick(long millisUntilFinished) {
				// Integer division drops the milliseconds: with 45300 ms left the label shows 45.
				registednext_getcode.setText(millisUntilFinished
						/ 1000L
						+ "秒后可重新获取验证码");
			}

			public void onFinish() {
				registednext_getcode.setText("点击重新获取验证码");
				registednext_getcode.setClickable(true);
			}
		}.start();
	}

	private void initEvent() {
		registednext_getcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("mobile", phone);
				// Disabled before the request so repeated taps cannot send several requests; the
				// countdown after success or onCompleted on failure makes it clickable again.
				registednext_getcode.setClickable(false);
				Net.with(context)
						.fetch("http://app.example/api/user/regcode",
								map,
								new TypeToken<MResult<RegCode>>() {
								},
								new QJNetUICallback<MResult<RegCode>>(context) {
									@Override
									public void onSuccess(MResult<RegCode> result) {
										RegCode regCode = result.getResults();
										// Overwrites the expected code, so submit compares the
										// entry with the latest code from the server rather than
										// the one passed in the intent.
										regcode = regCode.getRegcode();
										new CountDownTimer(
												60000L,
												1000L) {
											public void onTick(
													long millisUntilFinished) {
												registednext_getcode
														.setText(millisUntilFinished
																/ 1000L
																+ "秒后可重新获取验证码");
											}

											public void onFinish() {
												registednext_getcode
														.setText("点击重新获取验证码");
												registednext_getcode
														.setClickable(true);
											}
										}.start();
									}

									@Override
									public void onCompleted(Exception e, MResult<RegCode> result) {
										super.onCompleted(e, result);
										// A thrown exception, a null result or a nonzero errorCode
										// counts as failure and re-enables the button at once; on
										// success the new countdown keeps it disabled.
										if (e != null || result == null || result.errorCode() != 0) {
											registednext_getcode.setClickable(true);
										}
									}
								});
			}
		});

		registednext_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				initPopupWindow(view);

			}
		});

		registednext_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		/**
		 * 注册
		 */
		registednext_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				password = registednext_password.getText().toString();
				username = registed_nickname.getText().toString();
				code = registednext_code.getText().toString();
				// Checks run in order and the first that fails shows its toast and stops
				// submission; a code that differs from regcode is rejected locally.
				if (password.length() < 6) {
					ToastUtil.showToast(context, "密码不能少于6位");
				} else if ("".equals(password)) {
					ToastUtil.showToast(context, "输入密码");
				} else if ("".equals(username)) {
					ToastUtil.showToast(context, "输入用户名");
				} else if (username.contains("@")) {
					ToastUtil.showToast(context, "用户名中不能包含@字符");
				} else if (username.contains(" ")) {
					ToastUtil.showToast(context, "用户名中不能包含空格");
				} else if ("".equals(code)) {
					ToastUtil.showToast(context, "输入验证码");
				} else if (!code.equals(regcode)) {
					ToastUtil.showToast(context, "验证码输入错误");
				} else {
					// The time lookup runs in doInBackground because it goes to the network, and
					// the request is built in onPostExecute on the UI thread.
					new AsyncTask<String, String, String>() {
						private String currentTimeStamp;

						@Override
						protected String doInBackground(String... strings) {
							currentTimeStamp = DateUtil
									.getCurrentDateFromInternet("http://www.app.example");
							// The return value is unused; the timestamp travels to onPostExecute
							// through the currentTimeStamp field.
							return null;
						}

						@Override
						protected void onPostExecute(String result) {
							final HashMap<String, Object> map = new HashMap<String, Object>();
							// path stays empty until a cropped image has been shown, so the server
							// gets either the default avatarid from the intent or the cropped file
							// as avatar, never both.
							if ("".equals(path)) {
								map.put("avatarid", imageid);
							} else {
								map.put("avatar", new File(path));
							}
							map.put("mobile", phone);
							map.put("regcode", code);
							map.put("password", STextUtils.to32MD5(password));
							map.put("nickname", username);
							map.put("time", currentTimeStamp);
							// The token is the MD5 of phone, code, hashed password, nickname,
							// timestamp and a fixed site string joined in that order, so each
							// field here must match the values sent above.
							map.put("token", Utils.Md5String(phone + code
									+ STextUtils.to32MD5(password) + username
									+ currentTimeStamp
									+ "www.app.example"));
							// fetchMulti is used because the map may hold a File for the avatar.
							Net.with(context)
									.fetchMulti(
											"http://app.example/api/user/register",
											map,
											new TypeToken<MResult<UserBean>>() {
											},
											new QJNetUICallback<MResult<UserBean>>(
													context) {
												@Override
												public void onSuccess(
														MResult<UserBean> result) {
													// On success the user is cached, a "UserLogin"
													// broadcast is sent, and the app moves to
													// MainActivity.
													UserAccountUtil
															.cacheUserInfo(
																	context,
																	result.getResults());

													ToastUtil.showToast(
															context, "注册成功");
													Intent intent = new Intent();
													intent.setAction("UserLogin");
													context.sendBroadcast(intent);
													IntentHelper.getInstance(
															context)
															.gotoActivity(
																	MainActivity.class);
												}

												@Override
												public void onError(
														Exception e,
														MResult<UserBean> result) {
													super.onError(e, result);
												}

												@Override
												public void onCompleted(
														Exception e,
														MResult<UserBean> result) {
													super.onCompleted(e, result);
												}
											});
						}
					}.execute();

				}

			}
		});
	}

	/**
	 * The same file name is used in two places: the external storage root for camera output and
	 * DCIM for crop output.
	 */
	private static final String IMAGE_AVATAR = "/avatar.jpg";
	int imageResult = 0;
	/**
	 * Set only by getImageToView; the empty default makes submit send avatarid.
	 */
	private String path = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker, camera or crop leaves the current
		// avatar and path unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Reads the photo from where the camera intent in onClick was told to save it, then
			// starts cropping; popupWindow exists here because only its buttons start this
			// request.
			case SystemConfig.TAKEPHOTOFROMCAMERA: {
				File picture = new File(Environment
						.getExternalStorageDirectory(), IMAGE_AVATAR);
				// 调用裁剪图片的方法
				startPhotoZoom(Uri.fromFile(picture));
				// 照完照片关闭pop窗口,别忘了！
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				imageResult = 1;
				break;
			}
			case SystemConfig.TAKEPHOTOFROMIMAGE: {
				// 获得图片的uri
				Uri uri = data.getData();
				// 调用裁剪图片的方法
				if (uri != null) {
					startPhotoZoom(uri);
				}
				// 从相册中选完照片关闭pop窗口,别忘了！
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				imageResult = 1;
				break;
			}
			case SystemConfig.TAKEPHOTOFROMCROP:
				// The crop wrote its output to the DCIM avatar file, which getImageToView reads
				// back.
				if (data != null) {
					getImageToView(data);
				}
				imageResult = 1;
				break;
			}
		}
	}

	private void initPopupWindow(View view) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.photo_take_layout, null);
		Button popupCancelButton = (Button) contentView
				.findViewById(R.id.cancel_btn);
		Button popup_photo_tk_album = (Button) contentView
				.findViewById(R.id.take_from_album);
		Button popup_photo_tk_camera = (Button) contentView
				.findViewById(R.id.take_from_camera);
		// A new popup is built and shown on each avatar tap and replaces the earlier one in the
		// field.
		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置背景，使点击外部可关闭
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 设置可以获取焦点
		popupWindow.setFocusable(true);
		if (!popupWindow.isShowing()) {// 推断当前有没有窗口
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
		// 点击了取消
		popupCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		// The album and camera buttons are handled by this activity's onClick, which starts the
		// matching request.
		popup_photo_tk_album.setOnClickListener(this);
		popup_photo_tk_camera.setOnClickListener(this);
	}

	String image, imageid;

	public void startPhotoZoom(Uri uri) {
		// Asks for a square 1:1 crop scaled to 480 by 480 pixels; with return-data false the
		// result is written to EXTRA_OUTPUT rather than returned in the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 480);
		intent.putExtra("outputY", 480);
		intent.putExtra("return-data", false);
		File tempFile = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
						+ IMAGE_AVATAR);
		// The output file is deleted and recreated empty before each crop; a failure to create it
		// is only logged and the crop still starts.
		if (tempFile.exists()) {
			tempFile.delete();
		}
		try {
			tempFile.createNewFile();
		} catch (IOException e) {
			Log.e("creatnewfile", "lose");
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, SystemConfig.TAKEPHOTOFROMCROP);
	}

	private void getImageToView(Intent data) {
		try {
			Uri uri = Uri
					.fromFile(new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
									+ IMAGE_AVATAR));

			// Decodes the crop output from the DCIM path; path is set only after decoding and
			// building the drawable.
			Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath().toString());
			Drawable drawable = new BitmapDrawable(bitmap);
			path = uri.getPath().toString();
			registednext_avatar.setImageDrawable(drawable);
		} catch (NullPointerException e) {
			ToastUtil.showToast(this, "获取数据失败，请重试");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the album and camera buttons from the popup are routed here.
		switch (v.getId()) {
		case R.id.take_from_album:
			// 从相册选择图片
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, SystemConfig.TAKEPHOTOFROMIMAGE);
			break;
		case R.id.take_from_camera:
			// 立即启动照相机拍照，并存储
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
			// 指定调用相机拍照后照片的储存路径
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), IMAGE_AVATAR)));
			startActivityForResult(cameraIntent, SystemConfig.TAKEPHOTOFROMCAMERA);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired across onResume and onPause so analytics times each visit
		// to this screen.
		MobclickAgent.onPageStart("RegistedNextActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegistedNextActivity");
		MobclickAgent.onPause(this);
	}

}
