/*
 * Copies four views from the screen's layout into UserIndexActivity's fields by resource id, and
 * clears them again. inject must run before the activity touches any of these fields, and reset
 * puts them back to null.
 */
package com.jalmedor.peipei.moudle.hot.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class UserIndexActivity$$ViewInjector {
  /**
   * Each findRequiredView looks up one id in source and casts the result to the field's type; the
   * quoted field name is the label used if the id is not found.
   */
  public static void inject(ButterKnife.Finder finder, final UserIndexActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_listview, "field 'mVideoListView'");
    target.mVideoListView = (StickyListHeadersListView) view;
    view = finder.findRequiredView(source, R.id.main_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.creat_btn, "field 'creat_btn'");
    target.creat_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.data_null_layout, "field 'data_null_layout'");
    target.data_null_layout = (LinearLayout) view;
  }

  /**
   * Drops every reference that inject set, so the activity no longer holds the views.
   */
  public static void reset(UserIndexActivity target) {
    target.mVideoListView = null;
    target.swipeRefreshLayout = null;
    target.creat_btn = null;
    target.data_null_layout = null;
  }
}
