/*
 * Binds the views of the profile-editing screen to the fields of UserChangeInformationActivity,
 * and clears them again. inject looks up each required view by its resource id in source, casts it
 * to the field's declared type and assigns it. reset sets the same nine fields back to null.
 * inject must run after the layout holding these ids is in place, and reset only after inject.
 */
package com.jalmedor.peipei.moudle.user.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.makeramen.RoundedImageView;

public class UserChangeInformationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.user.ui.UserChangeInformationActivity target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the id is absent from source. A layout
    // missing any of these ids therefore stops injection instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.userchange_back, "field 'userchange_back'");
    target.userchange_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.userchange_avatar, "field 'userchange_avatar'");
    // The cast means the element with this id must really be a RoundedImageView; any other view
    // type throws a ClassCastException here.
    target.userchange_avatar = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.userchange_nickname, "field 'userchange_nickname'");
    target.userchange_nickname = (EditText) view;
    view = finder.findRequiredView(source, R.id.userchange_radiogroup, "field 'userchange_radiogroup'");
    target.userchange_radiogroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.userchange_radio_btn1, "field 'userchange_radio_btn1'");
    target.userchange_radio_btn1 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.userchange_radio_btn2, "field 'userchange_radio_btn2'");
    target.userchange_radio_btn2 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.userchange_radio_btn3, "field 'userchange_radio_btn3'");
    target.userchange_radio_btn3 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.userchange_profile, "field 'userchange_profile'");
    target.userchange_profile = (EditText) view;
    view = finder.findRequiredView(source, R.id.userchange_submit, "field 'userchange_submit'");
    target.userchange_submit = (Button) view;
  }

  /**
   * Nulls exactly the fields inject assigned, in the same order, so the views are no longer
   * referenced from the activity.
   */
  public static void reset(com.jalmedor.peipei.moudle.user.ui.UserChangeInformationActivity target) {
    target.userchange_back = null;
    target.userchange_avatar = null;
    target.userchange_nickname = null;
    target.userchange_radiogroup = null;
    target.userchange_radio_btn1 = null;
    target.userchange_radio_btn2 = null;
    target.userchange_radio_btn3 = null;
    target.userchange_profile = null;
    target.userchange_submit = null;
  }
}
