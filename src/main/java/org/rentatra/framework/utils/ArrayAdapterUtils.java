package org.rentatra.framework.utils;

import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Bulk updates of an {@link ArrayAdapter}.
 */
public class ArrayAdapterUtils {
    /**
     * Replaces the adapter's items with data.
     */
    @SuppressWarnings("unchecked")
    public static <T> void setData(ArrayAdapter adapter, List<T> data) {
        // With auto-notify off, clear and addAll raise no separate notifications.
        // notifyDataSetChanged sends one and turns auto-notify back on.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public static <T> void addAll(ArrayAdapter adapter, List<T> data) {
        // Whether this notifies depends on the adapter's current notify-on-change setting.
        adapter.addAll(data);
    }
}
