/*
 * Fills the three HotViewHolder view fields by id from a row view, and clears them again. inject
 * finds each required view and casts it to the field's type, while reset sets all three back to
 * null.
 */
package com.jalmedor.peipei.moudle.hot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

public class HotAdapter$HotViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HotAdapter.HotViewHolder target, Object source) {
    View view;
    // findRequiredView uses the description in its error if the id is absent from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.hot_item_image, "field 'hot_item_image'");
    target.hot_item_image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.hot_item_title, "field 'hot_item_title'");
    target.hot_item_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.hot_item_nickname, "field 'hot_item_nickname'");
    target.hot_item_nickname = (TextView) view;
  }

  public static void reset(HotAdapter.HotViewHolder target) {
    target.hot_item_image = null;
    target.hot_item_title = null;
    target.hot_item_nickname = null;
  }
}
