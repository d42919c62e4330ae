/*
 * Fragment counterpart of the paged-list base. Page, offset and size track the position; refresh
 * resets to the first page and calls loadData(true), and load-more advances and calls
 * loadData(false). Both paths run 200 ms later through a Handler. The first refresh starts in
 * onActivityCreated, and subclasses supply loadData and attach the listeners with
 * initRefreshListener.
 */
package com.jalmedor.peipei.utils;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;

import com.jalmedor.peipei.widget.listview.RefreshLayout;

import org.rentatra.framework.app.BaseActivity;

public abstract class MListFragment extends MFragment {

    protected int page = 1;

    protected int offset = 0;

    protected int size = 20;

    protected SwipeRefreshLayout.OnRefreshListener onRefreshLisener = new SwipeRefreshLayout.OnRefreshListener() {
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page loads each time the activity is created, through the same delayed refresh
        // as a swipe.
        onRefreshLisener.onRefresh();
    }

    protected void initRefreshListener(RefreshLayout mRefreshLayout){
        mRefreshLayout.setOnRefreshListener(onRefreshLisener);
        mRefreshLayout.setOnLoadListener(onLoadMoreListener);
    }

    protected void refreshContent() {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                page = 1;
                offset = 0;
                refreshContentData();
            }
        }, 200);
    }

    protected void refreshContentData() {
        loadData(true);
    }

    protected void loadMoreContentData() {
        loadData(false);
    }

    protected void loadMoreData() {
         // Page is incremented only when the delayed task runs, and each queued request advances
         // it once. Two requests made from page 1 end at page 3 with offset 40.
         new Handler().postDelayed(new Runnable() {
            public void run() {
                page = page + 1;
                offset = (page - 1) * size;
                loadMoreContentData();
            }
        }, 200);

    }

    protected abstract void loadData(boolean isRefresh);

    protected abstract void bundleRefreshLayout();

    @Override
    public void onFragmentShow(BaseActivity activity) {
        super.onFragmentShow(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected boolean canRefreshWhenLoad() {
        return true;
    }
}
