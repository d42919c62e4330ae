/*
 * Binds the four views of DubbingSearchActivity by id into its package-visible fields, and clears
 * those fields again in reset. inject must run after the activity's layout is set, because each
 * lookup is required.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

public class DubbingSearchActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id in source and casts the view to the field's type.
   * The quoted text names the field in the failure message when the id is absent.
   */
  public static void inject(ButterKnife.Finder finder, final DubbingSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dubbingserch_edittext, "field 'dubbingserch_edittext'");
    target.dubbingserch_edittext = (EditText) view;
    view = finder.findRequiredView(source, R.id.dubbingserch_listview, "field 'dubbingserch_listview'");
    target.dubbingserch_listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.dubbingserch_finish, "field 'dubbingserch_finish'");
    target.dubbingserch_finish = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (RefreshLayout) view;
  }

  /**
   * Nulls the same four fields, so the activity keeps no references to the views.
   */
  public static void reset(DubbingSearchActivity target) {
    target.dubbingserch_edittext = null;
    target.dubbingserch_listview = null;
    target.dubbingserch_finish = null;
    target.swipeRefreshLayout = null;
  }
}
