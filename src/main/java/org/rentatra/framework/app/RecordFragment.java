/*
 * Retained fragment with no view of its own that forwards record, playback, delete and save calls
 * to a Recorder it listens to. Each state change runs updateUi, which picks one onUpdate* hook
 * from the recorder's state, error and sample file. It then runs updateTimer, which reports
 * seconds and "mm:ss" and, while the recorder is not idle, reposts itself every 500 ms on the main
 * looper. Subclasses override the hooks to draw the screen.
 */
package org.rentatra.framework.app;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.rentatra.framework.utils.Recorder;

import java.io.File;

/**
 * Headless fragment that records and plays back one voice sample through {@link Recorder} and
 * reports the screen state through the onUpdate* hooks, with a timer tick every half second while
 * recording or playing.
 */
public class RecordFragment extends Fragment implements Recorder.OnStateChangedListener, View.OnClickListener {
    private Recorder recorder;
    /**
     * Main-looper handler, so the ticks and the hooks they call run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateTimer();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across rotation so a recording in progress is not lost.
        setRetainInstance(true);
        recorder = new Recorder(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateUi();
    }

    @Override
    public void onStop() {
        super.onStop();
        // During a configuration change the retained fragment keeps the recorder going; any other
        // stop stops it.
        if (!getActivity().isChangingConfigurations()) {
            recorder.stop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removing the ticker here stops timer hooks once the fragment leaves its activity.
        handler.removeCallbacks(ticker);
    }

    public void startPlayback() {
        recorder.startPlayback();
    }

    /**
     * Records a new sample into the app's music folder, replacing an unsaved one.
     */
    public void startRecord() {
        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // Falls back to internal storage when the external music directory is null.
        recorder.startRecording(dir != null ? dir : getActivity().getFilesDir());
    }

    public void delete() {
        recorder.delete();
    }

    /**
     * Keeps the current sample and returns its Uri, or null when there is none.
     */
    public Uri saveSample() {
        // Stops any recording or playback before the sample file is read.
        recorder.stop();
        File file = recorder.sampleFile();
        if (file == null) {
            return null;
        }
        // The recorder is cleared only when a sample was there to return.
        recorder.clear();
        return Uri.fromFile(file);
    }

    public int sampleLength() {
        return recorder.sampleLength();
    }

    public int progress() {
        return recorder.progress();
    }

    public int state() {
        return recorder.state();
    }

    @Override
    public void onStateChanged(int state) {
        updateUi();
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onClick(View v) {
    }

    protected void onUpdateTimer(int seconds, String minSec) {
    }

    protected void onUpdateReady() {
    }

    protected void onUpdateIdel() {
    }

    protected void onUpdateInterrupted() {
    }

    protected void onUpdatePlaying() {
    }

    protected void onUpdateRecording() {
    }

    private void updateUi() {
        // Removing first keeps at most one ticker pending, since updateTimer may post another.
        handler.removeCallbacks(ticker);
        switch (recorder.state()) {
            case Recorder.RECORDING_STATE:
                onUpdateRecording();
                break;
            case Recorder.PLAYING_STATE:
                onUpdatePlaying();
                break;
            default:
                // Neither recording nor playing: an error takes precedence over a sample, and a
                // sample takes precedence over idle.
                if (recorder.error() != Recorder.NO_ERROR) {
                    onUpdateInterrupted();
                } else if (recorder.sampleFile() != null) {
                    onUpdateReady();
                } else {
                    onUpdateIdel();
                }
        }
        updateTimer();
    }

    private void updateTimer() {
        // Any non-idle state counts as running, and then the timer shows progress; otherwise it
        // shows the whole sample length. Example: 75 seconds gives 75/60 = 1 and 75%60 = 15, so
        // "01:15".
        boolean running = recorder.state() != Recorder.IDLE_STATE;
        int seconds = running ? recorder.progress() : recorder.sampleLength();
        onUpdateTimer(seconds, String.format("%02d:%02d", seconds / 60, seconds % 60));
        if (running) {
            handler.postDelayed(ticker, 500);
        }
    }
}
