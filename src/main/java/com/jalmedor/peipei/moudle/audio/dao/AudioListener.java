/*
 * Callbacks through which AudioNetPlayer reports loading, download, playback start, periodic
 * progress, completion and stop of one audio clip.
 */
package com.jalmedor.peipei.moudle.audio.dao;

import android.media.MediaPlayer;

public interface AudioListener {
		public void onPlaying(MediaPlayer mPlayer);
		public void onStartPlay(MediaPlayer mPlayer);
		public void onStopPlay();
		public void onCompletePlay(MediaPlayer mPlayer);
		public void onLoadSuccess(MediaPlayer mPlayer);
		public void onLoadFailed();
		public void onAudioLoading();
}
