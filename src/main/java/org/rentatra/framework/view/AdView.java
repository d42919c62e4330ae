/*
 * A ViewPager whose auto cycle is a Runnable posted to the view's own queue. startAutoCycle
 * removes any pending copy before posting, and each run posts itself again, so cycling continues
 * until stopAutoCycle removes it.
 */
package org.rentatra.framework.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A banner pager that moves on to the next page every few seconds while cycling.
 */
public class AdView extends ViewPager {
    private static final long CYCLE_DELAY = 4000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                // The modulo wraps the last page to the first, so with 3 pages page 2 moves to
                // page 0.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoCycle() {
        removeCallbacks(next);
        postDelayed(next, CYCLE_DELAY);
    }

    public void stopAutoCycle() {
        removeCallbacks(next);
    }
}
