/*
 * Shows a list of ads as pager pages, one full-size image per ad, and opens a target screen when a
 * page is tapped. instantiateItem builds an ImageView, starts the image load through Net, attaches
 * the tap handler, adds the view to the container and returns that same view as the page key.
 * isViewFromObject compares a view with that key by identity, and destroyItem removes it again.
 * The adapter holds the caller's list by reference, so getCount reflects whatever that list holds
 * now.
 */
package com.jalmedor.peipei.moudle.dubbing.adapter;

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

public class AdviewAdapter extends PagerAdapter {

	private Context context;
	private List<AdBean> adBeanList;

	public AdviewAdapter(Context context, List<AdBean> adBeanList){
		this.context = context;
		this.adBeanList = adBeanList;
	}

	@Override
	public int getCount() {
		return adBeanList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		Net.displayImage(adBeanList.get(position).getImage(), imageView);
		// The handler looks up the bean by position when the tap happens, so it uses whatever the
		// list holds at that index then.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Only an exactly empty link disables the tap; a null link is not equal to "" and
				// still goes on to the category switch.
				if (!"".equals(adBeanList.get(position).getLink())) {
					Bundle bundle = new Bundle();
					// The category must be a decimal integer string. Values 0 to 3 choose web
					// page, dubbing detail, hot play or special detail; any other number matches
					// no case and the tap does nothing.
					switch (Integer.parseInt(adBeanList.get(position).getCategory())){
						case 0:
							bundle.putString("title", adBeanList.get(position).getTitle());
							bundle.putString("url", adBeanList.get(position).getLink());
							IntentHelper.getInstance(context).gotoActivity(WebViewActivity.class, bundle);
							break;
						case 1:
							bundle.putString("id", adBeanList.get(position).getId());
							IntentHelper.getInstance(context).gotoActivity(DubbingDetailActivity.class, bundle);
							break;
						case 2:
							bundle.putString("id", adBeanList.get(position).getId());
							IntentHelper.getInstance(context).gotoActivity(HotPlayActivity.class, bundle);
							break;
						case 3:
							// The special-detail screen gets the id under the key "sid", unlike
							// cases 1 and 2, which use "id".
							bundle.putString("sid", adBeanList.get(position).getId());
							IntentHelper.getInstance(context).gotoActivity(HotSpecialDetailActivity.class, bundle);
							break;
					}
				}
			}
		});
		container.addView(imageView);
		// This view is the key that isViewFromObject and destroyItem later receive.
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
