// Stand-in for the Vitamio media engine on this host: no media is decoded.
package io.vov.vitamio;

import android.content.Context;
import android.graphics.Bitmap;

public class ThumbnailUtils {

    /** Gives no frame, as Vitamio does when it cannot decode the file. */
    public static Bitmap createVideoThumbnail(Context context, String filePath, int kind) {
        return null;
    }
}
