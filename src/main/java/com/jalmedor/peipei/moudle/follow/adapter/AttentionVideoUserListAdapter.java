/*
 * Feeds a sticky-header list of followed works: each FollowWorks item becomes a video row from
 * getView, grouped under header rows from getHeaderView by the id getHeaderId derives from its
 * creation time. The video holder shows title, cover and praise and watch counts, and wires
 * praise, share and play. Its comment button opens a popup comment panel that pages through
 * comments using the page, offset and size fields held on the adapter, so every row shares them.
 * The header holder shows the author and opens a menu to delete or change the privacy of one's own
 * work, or to report another's. Server replies come back through onUiRefreshListener callbacks set
 * on singleton ability objects right after each request starts.
 */
package com.jalmedor.peipei.moudle.follow.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.UMengHelper;
import com.jalmedor.peipei.moudle.ability.BaseAbility;
import com.jalmedor.peipei.moudle.ability.CommentAbility;
import com.jalmedor.peipei.moudle.ability.WorksAbility;
import com.jalmedor.peipei.moudle.follow.bean.FollowWorks;
import com.jalmedor.peipei.moudle.hot.adapter.HotCommentListAdapter;
import com.jalmedor.peipei.moudle.hot.bean.HotComment;
import com.jalmedor.peipei.moudle.hot.ui.HotPlayActivity;
import com.jalmedor.peipei.moudle.hot.ui.HotReportActivity;
import com.jalmedor.peipei.moudle.hot.ui.UserIndexActivity;
import com.jalmedor.peipei.utils.LoadingDialog;
import com.jalmedor.peipei.utils.PPAssetsUtils;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.widget.listview.SwipeRefreshLoadLayout;
import com.jalmedor.peipei.widget.pupupwindow.AlphaPopupWindow;
import com.jalmedor.peipei.widget.video.CustomMediaControl;
import com.jalmedor.peipei.widget.video.TextureVideoViewSuitList;
import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.DateUtil;
import org.rentatra.framework.utils.InputTools;
import org.rentatra.framework.widget.BaseViewHolder;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AttentionVideoUserListAdapter extends ArrayAdapter<FollowWorks> implements StickyListHeadersAdapter {

    /**
     * Replaced each time a comment panel opens; comment-list callbacks fill whichever adapter is
     * stored here, that is, the most recently opened panel.
     */
    private HotCommentListAdapter mHotCommentListAdapter;
    /**
     * Taken from the parent passed to getView on every populateView, so it is the list this
     * adapter is shown in; rows use it to scroll and to watch for scrolling.
     */
    private ListView mVideoList;
    private Context mContext;
    private LayoutInflater mInflater;
    int currentIndex = -1;
    boolean isPaused = false;
    boolean isPlaying = false;
    public CustomMediaControl mMediaController;

    /**
     * Comment paging state, shared by all rows: offset = (page - 1) * size, so after two
     * load-mores page is 3 and offset is 20. Refresh and dismissing the popup set page back to 1,
     * while offset changes only on load-more.
     */
    private int page = 1;
    private int offset = 0;
    private int size = 10;

    public static void recycle() {

    }

    /**
     * The context is kept for inflating rows and for building holders, dialogs and toasts.
     */
    public AttentionVideoUserListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    int playPosition = -1;

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        FollowWorks followWorks = getItem(position);

        VideoListViewHolder holder;
        if (convertView == null) {
            // With a null root, the layout's own root layout attributes are not applied; the
            // ListView gives the row default layout params.
            convertView = mInflater.inflate(R.layout.friends_circle_item, null);
            /**
             *viewholder用@inject注解
             */
            holder = new VideoListViewHolder(parent, convertView, mContext);
            convertView.setTag(holder);
        } else {
            holder = (VideoListViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so every listener is set again with this call's
        // position and item.
        holder.populateView(position, followWorks);
        return convertView;
    }

    /**
     * An inner class, so it reads and writes the adapter's shared fields: mVideoList,
     * mHotCommentListAdapter, page, offset and size.
     */
    class VideoListViewHolder extends BaseViewHolder<FollowWorks> {
        /*视频相关显示模块*/
        @InjectView(R.id.share)
        ImageView shareButtom;
        @InjectView(R.id.coverimage)
        ImageView videoImage;
        @InjectView(R.id.coverimage)
        ImageView mVideoCoverimg;
        @InjectView(R.id.start_btn)
        ImageView videoPlayBtn;
        @InjectView(R.id.loadRateView)
        TextView mProgressBar;
        @InjectView(R.id.texture_videoview)
        TextureVideoViewSuitList mTextureVideoView;
        @InjectView(R.id.video_name_text)
        TextView mDescription;
        /**
         * 赞按钮
         */
        @InjectView(R.id.good)
        //视频的赞&&判断是否赞过
                ImageView mPraises;
        @InjectView(R.id.good_count)
                TextView mGoodCount;
        @InjectView(R.id.watch_count)
                TextView mWatchCount;
        @InjectView(R.id.comment)
                ImageView mComment;

        private boolean startBtnClicked = false;

        private View mParentView;

        private Context mContext;

        private View mView;

        /**
         * These panel fields are overwritten each time setComment builds a new panel; callbacks
         * that use them act on the latest panel.
         */
        private ListView mCommentListView;

        SwipeRefreshLoadLayout mSwipeRefreshLoadLayout;

        /**
         * Id of the comment being answered; null when no comment row has been tapped since the
         * panel opened or the last successful send.
         */
        private String mReplyId;

        private Button send_button;

        public VideoListViewHolder(View parentView,View view,Context context) {
            super(view);
            ButterKnife.inject(this, view);
            mParentView = parentView;
            mView = view;
            mContext = context;

        }

        @Override
        public void populateView(final int position, final FollowWorks item) {
            // Casts the parent given to getView; the adapter must therefore be attached to a
            // ListView.
            mVideoList = (ListView) mParentView;
            final String did = item.getDid();
            // Only the play button is wired here; it opens the full player instead of playing in
            // the row.
            setUpmVideoView(item, position,mView, videoPlayBtn,videoImage, mProgressBar,did);

            // 初始化显示数据

            mDescription.setText(item.getTitle());
            Net.displayImage(item.getCoverimg(),mVideoCoverimg);

            // A missing praise count shows as "0" instead of leaving the recycled row's old text.
            String goodCount = item.getPraises();
            if (goodCount != null) {
                mGoodCount.setText(goodCount);
            } else {
                mGoodCount.setText("0");
            }

            // Sets the praise icon and listener from the item's own praised flag, so a recycled
            // row shows this item's state.
            setPraises(item,did, mPraises,mGoodCount,position);
            String watchCount = item.getPlaycount();
            // Shows the count only when it parses to a number above zero; null, "0" or "-3" all
            // show "0".
            if (watchCount != null && Integer.valueOf(item.getPlaycount()) >0) {
                mWatchCount.setText(item.getPlaycount());
            } else {
                mWatchCount.setText("0");
            }

            // Tapping comment scrolls the list to this row, then opens the panel with isHeader
            // true so the first load replaces the list.
            mComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mVideoList.setSelection(position);

                    setComment(did,view,true);
                }
            });

            shareButtom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity context for sharing to work.
                    UMengHelper.getInstance().init((Activity) mContext);
                    // Shares a link built from the work's did, together with its title, cover
                    // image and description.
                    UMengHelper.getInstance().share("http://www.voiceworks.example/PlayVideo/play_pc?did="+did, item.getTitle(), item.getCoverimg(), item.getDescription());
                }
            });

        }

        /**
         * After a one-second delay, reloads the first page with isHeader true, so the reply clears
         * the list before adding, then hides the refresh spinner.
         */
        private void onRefreshComment(final String did) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // offset keeps its last value, but a header load asks for offset 0, and the
                    // next load-more computes it again from page.
                    page = 1;
                    getCommentsList(did,true);
                    mSwipeRefreshLoadLayout.setRefreshing(false);
                }
            },1000);
        }

        /**
         * Example: from page 1, the next load asks for page 2 at offset 10; isHeader false makes
         * the reply append to the list.
         */
        private void onLoadMoreComment(final String did) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    page++;
                    offset = (page-1)*size;
                    getCommentsList(did,false);
                    mSwipeRefreshLoadLayout.setLoadMore(false);
                }
            },1000);
        }

        /**
         * Builds a fresh panel each call: finds its views, shows the user's avatar, hooks refresh
         * and load-more, loads comments into a new adapter, shows the popup, and wires reply
         * selection and sending.
         */
        private void setComment(final String did, final View v , boolean isHeader) {
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = mLayoutInflater.inflate(R.layout.follow_comment_layout,null);

            // Kept on a holder field because the keyboard send action in displayCommentTab
            // disables and re-enables this same button.
            send_button = (Button) view.findViewById(R.id.send_button);
            final EditText mEditText = (EditText) view.findViewById(R.id.type_comment_content);

            ImageView mCommentAvatar = (ImageView) view.findViewById(R.id.m_comment_avatar);
            mCommentListView = (ListView) view.findViewById(R.id.mcomment_list);
            // a new panel starts with no reply target
            mReplyId = null;

            //显示用户的头像
            showCommentAvatar(mCommentAvatar);

            mSwipeRefreshLoadLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.main_swipe);

            mSwipeRefreshLoadLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefreshComment(did);
                }
            });

            mSwipeRefreshLoadLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
                @Override
                public void loadMore() {
                    onLoadMoreComment(did);
                }
            });


            // The new adapter goes into the adapter-level field so getCommentsList's callback
            // fills this panel's list.
            mHotCommentListAdapter = new HotCommentListAdapter(mContext);
            mCommentListView.setAdapter(mHotCommentListAdapter);
            // Uses the current shared offset; with isHeader true a successful reply clears the
            // list first.
            getCommentsList(did,isHeader);

            /**
             * 设置评论pop-up窗口
             */
            setUpCommentPopUpWindow(view,v);


            // Tapping a comment makes it the reply target and pre-fills the input with "@nickname
            // ".
            mCommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HotComment mHotComment = (HotComment) parent.getAdapter().getItem(position);
                    mReplyId = mHotComment.getId();
                    displayCommentTab(did, mEditText, mHotComment.getNickname(), mReplyId);
                }
            });

            //提交评论内容
            send_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled until the reply; a failed or refused send enables
                    // it again.
                    send_button.setBackground(mContext.getResources().getDrawable(R.drawable.send_nonpress));
                    send_button.setEnabled(false);

                    CommentAbility commentAbility = CommentAbility.getInstance();
                    // mReplyId is null unless a comment row was tapped, so the text is then sent
                    // without a reply target.
                    commentAbility.replyComment(mContext, did, mEditText.getText().toString(), mReplyId);
                    // The listener is set after the request starts, on the shared CommentAbility
                    // instance, and it gets this request's reply.
                    commentAbility.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
                        @Override
                        public void onUiRefreshAfterSuccess(MResult result) {

                            ToastUtil.showToast(mContext, "评论发送成功");

                            // Reloads the first page after a one-second delay so the new comment
                            // appears.
                            refreshContent(did);

                            // 清空评论文本
                            mEditText.setText("");
                            // 点击回复评论后自动关闭软键盘
                            InputTools.HideKeyboard(mEditText);
                            // 回去顶部
                            mCommentListView.setSelection(0);

                            // Clears the reply target so the next send starts without one.
                            mReplyId = null;

                            send_button.setEnabled(true);
                            send_button.setBackground(mContext.getResources().getDrawable(R.drawable.send_btn));
                        }

                        @Override
                        public void onUiRefreshAfterFailure() {
                            send_button.setEnabled(true);
                            send_button.setBackground(mContext.getResources().getDrawable(R.drawable.send_btn));
                        }
                    });
                }
            });
        }

        private void displayCommentTab(final String did, final EditText mCommentEditText, String atWho, final String replyId) {

            if (atWho != null && !atWho.equals("")) {
                String mAtWho = "@" + atWho + " ";
                SpannableString text = new SpannableString(mAtWho);
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#a5b778")), 0, mAtWho.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCommentEditText.setText(text);
                // The mention is plain text in colour, so the cursor goes right after it.
                mCommentEditText.setSelection(mAtWho.length());
            }else {
                mCommentEditText.setText("");
            }
            // 符出评论框
            mCommentEditText.setFocusable(true);
            mCommentEditText.requestFocus();

            // Set again on each tap, replacing the previous listener; the keyboard's send key runs
            // the same request and reset steps as send_button.
            mCommentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {

                    // 4 即软键盘上的发送键
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        send_button.setBackground(mContext.getResources().getDrawable(R.drawable.send_nonpress));
                        send_button.setEnabled(false);

                        CommentAbility commentAbility = CommentAbility.getInstance();
                        commentAbility.replyComment(mContext, did, mCommentEditText.getText().toString(), mReplyId);
                        commentAbility.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
                            @Override
                            public void onUiRefreshAfterSuccess(MResult result) {

                                ToastUtil.showToast(mContext, "评论发送成功");

                                refreshContent(did);

                                // 清空评论文本
                                mCommentEditText.setText("");
                                // 点击回复评论后自动关闭软键盘
                                InputTools.HideKeyboard(mCommentEditText);
                                // 回去顶部
                                mCommentListView.setSelection(0);

                                mReplyId = null;

                                send_button.setEnabled(true);
                                send_button.setBackground(mContext.getResources().getDrawable(R.drawable.send_btn));

                            }

                            @Override
                            public void onUiRefreshAfterFailure() {
                                send_button.setEnabled(true);
                                send_button.setBackground(mContext.getResources().getDrawable(R.drawable.send_btn));
                            }
                        });
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs.
                    return false;
                }
            });
            InputTools.ShowKeyboard(mCommentEditText);
        }

        /**
         * Reloads the first page of comments one second later and stops the refresh spinner.
         */
        private void refreshContent(final String did) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    getCommentsList(did,true);
                    mSwipeRefreshLoadLayout.setRefreshing(false);
                }
            },1000);
        }

        /**
         * 设置评论pop-up窗口
         * @param view
         * @param v
         */
        private void setUpCommentPopUpWindow(View view, final View v) {
            final WindowManager systemService = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // Full width, content height and not focusable at creation; focus is switched on just
            // before showing so the input can get the keyboard.
            final PopupWindow mPopwindow = new PopupWindow(view,WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,false);
            mPopwindow.setAnimationStyle(R.style.PopupAnimation); //设置动画
            mPopwindow.setBackgroundDrawable(new BitmapDrawable()); //要为popwindow设置一个背景才有效

            //获取当前listview的滑动状态，如果点击过程中，还有滑动操作，则使popwindow消失
            mVideoList.setOnTouchListener(new View.OnTouchListener(){
                // Starts at 0 and lives with this listener, so the first move at y = 300 differs
                // from it and closes a shown popup.
                int mLastY = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {

                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int y = (int) event.getY();
                            if (y != mLastY) {
                                if (mPopwindow.isShowing()) {
                                    mPopwindow.dismiss();
                                }
                            }
                            mLastY = y;
                            break;
                        case MotionEvent.ACTION_UP:
                            break;

                    }
                    // Returning false lets the list still handle the touch and scroll.
                    return false;
                }
            });
            mPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Only page is reset here; offset keeps its last value until the next
                    // load-more computes it again.
                    page = 1;
                }
            });

            mPopwindow.setFocusable(true);
            // Shown at the bottom of the window that holds the tapped comment button.
            mPopwindow.showAtLocation(v, Gravity.BOTTOM,0,0);

        }

        /**
         * Starts the request on the singleton CommentAbility, then sets its listener. On success a
         * header load clears the list first, and results are added only when the reply has a
         * non-zero count.
         */
        private void getCommentsList(final String did,final boolean isHeader) {
            final CommentAbility commentCapacity = CommentAbility.getInstance();
            commentCapacity.getComments(mContext,did,isHeader,offset,size);

            commentCapacity.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
                @Override
                public void onUiRefreshAfterSuccess(MResult result) {
                    if (isHeader) {
                        mHotCommentListAdapter.clear();
                    }
                    if (result.getResultCount()!= 0) {
                        // Adds the reply's results as one list, then tells the comment list to
                        // redraw.
                        mHotCommentListAdapter.add((ArrayList<HotComment>) result.getResults());
                        mHotCommentListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Uses a random avatar from PPAssetsUtils when the account has no avatar URL, otherwise
         * loads the account's avatar.
         */
        private void showCommentAvatar(ImageView mCommentAvatar) {
            //头像
            if (UserAccountUtil.getAccount().getAvatar() == null) {
                PPAssetsUtils.showRandomAvatar(mContext, mCommentAvatar);
            }else {
                Net.displayImage(UserAccountUtil.getAccount().getAvatar(), mCommentAvatar);
            }

        }

        /**
         * An ispraises value above zero means already praised: pressed icon and not clickable.
         * Otherwise the icon is unpressed, the view clickable, and a click sends addPraises.
         */
        private void setPraises(final FollowWorks item,final String did, View mPraises,View mGoodCount,final int position) {
            /**
             * 设置点赞点击监听
             */
            if (item.getIspraises() != null && Integer.valueOf(item.getIspraises()) >0) {
                Drawable img = mContext.getResources().getDrawable(R.drawable.hotplay_tab_collect_press);
                // Being not clickable also stops a click listener left over from a recycled row
                // from firing on touch.
                mPraises.setClickable(false);
                ((ImageView) mPraises).setImageDrawable(img);

            }else {
                mPraises.setClickable(true);
                Drawable img = mContext.getResources().getDrawable(R.drawable.hotplay_tab_collect_unpress);
                ((ImageView) mPraises).setImageDrawable(img);
                mPraises.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WorksAbility worksCapacity = WorksAbility.getInstance();
                        worksCapacity.addPraises(mContext,did);
                        worksCapacity.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
                            @Override
                            public void onUiRefreshAfterSuccess(MResult result) {
                                // 刷新客服端UI列表显示
                                Drawable img = mContext.getResources().getDrawable(R.drawable.hotplay_tab_collect_press);
                                ((ImageView) mPraises).setImageDrawable(img);
                                mPraises.setClickable(false);
                                // A null count counts as 0, as the row above displays it.
                                int oldGoodCount = item.getPraises() != null ? Integer.valueOf(item.getPraises()) : 0;
                                // Example: a stored count of "7" becomes "8" on screen.
                                String newGoodCount = String.valueOf(oldGoodCount+1);
                                ((TextView) mGoodCount).setText(newGoodCount);

                                // Writing back to the item keeps the praised state and new count
                                // when the row is bound again.
                                item.setIspraises("1");
                                item.setPraises(newGoodCount);
                            }
                        });
                    }
                });
            }
        }

        private String getVideoPath(String url) {
            return url;
        }

        /**
         * Only sets the play button; a click opens HotPlayActivity with the item's did under the
         * key "id".
         */
        private void setUpmVideoView(final FollowWorks item, final int position, View convertView,
                                     ImageView videoPlayBtn,ImageView videoImage,TextView mProgressBar, final String did) {

            // Play btn clicked
            videoPlayBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putString("id",item.getDid());
                    IntentHelper.getInstance(mContext).gotoActivity(HotPlayActivity.class,bundle);
                }
            });
        }
    }
    @Override
    public void addAll(Collection<? extends FollowWorks> collection) {
        super.addAll(collection);
    }

    /**
     * Uses the same recycling as getView, with the header layout and a HeaderViewHolder stored in
     * the tag.
     */
    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        final FollowWorks followWorks = getItem(position);
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.friends_circle_item_header, null);
            holder = new HeaderViewHolder(convertView,mContext);
            convertView.setTag(holder);
        }else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.populateView(position,followWorks);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Items whose createtime strings parse to the same number get the same id, so consecutive
        // items like that share one header.
        return Long.parseLong(getItem(position).getCreatetime());
    }

    /**
     * An inner class, so it can call the adapter's remove and notifyDataSetChanged after a delete
     * or privacy change.
     */
    class HeaderViewHolder extends BaseViewHolder<FollowWorks> {

        @InjectView(R.id.avatar)
        ImageView mAvatar;
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.time)
        TextView mCreateTime;
        @InjectView(R.id.more)
        RelativeLayout more;
        private Context mContext;

        public HeaderViewHolder(View view, Context mContext) {
            super(view);
            ButterKnife.inject(this, view);
            this.mContext = mContext;
        }

        @Override
        public void populateView(int position, final FollowWorks item) {
            name.setText(item.getNickname());
            // createtime is read as a number, as in getHeaderId, and DateUtil turns it into the
            // displayed time text.
            Long createTimeLong = Long.parseLong(item.getCreatetime());
            mCreateTime.setText(DateUtil.getTimeStr(createTimeLong));

            // Tapping the avatar opens UserIndexActivity with the author's uid.
            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid",item.getUid());
                    IntentHelper.getInstance(mContext).gotoActivity(UserIndexActivity.class,bundle);
                }
            });
            Net.displayImage(item.getAvatar(), mAvatar);

            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initPopupWindow(view,item,position);
                }
            });

        }

        /**
         * Builds the row's menu: when the work's uid equals the signed-in user's id it offers
         * delete and privacy buttons, otherwise only a report button.
         */
        private void initPopupWindow(View v, final FollowWorks item, final int position) {

            ArrayList<Button> mButton = Lists.newArrayList();
            if (item.getUid().equals(UserAccountUtil.getUserId(mContext))) {
                Button delete = new Button(mContext);
                final Button privacy = new Button(mContext);

                delete.setTextColor(mContext.getResources().getColor(R.color.text_red));
                delete.setText("删除");

                privacy.setTextColor(mContext.getResources().getColor(R.color.black));

                mButton.add(delete);
                mButton.add(privacy);

                final AlphaPopupWindow mReportPopupWindow = new AlphaPopupWindow(mContext,v,mButton);

                // A pravicy of "0" gives the label for making the work private; any other value
                // gives the label for making it public.
                if (item.getPravicy().equals("0")) {
                    privacy.setText("设为隐私");
                } else {
                    privacy.setText("设为公开");
                }

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Deletion runs only after the user confirms in this dialog; the negative
                        // button just closes it.
                        new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("是否删除作品「 " + item.getTitle() + "」")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        WorksAbility mWorksAbility = WorksAbility.getInstance();
                                        mWorksAbility.deleteWorks(mContext, item.getDid());
                                        mWorksAbility.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
                                            @Override
                                            public void onUiRefreshAfterSuccess(MResult result) {
                                                ToastUtil.showToast(mContext, "删除成功");
                                                mReportPopupWindow.dismiss();
                                                // On success the work is removed from the adapter,
                                                // and the list is redrawn without it.
                                                remove(item);
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }
                });

                privacy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both privacy requests send the signed-in user's id and the work's did.
                        HashMap<String,Object> map = new HashMap<>();

                        map.put("uid",UserAccountUtil.getUserId(mContext));
                        map.put("did",item.getDid());

                        LoadingDialog.getInstance(mContext).show();

                        // A pravicy other than "0" calls the show endpoint and then stores "0"; a
                        // pravicy of "0" calls the hide endpoint and then stores "1".
                        if (!item.getPravicy().equals("0")) {
                            //显示
                            Net.with(mContext).fetch("http://voiceworks.example/api/dubbing/show", map,
                                    new TypeToken<MResult<Object>>() {
                                    },
                                    new QJNetUICallback<MResult<Object>>(mContext) {
                                        @Override
                                        public void onSuccess(MResult<Object> result) {
                                            LoadingDialog.getInstance(mContext).dismiss();
                                            item.setPravicy("0");
                                            privacy.setText("设为公开");
                                            mReportPopupWindow.dismiss();
                                            notifyDataSetChanged();
                                        }
                                    }
                            );
                        } else {
                            //隐藏
                            Net.with(mContext).fetch("http://voiceworks.example/api/dubbing/hide", map,
                                    new TypeToken<MResult<Object>>() {
                                    },
                                    new QJNetUICallback<MResult<Object>>(mContext) {
                                        @Override
                                        public void onSuccess(MResult<Object> result) {
                                            LoadingDialog.getInstance(mContext).dismiss();
                                            item.setPravicy("1");
                                            privacy.setText("设为隐私");
                                            mReportPopupWindow.dismiss();
                                            notifyDataSetChanged();
                                        }
                                    }
                            );
                        }
                    }
                });


            }else {
                //非用户本身，只显示举报按钮
                Button report = new Button(mContext);
                report.setText("举报此作品");
                report.setTextColor(mContext.getResources().getColor(R.color.black));

                mButton.add(report);
                final AlphaPopupWindow mReportPopupWindow = new AlphaPopupWindow(mContext,v,mButton);

                report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The menu is closed before HotReportActivity opens with the work's did.
                        mReportPopupWindow.dismiss();

                        Bundle bundle = new Bundle();
                        bundle.putString("did",item.getDid());
                        IntentHelper.getInstance(mContext).gotoActivity(HotReportActivity.class,bundle);

                    }
                });
            }

        }
    }
}
