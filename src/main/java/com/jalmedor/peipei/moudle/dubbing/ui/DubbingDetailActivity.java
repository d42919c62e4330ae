/*
 * Shows one dubbing material: a video player, a list header with title, tags, subtitle text,
 * author and follow button, a list of dubbing works, and bottom tabs for collecting, works,
 * sharing, reporting and recording. onCreate reads the material id from the intent, starts both
 * requests and wires the tab listeners. The extra request's success stores dd, builds the header
 * through initHead, which then sets up the video and the subtitle line check, and finally fills
 * the adapter. The collect tab switches between two endpoints and reloads the info request so its
 * count and icon follow. A material whose status is "0" gets a notice, and the screen closes two
 * seconds later.
 */
package com.jalmedor.peipei.moudle.dubbing.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.jalmedor.peipei.moudle.ability.FollowAbility;
import com.jalmedor.peipei.moudle.audio.ui.AudioRecorderActivity;
import com.jalmedor.peipei.moudle.dubbing.adapter.DubbingDetailAdapter;
import com.jalmedor.peipei.moudle.dubbing.bean.DubbingDetail;
import com.jalmedor.peipei.moudle.dubbing.bean.DubbingWorks;
import com.jalmedor.peipei.moudle.hot.ui.HotPlayActivity;
import com.jalmedor.peipei.moudle.hot.ui.UserIndexActivity;
import com.jalmedor.peipei.utils.LoadingDialog;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.StringUtils;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.utils.Utils;
import com.jalmedor.peipei.widget.pupupwindow.AlphaPopupWindow;
import com.jalmedor.peipei.widget.video.CustomMediaControl;
import com.jalmedor.peipei.widget.video.CustomVideoView;
import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.next.tagview.TagCloudView;

import org.rentatra.framework.network.Net;

/**
 * Detail screen for one dubbing material. Two requests fill it: loadTabdata fills Detail (counts
 * and collect state) and loadData fills dd (header, video, works list). The loading dialog
 * holds taps until dd is in, and the screen closes without it; the collect tab, which reads
 * Detail, does nothing until Detail is in.
 */
public class DubbingDetailActivity extends MActivity {

    Context           context;
    /**
     * Material id taken from the intent's "id" extra. It is sent with each material request and
     * passed on to the works, recorder, report and share targets.
     */
    String            id;
    DubbingDetailAdapter adapter;
    /**
     * True while the subtitle is in its five-line collapsed state; the expand button flips it.
     */
    boolean isClose = true;
    TextView          data_null;
    /**
     * dd comes from the extra request and Detail from the info request. The header, video, list
     * and share read only dd, while the tab counts and collect state read only Detail.
     */
    DubbingDetail dd;
    ImageButton dubbingdetail_more_button;
    TextView dubbingdetail_nickname;
    ImageView dubbingdetail_jump_more;
    RoundedImageView dubbingdetail_avatar;
    @InjectView(R.id.dubbingdetail_listview) ListView dubbingdetail_listview;
    @InjectView(R.id.dubbingdetail_tab_collect_btn) TextView dubbingdetail_tab_collect_btn;
    @InjectView(R.id.dubbingdetail_tab_works_btn) TextView dubbingdetail_tab_works_btn;
    @InjectView(R.id.dubbingdetail_tab_share_btn) TextView dubbingdetail_tab_share_btn;
    @InjectView(R.id.video_ll) RelativeLayout mVideoCanvas;
    @InjectView(R.id.dubbingdetial_more) ImageView dubbingdetial_more;
    @InjectView(R.id.dubbingdetail_tab_dubbing) ImageView dubbingdetail_tab_dubbing;
    @InjectView(R.id.dubbingdetail_videoview) CustomVideoView dubbingdetail_videoview;
    DubbingDetail Detail;
    String icon;
    String share_text;
    /**
     * Kept so onActivityResult can hand SSO results back to the share library.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private ImageView coverimage;

    private TextView loadRateView;
    private ImageView playBtn;
    private Handler handler;
    private TagCloudView tagCloudView;
    /**
     * Tags shown in the cloud; a tag click reads its text from here by position.
     */
    private List<String> tags;
    private TextView dubbingdetail_subtitle;

    /**
     * Mirrors dd's follow flag when the header is built, and is set by a successful follow, so a
     * second tap opens the user page.
     */
    private boolean isFollow = false;
    @Override
    protected void initActionBar() {
        hideActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dubbingdetail_layout);
        ButterKnife.inject(this);
        loadRateView = (TextView) findViewById(R.id.loadRateView);
        coverimage = (ImageView) findViewById(R.id.coverimage);
        playBtn = (ImageView) findViewById(R.id.start_btn);
        context = this;
        Bundle bundle = getIntent().getExtras();
        // getExtras is used without a null check, so the screen must be started with a bundle
        // holding "id".
        id = bundle.getString("id");
        // When the extra is absent, icon stays null and is passed to the share call as null.
        if (bundle.getString("icon") != null) {
            icon = bundle.getString("icon");
        }
        dubbingdetail_videoview.setTotalPlayCountEnable(id);
        loadTabdata();//加载收藏数和作品数
        // The adapter has to exist before loadData's success callback adds works to it.
        init();
        loadData();
        initEvent();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player before dropping the view reference.
        dubbingdetail_videoview.release(true);
        dubbingdetail_videoview = null;
    }

    /**
     * Fetches the collect count, the works total and whether the current user has collected this
     * material into Detail, replacing any earlier value. It runs at start and again after each
     * successful collect or uncollect.
     */
    private void loadTabdata() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("selfuid", UserAccountUtil.getUserId(context));
        map.put("id", id);
        Net.with(context).fetch("http://app.example/api/material/info", map, new TypeToken<MResult<DubbingDetail>>() {}, new QJNetUICallback<MResult<DubbingDetail>>(context) {
            @Override
            public void onSuccess(MResult<DubbingDetail> result) {
                Detail = result.getResults();
                dubbingdetail_tab_collect_btn.setText(Detail.getCollect());
                dubbingdetail_tab_works_btn.setText(Detail.getTotal());
                // Only the exact string "1" counts as collected; null or any other value shows the
                // unpressed icon.
                if (Detail.getIscollect()!=null&&Detail.getIscollect().equals("1")){
                    Drawable dt = getResources().getDrawable(R.drawable.dubbingdetail_tab_collect_press);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; without bounds the icon would not appear.
                    dt.setBounds(0,0,dt.getMinimumWidth(),dt.getMinimumHeight());
                    dubbingdetail_tab_collect_btn.setCompoundDrawables(dt,null,null,null);

                }else {
                    Drawable dt = getResources().getDrawable(R.drawable.dubbingdetail_tab_collect_unpress);
                    dt.setBounds(0,0,dt.getMinimumWidth(),dt.getMinimumHeight());
                    dubbingdetail_tab_collect_btn.setCompoundDrawables(dt,null,null,null);
                }
            }
        });
    }

    private void loadVideoView() {

        CustomMediaControl mediaController = new CustomMediaControl(this, true, mVideoCanvas,false);
        mediaController.setAnchorView(dubbingdetail_videoview);
        mediaController.setNativeVoiceEnable(true);
        dubbingdetail_videoview.setMediaController(mediaController);
        // This needs dd, so it runs only from initHead, after the extra request has succeeded.
        dubbingdetail_videoview.setVideoURI(dd.getFilename());
        dubbingdetail_videoview.setPlayBtn(playBtn);
        dubbingdetail_videoview.setLoadRateView(loadRateView);
        dubbingdetail_videoview.setCoverImage(coverimage);
    }

    /**
     * Builds the list header from dd, wires its taps, adds it to the list, closes the loading
     * dialog, and then sets up the video and the subtitle line check. The extra request's success
     * calls it before setAdapter.
     */
    private void initHead() {
        View headview = View.inflate(context, R.layout.dubbingdetial_head, null);
        TextView dubbingdetail_title = (TextView) headview.findViewById(R.id.dubbingdetail_title);
        TextView dubbingdetial_time = (TextView) headview.findViewById(R.id.dubbingdetial_time);
        LinearLayout about_user_layout = (LinearLayout) headview.findViewById(R.id.about_user_layout);
        dubbingdetail_subtitle = (TextView) headview.findViewById(R.id.dubbingdetail_subtitle);
        dubbingdetail_more_button = (ImageButton) headview.findViewById(R.id.dubbingdetail_more_button);
        dubbingdetail_avatar = (RoundedImageView) headview.findViewById(R.id.dubbingdetail_avatar);

        dubbingdetail_nickname = (TextView) headview.findViewById(R.id.dubbingdetail_nickname);
        tagCloudView = (TagCloudView) headview.findViewById(R.id.tag_cloud_view);
        final TextView dubbingdetial_skip = (TextView) headview.findViewById(R.id.dubbingdetial_skip);
        dubbingdetail_jump_more = (ImageView) headview.findViewById(R.id.dubbingdetail_jump_more);
        data_null = (TextView) headview.findViewById(R.id.data_null);

        dubbingdetail_title.setText(dd.getTitle());
        // An empty or missing keyword falls back to a single placeholder tag, so the cloud always
        // has an entry for a click to find.
        if (dd.getKeyword() != null && !dd.getKeyword().equals("")) {
            tags = StringUtils.getTagsFromString(dd.getKeyword());
            tagCloudView.setTags(tags);
        } else {
            tags = new ArrayList<>();
            tags.add("未知来源");
            tagCloudView.setTags(tags);
        }
        tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", tags.get(position));
                IntentHelper.getInstance(context).gotoActivity(DubbingSearchActivity.class, bundle);
            }
        });
        // Keeps the text between timestamps. For "[00:01]hello[00:03]world", splitting on "]"
        // gives "[00:01", "hello[00:03" and "world". The loop takes "hello" from the middle piece
        // up to its "[", and the last piece is appended, giving "helloworld". Piece 0 is skipped,
        // every middle piece must contain "[" or substring throws, and a text with no "]" is shown
        // whole.
        if (dd.getLrc() != null && !"".equals(dd.getLrc())) {
            String tmp = "";
            String lrc = dd.getLrc();
            String[] str = lrc.split("]");
            for (int i = 1; i < str.length-1; i++) {
                tmp = tmp + str[i].substring(0, str[i].indexOf("["));
                if (i == str.length) {
                    break;
                }
            }
            // share_text is set only here, so it stays null when there is no subtitle text.
            share_text = tmp + str[str.length-1];
            dubbingdetail_subtitle.setText(tmp +str[str.length-1]);
        }else {
            dubbingdetail_subtitle.setText("暂无字幕");
        }
        // The follow button is hidden on the user's own material; getUid must not return null
        // here.
        if (dd.getUid().equals(UserAccountUtil.getUserId(context))) {
            dubbingdetial_skip.setVisibility(View.GONE);
        }
        // If the user already follows, the button shows only the followed background, with its
        // text and icon cleared.
        if (dd.getIsfollow() != null && dd.getIsfollow().equals("1")) {
            isFollow = true;
            dubbingdetial_skip.setText("");
            dubbingdetial_skip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            dubbingdetial_skip.setBackground(getResources().getDrawable(R.drawable.dubbingdetail_skip));
        } else {
            isFollow=false;
        }
        about_user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", dd.getUid());
                IntentHelper.getInstance(context).gotoActivity(UserIndexActivity.class, bundle);
            }
        });

        Net.displayImage(dd.getAvatar(), dubbingdetail_avatar);
        dubbingdetail_nickname.setText(dd.getNickname());
        // The duration must parse as a decimal int for convertSecond; otherwise parseInt throws
        // and the header build stops.
        dubbingdetial_time.setText(Utils.convertSecond(Integer.parseInt(dd.getDuration())));

        dubbingdetial_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // If not yet following, this sends the follow request. The success listener
                 // restyles the button like the already-followed case and sets isFollow, so the
                 // next tap opens the user page instead.
                 if (!isFollow){
                    FollowAbility followCapacity = FollowAbility.getInstance();
                    followCapacity.followUser(context, dd.getUid());
                    followCapacity.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
                        @Override
                        public void onUiRefreshAfterSuccess(MResult result) {
                            ToastUtil.showToast(context, "成功关注");
                            isFollow = true;
                            dubbingdetial_skip.setText("");
                            dubbingdetial_skip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            dubbingdetial_skip.setBackground(getResources().getDrawable(R.drawable.dubbingdetail_skip));
                        }
                    });

                } else {
                    Bundle b = new Bundle();
                    b.putString("uid",dd.getUid());
                    IntentHelper.getInstance(context).gotoActivity(UserIndexActivity.class,b);
                }
            }
        });

        dubbingdetail_jump_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty works list only shows a notice; otherwise the full works screen opens
                // for this material id.
                if (dd.getList().size() == 0) {
                    ToastUtil.showToast(context, "暂无配音作品，骚年来一发？");
                } else {
                   Bundle bundle = new Bundle();
                    bundle.putString("id",id);
                    IntentHelper.getInstance(context).gotoActivity(WorkAboutDubbingActivity.class,bundle);
                }
            }
        });
        dubbingdetail_more_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the expanded state and the five-line collapsed state and swaps
                // the button image. Five matches the threshold GetLinesAsyncTask uses to show this
                // button.
                if (isClose) {
                    dubbingdetail_subtitle.setMaxLines(getWallpaperDesiredMinimumHeight());
                    isClose = false;
                    dubbingdetail_more_button.setBackgroundResource(R.drawable.up);
                } else {
                    dubbingdetail_more_button.setBackgroundResource(R.drawable.unfold_unprss);
                    dubbingdetail_subtitle.setMaxLines(5);
                    isClose = true;
                }
            }
        });
        dubbingdetail_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
            }
        });
        // The header is added before the caller sets the adapter; on older Android a ListView
        // refuses headers added after its adapter is set.
        dubbingdetail_listview.addHeaderView(headview);
        // The dialog is dismissed here, once dd has arrived; a request without a result is handled
        // in onCompleted instead.
        LoadingDialog.getInstance(context).dismiss();
        loadVideoView();
        // The task's background step does nothing. Its only effect is to run onPostExecute on the
        // UI thread afterwards, which reads the subtitle's line count.
        new GetLinesAsyncTask().execute();
    }

    private void init() {
       adapter = new DubbingDetailAdapter(context);
    }

    private void initEvent() {

        dubbingdetail_tab_collect_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(context,"收藏");
            }
        });


        dubbingdetail_tab_works_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty-list check as the header's more arrow.
                if (dd.getList().size() == 0) {
                    ToastUtil.showToast(context, "暂无配音作品，骚年来一发？");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    IntentHelper.getInstance(context).gotoActivity(WorkAboutDubbingActivity.class, bundle);
                }
            }
        });

        // Shares a web play link built from id, along with dd's title, the intent's icon and the
        // subtitle text from initHead.
        dubbingdetail_tab_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMengHelper.getInstance().init(getActivity());
                UMengHelper.getInstance().share("http://www.app.example/PlayVideo/play_pc?mid="+id,dd.getTitle(),icon,share_text);
            }
        });
        dubbingdetial_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets a single report button, and its click opens the report screen
                // with this material id as "mid".
                ArrayList<Button> mButton = Lists.newArrayList();

                Button bt1 = new Button(context);
                bt1.setText("举报");
                bt1.setTextColor(DubbingDetailActivity.this.getResources().getColor(R.color.text_black));
                mButton.add(bt1);
                new AlphaPopupWindow(context, v, mButton);

                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putString("mid",id);
                        IntentHelper.getInstance(context).gotoActivity(DubbingReportActivity.class, bundle);
                    }
                });
            }
        });


        dubbingdetail_tab_dubbing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recording needs a login; without one, only the login page opens.
                if (!UserAccountUtil.isLogin(context)) {
                    UserAccountUtil.jumpToLoginPage(context);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    IntentHelper.getInstance(context).gotoActivity(AudioRecorderActivity.class, bundle);
                }
            }
        });

        // Login is checked first, then Detail, so before the info request has answered, a tap does
        // nothing. The collected state picks delcollect and any other state picks collect. Both
        // send uid and mid, and on success they reload the info so the count and icon follow the
        // server.
        dubbingdetail_tab_collect_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserAccountUtil.isLogin(context)) {
                    UserAccountUtil.jumpToLoginPage(context);
                } else {
                    final HashMap<String, Object> map = new HashMap<>();
                    map.put("uid", UserAccountUtil.getUserId(context));
                    map.put("mid", id);
                    if (Detail == null) {
                        return;
                    }
                    if (Detail.getIscollect()!=null&&Detail.getIscollect().equals("1")) {
                        Net.with(context).fetch("http://app.example/api/material/delcollect", map, new TypeToken<MResult<Object>>() {}, new QJNetUICallback<MResult<Object>>(context) {
                            @Override
                            public void onSuccess(MResult<Object> result) {
                                ToastUtil.showToast(context, "取消成功");
                                loadTabdata();
                            }
                        });
                    } else {
                        Net.with(context).fetch("http://app.example/api/material/collect", map, new TypeToken<MResult<Object>>() {}, new QJNetUICallback<MResult<Object>>(context) {
                            @Override
                            public void onSuccess(MResult<Object> result) {
                                ToastUtil.showToast(context, "收藏成功");
                                loadTabdata();
                            }
                        });
                    }
                }
            }
        });

        dubbingdetail_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem is called on the list's own adapter, which counts the header at position
                // 0; the header row has no item.
                DubbingWorks dw = (DubbingWorks) parent.getAdapter().getItem(position);
                // A null item is ignored instead of opening the play screen.
                if (dw == null) {
                    return;
                }
                Bundle b = new Bundle();
                b.putString("id", dw.getDid());
                IntentHelper.getInstance(context).gotoActivity(HotPlayActivity.class,b);
            }
        });
    }

    /**
     * Requests the full detail into dd behind a loading dialog. The handler is created here on the
     * UI thread, so the status check's background thread can post its notice to the UI.
     */
    private void loadData() {
        handler = new MyHandler();
        LoadingDialog.getInstance(context).show("加载中");
        HashMap<String, Object> map = new HashMap<>();

        map.put("id", id);
        map.put("selfuid", UserAccountUtil.getUserId(context));
        Net.with(context).fetch("http://app.example/api/material/extra", map, new com.google.gson.reflect.TypeToken<MResult<DubbingDetail>>() {}, new QJNetUICallback<MResult<DubbingDetail>>(context) {
            @Override
            public void onSuccess(MResult<DubbingDetail> result) {
                dd = result.getResults();
                // This runs alongside the header building below, so an unavailable material is
                // still shown until finish runs, two seconds after the notice.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // 素材已下架：提示后关闭页面
                            if (dd.getStatus() != null && dd.getStatus().equals("0")) {
                                Message m = new Message();
                                m.what = 1;
                                handler.sendMessage(m);
                                Thread.sleep(2000);
                                finish();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();

                initHead();
                // data_null is looked up in initHead, so the empty-list notice must come after it.
                if (dd.getList().size() == 0) {
                    data_null.setVisibility(View.VISIBLE);
                }
                List<DubbingWorks> worksList = dd.getList();
                for (DubbingWorks works : worksList) {
                    adapter.add(works);
                }
                // The adapter is set once, after all works have been added.
                dubbingdetail_listview.setAdapter(adapter);
            }

            @Override
            public void onCompleted(Exception e, MResult<DubbingDetail> result) {
                super.onCompleted(e, result);
                // A failed or refused request leaves nothing to show, and the dialog can't be
                // cancelled, so both go.
                if (dd == null) {
                    LoadingDialog.getInstance(context).dismiss();
                    finish();
                }
            }
        });

    }



    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause under the same page name.
        MobclickAgent.onPageStart("DubbingDetailActivity");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DubbingDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share service's SSO handler for this request code, when it
        // has one.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Only message 1 is handled: the unavailable-material notice posted from loadData's thread.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                ToastUtil.showToast(context, "很抱歉该素材已下架，无法播放了");
            }
        }
    }


    private class GetLinesAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // More than five lines shows the expand button: a subtitle of 7 lines shows it, and
            // one of 5 or fewer hides it.
            int mLineCount = dubbingdetail_subtitle.getLineCount();
            dubbingdetail_more_button.setVisibility(mLineCount>5?View.VISIBLE:View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

}
