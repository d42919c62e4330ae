// Stand-in for the JPush client SDK on this host.
package cn.jpush.android.api;

import android.content.Context;

/** Notification style with a custom layout and the ids of its icon, title and text views. */
public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
        super(context);
    }
}
