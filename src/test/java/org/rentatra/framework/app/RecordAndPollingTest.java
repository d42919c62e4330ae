package org.rentatra.framework.app;

import static org.junit.Assert.*;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rentatra.framework.app.polling.PollingExecuter;
import org.rentatra.framework.app.polling.PollingHandler;
import org.rentatra.framework.utils.Recorder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RecordAndPollingTest {
    public static class Screen extends RecordActivity {
        final List<String> seen = new ArrayList<String>();

        @Override protected void onUpdateIdel() { seen.add("idle"); }
        @Override protected void onUpdateRecording() { seen.add("recording"); }
        @Override protected void onUpdateReady() { seen.add("ready"); }
        @Override protected void onUpdateTimer(int seconds, String minSec) { seen.add(minSec); }
        @Override public void onStateChanged(int state) { seen.add("state" + state); }
    }

    @Test
    public void recordSaveAndDeleteReachTheActivityHooks() {
        ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
        Screen s = c.get();
        assertEquals("[idle, 00:00]", s.seen.toString());
        s.seen.clear();
        s.startRecord();
        assertEquals(Recorder.RECORDING_STATE, s.state());
        assertEquals("[recording, 00:00, state1]", s.seen.toString());
        Uri saved = s.saveSample();
        assertTrue(new File(saved.getPath()).exists());
        assertEquals(Recorder.IDLE_STATE, s.state());
        // saving hands the file over: nothing is left to play or delete
        assertNull(s.saveSample());
        s.startRecord();
        s.delete();
        assertEquals(0, s.sampleLength());
        assertEquals("idle", s.seen.get(s.seen.size() - 3));
        assertTrue(new File(saved.getPath()).exists());
        c.pause().stop().destroy();
    }

    @Test
    public void pollingRepeatsAfterEachFinishUntilStopped() throws Exception {
        final int[] runs = new int[1];
        PollingHandler handler = PollingHandler.getInstance(new PollingExecuter() {
            @Override
            protected void execute() {
                runs[0]++;
                finish();
            }
        });
        handler.setTime(10);
        handler.startPolling();
        long end = System.currentTimeMillis() + 5000;
        while (runs[0] < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        handler.stopPolling();
        Thread.sleep(50);
        int stopped = runs[0];
        Thread.sleep(100);
        assertTrue(stopped >= 3);
        assertEquals(stopped, runs[0]);
    }
}
