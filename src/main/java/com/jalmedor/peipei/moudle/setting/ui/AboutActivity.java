/*
 * Shows an about screen with a back button, a fixed title and the build's version name.
 */
package com.jalmedor.peipei.moudle.setting.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.jalmedor.peipei.BuildConfig;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.utils.MActivity;

/**
 * The app's name and version.
 */
public class AboutActivity extends MActivity {

    @Override
    protected void initActionBar() {
        enableActionBackBtn();
        setActionTitle("关于我们");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or findViewById returns null for the version TextView.
        setContentView(R.layout.about_layout);
        ((TextView) findViewById(R.id.about_version)).setText("version " + BuildConfig.VERSION_NAME);
    }
}
