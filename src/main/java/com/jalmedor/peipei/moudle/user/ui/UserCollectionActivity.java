/*
 * Shows the user's collected materials as a paged list with pull-to-refresh and load-more.
 * onCreate binds the views, adds the refresh layout's footer and the adapter to the list, passes
 * the refresh layout to the inherited listener setup and registers item clicks. loadData posts the
 * inherited offset and size with the user id and fills the adapter from the result. Tapping a row
 * opens DubbingDetailActivity with the item's mid as "id".
 */
package com.jalmedor.peipei.moudle.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingDetailActivity;
import com.jalmedor.peipei.utils.MListActivity;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.rentatra.framework.network.Net;

public class UserCollectionActivity extends MListActivity {
	@InjectView(R.id.usercollection_pulltorefreshview)
	RefreshLayout usercollection_pulltorefreshview;
	@InjectView(R.id.usercollection_listview)
	ListView usercollection_listview;
	@InjectView(R.id.data_null_layout)
	LinearLayout data_null_layout;

	Context context;
	DubbingAdapter adapter;

	@Override
	protected void initActionBar() {
		enableActionBackBtn();
		setActionTitle("素材收藏");
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercollection_layout);
		ButterKnife.inject(this);
		context = this;

		init();
		bundleRefreshLayout();
		initEvent();

	}

	@Override
	protected void bundleRefreshLayout() {
		initRefreshListener(usercollection_pulltorefreshview);
	}

	private void init() {
		adapter = new DubbingAdapter(context);
		// addFooterView is called before setAdapter, the order ListView requires on platform
		// versions before 4.4.
		usercollection_listview
				.addFooterView(usercollection_pulltorefreshview.mListViewFooter);
		usercollection_listview.setAdapter(adapter);
	}

	private void initEvent() {
		usercollection_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// the loading footer comes after the rows and opens nothing
						if (position >= adapter.getCount()) return;
						// List positions equal adapter positions here because the list has no
						// header views.
						Dubbing dubbing = adapter.getItem(position);
						Bundle bundle = new Bundle();
						bundle.putString("id", dubbing.getMid());
						IntentHelper.getInstance(context).gotoActivity(
								DubbingDetailActivity.class, bundle);
					}
				});

	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserCollectionActivity"); // 统计页面
	    MobclickAgent.onResume(this); 
	}

	@Override
	protected void loadData(final boolean isHeader) {
		 // A header (pull-to-refresh) load restarts at offset 0; a footer load sends the current
		 // offset unchanged.
		 if(isHeader){
			 offset=0;
		 }
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("offset", offset);
		params.put("size", size);
		params.put("uid", UserAccountUtil.getUserId(context));
		
		Net.with(context).fetch("http://app.example/api/material/usercollectlist", params,new TypeToken<MResult<List<Dubbing>>>() {},
				new QJNetUICallback<MResult<List<Dubbing>>>(context) {
					
					@Override
					public void onSuccess(MResult<List<Dubbing>> result) {
						 // A refresh clears the old rows and stops the refreshing indicator. A
						 // load-more only stops the loading indicator, so the new rows are
						 // appended.
						 if(isHeader){
						 adapter.clear();
						 usercollection_pulltorefreshview.setRefreshing(false);
						 }else {
							 usercollection_pulltorefreshview.setLoading(false);
						 }
						 // Zero results with offset above 0 keep the existing rows. At offset 0
						 // the empty-data layout replaces the list; for example, a refresh that
						 // returns no items shows the empty view.
						 if(result.getResultCount()==0){
							 if(offset>0){
								 adapter.notifyDataSetChanged();
							 }else {
								 data_null_layout.setVisibility(View.VISIBLE);
								 usercollection_pulltorefreshview.setVisibility(View.GONE);
							}
						 }else{
							 // Non-empty results show the list again, append the items and then
							 // remove the loading footer from the list.
							 data_null_layout.setVisibility(View.GONE);
							 usercollection_pulltorefreshview.setVisibility(View.VISIBLE);
						     List<Dubbing> materialslist=  result.getResults();
						     if(adapter==null){
						    	adapter=new DubbingAdapter(context);
						     }
						    adapter.addAll(materialslist);
						   adapter.notifyDataSetChanged();
						   usercollection_listview.removeFooterView(usercollection_pulltorefreshview.mListViewFooter);
						 }
					}
				});
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserCollectionActivity"); // 统计页面
		 MobclickAgent.onPause(this); 
	}

}
