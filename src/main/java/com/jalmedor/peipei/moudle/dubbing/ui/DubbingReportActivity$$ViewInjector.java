/*
 * Binds the reason radio group and the submit button of DubbingReportActivity's layout to its
 * fields. inject requires both views to exist in source and casts each to its field's type. reset
 * sets both fields back to null.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DubbingReportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.dubbing.ui.DubbingReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dubbingreport_radiogroup, "field 'dubbingreport_radiogroup'");
    target.dubbingreport_radiogroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.dubbingreport_submit, "field 'dubbingreport_submit'");
    target.dubbingreport_submit = (Button) view;
  }

  public static void reset(com.jalmedor.peipei.moudle.dubbing.ui.DubbingReportActivity target) {
    target.dubbingreport_radiogroup = null;
    target.dubbingreport_submit = null;
  }
}
