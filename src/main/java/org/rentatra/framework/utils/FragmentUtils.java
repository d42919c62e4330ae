package org.rentatra.framework.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Fragment transactions keyed by the fragment's class name as tag.
 */
public class FragmentUtils {
    /**
     * Adds the fragment unless one with the same tag is already there.
     */
    public static void addIfNotExists(FragmentActivity activity, int containerViewId, Fragment fragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // The tag is the class name, so a second instance of the same class is never added by this
        // method.
        String tag = fragment.getClass().getName();
        if (fm.findFragmentByTag(tag) == null) {
            // commit() throws if the activity has already saved its state.
            fm.beginTransaction().add(containerViewId, fragment, tag).commit();
        }
    }

    public static void replace(FragmentActivity activity, int containerViewId, Fragment fragment) {
        // This replaces whatever the container holds, including a fragment of the same class.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerViewId, fragment, fragment.getClass().getName()).commit();
    }
}
