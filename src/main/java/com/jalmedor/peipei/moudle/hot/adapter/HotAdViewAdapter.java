/*
 * Shows one ad image per page in a ViewPager and, when a page is tapped, opens a screen chosen by
 * that ad's category. Each page is a fresh ImageView that is stretched to fill the page, loaded
 * through Net.displayImage, added to the container in instantiateItem and removed again in
 * destroyItem. The tap handler reads the list at the captured position when the tap happens, not
 * when the page was built.
 */
package com.jalmedor.peipei.moudle.hot.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.moudle.WebViewActivity;
import com.jalmedor.peipei.moudle.dubbing.bean.AdBean;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingDetailActivity;
import com.jalmedor.peipei.moudle.hot.ui.HotPlayActivity;
import com.jalmedor.peipei.moudle.hot.ui.HotSpecialDetailActivity;

import java.util.List;

import org.rentatra.framework.network.Net;

public class HotAdViewAdapter extends PagerAdapter {

    /**
     * Stored by reference, so getCount reflects later changes to the caller's list, which the
     * pager picks up only after notifyDataSetChanged.
     */
    private List<AdBean> adBeanList;

    private Context context;

    public HotAdViewAdapter(Context context, List<AdBean> list) {
        this.context = context;
        this.adBeanList = list;
    }

    @Override
    public int getCount() {
        return adBeanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        Net.displayImage(adBeanList.get(position).getImage(), imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad whose link is the empty string ignores taps; a null link still passes this
                // check.
                if (!"".equals(adBeanList.get(position).getLink())) {
                    Bundle bundle = new Bundle();
                    // The category string must be numeric or parseInt throws. "0" opens a web page
                    // with title and url, "1" and "2" open detail screens keyed by "id", "3" uses
                    // the key "sid", and any other number does nothing.
                    switch (Integer.parseInt(adBeanList.get(position).getCategory())) {
                        case 0:
                            bundle.putString("title", adBeanList.get(position).getTitle());
                            bundle.putString("url", adBeanList.get(position).getLink());
                            IntentHelper.getInstance(context)
                                    .gotoActivity(WebViewActivity.class, bundle);
                            break;
                        case 1:
                            bundle.putString("id", adBeanList.get(position).getId());
                            IntentHelper.getInstance(context)
                                    .gotoActivity(DubbingDetailActivity.class, bundle);
                            break;
                        case 2:
                            bundle.putString("id", adBeanList.get(position).getId());
                            IntentHelper.getInstance(context)
                                    .gotoActivity(HotPlayActivity.class, bundle);
                            break;
                        case 3:
                            bundle.putString("sid", adBeanList.get(position).getId());
                            IntentHelper.getInstance(context)
                                    .gotoActivity(HotSpecialDetailActivity.class, bundle);
                            break;
                        default:
                            break;
                    }
                }

            }
        });
        // PagerAdapter expects instantiateItem to attach the page itself, and destroyItem removes
        // this same view.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
