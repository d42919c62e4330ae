/*
 * Sizes an image view from its width alone: while auto-scale is on and the drawable reports a
 * positive width and height, onMeasure keeps the width and derives the height from them. Otherwise
 * plain ImageView measuring is used.
 */
package org.rentatra.framework.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that, while auto-scale is on, takes its height from its width and the image's aspect
 * ratio.
 */
public class ScaleImageView extends ImageView {
    private boolean autoScale = true;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (autoScale && d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Width times image height, divided by image width, with the multiplication done
            // first. For example, a 400 px width spec and a 200×100 image give 400×200.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
