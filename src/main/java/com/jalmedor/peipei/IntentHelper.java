/*
 * Starts an activity of the given class from the context the helper was made with, copying a
 * bundle into the intent's extras when one is given; the one-argument form passes no bundle.
 */
package com.jalmedor.peipei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens a screen from any context, with the bundle as the intent's extras.
 */
public class IntentHelper {
    private final Context context;

    private IntentHelper(Context context) {
        this.context = context;
    }

    public static IntentHelper getInstance(Context context) {
        return new IntentHelper(context);
    }

    public void gotoActivity(Class<?> cls) {
        gotoActivity(cls, null);
    }

    public void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
