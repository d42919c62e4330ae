/*
 * Screen that fetches a dubbing material by id, downloads its clip and lyrics, and lets the user
 * record a voice over the clip while the lyrics scroll. The user can then play the take back and
 * pass it on to the upload screen. Control flows in a chain: init fetches the material info, the
 * blur task shows the background, loadFile downloads and unpacks or reuses the cached folder, and
 * initVideoView prepares the clip. Its onPrepared then calls initView to wire the buttons.
 * recordState is shared by the click handlers and the recorder and player callbacks, and
 * invaildRecordStatus turns it into button images and music volume. A take ends on a second tap or
 * when the progress animation runs for DURATION ms.
 */
package com.jalmedor.peipei.moudle.audio.ui;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.config.SystemConfig;
import com.jalmedor.peipei.moudle.audio.dao.AudioListener;
import com.jalmedor.peipei.moudle.audio.dao.AudioNetPlayer;
import com.jalmedor.peipei.moudle.audio.dao.AudioPlayer;
import com.jalmedor.peipei.moudle.audio.dao.AudioRecorder;
import com.jalmedor.peipei.moudle.audio.dao.RecordListener;
import com.jalmedor.peipei.moudle.dubbing.bean.Dubbing;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingUploadActivity;
import com.jalmedor.peipei.moudle.user.ui.LyricView;
import com.jalmedor.peipei.utils.AudioUtils;
import com.jalmedor.peipei.utils.LoadingDialog;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.StringUtils;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.ThumbnailUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.FileUtils;
import org.rentatra.framework.utils.NetWorkHelper;
import org.rentatra.framework.utils.TelephonyMgr;

public class AudioRecorderActivity extends MActivity implements AudioListener,RecordListener {


    @InjectView(R.id.audio_play)
    ImageButton audio_play;
    @InjectView(R.id.audio_record)
    ImageButton audio_record;
    @InjectView(R.id.audio_record_comp_btn)
    ImageButton audioRecordCompBtn;
    @InjectView(R.id.audio_length)
    TextView audio_length;
    @InjectView(R.id.audio_record_back_btn)
    ImageView mBackBtn;
    @InjectView(R.id.record_progress)
    View record_progress;
    @InjectView(R.id.myvideoview)
    VideoView myvideoview;
    @InjectView(R.id.mylrc)
    LyricView lyricView;
    @InjectView(R.id.coverimage)
    ImageView mCoverImage;
    @InjectView(R.id.background_image)
    ImageView background_image;

    /**
     * A new instance is made in each initView. Its static sdcardTempFilePath is where the take is
     * written, and it is read back for playback and upload.
     */
    AudioRecorder mAudioRecorder;
    /**
     * Null until initView runs after the first prepare, then NO_AUDIO or CANPLAY.
     */
    RecordState recordState;
    /**
     * True until the first take ends. While true, record starts the already prepared clip
     * directly. After that, the clip is loaded again and started from onPrepared.
     */
    boolean isFirst = true;
    public static final String AUDIO_URL = "audio_url";
    private boolean hasNewRecord = false;
    private long recordStartTime;
    /**
     * Take length in ms from the material info: a duration of "30" gives 30000. It is the length
     * of the progress animation that ends recording. It is static, so every instance shares it.
     */
    private static long DURATION;
    private Animation animation;
    AudioNetPlayer audioNetPlayer;
    MediaController mMediaController;
    MediaPlayer mediaPlayer;
    private Dubbing material;

    String audioPath;
    private long audioLen;
    String zipName;
    AudioManager audioManager = null;
    /**
     * Music stream volume saved in onCreate and restored by ReleaseAudioRecorder, since playing
     * and recording change that stream.
     */
    int volume = 0;
    /**
     * Milliseconds to sleep per step of the timed progress in showDialog, chosen by network state.
     * They are stored as float and cast to int there.
     */
    float WIFI = 100;
    float MOBILE = 300;

    /**
     * Set by loadFile once the clip is on disk. onStop uses a non-null mp4FilePath to decide
     * whether to rebuild the video.
     */
    String mp4FilePath;
    String lrcFilePath;
    String mId;
    Context context;

    //通过一个枚举值来标志当前播放器的状态
    private enum RecordState {
        /**
         * NO_AUDIO and CANPLAY allow recording, and only CANPLAY enables play. RECORDING comes
         * from the record button and PLAYING from onStartPlay, and both return to CANPLAY when
         * they end.
         */
        NO_AUDIO, CANPLAY, PLAYING, RECORDING
    }
    @Override
    protected void initActionBar() {
        hideActionBar();
    }
    /**
     * Blurs the cover off the UI thread, then on the UI thread shows it and starts the material
     * download. It must run after material is set in init's callback. An AsyncTask instance can
     * execute only once, so a second execute on this field throws.
     */
    private AsyncTask loadburBitmapTask = new AsyncTask() {
        Bitmap burBitmap;

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            background_image.setImageBitmap(burBitmap);
            loadFile(material.getZip());
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Blurs only above API 16, which matches blurBitmap's target. On older devices
            // burBitmap stays null and the background is set to no image.
            if (TelephonyMgr.getAndroidSDKVersion() > 16) {
               burBitmap = blurBitmap(Utils.returnBitMap(material.getCoverimg()), context);
            }
            return null;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audioprocliam_layout);
        ButterKnife.inject(this);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        audioManager = (AudioManager) this.getSystemService(this.AUDIO_SERVICE);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        context = this;
        // Headset tracking starts here so IsInsertEarphone is known before the first take.
        registerReciver();
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without earphones, either volume key forces the music stream to 0 and consumes the
        // event, so the clip stays silent on the speaker. With earphones the keys work normally.
        if (!IsInsertEarphone) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init(){
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        showDialog();
        Intent intent = getIntent();
        // The id extra is required. It names the download folder and the clip and lyric files
        // inside it.
        mId = intent.getExtras().getString("id");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", mId);
        // Everything after this fetch chains from onSuccess: blur, download, video setup and
        // button wiring. The buttons get listeners only if this call succeeds.
        Net.with(context).fetch("http://api.dubbing.example/api/material/info", map, new TypeToken<MResult<Dubbing>>() {
            }, new QJNetUICallback<MResult<Dubbing>>(context) {
                @Override
                public void onSuccess(MResult<Dubbing> mResult) {
                    material = mResult.getResults();
                    DURATION = Integer.parseInt(material.getDuration())*1000;
                    // A mid of "42" gives "42.zip" under DOWNLOAD_PATH.
                    zipName = material.getMid() + ".zip";
                    loadburBitmapTask.execute();
                }
            }
        );
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blurBitmap(Bitmap bitmap, Context context) {
        //Let's create an empty bitmap with the same size of the bitmap we want to blur

        if (bitmap== null) {
            // A failed cover fetch yields null, and the background then gets no image.
            return null;
        }

        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //Instantiate a new Renderscript
        RenderScript rsScript = RenderScript.create(context);

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScrip = ScriptIntrinsicBlur.create(rsScript, Element.U8_4(rsScript));

        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rsScript, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rsScript, outBitmap);

        //Set the radius of the blur
        blurScrip.setRadius(25.f);

        //Perform the Renderscript
        blurScrip.setInput(allIn);
        // Blurs every pixel of the input into allOut at radius 25, the largest radius this
        // intrinsic accepts.
        blurScrip.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        //recycle the original bitmap
        bitmap.recycle();

        //After finishing everything, we destroy the Renderscript.
        rsScript.destroy();

        // The input has been recycled by now, so callers may use only the returned bitmap.
        return outBitmap;
    }

    /**
     * HEADSET_PLUG is a sticky broadcast, so registering delivers the current jack state at once.
     * State 0 clears IsInsertEarphone and 1 sets it. Any other value, including -1 when the extra
     * is absent, leaves it unchanged.
     */
    private BroadcastReceiver mHeadSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.HEADSET_PLUG")) {
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        IsInsertEarphone = false;
                        break;
                    case 1:
                        IsInsertEarphone = true;
                        break;
                    default:
                        break;
                }
            }
        }
    };

    //监听耳机
    boolean IsInsertEarphone = false;
    /**
     * Called from onCreate and again from every onResume, and onPause unregisters it.
     */
    private void registerReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        context.registerReceiver(mHeadSetReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mHeadSetReceiver != null) {
            context.unregisterReceiver(mHeadSetReceiver);
        }
        // Closes the analytics page view that onResume opens.
        MobclickAgent.onPageEnd("AudioRecorderActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This rebuilds a fresh MediaPlayer and video setup on every stop once the clip is
        // unpacked. When the user returns, the clip is prepared again from mp4FilePath.
        if (mp4FilePath != null) {
            initVideoView();
            lyricView.invalidate();
        }
    }

    private void loadFile(String Path){
        makeDirIfAbsent(SystemConfig.DOWNLOAD_PATH);
        // An empty zip file is created first, and the download then overwrites it.
        final File file = new File(SystemConfig.DOWNLOAD_PATH + zipName);
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This per-material folder works as the cache marker: if it exists, the clip is taken as
        // unpacked and nothing is downloaded.
        final File materialDir = new File(SystemConfig.DOWNLOAD_PATH + mId);
        if(!materialDir.exists()){
            // The folder is created before the download finishes. If the download or unpacking
            // fails, the folder is deleted again so that the next visit downloads anew.
            materialDir.mkdir();
            Ion.with(context).load(Path).write(file).setCallback(new FutureCallback<File>() {
                @Override
                public void onCompleted(Exception e, File file) {
                    boolean ifDone;
                    File zipFile = new File(SystemConfig.DOWNLOAD_PATH + zipName);
                    // Unpacking runs only when the download reported no error, and either failure
                    // goes to the else branch.
                    ifDone = e == null && FileUtils.unpackZip(zipFile, materialDir);
                    if(ifDone){
                        // An mId of "42" gives DOWNLOAD_PATH/42/42.mp4 and
                        // DOWNLOAD_PATH/42/42.lrc.
                        mp4FilePath = materialDir.getPath() + "/" + mId + ".mp4";
                        lrcFilePath = materialDir.getPath()+ "/" + mId + ".lrc";
                        mProgress.setProgress(100);
                        mProgress.dismiss();
                        // The zip is removed once unpacked, and the folder alone marks the
                        // material as cached.
                        com.jalmedor.peipei.utils.FileUtils.delFile(SystemConfig.DOWNLOAD_PATH + zipName);
                        initVideoView();
                        lyricView.invalidate();
                    }else{
                        FileUtils.deleteAllFilesOfDir(materialDir, true);
                        // On failure the dialog closes too, and initVideoView never runs, so the
                        // record and play buttons get no listeners.
                        mProgress.setProgress(100);
                        mProgress.dismiss();
                        ToastUtil.showToast(context,"解压失败,请清除缓存后再试");
                    }
                }
            });
        }else{
            // Cached case: the file names match a fresh unpack, and the video is set up at once.
            mp4FilePath = materialDir.getPath() + "/" + mId + ".mp4";
            lrcFilePath = materialDir.getPath()+ "/" + mId + ".lrc";
            mProgress.setProgress(100);
            mProgress.dismiss();
            initVideoView();
            lyricView.invalidate();
        }
    }

    /**
     * mkdir creates only the last path segment, so the parent of Path must already exist.
     */
    private void makeDirIfAbsent(String Path){
        File file = new File(Path);
        if(!file.exists()){
            file.mkdir();
        }
    }
    private void initVideoView() {
        mediaPlayer = new MediaPlayer();
        mMediaController = new MediaController(this);
        myvideoview.setMediaController(mMediaController);
        // The controller is attached but hidden, so the user gets no seek or pause controls.
        mMediaController.setVisibility(View.GONE);
        AudioPlayer.getInstance();
        myvideoview.setVideoPath(mp4FilePath);
        // This prepare is what wires up the screen, because initView runs here. Each later
        // initVideoView, such as from onStop, runs initView again, which makes a new recorder and
        // resets recordState.
        myvideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LoadingDialog.getInstance(AudioRecorderActivity.this).dismiss();
                // The still frame covers the video until the first take hides it.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(context,mp4FilePath,5);

                if(mCoverImage!=null) {
                    mCoverImage.setImageBitmap(bitmap);
                    mCoverImage.setVisibility(View.VISIBLE);
                }
                initView();
            }
        });
        myvideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the clip the video pauses instead of stopping, so it can be
                // started again.
                myvideoview.pause();
            }
        });
        // Loads the lyrics while the clip is still preparing.
        SearchLrc(lrcFilePath);
    }

    public void SearchLrc(String lrcPath){
        // Cuts the 4-character extension and appends ".lrc" to the trimmed base, so "/d/42/42.lrc"
        // comes back unchanged. A path shorter than 4 characters throws.
        String basePath = lrcPath.substring(0,lrcPath.length()-4);
        String NewPath = basePath.trim()+".lrc".trim();
        lyricView.read(NewPath);
        // 350 puts the lyrics back at their starting offset, and LyricScroller lowers the offset
        // from there.
        lyricView.setOffsetY(350);
    }

    //重写onDestroy方法
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReleaseAudioRecorder();

    }

    private void ReleaseAudioRecorder() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // A running take is stopped through finishRecord, which moves to CANPLAY if the stop
        // succeeds. Playback of a take is stopped the same way.
        if (recordState == RecordState.RECORDING) {
            finishRecord();
        }
        if(recordState == RecordState.PLAYING){
            audioNetPlayer.stop();
        }
        // Puts back the volume saved in onCreate, undoing the mute or 80% level that
        // invaildRecordStatus set.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    private void initView() {
        // The activity receives this recorder's onStartRecord, onRecording and onFinishRecord
        // callbacks.
        mAudioRecorder = new AudioRecorder();
        mAudioRecorder.setListener(this);

        // A recording URL passed in the intent makes play available before anything is recorded.
        final String audioPath = getIntent().getStringExtra(AUDIO_URL);
        recordState = RecordState.NO_AUDIO;
        if (!StringUtils.isEmpty(audioPath) ) {
            audioNetPlayer = AudioNetPlayer.getInstance(this,audioPath,this);
            recordState = RecordState.CANPLAY;

        }
        invaildRecordStatus();
        audio_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording starts only from NO_AUDIO or CANPLAY. The state and button images
                // change before the clip starts.
                if (recordState == RecordState.CANPLAY || recordState == RecordState.NO_AUDIO) {
                    recordState = RecordState.RECORDING;
                    invaildRecordStatus();
                    if(!myvideoview.isPlaying()){
                        // The first take uses the clip that initVideoView prepared, so it starts
                        // at once. Later takes set the path again, which reloads the clip from its
                        // start, and recording begins only once it is prepared.
                        if(isFirst){
                            mCoverImage.setVisibility(View.GONE);
                            myvideoview.start();
                            // Clip, lyric thread and recorder start together, so the voice lines
                            // up with the video and the lyrics. LyricScroller first checks
                            // isPlaying after 100 ms.
                            new Thread(new LyricScroller()).start();
                            mAudioRecorder.startRecording();
                        }else{
                            myvideoview.setVideoPath(mp4FilePath);
                            myvideoview.start();
                            myvideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    myvideoview.start();
                                    new Thread(new LyricScroller()).start();
                                    mAudioRecorder.startRecording();
                                }
                            });
                        }
                    }
                } else if (recordState == RecordState.RECORDING) {
                    // A second tap ends the take early and pauses the clip, and clearing isFirst
                    // makes the next take reload the clip.
                    finishRecord();
                    isFirst = false;
                    myvideoview.pause();

                }
            }
        });

        audioRecordCompBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the material id and the take's file path to the upload screen, then
                // releases media and closes this screen.
                Bundle bundle = new Bundle();
                bundle.putString("id", mId);
                bundle.putString("path",AudioRecorder.sdcardTempFilePath);
                IntentHelper.getInstance(context).gotoActivity(DubbingUploadActivity.class, bundle);
                ReleaseAudioRecorder();
                finish();
            }
        });
        this.audio_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the clip from its start, and the recorded voice starts only once the
                // clip is prepared. The state becomes PLAYING through onStartPlay.
                if (recordState == RecordState.CANPLAY) {
                    LoadingDialog.getInstance(AudioRecorderActivity.this).show("加载中....");
                    myvideoview.setVideoPath(mp4FilePath);
                    myvideoview.start();
                    myvideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            LoadingDialog.getInstance(AudioRecorderActivity.this).dismiss();
                            audioNetPlayer.play();
                            new Thread(new LyricScroller()).start();
                        }


                    });
                } else if (recordState == RecordState.PLAYING) {
                    // A tap while playing stops the voice and pauses the clip.
                    audioNetPlayer.stop();
                    myvideoview.pause();
                }
            }
        });
    }

    private void finishRecord() {
        // The state changes only when the recorder reports a successful stop, and then the player
        // is rebound to the new take's file.
        if (mAudioRecorder.stopRecording()) {
            recordState = RecordState.CANPLAY;
            invaildRecordStatus();
            audioNetPlayer = AudioNetPlayer.getInstance(this,AudioRecorder.sdcardTempFilePath,this);
        }
    }

    /**
     * Created on the UI thread as a field, so LyricScroller's posts run on the UI thread.
     */
    Handler mHandler = new Handler();
    /**
     * Polls every 100 ms: moves the lyrics and posts redraws to the UI thread while the video plays,
     * and ends once it has stopped.
     */
    class LyricScroller implements Runnable{
        @Override
        public void run() {
            while( true){
                try {
                    Thread.sleep(100);
                    if (myvideoview.isPlaying()) {
                        // With SpeedLrc() returning 2, the offset drops by 2 per tick, about 20
                        // per second. SelectIndex picks the line for the clip's current time in
                        // ms.
                        lyricView.setOffsetY(lyricView.getOffsetY() - lyricView.SpeedLrc());
                        lyricView.SelectIndex(myvideoview.getCurrentPosition());
                        mHandler.post(mUpdateResults);
                    } else {
                        return;
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop keeps polling.
                    e.printStackTrace();
                }
            }

        }
    }
    Runnable mUpdateResults = new Runnable() {
        @Override
        public void run() {
            lyricView.invalidate(); //update the canvas
        }
    };
    /**
     * Turns recordState into button images, timer colour and music volume. PLAYING and RECORDING
     * also reload the lyrics, which resets them to the start.
     */
    private void invaildRecordStatus(){
        switch (recordState) {
            case NO_AUDIO:
                audio_record.setBackgroundResource(R.drawable.audio_record_start);
                audio_play.setBackgroundResource(R.drawable.audio_default);
                audio_play.setClickable(false);
                break;
            case CANPLAY:
                audio_length.setTextColor(getResources().getColor(R.color.audio_com));
                audio_record.setBackgroundResource(R.drawable.audio_record_start);
                audio_play.setBackgroundResource(R.drawable.audio_stoping1);
                audio_play.setClickable(true);
                break;
            case PLAYING:
                SearchLrc(lrcFilePath);
                audio_length.setTextColor(getResources().getColor(R.color.red));
                audio_play.setBackgroundResource(R.drawable.audio_recorder_playing);
                // 80% of the maximum, truncated: a maximum of 15 gives 12.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.8), 0);
                break;

            case RECORDING:
                SearchLrc(lrcFilePath);
                // With earphones the clip plays at 80% during a take, and without them the music
                // stream is set to 0.
                if(IsInsertEarphone){
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.8), 0);
                }else{
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
                audio_length.setTextColor(getResources().getColor(R.color.red));
                audio_record.setBackgroundResource(R.drawable.audio_recording);
                audio_play.setBackgroundResource(R.drawable.audio_default);
                break;
        }
    }

    @Override
    public void onAudioLoading() {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onLoadSuccess(MediaPlayer mediaPlayer) {
        // Resets the timer text when a recording has loaded into the player.
        audio_length.setText("0''");
    }

    @Override
    public void onStartPlay(MediaPlayer mediaPlayer) {
        recordState = RecordState.PLAYING;
        invaildRecordStatus();
    }

    @Override
    public void onPlaying(MediaPlayer mediaPlayer) {
        int playPos = mediaPlayer.getCurrentPosition();
        // The timer counts from 1: 2500 ms gives 2 whole seconds and shows 3''.
        long lens = playPos/1000;
        audio_length.setText((1+lens)+"''");
    }

    @Override
    public void onCompletePlay(MediaPlayer mediaPlayer) {
        // Completion and stop both return to CANPLAY and pause the clip, so video and voice end
        // together.
        recordState = RecordState.CANPLAY;
        myvideoview.pause();
        invaildRecordStatus();
    }

    @Override
    public void onStopPlay() {
         recordState = RecordState.CANPLAY;
         myvideoview.pause();
         invaildRecordStatus();
     }

    @Override
    public void onStartRecord() {
        recordStartTime = System.currentTimeMillis();
        // Shrinks the progress bar's width from full to zero about its centre over DURATION ms,
        // and fillAfter keeps it empty at the end.
        animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // When time runs out, the take ends the same way as a second tap on record.
                myvideoview.pause();
                finishRecord();
                isFirst = false;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        record_progress.startAnimation(animation);
        // Submit stays disabled during a take and is enabled again in onFinishRecord.
        audioRecordCompBtn.setEnabled(false);
        // setBackground exists from API 16, and older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            audioRecordCompBtn.setBackground(getResources().getDrawable(R.drawable.audioprocliam_submit_unpress));
        }else{
            audioRecordCompBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.audioprocliam_submit_unpress));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRecording(MediaRecorder recorder) {
        long currentTime = System.currentTimeMillis();
        // Uses wall time since onStartRecord: 4200 ms gives 4 and shows 5''.
        long lens = (currentTime - recordStartTime)/1000;
        audio_length.setText((1+lens)+"''");
    }

    @Override
    public void onFinishRecord(MediaRecorder mediaRecorder) {
        // Stops the progress animation, which is still running when the take ended by a tap.
        record_progress.clearAnimation();
        audioPath = AudioRecorder.sdcardTempFilePath;
        audioNetPlayer = AudioNetPlayer.getInstance(this,audioPath,this);
        try {
            // The length is read from the file as AMR. On failure audioLen keeps its earlier value
            // and only a log line is written.
            audioLen = AudioUtils.getAmrDuration(audioPath);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        audioRecordCompBtn.setEnabled(true);
        if (Build.VERSION.SDK_INT >= 16) {
            audioRecordCompBtn.setBackground(getResources().getDrawable(R.drawable.audioprocliam_submit_press));
        }else{
            audioRecordCompBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.audioprocliam_submit_press));
        }
        hasNewRecord = true;
    }



    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registers again the headset receiver that onPause removed.
        registerReciver();
        MobclickAgent.onPageStart("AudioRecorderActivity"); //统计页面
        MobclickAgent.onResume(this);
    }
    ProgressDialog mProgress;

    private void showDialog(){
        // A timed progress dialog that is not tied to the download. It climbs 1 per step up to 99,
        // and loadFile sets 100 and dismisses it.
        mProgress = new ProgressDialog(context);
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setCanceledOnTouchOutside(false);

        mProgress.show();
        new Thread(){
            int progress  = 0;

            @Override
            public void run() {

                while(progress <=99){
                    mProgress.setProgress(progress);
                    try {
                        // State 1 waits WIFI (100 ms) per step, about 10 s for all 100 steps, and
                        // state 2 waits MOBILE (300 ms), about 30 s. Any other state does not
                        // wait, so the loop reaches 99 at once.
                        int netWorkState = NetWorkHelper.getNetworkState(context);
                        if(netWorkState == 1) {
                            Thread.sleep((int) WIFI);
                        }else if(netWorkState == 2){
                            Thread.sleep((int) MOBILE);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    progress++;
                }

            }
        }.start();
    }

}
