/*
 * Checks a server for a newer build of the installed app and, if there is one, offers it as a
 * dialog or a notification, handing the download to DownloadManager. onCreate fetches the
 * subclass's getMetadata request through Net. A successful result goes to onCheckSuccess, which
 * turns it into an INotificationData. That data is compared with the installed package version,
 * and then with the download id remembered in default SharedPreferences, so an active download or
 * an identical finished one is not offered again. Confirming the dialog calls doDownloadAction,
 * which enqueues the file and stores its new id for the next check; notificationData carries the
 * result between these steps.
 */
package org.rentatra.framework.app;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;

import org.rentatra.framework.network.IMetadata;
import org.rentatra.framework.network.INetCallback;
import org.rentatra.framework.network.IResult;
import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.VersionUtils;

/**
 * 版本检测服务
 * <p>
 * 需要在{@link BaseVersionService#getMetadata()}中对服务端API请求进行处理
 * 请求结果需要处理为继承{@link IResult}类
 * 然后对检测结果进行处理{@link BaseVersionService#onCheckSuccess(IResult)}
 * 生成{@link INotificationData}对象
 * </p>
 */
public abstract class BaseVersionService<T extends IResult> extends Service {
    private static final String TAG = BaseVersionService.class.getSimpleName();
    /**
     * Preference key holding the id of the last download this service enqueued; doDownloadAction
     * writes it and the next check in onCreate reads it back.
     */
    private static final String PREF_DOWNLOAD_ID = "download_id";

    private DownloadManager downloadManager;
    /**
     * Set inside the fetch callback from onCheckSuccess; showUpdateDialog, showNotification and
     * doDownloadAction all read it, so none of them may run before a successful check.
     */
    private INotificationData notificationData;
    /**
     * One binder instance, created with the service and returned to every bind.
     */
    private IBinder bind = new VersionBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The check runs in onCreate, not here, so a startService call on an instance that is
        // already running does not trigger a second check, and the system will not recreate the
        // service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Log.i(TAG, "文件下载检测中，请稍后...");
        // The request comes from the subclass, and the result arrives in onCompleted as the
        // generic type T.
        Net.with(this)
                .log()
                .fetch(getMetadata(), new INetCallback<T>() {
                    @Override
                    public void onCompleted(Exception e, T result) {
                        // A transport failure logs the stack trace and stops the service without
                        // prompting.
                        if (e != null) {
                            Log.e(TAG, "检查版本失败");
                            e.printStackTrace();
                            stopSelf();
                        } else if (result.errorCode() == 0) {
                            notificationData = onCheckSuccess(result);
                            Log.i(TAG, notificationData.toString());
                            String versionName;
                            int versionCode;
                            try {
                                PackageManager manager = getPackageManager();
                                // Reads the installed versionName and versionCode of this app for
                                // the comparison below.
                                PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                                versionName = info.versionName;
                                versionCode = info.versionCode;
                            } catch (PackageManager.NameNotFoundException nnfe) {
                                Log.e(TAG, "无法获取版本号", nnfe);
                                return;
                            }
                            // A positive server version code selects a numeric comparison: for
                            // example, server 12 against installed 12 gives 12 <= 12, so the app
                            // counts as current and the service stops. Zero or a negative code
                            // falls back to comparing names.
                            if (notificationData.getDownloadVersionCode() > 0) {
                                if (notificationData.getDownloadVersionCode() <= versionCode) {
                                    Log.i(TAG, "当前版本为最新 " + versionName + " (" + versionCode + ")");
                                    stopSelf();
                                    return;
                                }
                            } else {
                                // When isNew returns false for the installed name against the
                                // server name, the app counts as current and the service stops.
                                if (!VersionUtils.isNew(versionName, notificationData.getDownloadVersionName())) {
                                    Log.i(TAG, "当前版本为最新 " + versionName + " (" + versionCode + ")");
                                    stopSelf();
                                    return;
                                }
                            }
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BaseVersionService.this);
                            // If no download was ever stored, the default -1 is used as the query
                            // filter id.
                            long downloadId = pref.getLong(PREF_DOWNLOAD_ID, -1);
                            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                            Cursor c = downloadManager.query(query);
                            // Only a row for the remembered id can stop the prompt; with no row
                            // the code goes on to notify.
                            if (c != null && c.moveToFirst()) {
                                int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                                switch (status) {
                                    // A failed earlier download does not block anything; it breaks
                                    // out and the user is prompted again.
                                    case DownloadManager.STATUS_FAILED:
                                        Log.i(TAG, "文件已经下载失败");
                                        break;
                                    // A paused, pending or running download means the update is
                                    // already on its way, so the cursor is closed and the service
                                    // stops without a second prompt.
                                    case DownloadManager.STATUS_PAUSED:
                                    case DownloadManager.STATUS_PENDING:
                                    case DownloadManager.STATUS_RUNNING:
                                        Log.i(TAG, "文件已经在下载中...");
                                        stopSelf();
                                        c.close();
                                        return;
                                    case DownloadManager.STATUS_SUCCESSFUL:
                                        Log.i(TAG, "文件已经在存在，检测是否需要提醒下载");
                                        String preFileName = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME));
                                        preFileName = Uri.parse("file://" + preFileName).getLastPathSegment();
                                        String preUri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
                                        // Built exactly the way doDownloadAction names its
                                        // destination file, fileName + "_" + versionName, so a
                                        // finished download of the same version from the same URI
                                        // matches and is not offered again.
                                        String curFileName = notificationData.getDownloadFileName() + "_" + notificationData.getDownloadVersionName();
                                        String curUri = notificationData.getDownloadUri().toString();
                                        if (preFileName.equals(curFileName) && preUri.equals(curUri)) {
                                            Log.i(TAG, "文件已经下载成功，不需要重新下载");
                                            stopSelf();
                                            c.close();
                                            return;
                                        }
                                        break;
                                }
                            }
                            // Closes the cursor on the paths that fall through, meaning a failed
                            // download, a finished download that no longer matches, or no matching
                            // row.
                            if (c != null) {
                                c.close();
                            }
                            Log.i(TAG, "提醒下载");
                            // MODEL.NONE matches neither case, so nothing is shown for it.
                            switch (notificationData.getNotificationModel()) {
                                case DIALOG:
                                    showUpdateDialog(
                                            notificationData.getNotificationTitle(),
                                            notificationData.getNotificationMessage());
                                    break;
                                case NOTIFICATION:
                                    showNotification(
                                            notificationData.getNotificationId(),
                                            notificationData.getNotificationIcon(),
                                            notificationData.getNotificationTitle(),
                                            notificationData.getNotificationMessage(),
                                            notificationData.getNotificationDetail(),
                                            notificationData.getDownloadUri());
                                    break;
                            }
                        } else {
                            Log.e(TAG, "检查版本失败 " + result.errorStr());
                        }
                    }
                });
    }

    private void showNotification(int notificationId, int notificationIcon, String title, String ticker, String detail, Uri uri) {
        // A negative id is replaced by 0, and an icon of 0 by the system download icon.
        int id = notificationId < 0 ? 0 : notificationId;
        int icon = notificationIcon == 0 ? android.R.drawable.stat_sys_download : notificationIcon;
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .setSummaryText(ticker)
                .bigText(detail);
        // Tapping the notification opens an ACTION_VIEW intent on the download URI;
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request code 0,
        // updating its extras.
        NotificationCompat.Builder b = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setSmallIcon(icon)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentTitle(title)
                .setContentText(ticker)
                .setStyle(bigTextStyle)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW, uri), PendingIntent.FLAG_UPDATE_CURRENT));
        nm.notify(id, b.build());
        // Once the notification is posted, the service has nothing left to do.
        stopSelf();
    }

    private void showUpdateDialog(String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDownloadAction();
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only stops the service; no download id is stored, so the next
                        // check prompts again.
                        stopSelf();
                    }
                }).create();
        // A service has no activity window to attach a dialog to, so the dialog is raised as a
        // system alert window.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    private void doDownloadAction() {
        DownloadManager.Request request = new DownloadManager.Request(notificationData.getDownloadUri());
        // The download is limited to Wi-Fi, so on mobile data it stays pending, and the next check
        // sees it as in progress.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setTitle(notificationData.getDownloadFileName() + "_" + notificationData.getDownloadVersionName());
        request.setDescription("下载完后请点击打开");
        // The title and the file name share the same name + "_" + version string, which the next
        // check compares against.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, notificationData.getDownloadFileName() + "_" + notificationData.getDownloadVersionName());
        request.setMimeType(notificationData.getDownloadMimeType());
        long downloadId = downloadManager.enqueue(request);
        // commit writes synchronously before stopSelf, so the stored id is in place for the next
        // check's query.
        PreferenceManager.getDefaultSharedPreferences(BaseVersionService.this)
                .edit()
                .putLong(PREF_DOWNLOAD_ID, downloadId)
                .commit();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "版本检测服务关闭");
    }

    /**
     * Supplies the version-check request; its result type T must extend IResult, so errorCode and
     * errorStr are available.
     */
    public abstract IMetadata<T> getMetadata();

    /**
     * Called only when errorCode is 0; it turns the server result into the data that drives the
     * version comparison, the prompt and the download.
     */
    public abstract INotificationData onCheckSuccess(T result);

    /**
     * Gives bound clients direct access to this service instance.
     */
    public class VersionBinder extends Binder {
        public BaseVersionService getService() {
            return BaseVersionService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return bind;
    }

    /**
     * What onCheckSuccess must return. getDownloadVersionCode decides the comparison mode
     * (positive means numeric), getNotificationModel picks the prompt, and getDownloadFileName
     * together with getDownloadVersionName names the downloaded file.
     */
    public interface INotificationData {
        int getNotificationId();

        MODEL getNotificationModel();

        String getNotificationMessage();

        int getNotificationIcon();

        String getNotificationTitle();

        String getNotificationDetail();

        String getDownloadMimeType();

        String getDownloadFileName();

        int getDownloadVersionCode();

        String getDownloadVersionName();

        Uri getDownloadUri();
    }

    /**
     * How an available update is presented; NONE shows nothing.
     */
    public enum MODEL {
        NONE,
        DIALOG,
        NOTIFICATION
    }
}
