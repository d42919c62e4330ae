/*
 * Binds the header row's label view into HeaderViewHolder.content_message, and clears it again in
 * reset.
 */
package com.jalmedor.peipei.moudle.message.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;

public class MessageListAdapter$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalmedor.peipei.moudle.message.adapter.MessageListAdapter.HeaderViewHolder target, Object source) {
    View view;
    // A required lookup, so a layout without header_message fails here rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.header_message, "field 'content_message'");
    target.content_message = (TextView) view;
  }

  /**
   * Drops the view reference so the holder no longer holds the row view.
   */
  public static void reset(com.jalmedor.peipei.moudle.message.adapter.MessageListAdapter.HeaderViewHolder target) {
    target.content_message = null;
  }
}
