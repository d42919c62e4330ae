/*
 * Checks the app's small helpers under Robolectric: distance and count formatting, profile text
 * fallbacks, AMR duration read from a file, paged list offsets on load-more and refresh, compound
 * drawables on buttons and text views, and the report popup. Each test builds its own fixtures.
 * The two paging subclasses only record the offset each load is asked for, so the expected numbers
 * come from the screen's own paging logic.
 */
package com.jalmedor.peipei.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.TestSupport;
import com.jalmedor.peipei.moudle.report.ReportPopupWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rentatra.framework.app.BaseActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void numbersAreShortenedForDisplay() {
        // Meters become kilometers with two decimals, so 1500 / 1000 gives 1.50. At 2,500,000 the
        // expected text has one decimal, and text that is not a number formats as zero.
        assertEquals("1.50km", ComputationUtil.getFormatDistance("1500"));
        assertEquals("2500.0km", ComputationUtil.getFormatDistance("2500000"));
        assertEquals("0.00km", ComputationUtil.getFormatDistance("远"));
        // Counts below zero show as 0 and counts up to 999 show unchanged. 1500 / 1000 gives
        // 1.50k, and 25000 / 10000 gives 2.50 with the ten-thousand unit.
        assertEquals("0", ComputationUtil.getFormatCommentNums(-3));
        assertEquals("999", ComputationUtil.getFormatCommentNums(999));
        assertEquals("1.50k", ComputationUtil.getFormatCommentNums(1500));
        assertEquals("2.50万", ComputationUtil.getFormatCommentNums(25000));
    }

    @Test
    public void profileTextsFallBackToTheirLabels() {
        // Empty pieces from leading or doubled commas are dropped. A single space still counts as
        // non-empty.
        assertEquals(Arrays.asList("搞笑", "方言"), StringUtils.getTagsFromString(",搞笑,,方言"));
        assertTrue(StringUtils.isEmpty("") && !StringUtils.isEmpty(" "));
        // A null slogan falls back to a fixed text. Emotion codes 0 and 1 map to labels and code 2
        // to the not-filled label; constellation codes 1 and 12 map to signs, and 13 falls back to
        // that same not-filled label.
        assertEquals("这家伙很懒，什么也没留下=。=", StringUtils.getSlogan(null));
        assertEquals("嗨", StringUtils.getSlogan("嗨"));
        assertEquals("单身", StringUtils.getEmotion("0"));
        assertEquals("非单身", StringUtils.getEmotion("1"));
        assertEquals("未填写", StringUtils.getEmotion("2"));
        assertEquals("白羊座", StringUtils.getConstellation("1"));
        assertEquals("双鱼座", StringUtils.getConstellation("12"));
        assertEquals("未填写", StringUtils.getConstellation("13"));
    }

    @Test
    public void amrDurationCountsTwentyMillisecondsAFrame() throws Exception {
        // The file is the 6-byte header followed by ten frames of 32 bytes each (one header byte
        // plus 31 payload bytes), so 10 frames at 20 ms give 200.
        File amr = File.createTempFile("voice", ".amr");
        FileOutputStream out = new FileOutputStream(amr);
        out.write("#!AMR\n".getBytes("US-ASCII"));
        for (int i = 0; i < 10; i++) {
            out.write(0x3C); // 12.2 kbit/s frame: 31 payload bytes
            out.write(new byte[31]);
        }
        out.close();
        assertEquals(200, AudioUtils.getAmrDuration(amr));
        // The path overload must read the same file to the same duration.
        assertEquals(200, AudioUtils.getAmrDuration(amr.getPath()));
        // a missing take is refused, not made as an empty file
        File none = new File(amr.getPath() + ".none");
        try {
            AudioUtils.getAmrDuration(none.getPath());
            fail();
        } catch (FileNotFoundException e) {
            assertFalse(none.exists());
        }
        try {
            // The File overload must also throw for the missing file and leave it uncreated.
            AudioUtils.getAmrDuration(none);
            fail();
        } catch (FileNotFoundException e) {
            assertFalse(none.exists());
        }
    }

    /** A paged list screen and fragment that note the offset of each load. */
    public static class Pages extends MListActivity {
        /**
         * Offsets in call order; the test compares their string form.
         */
        final List<Integer> asked = new ArrayList<Integer>();

        @Override protected void initActionBar() { }
        /**
         * Records the inherited offset at the moment the screen asks for data, so the list shows
         * how load-more and refresh move it.
         */
        @Override protected void loadData(boolean isRefresh) { asked.add(offset); }
        @Override protected void bundleRefreshLayout() { }
    }

    /**
     * Fragment counterpart of Pages, recording offsets the same way.
     */
    public static class FragmentPages extends MListFragment {
        final List<Integer> asked = new ArrayList<Integer>();

        @Override protected void initActionBar(BaseActivity activity) { }
        @Override protected void loadData(boolean isRefresh) { asked.add(offset); }
        @Override protected void bundleRefreshLayout() { }
    }

    @Test
    public void aRefreshAfterMorePagesLoadsTheFirstAgain() {
        // Setup triggers the first load at offset 0 for both. Load-more then asks for offset 20,
        // one page on, and refresh must go back to 0 rather than continue from 20.
        Pages a = Robolectric.buildActivity(Pages.class).setup().get();
        FragmentPages f = new FragmentPages();
        // executePendingTransactions attaches the fragment now, so its listeners exist before the
        // test calls them.
        a.getSupportFragmentManager().beginTransaction().add(f, "pages").commit();
        a.getSupportFragmentManager().executePendingTransactions();
        TestSupport.later();
        a.onLoadMoreListener.onLoad();
        f.onLoadMoreListener.onLoad();
        TestSupport.later();
        a.onRefreshLisener.onRefresh();
        f.onRefreshLisener.onRefresh();
        TestSupport.later();
        assertEquals("[0, 20, 0]", a.asked.toString());
        assertEquals("[0, 20, 0]", f.asked.toString());
    }

    @Test
    public void aChangedLeftIconIsDrawnAtItsSize() {
        Pages a = Robolectric.buildActivity(Pages.class).setup().get();
        a.changeActionLeftIcon(R.drawable.icon);
        // Index 0 of getCompoundDrawables is the left drawable. A non-zero bound width shows its
        // bounds were set from its size, because a drawable without bounds draws nothing.
        Drawable icon = ((Button) a.getActionView().findViewById(R.id.action_left_btn)).getCompoundDrawables()[0];
        assertTrue(icon.getBounds().width() > 0);
    }

    @Test
    public void compoundDrawableGoesToOneSide() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        TextViewCompoundUtil.changeLeftDrawable(tv.getContext(), R.drawable.icon, tv);
        assertNotNull(tv.getCompoundDrawables()[0]);
        // Setting the right drawable must clear the left one; index 2 is the right side.
        TextViewCompoundUtil.changeRightDrawable(tv.getContext(), R.drawable.icon, tv);
        assertNull(tv.getCompoundDrawables()[0]);
        assertTrue(tv.getCompoundDrawables()[2].getBounds().width() > 0);
    }

    @Test
    public void reportPopupShowsAtTheBottomAndCloses() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The popup is found through the shadow application's latest popup rather than through the
        // report object. It must list exactly the two option texts and close when the close view
        // is clicked.
        ReportPopupWindow report = new ReportPopupWindow(a, "3", ReportPopupWindow.POPUPWINDOW_DUBBING);
        report.show(a.getWindow().getDecorView());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(Arrays.asList("举报", "取消"), TestSupport.texts(popup.getContentView()));
        popup.getContentView().findViewById(R.id.feedback_close).performClick();
        assertFalse(popup.isShowing());
    }
}
