/*
 * Lists the materials the current user has collected, paged from a remote endpoint by user id, and
 * switches to an empty-state layout when the first page is empty. onCreateView binds the views and
 * hooks the refresh layout into MListFragment. The adapter, footer and row click handler are set
 * up later, in onActivityCreated. loadData resets offset for a header refresh, sends offset, size
 * and uid, and on success fills the adapter or toggles the empty layout; onCompleted also ends the
 * refresh or loading state.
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
import android.widget.LinearLayout;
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
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.rentatra.framework.app.BaseActivity;
import org.rentatra.framework.network.Net;

public class DubbingMaterialCollectFragment extends MListFragment {
	
	@InjectView(R.id.dubbingcollec_pulltorefreshview)
	RefreshLayout dubbingcollec_pulltorefreshview;
	@InjectView(R.id.dubbingcollec_listview)
	ListView dubbingcollec_listview;
	@InjectView(R.id.data_null_layout)
	LinearLayout data_null_layout;

	DubbingAdapter collecadapter;
	/**
	 * Holds the result count from the most recent successful response.
	 */
	int collectCount ;
	
	Context mContext;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dubbing_material_collect_fragment, container, false);
		ButterKnife.inject(this, v);
		// 设置refreshLayout
		bundleRefreshLayout();

		return v;
	}

	@Override
	protected void initActionBar(BaseActivity activity) {

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The setup runs after onCreateView has bound the views. collecadapter stays null until
		// this point.
		init();

		initEvent();

	}

	private void init() {
		// The footer is added before setAdapter, as older Android ListView versions require.
		dubbingcollec_listview.addFooterView(dubbingcollec_pulltorefreshview.mListViewFooter);
		collecadapter = new DubbingAdapter(mContext);
		dubbingcollec_listview.setAdapter(collecadapter);
	}

	private void initEvent() {
		dubbingcollec_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reading through parent.getAdapter() covers the list's footer-wrapped adapter,
				// and a null item, as at the footer row, ends the click.
				Dubbing material = (Dubbing) parent.getAdapter().getItem(position);
				if (material == null) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("id", material.getMid());
				IntentHelper.getInstance(mContext).gotoActivity(DubbingDetailActivity.class, bundle);
			}
		});
	}

	@Override
	protected void bundleRefreshLayout() {
		super.initRefreshListener(dubbingcollec_pulltorefreshview);
	}

	@Override
	protected void loadData(final boolean isHeader) {
		if (isHeader) {
			offset = 0;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("offset", offset);
		map.put("size", size);
		// The uid comes from the base class's context field, which ties the list to the signed-in
		// account.
		map.put("uid", UserAccountUtil.getUserId(context));


		Net.with(context).fetch("http://dubbing-app.example/api/material/usercollectlist", map, new TypeToken<MResult<List<Dubbing>>>() {
		}, new QJNetUICallback<MResult<List<Dubbing>>>(context) {
			@Override
			public void onSuccess(MResult<List<Dubbing>> result) {
				
				collectCount = result.getResultCount();
				List<Dubbing> materialslist = result.getResults();
				// 选择是顶部刷新还是底部刷新，以便作不同处理
				if (isHeader) {
					collecadapter.clear();
					dubbingcollec_pulltorefreshview.setRefreshing(false);
				} else {
					dubbingcollec_pulltorefreshview.setLoading(false);
				}
				// An empty page affects visibility only when offset is still zero or below; the
				// items branch runs for any non-zero count.
				if (result.getResultCount() == 0) {
					// 第一页就没有数据时显示空布局
					if (offset <= 0) {
						dubbingcollec_pulltorefreshview.setVisibility(View.GONE);
						data_null_layout.setVisibility(View.VISIBLE);
					}
				} else {
					// A page with items reverses the empty state, so a refresh after the user
					// collects something shows the list again.
					dubbingcollec_pulltorefreshview.setVisibility(View.VISIBLE);
					data_null_layout.setVisibility(View.GONE);
					for (Dubbing material : materialslist) {
						collecadapter.add(material);
					}
					collecadapter.notifyDataSetChanged();
					// The footer added in init is removed only after a page that held items.
					dubbingcollec_listview.removeFooterView(dubbingcollec_pulltorefreshview.mListViewFooter);
				}
			}

			@Override
			public void onCompleted(Exception e, MResult<List<Dubbing>> result) {
				super.onCompleted(e, result);
				// Also ends the spinner or loading state of a failed or refused request.
				if (isHeader) {
					dubbingcollec_pulltorefreshview.setRefreshing(false);
				} else {
					dubbingcollec_pulltorefreshview.setLoading(false);
				}
			}
		});
	}
}
