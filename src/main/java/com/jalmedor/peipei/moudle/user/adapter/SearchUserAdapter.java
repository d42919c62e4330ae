/*
 * Shows user search results as list rows with avatar, nickname, description and a follow control,
 * and lets the user open a profile or follow someone. getView recycles rows through the holder
 * kept in the view tag. populateView rebinds every listener on each call, so the listeners capture
 * the current item. Following goes through the shared FollowAbility: a click sends the request,
 * and the success callback writes the returned follow flag into the item. It then calls
 * notifyDataSetChanged, which runs getView again for the visible rows and redraws the follow
 * label.
 */
package com.jalmedor.peipei.moudle.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.ability.BaseAbility;
import com.jalmedor.peipei.moudle.ability.FollowAbility;
import com.jalmedor.peipei.moudle.hot.ui.UserIndexActivity;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.makeramen.RoundedImageView;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.widget.BaseViewHolder;

public class SearchUserAdapter extends ArrayAdapter<UserBean> {

	LayoutInflater inflater;
	Context context;

	public SearchUserAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchUserViewHolder holder;
		if (convertView == null) {
			// With a null parent, the inflater ignores the layout_* attributes on the root element
			// of serchuser_item.
			convertView = inflater.inflate(R.layout.serchuser_item, null);
			holder = new SearchUserViewHolder(convertView, this.context);
			convertView.setTag(holder);
		} else {
			holder = (SearchUserViewHolder) convertView.getTag();
		}
		holder.populateView(position, getItem(position));
		return convertView;
	}

	class SearchUserViewHolder extends BaseViewHolder<UserBean> {

		@InjectView(R.id.searchuser_avatar)
		RoundedImageView searchuser_avatar;
		@InjectView(R.id.searchuser_nickname)
		TextView searchuser_nickname;
		@InjectView(R.id.searchuser_desc)
		TextView searchuser_desc;
		@InjectView(R.id.search_follow)
		TextView search_follow;
        @InjectView(R.id.search_followlayout)
        LinearLayout search_followlayout;



		Context context;

		public SearchUserViewHolder(View convertView, Context context) {
			super(convertView);
			ButterKnife.inject(this, convertView);
			this.context = context;
		}

		@Override
		public void populateView(int position, final UserBean item) {
            // The flag "0" gets the plus icon and the follow text. Any other value, including one
            // written later by the follow reply, shows the followed text with no icon.
            if (item.getIsfollow().equals("0")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.plus_press);//要调用drawable中的图片，首先得用getResoureces()的getDrawable方法
                search_follow.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                search_follow.setText("关注");
            }
            else{
                // Both branches set the icon and the text, because a recycled row may still show
                // the previous user's state.
                search_follow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                search_follow.setText("已关注");
                search_follow.setClickable(false);
            }
			Net.displayImage(item.getAvatar(), searchuser_avatar);
            // The listener is replaced on every bind, so a recycled avatar opens the profile of
            // the user shown now. The uid is passed under the key "uid" in a Bundle.
            searchuser_avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString("uid",item.getUid());
                    IntentHelper.getInstance(context).gotoActivity(UserIndexActivity.class, bundle);
                }
            });
			searchuser_nickname.setText(item.getNickname());

            if (item.getDescription().equals("")){
                searchuser_desc.setText("这个人很懒,什么都没有留下~");
            }
            else{
                searchuser_desc.setText(item.getDescription());
            }
            // Clicks go to the enclosing layout rather than the label, so the whole area acts as
            // the follow button; it does nothing once the user is followed.
            search_followlayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is read from the item at click time, not from the value seen at
                    // bind time. So once a reply has updated the item, further clicks send no
                    // request.
                    if (!item.getIsfollow().equals("0")) return;
                    FollowAbility followCapacity = FollowAbility.getInstance();
                    followCapacity.followUser(context, item.getUid());
                    // The listener is registered on the shared FollowAbility instance right after
                    // the request is sent, and it gets this request's reply.
                    followCapacity.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
                        @Override
                        public void onUiRefreshAfterSuccess(MResult result) {
                            // Copies the server's follow state into the item and binds the rows
                            // again, so it shows on whichever row holds this user now, if any.
                            UserBean userBean = (UserBean) result.getResults();
                            // The reply's results are cast to UserBean, and only the isfollow
                            // value is copied; the item's other fields stay as they were.
                            item.setIsfollow(userBean.getIsfollow());
                            notifyDataSetChanged();
                        }
                    });

                }
            });

		}
	}

}
