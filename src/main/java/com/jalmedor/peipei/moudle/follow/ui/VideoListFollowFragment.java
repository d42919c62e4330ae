/*
 * Shows the videos of followed users in a RecyclerView inside a RefreshLayout, with
 * pull-to-refresh, load-more paging and a blank page with a search button when nothing is
 * followed. Unlike FollowFragment, it keeps its own paging state in page, offset and size. A
 * refresh goes back to page 1; a load-more moves to the next page and works out the offset from
 * it. Both run one second later through a Handler and then call initFollowVideoList, which
 * requests the page from the shared FollowAbility and registers a listener that fills the adapter.
 * onResume and onFragmentShow both start a refresh, so showing the fragment reloads the first
 * page.
 */
package com.jalmedor.peipei.moudle.follow.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.jalmedor.peipei.moudle.follow.adapter.VideoListAdapter;
import com.jalmedor.peipei.moudle.follow.bean.FollowWorks;
import com.jalmedor.peipei.moudle.user.ui.SearchUserActivity;
import com.jalmedor.peipei.utils.MFragment;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.rentatra.framework.app.BaseActivity;

/**
 * 关注模块的视频显示
 */
public class VideoListFollowFragment extends MFragment {
    private Context mContext;
    @InjectView(R.id.id_listview)
    RecyclerView mVideoListView;
    @InjectView(R.id.main_swipe)
    protected RefreshLayout swipeRefreshLayout;
    private VideoListAdapter mAttentionVideoListAdapter;
    private ArrayList<FollowWorks> mVideoListInfo;
    //当没有关注的内容时显示
    @InjectView(R.id.blankpage)
    LinearLayout blankPage;
    @InjectView(R.id.gotosearch)
    Button mButtonGoToSearch;

    /**
     * page counts from 1 and offset = (page - 1) * size; with size 20, page 3 starts at item 40.
     */
    int page = 1;
    int offset = 0;
    int size = 20;


    /**
     * Set to true by a refresh and to false by a load-more. Only an empty result while it is true
     * shows the blank page.
     */
    private boolean NO_FOLLOW_USER = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_video, container, false);
        ButterKnife.inject(this, v);
        // onAttach has already set mContext to the attached activity; this assigns the same
        // activity again.
        mContext = getActivity();
        // On a first creation mVideoListInfo is still null here. Rows arrive later through addAll.
        mAttentionVideoListAdapter = new VideoListAdapter(mContext, mVideoListInfo, mVideoListView);
        //设置列表的布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mVideoListView.setLayoutManager(layoutManager);
        mVideoListView.setAdapter(mAttentionVideoListAdapter);
        // Must run after injection, because it registers listeners on the bound
        // swipeRefreshLayout.
        initEvent();
        return v;
    }

    /**
     * 初始化关注Video的数据到adapter中
     *
     * @param isHeader 是否加载的是头数据
     */
    private void initFollowVideoList(final boolean isHeader) {
        // A refresh restarts at offset 0. A load-more uses the offset that loadMoreData has just
        // computed.
        if (isHeader) {
            offset = 0;
        }
        FollowAbility followCapacity = FollowAbility.getInstance();
        followCapacity.loadFollowVideoData(mContext, isHeader, offset, size);
        //监听UI刷新
        followCapacity.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
            @Override
            public void onUiRefreshAfterSuccess(MResult mResult) {
                // The spinner and the loading flag are not reset here. The delayed Runnables
                // already reset them right after starting the request.
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                blankPage.setVisibility(View.GONE);
                mVideoListInfo = (ArrayList<FollowWorks>) mResult.getResults();
                if (isHeader) {
                    //下拉刷新
                    mAttentionVideoListAdapter.clear();
                }
                // Example: a refresh that returns 0 items shows the blank page, while a load-more
                // that returns 0 items keeps the current rows.
                if (mResult.getResultCount() == 0) {
                    if (NO_FOLLOW_USER) {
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
                }
            }
        });
    }

    private void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(onRefreshLisener);
        swipeRefreshLayout.setOnLoadListener(onLoadMoreListener);
    }

    @Override
    protected void initActionBar(BaseActivity activity) {
        resetActionBar(activity);
        setActionTitle(activity, "我的关注");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshLisener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshContent();
        }
    };

    private void refreshContent() {
        // The Handler is created on the calling thread, which is the UI thread when called from
        // the refresh callbacks, and the work runs 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NO_FOLLOW_USER = true;
                // page is reset so that the next load-more asks for page 2, at offset 20.
                page = 1;
                initFollowVideoList(true);
                // The spinner stops as soon as the request has started, not when the data arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    RefreshLayout.OnLoadListener onLoadMoreListener = new RefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            loadMoreData();
        }
    };

    private void loadMoreData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NO_FOLLOW_USER = false;
                //加载下一页内容
                page++;
                // Trace: after a refresh page is 1; the first load-more gives page 2 and offset
                // 20, the second gives page 3 and offset 40.
                offset = (page - 1) * size;
                initFollowVideoList(false);
                swipeRefreshLayout.setLoading(false);
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(">>>Tag", "onDestroy");
        // Here recycle is called on this fragment's adapter instance.
        mAttentionVideoListAdapter.recycle();
    }

    @Override
    public void onFragmentShow(BaseActivity activity) {
        super.onFragmentShow(activity);
        Log.i(">>>Tag", "OnFragmentShow");
        // Goes through the same delayed refresh path as a pull-to-refresh.
        onRefreshLisener.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(">>>Tag", "OnResume");
        // Reloads the first page on every resume. If onFragmentShow also fires, two delayed
        // refreshes are queued.
        onRefreshLisener.onRefresh();
        // Reports under the same page name "FollowFragment" as FollowFragment, and is paired with
        // onPageEnd in onPause.
        MobclickAgent.onPageStart("FollowFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FollowFragment");
    }
}
