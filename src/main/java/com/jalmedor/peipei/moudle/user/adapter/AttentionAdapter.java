/*
 * Feeds a list of UserBean items to a list view as rows showing avatar, nickname and description.
 * getView inflates a row only when no recycled view is passed in, and stores a new
 * AttentionViewHolder as that view's tag. On reuse it takes the holder back from the tag, and
 * either way populateView then rebinds the row to the item at that position.
 */
package com.jalmedor.peipei.moudle.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.makeramen.RoundedImageView;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.widget.BaseViewHolder;

public class AttentionAdapter extends ArrayAdapter<UserBean> {

	LayoutInflater inflater;
	Context context;

	public AttentionAdapter(Context context) {
		// getView below does not draw rows with this framework layout; it inflates attention_item
		// for every row instead.
		super(context, android.R.layout.simple_list_item_1);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.attention_item, null);
			holder = new AttentionViewHolder(convertView, this.context);
			convertView.setTag(holder);
		} else {
			holder = (AttentionViewHolder) convertView.getTag();
		}
		holder.populateView(position, getItem(position));
		return convertView;
	}

	class AttentionViewHolder extends BaseViewHolder<UserBean> {

		@InjectView(R.id.attention_avatar)
		RoundedImageView attention_avatar;
		@InjectView(R.id.attention_nickname)
		TextView attention_nickname;
		@InjectView(R.id.attention_desc)
		TextView attention_desc;

		Context context;

		public AttentionViewHolder(View convertView, Context context) {
			super(convertView);
			ButterKnife.inject(this, convertView);
			this.context = context;
		}

		@Override
		public void populateView(int position, final UserBean item) {
			Net.displayImage(item.getAvatar(), attention_avatar);
			attention_nickname.setText(item.getNickname());
            // An empty description is replaced by a fixed Chinese message, so the row never shows
            // a blank description.
            if (item.getDescription().equals("")){
                attention_desc.setText("这个人很懒,什么都没有留下~");
            }
            else{
                attention_desc.setText(item.getDescription());
            }

		}
	}
}
