/*
 * Converts pixels to dp by dividing by the screen density and rounding half up, so 31 px at
 * density 2.0 gives 16.
 */
package org.rentatra.framework.utils;

import android.content.Context;

/**
 * Conversions between pixels and density-independent pixels.
 */
public class DensityUtil {

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
