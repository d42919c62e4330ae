/*
 * Sets up app-wide state when the process starts: it installs the crash handler, keeps the
 * application context for static access, restores a saved account, starts the push service and
 * registers its notification style. It also gives the base framework the HTTP headers to send and
 * an empty crash-report setup. The activity list holds whatever addActivity added and
 * removeActivity has not removed; finishActivity closes each of those and then kills the process.
 */
package com.jalmedor.peipei;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.jalmedor.peipei.utils.ManifestUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.rentatra.framework.BaseApplication;
import org.rentatra.framework.utils.TelephonyMgr;

public class MApplication extends BaseApplication {

    /**
     * Assigned in onCreate, so getAppContext returns null until onCreate has run.
     */
    private static Context context;
    private static final String deviceModel = android.os.Build.MODEL;
    private static final String osModel = android.os.Build.VERSION.RELEASE;

    public static Context getAppContext() {
        return MApplication.context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first, so uncaught errors in the later setup steps on this thread reach this
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(new PPUnCaughtExceptionHandler(this));
        context = getApplicationContext();
        // a signed-in account is kept in preferences; bring it back into memory
        UserAccountUtil.fillAccount(context);

        JPushInterface.resumePush(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        initNotificationIcon();
    }

    private void initNotificationIcon() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        if (TelephonyMgr.getAndroidSDKVersion() >= 21) {
            builder.statusBarDrawable = R.drawable.icon;
        } else {
            builder.statusBarDrawable = R.drawable.laucher_icon;
        }
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        // Builder id 1 ties this icon and the auto-cancel flag to pushes sent with that style id.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    @Override
    public String getCrashReportUri() {
        return null;
    }

    @Override
    public String[] getCrashReportUriBasicAuth() {
        return new String[0];
    }

    @Override
    public NameValuePair[] getHttpHeaders() {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // With channel c, model m and OS version v, the value is "MApi 1.0(<c>;<m>;<v>".
        headers.add(new BasicNameValuePair("Pragma-OS", "MApi 1.0(<" + ManifestUtil.getChannel() + ">;<" + deviceModel
                + ">;<" + osModel + ">"));
        headers.add(new BasicNameValuePair("Pragma-Encoding", "gzip, deflate"));
        headers.add(new BasicNameValuePair("Connection", "Keep-Alive"));

        return headers.toArray(new BasicNameValuePair[] {});
    }

    /**
     * A plain ArrayList, so adds and removes are expected on one thread.
     */
    ArrayList<Activity> list = new ArrayList<Activity>();

    public void removeActivity(Activity a) {
        list.remove(a);
    }

    public void addActivity(Activity a) {
        list.add(a);
    }

    public void finishActivity() {
        for (Activity activity : list) {
            // Skips null entries that addActivity(null) would have stored.
            if (null != activity) {
                activity.finish();
            }
        }
        // Ends the whole process right after the finish requests, not only the listed activities.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
