/*
 * Shows a user's home page: a sticky-header list of that user's works, with a profile header of
 * counts and a follow toggle. onCreate binds the views, builds the adapter and inflates the
 * header. onResume reads the uid extra, marks whether it is the signed-in user, and for anyone
 * else fetches the profile through UserAbility. Works load page by page through FollowAbility in
 * loadData, whose callback appends rows or, when the first page is empty, shows an empty-state
 * layout. Both abilities are shared singletons with one listener each, so every request here sets
 * its listener right after starting the call.
 */
package com.jalmedor.peipei.moudle.hot.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.ability.BaseAbility;
import com.jalmedor.peipei.moudle.ability.FollowAbility;
import com.jalmedor.peipei.moudle.ability.UserAbility;
import com.jalmedor.peipei.moudle.follow.adapter.AttentionVideoUserListAdapter;
import com.jalmedor.peipei.moudle.follow.bean.FollowWorks;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.jalmedor.peipei.utils.MListActivity;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.DensityUtil;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class UserIndexActivity extends MListActivity {

    /**
     * Filled by ButterKnife.inject in onCreate from the follow_layout views with these ids, and
     * null before that.
     */
    @InjectView(R.id.id_listview)
    StickyListHeadersListView mVideoListView;
    @InjectView(R.id.main_swipe)
    protected RefreshLayout swipeRefreshLayout;
    @InjectView(R.id.data_null_layout)
    LinearLayout data_null_layout;
    @InjectView(R.id.creat_btn)
    Button creat_btn;

    private Context mContext;
    private View userHeaderView;
    /**
     * Id of the profile owner, read from the intent extras on each onResume and null until the
     * first one.
     */
    private String uid;

    /**
     * Set true in onResume when uid equals the signed-in user's id and never set back to false; it
     * decides whether the header is shown and how an empty list is presented.
     */
    private boolean isSelfUser = false;
    /**
     * Follows the server's isfollow flag and changes only in success callbacks, so a failed follow
     * call leaves the button unchanged.
     */
    private boolean isFollow = false;

    private ArrayList<FollowWorks> mVideoListInfo;
    private AttentionVideoUserListAdapter mAttentionVideoListAdapter;
    private UserBean mUserBean;

    //header view
    private RoundedImageView usercent_avatar;
    private TextView usercent_nickname;
    private TextView usercent_desc;
    private TextView conllection_text;
    private TextView fans_text;
    private TextView worksUser;
    private TextView follow;
    /**
     * Assigned in the profile callback, the same place the follow click listener is attached, so
     * it is set whenever that listener can fire.
     */
    private FollowAbility followAbility;

    @Override
    protected void initActionBar() {
        enableActionBackBtn();
        // For another user this title is replaced with their nickname once the profile arrives.
        setActionTitle("我的作品");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_layout);
        // Must come before the next lines, which read swipeRefreshLayout and mVideoListView.
        ButterKnife.inject(this);
        bundleRefreshLayout();
        mContext=getActivity();
        mAttentionVideoListAdapter = new AttentionVideoUserListAdapter(mContext);
        // The loading footer sits under the list until a load callback removes it.
        mVideoListView.addFooterView(swipeRefreshLayout.mListViewFooter);
        mVideoListView.setAdapter(mAttentionVideoListAdapter);
        // Runs before onResume has set isSelfUser, so on first creation isSelfUser is still false
        // and the header views are inflated.
        initUserInfo();
        initEvent();
    }




    @Override
    protected void bundleRefreshLayout() {
        initRefreshListener(swipeRefreshLayout);
    }

    @Override
    protected void loadData(final boolean isHeader) {
        if (isHeader) {
            // A true isHeader restarts at the first page, and the callback then clears the
            // adapter; a false one keeps the current offset for the next page.
            offset = 0;
        }
        // FollowAbility is a shared instance; the listener set right after this load gets its
        // result, whatever a follow tap sets meanwhile.
        FollowAbility followCapacity = FollowAbility.getInstance();
        followCapacity.loadVideoDataByUserId(mContext, uid, isHeader, offset, size);
        followCapacity.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
            @Override
            public void onUiRefreshAfterSuccess(MResult result) {
                mVideoListInfo = (ArrayList<FollowWorks>) result.getResults();
                if (isHeader) {
                    // Old rows are cleared only on a restart, so a next-page load appends to them.
                    mAttentionVideoListAdapter.clear();
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setLoading(false);
                }

                // An empty page ends paging: the footer is removed and the load listener is
                // dropped, so no more pages are requested.
                if (result.getResultCount() == 0) {
                    mVideoListView
                            .removeFooterView(swipeRefreshLayout.mListViewFooter);
                    swipeRefreshLayout.setOnLoadListener(null);
                    // offset <= 0 means the very first page came back empty, that is, the user has
                    // no works.
                    if (offset <= 0) {
                        if (!isSelfUser) {
                            //处理样式，显示数据为空
                            creat_btn.setVisibility(View.GONE);
                            // For another user, the create button is hidden and the list is
                            // swapped for the empty-state layout inside main_swipe_layout.
                            RelativeLayout contentView=(RelativeLayout)findViewById(R.id.main_swipe_layout);
                            //移除列表
                            mVideoListView.setEnabled(false);
                            mVideoListView.setOnScrollListener(null);
                            contentView.removeView(mVideoListView);
                            ((ViewGroup) data_null_layout.getParent()).removeView(data_null_layout);
                            data_null_layout.setVisibility(View.VISIBLE);
                            contentView.addView(data_null_layout);
                            swipeRefreshLayout.setOnLoadListener(null);
                            RelativeLayout.LayoutParams mBlankMargins = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            mBlankMargins.setMargins(0, DensityUtil.px2dip(mContext, 800), 0, 0);
                            data_null_layout.setLayoutParams(mBlankMargins);
                        } else {
                            // For the signed-in user the list stays in place and only the empty
                            // layout, with its create button, is made visible.
                            data_null_layout.setVisibility(View.VISIBLE);
                        }
                        //禁用下拉刷新
                        swipeRefreshLayout.setEnabled(false);
                    }
                } else {
                    mAttentionVideoListAdapter.addAll(mVideoListInfo);
                    mVideoListView
                            .removeFooterView(swipeRefreshLayout.mListViewFooter);
                    mAttentionVideoListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initUserInfo() {
        if (!isSelfUser) {
            // Inflated without a parent because it is added later as a list header, not to this
            // screen's layout.
            userHeaderView = View.inflate(mContext, R.layout.activity_user_index, null);
            usercent_nickname = (TextView) userHeaderView.findViewById(R.id.usercent_nickname);
            usercent_desc = (TextView) userHeaderView.findViewById(R.id.usercent_desc);
            conllection_text = (TextView) userHeaderView.findViewById(R.id.collec_text);
            follow = (TextView) userHeaderView.findViewById(R.id.follow);
            fans_text = (TextView) userHeaderView.findViewById(R.id.fans_text);
            worksUser = (TextView) userHeaderView.findViewById(R.id.works_user);
            usercent_avatar = (RoundedImageView) userHeaderView.findViewById(R.id.usercent_avatar);
            Drawable drawable = this.getResources().getDrawable(R.drawable.icon_usercent_concern);
            // setCompoundDrawables uses the bounds as given, so each icon is drawn at 40 by 40
            // pixels rather than at its own intrinsic size.
            drawable.setBounds(0, 0, 40, 40);
            conllection_text.setCompoundDrawables(drawable, null, null, null);
            drawable = this.getResources().getDrawable(R.drawable.icon_usercent_collection);
            drawable.setBounds(0, 0, 40, 40);
            fans_text.setCompoundDrawables(drawable, null, null, null);
            drawable = this.getResources().getDrawable(R.drawable.icon_usercent_work);
            drawable.setBounds(0, 0, 40, 40);
            worksUser.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void loadHeaderData() {
        UserAbility userAbility = UserAbility.getInstance();
        userAbility.getUserByUserId(mContext,uid);
        userAbility.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
            @Override
            public void onUiRefreshAfterSuccess(MResult result) {
                mUserBean = (UserBean) result.getResults();
                setUpUserInfo();
                // The title becomes the nickname followed by the Chinese for "'s home page".
                setActionTitle(mUserBean.getNickname() + "的首页");
                followAbility = FollowAbility.getInstance();
                // isfollow is a string: only "1" counts as followed, while null or any other value
                // shows the follow label with the plus icon.
                if (mUserBean.getIsfollow() != null
                        && mUserBean.getIsfollow().equals("1")) {
                    isFollow = true;
                    follow.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                            null);
                    follow.setText("取消关注");
                } else {
                    follow.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources()
                            .getDrawable(R.drawable.plus_press), null, null,
                            null);
                    follow.setText("关注");
                    isFollow = false;
                }
                // loadHeaderData runs on every onResume, so the header is added only while the
                // list has none, which avoids duplicates; the false argument makes it not
                // selectable.
                if (mVideoListView.getHeaderViewsCount() == 0 && !isSelfUser) {
                    mVideoListView.addHeaderView(userHeaderView, null, false);
                }
                follow.setOnClickListener(mFollowClickEvent);
            }
        });
    }

    //设置用户信息
    private void setUpUserInfo() {
        usercent_nickname.setText(mUserBean.getNickname());
        Net.displayImage(mUserBean.getAvatar(), usercent_avatar);

        // A null or empty description falls back to a fixed placeholder sentence.
        if (mUserBean.getDescription() != null
                && !mUserBean.getDescription().equals("")) {
            usercent_desc.setText(mUserBean.getDescription());
        } else {
            usercent_desc.setText("这个家伙很懒，个人说明一个字都没写");
        }

        // A zero or empty count shows "0"; other values are shown as the server sent them.
        if (mUserBean.getMcollect().equals("0")
                || "".equals(mUserBean.getMcollect())) {
            conllection_text.setText("0");
        } else {
            conllection_text.setText(mUserBean.getMcollect());
        }

        if (!mUserBean.getFans().equals("")) {
            fans_text.setText(mUserBean.getFans());
        } else {
            fans_text.setText("0");
        }

        if (!mUserBean.getDubbing().equals("")) {
            worksUser.setText(mUserBean.getDubbing());
        } else {
            worksUser.setText("0");
        }

        if (mUserBean.getFollow().equals("0")
                || "".equals(mUserBean.getFollow())) {
            conllection_text.setText("0");
        } else {
            conllection_text.setText(mUserBean.getFollow());
        }

    }

    private void initEvent(){
        creat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Sends a broadcast with the Create_dubbing action and closes this page.
                intent.setAction("Create_dubbing");
                sendBroadcast(intent);
                finish();
            }
        });
    }

    private View.OnClickListener mFollowClickEvent=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isFollow picks the call: a followed user gets cancelFollowUser, anyone else gets
            // followUser. On success the bean, the label and the flag are updated together, so the
            // next tap goes the other way.
            if (isFollow) {
                followAbility.cancelFollowUser(mContext, uid);
                followAbility.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
                    @Override
                    public void onUiRefreshAfterSuccess(MResult result) {
                        follow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        mUserBean.setIsfollow("0");
                        follow.setText("关注");
                        isFollow = false;
                    }
                });

            } else {
                followAbility.followUser(mContext, uid);
                followAbility.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
                    @Override
                    public void onUiRefreshAfterSuccess(MResult result) {
                        follow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        mUserBean.setIsfollow("1");
                        follow.setText("取消关注");
                        isFollow = true;

                    }
                });

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        AttentionVideoUserListAdapter.recycle();
    }

    @SuppressWarnings("static-access")
    @Override
    public void onResume() {
        // Read before super.onResume and before the self check. The starting intent must carry
        // extras with a "uid" string, or getExtras() or equals fails.
        uid=getIntent().getExtras().getString("uid");
        super.onResume();
        // Only a match can set isSelfUser; a mismatch leaves it unchanged.
        if (uid.equals(UserAccountUtil.getUserId(mContext))) {
            isSelfUser = true;
        }
        if (!isSelfUser) {
            // Refetched on every resume, so returning to the page shows fresh counts and follow
            // state.
            loadHeaderData();
        }
        // Umeng page and session tracking; these calls pair with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("UserIndexActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserIndexActivity");
        MobclickAgent.onPause(this);
    }

}
