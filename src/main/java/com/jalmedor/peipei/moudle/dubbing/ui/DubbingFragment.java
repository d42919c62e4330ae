/*
 * Shows two switchable, paginated lists of dubbing materials. One is a general list with a header
 * of auto-cycling banners and four tag shortcuts; the other holds the current user's collected
 * items and has an empty-state layout. A radio group in the action bar switches between them
 * through showDubbing and showCollect. The type field remembers the tab shown, so a rebuilt title
 * and the collect callback stay in step with it. Pull-to-refresh and load-more on each
 * RefreshLayout post a delayed request that resets or advances that list's page counter, and
 * loadData or loadDataCollec then fills the matching adapter. onCreateView must run before
 * onActivityCreated, which adds footers, adapters and listeners and starts the first loads;
 * onResume and onFragmentShow reload the first collected page, and onResume also refetches the
 * tags and banners.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.UploadActivity;
import com.jalmedor.peipei.moudle.dubbing.adapter.AdviewAdapter;
import com.jalmedor.peipei.moudle.dubbing.adapter.DubbingAdapter;
import com.jalmedor.peipei.moudle.dubbing.bean.AdBean;
import com.jalmedor.peipei.moudle.dubbing.bean.Dubbing;
import com.jalmedor.peipei.moudle.dubbing.bean.Tag;
import com.jalmedor.peipei.utils.MFragment;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.rentatra.framework.app.BaseActivity;
import org.rentatra.framework.network.Net;
import org.rentatra.framework.view.AdView;

public class DubbingFragment extends MFragment {
    /**
     * Set by DubbingFragment$$ViewInjector during ButterKnife.inject in onCreateView; this
     * RefreshLayout drives refresh and load-more for the general list.
     */
    @InjectView(R.id.dubbing_pulltorefreshview)
    RefreshLayout dubbing_pulltorefreshview;
    @InjectView(R.id.dubbing_listview)
    ListView dubbing_listview;

    /**
     * The collected list and its RefreshLayout are paged separately from the general list, with
     * their own counters and adapter.
     */
    @InjectView(R.id.dubbingcollec_pulltorefreshview)
    RefreshLayout dubbingcollec_pulltorefreshview;
    @InjectView(R.id.dubbingcollec_listview)
    ListView dubbingcollec_listview;

    //header
    AdView dubbingAdview;
    /**
     * Replaced by a new adapter on every banner response rather than added to.
     */
    AdviewAdapter adviewAdapter;
    /**
     * Filled by initHead. initHeadEvent and the four tag click listeners read indexes 0 to 3, so a
     * response needs at least four tags.
     */
    List<Tag> tagList;
    private LinearLayout layuout1, layuout2, layuout3, layuout4;
    private ImageView tagImage1, tagImage2, tagImage3, tagImage4;
    private TextView tagTitle1, tagTitle2, tagTitle3, tagTitle4;

    private Context mContext;
    DubbingAdapter adapter;
    DubbingAdapter collecadapter;
    /**
     * Holds either "dubbing" or "collect". The radio listener sets it; initActionBar reads it to
     * pick the checked button, and loadDataCollec reads it to decide whether to redraw the collect
     * views.
     */
    private String type = "dubbing";
    /**
     * Paging state of the general list, with page counted from 1 and offset = (page - 1) * size;
     * for example, page 3 with size 20 gives offset 40.
     */
    int page = 1;
    int offset = 0;
    int size = 20;

    /**
     * The collected list uses the same paging scheme with its own counters, so paging one tab
     * never moves the other.
     */
    int collecpage = 1;
    int collecoffset = 0;
    int collecsize = 20;

    /**
     * Result count of the latest first-page collect response. The int default of 0 makes
     * showCollect show the empty layout until a response with items arrives.
     */
    int collectCount;
    @InjectView(R.id.data_null_layout)
    LinearLayout data_null_layout;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dubbing_layout, container, false);
        // Must come first, because dubbing_listview, used below, is only assigned by this call.
        ButterKnife.inject(this, rootView);

        // The header is a separate layout inflated without a parent and holds the AdView and the
        // four tag slots.
        View mHeadView = inflater.inflate(R.layout.dubbinghead_layout, null);
        dubbingAdview = (AdView) mHeadView.findViewById(R.id.dubbing_adview);
        initHeaderView(mHeadView);
        // The header is added here, before init sets the adapter, which is the order that older
        // Android versions require for addHeaderView.
        dubbing_listview.addHeaderView(mHeadView);
        return rootView;
    }

    @Override
    protected void initActionBar(BaseActivity activity) {
        View titleView = LayoutInflater.from(context).inflate(R.layout.dubbing_title_view, null);
        setActionTitleView(activity, titleView);
        final RadioGroup radioGroup = (RadioGroup) titleView.findViewById(R.id.dubbing_title_radiogroup);
        // Restores the checked tab from type so a rebuilt action bar matches the tab shown. The
        // change listener is attached only at the end, so this setChecked does not trigger
        // showDubbing or showCollect.
        if (type.equals("dubbing")) {
            ((RadioButton) titleView.findViewById(R.id.dubbing_title_radiobtn1)).setChecked(true);
        } else {
            ((RadioButton) titleView.findViewById(R.id.dubbing_title_radiobtn2)).setChecked(true);
        }
        setActionLeftBtn(activity, R.drawable.hot_upload_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.getInstance(context).gotoActivity(UploadActivity.class);
            }
        });
        setActionRightBtn(activity, R.drawable.hot_serch_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.getInstance(context).gotoActivity(DubbingSearchActivity.class);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id is ignored; the views change before type is updated, and
                // showCollect does not read type.
                switch (checkedId) {
                    case R.id.dubbing_title_radiobtn1:
                        showDubbing();
                        type = "dubbing";
                        break;
                    case R.id.dubbing_title_radiobtn2:
                        showCollect();
                        type = "collect";
                        break;
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This activity context is kept for the two adapters and the item-click navigation.
        mContext = activity;
    }


    private void loadBanner() {
        Map<String, Object> map = new HashMap<>();
        map.put("position", "4");
        Net.with(context).fetch("http://app.example/api/Banner/lists", map, new TypeToken<MResult<List<AdBean>>>() {
        }, new QJNetUICallback<MResult<List<AdBean>>>(context) {
            @Override
            public void onSuccess(MResult<List<AdBean>> result) {
                // Because each success swaps in a fresh adapter and restarts cycling, repeated
                // onResume calls do not pile up banners.
                adviewAdapter = new AdviewAdapter(context, result.getResults());
                dubbingAdview.setAdapter(adviewAdapter);
                dubbingAdview.startAutoCycle();
            }
        });
    }

    private void initHead() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Asks for exactly four tags, matching the four fixed header slots.
        map.put("count", 4);
        Net.with(context).fetch("http://app.example/api/tag/lists", map, new TypeToken<MResult<List<Tag>>>() {
        }, new QJNetUICallback<MResult<List<Tag>>>(context) {
            @Override
            public void onSuccess(MResult<List<Tag>> result) {
                tagList = result.getResults();
                // The header is filled only after the tags arrive, since initHeadEvent reads
                // tagList.
                initHeadEvent();
            }
        });

    }

    /**
     * Only looks up the header's views. Their text, images and click handlers are set later by
     * initHeadEvent, once tags have loaded.
     */
    private void initHeaderView(View view) {
        layuout1 = (LinearLayout) view.findViewById(R.id.dubbing_layout1);
        layuout2 = (LinearLayout) view.findViewById(R.id.dubbing_layout2);
        layuout3 = (LinearLayout) view.findViewById(R.id.dubbing_layout3);
        layuout4 = (LinearLayout) view.findViewById(R.id.dubbing_layout4);
        tagImage1 = (ImageView) view.findViewById(R.id.dubbing_layout1_image);
        tagImage2 = (ImageView) view.findViewById(R.id.dubbing_layout2_image);
        tagImage3 = (ImageView) view.findViewById(R.id.dubbing_layout3_image);
        tagImage4 = (ImageView) view.findViewById(R.id.dubbing_layout4_image);
        tagTitle1 = (TextView) view.findViewById(R.id.dubbing_layout1_title);
        tagTitle2 = (TextView) view.findViewById(R.id.dubbing_layout2_title);
        tagTitle3 = (TextView) view.findViewById(R.id.dubbing_layout3_title);
        tagTitle4 = (TextView) view.findViewById(R.id.dubbing_layout4_title);
    }

    /**
     * Fills the slots by fixed index: slot n shows tag n-1's title and image, and opens
     * DubbingTagActivity with that tag's tid under "id".
     */
    private void initHeadEvent() {
        tagTitle1.setText(tagList.get(0).getTitle());
        tagTitle2.setText(tagList.get(1).getTitle());
        tagTitle3.setText(tagList.get(2).getTitle());
        tagTitle4.setText(tagList.get(3).getTitle());

        Net.displayImage(tagList.get(0).getImage(), tagImage1);
        Net.displayImage(tagList.get(1).getImage(), tagImage2);
        Net.displayImage(tagList.get(2).getImage(), tagImage3);
        Net.displayImage(tagList.get(3).getImage(), tagImage4);
        // Each listener reads tagList when clicked rather than when it is attached, so after a
        // later initHead it uses the newest tags.
        layuout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", tagList.get(0).getTid());
                IntentHelper.getInstance(context).gotoActivity(DubbingTagActivity.class, bundle);
            }
        });
        layuout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", tagList.get(1).getTid());
                IntentHelper.getInstance(context).gotoActivity(DubbingTagActivity.class, bundle);
            }
        });
        layuout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", tagList.get(2).getTid());
                IntentHelper.getInstance(context).gotoActivity(DubbingTagActivity.class, bundle);
            }
        });
        layuout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", tagList.get(3).getTid());
                IntentHelper.getInstance(context).gotoActivity(DubbingTagActivity.class, bundle);
            }
        });

    }


    private void init() {
        // Footers are added before setAdapter, like the header. loadData and loadDataCollec remove
        // them after a non-empty page.
        dubbing_listview.addFooterView(dubbing_pulltorefreshview.mListViewFooter);

        dubbingcollec_listview.addFooterView(dubbingcollec_pulltorefreshview.mListViewFooter);
        // Each list gets its own adapter, so clearing one on refresh leaves the other's rows
        // alone.
        adapter = new DubbingAdapter(mContext);
        collecadapter = new DubbingAdapter(mContext);
        dubbing_listview.setAdapter(adapter);
        dubbingcollec_listview.setAdapter(collecadapter);
    }

    private void initEvent() {
        dubbing_pulltorefreshview.setOnRefreshListener(onRefreshLisener);
        dubbing_pulltorefreshview.setOnLoadListener(onLoadMoreListener);

        dubbingcollec_pulltorefreshview.setOnRefreshListener(onCollectRefreshListener);
        dubbingcollec_pulltorefreshview.setOnLoadListener(onCollectLoadMoreListener);

        dubbing_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses parent.getAdapter(), which is the header/footer wrapper, so the position
                // maps straight to the item; the header and footer rows have no item.
                Dubbing material = (Dubbing) parent.getAdapter().getItem(position);
                if (material == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", material.getMid());
                // Only the general list passes the cover image under "icon"; the collected list
                // sends only the id.
                bundle.putString("icon", material.getCoverimg());
                IntentHelper.getInstance(mContext).gotoActivity(DubbingDetailActivity.class, bundle);
            }
        });
        dubbingcollec_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup as the general list. This list has no header, so only its footer row
                // gives no item.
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

    /**
     * Fetches one page of materials at the given offset and size. A true isHeader marks a refresh,
     * so the adapter is cleared before the new page is added; false appends to the existing rows.
     * Called from onActivityCreated, refreshContent and loadMoreData.
     */
    private void loadData(int offset, int size, final boolean isHeader) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("offset", offset);
        map.put("size", size);
        Net.with(context).fetch("http://app.example/api/material/lists", map, new TypeToken<MResult<List<Dubbing>>>() {
        }, new QJNetUICallback<MResult<List<Dubbing>>>(context) {
            @Override
            public void onSuccess(MResult<List<Dubbing>> result) {
                List<Dubbing> materialslist = result.getResults();
                if (isHeader) {
                    // The clear happens inside the callback, so the old rows stay visible until
                    // the new page has arrived.
                    adapter.clear();
                    dubbing_pulltorefreshview.setRefreshing(false);
                } else {
                    dubbing_pulltorefreshview.setLoading(false);
                }
                // An empty page leaves the rows and the footer as they are. A non-empty page
                // appends every item in order, then removes the footer.
                if (result.getResultCount() != 0) {
                    for (Dubbing material : materialslist) {
                        adapter.add(material);
                    }
                    adapter.notifyDataSetChanged();
                    // Once the footer has been removed, later calls find nothing to remove and
                    // leave the list unchanged.
                    dubbing_listview.removeFooterView(dubbing_pulltorefreshview.mListViewFooter);
                }
            }

            @Override
            public void onCompleted(Exception e, MResult<List<Dubbing>> result) {
                super.onCompleted(e, result);
                // Also ends the spinner or loading state of a failed or refused request.
                if (isHeader) {
                    dubbing_pulltorefreshview.setRefreshing(false);
                } else {
                    dubbing_pulltorefreshview.setLoading(false);
                }
            }
        });
    }


    /**
     * Same flow as loadData, but for the user's collected items. It adds the uid from
     * UserAccountUtil and also records collectCount on a refresh.
     */
    private void loadDataCollec(int offset, int size, final boolean isHeader) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("offset", offset);
        map.put("size", size);
        map.put("uid", UserAccountUtil.getUserId(context));
        Net.with(context).fetch("http://app.example/api/material/usercollectlist", map, new TypeToken<MResult<List<Dubbing>>>() {
        }, new QJNetUICallback<MResult<List<Dubbing>>>(context) {
            @Override
            public void onSuccess(MResult<List<Dubbing>> result) {
                List<Dubbing> materialslist = result.getResults();
                if (isHeader) {
                    // Kept so showCollect can decide visibility when the tab is switched. Only a
                    // first page says whether the collection is empty.
                    collectCount = result.getResultCount();
                    collecadapter.clear();
                    dubbingcollec_pulltorefreshview.setRefreshing(false);
                } else {
                    dubbingcollec_pulltorefreshview.setLoading(false);
                }
                // The views change only while the collect tab is shown; an empty load-more page
                // keeps the rows already loaded.
                if (type.equals("collect")) {
                    showCollect();
                }
                // The rows are added after showCollect has run, so the visibility chosen there
                // depends only on collectCount and not on this page.
                if (result.getResultCount() != 0) {
                    for (Dubbing material : materialslist) {
                        collecadapter.add(material);
                    }
                    collecadapter.notifyDataSetChanged();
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

    /**
     * 下拉刷新，重新加载数据
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshLisener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshContent();
        }
    };

    /**
     * 上拉，新加载更多数据
     */
    RefreshLayout.OnLoadListener onLoadMoreListener = new RefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            loadMoreData();
        }
    };

    /**
     * Waits one second on a Handler bound to the calling thread's looper, then reloads the first
     * page. It passes 0 directly and leaves offset alone; loadMoreData recomputes offset from
     * page, so the old value is never sent.
     */
    private void refreshContent() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                loadData(0, size, true);
            }
        }, 1000);
    }

    /**
     * 加载下一页数据
     */
    private void loadMoreData() {
        // After a refresh page is 1. The first load-more makes page 2 and offset (2 - 1) * 20 =
        // 20; the next makes page 3 and offset 40.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                offset = (page - 1) * size;
                loadData(offset, size, false);
            }
        }, 1000);
    }

    SwipeRefreshLayout.OnRefreshListener onCollectRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshCollectContent();
        }
    };

    /**
     * 上拉，新加载更多数据
     */
    RefreshLayout.OnLoadListener onCollectLoadMoreListener = new RefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            loadMoreCollectData();
        }
    };

    /**
     * Same one-second delayed first-page reload as refreshContent, using the collected list's
     * counters.
     */
    private void refreshCollectContent() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collecpage = 1;
                loadDataCollec(0, collecsize, true);
            }
        }, 1000);
    }

    /**
     * 加载下一页收藏数据
     */
    private void loadMoreCollectData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With collecsize 20, collecpage 2 gives collecoffset 20, and collecpage 3 gives
                // 40.
                collecpage++;
                collecoffset = (collecpage - 1) * collecsize;
                loadDataCollec(collecoffset, collecsize, false);
            }
        }, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs before the loads so that both adapters and footers exist when the responses
        // arrive; the listeners are attached last.
        init();
        loadData(0, size, true);
        // onResume, which follows, requests this same first collected page again.
        loadDataCollec(0, collecsize, true);
        initEvent();
    }

    /**
     * Always hides the empty layout, which is only used by the collect tab.
     */
    private void showDubbing() {
        dubbing_pulltorefreshview.setVisibility(View.VISIBLE);
        dubbingcollec_pulltorefreshview.setVisibility(View.GONE);
        data_null_layout.setVisibility(View.GONE);
    }

    /**
     * Decides visibility from collectCount alone, so it can run both on a tab switch and after
     * each collect response.
     */
    private void showCollect() {
        dubbing_pulltorefreshview.setVisibility(View.GONE);
        // With no collected items the list stays hidden and the empty layout shows.
        if (collectCount == 0) {
            dubbingcollec_pulltorefreshview.setVisibility(View.GONE);
            data_null_layout.setVisibility(View.VISIBLE);
        } else {
            dubbingcollec_pulltorefreshview.setVisibility(View.VISIBLE);
            data_null_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // dubbingAdview stays null until onCreateView has run.
        if (dubbingAdview != null) {
            dubbingAdview.stopAutoCycle();
        }
        // Ends the Umeng page session that onResume starts under the same name.
        MobclickAgent.onPageEnd("DubbingFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts cycling on the current adapter; loadBanner below replaces it on success and
        // starts cycling again.
        if (dubbingAdview != null) {
            dubbingAdview.startAutoCycle();
        }
        // Tags, banners and the first collected page are all refetched on every resume.
        initHead();
        loadBanner();
        // Resets collecpage so that later load-more requests continue from the first page loaded
        // here.
        collecpage = 1;
        loadDataCollec(0, collecsize, true);
        MobclickAgent.onPageStart("DubbingFragment");
    }

    @Override
    public void onFragmentShow(BaseActivity activity) {
        // Reloads the first collected page whenever the host reports this fragment as shown, in
        // addition to the reload in onResume.
        super.onFragmentShow(activity);
        collecpage = 1;
        loadDataCollec(0, collecsize, true);
    }
}
