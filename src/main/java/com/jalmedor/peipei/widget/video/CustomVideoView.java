package com.jalmedor.peipei.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalmedor.peipei.moudle.ability.VideoAbility;

import org.rentatra.framework.network.Net;

/**
 * A video view that waits behind its cover and play button: a tap on the button opens the video,
 * shows the loading text until it is prepared, hands the player to its control bar, and counts one
 * play of the work on the server.
 */
public class CustomVideoView extends VideoView {
    private String mUrl;
    private String mPlayCountDid;
    private boolean isCounted = false;
    private CustomMediaControl mMediaControl;
    private ImageView mPlayBtn;
    private ImageView mCoverImage;
    private TextView mLoadRateView;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(CustomMediaControl mediaControl) {
        mMediaControl = mediaControl;
    }

    /** Each first play of the work with this id adds one to its play count. */
    public void setTotalPlayCountEnable(String did) {
        // did must not be null. A new id re-arms the count; the same id keeps it, so replays are
        // not counted again.
        if (!did.equals(mPlayCountDid)) {
            isCounted = false;
        }
        mPlayCountDid = did;
    }

    /**
     * Only stored here; the video opens when the play button is tapped.
     */
    public void setVideoURI(String url) {
        mUrl = url;
    }

    public void setPlayBtn(ImageView playBtn) {
        mPlayBtn = playBtn;
        mPlayBtn.setVisibility(View.VISIBLE);
        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    public void setLoadRateView(TextView loadRateView) {
        mLoadRateView = loadRateView;
        mLoadRateView.setVisibility(View.GONE);
    }

    public void setCoverImage(ImageView coverImage) {
        mCoverImage = coverImage;
        mCoverImage.setVisibility(View.VISIBLE);
    }

    private void play() {
        // Without a url the tap does nothing, and the cover and button stay visible.
        if (mUrl == null) {
            return;
        }
        if (mPlayBtn != null) {
            mPlayBtn.setVisibility(View.GONE);
        }
        if (mCoverImage != null) {
            mCoverImage.setVisibility(View.GONE);
        }
        if (mLoadRateView != null) {
            mLoadRateView.setVisibility(View.VISIBLE);
        }
        // The loading text hides once the video is prepared.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mLoadRateView != null) {
                    mLoadRateView.setVisibility(View.GONE);
                }
            }
        });
        setVideoURI(Uri.parse(Net.resolve(mUrl)));
        start();
        if (mMediaControl != null) {
            mMediaControl.show();
        }
        // Counted when the play starts, not when it is prepared. The flag is set before the
        // request, so a second tap does not count again.
        if (mPlayCountDid != null && !isCounted) {
            isCounted = true;
            VideoAbility.getInstance().addPlayCount(getContext(), mPlayCountDid);
        }
    }

    public void release(boolean clearTargetState) {
        stopPlayback();
    }
}
