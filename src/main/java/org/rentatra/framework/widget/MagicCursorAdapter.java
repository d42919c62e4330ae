/*
 * The cursor form of the same holder pattern. newView inflates the row layout and tags it with the
 * subclass's holder. bindView reads that holder back and passes the cursor's current position and
 * the cursor itself to populateView.
 */
package org.rentatra.framework.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * 封装了{@link android.widget.CursorAdapter},简化扩展CursorAdapter流程。
 * 参照{@link MagicArrayAdapter}
 *
 * @see MagicArrayAdapter
 */
public abstract class MagicCursorAdapter extends CursorAdapter {
    private final int mResource;
    private final LayoutInflater mInflater;

    public MagicCursorAdapter(Context context, Cursor c, int resource) {
        // The true flag turns on CursorAdapter's auto-requery when the cursor's content changes.
        super(context, c, true);
        mResource = resource;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = mInflater.inflate(mResource, parent, false);
        view.setTag(getViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        BaseViewHolder<Cursor> holder = (BaseViewHolder<Cursor>) view.getTag();
        // CursorAdapter has already moved the cursor to the row being bound, so the holder reads
        // the current row.
        holder.populateView(cursor.getPosition(), cursor);
    }

    public abstract BaseViewHolder<Cursor> getViewHolder(View view);
}
