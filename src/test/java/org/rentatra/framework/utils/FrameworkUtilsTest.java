package org.rentatra.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rentatra.framework.view.OnListViewReachListener;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class FrameworkUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void isNewComparesDottedNumbersPartByPart() {
        assertTrue(VersionUtils.isNew("0.9.6", "1.0"));
        assertTrue(VersionUtils.isNew("1.2", "1.10"));
        assertFalse(VersionUtils.isNew("1.2", "1.2.0"));
        assertFalse(VersionUtils.isNew("2.0", "1.9.9"));
        assertFalse(VersionUtils.isNew("1.0", "1.0"));
        assertEquals("Version: 0.9.6  Build:5", VersionUtils.getVersionName(app, true));
    }

    @Test
    public void guideShowsOncePerVersionUntilCleaned() {
        assertTrue(VersionUtils.needGuide(app, "tip", true));
        assertFalse(VersionUtils.needGuide(app, "tip", true));
        VersionUtils.cleanGuide(app, "tip");
        assertTrue(VersionUtils.needGuide(app, "tip", true));
        // an update from an older version shows it again
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("version_code", "4").commit();
        assertTrue(VersionUtils.needGuide(app, "tip", true));
        assertTrue(VersionUtils.needGuide(app, "always", false));
        assertTrue(VersionUtils.needGuide(app, "always", false));
    }

    @Test
    public void videoFrameIsTakenAtTheGivenMillisecond() {
        Uri video = Uri.parse("file:///sdcard/works/1.mp4");
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(app, video, 1500000, frame);
        ShadowMediaMetadataRetriever.addFrame(app, video, 1500, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertEquals(4, VideoUtils.getFrame(app, video, 1500).getWidth());
        assertNull(VideoUtils.getThumbnail("/sdcard/none.mp4"));
    }

    @Test
    public void jsonAndAdapterHelpers() {
        List<Map<String, String>> back = JsonUtils.jsonToObject("[{\"a\":\"1\"}]", new TypeToken<List<Map<String, String>>>() { });
        assertEquals("1", back.get(0).get("a"));
        assertEquals("[{\"a\":\"1\"}]", JsonUtils.objectToJson(back));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ArrayAdapterUtils.addAll(adapter, Arrays.asList("a", "b"));
        ArrayAdapterUtils.setData(adapter, Arrays.asList("c"));
        assertEquals(1, adapter.getCount());
        assertEquals("c", adapter.getItem(0));
    }

    private static MotionEvent ev(int action, int y) {
        return MotionEvent.obtain(0, 0, action, 10, y, 0);
    }

    @Test
    public void reachListenerReportsTopAndBottomPulls() {
        try {
            new OnListViewReachListener(-1, 0, null);
            throw new AssertionError();
        } catch (IllegalArgumentException e) {
            assertEquals("Top position must >= 0", e.getMessage());
        }
        final List<String> seen = new ArrayList<String>();
        ListView lv = new ListView(app);
        lv.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        OnListViewReachListener l = new OnListViewReachListener(new OnListViewReachListener.OnReachListener() {
            public boolean onReachTop(MotionEvent ev, int deltaY) {
                return seen.add("top" + deltaY);
            }

            public boolean onReachBottom(MotionEvent ev, int deltaY) {
                return seen.add("bottom" + deltaY);
            }
        });
        assertFalse(l.onTouch(lv, ev(MotionEvent.ACTION_DOWN, 100)));
        assertTrue(l.onTouch(lv, ev(MotionEvent.ACTION_MOVE, 130)));
        assertTrue(l.onTouch(lv, ev(MotionEvent.ACTION_MOVE, 120)));
        assertEquals(Arrays.asList("top30", "bottom-10"), seen);
    }
}
