/*
 * Binds the five annotated view fields of DubbingFragment from an inflated view, and unbinds them
 * again. inject looks up each id with findRequiredView, which uses the quoted field description in
 * its error when the view is absent. It then casts the view to the field's type. reset sets the
 * same five fields to null so the fragment stops referencing the views.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

public class DubbingFragment$$ViewInjector {
  /**
   * The order of lookups does not matter, but every id must exist in source, or ButterKnife throws
   * before the remaining fields are set.
   */
  public static void inject(ButterKnife.Finder finder, final DubbingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dubbing_pulltorefreshview, "field 'dubbing_pulltorefreshview'");
    target.dubbing_pulltorefreshview = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.dubbing_listview, "field 'dubbing_listview'");
    target.dubbing_listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.dubbingcollec_pulltorefreshview, "field 'dubbingcollec_pulltorefreshview'");
    target.dubbingcollec_pulltorefreshview = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.dubbingcollec_listview, "field 'dubbingcollec_listview'");
    target.dubbingcollec_listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.data_null_layout, "field 'data_null_layout'");
    target.data_null_layout = (LinearLayout) view;
  }

  /**
   * This undoes exactly the fields inject sets. The header views and the AdView, which the
   * fragment finds by hand, are untouched.
   */
  public static void reset(DubbingFragment target) {
    target.dubbing_pulltorefreshview = null;
    target.dubbing_listview = null;
    target.dubbingcollec_pulltorefreshview = null;
    target.dubbingcollec_listview = null;
    target.data_null_layout = null;
  }
}
