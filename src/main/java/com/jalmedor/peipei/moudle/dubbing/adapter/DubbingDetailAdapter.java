/*
 * Fills a list of DubbingWorks items, one dubbingrelated_item row each, using the same recycle
 * pattern as DubbingAdapter. getView inflates only when no recycled view is given, stores the
 * DubbingDetialViewHolder in the view tag, and calls populateView on every call. The row shows the
 * avatar, title, author nickname and praises value, and attaches no click handlers.
 */
package com.jalmedor.peipei.moudle.dubbing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.dubbing.bean.DubbingWorks;
import com.makeramen.RoundedImageView;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.widget.BaseViewHolder;

public class DubbingDetailAdapter extends ArrayAdapter<DubbingWorks> {

	Context context;
	LayoutInflater inflater;
	
	public DubbingDetailAdapter(Context context) {
		// The layout given to super is not used, since getView builds every row itself.
		super(context, android.R.layout.simple_list_item_1);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DubbingDetialViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dubbingrelated_item, null);
			viewHolder = new DubbingDetialViewHolder(convertView, context);
			convertView.setTag(viewHolder);
		} else {
			// The reused holder is refilled in full below, so no field from a previous item can
			// remain.
			viewHolder = (DubbingDetialViewHolder) convertView.getTag();
		}

		viewHolder.populateView(position, getItem(position));
		
		return convertView;
	}

	class DubbingDetialViewHolder extends BaseViewHolder<DubbingWorks> {

		@InjectView(R.id.dubbingrelated_item_avatar) RoundedImageView dubbingrelated_item_avatar;
		@InjectView(R.id.dubbingrelated_item_title) TextView dubbingrelated_item_title;
		@InjectView(R.id.dubbingrelated_item_nickname) TextView dubbingrelated_item_nickname;
		@InjectView(R.id.dubbingrelated_right_btn) TextView dubbingrelated_right_btn;
		
		Context context;

		public DubbingDetialViewHolder(View view, Context context) {
			super(view);
			ButterKnife.inject(this,view);
			this.context = context;
		}

		@Override
		public void populateView(int position, DubbingWorks item) {
			Net.displayImage(item.getAvatar(), dubbingrelated_item_avatar);
			dubbingrelated_item_title.setText(item.getTitle());
			// String concatenation turns a null nickname into the text "by null".
			dubbingrelated_item_nickname.setText("by "+item.getNickname());
			dubbingrelated_right_btn.setText(item.getPraises());
		}
		
	}

}
