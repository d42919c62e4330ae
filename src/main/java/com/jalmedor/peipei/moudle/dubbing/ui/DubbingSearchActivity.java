/*
 * Lets the user search dubbing materials by title and shows the matches in a paged list. onCreate
 * binds the views, prefills the search box from an optional "tag" extra, builds the adapter and
 * list footer in init, and wires the input events. With a tag it searches at once; without one it
 * focuses the box and raises the keyboard. loadData is the only place a request is sent. Enter in
 * the box calls it with isHeader true, and its callback fills the shared adapter, replacing rows
 * on a header load and appending them otherwise.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.dubbing.adapter.DubbingAdapter;
import com.jalmedor.peipei.moudle.dubbing.bean.Dubbing;
import com.jalmedor.peipei.utils.MListActivity;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.rentatra.framework.network.Net;

public class DubbingSearchActivity extends MListActivity{

	
	@Override
	protected boolean canRefreshWhenLoad() {
		return false;
	}

	@InjectView(R.id.dubbingserch_edittext)
	EditText dubbingserch_edittext;
	@InjectView(R.id.dubbingserch_listview)
	ListView dubbingserch_listview;
	@InjectView(R.id.dubbingserch_finish)
	TextView dubbingserch_finish;

	@InjectView(R.id.main_swipe)
	RefreshLayout swipeRefreshLayout;

	Context context;

	DubbingAdapter adapter;

	String query;
	private String tag;
	@Override
	protected void initActionBar() {
		hideActionBar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dubbingserch_layout);

		ButterKnife.inject(this);
		// A null tag means no extra was passed; setText(null) then leaves the box empty.
		tag=getIntent().getStringExtra("tag");
		dubbingserch_edittext.setText(tag);
		bundleRefreshLayout(); // 下来刷新
		context = this;
		init();
		initEvent();
		// With a tag the search runs now. Otherwise the keyboard is requested 50 ms later, after
		// focus has been set, rather than in the same call.
		if (tag!=null) {
			loadData(true);
		} else {

			dubbingserch_edittext.requestFocus();
			dubbingserch_edittext.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager keyboard = (InputMethodManager)
							getSystemService(Context.INPUT_METHOD_SERVICE);
					keyboard.showSoftInput(dubbingserch_edittext, 0);
				}
			}, 50);
		}
	}

	@Override
	protected void bundleRefreshLayout() {
		super.initRefreshListener(swipeRefreshLayout);
	}

	@Override
	protected void loadData(final boolean isHeader) {
		// Shows the list container, which init hides until the first search.
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		if (isHeader) {
			// A header load restarts paging at the first record; a non-header load keeps the
			// offset held by the base class.
			offset = 0;
		}
		query = dubbingserch_edittext.getText().toString();
		// An empty box sends no request. Both the refresh and the load-more states are ended, and
		// a toast asks for input.
		if (query != null && !"".equals(query)) {
			// A header search for the text abc sends title=abc and offset=0, together with the
			// base class's page size.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", query);
			map.put("offset", offset);
			map.put("size", size);
			Net.with(context)
					.fetch("http://dubbing.example/api/material/lists",
							map,
							new TypeToken<MResult<List<Dubbing>>>() {
							},
							new QJNetUICallback<MResult<List<Dubbing>>>(context) {

								@Override
								public void onSuccess(
										MResult<List<Dubbing>> result) {
									// A header result replaces the list, so the old rows are
									// cleared before the new ones are added.
									if (isHeader) {
										// 下拉刷新加载
										adapter.clear();
										swipeRefreshLayout.setRefreshing(false);
									} else {
										// 手动加载更多
										swipeRefreshLayout.setLoading(false);
									}
									// 绑定数据
									if (result.getResultCount() == 0) {
										ToastUtil.showToast(context,
												"似乎没有找到结果，换一个试试吧~");
									} else {
										List<Dubbing> materialslist = result
												.getResults();
										for (Dubbing material : materialslist) {
											adapter.add(material);
										}
										adapter.notifyDataSetChanged();
										// Removes the footer that init added, once rows have been
										// bound.
										dubbingserch_listview.removeFooterView(swipeRefreshLayout.mListViewFooter);
									}
								}

								@Override
								public void onCompleted(Exception e, MResult<List<Dubbing>> result) {
									super.onCompleted(e, result);
									// Also ends the spinner or loading state of a failed or refused request.
									if (isHeader) {
										swipeRefreshLayout.setRefreshing(false);
									} else {
										swipeRefreshLayout.setLoading(false);
									}
								}
							});
		} else {
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setLoading(false);
			ToastUtil.showToast(context, "请输入要搜索的内容");
		}
	}

	private void initEvent() {
		// Enter starts a fresh search through keyListener.
		dubbingserch_edittext.setOnKeyListener(keyListener);
		dubbingserch_edittext
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							hideKeyboard(v); 
						}
					}
				});
		dubbingserch_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dubbingserch_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// With a footer added, the list wraps the adapter and returns null for the footer
				// row, so the null check ignores taps on it.
				Dubbing material = (Dubbing) parent.getAdapter().getItem(position);
				if (material == null) {
					return;
				}
				Bundle bundle = new Bundle();
				// The detail screen receives the material's mid under the key "id".
				bundle.putString("id", material.getMid());
				IntentHelper.getInstance(context).gotoActivity(
						DubbingDetailActivity.class, bundle);
			}
		});
	}

	View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the down event of the Enter key starts a search and is consumed. The up event
			// and all other keys return false, so the EditText handles them as usual.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					swipeRefreshLayout.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
								0);
					}
					loadData(true);
					return true;
				}
			}
			return false;
		}
	};

	public void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private void init() {
		adapter = new DubbingAdapter(context);
		swipeRefreshLayout.setVisibility(View.GONE);
		// The footer is added before setAdapter, which older ListView versions require for a
		// footer to appear.
		dubbingserch_listview.addFooterView(swipeRefreshLayout.mListViewFooter);
		dubbingserch_listview.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end, and resume and pause, are reported in pairs so MobclickAgent can
		// time this screen.
		MobclickAgent.onPageStart("DubbingSearchActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DubbingSearchActivity");
		MobclickAgent.onPause(this);
	}

}
