// Stand-in for the Umeng social SDK on this host.
package com.umeng.socialize.media;

import android.content.Context;

/** An image attached to a share, by its URL. */
public class UMImage {

    /**
     * Drops both arguments, unlike Umeng's UMImage, which keeps the image to share.
     */
    public UMImage(Context context, String url) {
    }
}
