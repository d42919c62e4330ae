/*
 * Binds the register-next screen's seven widget fields to views looked up by id in a source, and
 * clears them again. inject looks each id up through the given ButterKnife.Finder and casts the
 * result to its field's type, and reset sets the same seven fields back to null.
 */
package com.jalmedor.peipei.moudle.loginandregister.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.makeramen.RoundedImageView;

public class RegistedNextActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so a missing id stops injection with an error
     * naming the field in the quoted description, and the casts assume the layout declares
     * matching widget types.
     */
    public static void inject(ButterKnife.Finder finder, final RegistedNextActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.registednext_code, "field 'registednext_code'");
        target.registednext_code = (EditText) view;
        view = finder.findRequiredView(source, R.id.registednext_password, "field 'registednext_password'");
        target.registednext_password = (EditText) view;
        view = finder.findRequiredView(source, R.id.registed_nickname, "field 'registed_nickname'");
        target.registed_nickname = (EditText) view;
        view = finder.findRequiredView(source, R.id.registednext_submit, "field 'registednext_submit'");
        target.registednext_submit = (Button) view;
        view = finder.findRequiredView(source, R.id.registednext_back, "field 'registednext_back'");
        target.registednext_back = (ImageView) view;
        view = finder.findRequiredView(source, R.id.registednext_avatar, "field 'registednext_avatar'");
        target.registednext_avatar = (RoundedImageView) view;
        view = finder.findRequiredView(source, R.id.registednext_getcode, "field 'registednext_getcode'");
        target.registednext_getcode = (Button) view;
    }

    /**
     * Clears exactly the fields inject sets, so the activity no longer holds its views.
     */
    public static void reset(RegistedNextActivity target) {
        target.registednext_code = null;
        target.registednext_password = null;
        target.registed_nickname = null;
        target.registednext_submit = null;
        target.registednext_back = null;
        target.registednext_avatar = null;
        target.registednext_getcode = null;
    }
}
