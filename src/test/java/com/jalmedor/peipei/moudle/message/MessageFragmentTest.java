/*
 * Tests the message tab of MainActivity together with the server's message endpoints and JPush
 * handling. act plays other users by sending signed GET requests straight to the server, and
 * register builds on it to create fresh users. openMessages signs in, builds MainActivity and
 * opens the tab. After that, row, find and tapSpan locate message TextViews by their leading text
 * and tap their rows or clickable spans. push sends a JPush-style broadcast and idles the main
 * looper so receivers have run before assertions. The tests cover opening messages, the empty
 * view, pushes that open screens or refresh the list, and the server keeping each message to its
 * own user.
 */
package com.jalmedor.peipei.moudle.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.TestSupport;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.moudle.WebViewActivity;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingDetailActivity;
import com.jalmedor.peipei.moudle.hot.ui.HotPlayActivity;
import com.jalmedor.peipei.moudle.hot.ui.HotSpecialDetailActivity;
import com.jalmedor.peipei.moudle.hot.ui.UserIndexActivity;
import com.jalmedor.peipei.utils.Utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rentatra.framework.utils.STextUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    /**
     * Set by openMessages or by the push tests; tab() and row() dereference it, so one of those
     * must run first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** What another user does, sent to the server replacement as the app sends it (time and token signed). */
    private static String act(String path, String uid, String signed, String host, String... kv) throws Exception {
        // Whole seconds since the epoch, as a string.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String q = "uid=" + uid + "&time=" + time + "&token=" + Utils.Md5String(uid + signed + time + host);
        // kv holds key and value pairs in order, so an odd count throws on the last key. Only
        // values are URL-encoded as UTF-8, so keys must already be URL-safe.
        for (int i = 0; i < kv.length; i += 2) {
            q += "&" + kv[i] + "=" + URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8);
        }
        return TestSupport.get(path + "?" + q);
    }

    /** Registers a new user with the server replacement, as the registration screens do; returns the uid. */
    private static String register(String mobile) throws Exception {
        // Two requests made as uid 0. The first asks a code for the mobile and reads
        // results.regcode. The second registers with that code, nickname 用户 plus the mobile, and
        // the hash of 123456, then returns results.uid.
        String code = JsonParser.parseString(act("/api/user/regcode", "0", "", "", "mobile", mobile))
                .getAsJsonObject().getAsJsonObject("results").get("regcode").getAsString();
        return JsonParser.parseString(act("/api/user/register", "0", "", "", "mobile", mobile, "regcode", code,
                "nickname", "用户" + mobile, "password", STextUtils.to32MD5("123456")))
                .getAsJsonObject().getAsJsonObject("results").get("uid").getAsString();
    }

    /** Signs in through the login screen, then opens the message tab of the main screen. */
    private void openMessages(String mobile) {
        // The sign-in must leave a MainActivity start, which next consumes and checks. A separate
        // MainActivity is then built so the test holds a live instance.
        TestSupport.signIn(mobile);
        next(MainActivity.class);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        // The tab's fragment is added asynchronously, so this polls until it exists and has a
        // view.
        TestSupport.settle(() -> tab() != null);
    }

    /** The message tab's view. */
    private View tab() {
        // Returns null while the fragment tagged tab3 is missing or has no view yet, which lets
        // callers poll on it.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab3");
        return f == null ? null : f.getView();
    }

    private String shown() {
        // Joins every text in the tab with |, so tests can look for headers with contains.
        return String.join("|", TestSupport.texts(tab()));
    }

    /** The message text of the first shown row that starts with the given text. */
    private TextView row(String start) {
        TextView[] found = {null};
        // Polls because the list fills from the server asynchronously; the array lets the lambda
        // hand back the match.
        TestSupport.settle(() -> (found[0] = find(tab(), start)) != null);
        return found[0];
    }

    private static TextView find(View v, String start) {
        // Matches only views with id content_message, cast to TextView. The search is depth-first
        // in child order, so the first match in layout order wins.
        if (v.getId() == R.id.content_message && ((TextView) v).getText().toString().startsWith(start)) {
            return (TextView) v;
        }
        // The loop condition also guards the cast: for a view that is not a ViewGroup, the body
        // never runs.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), start);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Taps the row's clickable text span that starts at the given index. */
    private static void tapSpan(TextView text, int at) {
        // getSpans at a single index can return spans that began earlier and merely cover it. The
        // start check taps only a span that begins exactly there.
        for (ClickableSpan span : ((Spanned) text.getText()).getSpans(at, at, ClickableSpan.class)) {
            if (((Spanned) text.getText()).getSpanStart(span) == at) {
                span.onClick(text);
            }
        }
    }

    private static Intent next(Class<?> screen) {
        // Takes the next start from the application's list and consumes it. If nothing was
        // started, getComponent throws a NullPointerException.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A JPush broadcast with the given extras JSON, as the SDK sends it to JPushHelper. */
    private static void push(String action, String extra) {
        // The extras JSON is put under JPushInterface.EXTRA_EXTRA. Idling the main looper
        // afterwards delivers the broadcast before the test asserts.
        Intent intent = new Intent(action);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsMessagesUnderHeadersAndOpensTheirWorkOrUser() throws Exception {
        // Other users act on user 1. Uid 2 praises work 1, uid 3 comments on work 23, and uid 2
        // replies mentioning 小配. Uid 3 removes and re-adds its friendship with uid 1, so the add
        // happens even if the seed already has it.
        act("/api/dubbing/praises", "2", "1", "www.dubbing.example", "did", "1");
        act("/api/comment/insert", "3", "23", "www.appserver.example", "did", "23", "text", "藏起来了吗");
        act("/api/comment/insert", "2", "2", "www.appserver.example", "did", "2", "replyid", "3", "text", "@小配 谢谢");
        act("/api/user/delfriend", "3", "", "", "fuid", "1");
        act("/api/user/addfriend", "3", "", "", "fuid", "1");
        openMessages("13800000001");
        ((View) row("配音达人 喜欢你的作品").getParent().getParent()).performClick();
        // The row click above opens the liked work. The test builds HotPlayActivity from that
        // Intent and waits until the work's title is shown.
        HotPlayActivity play = Robolectric.buildActivity(HotPlayActivity.class, next(HotPlayActivity.class)).setup().get();
        TestSupport.waitUntil(() -> TestSupport.shown(play, "猫和老鼠片段"));
        // The messages just opened still sit under the new-messages header during this load.
        assertTrue(shown().contains("新消息"));

        // Both the row's follow view and the name span at index 0 must open the follower's page
        // for uid 3.
        TextView follow = row("路人甲 关注了你");
        ((View) follow.getParent().getParent()).findViewById(R.id.timeline_follow).performClick();
        assertEquals("3", next(UserIndexActivity.class).getStringExtra("uid"));
        tapSpan(follow, 0);
        assertEquals("3", next(UserIndexActivity.class).getStringExtra("uid"));

        TextView reply = row("配音达人 提到了你: @小配 谢谢");
        // The mention span begins at the @ sign. Tapping it must open uid 1's page, and the start
        // may come later, so the test settles until one is recorded.
        tapSpan(reply, reply.getText().toString().indexOf('@'));
        TestSupport.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("1", next(UserIndexActivity.class).getStringExtra("uid"));

        // a private work does not open; the shown unread messages are read on the next load
        ((View) row("路人甲 点评了你的作品: 藏起来了吗").getParent().getParent()).performClick();
        assertEquals("该作品已下架或被设为隐私", ShadowToast.getTextOfLatestToast());
        // Switching to the hot tab and back makes the tab load again. settle waits until only the
        // history header remains.
        main.findViewById(R.id.main_tab_hot).performClick();
        main.findViewById(R.id.main_tab_message).performClick();
        TestSupport.settle(() -> shown().contains("历史消息") && !shown().contains("新消息"));
    }

    @Test
    public void aCollectedMaterialIsAMessageThatOpensTheMaterial() throws Exception {
        // A fresh user collects material 6, whose owner is uid 2. The button text is read once it
        // has loaded, because success is judged by that text changing after the click.
        register("13900000014");
        TestSupport.signIn("13900000014");
        next(MainActivity.class);
        DubbingDetailActivity detail = Robolectric.buildActivity(DubbingDetailActivity.class,
                new Intent().putExtra("id", "6")).setup().get();
        TextView collect = (TextView) detail.findViewById(R.id.dubbingdetail_tab_collect_btn);
        TestSupport.settle(() -> collect.length() > 0);
        String before = collect.getText().toString();
        collect.performClick();
        TestSupport.settle(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())
                && !collect.getText().toString().equals(before));
        collect.performClick(); // uncollected again: the message stays, the seed's collects are kept for the other tests
        TestSupport.settle(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));

        // The material owner, 13800000002, taps the row and must land on DubbingDetailActivity
        // with id 6.
        openMessages("13800000002");
        ((View) row("用户13900000014 收藏了你的素材").getParent().getParent()).performClick();
        assertEquals("6", next(DubbingDetailActivity.class).getStringExtra("id"));
        // The newest entry of uid 2's list, fetched with size 1, must contain the material image
        // path followed by status_m 1.
        assertTrue(act("/api/message/alllist", "2", "", "", "offset", "0", "size", "1")
                .contains("/files/material_6.png\",\"status_m\":\"1\""));
    }

    @Test
    public void withNoMessagesTheEmptyViewShowsTheHotTab() throws Exception {
        // A just-registered user has no messages. The empty view shows, the swipe list is gone,
        // and clicking the empty view checks the hot tab.
        register("13900000012");
        openMessages("13900000012");
        View empty = tab().findViewById(R.id.no_message_ll);
        TestSupport.settle(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab().findViewById(R.id.main_swipe_layout).getVisibility());
        empty.performClick();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        assertEquals(R.id.main_tab_hot, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void anOpenedPushShowsTheMessageTabAWebPageOrASpecial() {
        // No sign-in is done here; the pushes act on this MainActivity's tabs and on started
        // Intents.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        // Types 1 to 3 each select the message tab and start MainActivity with
        // FLAG_ACTIVITY_NEW_TASK. The hot tab is checked first, so each switch back is visible.
        for (String type : new String[]{"1", "2", "3"}) {
            main.findViewById(R.id.main_tab_hot).performClick();
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"" + type + "\"}");
            assertEquals(R.id.main_tab_message, tabs.getCheckedRadioButtonId());
            assertTrue((next(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // Type 4 opens its url extra in WebViewActivity. Type 5 opens the special named by dss,
        // and the test waits for its title.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"4\",\"url\":\"http://www.example.com/event\"}");
        assertEquals("http://www.example.com/event", next(WebViewActivity.class).getStringExtra("url"));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"5\",\"dss\":\"1\"}");
        HotSpecialDetailActivity special = Robolectric.buildActivity(HotSpecialDetailActivity.class,
                next(HotSpecialDetailActivity.class)).setup().get();
        TestSupport.waitUntil(() -> TestSupport.shown(special, "一组好听的动画配音"));
    }

    @Test
    public void aReceivedMessageRefreshesTheList() throws Exception {
        // The new user starts on the empty view. Then uid 1 follows them, and a received push of
        // type 3 must reload the list to show the follow row.
        String uid = register("13900000013");
        openMessages("13900000013");
        TestSupport.settle(() -> tab().findViewById(R.id.no_message_ll).isShown());
        act("/api/user/addfriend", "1", "", "", "fuid", uid);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"3\"}");
        row("小配 关注了你");
        assertFalse(tab().findViewById(R.id.no_message_ll).isShown());
    }

    @Test
    public void pushesOfOtherTypesOrUnreadableExtrasAreNotMessages() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Received messages of type 4 or 5, or with extras that are not JSON, must never be
        // rebroadcast as ReceiveMessage.
        for (String extra : new String[]{"{\"type\":\"4\"}", "{\"type\":\"5\"}", "not json"}) {
            push(JPushInterface.ACTION_MESSAGE_RECEIVED, extra);
        }
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse("ReceiveMessage".equals(sent.getAction()));
        }
        // Opened notifications with an unknown type, bad JSON or no type must start no screen.
        for (String extra : new String[]{"{\"type\":\"x\"}", "not json", "{}"}) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theServerKeepsMessagesToTheirUserAndMakesNoneAboutOneself() throws Exception {
        // Listing messages as uid 0 gets a reply carrying errorCode 50.
        assertTrue(act("/api/message/alllist", "0", "", "", "offset", "0", "size", "20").contains("\"errorCode\":50"));
        // Uid 1 praising its own work 3 must create no message that names uid 1.
        act("/api/dubbing/praises", "1", "3", "www.dubbing.example", "did", "3");
        String mine = act("/api/message/alllist", "1", "", "", "offset", "0", "size", "100");
        assertFalse(mine.contains("\"uid\":\"1\""));
        // Uid 2 removes and re-adds uid 1, so uid 2's follow becomes uid 1's newest message; its
        // id is read from the first entry.
        act("/api/user/delfriend", "2", "", "", "fuid", "1");
        act("/api/user/addfriend", "2", "", "", "fuid", "1");
        String id = JsonParser.parseString(act("/api/message/alllist", "1", "", "", "offset", "0", "size", "1"))
                .getAsJsonObject().getAsJsonArray("results").get(0).getAsJsonObject().get("id").getAsString();
        // Marking the message as uid 2 must leave isread 0, since the message is uid 1's. Only uid
        // 1 marking it sets isread 1.
        act("/api/message/upstatus", "2", "", "", "msgid", id);
        assertTrue(act("/api/message/alllist", "1", "", "", "offset", "0", "size", "1").contains("\"isread\":\"0\""));
        act("/api/message/upstatus", "1", "", "", "msgid", id);
        assertTrue(act("/api/message/alllist", "1", "", "", "offset", "0", "size", "1").contains("\"isread\":\"1\""));
    }
}
