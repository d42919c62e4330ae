package com.jalmedor.peipei.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.TestSupport;
import com.jalmedor.peipei.moudle.report.ReportPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void numbersAreShortenedForDisplay() {
        assertEquals("1.50km", ComputationUtil.getFormatDistance("1500"));
        assertEquals("2500.0km", ComputationUtil.getFormatDistance("2500000"));
        assertEquals("0.00km", ComputationUtil.getFormatDistance("远"));
        assertEquals("0", ComputationUtil.getFormatCommentNums(-3));
        assertEquals("999", ComputationUtil.getFormatCommentNums(999));
        assertEquals("1.50k", ComputationUtil.getFormatCommentNums(1500));
        assertEquals("2.50万", ComputationUtil.getFormatCommentNums(25000));
    }

    @Test
    public void profileTextsFallBackToTheirLabels() {
        assertEquals(Arrays.asList("搞笑", "方言"), StringUtils.getTagsFromString(",搞笑,,方言"));
        assertTrue(StringUtils.isEmpty("") && !StringUtils.isEmpty(" "));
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
        File amr = File.createTempFile("voice", ".amr");
        FileOutputStream out = new FileOutputStream(amr);
        out.write("#!AMR\n".getBytes("US-ASCII"));
        for (int i = 0; i < 10; i++) {
            out.write(0x3C); // 12.2 kbit/s frame: 31 payload bytes
            out.write(new byte[31]);
        }
        out.close();
        assertEquals(200, AudioUtils.getAmrDuration(amr));
        assertEquals(200, AudioUtils.getAmrDuration(amr.getPath()));
    }

    @Test
    public void compoundDrawableGoesToOneSide() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        TextViewCompoundUtil.changeLeftDrawable(tv.getContext(), R.drawable.icon, tv);
        assertNotNull(tv.getCompoundDrawables()[0]);
        TextViewCompoundUtil.changeRightDrawable(tv.getContext(), R.drawable.icon, tv);
        assertNull(tv.getCompoundDrawables()[0]);
        assertTrue(tv.getCompoundDrawables()[2].getBounds().width() > 0);
    }

    @Test
    public void reportPopupShowsAtTheBottomAndCloses() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ReportPopupWindow report = new ReportPopupWindow(a, "3", ReportPopupWindow.POPUPWINDOW_DUBBING);
        report.show(a.getWindow().getDecorView());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(Arrays.asList("举报", "取消"), TestSupport.texts(popup.getContentView()));
        popup.getContentView().findViewById(R.id.feedback_close).performClick();
        assertFalse(popup.isShowing());
    }
}
