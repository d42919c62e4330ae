/*
 * Drives the framework's version-check service end to end under Robolectric. A service subclass
 * supplies its own request metadata and notification data; the test points it at a server path and
 * a remote version through static fields, starts it and waits for its log line. A newer remote
 * version must raise either a notification that opens the download URI or a dialog whose
 * confirmation enqueues a Wi-Fi-only download. An older version, a failing path or a running
 * download must stop earlier. The statics carry settings into the instance Robolectric creates, so
 * each test sets them before starting it.
 */
package org.rentatra.framework.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.gson.reflect.TypeToken;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.TestSupport;

import java.util.Collections;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rentatra.framework.network.IMetadata;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BaseVersionServiceTest {
    /**
     * Read by the service instance while it runs, so changing them between checks changes the next
     * run.
     */
    static String path = "/api/message/switchlist", remote = "1.0";
    static boolean dialog, checked;
    final Context app = RuntimeEnvironment.getApplication();

    /** A version service as an app writes it: asks its server, offers the version named above. */
    public static class Service extends BaseVersionService<MResult<Object>>
            implements IMetadata<MResult<Object>>, BaseVersionService.INotificationData {
        /**
         * The service acts as its own request metadata and, after a successful check, as its own
         * notification data.
         */
        public IMetadata<MResult<Object>> getMetadata() { return this; }
        public String getUrl() { return "http://app.example" + path; }
        public Map<String, Object> getParameters() { return Collections.<String, Object>singletonMap("uid", "1"); }
        public Map<String, Object> getMultiParameters() { return null; }
        public String getUserAgent() { return null; }
        public TypeToken<MResult<Object>> getType() { return new TypeToken<MResult<Object>>() { }; }
        public NameValuePair[] getHeader() { return null; }
        public String getMethod() { return POST; }

        /**
         * Sets the flag so the test can tell whether a response got this far.
         */
        public INotificationData onCheckSuccess(MResult<Object> result) {
            checked = true;
            return this;
        }

        public int getNotificationId() { return 7; }
        /**
         * The dialog flag picks between the two notification models.
         */
        public MODEL getNotificationModel() { return dialog ? MODEL.DIALOG : MODEL.NOTIFICATION; }
        public String getNotificationMessage() { return "新版本"; }
        public int getNotificationIcon() { return 0; }
        public String getNotificationTitle() { return "配配 " + remote; }
        public String getNotificationDetail() { return "修复问题"; }
        public String getDownloadMimeType() { return "application/vnd.android.package-archive"; }
        public String getDownloadFileName() { return "peipei"; }
        public int getDownloadVersionCode() { return 0; }
        public String getDownloadVersionName() { return remote; }
        public Uri getDownloadUri() { return Uri.parse("http://app.example/files/peipei.apk"); }
    }

    /**
     * Starts a fresh service and waits until a BaseVersionService log line begins with the
     * expected text. The log is cleared first so that a line from an earlier check cannot end the
     * wait.
     */
    private void check(String log) {
        TestSupport.server();
        ShadowLog.clear();
        // the host lists the service as running, as a device does once it is started
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, Service.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        Robolectric.buildService(Service.class).create();
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("BaseVersionService").stream().anyMatch(l -> l.msg.startsWith(log)));
    }

    @Test
    public void newerVersionIsNotifiedSameOrRefusedIsNot() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A remote version of 0.9.6 is expected to count as not newer. An unknown path is expected
        // to fail the check without reaching onCheckSuccess or posting a notification.
        remote = "0.9.6";
        check("当前版本为最新");
        remote = "1.0";
        checked = false;
        path = "/api/version/none";
        check("检查版本失败 未知接口");
        path = "/api/message/switchlist";
        assertFalse(checked);
        assertEquals(0, shadowOf(nm).size());
        // Back on the working path with 1.0, the notification under id 7 must carry the title
        // built from the remote version and open the download URI with a view intent.
        check("提醒下载");
        Notification n = shadowOf(nm).getNotification(7);
        assertEquals("配配 1.0", shadowOf(n).getContentTitle());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://app.example/files/peipei.apk", open.getDataString());
    }

    @Test
    public void dialogConfirmDownloadsOnceOverWifi() {
        dialog = true;
        check("提醒下载");
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog must save the enqueued download's id in the default preferences.
        // The request found by that id is named from the file name and version and limited to
        // Wi-Fi.
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("download_id"));
        long id = PreferenceManager.getDefaultSharedPreferences(app).getLong("download_id", -1);
        DownloadManager.Request r = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        assertEquals("peipei_1.0", shadowOf(r).getTitle());
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(r).getAllowedNetworkTypes());
        // a second check while that download runs asks nothing
        shadowOf(r).setStatus(DownloadManager.STATUS_RUNNING);
        check("文件已经在下载中");
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
        // Restored because the static is shared with the other test in this class.
        dialog = false;
    }
}
