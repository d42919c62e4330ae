/*
 * Shows a splash screen that plays a scale animation on the welcome image. A background task waits
 * two seconds, initializes the Vitamio player library, and then opens MainActivity and closes the
 * splash. Page start and end plus resume and pause go to Umeng analytics.
 */
package com.jalmedor.peipei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.utils.MActivity;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.Vitamio;

public class StartActivity extends MActivity {
    private ImageView mWelcomeImageView;
    private Animation animationWel;

    @Override
    protected void initActionBar() {
        hideActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_layout);
        mWelcomeImageView = (ImageView) findViewById(R.id.start_image);
        initContentData();

        new AsyncTask<Object, Object, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            };

            @Override
            protected Boolean doInBackground(Object... params) {

                try {
                    // The wait and the library setup run one after another off the main thread, so
                    // the splash lasts at least two seconds, longer if setup is slow.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the wait short; setup still runs.
                    e.printStackTrace();

                }
                // The raw resource is found by name at run time; getIdentifier gives 0 when no
                // such resource is packaged.
                Vitamio.initialize(StartActivity.this, getResources().getIdentifier("libarm", "raw", getPackageName()));
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                StartActivity.this.startActivity(intent);
                // Finishing here keeps Back in MainActivity from returning to the splash.
                StartActivity.this.finish();

            }

        }.execute();// 执行
    }

    private void initContentData() {
        animationWel = AnimationUtils.loadAnimation(this, R.anim.wave_scale);
        mWelcomeImageView.startAnimation(animationWel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onPageStart here is matched by onPageEnd in onPause.
        MobclickAgent.onPageStart("StartActivity");
        // 友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StartActivity");
        MobclickAgent.onPause(this);
    }

}
