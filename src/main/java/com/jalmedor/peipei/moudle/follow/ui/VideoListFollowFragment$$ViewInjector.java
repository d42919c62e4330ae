/*
 * Binds the four views that VideoListFollowFragment needs from its inflated layout, and clears
 * them again. inject looks up each id through the ButterKnife finder and casts the view to its
 * field type. The list here is a RecyclerView. reset nulls the same fields. Both methods must
 * match the fragment's @InjectView fields.
 */
package com.jalmedor.peipei.moudle.follow.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

public class VideoListFollowFragment$$ViewInjector {
  /**
   * The description strings name the target field, so a missing id gives an error that points at
   * that field; a view of another type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.follow.ui.VideoListFollowFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_listview, "field 'mVideoListView'");
    target.mVideoListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.blankpage, "field 'blankPage'");
    target.blankPage = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.gotosearch, "field 'mButtonGoToSearch'");
    target.mButtonGoToSearch = (Button) view;
  }

  /**
   * Clears exactly the fields that inject assigns, so the fragment does not keep the destroyed
   * views.
   */
  public static void reset(com.jalmedor.peipei.moudle.follow.ui.VideoListFollowFragment target) {
    target.mVideoListView = null;
    target.swipeRefreshLayout = null;
    target.blankPage = null;
    target.mButtonGoToSearch = null;
  }
}
