/*
 * Fragment whose whole view is a two-column GridView. The adapter is kept in a field, so
 * setStaggeredAdapter works both before and after the view exists.
 */
package org.rentatra.framework.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Fragment showing its adapter in a two-column grid, the counterpart of a ListFragment for
 * picture walls.
 */
public abstract class BaseStaggeredFragment extends Fragment {
    private GridView grid;
    private ListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        grid = new GridView(getActivity());
        grid.setNumColumns(2);
        // An adapter set before onCreateView is applied here; a null one leaves the grid empty.
        grid.setAdapter(adapter);
        return grid;
    }

    public void setStaggeredAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (grid != null) {
            grid.setAdapter(adapter);
        }
    }

    public ListAdapter getStaggeredAdapter() {
        return adapter;
    }

    /**
     * Null until onCreateView has run.
     */
    public GridView getStaggeredGridView() {
        return grid;
    }
}
