/*
 * Hosts a headless RecordFragment under a fixed tag and forwards recording and playback calls to
 * it. After recreation it reuses the fragment that is already attached instead of adding a second
 * one. The nested RecordFragmentImpl sends its timer, state, error and click callbacks back to
 * this activity, so subclasses react by overriding the empty hooks here.
 */
package org.rentatra.framework.app;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import org.rentatra.framework.utils.Recorder;

public class RecordActivity extends FragmentActivity implements View.OnClickListener, Recorder.OnStateChangedListener {
    private static final String RECORD_TAG = RecordActivity.class.getSimpleName();
    private RecordFragment recordFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the fragment, and looking it
        // up by tag keeps a single instance.
        RecordFragment existing = (RecordFragment) fm.findFragmentByTag(RECORD_TAG);
        if (existing == null) {
            // 直接使用{@link RecordFragmentImpl}表示使用Activity作为回调
            // 即可使用{@link RecordActivity#onClick(View)} {@link RecordActivity#onError(int)}
            // {@link RecordActivity#onStateChanged(int)} {@link RecordActivity#onUpdateTimer(int,
            // String)}
            recordFragment = new RecordFragmentImpl();
            // Added without a container, so the fragment has no view and only serves as the
            // recording controller.
            fm.beginTransaction().add(recordFragment, RECORD_TAG).commit();
        } else {
            recordFragment = existing;
        }
    }

    /**
     * This and the other delegating methods dereference recordFragment, so they are valid only
     * after onCreate.
     */
    public void startPlayback() {
        recordFragment.startPlayback();
    }

    public void startRecord() {
        recordFragment.startRecord();
    }

    public void delete() {
        recordFragment.delete();
    }

    public Uri saveSample() {
        return recordFragment.saveSample();
    }

    public int sampleLength() {
        return recordFragment.sampleLength();
    }

    public int progress() {
        return recordFragment.progress();
    }

    public int state() {
        return recordFragment.state();
    }

    /**
     * Empty hooks that RecordFragmentImpl calls; subclasses override whichever ones they need.
     */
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

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onClick(View button) {
    }

    /**
     * Declared public static so the framework can re-instantiate it after recreation. Every
     * override casts getActivity to RecordActivity, so it may only be hosted by this class or a
     * subclass.
     */
    public static class RecordFragmentImpl extends RecordFragment {
        @Override
        protected void onUpdateTimer(int seconds, String minSec) {
            ((RecordActivity) getActivity()).onUpdateTimer(seconds, minSec);
        }

        @Override
        protected void onUpdateReady() {
            ((RecordActivity) getActivity()).onUpdateReady();
        }

        @Override
        protected void onUpdateIdel() {
            ((RecordActivity) getActivity()).onUpdateIdel();
        }

        @Override
        protected void onUpdateInterrupted() {
            ((RecordActivity) getActivity()).onUpdateInterrupted();
        }

        @Override
        protected void onUpdatePlaying() {
            ((RecordActivity) getActivity()).onUpdatePlaying();
        }

        @Override
        protected void onUpdateRecording() {
            ((RecordActivity) getActivity()).onUpdateRecording();
        }

        @Override
        public void onStateChanged(int state) {
            // The fragment's own state handling runs before the activity is told about the change.
            super.onStateChanged(state);
            ((RecordActivity) getActivity()).onStateChanged(state);
        }

        @Override
        public void onError(int error) {
            ((RecordActivity) getActivity()).onError(error);
        }

        @Override
        public void onClick(View button) {
            ((RecordActivity) getActivity()).onClick(button);
        }
    }
}
