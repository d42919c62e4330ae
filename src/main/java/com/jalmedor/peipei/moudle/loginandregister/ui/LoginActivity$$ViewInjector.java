/*
 * Binds the nine login-screen views to LoginActivity's fields by layout id, and clears them again.
 * inject has to run after the target's layout is set, because each lookup searches the views
 * already inflated in source.
 */
package com.jalmedor.peipei.moudle.loginandregister.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewInjector {
  /**
   * Each findRequiredView call finds the view by id in source and uses the quoted field name in
   * its error if the id is absent. The cast that follows throws ClassCastException if the layout
   * holds a different widget type for that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.loginandregister.ui.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_qq, "field 'login_qq'");
    target.login_qq = (Button) view;
    view = finder.findRequiredView(source, R.id.login_sina, "field 'login_sina'");
    target.login_sina = (Button) view;
    view = finder.findRequiredView(source, R.id.login_wx, "field 'login_wx'");
    target.login_wx = (Button) view;
    view = finder.findRequiredView(source, R.id.login_back, "field 'login_back'");
    target.login_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.login_registed, "field 'login_registed'");
    target.login_registed = (TextView) view;
    view = finder.findRequiredView(source, R.id.login_username, "field 'login_username'");
    target.login_username = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_password, "field 'login_password'");
    target.login_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_submit, "field 'login_submit'");
    target.login_submit = (Button) view;
    view = finder.findRequiredView(source, R.id.login_forgetpassword, "field 'login_forgetpassword'");
    target.login_forgetpassword = (TextView) view;
  }

  /**
   * Nulls all nine bound fields so the target stops holding references to its views.
   */
  public static void reset(com.jalmedor.peipei.moudle.loginandregister.ui.LoginActivity target) {
    target.login_qq = null;
    target.login_sina = null;
    target.login_wx = null;
    target.login_back = null;
    target.login_registed = null;
    target.login_username = null;
    target.login_password = null;
    target.login_submit = null;
    target.login_forgetpassword = null;
  }
}
