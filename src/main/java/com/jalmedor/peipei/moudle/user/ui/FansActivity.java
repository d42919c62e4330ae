/*
 * Shows the signed-in user's fans as a paged, pull-to-refresh list, and switches to an empty-state
 * layout with a create button when the first page has no rows. onCreate binds the views, attaches
 * the loading footer and the adapter, hooks up the refresh layout and then the button. Each of
 * those steps needs the views bound by ButterKnife.inject. loadData posts uid, offset and size to
 * the fans-list endpoint, and its success callback either appends users or toggles the empty
 * state.
 */
package com.jalmedor.peipei.moudle.user.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.user.adapter.SearchUserAdapter;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.jalmedor.peipei.utils.MListActivity;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.rentatra.framework.network.Net;

public class FansActivity extends MListActivity {
	SearchUserAdapter adapter;
	@InjectView(R.id.fans_pulltorefreshview) RefreshLayout fans_pulltorefreshview;
	@InjectView(R.id.fans_listview) ListView fans_listview;
	@InjectView(R.id.data_null_layout) LinearLayout data_null_layout;// 没数据(没创建配音)时显示布局
	@InjectView(R.id.creat_btn) Button creat_btn;// 创建配音按钮
	private Context context;

	@Override
	protected void initActionBar() {
		enableActionBackBtn();
		setActionTitle("我的粉丝");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fans_layout);
		ButterKnife.inject(this);
		context = this;
		init();
		bundleRefreshLayout();
		initEvent();
	}

	@Override
	protected void bundleRefreshLayout() {
		initRefreshListener(fans_pulltorefreshview);
	}

	private void init() {
		adapter = new SearchUserAdapter(context);
		// The footer is attached before setAdapter, as older ListView versions require.
		fans_listview.addFooterView(fans_pulltorefreshview.mListViewFooter);
		fans_listview.setAdapter(adapter);
	}

	private void initEvent() {
		creat_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent();
				i.setAction("Create_dubbing");
				// Broadcasts an intent with the action Create_dubbing, then closes this screen.
				sendBroadcast(i);
				finish();
			}
		});
	}

	public void onResume() {
		super.onResume();
		// Umeng page tracking, paired by name with onPageEnd in onPause.
		MobclickAgent.onPageStart("FansActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void loadData(final boolean isHeader) {
		if (isHeader) { // header，从0开始加载，之前数据清空
			offset = 0;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", UserAccountUtil.getUserId(context));
		params.put("offset", offset);
		params.put("size", size);
		String url = "http://app-server.example/api/user/fanslist";
		final TypeToken<MResult<List<UserBean>>> type = new TypeToken<MResult<List<UserBean>>>() {
		};

		Net.with(context).fetch(url, params, type, new QJNetUICallback<MResult<List<UserBean>>>(context) {
			@Override
			public void onSuccess(MResult<List<UserBean>> data) {
				// A header load clears the old rows only once the reply arrives; each branch stops
				// its own indicator.
				if (isHeader) {
					adapter.clear();
					fans_pulltorefreshview.setRefreshing(false);
				} else {
					fans_pulltorefreshview.setLoading(false);
				}
				// With zero rows and an offset of 0 or less, the list is hidden and
				// data_null_layout is shown. Zero rows on a later page, such as offset 20, keeps
				// the list as it is.
				if (data.getResultCount() == 0) {
					if (offset <= 0) {// 表示没有数据了
						data_null_layout.setVisibility(View.VISIBLE);
						fans_pulltorefreshview.setVisibility(View.GONE);
					}
				} else {
					// Any non-empty page restores the list, undoing an earlier empty state.
					data_null_layout.setVisibility(View.GONE);
					fans_pulltorefreshview.setVisibility(View.VISIBLE);
					List<UserBean> tempList = data.getResults();
					if (adapter == null) {
						adapter = new SearchUserAdapter(context);
					}
					adapter.addAll(tempList);
					adapter.notifyDataSetChanged();
					// The loading footer is removed once a page with rows arrives.
					fans_listview.removeFooterView(fans_pulltorefreshview.mListViewFooter);
				}
			}
		});
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FansActivity");
		MobclickAgent.onPause(this);
	}
}
