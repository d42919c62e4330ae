/*
 * Shows the signed-in user's follow list as a paged list with pull-to-refresh and load-more, and
 * opens a user's page when a row is tapped. onCreate binds the views, builds the adapter with the
 * loading footer attached, hooks the refresh layout to the inherited listeners and then sets the
 * click handler. Each of these steps uses views bound by ButterKnife.inject, so they must come
 * after it. loadData sends uid, offset and size to the follow-list endpoint, and its success
 * callback appends the returned users to the adapter.
 */
package com.jalmedor.peipei.moudle.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.hot.ui.UserIndexActivity;
import com.jalmedor.peipei.moudle.user.adapter.AttentionAdapter;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.jalmedor.peipei.utils.MListActivity;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.rentatra.framework.network.Net;

public class AttentionActivity extends MListActivity {
	@InjectView(R.id.attention_pulltorefreshview) RefreshLayout attention_pulltorefreshview;
	@InjectView(R.id.attention_listview) ListView attention_listview;

	private Context context;
	AttentionAdapter adapter;

	@Override
	protected void initActionBar() {
		enableActionBackBtn();
		setActionTitle("我的关注");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.concern_layout);
		ButterKnife.inject(this);
		context = this;
		init();
		bundleRefreshLayout();
		initEvent();
	}

	@Override
	protected void bundleRefreshLayout() {
		initRefreshListener(attention_pulltorefreshview);
	}

	private void init() {
		adapter = new AttentionAdapter(context);
		// The footer is added before setAdapter, as older ListView versions require, and it sits
		// after all rows.
		attention_listview.addFooterView(attention_pulltorefreshview.mListViewFooter);
		attention_listview.setAdapter(adapter);
	}

	private void initEvent() {
		attention_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the loading footer comes after the rows and opens nothing
				if (position >= adapter.getCount()) return;
				// Passes the tapped user's uid to UserIndexActivity in a Bundle under the key uid.
				UserBean bean = adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("uid", bean.getUid());
				IntentHelper.getInstance(context).gotoActivity(UserIndexActivity.class, bundle);

			}
		});
	}

	public void onResume() {
		super.onResume();
		// Umeng page tracking; onPause ends the same page name, so the two strings must match.
		MobclickAgent.onPageStart("AttentionActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void loadData(final boolean isHeader) {
		if (isHeader) { // header，从0开始加载，之前数据清空
			offset = 0;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		// offset and size are inherited paging fields. For example, a header load with a size of
		// 10 sends offset 0 and asks for the first ten followed users.
		params.put("uid", UserAccountUtil.getUserId(context));
		params.put("offset", offset);
		params.put("size", size);
		String url = "http://app-server.example/api/user/followlist";
		final TypeToken<MResult<List<UserBean>>> type = new TypeToken<MResult<List<UserBean>>>() {
		};

		Net.with(context).fetch(url, params, type, new QJNetUICallback<MResult<List<UserBean>>>(context) {
			@Override
			public void onSuccess(MResult<List<UserBean>> data) {
				// Only a header load drops the old rows, and only once the reply arrives, so the
				// list keeps showing them while the request is in flight; each branch stops its
				// own indicator.
				if (isHeader) {
					adapter.clear();
					attention_pulltorefreshview.setRefreshing(false);
				} else {
					attention_pulltorefreshview.setLoading(false);
				}
				// An empty page leaves both the rows and the footer as they are.
				if (data.getResultCount() != 0) {
					adapter.addAll(data.getResults());
					adapter.notifyDataSetChanged();
					// The loading footer is removed as soon as a page with any rows arrives.
					attention_listview.removeFooterView(attention_pulltorefreshview.mListViewFooter);
				}
			}
		});
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AttentionActivity");
		MobclickAgent.onPause(this);
	}
}
