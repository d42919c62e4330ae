/*
 * Shows the user's message notifications in a sticky-header list with pull-to-refresh, load-more
 * and an empty-state layout. onCreateView binds the views, hooks up the refresh layout, sets up
 * the adapter and registers a broadcast receiver. Showing the fragment, or receiving the
 * "mMessageReceiver" broadcast, fires the inherited refresh listener. loadData asks the shared
 * MessageAbility for a page at the inherited offset and size. Its success callback puts unread
 * messages before read ones and fills the adapter; after the next layout it sends the unread ids
 * back through updateMessage. IS_IN_LOADMORE decides whether an empty page shows the empty state.
 */
package com.jalmedor.peipei.moudle.message.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.moudle.ability.BaseAbility;
import com.jalmedor.peipei.moudle.ability.MessageAbility;
import com.jalmedor.peipei.moudle.message.adapter.MessageListAdapter;
import com.jalmedor.peipei.moudle.message.bean.Message;
import com.jalmedor.peipei.utils.MListFragment;
import com.jalmedor.peipei.widget.listview.RefreshLayout;
import com.google.common.collect.Lists;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.rentatra.framework.app.BaseActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MessageFragment extends MListFragment {

    @InjectView(R.id.mListView)
    StickyListHeadersListView mListView;
    @InjectView(R.id.no_message_ll)
    LinearLayout noMessageLayout;
    @InjectView(R.id.main_swipe_layout)
    RefreshLayout swipeRefreshLayout;
    private Context mContext;
    private MessageListAdapter mMessageListAdapter;
    /**
     * Replaced by each page's result list, which is then reordered in place before it is handed to
     * the adapter.
     */
    private List<Message> mMessageList = Lists.newArrayList();
    /**
     * Scratch lists that split each page by its isread flag. They are cleared at the start of
     * every load and again once the unread ids have been sent.
     */
    private List<Message> unReadMessage = Lists.newArrayList();
    private List<Message> processedMessage = Lists.newArrayList();
    private MessageAbility messageAbility = MessageAbility.getInstance();
    /**
     * True from loadMoreContentData until the next refreshContentData. While it is true, an empty
     * page leaves the list on screen instead of switching to the empty state.
     */
    private boolean IS_IN_LOADMORE = false;
    /**
     * Registered in onCreateView and unregistered in onDestroy, both through the inherited
     * context.
     */
    BroadcastReceiver mMessageReceiver = new MessageReceiver();

    @Override
    protected void initActionBar(BaseActivity activity) {
        resetActionBar(activity);
        setActionTitle(activity, "消息通知");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.message_layout, container, false);
        ButterKnife.inject(this, v);
        // Must run after ButterKnife.inject, because both this call and initEvent dereference the
        // injected fields and would throw NullPointerException before it.
        bundleRefreshLayout();
        initEvent();
        registerReceiver();
        return v;
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mMessageReceiver");
        // Only intents whose action is exactly "mMessageReceiver" are delivered to the receiver.
        context.registerReceiver(mMessageReceiver,intentFilter);

    }

    private void initEvent() {
        mListView.setVisibility(View.VISIBLE);
        noMessageLayout.setVisibility(View.GONE);
        mMessageListAdapter = new MessageListAdapter(getActivity());
        // The refresh layout's footer stays at the bottom of the list until a non-empty page
        // arrives; the success callback then removes it.
        mListView.addFooterView(swipeRefreshLayout.mListViewFooter);
        mListView.setAdapter(mMessageListAdapter);
    }


    @Override
    protected void bundleRefreshLayout() {
        initRefreshListener(swipeRefreshLayout);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext holds the attached activity, while the loading and receiver code uses the
        // inherited context field.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page timing, which onPause ends with onPageEnd.
        MobclickAgent.onPageStart("MessageFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onFragmentShow(BaseActivity activity) {
        super.onFragmentShow(activity);
        // Every time the fragment is shown, the list reloads through the same refresh listener
        // that the broadcast uses.
        onRefreshLisener.onRefresh();
    }

    @Override
    protected void refreshContentData() {
        super.refreshContentData();
        IS_IN_LOADMORE = false;

    }

    @Override
    protected void loadMoreContentData() {
        super.loadMoreContentData();
        IS_IN_LOADMORE = true;
    }

    @Override
    protected void loadData(final boolean isHeader) {
        if (isHeader == true) {
            // A header load restarts at offset 0; a load-more keeps whatever offset the superclass
            // holds.
            offset = 0;
        }
        unReadMessage.clear();
        processedMessage.clear();
        messageAbility = MessageAbility.getInstance();
        messageAbility.getMessage(context, offset, size);

        // The listener is set after the request is started, so this relies on the result being
        // delivered asynchronously. On the shared MessageAbility instance, it gets this request's
        // reply.
        messageAbility.setOnUiRefreshListener(new BaseAbility.onUiRefreshListener() {
            @Override
            public void onUiRefreshAfterSuccess(MResult mResult) {
                // A header load replaces the adapter contents and ends the pull-to-refresh
                // spinner. A load-more appends to the contents and ends only the loading footer
                // state.
                if (isHeader == true) {
                    mMessageListAdapter.clear();
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setLoading(false);
                }

                swipeRefreshLayout.setVisibility(View.VISIBLE);
                // This is an unchecked cast, so the result list must hold Message objects.
                mMessageList = (List<Message>) mResult.getResults();
                if (mMessageList.size() == 0) {
                    // An empty first page hides the list and shows the empty layout, whose click
                    // calls showHot. That click needs the host activity to be MainActivity, or the
                    // cast throws.
                    if (IS_IN_LOADMORE == false) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        noMessageLayout.setVisibility(View.VISIBLE);
                        noMessageLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((MainActivity) getActivity()).showHot();
                            }
                        });
                    }

                } else {
                    noMessageLayout.setVisibility(View.GONE);
                    // unread messages are listed first, then the already read ones
                    for (Message message : mMessageList) {
                        // isread "0" means unread. For example, with page a("1"), b("0"), c("0"),
                        // the list is rebuilt as b, c, a.
                        if (message.getIsread().equals("0")) {
                            unReadMessage.add(message);
                        } else {
                            processedMessage.add(message);
                        }
                    }

                    mMessageList.clear();
                    if (unReadMessage.size() != 0) {
                        mMessageList.addAll(unReadMessage);
                    }
                    mMessageList.addAll(processedMessage);
                    // once the list has been laid out, mark the shown unread messages as read
                    mListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // Removing the listener first makes it run once for this page, not on
                            // every later layout pass.
                            mListView.removeOnLayoutChangeListener(this);
                            if(unReadMessage.size() > 0){
                                StringBuffer messageString = new StringBuffer();
                                // The ids are joined with commas, and the last one is appended
                                // without a trailing comma; for example, unread ids 5, 9 and 12
                                // give "5,9,12".
                                for (int i = 0; i < unReadMessage.size(); i++) {
                                    if (i == unReadMessage.size() - 1) {
                                        messageString.append(unReadMessage.get(i).getId());
                                    } else {
                                        messageString.append(unReadMessage.get(i).getId());
                                        messageString.append(",");
                                    }
                                }
                                unReadMessage.clear();
                                processedMessage.clear();
                                messageAbility.updateMessage(context, messageString.toString());
                            }
                        }
                    });
                    // New entries are added to any existing contents, which the header branch
                    // cleared, and notifyDataSetChanged then redraws the list.
                    mMessageListAdapter.addAll(mMessageList);
                    mListView.removeFooterView(swipeRefreshLayout.mListViewFooter);
                    mMessageListAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageFragment");
    }

    public class MessageReceiver extends  BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching broadcast triggers the same refresh as showing the fragment.
            if (intent.getAction().toString().equals("mMessageReceiver")) {
                onRefreshLisener.onRefresh();
            }
        }
    }

}
