package org.rentatra.framework.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.rentatra.framework.network.Net;

/**
 * Times for display, and the current time as a server tells it.
 */
public class DateUtil {

    /** "刚刚", "N分钟前", "N小时前", "N天前", or the date, for a time in seconds. */
    public static String getTimeStr(Long time) {
        // Both sides are in seconds and results round down. For example, 119 seconds ago reads as
        // 1 minute, and 7200 seconds ago as 2 hours.
        long diff = System.currentTimeMillis() / 1000 - time;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 86400 * 30) {
            return diff / 86400 + "天前";
        }
        // From 30 days on, the date is shown in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
    }

    /**
     * Seconds since the epoch from the Date header of the reply from url (sent to the origin in
     * system property net.server when set); the local clock when there is no reply. Blocks.
     */
    public static String getCurrentDateFromInternet(String url) {
        long date = 0;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Net.resolve(url)).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // getDate returns 0 when the reply has no Date header. That case takes the same
            // local-clock fallback as a failed connection.
            date = conn.getDate();
            conn.disconnect();
        } catch (IOException e) {
            date = 0;
        }
        if (date == 0) {
            date = System.currentTimeMillis();
        }
        // Milliseconds are converted to whole seconds and returned as text.
        return String.valueOf(date / 1000);
    }
}
