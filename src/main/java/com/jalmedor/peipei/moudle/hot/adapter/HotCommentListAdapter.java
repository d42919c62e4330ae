/*
 * Renders comments with avatar, nickname, like count, relative time and text, and colours an
 * "@name" reply prefix. Tapping the like area of an unliked comment sends a request through the
 * shared CommentAbility singleton. On success the row's views and the stored comment are both
 * updated, and the list is refreshed so the row rebinds in its liked state. The list is held by
 * reference and returned as-is by getHotComments, and add and clear do not refresh the view
 * themselves.
 */
package com.jalmedor.peipei.moudle.hot.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.ability.BaseAbility;
import com.jalmedor.peipei.moudle.ability.CommentAbility;
import com.jalmedor.peipei.moudle.hot.bean.HotComment;
import com.jalmedor.peipei.utils.ToastUtil;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.DateUtil;

public class HotCommentListAdapter extends BaseAdapter {
    /**
     * Flags compared with the comment's ispraises string.
     */
    private static final String HAD_NOT_PRAISED = "0";
    private static final String HAD_BEEN_PRAISED = "1";
    private List<HotComment> mHotComments;
    private Context mContext;

    public HotCommentListAdapter(Context context) {
        this.mContext = context;
        this.mHotComments = Lists.newArrayList();
    }

    public HotCommentListAdapter(Context context, List<HotComment> hotComments) {
        this.mContext = context;
        // A null list becomes an empty one so getCount and getView never meet null. A non-null
        // list is shared with the caller, not copied.
        this.mHotComments = (hotComments == null) ? new ArrayList<HotComment>() : hotComments;
    }

    /**
     * 添加数据
     */
    public void add(ArrayList<HotComment> hotComments) {
        // The caller must call notifyDataSetChanged afterwards for the new rows to appear.
        mHotComments.addAll(hotComments);
    }

    /**
     * 清空数据
     */
    public void clear() {
        this.mHotComments.clear();
    }

    public List<HotComment> getHotComments() {
        return this.mHotComments;
    }

    @Override
    public int getCount() {
        return this.mHotComments.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mHotComments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.hot_comment_layout, null);
            holder = new ViewHolder();

            holder.mAvatar = (ImageView) convertView.findViewById(R.id.hot_comment_avatar);
            holder.mNickname = (TextView) convertView.findViewById(R.id.hot_comment_nickname);
            holder.mGoodTimes = (TextView) convertView.findViewById(R.id.hot_comment_goodtime);
            holder.mCommentTime = (TextView) convertView.findViewById(R.id.hot_comment_time);
            holder.mIsPraise = (ImageView) convertView.findViewById(R.id.hot_comment_good_image);
            holder.mContent = (TextView) convertView.findViewById(R.id.hot_comment_content);
            holder.mGoodLayout = (RelativeLayout) convertView.findViewById(R.id.good_event);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HotComment mHotComment = mHotComments.get(position);

        /**
         * 对于有评论tab的评论列表显示带有回复名称的评论内容样式
         */
        String mContent = mHotComment.getText();
        holder.mContent.setTextColor(mContext.getResources().getColor(R.color.text_grey_black));
        // Highlighting is tried only when the text has both an "@" and a space.
        if (!mContent.equals("") && mContent.contains("@") && mContent.contains(" ")) {
            String messageContentAfterAtChar = mContent.substring(mContent.indexOf("@"));
            String messageContentBeforeAtChar = mContent.substring(0, mContent.indexOf("@"));
            int lengthBeforeAtChar = messageContentBeforeAtChar.length();
            SpannableStringBuilder style = new SpannableStringBuilder(mContent);
            // The span runs from the first "@" to the next space. For "hi @Tom thanks":
            // indexOf("@") is 3 and the space in "@Tom thanks" is at 4, so the end is 4+3=7 and
            // "@Tom" is coloured. A space after the last "@" guarantees one after the first, so
            // the end index is never -1.
            if (mContent.lastIndexOf("@") < mContent.lastIndexOf(" ")) {
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.name_color)),
                        mContent.indexOf("@"), messageContentAfterAtChar.indexOf(" ") + lengthBeforeAtChar, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.mContent.setText(style);
        } else {
            holder.mContent.setText(mContent);
        }

        Net.displayImage(mHotComment.getAvatar(), holder.mAvatar);
        holder.mNickname.setText(mHotComment.getNickname());
        holder.mGoodTimes.setText(mHotComment.getPraises());
        // A zero count shows as blank, and the click handler below reads a blank count back as 0.
        if (mHotComment.getPraises().equals("0")) {
            holder.mGoodTimes.setText("");
        }
        // A null ispraises is treated as not liked.
        if (mHotComment.ispraises() != null && mHotComment.ispraises().equals(HAD_BEEN_PRAISED)) {
            holder.mIsPraise.setBackgroundResource(R.drawable.hotplay_tab_collect_press);
            // The listener is replaced on every bind so a recycled row never keeps the previous
            // comment's handler.
            holder.mGoodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.makeText(mContext, "你已经赞过了！", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            holder.mIsPraise.setBackgroundResource(R.drawable.hotplay_tab_collect_unpress);
            holder.mGoodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Comments without an id cannot be liked.
                    String commentId = mHotComment.getId();
                    if (commentId != null && !commentId.equals("")) {
                        // The current count is read from the displayed text, for example "" gives
                        // 0 and "5" gives 5. Text that is not a number would throw.
                        int oldGoodTimes = Integer.valueOf(holder.mGoodTimes.getText().toString().equals("") ? "0" : holder.mGoodTimes.getText().toString());
                        addPraise(commentId, holder.mIsPraise, holder.mGoodTimes, oldGoodTimes, position);
                    }
                }
            });
        }

        // createtime must be a numeric string or parseLong throws.
        Long createtimelong = Long.parseLong(mHotComment.getCreatetime());
        holder.mCommentTime.setText(DateUtil.getTimeStr(createtimelong));

        return convertView;
    }

    /**
     * The listener is set on a shared singleton after the request is started, and gets this
     * request's reply. The views passed in may already be recycled for another row by the time it
     * fires.
     */
    private void addPraise(String commentId, final ImageView mIsPraise, final TextView mGoodTimes, final int oldGoodTimes, final int position) {
        // A success callback adds one to the count that was shown when the tap happened, for
        // example 5 becomes "6".
        final CommentAbility mCommentAbility = CommentAbility.getInstance();
        mCommentAbility.commentPaises(mContext, commentId);
        mCommentAbility.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
            @Override
            public void onUiRefreshAfterSuccess(MResult result) {
                mIsPraise.setBackgroundResource(R.drawable.hotplay_tab_collect_press);
                mGoodTimes.setText(String.valueOf(oldGoodTimes + 1));
                // Updating the model matters because the passed views may now show another row.
                // The stored state is what survives the rebind.
                mHotComments.get(position).setIspraises(HAD_BEEN_PRAISED);
                mHotComments.get(position).setPraises(String.valueOf(oldGoodTimes + 1));
                // The rebind gives the row the already-praised click handler.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Caches the row's view lookups and is kept in the row view's tag.
     */
    final class ViewHolder {
        ImageView mAvatar;
        TextView mNickname;
        TextView mGoodTimes;
        TextView mCommentTime;
        ImageView mIsPraise;
        TextView mContent;
        RelativeLayout mGoodLayout;
    }
}
