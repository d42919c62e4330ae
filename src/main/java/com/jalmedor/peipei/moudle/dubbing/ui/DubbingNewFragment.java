/*
 * Shows a paged list of dubbing materials filtered by a tag passed in the fragment's arguments.
 * onCreateView binds the views, hooks up the refresh layout, then init adds the loading footer,
 * sets the adapter and reads the tag, and initEvent sets the item click handler. loadData sends
 * the tag together with the base class's offset and size, and replaces or appends rows. Tapping a
 * row opens the material's detail screen.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.dubbing.adapter.DubbingAdapter;
import com.jalmedor.peipei.moudle.dubbing.bean.Dubbing;
import com.jalmedor.peipei.utils.MListFragment;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.rentatra.framework.app.BaseActivity;
import org.rentatra.framework.network.Net;

public class DubbingNewFragment extends MListFragment {
    @InjectView(R.id.dubbingnewandhot_pulltorefreshview)
    RefreshLayout dubbing_pulltorefreshview;
    @InjectView(R.id.dubbingnewandhot_listview)
    ListView dubbing_listview;
    /**
     * The hosting activity, stored in onAttach. Both the adapter and the request use it.
     */
    private Context mContext;
    DubbingAdapter adapter;
    /**
     * Read from the "tag" argument in init and sent as the "tags" request parameter.
     */
    String tag;

    @Override
    protected void initActionBar(BaseActivity baseActivity) {

    }

    @Override
    protected void bundleRefreshLayout() {
        initRefreshListener(dubbing_pulltorefreshview);
    }

    @Override
    protected void loadData(final boolean isHeader) {
        // A header refresh requests the first page again by resetting offset to 0.
        if (isHeader) {
            offset = 0;
        }
        HashMap<String, Object> map = new HashMap<>();

        map.put("tags", tag);
        map.put("offset", offset);
        map.put("size", size);
        Net.with(mContext).fetch("http://dubbing.example/api/material/lists", map, new TypeToken<MResult<List<Dubbing>>>() {
                }, new QJNetUICallback<MResult<List<Dubbing>>>(context) {
                    @Override
                    public void onSuccess(MResult<List<Dubbing>> result) {
                        List<Dubbing> materialslist = result.getResults();
                        // On a refresh, the rows are cleared before the new page is added, so they
                        // are replaced rather than appended to.
                        if (isHeader) {
                            adapter.clear();
                            dubbing_pulltorefreshview.setRefreshing(false);
                        } else {
                            dubbing_pulltorefreshview.setLoading(false);
                        }
                        // Only a page with a non-zero count is appended. Footer removal is left to
                        // onCompleted here.
                        if (result.getResultCount() != 0) {
                            for (Dubbing material : materialslist) {
                                adapter.add(material);
                            }
                            adapter.notifyDataSetChanged();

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
                        // The footer is removed once any request completes, whether it succeeded
                        // or failed. It therefore disappears after the first load.
                        dubbing_listview.removeFooterView(dubbing_pulltorefreshview.mListViewFooter);
                    }
                }
        );
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dubbingnewandhot_layout, container, false);
        ButterKnife.inject(this, v);
        bundleRefreshLayout();
        // Unlike DubbingMaterialFragment, setup runs here right after binding. The footer is still
        // added before setAdapter.
        init();
        initEvent();
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void init() {
        adapter = new DubbingAdapter(mContext);
        dubbing_listview.addFooterView(dubbing_pulltorefreshview.mListViewFooter);
        dubbing_listview.setAdapter(adapter);
        // The fragment must be created with arguments, because this reads them without checking.
        tag = getArguments().getString("tag");
    }

    private void initEvent() {
        dubbing_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter from the view accounts for the footer; a row without an item yields
                // null.
                Dubbing material = (Dubbing) adapterView.getAdapter().getItem(position);
                if (material == null) {
                    return;
                }
                Bundle data = new Bundle();
                // Only the mid is passed; the detail screen gets no "icon" from this list.
                data.putString("id", material.getMid());
                IntentHelper.getInstance(mContext).gotoActivity(DubbingDetailActivity.class, data);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DubbingNewFragment");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DubbingNewFragment");

    }
}
