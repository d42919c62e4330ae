/*
 * Shows one special: a header with the author's avatar, nickname, description and time, above a
 * grid of the special's dubbing items. onCreate inflates that header and finds its views. init
 * then attaches the header to the grid and reads sid from the intent, initEvent adds the click
 * handlers, and loadData requests the special by sid. The single response fills the header, the
 * title and the grid, and sets special, which the user-row handler depends on.
 */
package com.jalmedor.peipei.moudle.hot.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.hot.adapter.HotAdapter;
import com.jalmedor.peipei.moudle.hot.bean.Hot;
import com.jalmedor.peipei.moudle.hot.bean.Special;
import com.jalmedor.peipei.utils.MActivity;
import com.google.gson.reflect.TypeToken;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.TimeUtils;
import org.rentatra.framework.widget.HeaderGridView;

public class HotSpecialDetailActivity extends MActivity {
    @InjectView(R.id.hotspecial_grideview)
    HeaderGridView hotspecial_grideview;
    HotAdapter adapter;
    RoundedImageView hotspecial_avatar;
    TextView hotspecial_time;
    TextView hotspecial_text;
    TextView hotspecial_nickname;
    LinearLayout userlayout;
    /**
     * Header layout inflated in onCreate. Its child views are the hotspecial_* fields and
     * userlayout.
     */
    View view;
    Special special;
    private Context context;
    private String sid;

    @Override
    protected void initActionBar() {
        enableActionBackBtn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotspecialdetail_layout);
        ButterKnife.inject(this);
        context = this;
        // The header and its child views must exist before init adds the header to the grid and
        // before initEvent sets a listener on userlayout.
        view = LayoutInflater.from(context).inflate(R.layout.hotspecial_head, null);
        hotspecial_avatar = (RoundedImageView) view.findViewById(R.id.hotspecial_avatar);
        hotspecial_time = (TextView) view.findViewById(R.id.hotspecial_time);
        hotspecial_nickname = (TextView) view.findViewById(R.id.hotspecial_nickname);
        hotspecial_text = (TextView) view.findViewById(R.id.hotspecial_text);
        userlayout = (LinearLayout) view.findViewById(R.id.userlayout);
        hotspecial_text.setEnabled(false);
        // init also reads sid, so it must run before loadData, which sends sid as the request id.
        init();
        initEvent();
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", sid);
        Net.with(context).fetch("http://dubbing.example/api/special/info", map, new TypeToken<MResult<Special>>() {
                },
                new QJNetUICallback<MResult<Special>>(context) {
                    @Override
                    public void onSuccess(MResult<Special> result) {
                        // special is only set here; until the response arrives, the user-row click
                        // does nothing.
                        special = result.getResults();
                        // The items, the time and the adapter refresh are applied only when the
                        // special carries a list. loadHead fills the header and title either way.
                        List<Hot> hotList = special.getList();
                        loadHead(special);
                        if (hotList != null) {
                            for (Hot hot : hotList) {
                                adapter.add(hot);
                            }
                            adapter.notifyDataSetChanged();
                            hotspecial_time.setText(special.getCreatetime());
                            // createtime holds seconds, which are scaled to milliseconds and
                            // formatted as yy-MM-dd HH:mm, e.g. "60" becomes 60000 ms. A
                            // non-numeric value makes parseLong throw.
                            hotspecial_time.setText(TimeUtils.getStrTimewithFormat(Long.parseLong(special.getCreatetime()) * 1000, "yy-MM-dd HH:mm"));
                        }

                    }

                    @Override
                    public void onCompleted(Exception e, MResult<Special> result) {
                        super.onCompleted(e, result);
                    }
                });
    }

    private void initEvent() {
        hotspecial_grideview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Hot hot = (Hot) adapterView.getAdapter().getItem(i);
                // A tap on the header row yields no Hot, so the null check stops it from opening
                // anything. Only the did is passed, under the key id.
                if (hot != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", hot.getDid());
                    IntentHelper.getInstance(context).gotoActivity(HotPlayActivity.class, bundle);
                }
            }
        });
        userlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (special != null) {
                    Bundle bundle = new Bundle();
                    // UserIndexActivity receives the special's author uid under the key uid.
                    bundle.putString("uid", special.getUid());
                    IntentHelper.getInstance(context).gotoActivity(UserIndexActivity.class, bundle);
                }
            }
        });
    }

    private void init() {
        adapter = new HotAdapter(context);
        hotspecial_grideview.addHeaderView(view);
        hotspecial_grideview.setAdapter(adapter);
        sid = getIntent().getExtras().getString("sid");
    }

    private void loadHead(Special special) {
        Net.displayImage(special.getAvatar(), hotspecial_avatar);
        hotspecial_nickname.setText(special.getNickname());
        hotspecial_text.setText(special.getDesc());
        // The action bar gets its title only here, from the special; initActionBar sets none.
        setActionTitle(special.getTitle());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page and session timing start here and end in onPause.
        MobclickAgent.onPageStart("HotSpecialDetailActivity");
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HotSpecialDetailActivity");
        MobclickAgent.onPause(this);//统计时长
    }
}
