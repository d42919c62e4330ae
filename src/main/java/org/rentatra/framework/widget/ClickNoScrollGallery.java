/*
 * A Gallery that, after handling a single tap, also passes the same event to onDown, while
 * returning the tap's own result.
 */
package org.rentatra.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ClickNoScrollGallery extends Gallery {
    public ClickNoScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClickNoScrollGallery(Context context) {
		super(context);
	}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean onSingleTapUp = super.onSingleTapUp(e);
        onDown(e);
        return onSingleTapUp;
    }
}
