/*
 * Binds DubbingMaterialCollectFragment's three views from its inflated layout into the matching
 * fields by id: the refresh layout, the list and the empty-state layout. Each view is cast to its
 * field type, and binding fails if any required id is missing.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

public class DubbingMaterialCollectFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DubbingMaterialCollectFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dubbingcollec_pulltorefreshview, "field 'dubbingcollec_pulltorefreshview'");
    target.dubbingcollec_pulltorefreshview = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.dubbingcollec_listview, "field 'dubbingcollec_listview'");
    target.dubbingcollec_listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.data_null_layout, "field 'data_null_layout'");
    target.data_null_layout = (LinearLayout) view;
  }

  /**
   * Clears all three bound fields, so the fragment holds no views once they are released.
   */
  public static void reset(DubbingMaterialCollectFragment target) {
    target.dubbingcollec_pulltorefreshview = null;
    target.dubbingcollec_listview = null;
    target.data_null_layout = null;
  }
}
