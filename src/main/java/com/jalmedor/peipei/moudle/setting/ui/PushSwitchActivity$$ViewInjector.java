/*
 * Binds the five push-toggle check boxes of PushSwitchActivity to their views by id and clears
 * them again. inject looks each id up in source and casts it to CheckBox; reset nulls the same
 * five fields.
 */
package com.jalmedor.peipei.moudle.setting.ui;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

public class PushSwitchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PushSwitchActivity target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when a required view
    // is missing from source.
    view = finder.findRequiredView(source, R.id.push_switch1, "field 'push_switch1'");
    target.push_switch1 = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.push_switch2, "field 'push_switch2'");
    target.push_switch2 = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.push_switch3, "field 'push_switch3'");
    target.push_switch3 = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.push_switch4, "field 'push_switch4'");
    target.push_switch4 = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.push_switch5, "field 'push_switch5'");
    target.push_switch5 = (CheckBox) view;
  }

  /**
   * Drops the view references, after which the fields must not be used until inject runs again.
   */
  public static void reset(PushSwitchActivity target) {
    target.push_switch1 = null;
    target.push_switch2 = null;
    target.push_switch3 = null;
    target.push_switch4 = null;
    target.push_switch5 = null;
  }
}
