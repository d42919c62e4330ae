/*
 * Returns the API level of the running platform.
 */
package org.rentatra.framework.utils;

import android.os.Build;

/**
 * Device information helpers.
 */
public class TelephonyMgr {
    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
