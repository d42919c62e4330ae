/*
 * Binds PlayTypeActivity's radio group and its three radio buttons to views found by resource id,
 * casting each view found to its field's type. reset clears all four fields.
 */
package com.jalmedor.peipei.moudle.setting.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

public class PlayTypeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlayTypeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.playtype_radiogroup, "field 'playtype_radiogroup'");
    target.playtype_radiogroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.play_radiobtn1, "field 'play_radiobtn1'");
    target.play_radiobtn1 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.play_radiobtn2, "field 'play_radiobtn2'");
    target.play_radiobtn2 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.play_radiobtn3, "field 'play_radiobtn3'");
    target.play_radiobtn3 = (RadioButton) view;
  }

  /**
   * Drops the activity's references to the group and its buttons.
   */
  public static void reset(PlayTypeActivity target) {
    target.playtype_radiogroup = null;
    target.play_radiobtn1 = null;
    target.play_radiobtn2 = null;
    target.play_radiobtn3 = null;
  }
}
