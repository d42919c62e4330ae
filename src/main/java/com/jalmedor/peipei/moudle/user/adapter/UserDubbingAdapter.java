/*
 * Lists Dubbing items as rows with a cover image, the item's description as title, a tag cloud and
 * a start icon. getView reuses rows through the holder stored in the view tag and calls
 * populateView for each position. The holder also acts as the tag cloud's OnTagClickListener, so
 * tag clicks and clicks on the cloud itself only show toasts.
 */
package com.jalmedor.peipei.moudle.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.user.bean.Dubbing;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;
import me.next.tagview.TagCloudView.OnTagClickListener;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.widget.BaseViewHolder;

public class UserDubbingAdapter extends ArrayAdapter<Dubbing> {

	LayoutInflater inflater;
	Context context;

	public UserDubbingAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserDubbingViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.materia_item, null);
			holder = new UserDubbingViewHolder(convertView, this.context);
			convertView.setTag(holder);
		} else {
			holder = (UserDubbingAdapter.UserDubbingViewHolder) convertView.getTag();
		}
		holder.populateView(position, getItem(position));
		return convertView;
	}



	class UserDubbingViewHolder extends BaseViewHolder<Dubbing> implements
			OnTagClickListener {

		@InjectView(R.id.item_image)
		ImageView item_image;
		@InjectView(R.id.item_title)
		TextView item_title;
        @InjectView(R.id.tag_cloud_view)
        TagCloudView tagCloudView;
		@InjectView(R.id.item_start)
		ImageView item_start;

		Context context;

		public UserDubbingViewHolder(View convertView, Context context) {
			super(convertView);
			ButterKnife.inject(this, convertView);
			this.context = context;
		}

		@Override
		public void populateView(int position, final Dubbing item) {
			Net.displayImage(item.getCoverimg(), item_image);
			item_title.setText(item.getDescription());
			
			/**
			 * 标签处理
			 */
			List<String> tags = new ArrayList<String>();
			// The three tags are built from a fixed prefix and the index 0 to 2 and do not depend
			// on the item, so every row shows the same tags.
			for (int i = 0; i < 3; i++) {
				tags.add("标签" + i);
			}
			tagCloudView.setTags(tags);
			tagCloudView.setOnTagClickListener(this);
			tagCloudView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(context, "TagView onClick",
							Toast.LENGTH_SHORT).show();
				}
			});
			// The start icon is hidden on every bind, so no row shows it whatever the item.
			item_start.setVisibility(View.GONE);

		}

		@Override
		public void onTagClick(int position) {
			// A position of -1 gets its own message, whose text points to the cloud's trailing
			// text rather than a tag. Any other value is shown as the clicked index.
			if (position == -1) {
				Toast.makeText(context, "点击末尾文字", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "点击 position : " + position,
						Toast.LENGTH_SHORT).show();
			}

		}
	}

}
