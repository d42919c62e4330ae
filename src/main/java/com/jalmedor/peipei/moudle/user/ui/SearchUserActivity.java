/*
 * Searches users by nickname and shows the matches as a paged, pull-to-refresh list. Tapping a row
 * opens that user's page, and the finish layout closes the screen. Pressing Enter in the query
 * field hides the keyboard and triggers the inherited refresh listener. loadData reads the current
 * text on every call, so load-more pages use whatever the field holds at that moment. The success
 * callback appends the matching rows, or on an empty first page shows a toast and empties the
 * list.
 */
package com.jalmedor.peipei.moudle.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.hot.ui.UserIndexActivity;
import com.jalmedor.peipei.moudle.user.adapter.SearchUserAdapter;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.jalmedor.peipei.utils.MListActivity;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.rentatra.framework.network.Net;

public class SearchUserActivity extends MListActivity {

	@InjectView(R.id.serchuser_edittext) EditText serchuser_edittext;
	@InjectView(R.id.serchuser_finish) TextView serchuser_finish;
	@InjectView(R.id.serchuser_listview) ListView serchuser_listview;
	@InjectView(R.id.serchuser_pulltorefreshview) RefreshLayout serchuser_pulltorefreshview;
	@InjectView(R.id.serchuser_finishlayout) LinearLayout serchuser_finishlayout;

	private Context context;

	SearchUserAdapter adapter;

	@Override
	protected void initActionBar() {
		// The action bar is hidden; the layout's own finish layout is the way back.
		hideActionBar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serchuser_layout);
		ButterKnife.inject(this);
		context = this;
		init();
		bundleRefreshLayout();
		initEvent();
	}

	@Override
	protected void bundleRefreshLayout() {
		initRefreshListener(serchuser_pulltorefreshview);
	}

	private void initEvent() {
		// A search starts from the Enter key rather than from a button; see keyListener.
		serchuser_edittext.setOnKeyListener(keyListener);

		serchuser_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// the loading footer comes after the rows and opens nothing
				if (i >= adapter.getCount()) return;
				// Passes the tapped user's uid to UserIndexActivity in a Bundle under the key uid.
				UserBean user = adapter.getItem(i);
				Bundle extras = new Bundle();
				extras.putString("uid", user.getUid());
				IntentHelper.getInstance(context).gotoActivity(UserIndexActivity.class, extras);
			}
		});
		serchuser_finishlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void init() {
		adapter = new SearchUserAdapter(context);
		// The footer is attached before setAdapter, as older ListView versions require.
		serchuser_listview.addFooterView(serchuser_pulltorefreshview.mListViewFooter);
		serchuser_listview.setAdapter(adapter);
	}

	public void onResume() {
		super.onResume();
		// Umeng page tracking, paired by name with onPageEnd in onPause.
		MobclickAgent.onPageStart("SearchUserActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void loadData(final boolean isHeader) {
		if (isHeader) { // header，从0开始加载，之前数据清空
			offset = 0;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The nickname is read from the field at request time, including empty text. It is sent
		// with the user's own uid and the inherited offset and size.
		params.put("nickname", serchuser_edittext.getText().toString());
		params.put("uid", UserAccountUtil.getUserId(context));
		params.put("offset", offset);
		params.put("size", size);
		String url = "http://app-server.example/api/user/findfriend";
		final TypeToken<MResult<List<UserBean>>> type = new TypeToken<MResult<List<UserBean>>>() {
		};

		Net.with(context).fetch(url, params, type, new QJNetUICallback<MResult<List<UserBean>>>(context) {
			@Override
			public void onSuccess(MResult<List<UserBean>> data) {
				// A header load clears the old rows only when the reply arrives; each branch stops
				// its own indicator.
				if (isHeader) {
					adapter.clear();
					serchuser_pulltorefreshview.setRefreshing(false);
				} else {
					serchuser_pulltorefreshview.setLoading(false);
				}
				// An empty page at offset 0 means no match at all, so a toast is shown and the
				// list is cleared. An empty later page changes nothing.
				if (data.getResultCount() == 0) {
					if (offset == 0) {
						ToastUtil.showToast(context, "似乎没有找到结果，换一个试试吧~");
						adapter.clear();
					}
				} else {
					// Rows are added one by one, and then a single notify redraws the list.
					for (UserBean user : data.getResults()) {
						adapter.add(user);
					}
					adapter.notifyDataSetChanged();
					// The loading footer is removed once a page with rows arrives.
					serchuser_listview.removeFooterView(serchuser_pulltorefreshview.mListViewFooter);
				}
			}
		});
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchUserActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * As a field initializer, this runs before onCreate, so keyListener is already set when
	 * initEvent registers it.
	 */
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean consumed = false; // 处理完后是否不传递，仍由系统处理
			// 是否为回车键:
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				// Reached only on the Enter key-down event, so the key-up of the same press does
				// not start a second search; the soft keyboard is hidden first if it is active.
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// Triggers the inherited onRefreshLisener directly, so a search needs no pull
				// gesture.
				onRefreshLisener.onRefresh();
				consumed = true;
			}
			return consumed; // 表示消息处理完了，不再传递，false的话系统还会处理
		}
	};
}
