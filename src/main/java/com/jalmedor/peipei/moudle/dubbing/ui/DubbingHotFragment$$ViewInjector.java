/*
 * Binds the two views that DubbingHotFragment uses, the refresh layout and the list, from the
 * inflated layout into its fields by id and casts each one, failing when a required id is absent.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

public class DubbingHotFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DubbingHotFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dubbingnewandhot_pulltorefreshview, "field 'dubbing_pulltorefreshview'");
    target.dubbing_pulltorefreshview = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.dubbingnewandhot_listview, "field 'dubbing_listview'");
    target.dubbing_listview = (ListView) view;
  }

  /**
   * Nulls the same two fields so the fragment stops holding views after they are released.
   */
  public static void reset(DubbingHotFragment target) {
    target.dubbing_pulltorefreshview = null;
    target.dubbing_listview = null;
  }
}
