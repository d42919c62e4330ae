package com.jalmedor.peipei.moudle.user.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalmedor.peipei.moudle.user.bean.LyricObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scrolling lyrics: read() loads an .lrc file's "[mm:ss.xx]text" lines, the view draws them from
 * offsetY down, one line every LINE_HEIGHT pixels, the selected line highlighted.
 */
public class LyricView extends View {
    private static final float LINE_HEIGHT = 40;
    /**
     * Matches [mm:ss] or [mm:ss.xx] at the start of a line. A line opening with another tag, such
     * as [ti:...], does not match and is skipped.
     */
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:\\.(\\d+))?\\]");
    /**
     * Static: every LyricView draws the same lines, and read() replaces them for all.
     */
    private static final List<LyricObject> lines = new ArrayList<LyricObject>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offsetY;
    /**
     * The highlighted line; it is set only by SelectIndex.
     */
    private int index;

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(28);
    }

    /**
     * Loads the lines of an .lrc file; each line ends where the next begins.
     */
    public static void read(String path) {
        // Cleared first, so a file that fails to open leaves no lines rather than the old ones.
        lines.clear();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                Matcher m = TIME.matcher(line);
                if (m.lookingAt()) {
                    LyricObject o = new LyricObject();
                    // The fraction counts as hundredths. For example, [01:02.50] gives (60 + 2) *
                    // 1000 + 50 * 10 = 62500 ms. A three-digit .500 would add 5000 ms.
                    String hundredths = m.group(3) == null ? "0" : m.group(3);
                    o.begintime = (Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000
                            + Integer.parseInt(hundredths) * 10;
                    // Only the first time tag is read; the rest of the line, any further tags
                    // included, becomes the text.
                    o.lrc = line.substring(m.end());
                    lines.add(o);
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Lines read before an IOException are kept and timed.
        for (int i = 0; i < lines.size(); i++) {
            LyricObject o = lines.get(i);
            // The last line gets 5000 ms. Lines keep file order, so a line that begins before the
            // one above it leaves that line with a negative timeline.
            o.endtime = i + 1 < lines.size() ? lines.get(i + 1).begintime : o.begintime + 5000;
            o.timeline = o.endtime - o.begintime;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < lines.size(); i++) {
            paint.setColor(i == index ? Color.YELLOW : Color.WHITE);
            canvas.drawText(lines.get(i).lrc, getWidth() / 2f, offsetY + LINE_HEIGHT * i, paint);
        }
    }

    /**
     * Does not redraw; call invalidate after changing the offset.
     */
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetY() {
        return offsetY;
    }

    /**
     * How far to scroll in one 100 ms step so the selected line crosses its height in its time.
     */
    public float SpeedLrc() {
        // No speed past the last line or for a line of zero or negative length, which also avoids
        // dividing by zero.
        if (index >= lines.size() || lines.get(index).timeline <= 0) {
            return 0;
        }
        // For example, a 2000 ms line gives 40 * 100 / 2000 = 2 px per step.
        return LINE_HEIGHT * 100 / lines.get(index).timeline;
    }

    /**
     * Selects the line being sung at the given time (ms) and returns its index.
     */
    public int SelectIndex(int time) {
        // Before the first line begins, index stays 0, so the first line is highlighted.
        index = 0;
        for (int i = 0; i < lines.size(); i++) {
            // Keeps the last line already begun, which holds only while lines are in time order.
            if (lines.get(i).begintime <= time) {
                index = i;
            }
        }
        return index;
    }
}
