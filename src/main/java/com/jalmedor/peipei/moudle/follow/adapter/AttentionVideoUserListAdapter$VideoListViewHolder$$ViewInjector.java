/*
 * Binds the video-row views of a VideoListViewHolder by id, and clears them again. inject finds
 * each view in source through the ButterKnife Finder and casts it to the field's type. The
 * description string names the field or fields it fills. reset nulls every field that inject set,
 * in the same order.
 */
package com.jalmedor.peipei.moudle.follow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.widget.video.TextureVideoViewSuitList;

public class AttentionVideoUserListAdapter$VideoListViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AttentionVideoUserListAdapter.VideoListViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share, "field 'shareButtom'");
    target.shareButtom = (ImageView) view;
    // One view fills two fields here, so videoImage and mVideoCoverimg always refer to the same
    // cover ImageView.
    view = finder.findRequiredView(source, R.id.coverimage, "field 'videoImage' and field 'mVideoCoverimg'");
    target.videoImage = (ImageView) view;
    target.mVideoCoverimg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.start_btn, "field 'videoPlayBtn'");
    target.videoPlayBtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loadRateView, "field 'mProgressBar'");
    target.mProgressBar = (TextView) view;
    view = finder.findRequiredView(source, R.id.texture_videoview, "field 'mTextureVideoView'");
    target.mTextureVideoView = (TextureVideoViewSuitList) view;
    view = finder.findRequiredView(source, R.id.video_name_text, "field 'mDescription'");
    target.mDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.good, "field 'mPraises'");
    target.mPraises = (ImageView) view;
    view = finder.findRequiredView(source, R.id.good_count, "field 'mGoodCount'");
    target.mGoodCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.watch_count, "field 'mWatchCount'");
    target.mWatchCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mComment = (ImageView) view;
  }

  /**
   * Both cover fields are nulled, since inject set both from the single coverimage view.
   */
  public static void reset(AttentionVideoUserListAdapter.VideoListViewHolder target) {
    target.shareButtom = null;
    target.videoImage = null;
    target.mVideoCoverimg = null;
    target.videoPlayBtn = null;
    target.mProgressBar = null;
    target.mTextureVideoView = null;
    target.mDescription = null;
    target.mPraises = null;
    target.mGoodCount = null;
    target.mWatchCount = null;
    target.mComment = null;
  }
}
