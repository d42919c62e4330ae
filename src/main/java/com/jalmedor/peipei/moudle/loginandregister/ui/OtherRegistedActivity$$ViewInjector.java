/*
 * Binds the views of OtherRegistedActivity's layout to its fields and clears them again. inject
 * looks up each view by resource id in source through the ButterKnife finder and casts it to the
 * field's widget type. reset sets the same nine fields back to null. OtherRegistedActivity calls
 * ButterKnife.inject(this) in onCreate before it touches any of these fields.
 */
package com.jalmedor.peipei.moudle.loginandregister.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.makeramen.RoundedImageView;

public class OtherRegistedActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, whose description string names the field in the
     * error raised when the id is absent from the layout. A view of the wrong class fails at the
     * cast instead. The order of the nine lookups has no effect on the result.
     */
    public static void inject(ButterKnife.Finder finder, final OtherRegistedActivity target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.otherregisted_back, "field 'otherregisted_back'");
        target.otherregisted_back = (ImageView) view;
        view = finder.findRequiredView(source, R.id.otherregisted_nickname, "field 'otherregisted_nickname'");
        target.otherregisted_nickname = (EditText) view;
        view = finder.findRequiredView(source, R.id.otherregisted_radiogroup, "field 'otherregisted_radiogroup'");
        target.otherregisted_radiogroup = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.otherregisted_profile, "field 'otherregisted_profile'");
        target.otherregisted_profile = (EditText) view;
        view = finder.findRequiredView(source, R.id.otherregisted_submit, "field 'otherregisted_submit'");
        target.otherregisted_submit = (Button) view;
        view = finder.findRequiredView(source, R.id.otherregisted_radio_btn1, "field 'otherregisted_radio_btn1'");
        target.otherregisted_radio_btn1 = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.otherregisted_radio_btn2, "field 'otherregisted_radio_btn2'");
        target.otherregisted_radio_btn2 = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.otherregisted_radio_btn3, "field 'otherregisted_radio_btn3'");
        target.otherregisted_radio_btn3 = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.otherregisted_avatar, "field 'otherregisted_avatar'");
        target.otherregisted_avatar = (RoundedImageView) view;
    }

    /**
     * Drops every reference that inject set, so the target no longer holds its views. After this,
     * any listener or method that reads these fields sees null.
     */
    public static void reset(OtherRegistedActivity target) {
        target.otherregisted_back = null;
        target.otherregisted_nickname = null;
        target.otherregisted_radiogroup = null;
        target.otherregisted_profile = null;
        target.otherregisted_submit = null;
        target.otherregisted_radio_btn1 = null;
        target.otherregisted_radio_btn2 = null;
        target.otherregisted_radio_btn3 = null;
        target.otherregisted_avatar = null;
    }
}
