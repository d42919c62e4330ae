/*
 * Binds HotReportActivity's radio group and submit button to their layout views, and clears them
 * again.
 */
package com.jalmedor.peipei.moudle.hot.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

public class HotReportActivity$$ViewInjector {
  /**
   * findRequiredView fails when either id is missing from source, and it names the quoted field in
   * its message. Each view is cast to its field's type.
   */
  public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.hot.ui.HotReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotreport_radiogroup, "field 'hotreport_radiogroup'");
    target.hotreport_radiogroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.hotreport_submit, "field 'hotreport_submit'");
    target.hotreport_submit = (Button) view;
  }

  /**
   * Nulls both fields so the activity no longer holds its views.
   */
  public static void reset(com.jalmedor.peipei.moudle.hot.ui.HotReportActivity target) {
    target.hotreport_radiogroup = null;
    target.hotreport_submit = null;
  }
}
