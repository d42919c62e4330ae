/*
 * Binds FeedBackActivity's send button and its email and content fields to views found by resource
 * id, casting each view found to its field's type. The field name passed to findRequiredView
 * appears in the error raised when an id is missing.
 */
package com.jalmedor.peipei.moudle.setting.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

public class FeedBackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedBackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_btn, "field 'feedback_btn'");
    target.feedback_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.feedback_email, "field 'feedback_email'");
    target.feedback_email = (EditText) view;
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'feedback_content'");
    target.feedback_content = (EditText) view;
  }

  /**
   * Clears the three view references that inject set.
   */
  public static void reset(FeedBackActivity target) {
    target.feedback_btn = null;
    target.feedback_email = null;
    target.feedback_content = null;
  }
}
