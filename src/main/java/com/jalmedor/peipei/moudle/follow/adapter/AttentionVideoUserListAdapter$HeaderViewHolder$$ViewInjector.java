/*
 * Binds the four header-row views, looked up by id through the ButterKnife Finder, into a
 * HeaderViewHolder's fields, and clears them again. inject casts each found view to its field's
 * type, so the layout must use those widget types. reset nulls the same four fields so the holder
 * stops referencing the row's views.
 */
package com.jalmedor.peipei.moudle.follow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

public class AttentionVideoUserListAdapter$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AttentionVideoUserListAdapter.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mCreateTime'");
    target.mCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = (RelativeLayout) view;
  }

  public static void reset(AttentionVideoUserListAdapter.HeaderViewHolder target) {
    target.mAvatar = null;
    target.name = null;
    target.mCreateTime = null;
    target.more = null;
  }
}
