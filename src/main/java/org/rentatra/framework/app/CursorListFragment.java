/*
 * Narrows the inherited list adapter to CursorAdapter, throwing a RuntimeException with a fixed
 * message if the cast fails.
 */
package org.rentatra.framework.app;

import android.widget.CursorAdapter;

public abstract class CursorListFragment extends BaseListFragment {

	@Override
	public CursorAdapter getListAdapter() {
		try {
			return (CursorAdapter) super.getListAdapter();
		} catch (Exception e) {
			throw new RuntimeException("Adapter must extend CursorAdapter");
		}
	}
}
