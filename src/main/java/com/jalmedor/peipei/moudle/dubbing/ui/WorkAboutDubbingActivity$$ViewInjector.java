/*
 * Binds the activity's list and refresh layout from the inflated views. inject looks up each
 * required view by id in source through the finder and casts it into the target's field, and reset
 * sets both fields back to null.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class WorkAboutDubbingActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.dubbing.ui.WorkAboutDubbingActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_listview, "field 'mVideoListView'");
        target.mVideoListView = (StickyListHeadersListView) view;
        view = finder.findRequiredView(source, R.id.main_swipe, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (RefreshLayout) view;
    }

    public static void reset(com.jalmedor.peipei.moudle.dubbing.ui.WorkAboutDubbingActivity target) {
        target.mVideoListView = null;
        target.swipeRefreshLayout = null;
    }
}
