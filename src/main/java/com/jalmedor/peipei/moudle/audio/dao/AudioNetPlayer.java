/*
 * Plays one audio clip given as a local path or a remote URL, first downloading remote clips into
 * a local cache folder. Each getInstance call prepares the clip without starting it, and play()
 * repeats the load step and then starts playback. Loading and starting meet through audioHandler
 * messages, and progress comes from a 100 ms polling runnable. Every stage is reported to an
 * optional AudioListener.
 */
package com.jalmedor.peipei.moudle.audio.dao;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jalmedor.peipei.config.SystemConfig;
import com.jalmedor.peipei.utils.FileUtils;
import com.jalmedor.peipei.utils.StringUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;

public class AudioNetPlayer {
	private final static int AUDIO_LOAD = 0;
	private final static int AUDIO_PLAY = 1;
	
	private final static String AUDIO_INFO_DURATION = "AUDIO_INFO_DURATION";
	private AudioHandler audioHandler;
	private MediaPlayer mPlayer = null;
	private String url;
	private Context context;
	private LoadState loadState;

	
	private AudioListener listener;
	public final static String DEFAULT = "default_url";
	
	protected final static String TAG = "AudioNetPlayer";
	
	private static AudioNetPlayer instance = null;

	private AudioNetPlayer(){
	}

	/**
	 * With no url the DEFAULT marker is stored, so the load step returns at once and nothing is
	 * prepared.
	 */
	public static AudioNetPlayer getInstance(Context context){
		return getInstance(context, null, null);
	}
	public static AudioNetPlayer getInstance(Context context,String url){
		return getInstance(context, url, null);
	}
	
	/**
	 * Always replaces the static instance with a new object; the clip is loaded with AUDIO_LOAD,
	 * so it is prepared but not played.
	 */
	public static AudioNetPlayer getInstance(Context context,String url,AudioListener l){
		instance = new AudioNetPlayer();
	    instance.url = (url == null) ? DEFAULT : url;
	    instance.context = context;
	    if(l != null)
	    	instance.listener = l;
		instance.init();
		instance.audioAction(AUDIO_LOAD);
		return instance;
	}
	/**
	 * Creates the MediaPlayer only when it is missing, which also rebuilds it after stop() nulled
	 * it.
	 */
	private void init() {
		if(mPlayer == null){
		    mPlayer = new MediaPlayer();
		    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mediaplayer) {
					((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
					if(listener != null)
						listener.onCompletePlay(mediaplayer);
				}
			});
		}
		if(audioHandler == null)
			audioHandler = new AudioHandler();
	}
	
	
	/**
	 * Posts action to audioHandler after preparing, and only AUDIO_PLAY starts playback; a missing
	 * file is downloaded first and the same steps run in the download callback.
	 */
	private void audioAction(final int action){
		
		if(DEFAULT.equals(url) || StringUtils.isEmpty(url)) return;
		String mUrl = url;
		
		String mPath;
		// A path under external storage is played in place; otherwise the text after the last
		// slash names the cached file, e.g. dir/clip.amr maps to MSG_ADUIO_LOCALPATH + clip.amr.
		if(mUrl.startsWith(Environment.getExternalStorageDirectory().toString())){
			mPath = mUrl;
		}else{
			String tempFile = mUrl.substring(mUrl.lastIndexOf("/") + 1);
			mPath = SystemConfig.MSG_ADUIO_LOCALPATH + tempFile;
		}
		if(!TextUtils.isEmpty(mPath) && FileUtils.fileIsExists(mPath)){
			try {
				/*初始化音频源*/
				initMediaSource(mPath);
				
				Message msg = new Message();
				msg.what = action;
				audioHandler.sendMessage(msg);
				
				if(listener != null)
					listener.onLoadSuccess(mPlayer);
				loadState = LoadState.LOAD_SUCCESS;
				
			} catch (IOException e) {
				// A prepare failure on a cached file only records LOAD_FAILED; the listener gets
				// no onLoadFailed here.
				loadState = LoadState.LOAD_FAILED;
				
				Log.e(TAG, e.getMessage());
			}
		}else{
			// While a download is in flight, further calls, play() included, return without
			// effect.
			if(loadState == LoadState.LOADING)
				return;
			
			loadState = LoadState.LOADING;
			
			File dir = new File(SystemConfig.MSG_ADUIO_LOCALPATH);
			File file = new File(mPath);
			if(!dir.exists()){
				dir.mkdirs();
			}
			// The empty target file is created before the download; a failed download, or one that
			// does not play, deletes it again, so the next call downloads anew.
			if(!file.exists())
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			
			if(listener != null)
				listener.onAudioLoading();
			
			Ion.with(context).load(mUrl).write(file).setCallback(new FutureCallback<File>() {
			    @Override
			    public void onCompleted(Exception e, File file) {
			    	// download failed, no file to play
			    	if(file == null) {
			    		new File(mPath).delete();
			    		if(listener != null)
			    			listener.onLoadFailed();
			    		loadState = LoadState.LOAD_FAILED;
			    		return;
			    	}
			    	try {
			    		initMediaSource(file.getPath());
			    		
			    		Message msg = new Message();
						msg.what = action;
						Bundle param = new Bundle();
						param.putInt(AUDIO_INFO_DURATION, mPlayer.getDuration());
						msg.setData(param);
			    		audioHandler.sendMessage(msg);
			    		
			    		if(listener != null)
							listener.onLoadSuccess(mPlayer);
			    		loadState = LoadState.LOAD_SUCCESS;
			    		
					} catch (IOException err) {
						file.delete();
						if(listener != null)
							listener.onLoadFailed();
						loadState = LoadState.LOAD_FAILED;

						Log.e(TAG, err.getMessage());
					}
			    }
			});
		}
	}
	
	public void play(){
		audioAction(AUDIO_PLAY);
	}
	
	/**
	 * Runs synchronously: reset clears any earlier source so the player can be reused, and prepare
	 * blocks until the file is ready or throws.
	 */
	private void initMediaSource(String mUrl) throws IOException{
		init();
        mPlayer.reset();
		mPlayer.setDataSource(mUrl);//设置音频路径
		mPlayer.prepare();//缓冲
 	}

	private enum LoadState {
		LOAD_START,
		LOADING,
		LOAD_SUCCESS,
		LOAD_FAILED
	}

	/**
	 * The handler is made without an explicit looper, so it runs on the thread that called init.
	 */
	private class AudioHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case AUDIO_PLAY:
					AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);  
					// In-call mode is set before starting; the completion listener and stop()
					// switch back to MODE_NORMAL.
					am.setMode(AudioManager.MODE_IN_CALL); 
					if (mPlayer != null) {
						mPlayer.start();
						if(listener != null)
							listener.onStartPlay(mPlayer);
						audioHandler.postDelayed(updateTime, 100);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Reposts itself every 100 ms only while playing and a listener is set, so the loop ends on
	 * its own after completion or stop.
	 */
	private Runnable updateTime = new Runnable() {
		public void run() {
			if (mPlayer != null && mPlayer.isPlaying()) {
				if(listener != null){
					listener.onPlaying(mPlayer);
					audioHandler.postDelayed(updateTime, 100);
				}
			}
		}
	};

	/**
	 * Restores normal audio mode and releases the player; the next play() makes a new one.
	 */
	public void stop(){
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);  
		am.setMode(AudioManager.MODE_NORMAL); 

		if(mPlayer != null) {  
	        if(listener != null)  
	        	listener.onStopPlay();  
			mPlayer.release(); 
			mPlayer = null; 
			
		}
	}
}
