/*
 * Exercises the framework's list fragments, record screen and polling under Robolectric. Small
 * subclasses supply only an adapter or record the hooks they receive. Each fragment is shown in
 * its own fresh activity so the base classes build their views before the test calls them. The
 * paged fragments are fed page by page to check replace, append and end-of-data handling, and the
 * endless fragment's footer is clicked through its states. The record screen goes through record,
 * save and delete, and the polling handler keeps running while the test thread sleeps until it is
 * stopped.
 */
package org.rentatra.framework.app;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmedor.peipei.TestSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rentatra.framework.R;
import org.rentatra.framework.app.polling.PollingExecuter;
import org.rentatra.framework.app.polling.PollingHandler;
import org.rentatra.framework.utils.Recorder;
import org.rentatra.framework.widget.BaseViewHolder;
import org.rentatra.framework.widget.MagicCursorAdapter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
/** The framework's list fragments, record screen and polling. */
public class ScreensTest {
    /**
     * The adapter is set in onCreate so it exists before the list is shown.
     */
    public static class Words extends MagicListFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1));
        }
    }

    public static class Wall extends MagicStaggeredFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStaggeredAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1));
        }
    }

    public static class Rows extends CursorListFragment {
    }

    public static class Endless extends EndlessListFragment {
        /**
         * accept is what onLoadMoreData answers, and asked counts how often the footer asked for
         * more.
         */
        boolean accept;
        int asked;

        @Override
        protected boolean onLoadMoreData() {
            asked++;
            return accept;
        }
    }

    /**
     * Builds a new activity for each fragment. executePendingTransactions makes the fragment
     * create its view before this returns.
     */
    private static <F extends Fragment> F show(F f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        return f;
    }

    @Test
    public void magicPagesReplaceThenAppendThenSayDone() {
        Words w = show(new Words());
        Wall g = show(new Wall());
        // A null or empty key for the list, or 0 for the grid, starts over and replaces the
        // contents. Other keys append, so 2 items then 1 give 3.
        w.addOnCompelete(null, Arrays.asList("a", "b"));
        g.addOnCompelete(0, Arrays.asList("a", "b"));
        w.addOnCompelete("2", Arrays.asList("c"));
        g.addOnCompelete(2, Arrays.asList("c"));
        assertEquals(3, w.getListView().getAdapter().getCount());
        assertEquals(3, g.getStaggeredGridView().getAdapter().getCount());
        // An empty later page shows the all-loaded toast. The toast is reset so the grid's toast
        // is checked on its own.
        w.addOnCompelete("3", Collections.<String>emptyList());
        assertEquals("已加载完所有数据", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        g.addOnCompelete(3, Collections.<String>emptyList());
        assertEquals("已加载完所有数据", ShadowToast.getTextOfLatestToast());
        // Starting over replaces the three items with one. The product of both counts is 1 only
        // when each count is 1.
        w.addOnCompelete("", Arrays.asList("z"));
        g.addOnCompelete(0, Arrays.asList("z"));
        assertEquals("z", w.getListAdapter().getItem(0));
        assertEquals(1, w.getListAdapter().getCount() * g.getStaggeredAdapter().getCount());
    }

    @Test
    public void cursorListShowsRowsThroughHoldersAndRefusesOtherAdapters() {
        Rows r = show(new Rows());
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "name"});
        c.addRow(new Object[]{1, "配音"});
        c.addRow(new Object[]{2, "素材"});
        // The holder writes the position followed by the name from column 1, so row 1 gives 1 and
        // the second name.
        r.setListAdapter(new MagicCursorAdapter(r.getActivity(), c, android.R.layout.simple_list_item_1) {
            @Override
            public BaseViewHolder<Cursor> getViewHolder(final View view) {
                return new BaseViewHolder<Cursor>(view) {
                    @Override
                    public void populateView(int position, Cursor item) {
                        ((TextView) view).setText(position + item.getString(1));
                    }
                };
            }
        });
        assertEquals("1素材", ((TextView) r.getListAdapter().getView(1, null, r.getListView())).getText().toString());
        // The wrong adapter type is accepted when set and refused only when read back.
        r.setListAdapter(new ArrayAdapter<String>(r.getActivity(), android.R.layout.simple_list_item_1));
        try {
            r.getListAdapter();
            fail();
        } catch (RuntimeException e) {
            assertEquals("Adapter must extend CursorAdapter", e.getMessage());
        }
    }

    @Test
    public void endlessFooterLoadsOnClickUntilComplete() {
        Endless e = show(new Endless());
        e.setListAdapter(new ArrayAdapter<String>(e.getActivity(), android.R.layout.simple_list_item_1, Arrays.asList("a")));
        e.setMoreViewShown(true);
        View footer = e.getFooter();
        // With accept false the load is refused, and the footer keeps its prompt text.
        footer.performClick();
        assertEquals(Arrays.asList("点击加载更多"), TestSupport.texts(footer));
        e.accept = true;
        // An accepted load shows the load bar, hides every text and stops the footer taking
        // clicks.
        footer.performClick();
        assertEquals(View.VISIBLE, footer.findViewById(R.id.lib_loadbar).getVisibility());
        assertTrue(TestSupport.texts(footer).isEmpty());
        assertFalse(footer.isClickable());
        // Completing turns the footer into the all-loaded text, still without clicks, and reset
        // makes it clickable again. The count of 2 shows each click asked once.
        e.setComplete(false);
        assertEquals(Arrays.asList("已加载完全部"), TestSupport.texts(footer));
        assertFalse(footer.isClickable());
        assertEquals(2, e.asked);
        e.reset();
        assertTrue(footer.isClickable());
    }

    /**
     * Records each update hook in order; the timer hook adds its minutes-and-seconds text.
     */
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
        // Creating the screen reports idle and a zero timer. Starting a take adds recording, the
        // zero timer and the state change with its state number.
        assertEquals("[idle, 00:00]", s.seen.toString());
        s.seen.clear();
        s.startRecord();
        assertEquals(Recorder.RECORDING_STATE, s.state());
        assertEquals("[recording, 00:00, state1]", s.seen.toString());
        // Saving stops the take, returns the URI of a file that exists and leaves the recorder
        // idle.
        Uri saved = s.saveSample();
        assertTrue(new File(saved.getPath()).exists());
        assertEquals(Recorder.IDLE_STATE, s.state());
        // saving hands the file over: nothing is left to play or delete
        assertNull(s.saveSample());
        s.startRecord();
        // Deleting the new take empties the sample and reports idle as the third-last hook. The
        // file saved earlier stays on disk.
        s.delete();
        assertEquals(0, s.sampleLength());
        assertEquals("idle", s.seen.get(s.seen.size() - 3));
        assertTrue(new File(saved.getPath()).exists());
        // Runs the activity through the rest of its lifecycle.
        c.pause().stop().destroy();
    }

    /**
     * Each run counts itself and calls finish at once; the handler needs that finish to schedule
     * the next run.
     */
    private static PollingExecuter counting(final AtomicInteger runs) {
        return new PollingExecuter() {
            @Override
            protected void execute() {
                runs.incrementAndGet();
                finish();
            }
        };
    }

    @Test
    public void pollingRepeatsAfterEachFinishUntilStopped() throws Exception {
        final AtomicInteger runs = new AtomicInteger(), others = new AtomicInteger();
        // The handler comes from getInstance with the counting executer, and setTime sets its
        // interval before polling starts.
        PollingHandler handler = PollingHandler.getInstance(counting(runs));
        handler.setTime(10);
        handler.startPolling();
        // Sleeps in 10 ms steps for at most 500 steps, leaving as soon as three runs are seen.
        for (int i = 0; i < 500 && runs.get() < 3; i++) {
            Thread.sleep(10);
        }
        // another executer waits for the next start; the running poll goes on with its own
        PollingHandler.getInstance(counting(others));
        for (int i = 0; i < 500 && runs.get() < 6; i++) {
            Thread.sleep(10);
        }
        handler.stopPolling();
        // The first pause lets a run already under way end. After that the count must stay fixed
        // over the next 200 ms, and the second executer must never have run.
        Thread.sleep(300);
        int stopped = runs.get();
        Thread.sleep(200);
        assertTrue(stopped >= 6);
        assertEquals(stopped, runs.get());
        assertEquals(0, others.get());
    }
}
