package com.jalmedor.peipei.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.STextUtils;

/**
 * Request tokens, durations and image downloads.
 */
public class Utils {

    /** MD5 as 32 lower-case hex digits (signs requests). */
    public static String Md5String(String text) {
        return STextUtils.to32MD5(text);
    }

    /** Seconds as "mm:ss". */
    public static String convertSecond(int seconds) {
        // For example, 125 gives "02:05". Minutes are not capped: 3600 gives "60:00".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Downloads and decodes an image (off the UI thread; sent to net.server when set); null on failure. */
    public static Bitmap returnBitMap(String url) {
        try {
            // A malformed url is an IOException too, so it also gives null.
            InputStream in = new URL(Net.resolve(url)).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closed whether or not decoding succeeds. An undecodable image gives null from
                // decodeStream.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
