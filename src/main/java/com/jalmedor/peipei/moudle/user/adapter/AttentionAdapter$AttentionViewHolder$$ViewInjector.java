/*
 * Binds the three views of an attention row into an AttentionViewHolder and clears them again.
 * inject looks up each view by id in the source and casts it to its field's type, and reset sets
 * every field back to null.
 */
package com.jalmedor.peipei.moudle.user.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.makeramen.RoundedImageView;

public class AttentionAdapter$AttentionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AttentionAdapter.AttentionViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the string names the field for that error.
    // The cast then relies on the layout holding a RoundedImageView at this id.
    view = finder.findRequiredView(source, R.id.attention_avatar, "field 'attention_avatar'");
    target.attention_avatar = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.attention_nickname, "field 'attention_nickname'");
    target.attention_nickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.attention_desc, "field 'attention_desc'");
    target.attention_desc = (TextView) view;
  }

  public static void reset(AttentionAdapter.AttentionViewHolder target) {
    target.attention_avatar = null;
    target.attention_nickname = null;
    target.attention_desc = null;
  }
}
