/*
 * Shows the videos of followed users in a sticky-header list with pull-to-refresh and load-more.
 * When the user follows no one, it swaps the list for a blank page with a button that opens user
 * search. onCreateView binds the views, hooks the refresh layout into the MListFragment base and
 * attaches the adapter. loadData asks the shared FollowAbility for one page (offset and size come
 * from the base class) and registers a listener that fills the adapter when the request succeeds.
 * The IS_IN_LOADMORE flag, set by the refresh and load-more overrides, decides whether an empty
 * page means no follows at all.
 */
package com.jalmedor.peipei.moudle.follow.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.ability.BaseAbility;
import com.jalmedor.peipei.moudle.ability.FollowAbility;
import com.jalmedor.peipei.moudle.follow.adapter.AttentionVideoUserListAdapter;
import com.jalmedor.peipei.moudle.follow.bean.FollowWorks;
import com.jalmedor.peipei.moudle.user.ui.SearchUserActivity;
import com.jalmedor.peipei.utils.MListFragment;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.rentatra.framework.app.BaseActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 关注模块的显示
 */
public class FollowFragment extends MListFragment {
    private Context mContext;

    @InjectView(R.id.id_listview)
    StickyListHeadersListView mVideoListView;

    @InjectView(R.id.main_swipe)
    protected RefreshLayout swipeRefreshLayout;

    private AttentionVideoUserListAdapter mAttentionVideoListAdapter;
    private ArrayList<FollowWorks> mVideoListInfo;

    //当没有关注的内容时显示
    @InjectView(R.id.blankpage)
    LinearLayout blankPage;
    @InjectView(R.id.gotosearch)
    Button mButtonGoToSearch;

    /**
     * False after a pull-to-refresh and true after a load-more. Only an empty result while it is
     * false shows the blank page, so running out of pages during load-more leaves the list on
     * screen.
     */
    private boolean IS_IN_LOADMORE = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.follow_layout, container, false);
        // Views must be injected first, because bundleRefreshLayout and initEvent both use the
        // bound fields.
        ButterKnife.inject(this, v);
        bundleRefreshLayout();
        // mContext is set before initEvent, because the adapter is built with it.
        mContext = getActivity();
        initEvent();
        return v;
    }

    private void initEvent() {
        mAttentionVideoListAdapter = new AttentionVideoUserListAdapter(mContext);
        // The footer is added before setAdapter, which older ListView-based widgets require.
        mVideoListView.addFooterView(swipeRefreshLayout.mListViewFooter);
        mVideoListView.setAdapter(mAttentionVideoListAdapter);
    }

    @Override
    protected void initActionBar(BaseActivity activity) {
        resetActionBar(activity);
        setActionTitle(activity, "我的关注");
    }


    @Override
    protected void bundleRefreshLayout() {
        initRefreshListener(swipeRefreshLayout);
    }

    @Override
    protected void refreshContentData() {
        super.refreshContentData();
        // The flag is set after the base refresh logic runs, and the response callback reads it
        // later.
        IS_IN_LOADMORE = false;
    }

    @Override
    protected void loadMoreContentData() {
        super.loadMoreContentData();
        IS_IN_LOADMORE = true;
    }

    @Override
    protected void loadData(final boolean isHeader) {
        // A pull-to-refresh restarts at offset 0. A load-more uses offset unchanged, since nothing
        // here advances it.
        if (isHeader) {
            offset = 0;
        }
        FollowAbility followCapacity = FollowAbility.getInstance();
        // The request is started first and the listener is set afterwards, both on the same shared
        // FollowAbility instance.
        followCapacity.loadFollowVideoData(mContext, isHeader, offset, size);
        //监听UI刷新
        followCapacity.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
            @Override
            public void onUiRefreshAfterSuccess(MResult mResult) {
                //隐藏footerview
                mVideoListView.removeFooterView(swipeRefreshLayout.mListViewFooter);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                blankPage.setVisibility(View.GONE);

                // The unchecked cast expects the results to be a list of FollowWorks.
                mVideoListInfo = (ArrayList<FollowWorks>) mResult.getResults();
                // A refresh clears the old rows before new ones are added and stops the refresh
                // spinner; a load-more only stops the loading indicator.
                if (isHeader) {
                    //下拉刷新
                    mAttentionVideoListAdapter.clear();
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setLoading(false);
                }

                // Example: a refresh that returns 0 items shows the blank page, while a load-more
                // that returns 0 items leaves the existing rows unchanged.
                if (mResult.getResultCount() == 0) {
                    if (!IS_IN_LOADMORE) {
                        //当没有关注时，显示一张图片，显示提示搜索用户
                        swipeRefreshLayout.setVisibility(View.GONE);
                        blankPage.setVisibility(View.VISIBLE);
                        mButtonGoToSearch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the inherited context field, not mContext.
                                IntentHelper.getInstance(context).gotoActivity(SearchUserActivity.class);
                            }
                        });
                    }
                } else {
                    mAttentionVideoListAdapter.addAll(mVideoListInfo);
                    mAttentionVideoListAdapter.notifyDataSetChanged();
                    mVideoListView.removeFooterView(swipeRefreshLayout.mListViewFooter);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recycle is called on the adapter class, not on this fragment's adapter instance.
        AttentionVideoUserListAdapter.recycle();
    }

    @Override
    protected boolean canRefreshWhenLoad() {
        // A stored user id that parses to 0 turns off refresh-on-load; any other number turns it
        // on.
        if (Integer.parseInt(UserAccountUtil.getUserId(context)) == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics library can time this page.
        MobclickAgent.onPageStart("FollowFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FollowFragment");
    }
}
