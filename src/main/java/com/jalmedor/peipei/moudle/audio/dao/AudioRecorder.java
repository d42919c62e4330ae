/*
 * Records mono AAC audio from the microphone into one fixed external-storage file and reads it
 * back as bytes, a File or a duration. startRecording builds a new MediaRecorder and starts a 100
 * ms loop feeding an optional RecordListener; stopRecording releases it, which ends the loop.
 */
package com.jalmedor.peipei.moudle.audio.dao;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioRecorder {
	private static final String TAG = "AudioRecorder";

	public final static String sdcardTempFileName = "peiyin_audio.amr";
	public final static String sdcardTempFilePath = Environment.getExternalStorageDirectory() + "/" +sdcardTempFileName;
	
	private MediaRecorder mRecorder = null;
	private RecordHandler recordHandler = new RecordHandler();
	private RecordListener listener;
	private byte[] audioData = null;
	
	/**
	 * Returns false if prepare or start fails; after a failed prepare, start throws and is caught,
	 * so no listener call or polling follows.
	 */
	public boolean startRecording() {
		boolean ret = true;
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setAudioSamplingRate(44100);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setOutputFile(sdcardTempFilePath);
		mRecorder.setAudioEncodingBitRate(1024*128);
		mRecorder.setAudioChannels(1);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

		try {
			mRecorder.prepare();
		} catch (IOException e) {
			ret = false;
		}

		try{
			mRecorder.start();
			if(listener != null)
				listener.onStartRecord();
			recordHandler.postDelayed(updateTime, 100);
		}catch(Exception e){
			ret = false;
		}
		return ret;
	}

	/**
	 * The listener sees the recorder before stop(), while still recording; release runs even if
	 * stop throws.
	 */
	public boolean stopRecording() {
		boolean ret = true;
		if (mRecorder != null) {
			try{
				if(listener != null)
					listener.onFinishRecord(mRecorder);

				mRecorder.stop();
			}catch(Exception e){
				ret = false;
			}finally{
				mRecorder.release();
				mRecorder = null;
			}
			
		}

		return ret;
	}
		
	public void setListener(RecordListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Sizes the buffer from available(); on any exception it returns the bytes of the last
	 * successful read, or null.
	 */
	public byte[] getAudioData(){
		try{
			FileInputStream fin = new FileInputStream(sdcardTempFilePath);
			int length = fin.available();
			byte [] buffer = new byte[length];
			fin.read(buffer);       
			fin.close();
			audioData = buffer;
		}catch(Exception e){
			//获取音频数字流异常
		}
		return audioData;
	}
	
	public File getAudioFile(){
		return new File(sdcardTempFilePath);
	}
	
	/**
	 * Length in milliseconds, or 0 if the file cannot be prepared.
	 */
	public long getAudioDuration(){
		long duration = 0;
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(sdcardTempFilePath);
			player.prepare();
			duration = player.getDuration();
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.release();
		return duration;
	}
	
	private int BASE = 600;
	public int getMicDecibel() {
		int db = 0;
		int ratio = 0;
		if (mRecorder != null) {
			// Integer division: amplitude 6000 gives ratio 10, so 20 * log10(10) = 20 dB; anything
			// under 1200 gives 0.
			ratio = mRecorder.getMaxAmplitude() / BASE;
			if (ratio > 1) {
				db = (int) (20 * Math.log10(ratio));
			}
		}
		Log.d(TAG,String.format("分贝值：[ %d = (int) (20 * Math.log10(%d))]",db , ratio));
		return db;
	}
	private class RecordHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				default:
					break;
			}
		}
	};
	
	/**
	 * Stops rescheduling once the recorder is nulled or no listener is set.
	 */
	private Runnable updateTime = new Runnable() {
		public void run() {
			if (mRecorder != null && listener != null) {
				listener.onRecording(mRecorder);
				recordHandler.postDelayed(updateTime, 100);
			}
		}
	};
	
}
