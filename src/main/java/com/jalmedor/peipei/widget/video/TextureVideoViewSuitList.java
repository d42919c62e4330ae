package com.jalmedor.peipei.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface a row of a works list plays its video on, in place.
 */
public class TextureVideoViewSuitList extends TextureView {

    public TextureVideoViewSuitList(Context context) {
        super(context);
    }

    public TextureVideoViewSuitList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
