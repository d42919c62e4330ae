package org.rentatra.framework.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
    static String path = "/api/message/switchlist", remote = "1.0";
    static MODE mode = MODE.NOTIFICATION;
    static MResult<Object> checked;

    enum MODE { DIALOG, NOTIFICATION }

    /** A version service as an app writes it: asks its server, offers the version named below. */
    public static class Service extends BaseVersionService<MResult<Object>> {
        @Override
        public IMetadata<MResult<Object>> getMetadata() {
            return new IMetadata<MResult<Object>>() {
                public String getUrl() { return "http://app.example" + path; }
                public Map<String, Object> getParameters() { return Collections.<String, Object>singletonMap("uid", "1"); }
                public Map<String, Object> getMultiParameters() { return null; }
                public String getUserAgent() { return null; }
                public TypeToken<MResult<Object>> getType() { return new TypeToken<MResult<Object>>() { }; }
                public NameValuePair[] getHeader() { return null; }
                public String getMethod() { return POST; }
            };
        }

        @Override
        public INotificationData onCheckSuccess(MResult<Object> result) {
            checked = result;
            return new INotificationData() {
                public int getNotificationId() { return 7; }
                public MODEL getNotificationModel() { return MODEL.valueOf(mode.name()); }
                public String getNotificationMessage() { return "新版本"; }
                public int getNotificationIcon() { return 0; }
                public String getNotificationTitle() { return "配配 " + remote; }
                public String getNotificationDetail() { return "修复问题"; }
                public String getDownloadMimeType() { return "application/vnd.android.package-archive"; }
                public String getDownloadFileName() { return "peipei"; }
                public int getDownloadVersionCode() { return 0; }
                public String getDownloadVersionName() { return remote; }
                public Uri getDownloadUri() { return Uri.parse("http://app.example/files/peipei.apk"); }
            };
        }
    }

    private static void check(String log) {
        TestSupport.server();
        ShadowLog.clear();
        // the host lists the service as running, as a device does once it is started
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), Service.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        Robolectric.buildService(Service.class).create();
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("BaseVersionService").stream().anyMatch(l -> l.msg.startsWith(log)));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void newerVersionOnTheServerIsNotified() {
        check("提醒下载");
        Notification n = shadowOf(notifications()).getNotification(7);
        assertEquals("配配 1.0", shadowOf(n).getContentTitle());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://app.example/files/peipei.apk", open.getDataString());
    }

    @Test
    public void sameVersionOrRefusalOffersNothing() {
        remote = "0.9.6";
        check("当前版本为最新");
        remote = "1.0";
        checked = null;
        path = "/api/version/none";
        check("检查版本失败 未知接口");
        path = "/api/message/switchlist";
        assertNull(checked);
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void dialogConfirmDownloadsOnceOverWifi() {
        mode = MODE.DIALOG;
        check("提醒下载");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Context app = RuntimeEnvironment.getApplication();
        TestSupport.waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("download_id"));
        long id = PreferenceManager.getDefaultSharedPreferences(app).getLong("download_id", -1);
        DownloadManager.Request r = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        assertEquals("peipei_1.0", shadowOf(r).getTitle());
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(r).getAllowedNetworkTypes());
        // a second check while that download runs asks nothing
        shadowOf(r).setStatus(DownloadManager.STATUS_RUNNING);
        check("文件已经在下载中");
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        mode = MODE.NOTIFICATION;
    }
}
