/*
 * Adds a tap-to-load-more footer to a list, driven by three states: idle, loading and no more. A
 * tap asks the subclass's onLoadMoreData, and only a true return switches the footer to a progress
 * bar that ignores taps. The footer stays that way until setComplete restores idle or shows the
 * end text.
 */
package org.rentatra.framework.app;

import android.support.v4.app.ListFragmentCompat;
import android.view.View;
import android.widget.TextView;

import org.rentatra.framework.R;

public abstract class EndlessListFragment extends ListFragmentCompat implements View.OnClickListener {
	private static final int STATE_IDLE = 0;
	private static final int STATE_LOADING = STATE_IDLE + 1;
	private static final int STATE_NO_MORE = STATE_LOADING + 1;

	private int state = STATE_IDLE;
	private View footer;
	private View load;
	private TextView text;

	/**
	 * Passing false does nothing, and update dereferences the footer views, so setComplete and
	 * reset work only after a call with true.
	 */
	public void setMoreViewShown(boolean shown) {
		if (shown) {
			footer = getActivity().getLayoutInflater().inflate(R.layout.lib_more, null);
			footer.setOnClickListener(this);
			load = footer.findViewById(R.id.lib_loadbar);
			text = (TextView) footer.findViewById(R.id.lib_text);
			getListView().addFooterView(footer);
			state = STATE_IDLE;
			update();
		}
	}

	public View getFooter(){
		return footer;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The click must come from a view whose id is R.id.lib_footer, so the root of the inflated
		// layout needs that id for taps to register.
		if (id == R.id.lib_footer && onLoadMoreData()) {
			state = STATE_LOADING;
			update();
		}
	}

	private void update() {
		switch (state) {
		case STATE_IDLE:
			load.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			text.setText("点击加载更多");
			footer.setClickable(true);
			break;

		case STATE_LOADING:
			load.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
			footer.setClickable(false);
			break;

		case STATE_NO_MORE:
			load.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			text.setText("已加载完全部");
			footer.setClickable(false);
			break;
		}
	}

	protected final void setComplete(boolean enable) {
		if (enable) {
			state = STATE_IDLE;
		} else {
			state = STATE_NO_MORE;
		}
		update();
	}

	public void reset() {
		state = STATE_IDLE;
		update();
	}

	protected abstract boolean onLoadMoreData();
}
