package com.jalmedor.peipei;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception with the app's version, then hands it to the handler that was the
 * default before.
 */
public class PPUnCaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "PPUnCaughtException";
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public PPUnCaughtExceptionHandler(Context context) {
        this.context = context;
        // This is the handler that is the default when this object is made. Build this one before
        // installing it, so previous is not this handler.
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, context.getPackageName() + " " + BuildConfig.VERSION_NAME + " crashed in " + thread.getName(), ex);
        // With no earlier handler, the crash is only logged; nothing here ends the process.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
