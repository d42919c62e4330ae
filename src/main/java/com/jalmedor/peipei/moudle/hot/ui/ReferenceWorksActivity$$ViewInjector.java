/*
 * Binds ReferenceWorksActivity's sticky-header list and refresh layout to their layout views, and
 * reset clears both.
 */
package com.jalmedor.peipei.moudle.hot.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ReferenceWorksActivity$$ViewInjector {
  /**
   * The ids differ from the field names: id_listview fills mVideoListView and main_swipe fills
   * swipeRefreshLayout. A missing id makes findRequiredView fail.
   */
  public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.hot.ui.ReferenceWorksActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_listview, "field 'mVideoListView'");
    target.mVideoListView = (StickyListHeadersListView) view;
    view = finder.findRequiredView(source, R.id.main_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (RefreshLayout) view;
  }

  /**
   * Nulls both fields so the activity no longer holds its views.
   */
  public static void reset(com.jalmedor.peipei.moudle.hot.ui.ReferenceWorksActivity target) {
    target.mVideoListView = null;
    target.swipeRefreshLayout = null;
  }
}
