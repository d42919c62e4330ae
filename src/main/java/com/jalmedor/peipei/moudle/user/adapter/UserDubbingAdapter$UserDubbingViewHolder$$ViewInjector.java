/*
 * Binds the image, title, tag cloud and start icon of a dubbing row into a UserDubbingViewHolder,
 * each found by id and cast to its field's type. reset nulls all four fields.
 */
package com.jalmedor.peipei.moudle.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

import me.next.tagview.TagCloudView;

public class UserDubbingAdapter$UserDubbingViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserDubbingAdapter.UserDubbingViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_image, "field 'item_image'");
    target.item_image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_title, "field 'item_title'");
    target.item_title = (TextView) view;
    // The description string names the field tagCloudView, not the id tag_cloud_view, since it
    // only labels the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.tag_cloud_view, "field 'tagCloudView'");
    target.tagCloudView = (TagCloudView) view;
    view = finder.findRequiredView(source, R.id.item_start, "field 'item_start'");
    target.item_start = (ImageView) view;
  }

  public static void reset(UserDubbingAdapter.UserDubbingViewHolder target) {
    target.item_image = null;
    target.item_title = null;
    target.tagCloudView = null;
    target.item_start = null;
  }
}
