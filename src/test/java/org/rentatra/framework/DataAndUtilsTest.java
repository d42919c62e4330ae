/*
 * Exercises the framework's data and utility helpers under Robolectric: version comparison and
 * once-per-version guides, video frame capture with a counting retriever shadow, network kind and
 * density conversion, the list reach listener, the cached network fetch, and cupboard-backed
 * entity operations through content URIs. Each device condition is set through a Robolectric
 * shadow before the helper reads it. The fetch helper blocks until a callback delivers a result,
 * so the asynchronous requests can be checked in line. The guide and cache tests both read
 * preferences through the shared application context.
 */
package org.rentatra.framework;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalmedor.peipei.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rentatra.framework.helper.DataHelper;
import org.rentatra.framework.helper.data.DataFetcher;
import org.rentatra.framework.model.BaseEntity;
import org.rentatra.framework.utils.DensityUtil;
import org.rentatra.framework.utils.NetWorkHelper;
import org.rentatra.framework.utils.VersionUtils;
import org.rentatra.framework.utils.VideoUtils;
import org.rentatra.framework.view.OnListViewReachListener;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** The framework's data helpers (network cache, cupboard entities) and utilities. */
@RunWith(RobolectricTestRunner.class)
public class DataAndUtilsTest {
    /**
     * Robolectric's application context; preferences and system services are looked up through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void versionsCompareByPartsAndGuidesShowOncePerVersion() {
        // Versions are compared part by part as numbers: 10 beats 2 in 1.10 against 1.2. A
        // trailing .0 does not make 1.2.0 newer than 1.2, and equal versions are not new.
        assertTrue(VersionUtils.isNew("0.9.6", "1.0"));
        assertTrue(VersionUtils.isNew("1.2", "1.10"));
        assertFalse(VersionUtils.isNew("1.2", "1.2.0"));
        assertFalse(VersionUtils.isNew("2.0", "1.9.9"));
        assertFalse(VersionUtils.isNew("1.0", "1.0"));
        // a guide shows once per version, again when cleaned or after an update
        assertTrue(VersionUtils.needGuide(app, "tip", true));
        assertFalse(VersionUtils.needGuide(app, "tip", true));
        VersionUtils.cleanGuide(app, "tip");
        assertTrue(VersionUtils.needGuide(app, "tip", true));
        // Storing another value under version_code in the default preferences stands for an update
        // and makes the guide due again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("version_code", "4").commit();
        assertTrue(VersionUtils.needGuide(app, "tip", true));
    }

    /**
     * Keeps Robolectric's retriever behaviour but counts release calls in a static. The count is
     * shared across instances, so it must be reset before measuring.
     */
    @Implements(MediaMetadataRetriever.class)
    public static class Released extends ShadowMediaMetadataRetriever {
        static int count;

        @Implementation
        protected void release() {
            count++;
        }
    }

    @Test
    @Config(shadows = Released.class)
    public void videoFrameIsTakenAtTheGivenMillisecond() {
        Uri video = Uri.parse("file:///sdcard/works/1.mp4");
        // Retriever frame times are in microseconds. A request for 1500 ms must find the 4-pixel
        // frame stored at 1,500,000, not the 8-pixel one stored at 1500.
        ShadowMediaMetadataRetriever.addFrame(app, video, 1500000, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame(app, video, 1500, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertEquals(4, VideoUtils.getFrame(app, video, 1500).getWidth());
        // A path with no registered data gives null rather than an exception.
        assertNull(VideoUtils.getThumbnail("/sdcard/none.mp4"));
        // the retriever is released after each frame, also when the video can't be read
        Released.count = 0;
        VideoUtils.getFrame(app, video, 1500);
        Uri broken = Uri.parse("file:///sdcard/works/2.mp4");
        // Registering an exception for the second URI makes the retriever throw when that source
        // is set, and the exception reaches the caller. The count of 2 is one release for the good
        // frame and one for the failing one.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(app, broken), new IllegalArgumentException());
        try {
            VideoUtils.getFrame(app, broken, 0);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(2, Released.count);
        }
    }

    /**
     * Makes the given network type the active one, connected or not, and returns the helper's
     * reading. The test below expects 1 for connected Wi-Fi, 2 for connected mobile and 0 when
     * disconnected.
     */
    private int network(int type, boolean connected) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                null, type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        return NetWorkHelper.getNetworkState(app);
    }

    @Test
    public void networkKindAndDensityAreReadFromTheDevice() {
        assertEquals(1, network(ConnectivityManager.TYPE_WIFI, true));
        assertEquals(2, network(ConnectivityManager.TYPE_MOBILE, true));
        assertEquals(0, network(ConnectivityManager.TYPE_WIFI, false));
        // At xhdpi the density is 2, so 5 px is 2.5 dip, rounded up to 3, and 4.9 px is 2.45,
        // rounded down to 2.
        RuntimeEnvironment.setQualifiers("xhdpi");
        assertEquals(3, DensityUtil.px2dip(app, 5));
        assertEquals(2, DensityUtil.px2dip(app, 4.9f));
    }

    /**
     * Builds a touch event at x 10 and the given y, with zero down and event times.
     */
    private static MotionEvent ev(int action, int y) {
        return MotionEvent.obtain(0, 0, action, 10, y, 0);
    }

    @Test
    public void reachListenerReportsTopAndBottomPulls() {
        try {
            // A negative top position must be refused in the constructor with the checked message.
            new OnListViewReachListener(-1, 0, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Top position must >= 0", e.getMessage());
        }
        final List<String> seen = new ArrayList<String>();
        ListView lv = new ListView(app);
        lv.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        // Measuring and laying out the 480 by 800 list lets its two short rows fit. The list then
        // sits at its top and its bottom at once, so either pull is reported.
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
        // Down only records the start y and is not consumed. The move to 130 is a 30 px pull down,
        // reported as top. The move back to 120 is measured from 130, giving -10, reported as
        // bottom; both callbacks return true here and onTouch reports true.
        assertFalse(l.onTouch(lv, ev(MotionEvent.ACTION_DOWN, 100)));
        assertTrue(l.onTouch(lv, ev(MotionEvent.ACTION_MOVE, 130)));
        assertTrue(l.onTouch(lv, ev(MotionEvent.ACTION_MOVE, 120)));
        assertEquals(Arrays.asList("top30", "bottom-10"), seen);
    }

    /**
     * The cached fetch names its preferences file by the encoded URL and keys its entries by the
     * URL itself.
     */
    private static final String URL = "http://app.example/api/message/switchlist";

    /**
     * Runs one request for the given page with the uid parameter, through refreshData or
     * fetchDataWithCache, and blocks until the fetcher's callback stores a result. The one-element
     * array lets the anonymous fetcher hand that result out.
     */
    private Map<?, ?> load(boolean refresh, int page) {
        TestSupport.server();
        final Object[] got = new Object[1];
        DataFetcher<Map<?, ?>> fetcher = new DataFetcher<Map<?, ?>>() {
            public void fetchData(Map<?, ?> result) {
                got[0] = result;
            }

            public void requestTimeOut() {
            }
        };
        Map<String, Object> params = Collections.<String, Object>singletonMap("uid", "2");
        if (refresh) {
            DataHelper.refreshData(app, URL, params, page, null, fetcher);
        } else {
            DataHelper.fetchDataWithCache(app, URL, params, page, null, fetcher);
        }
        TestSupport.waitUntil(() -> got[0] != null);
        return (Map<?, ?>) got[0];
    }

    @Test
    public void netResultsReachTheFetcherAndOnlyPageOneIsCached() {
        // A refresh of page 2 delivers the result but writes nothing to the cache. A cached fetch
        // of page 1 stores the response JSON under the URL and a positive time under the URL plus
        // _time.
        SharedPreferences cache = app.getSharedPreferences(Uri.encode(URL), Context.MODE_PRIVATE);
        assertEquals("1", load(true, 2).get("flag3"));
        assertFalse(cache.contains(URL));
        assertEquals("1", load(false, 1).get("flag1"));
        assertTrue(cache.getString(URL, "").contains("\"flag5\":\"1\""));
        assertTrue(Long.parseLong(cache.getString(URL + "_time", "0")) > 0);
    }

    /**
     * Its content URI names the draft table and its values carry only the title, so the timestamps
     * checked below come from the base class's insert.
     */
    public static class Draft extends BaseEntity {
        public String title;

        public Uri getContentUri() {
            return Uri.parse("content://com.jalmedor.peipei/draft");
        }

        public ContentValues toContentValues() {
            ContentValues v = new ContentValues();
            v.put("title", title);
            return v;
        }
    }

    /**
     * Returns the row count and closes the cursor, so each query in the test is released.
     */
    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void providerOperationsWorkByUriIdOrSelection() {
        cupboard().register(Draft.class);
        // A null path gives an in-memory database that is gone once closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        cupboard().withDatabase(db).createTables();
        Draft d = new Draft();
        Uri table = d.getContentUri();
        d.title = "一";
        ContentValues v = d.toContentValues();
        // The first row is inserted with localCreated set to 0 explicitly. Only the second row,
        // inserted with the title alone, is checked for the timestamps insert fills in.
        v.put("localCreated", 0);
        long first = d.insert(db, v);
        d.title = "二";
        long second = d.insert(db, d.toContentValues());

        // A URI with an appended id selects that one row. The plain table URI uses the given
        // selection and sort order.
        Cursor c = d.query(db, ContentUris.withAppendedId(table, second), null, null, null, null);
        Draft read = cupboard().withCursor(c).get(Draft.class);
        c.close();
        assertEquals("二", read.title);
        assertTrue(read.getLocalCreated() > 0 && read.getLastModified() > 0);
        assertEquals(2, count(d.query(db, table, null, null, null, "title")));
        assertEquals(1, count(d.query(db, table, null, "title = ?", new String[]{"一"}, null)));

        // Values carrying the same _id as the URI update that row. The table URI with a selection
        // then renames every matching row, leaving both rows with the second title, hence 2.
        v = d.toContentValues();
        v.put("_id", first);
        v.put("title", "改");
        assertEquals(1, d.update(db, ContentUris.withAppendedId(table, first), v, null));
        assertEquals(1, d.update(db, table, d.toContentValues(), "title = ?", "改"));
        assertEquals(2, count(d.query(db, table, null, "title = ?", new String[]{"二"}, null)));
        // values without an _id change the uri's row alone
        d.title = "三";
        assertEquals(1, d.update(db, ContentUris.withAppendedId(table, first), d.toContentValues(), null));

        // Deleting by id removes the first row and deleting by selection removes the second,
        // leaving the table empty.
        assertEquals(1, d.delete(db, ContentUris.withAppendedId(table, first), null));
        assertEquals(1, d.delete(db, table, "title = ?", "二"));
        assertEquals(0, count(d.query(db, table, null, null, null, null)));
        db.close();
    }
}
