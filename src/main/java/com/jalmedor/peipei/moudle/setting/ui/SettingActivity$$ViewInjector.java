/*
 * Binds SettingActivity's nine view fields to views in source and releases them. inject looks each
 * id up through the finder and casts it to the field's declared type: seven rows and labels are
 * LinearLayout or TextView, and the logo is an ImageView. Every lookup is required, so a layout
 * lacking any of these ids fails binding. reset nulls each field.
 */
package com.jalmedor.peipei.moudle.setting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_loginout, "field 'setting_loginout'");
    target.setting_loginout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.setting_feedback_layout, "field 'setting_feedback_layout'");
    target.setting_feedback_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.setting_about_layout, "field 'setting_about_layout'");
    target.setting_about_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.setting_cachesize, "field 'setting_cachesize'");
    target.setting_cachesize = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_cachelayout, "field 'setting_cachelayout'");
    target.setting_cachelayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.playtype_layout, "field 'playtype_layout'");
    target.playtype_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.push_setting, "field 'push_setting'");
    target.push_setting = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.versionName, "field 'versionName'");
    target.versionName = (TextView) view;
    // The field name differs from the id here: the view with id setting_logo fills mLogoImage.
    view = finder.findRequiredView(source, R.id.setting_logo, "field 'mLogoImage'");
    target.mLogoImage = (ImageView) view;
  }

  /**
   * Clears the same fields inject set, leaving SettingActivity holding no views until it binds
   * again.
   */
  public static void reset(SettingActivity target) {
    target.setting_loginout = null;
    target.setting_feedback_layout = null;
    target.setting_about_layout = null;
    target.setting_cachesize = null;
    target.setting_cachelayout = null;
    target.playtype_layout = null;
    target.push_setting = null;
    target.versionName = null;
    target.mLogoImage = null;
  }
}
