/*
 * Binds ForGetPassWordActivity's three view fields to the views with matching ids in source, and
 * clears them again. inject looks up each id with findRequiredView, which reports the quoted field
 * name if the view is absent, and casts the view to the field's type.
 */
package com.jalmedor.peipei.moudle.loginandregister.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

public class ForGetPassWordActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.loginandregister.ui.ForGetPassWordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forget_phone, "field 'forget_phone'");
    target.forget_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.forget_submit, "field 'forget_submit'");
    target.forget_submit = (Button) view;
    view = finder.findRequiredView(source, R.id.forget_back, "field 'forget_back'");
    target.forget_back = (ImageView) view;
  }

  /**
   * Nulls every bound field so the activity keeps no view references.
   */
  public static void reset(com.jalmedor.peipei.moudle.loginandregister.ui.ForGetPassWordActivity target) {
    target.forget_phone = null;
    target.forget_submit = null;
    target.forget_back = null;
  }
}
