/*
 * A SwipeRefreshLayout that, on layout, registers itself as the scroll listener of each ListView
 * child; the last one found is kept in mListView. onScroll calls loadMore once when the last row
 * comes into view. The isLoadMore flag then blocks further calls until the caller passes false to
 * setLoadMore. No load starts while a pull-to-refresh is running.
 */
package com.jalmedor.peipei.widget.listview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jalmedor.peipei.R;

/**
 * A SwipeRefreshLayout around a ListView: pulling down refreshes, and scrolling to the list's
 * last row loads more until the caller says the load is done (setLoadMore(false)).
 */
public class SwipeRefreshLoadLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface LoadMoreListener {
        void loadMore();
    }

    private ListView mListView;
    private LoadMoreListener mLoadMoreListener;
    private boolean isLoadMore = false;

    public SwipeRefreshLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.blue_message, R.color.yellow, R.color.red, R.color.yellow);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The scan repeats on every layout until a ListView is found; after that it is skipped.
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    mListView = (ListView) child;
                    mListView.setOnScrollListener(this);
                }
            }
        }
    }

    /**
     * Adapts this class's own listener interface to the support library's; the listener is called
     * without a null check, so it must not be null.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 20 rows, 8 visible, first visible 12 gives 12+8 >= 20, so a load starts.
        // totalItemCount > visibleItemCount keeps a list that fits on one screen from loading
        // more.
        if (mLoadMoreListener != null && !isLoadMore && !isRefreshing() && totalItemCount > visibleItemCount
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the call, so a scroll event during loadMore cannot start a second load.
            isLoadMore = true;
            mLoadMoreListener.loadMore();
        }
    }
}
