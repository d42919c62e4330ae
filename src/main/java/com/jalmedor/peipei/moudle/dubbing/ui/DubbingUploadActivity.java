/*
 * Publishes a recorded dubbing. It uploads the audio file from the "path" extra for the material
 * in the "id" extra, with an optional title and a privacy flag, and then opens the playback screen
 * for the new item. upLoad first opens a progress dialog whose bar is advanced by a timer thread,
 * not by the upload itself, and then posts a multipart request; both callbacks dismiss that dialog
 * and finish. The back button and the system back key both return to the recorder for the same
 * material.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.audio.ui.AudioRecorderActivity;
import com.jalmedor.peipei.moudle.hot.bean.Hot;
import com.jalmedor.peipei.moudle.hot.ui.HotPlayActivity;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.NetWorkHelper;

public class DubbingUploadActivity extends MActivity {

	
	@InjectView(R.id.dubbingupload_btn)
	Button dubbingupload_btn;
	@InjectView(R.id.dubbing_title)
	EditText dubbing_title;
	@InjectView(R.id.privacy_checkbox)
	CheckBox privacy_checkbox;
	@InjectView(R.id.back_btn1)
	Button back_btn1;
	
	Context context;
	String id;
	String path;
	/**
	 * Sent as isprivate. It is 1 while the checkbox is checked and 0 otherwise.
	 */
	int isPrivacy=0;
	/**
	 * Milliseconds slept per progress step for network states 1 and 2. The 100 steps take about 10
	 * s at 100 ms and about 30 s at 300 ms.
	 */
	float WIFI=100,MOBILE=300;
	@Override
	protected void initActionBar() {
		hideActionBar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dubbingupload_layout);
		ButterKnife.inject(this);
		context=this;
		init();
		initEvent();
	}
	private void init(){
		Bundle bundle=getIntent().getExtras();
		// Both extras are needed: upLoad builds a File from path and sends id as mid.
		id=bundle.getString("id");
		path=bundle.getString("path");
	}
	private void upLoad() {

		showDialog(); // 进度条
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("audio", new File(path));
		map.put("uid", UserAccountUtil.getUserId(context));
		map.put("mid", id);
		map.put("isprivate", isPrivacy);
		// An empty title is left out of the request rather than sent as an empty value.
		if(!"".equals(dubbing_title.getText().toString())){
		map.put("title",dubbing_title.getText().toString());
		}
		Net.with(context)
				.fetchMulti(
						"http://video.dubbing.example/media/api/upload/audio",
						map, new TypeToken<MResult<Hot>>() {
						}
						,
						new QJNetUICallback<MResult<Hot>>(context) {

							@Override
							public void onSuccess(MResult<Hot> result) {
								// The response carries the created item, whose did opens
								// HotPlayActivity.
								Hot hot = result.getResults();
								ToastUtil.showToast(context, "发布成功");
								Intent intent = new Intent();
								intent.setAction("AudioCreat");
								Bundle bundle = new Bundle();
								bundle.putString("id", hot.getDid());
								IntentHelper.getInstance(context).gotoActivity(HotPlayActivity.class,bundle);
								// The "AudioCreat" broadcast carries only its action and no
								// extras.
								sendBroadcast(intent);
								mProgress.dismiss();
								finish();
							}
							@Override
							public void onError(Exception e,MResult<Hot> result) {
								super.onError(e, result);
								// The error text is printed only when the server returned a result
								// body.
								if (result != null) {
									System.out.print("发布失败"
											+ result.getErrorStr().toString());
								}
								finish();
								// The dialog is set to 100 before it is dismissed; on success
								// it is dismissed at once.
								mProgress.setProgress(100);
								mProgress.dismiss();
							}
							@Override
							public void toastError(Exception e,
												   MResult<Hot> result) {
								// A toast appears only when a result body exists; an exception
								// without a body shows nothing here.
								if (result != null) {
									Toast.makeText(
											mContext,
											QJNetUICallback
													.handleError(e, result),
											Toast.LENGTH_SHORT).show();
								}
							}

						});
	}
	private void initEvent(){
		dubbingupload_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upLoad();
			}
		});
		privacy_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					isPrivacy=1;
				}else{
					isPrivacy=0;
				}
			}
		});
		back_btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
				.setMessage("是否重新录制")
				.setTitle("提示")
            .setNegativeButton("重配", new DialogInterface.OnClickListener() {
            
            public void onClick(DialogInterface dialog, int which) {
            	onBackPressed();
            }
            })
            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
            
            public void onClick(DialogInterface dialog, int which) {
            }
            })
            
            .show();
			}
		});
	}
	@Override
	public void onBackPressed() {
		Bundle bundle = new Bundle();
		bundle.putString("id",id);
		IntentHelper.getInstance(context).gotoActivity(
				AudioRecorderActivity.class, bundle);
		finish();
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DubbingUploadActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DubbingUploadActivity");
		MobclickAgent.onPause(this);
	}

	
	
	

	/**
	 * A new dialog is created by each showDialog call and dismissed by the upload callbacks.
	 */
	ProgressDialog mProgress;

	private void showDialog() {
		mProgress = new ProgressDialog(context);
		// Neither the back key nor a tap outside can close the dialog, so it stays up until a
		// callback dismisses it.
		mProgress.setCancelable(false);
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.show();
		new Thread(new Runnable() {
			int progress = 0;

			@Override
			public void run() {

				// Runs 100 steps and sets progress 0 through 99; the bar reaches 100 only when
				// onError sets it.
				while (progress <= 99) {

					mProgress.setProgress(progress);
					int netType = 0;
					netType = NetWorkHelper.getNetworkState(context);
					// State 1 sleeps WIFI ms and state 2 sleeps MOBILE ms. Any other state skips
					// the sleep.
					if (netType == 1) {
						try {
							Thread.sleep((int) WIFI);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else if (netType == 2) {
						try {
							Thread.sleep((int) MOBILE);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					progress++;

				}

			}
		}).start();

	}

}
