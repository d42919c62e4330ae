/*
 * Reads configuration from the application's manifest meta-data and chooses between development
 * and release endpoints. getMetaDataValue asks the PackageManager for the package's
 * ApplicationInfo with GET_META_DATA on every call. It returns the raw value for a key, or null
 * when there is no meta-data bundle or no such key. The typed getters cast that value. getApiUrl,
 * getWebUrl, getWebHelpUrl and getPassportUrl read the DEVELOP_ENVI flag to choose the develop or
 * the release key.
 */
package com.jalmedor.peipei.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jalmedor.peipei.MApplication;

public class ManifestUtil {
    private static final String TAG = "ManifestUtil";
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    private static final String DEVELOP_ENVI = "DEVELOP_ENVI";

    private static final String DEVELOP_URL = "DEVELOP_URL";

    private static final String RELEASE_URL = "RELEASE_URL";

    private static final String DEVELOP_WEB_URL = "DEVELOP_WEB_URL";

    private static final String DEVELOP_PASSPORD_HELP_URL = "DEVELOP_PASSPORD_HELP_URL";

    private static final String RELEASE_WEB_URL = "RELEASE_WEB_URL";

    private static final String RELEASE_PASSPORD_HELP_URL = "RELEASE_PASSPORD_HELP_URL";
    private static final String DEVELOP_PASSPORD_URL = "DEVELOP_PASSPORD_URL";

    private static final String RELEASE_PASSPORD_URL = "RELEASE_PASSPORD_URL";

    public static String getChannel() {
        // String.valueOf turns a missing channel into the text "null" instead of returning null.
        return String.valueOf(getMetaDataValue(CHANNEL_KEY));
    }

    public static Object getMetaDataValue(String key) {
        String pkgName = MApplication.getAppContext().getPackageName();
        ApplicationInfo appInfo = null;
        try {
            appInfo = MApplication.getAppContext().getPackageManager()
                    .getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failure is only logged, and appInfo stays null.
            Log.d(TAG, "Commons.getMetaDataValue找不到对应的程序包名");
        }
        Object value = null;
        if (appInfo.metaData != null) {
            value = appInfo.metaData.get(key);
        }
        return value;
    }

    public static boolean getDevelopFlag() {
        // Android stores a meta-data value of true or false as a Boolean, which this cast unboxes.
        // A missing key gives null, and unboxing it throws NullPointerException; a non-boolean
        // value throws ClassCastException.
        return (Boolean) getMetaDataValue(DEVELOP_ENVI);
    }

    public static String getDevelopUrl() {
        return (String) getMetaDataValue(DEVELOP_URL);
    }

    public static String getReleaseUrl() {
        return (String) getMetaDataValue(RELEASE_URL);
    }

    public static String getDevelopWebUrl() {
        return (String) getMetaDataValue(DEVELOP_WEB_URL);
    }

    public static String getDevelopPassportHelpWebUrl() {
        return (String) getMetaDataValue(DEVELOP_PASSPORD_HELP_URL);
    }

    public static String getReleaseWebUrl() {
        return (String) getMetaDataValue(RELEASE_WEB_URL);
    }

    public static String getReleasePassportHelpWebUrl() {
        return (String) getMetaDataValue(RELEASE_PASSPORD_HELP_URL);
    }

    public static String getDevelopPassportUrl() {
        return (String) getMetaDataValue(DEVELOP_PASSPORD_URL);
    }
    public static String getReleasePassportUrl() {
        return (String) getMetaDataValue(RELEASE_PASSPORD_URL);
    }

    /**
     * Each selector reads meta-data twice, once for the flag and once for the chosen URL. For
     * example, with the flag true it returns the DEVELOP_URL value.
     */
    public static String getApiUrl() {
        return getDevelopFlag() ? getDevelopUrl() : getReleaseUrl();
    }

    public static String getWebUrl() {
        return getDevelopFlag() ? getDevelopWebUrl() : getReleaseWebUrl();
    }

    public static String getWebHelpUrl() {
        return getDevelopFlag() ? getDevelopPassportHelpWebUrl() : getReleasePassportHelpWebUrl();
    }

    public static String getPassportUrl() {
        return getDevelopFlag() ? getDevelopPassportUrl() : getReleasePassportUrl();
    }
}
