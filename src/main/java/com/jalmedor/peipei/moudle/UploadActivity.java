package com.jalmedor.peipei.moudle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.audio.ui.AudioRecorderActivity;
import com.jalmedor.peipei.moudle.dubbing.adapter.DubbingAdapter;
import com.jalmedor.peipei.moudle.dubbing.bean.Dubbing;
import com.jalmedor.peipei.utils.MListActivity;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

import java.util.HashMap;
import java.util.List;

import org.rentatra.framework.network.Net;

/**
 * 录音上传: the materials, newest first and paged; a tap on one opens the recorder for it, whose
 * submit leads on to the upload.
 */
public class UploadActivity extends MListActivity {
    private RefreshLayout refreshLayout;
    private ListView listView;
    private DubbingAdapter adapter;

    @Override
    protected void initActionBar() {
        enableActionBackBtn();
        setActionTitle(getString(R.string.upload_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dubbingnewandhot_layout);
        refreshLayout = (RefreshLayout) findViewById(R.id.dubbingnewandhot_pulltorefreshview);
        listView = (ListView) findViewById(R.id.dubbingnewandhot_listview);
        bundleRefreshLayout();
        adapter = new DubbingAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Dubbing material = (Dubbing) parent.getAdapter().getItem(position);
                if (material == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", material.getMid());
                IntentHelper.getInstance(UploadActivity.this).gotoActivity(AudioRecorderActivity.class, bundle);
            }
        });
    }

    @Override
    protected void bundleRefreshLayout() {
        initRefreshListener(refreshLayout);
    }

    @Override
    protected void loadData(final boolean isHeader) {
        if (isHeader) {
            offset = 0;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("offset", offset);
        map.put("size", size);
        Net.with(this).fetch("http://app.example/api/material/lists", map, new TypeToken<MResult<List<Dubbing>>>() {
        }, new QJNetUICallback<MResult<List<Dubbing>>>(this) {
            @Override
            public void onSuccess(MResult<List<Dubbing>> result) {
                if (isHeader) {
                    adapter.clear();
                    refreshLayout.setRefreshing(false);
                } else {
                    refreshLayout.setLoading(false);
                }
                adapter.addAll(result.getResults());
            }
        });
    }
}
