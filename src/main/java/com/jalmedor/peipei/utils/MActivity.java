/*
 * Base activity that adds itself to MApplication's list in onCreate and removes itself in
 * onDestroy, and supplies the action bar layout. It also holds offset-based paging: loadMoreData
 * advances offset by size and then calls the loadMoreContentData hook, while refreshContent just
 * calls refreshContentData. Subclasses override the two hooks.
 */
package com.jalmedor.peipei.utils;

import android.content.Context;
import android.os.Bundle;

import com.jalmedor.peipei.MApplication;
import com.jalmedor.peipei.R;

import org.rentatra.framework.app.BaseActivity;

/**
 * Base of every screen: the app's action bar, the paging fields, and its place in MApplication's
 * list of open activities.
 */
public abstract class MActivity extends BaseActivity {
    protected Context mContext;

    protected int page = 1;

    protected int offset = 0;

    protected int size = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already assigned if the base onCreate reaches
        // subclass code.
        mContext = this;
        super.onCreate(savedInstanceState);
        ((MApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ((MApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    @Override
    public int getActionBarLayout() {
        return R.layout.action_bar;
    }

    protected void refreshContent() {
        refreshContentData();
    }

    protected void refreshContentData() {
    }

    /**
     * Example: with size 20, offset goes 20, 40, 60 on successive calls; nothing in this class
     * resets it.
     */
    protected void loadMoreData() {
        offset += size;
        loadMoreContentData();
    }

    protected void loadMoreContentData() {
    }
}
