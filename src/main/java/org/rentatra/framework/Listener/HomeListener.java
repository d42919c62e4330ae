/*
 * Wraps a BroadcastReceiver for ACTION_CLOSE_SYSTEM_DIALOGS and maps its reason extra to the two
 * callbacks. setOnHomePressedListener must run before startWatch, because the receiver is created
 * only there and startWatch does nothing without it. stopWatch unregisters the receiver, so the
 * two calls should be paired.
 */
package org.rentatra.framework.Listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells when the Home key (or, held, the recent apps key) takes the user away: the system closes
 * its dialogs with the reason "homekey" or "recentapps".
 */
public class HomeListener {
    /**
     * Key of the intent extra that says why the system dialogs were closed.
     */
    private static final String REASON = "reason";

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeListener(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra(REASON);
                // A missing reason, a missing listener, or any reason other than the two below is
                // ignored.
                if (reason == null || mListener == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    mListener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    mListener.onHomeLongPressed();
                }
            }
        };
    }

    public void startWatch() {
        if (mReceiver != null) {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    public void stopWatch() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }
}
