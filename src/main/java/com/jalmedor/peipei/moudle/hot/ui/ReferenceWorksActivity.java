/*
 * Lists the works related to one id in a sticky-header list with pull-to-refresh and load-more
 * paging, using the follow layout. onCreate injects the views, wires up the refresh layout and
 * sets up the adapter with a loading footer. The id is taken from the intent on each resume.
 * loadData asks the shared FollowAbility for a page and gets it back through a UI refresh
 * listener, which ends the matching refresh indicator and appends the results. The adapter's
 * static recycle is called when the activity is destroyed.
 */
package com.jalmedor.peipei.moudle.hot.ui;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.ability.BaseAbility;
import com.jalmedor.peipei.moudle.ability.FollowAbility;
import com.jalmedor.peipei.moudle.follow.adapter.AttentionVideoUserListAdapter;
import com.jalmedor.peipei.moudle.follow.bean.FollowWorks;
import com.jalmedor.peipei.utils.MListActivity;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ReferenceWorksActivity extends MListActivity {
    @InjectView(R.id.id_listview)
    StickyListHeadersListView mVideoListView;
    @InjectView(R.id.main_swipe)
    protected RefreshLayout swipeRefreshLayout;
    private Context mContext;
    private AttentionVideoUserListAdapter mAttentionVideoListAdapter;
    /**
     * The last page received, replaced on every successful load.
     */
    private ArrayList<FollowWorks> mVideoListInfo;
    private String id;
    private String uid;

    @Override
    protected void initActionBar() {
        enableActionBackBtn();
        setActionTitle("相关作品");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_layout);
        ButterKnife.inject(this);
        // bundleRefreshLayout uses the injected swipeRefreshLayout, so it must come after
        // ButterKnife.inject.
        bundleRefreshLayout();
        mContext = ReferenceWorksActivity.this.getActivity();
        initEvent();
    }

    @Override
    protected void bundleRefreshLayout() {
        initRefreshListener(swipeRefreshLayout);
    }


    private void initEvent() {
        mAttentionVideoListAdapter = new AttentionVideoUserListAdapter(mContext);
        // The refresh layout's footer view is added to the list before setAdapter.
        mVideoListView.addFooterView(swipeRefreshLayout.mListViewFooter);
        mVideoListView.setAdapter(mAttentionVideoListAdapter);
    }

    @Override
    protected void loadData(final boolean isHeader) {
        FollowAbility followCapacity = FollowAbility.getInstance();
        followCapacity.loadVideoDataById(mContext, id, isHeader, offset, size);
        // The listener is set on a shared instance after the load starts, and gets this load's
        // reply.
        followCapacity.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
            @Override
            public void onUiRefreshAfterSuccess(MResult result) {
                mVideoListInfo = (ArrayList<FollowWorks>) result.getResults();
                // Header loads clear the adapter and end the pull-down spinner. Other loads end
                // only the footer loader and keep the existing rows.
                if (isHeader) {
                    mAttentionVideoListAdapter.clear();
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setLoading(false);
                }

                // A page with results is appended and the footer is removed. A zero count adds
                // nothing and leaves the footer in place.
                if (result.getResultCount() != 0) {
                    mAttentionVideoListAdapter.addAll(mVideoListInfo);
                    mVideoListView.removeFooterView(swipeRefreshLayout.mListViewFooter);
                    mAttentionVideoListAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recycle is a static call on the adapter class, not on this activity's adapter instance.
        AttentionVideoUserListAdapter.recycle();
    }

    @Override
    public void onResume() {
        // id is read before super.onResume(), so it is already set for any load the superclass
        // starts on resume, and it follows the current intent each time.
        id = getIntent().getStringExtra("id");

        super.onResume();
        //友盟
        MobclickAgent.onPageStart("ReferenceWorksActivity");
        // Analytics page and session timing start here and end in onPause.
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReferenceWorksActivity");
        MobclickAgent.onPause(this);//统计时长
    }
}
