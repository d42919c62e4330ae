// Stand-in for the JPush client SDK on this host: no push service is reached.
package cn.jpush.android.api;

import android.content.Context;

/**
 * The JPush entry points the app calls. The action and extra names are the SDK's, so a push can be
 * tried by sending JPushHelper a broadcast with them.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    /** Reports success (code 0) for the alias at once. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
