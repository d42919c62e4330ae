package org.rentatra.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid with full-row header views; the same view as {@link HeaderFooterGridView}.
 */
public class HeaderGridView extends HeaderFooterGridView {
    /**
     * Adds nothing of its own; both constructors pass straight to HeaderFooterGridView.
     */
    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
