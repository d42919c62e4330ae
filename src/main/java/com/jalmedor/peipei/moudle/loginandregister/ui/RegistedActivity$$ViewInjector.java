/*
 * Binds RegistedActivity's phone field, submit button and back image to their views by resource
 * id, and reset nulls them again. RegistedActivity calls ButterKnife.inject(this) in onCreate
 * before its listeners use them.
 */
package com.jalmedor.peipei.moudle.loginandregister.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

public class RegistedActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RegistedActivity target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.registed_phone, "field 'registed_phone'");
        target.registed_phone = (EditText) view;
        // The layout id registed_submit goes into the field register_submit, the name the
        // description string also uses.
        view = finder.findRequiredView(source, R.id.registed_submit, "field 'register_submit'");
        target.register_submit = (Button) view;
        view = finder.findRequiredView(source, R.id.registed_back, "field 'registed_back'");
        target.registed_back = (ImageView) view;
    }

    public static void reset(RegistedActivity target) {
        target.registed_phone = null;
        target.register_submit = null;
        target.registed_back = null;
    }
}
