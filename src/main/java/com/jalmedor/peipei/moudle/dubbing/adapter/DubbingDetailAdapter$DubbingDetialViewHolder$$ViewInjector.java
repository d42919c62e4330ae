/*
 * Binds the four view fields of DubbingDetailAdapter.DubbingDetialViewHolder: avatar, title,
 * nickname and the right-hand text. Each id is looked up in source through the finder as a
 * required view, then cast to the field's declared type, RoundedImageView or TextView. The row
 * layout therefore has to use those widget classes for these ids.
 */
package com.jalmedor.peipei.moudle.dubbing.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.makeramen.RoundedImageView;

public class DubbingDetailAdapter$DubbingDetialViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.dubbing.adapter.DubbingDetailAdapter.DubbingDetialViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dubbingrelated_item_avatar, "field 'dubbingrelated_item_avatar'");
    target.dubbingrelated_item_avatar = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.dubbingrelated_item_title, "field 'dubbingrelated_item_title'");
    target.dubbingrelated_item_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.dubbingrelated_item_nickname, "field 'dubbingrelated_item_nickname'");
    target.dubbingrelated_item_nickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.dubbingrelated_right_btn, "field 'dubbingrelated_right_btn'");
    target.dubbingrelated_right_btn = (TextView) view;
  }

  /**
   * Clears the same four fields so the holder stops holding references to the row's views.
   */
  public static void reset(com.jalmedor.peipei.moudle.dubbing.adapter.DubbingDetailAdapter.DubbingDetialViewHolder target) {
    target.dubbingrelated_item_avatar = null;
    target.dubbingrelated_item_title = null;
    target.dubbingrelated_item_nickname = null;
    target.dubbingrelated_right_btn = null;
  }
}
