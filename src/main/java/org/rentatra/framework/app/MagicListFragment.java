/*
 * List fragment over an ArrayAdapter that pauses image loading during flings and fills the adapter
 * through ArrayAdapterUtils. The adapter is captured once in onActivityCreated, so setData, addAll
 * and addOnCompelete act on that instance and have to run after it.
 */
package org.rentatra.framework.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.rentatra.framework.utils.ArrayAdapterUtils;

public abstract class MagicListFragment extends BaseListFragment {
	private ArrayAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = getListAdapter();
		// The flags leave loading running during ordinary scrolls and pause it only while
		// flinging.
		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
		getListView().setOnScrollListener(listener);
	}

	@Override
	public ArrayAdapter getListAdapter() {
		try {
			return (ArrayAdapter) super.getListAdapter();
		} catch (Exception e) {
			throw new RuntimeException("Adapter must extends ArrayAdapter");
		}
	}

	public final <T> void setData(List<T> data) {
		ArrayAdapterUtils.setData(adapter, data);
	}

	public final <T> void addAll(List<T> data) {
		ArrayAdapterUtils.addAll(adapter, data);
	}

	/**
	 * A non-empty tag marks a follow-up page, which is appended, and an empty page also shows an
	 * "all loaded" toast; a null or empty tag replaces the whole list; null data changes nothing.
	 */
	public final <T> void addOnCompelete(String tag, List<T> data) {
		if (data != null) {
			if (!TextUtils.isEmpty(tag)) {
				if (data.isEmpty()) {
					Toast.makeText(getActivity(), "已加载完所有数据", Toast.LENGTH_SHORT).show();
				}
				addAll(data);
			} else {
				setData(data);
			}
		}
	}
}
