/*
 * Plays one dubbed work with its details and a comment list, and reloads both on every resume from
 * the work id in the launching intent. onCreate sets the layout, injects views and builds a header
 * that becomes the list's first row. The detail response then fills that header and sets up the
 * video player and the praise, follow and more-menu handlers. Comments are fetched page by page
 * into an adapter that each reload replaces, and the bottom bar swaps between the default tabs and
 * a comment box that posts comments or replies. id, hotDetail, isPravicy and mReplyId are shared
 * across these callbacks, so a thumbnail click that switches work rewrites id and reloads
 * everything on the same screen.
 */
package com.jalmedor.peipei.moudle.hot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.jalmedor.peipei.moudle.ability.FollowAbility;
import com.jalmedor.peipei.moudle.ability.WorksAbility;
import com.jalmedor.peipei.moudle.audio.ui.AudioRecorderActivity;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingDetailActivity;
import com.jalmedor.peipei.moudle.hot.adapter.HotCommentListAdapter;
import com.jalmedor.peipei.moudle.hot.bean.HotComment;
import com.jalmedor.peipei.moudle.hot.bean.HotDetail;
import com.jalmedor.peipei.moudle.hot.bean.HotWorks;
import com.jalmedor.peipei.utils.LoadingDialog;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.PPAssetsUtils;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.widget.listview.SwipeRefreshLoadLayout;
import com.jalmedor.peipei.widget.pupupwindow.AlphaPopupWindow;
import com.jalmedor.peipei.widget.video.CustomMediaControl;
import com.jalmedor.peipei.widget.video.CustomVideoView;
import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.rentatra.framework.Listener.HomeListener;
import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.DateUtil;
import org.rentatra.framework.utils.InputTools;

/**
 * Registering this activity as the media control's listener routes the control's voice action to
 * nativeVoiceEvent.
 */
public class HotPlayActivity extends MActivity implements CustomMediaControl.CustomMediaControllerListener {
    /**
     * Value of the detail's ispraises field that marks the work as already praised by the current
     * user; worksPraises compares against it.
     */
    private final String PAISES_STATUS_PRAISESED = "1";
    // 播放控制器
    @InjectView(R.id.hotplay_videoview)
    CustomVideoView hotplay_videoview;
    // header
    private View headerView;
    /**
     * Passed to the media control's constructor in loadVideo.
     */
    @InjectView(R.id.canvas)
    RelativeLayout mCanvas;
    /**
     * These three views are found with findViewById in initVideoAttach rather than injected, and
     * loadVideo hands them to the video view.
     */
    private TextView loadRateView;
    private ImageView coverimage;
    private ImageView startBtn;
    // header start
    private TextView hotplay_title;// 标题
    private RoundedImageView hotplay_avatar;// 头像
    private TextView hotdetail_nickname;// 昵称
    /**
     * Shown in place of the thumbnail row when the work list has fewer than three entries.
     */
    private TextView hotplay_noworks;
    private TextView hotplay_time;// 发布时间
    private TextView follow;// 关注
    private LinearLayout hotplay_worklayout;
    private ImageView hotplay_image1;
    private ImageView hotplay_image2;
    private ImageView hotplay_image3;
    private ImageView hotplay_more_work;// 更多作品


    // 底部
    @InjectView(R.id.hotplay_buttom_default)
    LinearLayout hotplay_buttom_default;

    /**
     * Its visibility doubles as the open flag of the comment box: the touch handlers hide the box
     * only when this bar is VISIBLE.
     */
    @InjectView(R.id.hotplay_buttom_comment)
    RelativeLayout hotplay_buttom_comment;

    // 评论
    @InjectView(R.id.type_comment_content)
    EditText mCommentEditText;

    @InjectView(R.id.m_comment_avatar)
    ImageView mCommentAvatar;

    @InjectView(R.id.send_button)
    Button send_button;
    // bottom 结束

    // tab btn start
    @InjectView(R.id.hotplay_tab_praises_btn)
    TextView hotplay_tab_praises_btn;

    @InjectView(R.id.hotplay_tab_comment_btn)
    TextView hotplay_tab_comment_btn;

    // 评论列表
    @InjectView(R.id.mcomment_list)
    ListView mCommentList;

    @InjectView(R.id.hotplay_tab_share_btn)
    TextView hotplay_tab_share_btn;

    @InjectView(R.id.hotplay_tab_dubbing)
    ImageView hotplay_tab_dubbing;
    // tab btn end
    @InjectView(R.id.hotplay_more)
    ImageView hotplay_more;// 更多操作
    // Home键监听
    private HomeListener mHomeWatcher;
    /**
     * 作品数据
     */
    private List<HotWorks> hotWorkses;
    /**
     * Comment id the box replies to. It holds a comment's id after a list click, is empty for a
     * plain comment, and is null after a successful send.
     */
    private String mReplyId;
    private Context context;
    // 适配器
    private HotCommentListAdapter hotCommentListAdapter;
    //评论列表数据
    private List<HotComment> hotComment;

    /**
     * Taken from the detail's filename in initialWorksDetail and given to the video view in
     * loadVideo, which runs after it is set.
     */
    private String urlPath;

    // 下拉刷新布局
    // 这里实现了头尾拉动刷新功能
    @InjectView(R.id.main_swipe)
    protected SwipeRefreshLoadLayout swipeRefreshLayout;
    /**
     * Null until the first detail response; the click listeners and the player that read it are
     * installed only after it is assigned.
     */
    private HotDetail hotDetail;
    /**
     * Work id sent with the detail, comment, reply, share and report requests. It is parsed from
     * the intent on resume or taken from a clicked thumbnail.
     */
    private int id;
    /**
     * "0" means the work is public, so the more menu offers to make it private. The show and hide
     * requests set it to "0" or "1" on success.
     */
    private String isPravicy;
    /**
     * Status from the detail; "0" makes the screen toast and close.
     */
    private String isOffLine;

    @Override
    protected void initActionBar() {
        hideActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection, because the injector looks up every id in it
        // and fails on a missing one.
        setContentView(R.layout.hotplay_layout);
        // Assigned before initVideoInfo, which inflates the header with this context.
        context = this;
        // 依于butterknife注入
        ButterKnife.inject(this);
        initVideoAttach();// 初始化播放器附加属性
        // The header is inflated once here. notifyData attaches it to the list on the first resume
        // and skips it afterwards.
        initVideoInfo();// 视频基本信息
        // 隐藏软键盘
        setupEventTouchViewDisplayInputMethod(findViewById(R.id.play_view));
    }

    /**
     * 初始化播放器附加属性
     */
    private void initVideoAttach() {
        loadRateView = (TextView) findViewById(R.id.loadRateView);
        coverimage = (ImageView) findViewById(R.id.coverimage);
        startBtn = (ImageView) findViewById(R.id.start_btn);
    }

    /**
     * Walks the tree from view depth first and gives every ViewGroup, the root included, a touch
     * listener that closes an open comment box. Views that are not groups get no listener and end
     * the recursion.
     */
    private void setupEventTouchViewDisplayInputMethod(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (view instanceof ViewGroup) {
            if (!(view instanceof EditText)) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (hotplay_buttom_comment.getVisibility() == View.VISIBLE) {
                            hideCommentTab();
                        }
                        // Returning false leaves the touch unconsumed, so the group still handles
                        // it as usual after the box is closed.
                        return false;
                    }
                });
            }
            //If a layout container, iterate over children and seed recursion.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupEventTouchViewDisplayInputMethod(innerView);
            }
        }
    }


    /**
     * 初始化视频的基本信息
     */
    private void initVideoInfo() {
        // Inflated without a parent because it is added to the list as a header later, so its
        // children are looked up through headerView rather than the activity.
        headerView = View.inflate(context, R.layout.hotplay_videoinfo_layout, null);
        hotplay_title = (TextView) headerView.findViewById(R.id.hotplay_title);
        hotplay_avatar = (RoundedImageView) headerView.findViewById(R.id.hotplay_avatar);
        hotdetail_nickname = (TextView) headerView.findViewById(R.id.hotdetail_nickname);
        hotplay_noworks = (TextView) headerView.findViewById(R.id.hotplay_noworks);
        hotplay_time = (TextView) headerView.findViewById(R.id.hotplay_time);
        follow = (TextView) headerView.findViewById(R.id.follow);
        hotplay_image1 = (ImageView) headerView.findViewById(R.id.hotplay_image1);
        hotplay_image2 = (ImageView) headerView.findViewById(R.id.hotplay_image2);
        hotplay_image3 = (ImageView) headerView.findViewById(R.id.hotplay_image3);
        hotplay_worklayout = (LinearLayout) headerView.findViewById(R.id.hotplay_worklayout);
        hotplay_more_work = (ImageView) headerView.findViewById(R.id.hotplay_more_work);
    }


    /**
     * 点击作品列表刷新界面
     */
    private void loadWorksRefreshPage(int position) {
        // Switching works reuses this screen. Only id changes, in the field and in the intent that
        // onResume reads, and detail and comments are then fetched for it. A non-numeric did
        // throws NumberFormatException.
        id = Integer.parseInt(hotWorkses.get(position).getDid());
        // Stored as a String because onResume reads it with getString and parses it; an int extra
        // would come back null there.
        getIntent().putExtra("id", String.valueOf(id));
        hotCommentListAdapter.clear();// 刷新数据
        loadHotDetailData();

        loadCommentData();// 加载评论

    }

    /**
     * 获取评论分页
     */
    private void loadCommentPaging(final boolean isHeader) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("did", id);
        if (isHeader) {
            // A header load always restarts at the first page; otherwise the current offset is
            // sent unchanged.
            offset = 0;
        }
        map.put("offset", offset);
        map.put("size", size);
        map.put("selfuid", UserAccountUtil.getUserId(context));

        Net.with(context).fetch(
                "http://dubbing.example/api/comment/lists",
                map,
                new TypeToken<MResult<List<HotComment>>>() {
                },
                new QJNetUICallback<MResult<List<HotComment>>>(context) {
                    @Override
                    public void onError(Exception e,
                                        MResult<List<HotComment>> result) {
                        super.onError(e, result);
                    }

                    @Override
                    public void onCompleted(Exception e,
                                            MResult<List<HotComment>> result) {
                        super.onCompleted(e, result);
                    }

                    @Override
                    public void onSuccess(MResult<List<HotComment>> result) {
                        // Dismisses the loading dialog that loadHotDetailData shows, so whichever
                        // of the two success responses comes first closes it.
                        LoadingDialog.getInstance(context).dismiss();
                        // hotComment now holds just this page, and loadCommentData passes it to
                        // the next adapter it builds.
                        hotComment = result.getResults();
                        // A first-page load clears the adapter so the page replaces the list; a
                        // load-more page is appended instead.
                        if (isHeader) {
                            hotCommentListAdapter.clear();
                        }
                        // An empty page adds nothing and leaves the list as it was.
                        if (result.getResultCount() != 0) {
                            hotCommentListAdapter.add((ArrayList<HotComment>) hotComment);
                            hotCommentListAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The id is read from the intent again on every resume, and detail and comments are
        // reloaded each time. A work opened from the thumbnails has put its id there, so it stays
        // after the activity is paused and resumed.
        this.id = Integer.parseInt(getIntent().getExtras().getString("id"));

        loadHotDetailData();
        loadCommentData();

        //这里是为了监听Home按钮
        registerHomeListener();
        // Analytics page tracking started here is ended in onPause, so the two calls stay paired
        // for each period the screen is in front.
        MobclickAgent.onPageStart("HotPlayActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * 加载评论
     */
    private void loadCommentData() {
        // The request is issued before the adapter exists. The callback reads the
        // hotCommentListAdapter field only when the response arrives, so the page lands, after a
        // clear, in the adapter built on the next line. That adapter starts from whatever
        // hotComment holds now: null on the first resume, otherwise the last page received.
        loadCommentPaging(true);
        hotCommentListAdapter = new HotCommentListAdapter(context, hotComment);
        notifyData(hotCommentListAdapter);
    }

    /**
     * 刷新数据
     */
    private void notifyData(final HotCommentListAdapter adapter) {
        // notifyData runs on every resume and work switch, and the count check keeps the header
        // from being added twice. Passing false makes the header row unselectable. On older
        // Android versions addHeaderView must come before setAdapter, as it does here.
        if (mCommentList.getHeaderViewsCount() == 0)
            mCommentList.addHeaderView(headerView, null, false);

        // 绑定
        mCommentList.setAdapter(adapter);
        mCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent's adapter is the list's header wrapper, so position, which counts the
                // header row, maps to the right comment.
                HotComment mHotComment = (HotComment) parent.getAdapter().getItem(position);
                mReplyId = mHotComment.getId();
                // Opens the box prefixed with the comment author's @nickname and makes that
                // comment the reply target.
                showCommentTab(mHotComment.getNickname(), mReplyId);
            }
        });
        // Both pull listeners are set again on every call, replacing the previous ones.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });
        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });
    }

    @Override
    protected void refreshContentData() {
        super.refreshContentData();

        // Pull-down reloads page one. The spinner is stopped right after the request is issued,
        // not when the response arrives.
        loadCommentPaging(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void loadMoreContentData() {
        super.loadMoreContentData();
        // Pull-up asks for the page at the current offset, which loadCommentPaging appends to the
        // list.
        loadCommentPaging(false);// 分页

        swipeRefreshLayout.setLoadMore(false);
    }


    /**
     * 加载详情数据
     */
    private void loadHotDetailData() {

        // Shown on every detail load, thumbnail switches included; the success callbacks here and
        // in loadCommentPaging dismiss it.
        LoadingDialog.getInstance(context).show("加载中");// 显示
        // 传递参数
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("selfuid", UserAccountUtil.getUserId(context));

        Net.with(context).fetch(
                "http://dubbing.example/api/dubbing/info",
                map,
                new TypeToken<MResult<HotDetail>>() {
                },
                new QJNetUICallback<MResult<HotDetail>>(context) {
                    @Override
                    public void onError(Exception e, MResult<HotDetail> result) {
                        super.onError(e, result);
                    }

                    @Override
                    public void onCompleted(Exception e,
                                            MResult<HotDetail> result) {
                        super.onCompleted(e, result);
                    }

                    @Override
                    public void onSuccess(MResult<HotDetail> result) {
                        LoadingDialog.getInstance(context).dismiss();
                        hotDetail = result.getResults();
                        // Kept in a field because the more menu reads and updates it after this
                        // response.
                        isPravicy = hotDetail.getPravicy();//更多操作里面使用
                        isOffLine = hotDetail.getStatus();//作品的状态是否已经下架了
                        // finish() does not stop this method, so the header below is still filled
                        // in while the activity closes.
                        if (isOffLine != null && isOffLine.equals("0")) {
                            ToastUtil.showToast(context, "很抱歉该作品已下架，无法播放了");
                            HotPlayActivity.this.finish();
                        }
                        // A null or empty mid hides the dubbing tab, whose handler would otherwise
                        // pass mid to the recorder screen.
                        if (hotDetail.getMid() == null || hotDetail.getMid().equals("")) {
                            hotplay_tab_dubbing.setVisibility(View.GONE);
                        }
                        initialWorksDetail();
                    }
                });
    }


    /**
     * 初始化作品详情
     */
    private void initialWorksDetail() {
        // With a null list or fewer than three works, the thumbnail row and the more-works button
        // are hidden. Otherwise only the first three covers are shown. For example, a list of two
        // hides the row, and a list of five shows entries 0 to 2.
        if (hotDetail.getList() == null || hotDetail.getList().size() < 3) {
            hotplay_worklayout.setVisibility(View.GONE);
            hotplay_noworks.setVisibility(View.VISIBLE);
            hotplay_more_work.setVisibility(View.GONE);
        } else {
            hotplay_worklayout.setVisibility(View.VISIBLE);
            hotplay_noworks.setVisibility(View.GONE);
            hotplay_more_work.setVisibility(View.VISIBLE);
            // hotWorkses is replaced only here, so the thumbnail clicks index the list from the
            // latest detail that had three or more works.
            hotWorkses = hotDetail.getList();
            Net.displayImage(hotWorkses.get(0).getCoverimg(), hotplay_image1);
            Net.displayImage(hotWorkses.get(1).getCoverimg(), hotplay_image2);
            Net.displayImage(hotWorkses.get(2).getCoverimg(), hotplay_image3);
        }
        // 更多作品
        // 作品库作品数量在三个以上显示更多作品
        hotplay_more_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(context, ReferenceWorksActivity.class);
                // The more-works screen receives the work's did as its id extra. The listener is
                // set even while the button is hidden.
                mIntent.putExtra("id", hotDetail.getDid());
                startActivity(mIntent);
            }
        });

        // 跳转到我要配音
        hotplay_tab_dubbing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dubbing requires login; a logged-in user gets the recorder screen with mid as
                // its id.
                if (!UserAccountUtil.isLogin(context)) {
                    UserAccountUtil.jumpToLoginPage(context);// 跳转登录
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", hotDetail.getMid());
                    IntentHelper.getInstance(context).gotoActivity(AudioRecorderActivity.class, bundle);
                }
            }
        });

        // 配置标题
        hotplay_title.setText(hotDetail.getTitle());
        hotdetail_nickname.setText(hotDetail.getNickname());
        urlPath = hotDetail.getFilename();
        // createtime must be a numeric string; null or other text makes parseLong throw
        // NumberFormatException.
        Long createTimeLong = Long.parseLong(hotDetail.getCreatetime());
        hotplay_time.setText(DateUtil.getTimeStr(createTimeLong));
        Net.displayImage(hotDetail.getAvatar(), hotplay_avatar);
        hotplay_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", hotDetail.getUid());
                // Opens the author's page, keyed by uid.
                IntentHelper.getInstance(context).gotoActivity(UserIndexActivity.class, bundle);
            }
        });

        // 初始化各组件
        loadVideo();
        // These run on every detail response, so each work load replaces the player setup and all
        // handlers below with ones bound to the new hotDetail.
        initEvent();
        worksPraises();
        followWorksProvider();
    }

    /**
     * 是否已关注作者
     */
    private boolean isFollow = false;

    private void followWorksProvider() {
        // uid must be non-null here. The button is hidden when the work belongs to the current
        // user.
        if (hotDetail.getUid().equals(UserAccountUtil.getUserId(context))) {
            follow.setVisibility(View.GONE);
        }
        // 判断是否已经关注，如果已经关注了就变成详情
        Drawable img;
        // Only "1" counts as followed. The setClickable(false) below is undone by
        // setOnClickListener, which makes a view clickable again, so a followed author's button
        // still reaches the page-opening branch.
        if (hotDetail.getIsFollow() != null && hotDetail.getIsFollow().equals("1")) {
            isFollow = true;
            follow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            follow.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.dubbingdetail_skip));
            follow.setText("");
            follow.setClickable(false);

        } else {
            isFollow = false;
            follow.setBackgroundDrawable(null);
            img = context.getResources().getDrawable(
                    R.drawable.plus_press);
            follow.setCompoundDrawablesWithIntrinsicBounds(img, null, null,
                    null);
            follow.setText("关注");
        }
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an author not yet followed, sends the follow request. On success it switches
                // the button to the followed look and flips isFollow, so the next click opens the
                // author's page.
                if (isFollow == false) {
                    // 加关注
                    FollowAbility followCapacity = FollowAbility.getInstance();
                    followCapacity.followUser(context, hotDetail.getUid());
                    followCapacity.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
                        @Override
                        public void onUiRefreshAfterSuccess(MResult result) {
                            follow.setCompoundDrawablesWithIntrinsicBounds(
                                    null, null, null, null);
                            follow.setText("");
                            follow.setBackgroundResource(R.drawable.dubbingdetail_skip);
                            isFollow = true;

                        }

                    });
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", hotDetail.getUid());
                    IntentHelper.getInstance(context).gotoActivity(UserIndexActivity.class, bundle);
                }

            }
        });
    }

    /**
     * 配置赞图标
     */
    private void worksPraises() {
        Drawable img;
        boolean isPraises;
        // Only "1" counts as praised; any other or missing value shows the unpressed icon.
        if (hotDetail.getIspraises() != null && hotDetail.getIspraises().equals(PAISES_STATUS_PRAISESED)) {
            img = context.getResources().getDrawable(
                    R.drawable.hotplay_tab_collect_press);
            isPraises = true;
        } else {
            img = context.getResources().getDrawable(
                    R.drawable.hotplay_tab_collect_unpress);
            isPraises = false;
        }

        // The count is shown as the string the server returned.
        hotplay_tab_praises_btn.setText(hotDetail.getPraises());

        // Captured when the detail loads, so it changes only when the detail is reloaded.
        final boolean praisedFlag = isPraises;
        hotplay_tab_praises_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praisedFlag) {
                    ToastUtil.showToast(context, "已经点过赞了！");
                } else {
                    // praises must parse as an int. It is passed as the old count so that success
                    // can show one more.
                    addWorksPaises(hotplay_tab_praises_btn, Integer.valueOf(hotDetail.getPraises()), hotDetail.getDid());
                }
            }
        });
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set first;
        // without them it would have zero size.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        hotplay_tab_praises_btn.setCompoundDrawables(img, null, null, null);

    }

    /**
     * 加载视频
     */
    private void loadVideo() {
        // 初始化控制条
        CustomMediaControl mediaController = new CustomMediaControl(this, true, mCanvas, true);
        mediaController.setAnchorView(hotplay_videoview);
        mediaController.setNativeVoiceEnable(true);
        mediaController.setCustomMediaControllerListener(this);
        hotplay_videoview.setMediaController(mediaController);
        hotplay_videoview.setTotalPlayCountEnable(hotDetail.getDid());
        // urlPath was set from the detail just before loadVideo ran.
        hotplay_videoview.setVideoURI(urlPath);
        // The play button, load-rate text and cover image found in initVideoAttach are handed to
        // the video view.
        hotplay_videoview.setPlayBtn(startBtn);
        hotplay_videoview.setLoadRateView(loadRateView);
        hotplay_videoview.setCoverImage(coverimage);
    }

    /**
     * Empty atWho and replyId open the box for a plain comment on the work.
     */
    private void showCommentTab() {
        String atWho = "";
        String replyId = "";
        showCommentTab(atWho, replyId);
    }

    /**
     * 显示评论框
     */
    private void showCommentTab(final String atWho, final String replyId) {
        // Stored so the send button uses the same target as the keyboard's send action.
        mReplyId = replyId;
        // INVISIBLE keeps the default bar's space in the layout while the comment bar shows;
        // hideCommentTab reverses both.
        hotplay_buttom_default.setVisibility(View.INVISIBLE);
        hotplay_buttom_comment.setVisibility(View.VISIBLE);
        // A non-empty name prefills a coloured "@name " and puts the cursor after it. For atWho
        // "abc" the text is "@abc ", length 5, so the selection goes to 5.
        if (atWho != null && !atWho.equals("")) {
            String s = "@" + atWho + " ";
            SpannableString text = new SpannableString(s);
            // EXCLUSIVE_EXCLUSIVE keeps text typed after the prefix out of the coloured span.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#a5b778")), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCommentEditText.setText(text);
            mCommentEditText.setSelection(s.length());
        } else {
            mCommentEditText.setText("");
        }
        mCommentEditText.setFocusable(true);
        mCommentEditText.requestFocus();
        mCommentEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {

                        // The keyboard's send action posts the whole field, @ prefix included, to
                        // the replyId captured when the box opened. Returning false leaves default
                        // handling in place.
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            replyComment(mCommentEditText.getText().toString(), replyId);
                        }
                        return false;
                    }
                });
        //自动打开输入法
        InputTools.ShowKeyboard(mCommentEditText);
        showCommentAvatar();// 头像
    }

    /**
     * 当前用户的头像
     */
    private void showCommentAvatar() {
        // Without an account avatar, a random placeholder is shown instead.
        if (UserAccountUtil.getAccount().getAvatar() == null) {
            PPAssetsUtils.showRandomAvatar(context, mCommentAvatar);
        } else {
            Net.displayImage(
                    UserAccountUtil.getAccount().getAvatar(), mCommentAvatar);
        }
    }

    /**
     * 隐藏评论框
     */
    private void hideCommentTab() {
        // The keyboard is hidden before its bar is removed, and GONE frees the bar's space.
        InputTools.HideKeyboard(mCommentEditText);
        hotplay_buttom_comment.setVisibility(View.GONE);
        hotplay_buttom_default.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
        // Thumbnails map to indexes 0, 1 and 2 of hotWorkses and are visible only when the list
        // has at least three works.
        hotplay_image1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadWorksRefreshPage(0);
            }
        });
        hotplay_image2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadWorksRefreshPage(1);
            }
        });
        hotplay_image3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadWorksRefreshPage(2);
            }
        });

        hotplay_tab_comment_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCommentTab();
            }
        });

        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mReplyId is the reply target of the box as last opened: a comment's id, or ""
                // for a plain comment.
                replyComment(mCommentEditText.getText().toString(), mReplyId);
            }
        });

        // 分享
        hotplay_tab_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share helper is initialised with this activity on every click. It then
                // shares a link built from id, together with the work's title, cover and
                // description.
                UMengHelper.getInstance().init((Activity) context);
                UMengHelper.getInstance().share("http://www.dubbing.example/PlayVideo/play_pc?did=" + id, hotDetail.getTitle(), hotDetail.getCoverimg(), hotDetail.getDescription());

            }
        });
        // 更多操作
        hotplay_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //创建菜单内容
                ArrayList<Button> mButton = Lists.newArrayList();
                // The owner gets delete and public/private items; anyone else gets a report item.
                if (hotDetail.getUid().equals(UserAccountUtil.getUserId(context))) {//如果作品是自己的
                    // 删除和设为公开/隐私
                    final Button delete = new Button(context);
                    final Button publicOrPrivate = new Button(context);
                    delete.setText("删除");
                    delete.setTextColor(getResources().getColor(R.color.red));
                    // isPravicy must be non-null here. "0" offers to make the work private;
                    // anything else offers to make it public.
                    if (isPravicy.equals("0")) {
                        publicOrPrivate.setText("设为隐私");
                    } else {
                        publicOrPrivate.setText("设为公开");
                    }
                    publicOrPrivate.setTextColor(getResources().getColor(R.color.black));
                    mButton.add(delete);
                    mButton.add(publicOrPrivate);
                    final AlphaPopupWindow mReportPopupWindow = new AlphaPopupWindow(context, v, mButton);
                    mReportPopupWindow.showAsDropDown(hotplay_more);

                    publicOrPrivate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("uid", UserAccountUtil.getUserId(context));
                            map.put("did", hotDetail.getDid());
                            LoadingDialog.getInstance(context).show();
                            // The request chosen flips the current state. On success isPravicy
                            // takes the new value and the popup closes, so the next open rebuilds
                            // the label from it.
                            if (!isPravicy.equals("0")) {
                                Net.with(context).fetch(
                                        "http://dubbing.example/api/dubbing/show",
                                        map,
                                        new TypeToken<MResult<Object>>() {
                                        },
                                        new QJNetUICallback<MResult<Object>>(context) {
                                            @Override
                                            public void onSuccess(MResult<Object> result) {
                                                LoadingDialog.getInstance(mContext).dismiss();
                                                isPravicy = "0";
                                                mReportPopupWindow.dismiss();
                                            }
                                        });
                            } else {
                                Net.with(context).fetch(
                                        "http://dubbing.example/api/dubbing/hide",
                                        map,
                                        new TypeToken<MResult<Object>>() {
                                        },
                                        new QJNetUICallback<MResult<Object>>(context) {
                                            @Override
                                            public void onSuccess(MResult<Object> result) {
                                                LoadingDialog.getInstance(mContext).dismiss();
                                                isPravicy = "1";
                                                mReportPopupWindow.dismiss();
                                            }
                                        });
                            }

                        }
                    });


                } else {
                    //创建菜单内容
                    final Button report = new Button(context);
                    report.setText("举报");
                    report.setTextColor(getResources().getColor(R.color.text_black));
                    mButton.add(report);
                    final AlphaPopupWindow mReportPopupWindow = new AlphaPopupWindow(context, v, mButton);
                    // Report opens the report screen with the work id as a string, then closes the
                    // popup.
                    report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("did", "" + id);
                            IntentHelper.getInstance(context).gotoActivity(HotReportActivity.class, bundle);
                            mReportPopupWindow.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * 回复评论
     */
    private void replyComment(String commentString, String replyId) {
        // Sending is disabled until the reply comes, which prevents duplicate submissions; a failed
        // or refused send enables it again.
        send_button.setEnabled(false);
        // The greyed background marks the button as disabled until the listener below restores it.
        send_button.setBackground(context.getResources().getDrawable(R.drawable.send_nonpress));
        CommentAbility mCommentAbility = CommentAbility.getInstance();
        // replyId is empty for a plain comment or a comment id for a reply, and the text includes
        // any @ prefix.
        mCommentAbility.replyComment(context, String.valueOf(id), commentString, replyId);
        mCommentAbility.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
            @Override
            public void onUiRefreshAfterSuccess(MResult result) {
                ToastUtil.showToast(context, "评论发送成功");
                // On success the first page is reloaded, the box closes, the list scrolls back to
                // the top and the reply target is cleared.
                refreshContent();
                hideCommentTab();
                mCommentList.setSelection(0);//滚动到最上面
                mReplyId = null;
                send_button.setEnabled(true);
                send_button.setBackground(context.getResources().getDrawable(R.drawable.send_btn));
            }

            @Override
            public void onUiRefreshAfterFailure() {
                send_button.setEnabled(true);
                send_button.setBackground(context.getResources().getDrawable(R.drawable.send_btn));
            }
        });
    }

    /**
     * 点赞
     */
    private void addWorksPaises(final TextView mTextView, final int oldGoodTimes, String worksId) {
        WorksAbility mWorksAbility = WorksAbility.getInstance();
        mWorksAbility.addPraises(context, worksId);
        mWorksAbility.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
            @Override
            public void onUiRefreshAfterSuccess(MResult result) {
                Drawable img = context.getResources().getDrawable(
                        R.drawable.hotplay_tab_collect_press);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                mTextView.setCompoundDrawables(img, null, null, null);
                // The new count is computed locally from the old one, so 12 praises shows 13.
                mTextView.setText(String.valueOf(oldGoodTimes + 1));
            }
        });
    }

    /**
     * Receives touches that no view consumed, and a down event while the comment box is open
     * closes it. Returning true consumes every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //添加当评论框打开的时候，点击空白位置，隐藏软键盘
                if (hotplay_buttom_comment.getVisibility() == View.VISIBLE) {
                    hideCommentTab();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void registerHomeListener() {
        // A new watcher is created on each resume and stopped in onPause, pairing each start with
        // a stop.
        mHomeWatcher = new HomeListener(this);// 实例化工具类对象

        // 设置Home键监听
        mHomeWatcher.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // home key pressed
                if (mCommentEditText != null)
                    InputTools.HideKeyboard(mCommentEditText);
            }

            @Override
            public void onHomeLongPressed() {
                // long home key pressed
            }
        });
        mHomeWatcher.startWatch();// 开始监听
    }

    /**
     * Reached from the media control, which loadVideo sets up only after hotDetail is assigned. A
     * non-empty mid opens the dubbing detail screen; otherwise a toast says the work has no
     * original material.
     */
    @Override
    public void nativeVoiceEvent() {
        String mid = hotDetail.getMid();
        if (mid != null && !mid.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", hotDetail.getMid());
            IntentHelper.getInstance(context).gotoActivity(DubbingDetailActivity.class, bundle);
        } else {
            ToastUtil.showToast(context, "该作品没有原声素材");
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the watcher started in onResume and ends the analytics page begun there.
        mHomeWatcher.stopWatch();
        MobclickAgent.onPageEnd("HotPlayActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        hotCommentListAdapter = null;
        hotComment = null;
        // The video view is released before its field is cleared, and super.onDestroy runs last.
        hotplay_videoview.release(true);
        hotplay_videoview = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The keyboard is closed before the default back handling finishes the activity.
        if (mCommentEditText != null)
            InputTools.HideKeyboard(mCommentEditText);

        super.onBackPressed();
    }
}
