/*
 * Shows a paged list of dubbing materials below a header that holds a banner carousel and four tag
 * tiles, each filled by its own network request. onCreateView binds the views, hooks up the
 * refresh layout and adds the header. onActivityCreated then adds the loading footer, creates the
 * adapter and sets the item click handler. loadData fetches one page at the base class's offset
 * and size, and either replaces the list or appends to it. Every onResume restarts the carousel
 * and fetches the banner and the four tags again; onPause stops the carousel.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.dubbing.adapter.AdviewAdapter;
import com.jalmedor.peipei.moudle.dubbing.adapter.DubbingAdapter;
import com.jalmedor.peipei.moudle.dubbing.bean.AdBean;
import com.jalmedor.peipei.moudle.dubbing.bean.Dubbing;
import com.jalmedor.peipei.moudle.dubbing.bean.Tag;
import com.jalmedor.peipei.utils.MListFragment;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.rentatra.framework.app.BaseActivity;
import org.rentatra.framework.network.Net;
import org.rentatra.framework.view.AdView;

/**
 * Paging state (offset, size) and the shared context field come from MListFragment; this class
 * supplies the request and the views.
 */
public class DubbingMaterialFragment extends MListFragment {
    /**
     * Both annotated fields are set by DubbingMaterialFragment$$ViewInjector when
     * ButterKnife.inject runs in onCreateView.
     */
    @InjectView(R.id.dubbing_pulltorefreshview)
    RefreshLayout dubbing_pulltorefreshview;
    @InjectView(R.id.dubbing_listview)
    ListView dubbing_listview;
    DubbingAdapter adapter;
    AdviewAdapter adviewAdapter;
    /**
     * The hosting activity, stored in onAttach; the adapter and the detail navigation use it.
     */
    Context mContext;
    /**
     * Replaced by each successful initHead request. The tile click listeners read it when clicked,
     * so they follow the newest list.
     */
    List<Tag> tagList;
    /**
     * Lives inside the header view. It stays null until onCreateView has run, which is why onPause
     * and onResume check it.
     */
    private AdView dubbingAdview;

    /**
     * The four tag tiles of the header. Tile n shows tagList entry n-1 and opens its tag.
     */
    private LinearLayout layuout1, layuout2, layuout3, layuout4;
    private ImageView tagImage1, tagImage2, tagImage3, tagImage4;
    private TextView tagTitle1, tagTitle2, tagTitle3, tagTitle4;

    @Override
    protected void initActionBar(BaseActivity baseActivity) {

    }

    /**
     * Must run after injection, since it passes the bound refresh layout to the base class.
     */
    @Override
    protected void bundleRefreshLayout() {
        initRefreshListener(dubbing_pulltorefreshview);
    }

    @Override
    protected void loadData(final boolean isHeader) {
        // A header refresh starts again from the first page by resetting offset to 0.
        if (isHeader) {
            offset = 0;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("offset", offset);
        map.put("size", size);
        // The anonymous TypeToken subclass keeps the generic type MResult<List<Dubbing>> so the
        // response can be parsed into it.
        Net.with(context).fetch("http://dubbing.example/api/material/lists", map, new TypeToken<MResult<List<Dubbing>>>() {
                }, new QJNetUICallback<MResult<List<Dubbing>>>(context) {
                    @Override
                    public void onSuccess(MResult<List<Dubbing>> result) {
                        List<Dubbing> materialslist = result.getResults();
                        // On a refresh the adapter is cleared first, so the new first page
                        // replaces the old rows instead of being appended to them.
                        if (isHeader) {
                            adapter.clear();
                            dubbing_pulltorefreshview.setRefreshing(false);
                        } else {
                            dubbing_pulltorefreshview.setLoading(false);
                        }
                        // A page with items is appended, redrawn, and the loading footer is
                        // removed from the list. A page with a zero count leaves the rows and the
                        // footer as they were.
                        if (result.getResultCount() != 0) {
                            for (Dubbing material : materialslist) {
                                adapter.add(material);
                            }
                            adapter.notifyDataSetChanged();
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
                }
        );
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept separately from the base class's context, and used by the adapter and the detail
        // navigation.
        mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dubbing_material_fragment, container, false);
        // Binding has to happen before bundleRefreshLayout and the header setup, because both use
        // the bound fields.
        ButterKnife.inject(this, v);
        bundleRefreshLayout();
        // Inflated with no parent, so the list gives it list-row layout params when addHeaderView
        // adds it.
        View mHeadView = inflater.inflate(R.layout.dubbinghead_layout, null);
        dubbingAdview = (AdView) mHeadView.findViewById(R.id.dubbing_adview);
        initHeaderView(mHeadView);
        // The header is added here, before init sets the adapter, because older ListView versions
        // accept header views only before setAdapter.
        dubbing_listview.addHeaderView(mHeadView);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs before initEvent. Both need the views bound in onCreateView, which has already
        // run by this point.
        init();
        initEvent();
    }

    private void initEvent() {
        dubbing_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item comes from the view's own adapter, which includes the header and footer
                // offsets, so position needs no shifting; the header and footer rows have no item.
                Dubbing material = (Dubbing) adapterView.getAdapter().getItem(position);
                if (material == null) {
                    return;
                }
                // The detail screen receives the material's mid as "id" and its cover image as
                // "icon".
                Bundle data = new Bundle();
                data.putString("id", material.getMid());
                data.putString("icon", material.getCoverimg());
                IntentHelper.getInstance(mContext).gotoActivity(DubbingDetailActivity.class, data);
            }
        });
    }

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

    private void init() {
        // The footer is added before setAdapter for the same ListView ordering reason as the
        // header.
        dubbing_listview.addFooterView(dubbing_pulltorefreshview.mListViewFooter);
        adapter = new DubbingAdapter(mContext);
        dubbing_listview.setAdapter(adapter);
    }

    private void loadBanner() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("position","4");
        Net.with(context).fetch("http://dubbing.example/api/Banner/lists", map, new TypeToken<MResult<List<AdBean>>>() {
                }, new QJNetUICallback<MResult<List<AdBean>>>(context) {
                    @Override
                    public void onSuccess(MResult<List<AdBean>> result) {
                        // Each success builds a new adapter and restarts the carousel, so every
                        // resume replaces the banner contents.
                        adviewAdapter = new AdviewAdapter(context, result.getResults());
                        dubbingAdview.setAdapter(adviewAdapter);
                        dubbingAdview.startAutoCycle();


                    }
                }
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the fragment is not visible; onResume starts it again.
        if (dubbingAdview != null) {
            dubbingAdview.stopAutoCycle();
        }
        MobclickAgent.onPageEnd("DubbingFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the current carousel at once. loadBanner then replaces its adapter when the
        // response arrives.
        if (dubbingAdview != null) {
            dubbingAdview.startAutoCycle();
        }
        loadBanner();
        initHead();
        MobclickAgent.onPageStart("DubbingFragment");
    }

    private void initHead() {
        HashMap<String, Object> map = new HashMap<>();
        // Asks for four tags, one for each header tile.
        map.put("count", 4);
        Net.with(context).fetch("http://dubbing.example/api/tag/lists", map, new TypeToken<MResult<List<Tag>>>() {
        }, new QJNetUICallback<MResult<List<Tag>>>(context) {

            @Override
            public void onSuccess(MResult<List<Tag>> result) {
                tagList = result.getResults();
                // Filling the tiles waits until tagList is set, since initHeadEvent reads it
                // directly.
                initHeadEvent();

            }
        });

    }

    private void initHeadEvent() {
        // Entries 0 to 3 fill tiles 1 to 4, titles first and then images.
        tagTitle1.setText(tagList.get(0).getTitle());
        tagTitle2.setText(tagList.get(1).getTitle());
        tagTitle3.setText(tagList.get(2).getTitle());
        tagTitle4.setText(tagList.get(3).getTitle());

        Net.displayImage(tagList.get(0).getImage(), tagImage1);
        Net.displayImage(tagList.get(1).getImage(), tagImage2);
        Net.displayImage(tagList.get(2).getImage(), tagImage3);
        Net.displayImage(tagList.get(3).getImage(), tagImage4);

        // Each listener looks up its entry in tagList at click time and passes that tag's tid as
        // "id" to DubbingTagActivity.
        layuout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putString("id", tagList.get(0).getTid());
                IntentHelper.getInstance(context).gotoActivity(DubbingTagActivity.class, data);
            }
        });

        layuout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putString("id", tagList.get(1).getTid());
                IntentHelper.getInstance(context).gotoActivity(DubbingTagActivity.class, data);
            }
        });

        layuout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putString("id", tagList.get(2).getTid());
                IntentHelper.getInstance(context).gotoActivity(DubbingTagActivity.class, data);
            }
        });

        layuout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putString("id", tagList.get(3).getTid());
                IntentHelper.getInstance(context).gotoActivity(DubbingTagActivity.class, data);
            }
        });
    }

}
