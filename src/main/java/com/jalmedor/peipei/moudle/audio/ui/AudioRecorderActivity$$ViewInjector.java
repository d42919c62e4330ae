/*
 * Binds the recorder screen's ten view fields to views in its layout and unbinds them again.
 * inject looks up each view by id in the source and casts it to the field's type, and reset sets
 * the same fields back to null.
 */
package com.jalmedor.peipei.moudle.audio.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.user.ui.LyricView;

public class AudioRecorderActivity$$ViewInjector {
  /**
   * ButterKnife.inject(this) in the activity's onCreate reaches this method after setContentView,
   * with the activity as both target and source. The quoted field name labels the error that
   * findRequiredView raises when an id is missing. Each cast must match the field's declared type,
   * or it throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, com.jalmedor.peipei.moudle.audio.ui.AudioRecorderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.audio_play, "field 'audio_play'");
    target.audio_play = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.audio_record, "field 'audio_record'");
    target.audio_record = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.audio_record_comp_btn, "field 'audioRecordCompBtn'");
    target.audioRecordCompBtn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.audio_length, "field 'audio_length'");
    target.audio_length = (TextView) view;
    view = finder.findRequiredView(source, R.id.audio_record_back_btn, "field 'mBackBtn'");
    target.mBackBtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.record_progress, "field 'record_progress'");
    // record_progress is declared as a plain View, so it needs no cast.
    target.record_progress = view;
    view = finder.findRequiredView(source, R.id.myvideoview, "field 'myvideoview'");
    target.myvideoview = (VideoView) view;
    view = finder.findRequiredView(source, R.id.mylrc, "field 'lyricView'");
    target.lyricView = (LyricView) view;
    view = finder.findRequiredView(source, R.id.coverimage, "field 'mCoverImage'");
    target.mCoverImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.background_image, "field 'background_image'");
    target.background_image = (ImageView) view;
  }

  /**
   * Clears every field bound by inject, so the target keeps no references to views after this
   * call. This list has to stay in step with inject.
   */
  public static void reset(com.jalmedor.peipei.moudle.audio.ui.AudioRecorderActivity target) {
    target.audio_play = null;
    target.audio_record = null;
    target.audioRecordCompBtn = null;
    target.audio_length = null;
    target.mBackBtn = null;
    target.record_progress = null;
    target.myvideoview = null;
    target.lyricView = null;
    target.mCoverImage = null;
    target.background_image = null;
  }
}
