/*
 * Binds ForGetPassWordInPutCodeActivity's four view fields (code input, submit button, resend
 * button and back image) to the views with matching ids in source, casting each to its field's
 * type. findRequiredView reports the quoted field name if a view is absent.
 */
package com.jalmedor.peipei.moudle.loginandregister.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

public class ForGetPassWordInPutCodeActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.loginandregister.ui.ForGetPassWordInPutCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forgetinput_code, "field 'forgetinput_code'");
    target.forgetinput_code = (EditText) view;
    view = finder.findRequiredView(source, R.id.forgetinput_submit, "field 'forgetinput_submit'");
    target.forgetinput_submit = (Button) view;
    // The id and the field both keep the forhetinput_getcode spelling; each must match the layout
    // and the activity field exactly.
    view = finder.findRequiredView(source, R.id.forhetinput_getcode, "field 'forhetinput_getcode'");
    target.forhetinput_getcode = (Button) view;
    view = finder.findRequiredView(source, R.id.forgetinput_back, "field 'forgetinput_back'");
    target.forgetinput_back = (ImageView) view;
  }

  /**
   * Nulls every bound field so the activity holds no view references.
   */
  public static void reset(com.jalmedor.peipei.moudle.loginandregister.ui.ForGetPassWordInPutCodeActivity target) {
    target.forgetinput_code = null;
    target.forgetinput_submit = null;
    target.forhetinput_getcode = null;
    target.forgetinput_back = null;
  }
}
