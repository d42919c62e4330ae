/*
 * AudioRecorder callbacks for start, 100 ms progress, and just before stopping.
 */
package com.jalmedor.peipei.moudle.audio.dao;

import android.media.MediaRecorder;

public interface RecordListener {
	public void onStartRecord();
	public void onFinishRecord(MediaRecorder recorder);
	public void onRecording(MediaRecorder mRecorder);
}
