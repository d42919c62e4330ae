/*
 * Shows a paged list of hot materials for one tag, fetched from a remote list endpoint into a
 * DubbingAdapter. onCreateView binds the views, hands the refresh layout to MListFragment's
 * refresh handling, builds the adapter, reads the tag and sets the row click handler. loadData
 * uses the base class's offset and size: a header load starts again from offset 0 and replaces the
 * rows, and any other load appends. Tapping a row opens DubbingDetailActivity with that item's id.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.dubbing.adapter.DubbingAdapter;
import com.jalmedor.peipei.moudle.dubbing.bean.Dubbing;
import com.jalmedor.peipei.utils.MListFragment;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.rentatra.framework.app.BaseActivity;
import org.rentatra.framework.network.Net;

/**
 * 素材热门
 */
public class DubbingHotFragment extends MListFragment {

	@InjectView(R.id.dubbingnewandhot_pulltorefreshview)
	RefreshLayout dubbing_pulltorefreshview;
	@InjectView(R.id.dubbingnewandhot_listview)
	ListView dubbing_listview;

	DubbingAdapter adapter;
	String tag;
	private Context mContext;
	

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	/**
	 * Injection has to come first, because bundleRefreshLayout, init and initEvent all use the
	 * bound view fields.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// 获取资源并注入
		View v = inflater.inflate(R.layout.dubbingnewandhot_layout, container, false);
		ButterKnife.inject(this, v);

		// 设置refreshLayout
		bundleRefreshLayout();

		init();

		initEvent();

		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so mContext is already set when init builds the
		// adapter and when loadData makes requests.
		this.mContext = activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initActionBar(BaseActivity activity) {
	}

	@Override
	protected void bundleRefreshLayout() {
		super.initRefreshListener(dubbing_pulltorefreshview);
	}

	@Override
	protected void loadData(final boolean isHeader) {
		if (isHeader) {
			// A pull-down refresh always asks for the first page; any other call keeps the offset
			// that MListFragment holds.
			offset = 0;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The tag read in init goes out with the paging values, so each instance lists only its
		// own tag's materials.
		map.put("tags", tag);
		map.put("offset", offset);
		map.put("size", size);

		// The anonymous TypeToken subclass keeps the full generic type, so the response is parsed
		// as an MResult holding a list of Dubbing.
		Net.with(mContext).fetch("http://dubbing-app.example/api/material/hotlist", map, new TypeToken<MResult<List<Dubbing>>>() {
		}, new QJNetUICallback<MResult<List<Dubbing>>>(context) {
			@Override
			public void onSuccess(MResult<List<Dubbing>> result) {
				List<Dubbing> materialslist = result.getResults();
				// 选择是顶部刷新还是底部刷新，以便作不同处理
				if (isHeader) {
					// Old rows are cleared only on a header refresh, which then stops the
					// pull-down spinner; a bottom load only ends its loading state.
					adapter.clear();
					dubbing_pulltorefreshview.setRefreshing(false);
				} else {
					dubbing_pulltorefreshview.setLoading(false);
				}
				// With a result count of zero, nothing is added, so a header refresh leaves the
				// list empty.
				if (result.getResultCount() != 0) {
					for (Dubbing material : materialslist) {
						adapter.add(material);
					}
					adapter.notifyDataSetChanged();
					// The footer added in init is removed only after a page that held items.
					dubbing_listview.removeFooterView(dubbing_pulltorefreshview.mListViewFooter);
				}
			}

			@Override
			public void onCompleted(Exception e, MResult<List<Dubbing>> result) {
				super.onCompleted(e, result);
				// Also ends the spinner or loading state of a failed or refused request.
				if (isHeader) {
					dubbing_pulltorefreshview.setRefreshing(false);
				} else {
					dubbing_pulltorefreshview.setLoading(false);
				}
			}
		});

	}


	private void init() {
		adapter = new DubbingAdapter(mContext);
		// The footer is added before setAdapter, as older Android ListView versions require.
		dubbing_listview.addFooterView(dubbing_pulltorefreshview.mListViewFooter);
		dubbing_listview.setAdapter(adapter);
		// getArguments() must not be null here, so the fragment has to be created with an
		// arguments bundle; if that bundle has no "tag" key, tag stays null and is sent as null.
		tag = getArguments().getString("tag");
	}

	private void initEvent() {

		dubbing_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads through parent.getAdapter() rather than the field, since with a footer the
				// list wraps the adapter; position counts from the list's first row. The footer row
				// has no item.
				Dubbing material = (Dubbing) parent.getAdapter().getItem(position);
				if (material == null) {
					return;
				}
				Bundle bundle = new Bundle();
				// The detail screen receives the item's mid under the key "id".
				bundle.putString("id", material.getMid());
				IntentHelper.getInstance(mContext).gotoActivity(DubbingDetailActivity.class, bundle);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is started here and ended in onPause under the same name, so each visible
		// period is counted as one page view.
		MobclickAgent.onPageStart("DubbingHotFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DubbingHotFragment");
	}
}
