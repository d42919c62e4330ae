/*
 * Binds the refresh layout and list view of DubbingNewFragment's layout to its fields, and unbinds
 * them. The layout ids carry a "dubbingnewandhot" prefix, but the descriptions name the fields, so
 * a missing-view error names dubbing_pulltorefreshview or dubbing_listview. reset sets both fields
 * to null.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DubbingNewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.dubbing.ui.DubbingNewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dubbingnewandhot_pulltorefreshview, "field 'dubbing_pulltorefreshview'");
    target.dubbing_pulltorefreshview = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.dubbingnewandhot_listview, "field 'dubbing_listview'");
    target.dubbing_listview = (ListView) view;
  }

  public static void reset(com.jalmedor.peipei.moudle.dubbing.ui.DubbingNewFragment target) {
    target.dubbing_pulltorefreshview = null;
    target.dubbing_listview = null;
  }
}
