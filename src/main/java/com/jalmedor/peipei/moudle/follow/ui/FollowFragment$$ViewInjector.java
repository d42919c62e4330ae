/*
 * Binds the four views that FollowFragment needs from its inflated layout, and clears them again.
 * inject looks up each id through the ButterKnife finder and casts the view to the type of its
 * field. reset nulls the same four fields so the fragment no longer holds the views. Both methods
 * must match the fragment's @InjectView fields.
 */
package com.jalmedor.peipei.moudle.follow.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FollowFragment$$ViewInjector {
  /**
   * Each description string names the target field, so a missing id gives an error that points at
   * that field; a view of another type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.follow.ui.FollowFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_listview, "field 'mVideoListView'");
    target.mVideoListView = (StickyListHeadersListView) view;
    view = finder.findRequiredView(source, R.id.main_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.blankpage, "field 'blankPage'");
    target.blankPage = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.gotosearch, "field 'mButtonGoToSearch'");
    target.mButtonGoToSearch = (Button) view;
  }

  /**
   * Sets to null exactly the fields that inject assigns, so the destroyed view hierarchy is not
   * kept reachable from the fragment.
   */
  public static void reset(com.jalmedor.peipei.moudle.follow.ui.FollowFragment target) {
    target.mVideoListView = null;
    target.swipeRefreshLayout = null;
    target.blankPage = null;
    target.mButtonGoToSearch = null;
  }
}
