/*
 * Wraps one SharedPreferences file opened in private mode. getInstance opens it on each call, and
 * save writes a string with commit, which writes to disk synchronously and blocks the caller.
 */
package org.rentatra.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in a named preferences file.
 */
public class SharedPreferenceUtils {
    private final SharedPreferences prefs;

    private SharedPreferenceUtils(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPreferenceUtils getInstance(Context context, String prefFileName) {
        return new SharedPreferenceUtils(context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE));
    }

    public void save(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
