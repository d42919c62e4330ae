/*
 * Shows a paged, pull-to-refresh list of works for one id passed in the launching intent. onCreate
 * inflates the layout, binds the views, hooks the refresh layout to the base list class, and wires
 * up the adapter and footer. loadData requests one page using the id, offset and size, then resets
 * or appends to the adapter and stops the matching spinner.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.follow.adapter.AttentionVideoUserListAdapter;
import com.jalmedor.peipei.moudle.follow.bean.FollowWorks;
import com.jalmedor.peipei.utils.MListActivity;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.rentatra.framework.network.Net;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class WorkAboutDubbingActivity extends MListActivity {

    @InjectView(R.id.id_listview)
    StickyListHeadersListView mVideoListView;

    @InjectView(R.id.main_swipe)
    protected RefreshLayout swipeRefreshLayout;

    private AttentionVideoUserListAdapter mAttentionVideoListAdapter;
    private Context mContext;

    private String id;

    @Override
    protected void initActionBar() {
        enableActionBackBtn();
        setActionTitle("相关作品");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_layout);
        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // the fields stay null until it runs.
        ButterKnife.inject(this);
        bundleRefreshLayout();
        mContext = this;
        initEvent();
    }

    @Override
    protected void bundleRefreshLayout() {
        // Depends on swipeRefreshLayout, so it has to run after injection.
        initRefreshListener(swipeRefreshLayout);
    }

    private void initEvent() {
        mAttentionVideoListAdapter = new AttentionVideoUserListAdapter(mContext);
        // The load-more footer stays visible until a response with results removes it.
        mVideoListView.addFooterView(swipeRefreshLayout.mListViewFooter);
        mVideoListView.setAdapter(mAttentionVideoListAdapter);
    }

    @Override
    protected void loadData(final boolean isHeader) {
        if (isHeader) {
            offset = 0; // 首次加载/刷新，都是没有偏移值的
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("offset", offset);
        map.put("size", size);

        Net.with(mContext).fetch(
                "http://dubbing-api.example/api/material/dubbingbymid",
                map,
                new TypeToken<MResult<List<FollowWorks>>>() {
                },
                new QJNetUICallback<MResult<List<FollowWorks>>>(mContext) {
                    @Override
                    public void onSuccess(MResult< List<FollowWorks>> result) {
                        List<FollowWorks> dubinglist = result.getResults();
                        // A refresh replaces the list, so old items are cleared before any new
                        // ones are added. The matching spinner (refresh or load-more) is stopped
                        // even when the page comes back empty.
                        if (isHeader) {
                            mAttentionVideoListAdapter.clear();
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            swipeRefreshLayout.setLoading(false);
                        }
                        // Items are appended and the footer is removed only when both the reported
                        // count and the list size are non-zero. For example, a response with a
                        // count of 0 leaves the adapter as cleared above and keeps the footer.
                        if (result.getResultCount() != 0&&dubinglist.size()!=0) {
                            mAttentionVideoListAdapter.addAll(dubinglist);
                            mVideoListView.removeFooterView(swipeRefreshLayout.mListViewFooter);
                            mAttentionVideoListAdapter.notifyDataSetChanged();
                        }

                    }
                }
        );
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mAttentionVideoListAdapter.recycle();
    }

    @Override
    public void onResume() {

        // The id field is set only here, before super.onResume, so any loadData that runs earlier
        // sends a null id.
        id =getIntent().getExtras().getString("id");

        super.onResume();
        MobclickAgent.onPageStart("WorkAboutDubbingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WorkAboutDubbingActivity");// 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
