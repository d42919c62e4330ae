package org.rentatra.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files shipped in assets/.
 */
public class AssetsUtils {
    /**
     * Names of the files in an assets folder; empty when it cannot be read.
     */
    public static String[] getFileNameLists(Context context, String dir) {
        try {
            return context.getAssets().list(dir);
        } catch (IOException e) {
            // A folder that cannot be read gives an empty array instead of an exception.
            return new String[0];
        }
    }

    /**
     * Decodes an assets image; null when it cannot be read.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                // decodeStream also returns null when the data is not a decodable image, so null
                // covers bad content as well.
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed even when decoding throws.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
