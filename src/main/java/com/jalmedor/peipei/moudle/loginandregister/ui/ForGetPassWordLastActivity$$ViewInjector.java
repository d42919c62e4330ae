/*
 * Binds ForGetPassWordLastActivity's avatar image, two password inputs and submit button to the
 * views with matching ids in source, casting each to its field's type. findRequiredView reports
 * the quoted field name if a view is absent.
 */
package com.jalmedor.peipei.moudle.loginandregister.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.makeramen.RoundedImageView;

public class ForGetPassWordLastActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.loginandregister.ui.ForGetPassWordLastActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forgetlast_avatar, "field 'forgetlast_avatar'");
    target.forgetlast_avatar = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.forgetlast_password, "field 'forgetlast_password'");
    target.forgetlast_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.forgetlast_password1, "field 'forgetlast_password1'");
    // forgetlast_password1 is the confirmation entry, which is compared with forgetlast_password
    // on submit.
    target.forgetlast_password1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.forgetlast_submit, "field 'forgetlast_submit'");
    target.forgetlast_submit = (Button) view;
  }

  /**
   * Nulls every bound field so the activity keeps no view references.
   */
  public static void reset(com.jalmedor.peipei.moudle.loginandregister.ui.ForGetPassWordLastActivity target) {
    target.forgetlast_avatar = null;
    target.forgetlast_password = null;
    target.forgetlast_password1 = null;
    target.forgetlast_submit = null;
  }
}
