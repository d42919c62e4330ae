/*
 * Thin wrappers over Toast.makeText: showToast shows a short toast at once, and makeText returns
 * one that is not yet shown, for the caller to show.
 */
package com.jalmedor.peipei.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
