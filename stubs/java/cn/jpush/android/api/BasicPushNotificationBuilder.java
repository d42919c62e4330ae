// Stand-in for the JPush client SDK on this host.
package cn.jpush.android.api;

import android.content.Context;

/** Notification style settings; the stand-in shows no notifications. */
public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;

    public BasicPushNotificationBuilder(Context context) {
    }
}
