/*
 * Binds the four view fields of DubbingAdapter.MaterialViewHolder. Each id is looked up in source
 * through the ButterKnife finder as a required view, and the result is cast to the field's type,
 * so the layout must declare matching widget types. reset sets the same four fields back to null.
 */
package com.jalmedor.peipei.moudle.dubbing.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

import me.next.tagview.TagCloudView;

public class DubbingAdapter$MaterialViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.dubbing.adapter.DubbingAdapter.MaterialViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_image, "field 'item_image'");
    target.item_image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_title, "field 'item_title'");
    target.item_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tag_cloud_view, "field 'tagCloudView'");
    target.tagCloudView = (TagCloudView) view;
    view = finder.findRequiredView(source, R.id.item_start, "field 'item_start'");
    target.item_start = (ImageView) view;
  }

  public static void reset(com.jalmedor.peipei.moudle.dubbing.adapter.DubbingAdapter.MaterialViewHolder target) {
    target.item_image = null;
    target.item_title = null;
    target.tagCloudView = null;
    target.item_start = null;
  }
}
