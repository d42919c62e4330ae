/*
 * Fills a list of Dubbing items, one materia_item row each. getView inflates a row only when there
 * is no recycled view, keeps its MaterialViewHolder in the view tag, and reuses that holder on
 * later calls. populateView then sets the cover, title and tag cloud and attaches the click
 * handlers. A tap on a tag opens the search screen with that tag's text, and a tap on the start
 * icon opens the audio recorder with the item's mid. The holder's tags list is shared state
 * between populateView and onTagClick.
 */
package com.jalmedor.peipei.moudle.dubbing.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.audio.ui.AudioRecorderActivity;
import com.jalmedor.peipei.moudle.dubbing.bean.Dubbing;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingSearchActivity;
import com.jalmedor.peipei.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.widget.BaseViewHolder;

public class DubbingAdapter extends ArrayAdapter<Dubbing> {

	Context context;
	LayoutInflater inflater;
	
	public DubbingAdapter(Context context) {
		// The layout passed here is never used for rows, because getView is overridden and does
		// not call super.
		super(context, android.R.layout.simple_list_item_1);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MaterialViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.materia_item, null);
			viewHolder = new MaterialViewHolder(convertView, context);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row keeps its old holder, so populateView must overwrite every view and
			// listener for the new item; it does so for image, title, tags and both click targets.
			viewHolder = (MaterialViewHolder) convertView.getTag();
		}

		viewHolder.populateView(position, getItem(position));

		return convertView;
	}

	/**
	 * Views are bound by ButterKnife.inject in the constructor through the matching ViewInjector,
	 * before populateView can run.
	 */
	class MaterialViewHolder extends BaseViewHolder<Dubbing>
			implements TagCloudView.OnTagClickListener {

		@InjectView(R.id.item_image) ImageView item_image;
		@InjectView(R.id.item_title) TextView item_title;
		@InjectView(R.id.tag_cloud_view) TagCloudView tagCloudView;
		@InjectView(R.id.item_start) ImageView item_start;
		Context context;
		/**
		 * Holds the tags last shown in this row's cloud, so a tag index from onTagClick maps to
		 * the text the user sees.
		 */
		private List<String> tags;

		public MaterialViewHolder(View view, Context context) {
			super(view);
			ButterKnife.inject(this, view);
			this.context = context;
		}

		@Override
		public void populateView(int position, final Dubbing item) {
			
			Net.displayImage(item.getCoverimg(), item_image);
			item_title.setText(item.getTitle());

			// A null or empty keyword gives a one-element list with a fixed placeholder tag, so
			// the cloud is never left with the previous row's tags.
			if (item.getKeyword() != null && !item.getKeyword().equals("")) {
				tags = StringUtils.getTagsFromString(item.getKeyword());
				tagCloudView.setTags(tags);
			} else {
				tags = new ArrayList<>();
				tags.add("未知来源");
				tagCloudView.setTags(tags);
			}

			tagCloudView.setOnTagClickListener(this);

			item_start.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The recorder is passed the item's mid under the key "id", not another id
					// field.
					bundle.putString("id", item.getMid());
					IntentHelper.getInstance(context).gotoActivity(AudioRecorderActivity.class, bundle);
				}
			});

		}

		@Override public void onTagClick(int position) {
			Bundle bundle = new Bundle();
			// The position indexes the list set by the most recent populateView, which is the list
			// currently shown.
			bundle.putString("tag", tags.get(position));
			IntentHelper.getInstance(context).gotoActivity(DubbingSearchActivity.class, bundle);
		}
	}

}
