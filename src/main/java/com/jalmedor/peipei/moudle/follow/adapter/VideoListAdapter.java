/*
 * Binds each followed work into a card of the RecyclerView with avatar, time, title, cover, praise
 * and play counts, and wires the card's controls: an owner-only menu, praise, a bottom comment
 * panel, sharing and inline video playback. Only one card plays at a time, because lastPlayVideo
 * remembers the last tapped holder and tapping another card stops it. The comment panel keeps
 * page, offset, size, mReplyId, the list view, its adapter and the swipe layout in fields.
 * setComment must therefore run before the refresh, load-more and send paths use them. Server
 * calls go through ability instances whose success callbacks update views and data.
 */
package com.jalmedor.peipei.moudle.follow.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.UMengHelper;
import com.jalmedor.peipei.moudle.ability.BaseAbility;
import com.jalmedor.peipei.moudle.ability.CommentAbility;
import com.jalmedor.peipei.moudle.ability.WorksAbility;
import com.jalmedor.peipei.moudle.follow.bean.FollowWorks;
import com.jalmedor.peipei.moudle.hot.adapter.HotCommentListAdapter;
import com.jalmedor.peipei.moudle.hot.bean.HotComment;
import com.jalmedor.peipei.moudle.hot.ui.UserIndexActivity;
import com.jalmedor.peipei.utils.PPAssetsUtils;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.jalmedor.peipei.widget.listview.SwipeRefreshLoadLayout;
import com.jalmedor.peipei.widget.pupupwindow.AlphaPopupWindow;
import com.jalmedor.peipei.widget.video.TextureVideoViewSuitList;
import com.google.common.collect.Lists;

import java.util.ArrayList;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.DateUtil;
import org.rentatra.framework.utils.InputTools;

/**
 * 视频列表适配器
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
	Context mContext;
	ArrayList<FollowWorks> mVideos;
	private RecyclerView mVideoList;
	/**
	 * Holder of the card tapped last, or null before the first tap; used to stop that card when
	 * another one is tapped.
	 */
	private VideoViewHolder lastPlayVideo = null;
	/**
	 * Set by setComment from the inflated panel; the delayed refresh and load-more runnables read
	 * it, so it must be set first.
	 */
	SwipeRefreshLoadLayout mSwipeRefreshLoadLayout;
	/**
	 * Comment paging: page starts at 1 and offset is derived from it in onLoadMoreComment, e.g.
	 * page 3 with size 10 gives offset 20.
	 */
	private int page = 1;
	private int offset = 0;
	private int size = 10;
	private HotCommentListAdapter mHotCommentListAdapter;
	private ListView mCommentListView;
	/**
	 * Id of the comment being replied to; set by a row tap, cleared when a panel opens and after a
	 * successful send.
	 */
	private String mReplyId;

	public VideoListAdapter(Context context, ArrayList<FollowWorks> videos, RecyclerView mListView) {
		mContext = context;
		mVideoList = mListView;
		// A null list becomes a new empty one, so counting and binding never see null; a non-null
		// list is kept by reference, so clear and addAll change the caller's list as well.
		mVideos = videos == null ? Lists.newArrayList() : videos;
	}

	/**
	 * Only empties the data; the caller must notify the adapter for the view to follow.
	 */
	public void clear() {
		mVideos.clear();
	}

	/**
	 * Appends at the end with no duplicate check and no notify.
	 */
	public void addAll(ArrayList<FollowWorks> mVideos) {
		this.mVideos.addAll(mVideos);
	}

	/**
	 * Leaves mVideos null, so the adapter must not be counted or bound after this.
	 */
	public void recycle() {
		mVideos.clear();
		mVideos = null;
	}

	@Override
	public int getItemCount() {
		return mVideos.size();
	}

	/**
	 * Builds the card's more menu only when the work's uid equals the logged-in user id; for other
	 * users nothing is shown. Delete asks for confirmation, then sends the request, and on success
	 * dismisses the menu, removes the work and redraws the list.
	 */
	private void initPopupWindow(View v, final FollowWorks item , final int position) {
		final ArrayList<Button> mButton = Lists.newArrayList();
		// getUid must be non-null, since equals is called on it.
		if (item.getUid().equals(UserAccountUtil.getUserId(mContext))) {
			Button delete = new Button(mContext);
			final Button privacy = new Button(mContext);
			delete.setTextColor(mContext.getResources().getColor(R.color.text_red));
			delete.setText("删除");
			privacy.setTextColor(mContext.getResources().getColor(R.color.black));
			mButton.add(delete);
			mButton.add(privacy);
			final AlphaPopupWindow mReportPopupWindow = new AlphaPopupWindow(mContext, v, mButton);
			// 判断视频是否公开隐私
			if (item.getPravicy().equals("0")) {
				privacy.setText("设为隐私");
			} else {
				privacy.setText("设为公开");
			}
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否删除作品「 " + item.getTitle() + "」").setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							final WorksAbility mWorksAbility = WorksAbility.getInstance();
							// The success listener is registered right after the request is
							// issued, on the same instance.
							mWorksAbility.deleteWorks(mContext, item.getDid());
							mWorksAbility.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
								@Override
								public void onUiRefreshAfterSuccess(MResult result) {
									ToastUtil.showToast(mContext, "删除成功");
									mReportPopupWindow.dismiss();
									// Removal is by object, so it finds the work even if rows have
									// shifted since the card was bound.
									mVideos.remove(item);
									// Rebinding every row keeps the positions captured in card
									// listeners in line with the shorter list.
									VideoListAdapter.this.notifyDataSetChanged();
								}
							});
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
			});
		}
	}

	/**
	 * A null ispraises or a value of 0 or less counts as not praised: this shows the unpressed
	 * icon and adds a click handler. Any positive value shows the pressed icon and disables
	 * clicks. A successful praise shows the pressed icon and raises the shown count by one, e.g.
	 * "7" becomes "8". It also writes ispraises "1" and the new count back into the work, so a
	 * rebind shows the same state.
	 */
	private void setPraises(final FollowWorks item , final String  did , final View mPraises , final View mGoodCount ,final int position) {
		// The null check runs first by short-circuit; a non-numeric string makes Integer.valueOf
		// throw.
		if (item.getIspraises() == null || Integer.valueOf(item.getIspraises()) <= 0 ) {
			// Clickable is restored because a recycled holder may have been disabled for a praised
			// work.
			mPraises.setClickable(true);
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.hotplay_tab_collect_unpress);
			((ImageView) mPraises).setImageDrawable(drawable);
			mPraises.setOnClickListener( new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					final WorksAbility worksCapacity =
							WorksAbility.getInstance();
					worksCapacity.addPraises(mContext,did);
					worksCapacity.setOnUiRefreshListener(
							new BaseAbility.onUiRefreshListener()  {
								@Override
								public void onUiRefreshAfterSuccess(MResult result) {
									Drawable img = mContext.getResources().getDrawable(R.drawable.hotplay_tab_collect_press);
									((ImageView) mPraises).setImageDrawable(img);
									mPraises.setClickable(false);
									// 没有点赞数时按 0 计算
									int oldGoodCount = item.getPraises() != null ? Integer.valueOf(item.getPraises()) : 0;
									String newGoodCount = String.valueOf(oldGoodCount + 1);
									((TextView) mGoodCount).setText(newGoodCount);
									item.setIspraises("1");
									item.setPraises(newGoodCount);
								}
							});
				}
			});
		}  else {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.hotplay_tab_collect_press);
			mPraises.setClickable(false);
			((ImageView) mPraises).setImageDrawable(drawable);
		}
	}

	/**
	 * Uses the account's avatar URL when there is one, otherwise a random built-in avatar.
	 */
	private void showCommentAvatar(ImageView mCommentAvatar) {
		if (UserAccountUtil.getAccount().getAvatar() == null) {
			PPAssetsUtils.showRandomAvatar(mContext,mCommentAvatar);
		} else {
			Net.displayImage(UserAccountUtil.getAccount().getAvatar(), mCommentAvatar);
		}
	}

	/**
	 * After one second, resets to page 1, reloads with the list cleared, then stops the pull
	 * spinner without waiting for the reply.
	 */
	private void onRefreshComment(final String did) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getCommentsList(did,true);
				mSwipeRefreshLoadLayout.setRefreshing(false);
			}
		}, 1000);
	}
	/**
	 * After one second, advances the page and sets offset to (page - 1) * size, e.g. page 1
	 * becomes 2 with offset 10 for size 10. It then appends without clearing and ends the
	 * load-more indicator.
	 */
	private void onLoadMoreComment(final String did) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				offset = (page - 1) * size;
				getCommentsList(did,false);
				mSwipeRefreshLoadLayout.setLoadMore(false);
			}
		}, 1000);
	}
	/**
	 * On success a header load first empties the comment adapter; rows are appended only when the
	 * result count is non-zero. An empty later page therefore leaves the list unchanged, while an
	 * empty header load leaves it empty.
	 */
	private void getCommentsList(String did, final boolean isHeader) {
		final CommentAbility commentCapacity = CommentAbility.getInstance();
		commentCapacity.getComments(mContext,did,isHeader,offset,size);
		commentCapacity.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener()  {
			@Override
			public void onUiRefreshAfterSuccess(MResult result) {
				if (isHeader) {
					mHotCommentListAdapter.clear();
				}
				if (result.getResultCount() != 0) {
					mHotCommentListAdapter.add(( ArrayList<HotComment>) result.getResults());
					mHotCommentListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Shows the panel full width at the bottom of the anchor's window, and resets page to 1 when
	 * it is dismissed.
	 */
	private void setUpCommentPopUpWindow(View view, View anchorView) {
		WindowManager systemService = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		final PopupWindow mPopwindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
		mPopwindow.setAnimationStyle(R.style.PopupAnimation);
		// A background drawable lets the popup close on touches outside it.
		mPopwindow.setBackgroundDrawable(new BitmapDrawable());
		// Any move whose y differs from the last recorded y dismisses the panel, so scrolling the
		// video list closes it. Returning false lets the list still handle the touch.
		mVideoList.setOnTouchListener(new View.OnTouchListener() {
			// Starts at 0, so the first move at any other y dismisses.
			private int mLastY = 0;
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
				}
				return false;
			}
		});
		mPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				page =1;
			}
		});
		// Focus is set before showing so the input inside the popup can receive the keyboard.
		mPopwindow.setFocusable(true);
		mPopwindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Same steps as onRefreshComment; used after a successful send to reload from the first page.
	 */
	private void refreshContent(final String did) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page =1;
				getCommentsList(did,true);
				mSwipeRefreshLoadLayout.setRefreshing(false);
			}
		}, 1000);
	}

	private void displayCommentTab(final String did, final EditText mCommentEditText, String atWho, final String replyId) {
		if (atWho != null && !atWho.equals("")) {
			String s = "@" + atWho + " ";
			SpannableString text = new SpannableString(s);
			// For atWho "abc" the text is "@abc " of length 5, so the span covers 0 to 5 and the
			// cursor goes to 5.
			text.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mCommentEditText.setText(text);
			mCommentEditText.setSelection(s.length());
		} else {
			mCommentEditText.setText("");
		}
		mCommentEditText.setFocusable(true);
		mCommentEditText.requestFocus();
		mCommentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the send action posts; other editor actions are ignored, and returning
				// false keeps default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					final CommentAbility commentAbility =
							CommentAbility.getInstance();
					// The whole input, including any "@name " prefix, is what gets posted.
					commentAbility.replyComment(mContext,did,mCommentEditText.getText().toString(),mReplyId);
					commentAbility.setOnUiRefreshListener(
							new BaseAbility.onUiRefreshListener()  {
								@Override
								public void onUiRefreshAfterSuccess(MResult result) {
									refreshContent(did);
									mCommentEditText.setText("");
									InputTools.HideKeyboard(mCommentEditText);
									mCommentListView.setSelection(0);
									mReplyId = null;
								}
							});
				}
				return false;
			}
		});
		InputTools.ShowKeyboard(mCommentEditText);
	}

	/**
	 * Builds and shows the comment panel for work did. It inflates the layout, stores the list
	 * view, swipe layout and a new comment adapter in fields, and wires refresh and load-more. It
	 * then issues the first load and shows the popup anchored to v. Because each call replaces
	 * these fields, callbacks from an earlier panel act on the newest one.
	 */
	private void setComment(final String did, View v, boolean isHeader) {
		// 初始化PopupWindow的布局
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.follow_comment_layout, null);
		Button send_button = (Button) view.findViewById(R.id.send_button);
		final EditText mEditText = (EditText) view.findViewById(R.id.type_comment_content);
		ImageView mCommentAvatar = (ImageView) view.findViewById(R.id.m_comment_avatar);
		mCommentListView = (ListView) view.findViewById(R.id.mcomment_list);
		// a new panel starts with no reply target
		mReplyId = null;
		// 展示当前用户的头像
		showCommentAvatar(mCommentAvatar);
		// 展示评论
		mSwipeRefreshLoadLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.main_swipe);
		mSwipeRefreshLoadLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefreshComment(did);
			}
		});
		mSwipeRefreshLoadLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener(){
			@Override
			public void loadMore() {
				onLoadMoreComment(did);
			}
		});
		// 设置热门评论
		mHotCommentListAdapter = new HotCommentListAdapter(mContext);
		mCommentListView.setAdapter(mHotCommentListAdapter);
		// The first comment load asks for offset 0, since isHeader is true, and clears any old
		// rows.
		getCommentsList(did,isHeader);
		// 设置PopUpWindow
		setUpCommentPopUpWindow(view, v);
		// 点击评论进行回复
		mCommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HotComment mHotComment = (HotComment) parent.getAdapter().getItem(position);
				// Stored in the field so both the send button and the keyboard send action reply
				// to this comment.
				mReplyId = mHotComment.getId();
				displayCommentTab(did, mEditText,mHotComment.getNickname(), mReplyId);
			}
		});
		send_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CommentAbility commentAbility =
						CommentAbility.getInstance();
				// mReplyId holds the last tapped row's id, or null if no row was tapped since the
				// panel opened or the last send.
				commentAbility.replyComment(mContext,did,mEditText.getText().toString(),mReplyId);
				commentAbility.setOnUiRefreshListener(
						new BaseAbility.onUiRefreshListener()  {
							@Override
							public void onUiRefreshAfterSuccess(MResult result) {
								// Reloads from page 1 after the delay, clears and hides the input,
								// scrolls to the top and drops the reply target.
								refreshContent(did);
								mEditText.setText("");
								InputTools.HideKeyboard(mEditText);
								mCommentListView.setSelection(0);
								mReplyId = null;
							}
						});
			}
		});
	}


	/**
	 * Listeners capture item, did and position at bind time and are replaced whenever the recycled
	 * holder is bound again.
	 */
	@Override
	public void onBindViewHolder(final VideoViewHolder viewHolder, final int position) {
		final FollowWorks item = mVideos.get(position);
		viewHolder.name.setText(item.getNickname());
		// createtime must be a numeric string; parseLong throws on null or other text.
		Long createTimeLong = Long.parseLong(item.getCreatetime());
		viewHolder.mCreateTime.setText(DateUtil.getTimeStr(createTimeLong));
		viewHolder.mAvatar.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("uid", item.getUid());
				IntentHelper.getInstance(mContext).gotoActivity(UserIndexActivity.class, bundle);
			}
		});
		Net.displayImage(item.getAvatar(), viewHolder.mAvatar);

		viewHolder.more.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				initPopupWindow(view , item ,position);
			}
		});
		final String did = item.getDid();
		viewHolder.mDescription.setText(item.getTitle());
		Net.displayImage(item.getCoverimg(),viewHolder.mVideoCoverimg);
		String  goodCount = item.getPraises();
		if(goodCount != null) {
			viewHolder.mGoodCount.setText(goodCount);
		} else {
			viewHolder.mGoodCount.setText("0");
		}
		setPraises(item,did,viewHolder.mPraises,viewHolder.mGoodCount,position);
		// The play count is shown as given only when it parses to a positive number; null, zero or
		// negative values show "0".
		viewHolder.mWatchCount.setText((item.getPlaycount() != null && Integer.valueOf(item.getPlaycount() )>0 )? item.getPlaycount():"0");
		viewHolder.mComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setComment(did,v,true);
			}
		});
		viewHolder.shareButtom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mContext is cast to Activity here, so the adapter must be built with an Activity
				// for sharing to work.
				UMengHelper.getInstance().init((Activity) mContext);
				UMengHelper.getInstance().share("http://www.video-share.example/PlayVideo/play_pc?did="+did,item.getTitle(),item.getCoverimg(),item.getDescription());
			}
		});
		viewHolder.mTextureVideoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap just records this holder; tapping a different card stops the
				// previous one and shows its play button before switching.
				if (lastPlayVideo == null) {
					lastPlayVideo = viewHolder;
				} else if (!viewHolder.equals(lastPlayVideo)) {
					lastPlayVideo.mTextureVideoView.stop();
					lastPlayVideo.videoPlayBtn.setVisibility(View.VISIBLE);
					lastPlayVideo = viewHolder;
				}

				TextureVideoViewSuitList textureView = (TextureVideoViewSuitList) v;
				// Acts by player state. INIT or RELEASE plays the work's file and hides the button
				// and cover. PAUSE resumes, PLAYING pauses and shows the button, and PREPARING
				// stops; other states do nothing.
				if (textureView.getState() == TextureVideoViewSuitList.MediaState.INIT
						|| textureView.getState() == TextureVideoViewSuitList.MediaState.RELEASE) {
					textureView.play(mVideos.get(position).getFilename());
					viewHolder.videoPlayBtn.setVisibility(View.GONE);
					viewHolder.mVideoCoverimg.setVisibility(View.GONE);
				} else if (textureView.getState() == TextureVideoViewSuitList.MediaState.PAUSE) {
					textureView.start();
					viewHolder.videoPlayBtn.setVisibility(View.GONE);
				} else if (textureView.getState() == TextureVideoViewSuitList.MediaState.PLAYING) {
					textureView.pause();
					viewHolder.videoPlayBtn.setVisibility(View.VISIBLE);
				} else if (textureView.getState() == TextureVideoViewSuitList.MediaState.PREPARING) {
					textureView.stop();
					viewHolder.videoPlayBtn.setVisibility(View.VISIBLE);
				}
			}
		});

		// Keeps the overlays in step with the player. Playing hides the progress text and button,
		// and buffering shows the progress text. Losing the surface stops playback and brings back
		// the cover and play button, so the card looks unplayed when shown again.
		viewHolder.mTextureVideoView.setOnStateChangeListener(new TextureVideoViewSuitList.OnStateChangeListener() {
			@Override
			public void onStop() {

			}

			@Override
			public void onPlaying() {
				viewHolder.mProgressBar.setVisibility(View.GONE);
				viewHolder.videoPlayBtn.setVisibility(View.GONE);
			}

			@Override
			public void onBuffering() {
				viewHolder.mProgressBar.setVisibility(View.VISIBLE);
				viewHolder.videoPlayBtn.setVisibility(View.GONE);
			}

			@Override
			public void onSurfaceTextureDestroyed(SurfaceTexture surface) {
				viewHolder.mTextureVideoView.stop();
				viewHolder.mProgressBar.setVisibility(View.GONE);
				viewHolder.videoPlayBtn.setVisibility(View.VISIBLE);
				viewHolder.mVideoCoverimg.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSeek(int target, int duration) {

			}
		});
	}

	@Override
	public VideoViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
		// Inflated against root without attaching, so the view gets the parent's layout params
		// while RecyclerView adds it itself.
		View containerView = LayoutInflater.from(mContext).inflate(R.layout.video_list_item, root, false);
		VideoViewHolder videoViewHolder = new VideoViewHolder(containerView);
		// Child views are looked up once per holder here, so binding does no lookups.
		videoViewHolder.mTextureVideoView = (TextureVideoViewSuitList) containerView.findViewById(R.id.texture_videoview);
		videoViewHolder.videoPlayBtn = (ImageView) containerView.findViewById(R.id.start_btn);
		videoViewHolder.mProgressBar = (TextView) containerView.findViewById(R.id.loadRateView);
		videoViewHolder.name = (TextView) containerView.findViewById(R.id.name);
		videoViewHolder.shareButtom = (ImageView)containerView.findViewById(R.id.share);
		videoViewHolder.mVideoCoverimg= (ImageView) containerView.findViewById(R.id.coverimage);
		videoViewHolder.mDescription = (TextView) containerView.findViewById(R.id.video_name_text);
		videoViewHolder.mAvatar = (ImageView) containerView.findViewById(R.id.avatar);
		videoViewHolder.mCreateTime = (TextView) containerView.findViewById(R.id.time);
		videoViewHolder.mPraises = (ImageView) containerView.findViewById((R.id.good));
		videoViewHolder.mGoodCount = (TextView) containerView.findViewById(R.id.good_count);
		videoViewHolder.mWatchCount = (TextView) containerView.findViewById(R.id.watch_count);
		videoViewHolder.mComment = (ImageView) containerView.findViewById(R.id.comment);
		videoViewHolder.more = (RelativeLayout) containerView.findViewById(R.id.more);
		return videoViewHolder;
	}

	/**
	 * The constructor sets no views; onCreateViewHolder fills every field before the holder is
	 * bound.
	 */
	class VideoViewHolder extends RecyclerView.ViewHolder {
		TextView name;
		ImageView videoPlayBtn;
		TextureVideoViewSuitList mTextureVideoView;
		/**
		 * The load-rate text view, shown while buffering and hidden when playing.
		 */
		TextView mProgressBar;
		ImageView shareButtom;
		TextView mDescription;
		TextView mWatchCount;
		TextView mCreateTime;
		ImageView mVideoCoverimg;
		ImageView mAvatar;
		ImageView mPraises;
		TextView mGoodCount;
		ImageView mComment;
		RelativeLayout more;

		public VideoViewHolder(View itemView) {
			super(itemView);
		}
	}
}
