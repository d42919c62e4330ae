/*
 * Drives a MediaRecorder and a MediaPlayer over a single sample file, with at most one of them
 * running at a time. Each start, stop, delete and clear first calls halt, which releases whatever
 * is running and, when a recording ends, stores its length. State and error are kept in fields and
 * reported through setState and setError, and setError also reports IDLE_STATE. The MediaPlayer
 * completion and error callbacks come back into stop and halt.
 */
package org.rentatra.framework.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records one AMR sample from the microphone and plays it back, reporting state changes and
 * errors to a listener.
 */
public class Recorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final int IDLE_STATE = 0;
    public static final int RECORDING_STATE = 1;
    public static final int PLAYING_STATE = 2;

    public static final int NO_ERROR = 0;
    public static final int STORAGE_ACCESS_ERROR = 1;
    public static final int INTERNAL_ERROR = 2;

    public interface OnStateChangedListener {
        void onStateChanged(int state);

        void onError(int error);
    }

    private final OnStateChangedListener listener;
    private int state = IDLE_STATE;
    private int error = NO_ERROR;
    /**
     * elapsedRealtime at the moment recording started, used by progress and by halt for the sample
     * length.
     */
    private long startTime;
    /**
     * Whole seconds, truncated, so a 4.9 s recording stores 4.
     */
    private int sampleLength;
    private File sampleFile;
    private MediaRecorder recorder;
    private MediaPlayer player;

    public Recorder(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public int state() {
        return state;
    }

    /**
     * Error of the last operation, {@link #NO_ERROR} after a successful start.
     */
    public int error() {
        return error;
    }

    /**
     * Seconds recorded or played so far.
     */
    public int progress() {
        if (state == RECORDING_STATE) {
            return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        } else if (state == PLAYING_STATE) {
            // The player position is in milliseconds.
            return player.getCurrentPosition() / 1000;
        }
        return 0;
    }

    /**
     * Length of the sample in seconds, 0 when there is none.
     */
    public int sampleLength() {
        return sampleLength;
    }

    public File sampleFile() {
        return sampleFile;
    }

    /**
     * Starts a new sample in dir, deleting the previous one.
     */
    public void startRecording(File dir) {
        // Halts first so the recorder is no longer writing to the file that is about to be
        // deleted.
        halt();
        if (sampleFile != null) {
            sampleFile.delete();
        }
        sampleFile = null;
        sampleLength = 0;
        try {
            dir.mkdirs();
            sampleFile = File.createTempFile("record", ".amr", dir);
        } catch (IOException e) {
            setError(STORAGE_ACCESS_ERROR);
            return;
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(sampleFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On failure the native recorder is released and the empty file is deleted, so no
            // half-made sample stays behind.
            recorder.release();
            recorder = null;
            sampleFile.delete();
            sampleFile = null;
            setError(INTERNAL_ERROR);
            return;
        }
        // Set only after start succeeded, so progress counts from the real start.
        startTime = SystemClock.elapsedRealtime();
        // Clears any INTERNAL_ERROR that halt stored silently when stopping a previous recording.
        error = NO_ERROR;
        setState(RECORDING_STATE);
    }

    public void startPlayback() {
        halt();
        // With no sample there is nothing to play, so the listener gets IDLE without an error.
        if (sampleFile == null) {
            setState(IDLE_STATE);
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(sampleFile.getAbsolutePath());
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            player = null;
            setError(STORAGE_ACCESS_ERROR);
            return;
        }
        error = NO_ERROR;
        setState(PLAYING_STATE);
    }

    /**
     * Ends recording or playback.
     */
    public void stop() {
        // The listener hears IDLE only when something was actually running.
        if (halt()) {
            setState(IDLE_STATE);
        }
    }

    /**
     * Stops and deletes the current sample.
     */
    public void delete() {
        halt();
        if (sampleFile != null) {
            sampleFile.delete();
        }
        clear();
    }

    /**
     * Stops and forgets the current sample without deleting its file.
     */
    public void clear() {
        halt();
        // The file stays on disk, so a caller that still needs it must keep the File from
        // sampleFile() first.
        sampleFile = null;
        sampleLength = 0;
        error = NO_ERROR;
        setState(IDLE_STATE);
    }

    /**
     * Releases the recorder or player without telling the listener; true if one was running.
     */
    private boolean halt() {
        boolean running = false;
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example when it is stopped right after start. The error is stored without
                // telling the listener.
                recorder.stop();
            } catch (RuntimeException e) {
                error = INTERNAL_ERROR;
            }
            recorder.release();
            recorder = null;
            // The length is computed even when stop failed.
            sampleLength = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            running = true;
        }
        if (player != null) {
            player.release();
            player = null;
            running = true;
        }
        // Set directly rather than through setState, so the listener is not called here; each
        // caller decides what to report.
        state = IDLE_STATE;
        return running;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        halt();
        setError(STORAGE_ACCESS_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void setState(int state) {
        this.state = state;
        listener.onStateChanged(state);
    }

    private void setError(int error) {
        this.error = error;
        listener.onError(error);
        // The listener receives onError first and then onStateChanged(IDLE_STATE).
        setState(IDLE_STATE);
    }
}
