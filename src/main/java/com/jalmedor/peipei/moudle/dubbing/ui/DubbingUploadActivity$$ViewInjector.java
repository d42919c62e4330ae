/*
 * Binds the upload button, title field, privacy checkbox and back button of DubbingUploadActivity
 * by id, casting each view to its field type. reset nulls the same four fields.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

public class DubbingUploadActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of these ids makes inject fail at that
   * lookup.
   */
  public static void inject(ButterKnife.Finder finder, final DubbingUploadActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dubbingupload_btn, "field 'dubbingupload_btn'");
    target.dubbingupload_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.dubbing_title, "field 'dubbing_title'");
    target.dubbing_title = (EditText) view;
    view = finder.findRequiredView(source, R.id.privacy_checkbox, "field 'privacy_checkbox'");
    target.privacy_checkbox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.back_btn1, "field 'back_btn1'");
    target.back_btn1 = (Button) view;
  }

  public static void reset(DubbingUploadActivity target) {
    target.dubbingupload_btn = null;
    target.dubbing_title = null;
    target.privacy_checkbox = null;
    target.back_btn1 = null;
  }
}
