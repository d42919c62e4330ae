/*
 * Binds the collection screen's refresh container, list and empty-data layout from source to the
 * matching fields of UserCollectionActivity, casting each to its field type. reset clears those
 * three fields to null. A missing id makes findRequiredView throw for the named field.
 */
package com.jalmedor.peipei.moudle.user.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

public class UserCollectionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.user.ui.UserCollectionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.usercollection_pulltorefreshview, "field 'usercollection_pulltorefreshview'");
    target.usercollection_pulltorefreshview = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.usercollection_listview, "field 'usercollection_listview'");
    target.usercollection_listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.data_null_layout, "field 'data_null_layout'");
    target.data_null_layout = (LinearLayout) view;
  }

  /**
   * Clears only the three fields that inject assigned.
   */
  public static void reset(com.jalmedor.peipei.moudle.user.ui.UserCollectionActivity target) {
    target.usercollection_pulltorefreshview = null;
    target.usercollection_listview = null;
    target.data_null_layout = null;
  }
}
