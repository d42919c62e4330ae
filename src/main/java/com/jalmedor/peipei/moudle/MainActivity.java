package com.jalmedor.peipei.moudle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingIndexFragment;
import com.jalmedor.peipei.moudle.follow.ui.VideoListFollowFragment;
import com.jalmedor.peipei.moudle.hot.ui.HotFragment;
import com.jalmedor.peipei.moudle.message.ui.MessageFragment;
import com.jalmedor.peipei.moudle.user.ui.UserFragment;
import com.jalmedor.peipei.utils.MActivity;

import org.rentatra.framework.app.BaseFragment;

/**
 * The main screen: five tabs (热门, 配音, 关注, 消息, 我) over one shared action bar. It also
 * receives the app's broadcasts that switch or refresh tabs.
 */
public class MainActivity extends MActivity {
    /**
     * A tab's index is the position of its button id in TAB_IDS and the suffix of its fragment
     * tag, "tab" + index.
     */
    static final int TAB_HOT = 0;
    static final int TAB_DUBBING = 1;
    static final int TAB_FOLLOW = 2;
    static final int TAB_MESSAGE = 3;
    static final int TAB_USER = 4;
    private static final int[] TAB_IDS = {R.id.main_tab_hot, R.id.main_tab_dubbing, R.id.main_tab_follow,
            R.id.main_tab_message, R.id.main_tab_user};

    private RadioGroup tabs;
    /**
     * -1 until the first tab shows. After that it is the tab whose fragment is hidden when another
     * is picked.
     */
    private int current = -1;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("GetMessage".equals(action)) {
                showTab(TAB_MESSAGE);
            } else if ("ReceiveMessage".equals(action)) {
                // Relays under mMessageReceiver, which this receiver does not register, so the
                // relay cannot loop back here.
                sendBroadcast(new Intent("mMessageReceiver"));
            } else if ("Create_dubbing".equals(action)) {
                showTab(TAB_DUBBING);
            } else if ("UserLogin".equals(action)) {
                // Re-shows the current tab, so its fragment gets onFragmentShow and refreshes
                // after sign-in. current is already set, because onCreate shows the hot tab on the
                // main thread before any broadcast is delivered there.
                showTab(current);
            } else {
                // LoginOut, AudioCreat
                showHot();
            }
        }
    };

    /**
     * Left empty because showTab sets the shared action bar's title for each tab.
     */
    @Override
    protected void initActionBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    // RadioGroup.check reports a change more than once; the shown tab needs no other
                    if (TAB_IDS[i] == checkedId && i != current) {
                        showTab(i);
                    }
                }
            }
        });
        // Every action registered here that the receiver does not match falls through to the hot
        // tab.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"GetMessage", "ReceiveMessage", "Create_dubbing", "UserLogin",
                "LoginOut", "AudioCreat"}) {
            filter.addAction(action);
        }
        // Registered in onCreate and unregistered in onDestroy, so tab switches can arrive while
        // the activity is in the background.
        registerReceiver(receiver, filter);
        // Goes through tabs.check and the listener, which calls showTab again with the button
        // checked and sets current.
        showHot();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void showHot() {
        showTab(TAB_HOT);
    }

    /**
     * Each part brings its tab's fragment here as it comes into the build.
     */
    private Fragment newTab(int index) {
        // An index with no case returns null. showTab then commits an empty transaction and no
        // fragment is shown.
        switch (index) {
            case TAB_HOT:
                return new HotFragment();
            case TAB_DUBBING:
                return new DubbingIndexFragment();
            case TAB_FOLLOW:
                return new VideoListFollowFragment();
            case TAB_MESSAGE:
                return new MessageFragment();
            case TAB_USER:
                return new UserFragment();
            default:
                return null;
        }
    }

    /**
     * Hides the shown tab and shows the given one, adding its fragment the first time. A tab that
     * was already added gets onFragmentShow, so it puts its action bar back and refreshes.
     */
    void showTab(int index) {
        // index must be 0..4; TAB_IDS[index] throws for anything else, -1 included.
        if (tabs.getCheckedRadioButtonId() != TAB_IDS[index]) {
            // the tab bar's listener comes back here once the tab is checked
            tabs.check(TAB_IDS[index]);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The old tab is hidden, not removed, so each tab's fragment and its state survive
        // switches. Nothing is hidden on the first show or when re-showing the same tab.
        if (current >= 0 && current != index && fm.findFragmentByTag("tab" + current) != null) {
            ft.hide(fm.findFragmentByTag("tab" + current));
        }
        // Set before the new fragment is added, so the next switch hides this tab.
        current = index;
        resetActionBar();
        setActionTitle(((RadioButton) findViewById(TAB_IDS[index])).getText());
        Fragment fragment = fm.findFragmentByTag("tab" + index);
        if (fragment != null) {
            // commit only schedules the show; onFragmentShow below runs before it takes effect.
            ft.show(fragment).commit();
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onFragmentShow(this);
            }
        } else {
            fragment = newTab(index);
            if (fragment != null) {
                // The tag "tab" + index is how findFragmentByTag finds this fragment on later
                // switches.
                ft.add(R.id.main_content, fragment, "tab" + index);
            }
            ft.commit();
            // the new tab's views are there once it is shown
            fm.executePendingTransactions();
        }
    }
}
