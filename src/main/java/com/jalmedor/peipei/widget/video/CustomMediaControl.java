package com.jalmedor.peipei.widget.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.jalmedor.peipei.R;

/**
 * The control bar drawn at the bottom of a video's canvas: play/pause for its anchor, and the
 * "原声" button that asks the listener for the work's source material.
 */
public class CustomMediaControl extends LinearLayout {

    public interface CustomMediaControllerListener {
        void nativeVoiceEvent();
    }

    private final Button mPauseBtn;
    private final Button mNativeVoiceBtn;
    private MediaController.MediaPlayerControl mPlayer;
    private CustomMediaControllerListener mListener;

    /**
     * The two flags are the callers' bar options; this bar looks the same for every value.
     */
    public CustomMediaControl(Context context, boolean fromPlayer, RelativeLayout canvas, boolean withComments) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.media_control_bg));
        mPauseBtn = new Button(context);
        mPauseBtn.setText(R.string.media_pause);
        mPauseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no player set, a tap does nothing.
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mPauseBtn.setText(R.string.media_play);
                } else {
                    mPlayer.start();
                    mPauseBtn.setText(R.string.media_pause);
                }
            }
        });
        mNativeVoiceBtn = new Button(context);
        mNativeVoiceBtn.setText(R.string.media_native_voice);
        // Stays hidden until setNativeVoiceEnable(true).
        mNativeVoiceBtn.setVisibility(View.GONE);
        mNativeVoiceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.nativeVoiceEvent();
                }
            }
        });
        addView(mPauseBtn);
        addView(mNativeVoiceBtn);
        // The whole bar stays hidden until show().
        setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // a new bar for the same canvas takes the old one's place
        for (int i = canvas.getChildCount() - 1; i >= 0; i--) {
            if (canvas.getChildAt(i) instanceof CustomMediaControl) {
                canvas.removeViewAt(i);
            }
        }
        canvas.addView(this, lp);
    }

    public void setAnchorView(View view) {
        // Only a view that implements MediaPlayerControl, such as VideoView, is kept. Any other
        // view leaves the previous player in place.
        if (view instanceof MediaController.MediaPlayerControl) {
            mPlayer = (MediaController.MediaPlayerControl) view;
        }
    }

    public void setNativeVoiceEnable(boolean enable) {
        mNativeVoiceBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setCustomMediaControllerListener(CustomMediaControllerListener listener) {
        mListener = listener;
    }

    /** Shows the bar; the video view calls it when playing starts. */
    public void show() {
        // Reset to "pause" because playing has just started.
        mPauseBtn.setText(R.string.media_pause);
        setVisibility(View.VISIBLE);
    }
}
