/*
 * Plays a video from a fixed remote address with a media controller, and scrolls a lyric view in
 * step with it. onCreate binds the views, starts playback, loads the lyric file and starts a
 * background thread. Every 100 ms while the video plays, that thread shifts the lyric offset,
 * selects the line for the current position and posts an invalidate to the main thread through
 * mHandler. onDestroy interrupts the thread and releases mediaPlayer.
 */
package com.jalmedor.peipei.moudle.user.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.utils.LoadingDialog;
import com.jalmedor.peipei.utils.MActivity;

public class UserDubbingActivity extends MActivity {
    private LyricView lyricView;
	private MediaPlayer mediaPlayer;
	MediaController mMediaController;
	VideoView myvideoview;
	Thread lrcThread;
	@Override
	protected void initActionBar() {
		enableActionBackBtn();
	}
    /**
     * The handler is created on the main thread along with the activity, so mUpdateResults runs
     * there. The lyric thread therefore only posts to it rather than touching the view directly.
     */
    Handler mHandler = new Handler();

    Runnable mUpdateResults = new Runnable() {
        public void run() {
			lyricView.invalidate(); // 更新视图
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyricview_layout);
        lyricView = (LyricView) findViewById(R.id.mylrc);
		myvideoview=(VideoView)findViewById(R.id.myvideoview);
		mediaPlayer=new MediaPlayer();
     mMediaController=new MediaController(this);
		myvideoview.setMediaController(mMediaController);
		play();
        SerchLrc();
        // This thread loops until it is interrupted in onDestroy.
        lrcThread = new Thread(new LyricScroller());
        lrcThread.start();
    }

	private void play(){
		String uri="http://203.0.113.10/peiyinServer/upload/mp4/2015/05/27/143271977230915.mp4";

		myvideoview.setVideoURI(Uri.parse(uri));
		 myvideoview.start();
		// The loading dialog stays up until onPrepared fires, which also starts playback.
		LoadingDialog.getInstance(this).show("载入中...");
		mMediaController.show();
		myvideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				LoadingDialog.getInstance(UserDubbingActivity.this).dismiss();
			}
		});
		myvideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Pausing at completion makes isPlaying false, which stops the lyric scrolling in
				// LyricScroller.
				myvideoview.pause();
			}
		});
	}
   public void SerchLrc() {
        String lrcfilename = Environment.getExternalStorageDirectory()+"/abcdefg.lrc";

		// Strips the last four characters and appends ".lrc" again, so the same path is read. For
		// example, "<root>/abcdefg.lrc" becomes "<root>/abcdefg" and then "<root>/abcdefg.lrc".
		LyricView.read(lrcfilename.substring(0,
                lrcfilename.length() - 4).trim()
                + ".lrc".trim());
        // Sets the starting vertical lyric offset to 350 before any scrolling is applied.
        lyricView.setOffsetY(350);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// activity销毁时调用
		lrcThread.interrupt();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}
    class LyricScroller implements Runnable {
        public void run() {
            do {
                try {
                    // The interrupt is only noticed during sleep. While the video is paused, the
                    // loop keeps polling every 100 ms without moving or redrawing the lyrics.
                    Thread.sleep(100);
					if(myvideoview.isPlaying()) {
						lyricView.setOffsetY(lyricView.getOffsetY()
                            - lyricView.SpeedLrc()); //滚动歌词
						lyricView.SelectIndex(myvideoview.getCurrentPosition()); // 让歌词选中此行并滚动到中间方便显示
                    mHandler.post(mUpdateResults);
					}
                    
                } catch (InterruptedException e) {
                    return; // interrupted in onDestroy
                }
            } while (true);
        }
    }

}
