/*
 * Binds MessageFragment's list, empty-state layout and refresh layout to views found by resource
 * id, and clears them again. Each view found is cast to its field's type, so a layout holding a
 * different class under one of these ids fails with a ClassCastException. The text passed to
 * findRequiredView names the field in the error raised when the id is not found.
 */
package com.jalmedor.peipei.moudle.message.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MessageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MessageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = (StickyListHeadersListView) view;
    view = finder.findRequiredView(source, R.id.no_message_ll, "field 'noMessageLayout'");
    target.noMessageLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_swipe_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (RefreshLayout) view;
  }

  /**
   * Drops the fragment's references to the three views that inject set.
   */
  public static void reset(MessageFragment target) {
    target.mListView = null;
    target.noMessageLayout = null;
    target.swipeRefreshLayout = null;
  }
}
