/*
 * A TextureView that owns at most one MediaPlayer and renders into a Surface made from its
 * SurfaceTexture. play releases any previous player, builds a new one, attaches the surface if it
 * exists, sets the data source from Net.resolve(url) and prepares it asynchronously. Preparation
 * calls start, and completion calls stop. state moves through INIT, PREPARING, PLAYING, PAUSE and
 * RELEASE. The listener hears onBuffering, onPlaying, onStop and the surface being destroyed.
 */
package com.jalmedor.peipei.widget.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import org.rentatra.framework.network.Net;

import java.io.IOException;

/**
 * The surface a row of a works list plays its video on, in place: play opens the file and starts
 * it once prepared, a paused one resumes with start, stop releases the player. The listener hears
 * the buffering, the playing and the surface going away.
 */
public class TextureVideoViewSuitList extends TextureView implements TextureView.SurfaceTextureListener {

    public enum MediaState {
        INIT, PREPARING, PLAYING, PAUSE, RELEASE
    }

    public interface OnStateChangeListener {
        void onSurfaceTextureDestroyed(SurfaceTexture surface);

        void onBuffering();

        void onPlaying();

        void onSeek(int target, int duration);

        void onStop();
    }

    /**
     * INIT until the first play; RELEASE after each stop.
     */
    private MediaState state = MediaState.INIT;
    private MediaPlayer player;
    private Surface surface;
    private OnStateChangeListener listener;

    public TextureVideoViewSuitList(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public TextureVideoViewSuitList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public MediaState getState() {
        return state;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void play(String url) {
        // Releasing first keeps a single player. It also reports onStop for the old player before
        // onBuffering for the new one.
        stop();
        player = new MediaPlayer();
        // The surface may not exist yet; onSurfaceTextureAvailable attaches it to the player when
        // it arrives.
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        try {
            player.setDataSource(Net.resolve(url));
        } catch (IOException e) {
            // A failed data source releases the new player at once, so the state ends as RELEASE
            // and the listener gets onStop instead of onBuffering.
            stop();
            return;
        }
        state = MediaState.PREPARING;
        if (listener != null) {
            listener.onBuffering();
        }
        player.prepareAsync();
    }

    /**
     * Runs from onPrepared, and can be called again to resume after pause; it uses player
     * directly, so a player must exist.
     */
    public void start() {
        player.start();
        state = MediaState.PLAYING;
        if (listener != null) {
            listener.onPlaying();
        }
    }

    public void pause() {
        player.pause();
        state = MediaState.PAUSE;
    }

    /**
     * Does nothing when there is no player, so onStop is reported once per player.
     */
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
            state = MediaState.RELEASE;
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Dropping the reference keeps a later play from attaching a destroyed surface. Returning
        // true lets the TextureView release the texture.
        surface = null;
        if (listener != null) {
            listener.onSurfaceTextureDestroyed(texture);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
