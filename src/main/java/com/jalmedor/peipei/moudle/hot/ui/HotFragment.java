/*
 * Shows a paged grid of hot dubbing items below a banner carousel, as a fragment built on
 * MListFragment. onCreateView injects the views and wires up the pull-to-refresh layout.
 * onActivityCreated then builds the grid with its banner header, requests the banner list and sets
 * the item click handler, in that order. loadData is the paging hook: a header (pull-down) load
 * restarts from offset zero and replaces the grid contents, while other loads append. Tapping an
 * item opens HotPlayActivity with the item's ids, and the banner's auto-cycle is stopped on pause
 * and restarted on resume.
 */
package com.jalmedor.peipei.moudle.hot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.dubbing.bean.AdBean;
import com.jalmedor.peipei.moudle.hot.adapter.HotAdViewAdapter;
import com.jalmedor.peipei.moudle.hot.adapter.HotAdapter;
import com.jalmedor.peipei.moudle.hot.bean.Hot;
import com.jalmedor.peipei.utils.MListFragment;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.rentatra.framework.app.BaseActivity;
import org.rentatra.framework.network.Net;
import org.rentatra.framework.view.AdView;
import org.rentatra.framework.widget.HeaderFooterGridView;

public class HotFragment extends MListFragment {
    @InjectView(R.id.hot_pulltorefreshview)
    RefreshLayout hot_pulltorefreshview;
    @InjectView(R.id.hot_grideview)
    HeaderFooterGridView hot_grideview;
    /**
     * Backs the grid. Only loadData's callback fills it, and that callback also clears it on
     * header loads.
     */
    private HotAdapter adapter;
    private HotAdViewAdapter adViewAdapter;
    /**
     * Header carousel, found in init from the inflated header layout. It stays null until init
     * runs, which the lifecycle null checks allow for.
     */
    private AdView adView;
    private Context mContext;

    @Override
    protected void initActionBar(BaseActivity activity) {
        resetActionBar(activity);
        setActionTitle(activity, "热门");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hot_layout, container, false);
        // Injection has to happen before bundleRefreshLayout, which passes the injected
        // hot_pulltorefreshview to initRefreshListener.
        ButterKnife.inject(this, v);
        bundleRefreshLayout();
        return v;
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
        // init must run before loadBanner, because the banner callback writes into the adView that
        // init finds. initEvent relies on the grid injected in onCreateView.
        init();
        loadBanner();
        initEvent();
    }

    private void init() {
        adapter = new HotAdapter(context);
        // The header is inflated with no parent and added before setAdapter, so it sits above the
        // first row of hot items.
        View view = LayoutInflater.from(context).inflate(R.layout.hot_head, null);
        adView = (AdView) view.findViewById(R.id.hot_adview);
        hot_grideview.addHeaderView(view);
        hot_grideview.setAdapter(adapter);
    }

    private void loadBanner() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Asks the Banner/lists endpoint for banners at position 5. The reply list becomes the
        // carousel's adapter, and the carousel then starts cycling.
        map.put("position", "5");
        Log.i("hot>>>>>>>>>>>>", "loadBanner");
        Net.with(context).fetch("http://dubbing.example/api/Banner/lists", map, new TypeToken<MResult<List<AdBean>>>() {
                },
                new QJNetUICallback<MResult<List<AdBean>>>(context) {


                    @Override
                    public void onSuccess(MResult<List<AdBean>> result) {

                        adViewAdapter = new HotAdViewAdapter(context, result.getResults());
                        adView.setAdapter(adViewAdapter);
                        adView.startAutoCycle();
                    }
                });

    }

    @Override
    protected void bundleRefreshLayout() {
        initRefreshListener(hot_pulltorefreshview);
    }

    @Override
    protected void loadData(final boolean isHeader) {
        // A header load starts paging over, e.g. an offset of 40 becomes 0, so the first page is
        // requested again.
        if (isHeader) {
            offset = 0;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("offset", offset);
        map.put("size", size);
        Net.with(context).fetchMulti("http://dubbing.example/api/dubbing/hotlist", map, new TypeToken<MResult<List<Hot>>>() {
        }, new QJNetUICallback<MResult<List<Hot>>>(context) {
            @Override
            public void onSuccess(MResult<List<Hot>> result) {
                List<Hot> dubinglist = result.getResults();
                // Each branch ends only the indicator that started this load: the pull-down
                // spinner for header loads, the footer loader otherwise.
                if (isHeader) {
                    adapter.clear();
                    hot_pulltorefreshview.setRefreshing(false);
                } else {
                    hot_pulltorefreshview.setLoading(false);
                }
                // With a zero result count nothing is added and the adapter is not notified,
                // although a header load has already cleared it.
                if (result.getResultCount() != 0) {
                    for (Hot hot : dubinglist) {
                        adapter.add(hot);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCompleted(Exception e, MResult<List<Hot>> result) {
                super.onCompleted(e, result);
            }
        });

    }

    private void initEvent() {
        hot_grideview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i is the grid's, header included, so the item is read through the
                // grid's own adapter rather than the HotAdapter field.
                Hot hot = (Hot) adapterView.getAdapter().getItem(i);
                Bundle bundle = new Bundle();
                // HotPlayActivity receives the item's did under the key id and its mid under the
                // key mid.
                bundle.putString("id", hot.getDid());
                bundle.putString("mid", hot.getMid());
                IntentHelper.getInstance(context).gotoActivity(HotPlayActivity.class, bundle);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The carousel stops cycling while paused and onResume restarts it. The null check covers
        // a call made before init has set adView.
        if (adView != null) {
            adView.stopAutoCycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.startAutoCycle();
        }
        //友盟
        MobclickAgent.onPageStart("HotFragment");
    }
    class MyException extends RuntimeException {
        MyException(String message) {
            super(message);
        }
    }

}
