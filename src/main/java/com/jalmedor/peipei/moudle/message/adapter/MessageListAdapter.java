/*
 * Binds a list of Message items to rows in a sticky-header list: getView and getHeaderView inflate
 * or reuse a row, and a view holder's populateView fills it in. Rows are grouped by read state,
 * with getHeaderId turning the isread string into the group key and HeaderViewHolder labelling
 * each group as new or past messages. MessageViewHolder builds a styled, clickable line from
 * nickname, action text and message text. It wires row, avatar, name and @-mention clicks to open
 * works, material or user pages through IntentHelper. Most of those listeners read the holder's
 * fields, so they act on whichever message was bound last.
 */
package com.jalmedor.peipei.moudle.message.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.ability.BaseAbility;
import com.jalmedor.peipei.moudle.ability.UserAbility;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingDetailActivity;
import com.jalmedor.peipei.moudle.hot.ui.HotPlayActivity;
import com.jalmedor.peipei.moudle.hot.ui.UserIndexActivity;
import com.jalmedor.peipei.moudle.message.bean.Message;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.jalmedor.peipei.utils.ToastUtil;
import com.makeramen.RoundedImageView;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.DateUtil;
import org.rentatra.framework.widget.BaseViewHolder;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Items come from ArrayAdapter's list, and StickyListHeadersAdapter adds the header view and
 * header id used for grouping.
 */
public class MessageListAdapter extends ArrayAdapter<Message> implements StickyListHeadersAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * The context is kept both for inflating rows and for resolving colours in the nested holders.
     */
    public MessageListAdapter(final Context context) {
        super(context, android.R.layout.simple_list_item_1);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Reuses a recycled row by taking its holder from the view tag, so injection runs only once
     * per inflated row.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Message message = getItem(position);
        MessageViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.message_list_items, null);
            viewHolder = new MessageViewHolder(convertView, mContext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }
        viewHolder.populateView(position, message);
        return convertView;
    }

    /**
     * Builds the group header shown above runs of items sharing a getHeaderId value, and reuses
     * its holder through the tag the same way getView does.
     */
    @Override
    public View getHeaderView(final int position, View convertView, final ViewGroup parent) {
        final Message message = getItem(position);
        final HeaderViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.message_list_item_tag, null);
            holder = new HeaderViewHolder(convertView, mContext);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.populateView(position, message);
        return convertView;
    }

    // 按已读状态分组
    @Override
    public long getHeaderId(int position) {
        // Parses isread as the group key, e.g. "0" gives 0 and "1" gives 1; a non-numeric value
        // throws NumberFormatException.
        return Long.parseLong(getItem(position).getIsread());
    }

    /**
     * Labels a header from the first item's read flag.
     */
    class HeaderViewHolder extends BaseViewHolder<Message> {

        @InjectView(R.id.header_message)
        TextView content_message;

        public HeaderViewHolder(final View mView, Context mContext) {
            super(mView);
            ButterKnife.inject(this, mView);
        }

        @Override
        public void populateView(final int position, final Message item) {
            String title;
            // Only the exact string "0" counts as unread; any other value gets the history label.
            if (item.getIsread().equals("0")) {
                title = "新消息";
            } else {
                title = "历史消息";
            }
            content_message.setText(title);
        }
    }

    /**
     * Holds one message row, and its fields carry the ids and status flags the click listeners
     * read.
     */
    class MessageViewHolder extends BaseViewHolder<Message> {

        @InjectView(R.id.avatar_header)
        @Optional
        RoundedImageView avatar_header;

        @InjectView(R.id.content_message)
        @Optional
        TextView content_message;

        @InjectView(R.id.content_time)
        @Optional
        TextView content_time;

        @InjectView(R.id.timeline_image)
        @Optional
        ImageView mTimeLine_Image;
        //关注按钮
        @InjectView(R.id.timeline_follow)
        Button mTimeLine_follow;

        /**
         * Status, id and privacy strings are copied from the item in setUpMessage and read later
         * when a click happens.
         */
        private String status_m;

        private String status_d;

        private String did;

        private String mid;

        private String uid;

        private String privacy;

        private View mView;

        Context context;

        /**
         * Opens the work only when status_d is "1" and privacy is "0"; otherwise it shows a toast
         * saying the work is gone or private.
         */
        private View.OnClickListener mWorksClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status_d.equals("1") && privacy.equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", did);
                    IntentHelper.getInstance(context).gotoActivity(HotPlayActivity.class, bundle);
                } else {
                    ToastUtil.showToast(context, "该作品已下架或被设为隐私");
                }
            }
        };

        /**
         * Opens the profile of the message's sender using the stored uid.
         */
        private View.OnClickListener mUserClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                IntentHelper.getInstance(context).gotoActivity(UserIndexActivity.class, bundle);
            }
        };

        /**
         * Opens the material detail page only when status_m is "1"; otherwise it shows a toast.
         */
        private View.OnClickListener mMaterialClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status_m.equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mid);
                    IntentHelper.getInstance(context).gotoActivity(DubbingDetailActivity.class, bundle);
                } else {
                    ToastUtil.showToast(context, "该素材已下架");
                }
            }
        };


        /**
         * Keeps the whole row view so setUpMessage can attach a row-wide click listener.
         */
        public MessageViewHolder(final View mView, Context context) {
            super(mView);
            ButterKnife.inject(this, mView);
            this.mView = mView;
            this.context = context;

        }

        @Override
        public void populateView(final int position, final Message item) {
            // Everything is skipped when the layout has no avatar_header view, so content_time and
            // the message text are then left untouched.
            if (null != avatar_header) {
                Net.displayImage(item.getAvatar(), avatar_header);
                // This listener captures item directly, unlike the field-based listeners, so it
                // always opens the user of the message bound in this call.
                avatar_header.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", item.getUid());
                        IntentHelper.getInstance(context).gotoActivity(UserIndexActivity.class, bundle);
                    }
                });

                // createtime is parsed as a long and formatted by DateUtil; a non-numeric value
                // throws.
                Long createTimeLong = Long.parseLong(item.getCreatetime());
                content_time.setText(DateUtil.getTimeStr(createTimeLong));

                setUpMessage(item);
            }
        }

        /**
         * 设置消息
         */
        private void setUpMessage(final Message item) {
            // Resets visibility first because a recycled row may still show the follow-button
            // state left by a type "32" message.
            mTimeLine_Image.setVisibility(View.VISIBLE);
            mTimeLine_follow.setVisibility(View.GONE);

            Net.displayImage(item.getCoverimg_d(), mTimeLine_Image);
            String username = item.getNickname();
            String type = "";
            String mText = item.getText();
            // These fields must be set before any click, since the shared listeners read them
            // rather than the item.
            did = item.getDid();
            uid = item.getUid();
            mid = item.getMid();
            privacy = item.getPravicy();
            status_d = item.getStatus_d();
            status_m = item.getStatus_m();

            // The type code picks the action text and the row's click target; for example "12"
            // gives "nick 点评了你的作品: text" and a click opens the work.
            switch (item.getType()) {
                case "11":
                    type = " 喜欢你的作品 ";
                    // Like and follow messages drop the body text, so the line is only nickname
                    // plus action.
                    mText = "";
                    mView.setOnClickListener(mWorksClickListener);
                    break;
                case "12":
                    type = " 点评了你的作品: ";
                    mView.setOnClickListener(mWorksClickListener);
                    break;
                case "13":
                    type = " 赞了你的评论: ";
                    mView.setOnClickListener(mWorksClickListener);
                    break;
                case "21":
                    type = " 收藏了你的素材 ";
                    // Material favourites replace the work cover loaded above with the material
                    // cover.
                    Net.displayImage(item.getCoverimg_m(), mTimeLine_Image);
                    mView.setOnClickListener(mMaterialClickListener);
                    break;
                case "31":
                    type = " 提到了你: ";
                    mView.setOnClickListener(mWorksClickListener);
                    break;
                case "32":
                    type = " 关注了你 ";
                    mText = "";
                    mView.setOnClickListener(mUserClickListener);
                    // A follow message hides the cover, shows the follow button, and sends both
                    // the row and the button to the follower's profile.
                    mTimeLine_Image.setVisibility(View.GONE);
                    mTimeLine_follow.setVisibility(View.VISIBLE);
                    mTimeLine_follow.setOnClickListener(mUserClickListener);
                    break;
                // Unknown types keep an empty action, so the line is the nickname followed
                // directly by the text.
                default:
                    break;
            }

            // The nickname always starts the string, which is why the name spans below run from 0
            // to username.length().
            final String messageContent = username + type + mText;

            // LinkMovementMethod is needed for the ClickableSpans below to receive taps.
            content_message.setClickable(true);
            content_message.setMovementMethod(LinkMovementMethod.getInstance());
            final SpannableStringBuilder style = new SpannableStringBuilder(messageContent);

            // 设置文本的一：整个文字的内容
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.grey)), 0,
                    messageContent.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Makes the nickname tappable to open the sender's profile, with underlining turned
            // off.
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", uid);
                    IntentHelper.getInstance(context).gotoActivity(UserIndexActivity.class, bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置项段的颜色：这里是用户名
            style.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_message)), 0,
                    username.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);



            // Styles only the first "@" and only when a space follows it somewhere; a trailing
            // "@name" with no space gets no span.
            if (!messageContent.equals("") && messageContent.contains("@")
                    && messageContent.indexOf(" ", messageContent.indexOf("@")) != -1) {
                // For "Tom 提到了你: @Amy hi", the "@" is at 10, the substring after it is "@Amy hi"
                // with its first space at 4, so the span is [10, 14) and covers "@Amy".
                final String messageContentAfterAtChar = messageContent.substring(messageContent.indexOf("@"));
                final String messageContentBeforeAtChar = messageContent.substring(0, messageContent.indexOf("@"));
                final int lengthBeforeAtChar = messageContentBeforeAtChar.length();
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                        UserAbility mUserAbility = UserAbility.getInstance();
                        // The nickname is the text between the "@" and the next space, e.g. "Amy",
                        // and it is looked up only when tapped.
                        String nickname = messageContentAfterAtChar.substring(messageContentAfterAtChar.indexOf("@") + 1, messageContentAfterAtChar.indexOf(" "));
                        mUserAbility.getUserIdByNickName(context, nickname);
                        // The lookup result's payload is treated as a UserBean, and its uid opens
                        // that user's profile.
                        mUserAbility.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {

                            @Override
                            public void onUiRefreshAfterSuccess(MResult result) {
                                String uid = ((UserBean) result.getResults()).getUid();
                                Bundle bundle = new Bundle();
                                bundle.putString("uid", uid);
                                IntentHelper.getInstance(context).gotoActivity(UserIndexActivity.class, bundle);
                            }
                        });
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, messageContent.indexOf("@"), messageContentAfterAtChar.indexOf(" ") + lengthBeforeAtChar, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                // 设置文本的二：设置的段落的内容的颜色，这里是@项段
                style.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_message)),
                        messageContent.indexOf("@"),
                        messageContentAfterAtChar.indexOf(" ") + lengthBeforeAtChar,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }


            // The built spans replace the row text on every bind, so no styling carries over from
            // a recycled row.
            content_message.setText(style);
        }
    }

}
