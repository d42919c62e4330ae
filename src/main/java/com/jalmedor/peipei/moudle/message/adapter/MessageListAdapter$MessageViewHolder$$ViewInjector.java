/*
 * Fills MessageViewHolder's view fields from a row, then nulls them all in reset.
 */
package com.jalmedor.peipei.moudle.message.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.makeramen.RoundedImageView;

public class MessageListAdapter$MessageViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.message.adapter.MessageListAdapter.MessageViewHolder target, Object source) {
    View view;
    // Optional lookups: a layout lacking one of these ids leaves that field null, which
    // populateView checks for avatar_header.
    view = finder.findOptionalView(source, R.id.avatar_header);
    target.avatar_header = (RoundedImageView) view;
    view = finder.findOptionalView(source, R.id.content_message);
    target.content_message = (TextView) view;
    view = finder.findOptionalView(source, R.id.content_time);
    target.content_time = (TextView) view;
    view = finder.findOptionalView(source, R.id.timeline_image);
    target.mTimeLine_Image = (ImageView) view;
    // The follow button is the only required view here, so its absence fails injection.
    view = finder.findRequiredView(source, R.id.timeline_follow, "field 'mTimeLine_follow'");
    target.mTimeLine_follow = (Button) view;
  }

  /**
   * Clears every injected field.
   */
  public static void reset(com.jalmedor.peipei.moudle.message.adapter.MessageListAdapter.MessageViewHolder target) {
    target.avatar_header = null;
    target.content_message = null;
    target.content_time = null;
    target.mTimeLine_Image = null;
    target.mTimeLine_follow = null;
  }
}
