package org.rentatra.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times written with a pattern.
 */
public class TimeUtils {

    /** The time in milliseconds written with the pattern, e.g. "yy-MM-dd HH:mm". */
    public static String getStrTimewithFormat(long time, String pattern) {
        // Uses the default locale and time zone. A new formatter is made per call, so no formatter
        // is shared between threads. An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
