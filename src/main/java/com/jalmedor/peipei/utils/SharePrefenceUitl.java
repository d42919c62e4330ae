package com.jalmedor.peipei.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalmedor.peipei.config.SharedPreferneceKey;

/**
 * The app's key/value store (the signed-in user's profile, play type). A missing key reads as "".
 */
public class SharePrefenceUitl {
    /**
     * The keys clearUser removes. Any other key, such as the play type, survives sign-out.
     */
    private static final String[] USER_KEYS = {SharedPreferneceKey.UID, SharedPreferneceKey.NICKNAME,
            SharedPreferneceKey.MOBILE, SharedPreferneceKey.GENDER, SharedPreferneceKey.AVATAR,
            SharedPreferneceKey.DESCRIPTION, SharedPreferneceKey.CREATETIME, SharedPreferneceKey.FOLLOW,
            SharedPreferneceKey.FANS, SharedPreferneceKey.MATERIAL, SharedPreferneceKey.DUBBING,
            SharedPreferneceKey.MCOLLECT};
    private final SharedPreferences sp;

    private SharePrefenceUitl(Context context) {
        sp = context.getSharedPreferences("peipei", Context.MODE_PRIVATE);
    }

    /** A view of the app's preferences; the system keeps the preferences themselves. */
    public static SharePrefenceUitl getInstance(Context context) {
        // Holds the application context, so the helper keeps no screen alive.
        return new SharePrefenceUitl(context.getApplicationContext());
    }

    public Object get(String key) {
        // A missing key gives "". A non-string value stored under the key makes getString throw
        // ClassCastException.
        return sp.getString(key, "");
    }

    public void save(String key, String value) {
        // commit writes synchronously and blocks the caller until the write ends.
        sp.edit().putString(key, value).commit();
    }

    /** Forgets the signed-in user's profile. */
    public void clearUser() {
        SharedPreferences.Editor editor = sp.edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.commit();
    }
}
