/*
 * Lazily created singleton wrapping a music-stream SoundPool that registers itself for
 * load-complete events.
 */
package com.jalmedor.peipei.moudle.audio.dao;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class SoundPlayer implements android.media.SoundPool.OnLoadCompleteListener {

    public final static int SOUND_LOAD_OK = 1;
    List<String> sounds = new ArrayList<String>( );//< 声音列表
    /**
     * Field initializers run in order, so the stream limit is taken from the list while it is
     * still empty, i.e. 0.
     */
    SoundPool soundPool = new SoundPool(sounds.size(), AudioManager.STREAM_MUSIC, 0);
    
    /**
     * 构造器
     */
    private SoundPlayer( ){
    	soundPool.setOnLoadCompleteListener(this);
    }
    
    private static SoundPlayer instance;
    public static SoundPlayer getInstance(){
    	if(instance == null)
    		instance =  new SoundPlayer();
		return instance;
    }
    
    public void addSound(){
    	
    }
    
    public void onLoadComplete(SoundPool soundPool, int soundID, int state) {
    }
    private class SoundHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SOUND_LOAD_OK:
					// Plays the sound ID in arg1 at 0.8 volume on both channels, priority 16,
					// normal rate; a loop value of 1 repeats it once, so it sounds twice.
					soundPool.play(msg.arg1, 0.8f, 0.8f, 16, 1, 1.0f);
					break;
				default:
					break;
			}
		}
	};
    
    

}
