/*
 * Binds the eleven views of the user page to the matching fields of UserFragment and clears them
 * again. inject looks up each id in the given source through the finder and casts the view it
 * finds to the field's declared type. reset sets the same eleven fields back to null. The two
 * methods must name the same fields: a field added to one belongs in the other, or a view
 * reference would outlive reset.
 */
package com.jalmedor.peipei.moudle.user.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.makeramen.RoundedImageView;

public class UserFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is not in the source view tree, and the quoted field text
   * names the binding that was missing. Each cast must match the widget class used in the layout,
   * or it throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final UserFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.usercent_avatar, "field 'usercent_avatar'");
    target.usercent_avatar = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.usercent_nickname, "field 'usercent_nickname'");
    target.usercent_nickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_layout, "field 'setting_layout'");
    target.setting_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.usercent_desc, "field 'usercent_desc'");
    target.usercent_desc = (TextView) view;
    view = finder.findRequiredView(source, R.id.serchuser_layout, "field 'serchuser_layout'");
    target.serchuser_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.upload_layout, "field 'upload_layout'");
    target.upload_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.conllection_layout, "field 'conllection_layout'");
    target.conllection_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.conllection_text, "field 'conllection_text'");
    target.conllection_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.fans_text, "field 'fans_text'");
    target.fans_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.attention_text, "field 'attention_text'");
    target.attention_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.works_text, "field 'works_text'");
    target.works_text = (TextView) view;
  }

  /**
   * Drops every reference that inject set, so the fragment holds none of these views afterwards.
   */
  public static void reset(UserFragment target) {
    target.usercent_avatar = null;
    target.usercent_nickname = null;
    target.setting_layout = null;
    target.usercent_desc = null;
    target.serchuser_layout = null;
    target.upload_layout = null;
    target.conllection_layout = null;
    target.conllection_text = null;
    target.fans_text = null;
    target.attention_text = null;
    target.works_text = null;
  }
}
