/*
 * Base activity for paged lists. It keeps the paging state in page, offset and size and turns
 * refresh and load-more gestures into loadData calls. A refresh waits 200 ms, resets to page 1 and
 * offset 0, then calls loadData(true). Load-more advances page, recomputes offset and calls
 * loadData(false). Subclasses implement loadData and call initRefreshListener to attach both
 * listeners to their RefreshLayout.
 */
package com.jalmedor.peipei.utils;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.jalmedor.peipei.widget.listview.RefreshLayout;

public abstract class MListActivity extends MActivity {

    protected int page = 1;

    protected int offset = 0;

    protected int size = 20;

    protected SwipeRefreshLayout.OnRefreshListener onRefreshLisener = new SwipeRefreshLayout.OnRefreshListener(){

        @Override
        public void onRefresh() {
            refreshContent();
        }
    };

    protected RefreshLayout.OnLoadListener onLoadMoreListener = new RefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            loadMoreData();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initRefreshListener(RefreshLayout mRefreshLayout){
        mRefreshLayout.setOnRefreshListener(onRefreshLisener);
        mRefreshLayout.setOnLoadListener(onLoadMoreListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onRefreshLisener = null;
        onLoadMoreListener = null;
    }

    @Override
    protected void refreshContent() {

        // The refresh runs 200 ms later on the thread that created the Handler, and only then do
        // page and offset reset to the first page.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                page = 1;
                offset = 0;
                refreshContentData();
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the first page unless a subclass returns false from
        // canRefreshWhenLoad.
        if (canRefreshWhenLoad()) {
            onRefreshLisener.onRefresh();
        }
    }

    protected boolean canRefreshWhenLoad() {
        return true;
    }

    @Override
    protected void refreshContentData() {
        loadData(true);
    }

    @Override
    protected void loadMoreContentData() {
        loadData(false);
    }

    @Override
    protected void loadMoreData() {
        // Page and offset advance at once here, with no delay. For example, page 2 with size 20
        // becomes page 3 with offset 40.
        page = page + 1;
        offset = (page - 1) * size;
        loadMoreContentData();
    }

    protected abstract void loadData(boolean isRefresh);

    protected abstract void bundleRefreshLayout();
}
