/*
 * Keeps one non-cancelable ProgressDialog per Context in a weakly keyed map, so repeated
 * getInstance calls from the same screen return the same dialog. show sets the message and calls
 * show only when the dialog is not already up. dismiss acts only when the dialog is showing.
 */
package com.jalmedor.peipei.utils;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One progress dialog per screen; dismiss may be called when it is not showing.
 */
public class LoadingDialog {
    /**
     * Weak keys: the map alone does not keep a Context reachable.
     */
    private static final Map<Context, LoadingDialog> instances = new WeakHashMap<Context, LoadingDialog>();
    private final ProgressDialog dialog;

    private LoadingDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    /**
     * Synchronized so two callers cannot each create and store a dialog for the same Context.
     */
    public static synchronized LoadingDialog getInstance(Context context) {
        LoadingDialog instance = instances.get(context);
        if (instance == null) {
            instance = new LoadingDialog(context);
            instances.put(context, instance);
        }
        return instance;
    }

    public void show() {
        show(null);
    }

    public void show(String message) {
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
