package org.rentatra.framework.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header and footer views that each span a full row. The adapter is wrapped: a
 * header or footer takes the first cell of its row and empty cells fill the rest, and the last data
 * row is padded so footers start on a row of their own. Positions, getAdapter() and getItem()
 * refer to the wrapping adapter.
 */
public class HeaderFooterGridView extends GridView {
    /**
     * The order in which views are added is the order of their rows.
     */
    private final ArrayList<Fixed> headers = new ArrayList<Fixed>();
    private final ArrayList<Fixed> footers = new ArrayList<Fixed>();
    private Wrapper wrapper;

    public HeaderFooterGridView(Context context) {
        super(context);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        // Header rows are never selectable and have null as their item.
        headers.add(new Fixed(v, null, false));
        changed();
    }

    public void addFooterView(View v, Object data, boolean isSelectable) {
        footers.add(new Fixed(v, data, isSelectable));
        changed();
    }

    public boolean removeFooterView(View v) {
        for (int i = 0; i < footers.size(); i++) {
            if (footers.get(i).view == v) {
                // Emptying the holder detaches the caller's view, so it can be added somewhere
                // else.
                footers.remove(i).removeAllViews();
                changed();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapper != null) {
            // Unregistering from the old adapter stops it from notifying a wrapper that is no
            // longer used.
            wrapper.inner.unregisterDataSetObserver(wrapper.observer);
        }
        // The adapter is wrapped even with no headers yet, so views added later appear through
        // changed().
        wrapper = adapter == null ? null : new Wrapper(adapter);
        super.setAdapter(wrapper);
    }

    /**
     * Before setAdapter there is no wrapper. The lists are read once one is created.
     */
    private void changed() {
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    /** Holds a header or footer view, stretched to the grid's inner width. */
    private class Fixed extends FrameLayout {
        final View view;
        final Object data;
        final boolean selectable;

        Fixed(View view, Object data, boolean selectable) {
            super(view.getContext());
            this.view = view;
            this.data = data;
            this.selectable = selectable;
            addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The view gets the grid's inner width instead of one cell's width, so it spans every
            // column. For example, a width of 720 with 16 padding on each side gives 688. The
            // width is clamped at 0 before the grid is measured.
            int width = HeaderFooterGridView.this.getMeasuredWidth() - HeaderFooterGridView.this.getPaddingLeft()
                    - HeaderFooterGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Invisible cell as tall as the cell before it in its row, since GridView starts the next row
     * below the row's last cell. Always re-measured so it follows that cell.
     */
    private static class Filler extends View {
        Filler(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        public boolean isLayoutRequested() {
            return true;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                int i = parent.indexOfChild(this);
                // The first cell of a row, or a filler with no parent, gets height 0.
                if (i > 0) {
                    height = parent.getChildAt(i - 1).getMeasuredHeight();
                }
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class Wrapper extends BaseAdapter {
        final ListAdapter inner;
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Changes in the inner adapter are passed on, so the cell count is recomputed.
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        Wrapper(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(observer);
        }

        /** Read live: GridView settles its columns in onMeasure just before it counts cells. */
        private int columns() {
            // getNumColumns is AUTO_FIT (-1) before the grid has been measured. Clamping to 1
            // keeps the division and modulo valid.
            return Math.max(getNumColumns(), 1);
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        private int dataCells() {
            int columns = columns();
            // Data is rounded up to whole rows. For example, 7 items in 3 columns take 9 cells,
            // and the last 2 are padding.
            return (inner.getCount() + columns - 1) / columns * columns;
        }

        /** The header or footer whose row holds position, or null for a data or padding cell. */
        private Fixed fixed(int position) {
            int h = headerCells();
            if (position < h) {
                // For example, with 3 columns, positions 0..2 belong to header 0 and 3..5 to
                // header 1.
                return headers.get(position / columns());
            }
            // f counts cells past the padded data. It is negative for data and padding cells.
            int f = position - h - dataCells();
            return f >= 0 ? footers.get(f / columns()) : null;
        }

        /** For a header or footer row: true on its first cell, which shows the view. */
        private boolean isFixedView(int position) {
            // This works because header cells and padded data are both whole rows, so every fixed
            // row starts at a multiple of columns.
            return position % columns() == 0;
        }

        @Override
        public int getCount() {
            // For example, 2 headers, 7 items and 1 footer in 3 columns give 6 + 9 + 3 = 18 cells.
            return headerCells() + dataCells() + footers.size() * columns();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Fillers and padding are never enabled, so every position must be checked on its own.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            Fixed f = fixed(position);
            if (f != null) {
                return f.selectable && isFixedView(position);
            }
            int d = position - headerCells();
            // Padding cells past the last item are disabled.
            return d < inner.getCount() && inner.isEnabled(d);
        }

        @Override
        public Object getItem(int position) {
            Fixed f = fixed(position);
            if (f != null) {
                // Every cell of a header or footer row returns that row's data, not only the first
                // cell.
                return f.data;
            }
            int d = position - headerCells();
            return d < inner.getCount() ? inner.getItem(d) : null;
        }

        @Override
        public long getItemId(int position) {
            int d = position - headerCells();
            // Header, footer and padding cells get id -1.
            return fixed(position) == null && d < inner.getCount() ? inner.getItemId(d) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // The two special types are AdapterView constants outside the inner adapter's range,
            // so no extra type is counted.
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (fixed(position) != null) {
                // The cell that shows the view gets the header/footer type, so it is never
                // recycled as a data cell. Fillers are marked as ignored.
                return isFixedView(position) ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : ITEM_VIEW_TYPE_IGNORE;
            }
            int d = position - headerCells();
            return d < inner.getCount() ? inner.getItemViewType(d) : ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Fixed f = fixed(position);
            if (f != null) {
                // The same holder is returned every time its row is shown. A new Filler is made
                // for each empty cell.
                return isFixedView(position) ? f : new Filler(parent.getContext());
            }
            int d = position - headerCells();
            // convertView goes only to the inner adapter. Fillers are of ignored type, so one
            // never comes back as convertView.
            return d < inner.getCount() ? inner.getView(d, convertView, parent) : new Filler(parent.getContext());
        }
    }
}
