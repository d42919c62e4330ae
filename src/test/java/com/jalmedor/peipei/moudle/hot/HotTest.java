/*
 * Robolectric tests of the hot tab and the screens reached from it: play, report, special, more
 * works and the author's page. Each test builds MainActivity through hotTab, waits for a first
 * page of at least 20 works, then moves between screens by clicking views and following the last
 * started intent with next. Assertions read both the UI and the test server's state, reaching into
 * its works and users collections through TestSupport.field. Tests that change seed data put it
 * back, either in a finally block or by undoing the change, as with the follow toggle and the
 * privacy switch.
 */
package com.jalmedor.peipei.moudle.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.TestSupport;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.moudle.WebViewActivity;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingDetailActivity;
import com.jalmedor.peipei.moudle.hot.bean.Hot;
import com.jalmedor.peipei.moudle.hot.bean.HotComment;
import com.jalmedor.peipei.moudle.hot.bean.HotWorks;
import com.jalmedor.peipei.moudle.hot.ui.HotPlayActivity;
import com.jalmedor.peipei.moudle.hot.ui.HotReportActivity;
import com.jalmedor.peipei.moudle.hot.ui.HotSpecialDetailActivity;
import com.jalmedor.peipei.moudle.hot.ui.ReferenceWorksActivity;
import com.jalmedor.peipei.moudle.hot.ui.UserIndexActivity;
import com.jalmedor.peipei.moudle.loginandregister.ui.LoginActivity;
import com.jalmedor.peipei.server.Users;
import com.jalmedor.peipei.utils.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rentatra.framework.view.AdView;
import org.rentatra.framework.widget.HeaderFooterGridView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class HotTest {
    private MainActivity main;
    private HeaderFooterGridView grid;

    @Before
    public void setUp() {
        // Touches the test server before any screen is built in a test.
        TestSupport.server();
    }

    /** Opens the app's main screen on the hot tab and waits for the first page. */
    private void hotTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = (HeaderFooterGridView) main.findViewById(R.id.hot_grideview);
        TestSupport.later();
        // Waits for at least 20 works, the size of the first page that the refresh test later
        // expects to return to.
        TestSupport.waitUntil(() -> works() >= 20);
    }

    private int works() {
        // Returns 0 until the adapter exists, so waitUntil can poll it; otherwise it subtracts one
        // row's worth of cells, e.g. 2 columns and 22 items give 20.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount() - grid.getNumColumns();
    }

    /** Taps the hot tab's work with the given title and waits for its play screen. */
    private HotPlayActivity play(String title) {
        // Non-Hot items in the adapter are skipped; the match is clicked with its position used as
        // the id, and its play screen is waited on until the title shows.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof Hot && title.equals(((Hot) item).getTitle())) {
                grid.performItemClick(null, i, i);
                HotPlayActivity play = next(main, HotPlayActivity.class);
                TestSupport.waitUntil(() -> TestSupport.shown(play, title));
                return play;
            }
        }
        throw new AssertionError(title + " not on the hot tab");
    }

    /** Follows the screen's last started intent into the given screen. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // later() runs the new screen's delayed loading before the caller inspects it.
        T a = TestSupport.next(from, screen);
        TestSupport.later();
        return a;
    }

    private static void drag(View v, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        // Five evenly spaced moves 10 ms apart, e.g. 800 to 600 passes through 760, 720, 680, 640
        // and 600, with the up event at t+60.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
        TestSupport.later();
    }

    /** The buttons of the last popup menu. */
    private static View menu(String label) {
        // Returns the child of the latest popup's content whose text equals label, casting every
        // child to TextView; fails the test if no label matches.
        ViewGroup m = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < m.getChildCount(); i++) {
            if (((TextView) m.getChildAt(i)).getText().toString().equals(label)) {
                return m.getChildAt(i);
            }
        }
        throw new AssertionError(label + " not in the menu");
    }

    private static Object work(String did) throws Exception {
        // The server's works keyed by did; a missing did gives null.
        Map<String, Object> works = TestSupport.field(TestSupport.server(), "works", "byDid");
        return works.get(did);
    }

    /** Types into the comment box, sends, and waits for the comment in the list. */
    private static void send(HotPlayActivity play, String text) {
        EditText box = (EditText) play.findViewById(R.id.type_comment_content);
        box.append(text);
        // Read after append, so it includes any "@nickname " prefix from a reply; the wait then
        // looks for the full text in the list.
        String sent = box.getText().toString();
        play.findViewById(R.id.send_button).performClick();
        View bar = play.findViewById(R.id.hotplay_buttom_comment);
        // The comment input bar hides once the send completes, and the sent text must also be on
        // screen.
        TestSupport.waitUntil(() -> bar.getVisibility() == View.GONE && TestSupport.shown(play, sent));
    }

    @Test
    public void hotTabShowsBannerAndWorksThenLoadsMoreAndRefreshes() throws Exception {
        hotTab();
        AdView ad = (AdView) main.findViewById(R.id.hot_adview);
        TestSupport.waitUntil(() -> ad.getAdapter() != null);
        // The banner pager holds four pages, the same four whose targets bannersOpenTheirTargets
        // checks.
        assertEquals(4, ad.getAdapter().getCount());
        assertTrue(TestSupport.shown(main, "猫和老鼠片段"));
        assertTrue(TestSupport.shown(main, "小配"));

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.hot_pulltorefreshview);
        // Selecting the last cell and dragging upward at the end of the grid loads the next page,
        // taking the count past 20.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        TestSupport.later();
        drag(refresh, 800, 600);
        TestSupport.waitUntil(() -> works() > 20);

        grid.setSelection(0);
        TestSupport.later();
        // At the top, a downward drag of 500 px starts the pull-to-refresh spinner.
        drag(refresh, 100, 600);
        assertTrue(refresh.isRefreshing());
        // what the spinner calls when its animation ends, which takes a drawn frame
        ((SwipeRefreshLayout.OnRefreshListener) TestSupport.field(refresh, "mListener")).onRefresh();
        TestSupport.later();
        // A refresh brings the list back to exactly one page of 20.
        TestSupport.waitUntil(() -> works() == 20);
    }

    @Test
    public void playShowsTheWorkWithItsAuthorAndComments() throws Exception {
        // Changes the live server record of user 3; the finally block restores the plain nickname
        // even when an assertion fails.
        Users.User walker = TestSupport.<Map<String, Users.User>>field(TestSupport.server(), "users", "byUid").get("3");
        walker.nickname = "<b>路人甲</b>";
        try {
            hotTab();
            HotPlayActivity play = play("猫和老鼠片段");
            TestSupport.waitUntil(() -> TestSupport.shown(play, "笑死我了"));
            List<String> texts = TestSupport.texts(play.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.containsAll(List.of("小配", "配得真好！", "笑死我了", "关注")));
            // The praise count on screen must match the server's praises value for work 1.
            assertEquals(String.valueOf((Object) TestSupport.field(work("1"), "praises")),
                    ((TextView) play.findViewById(R.id.hotplay_tab_praises_btn)).getText().toString());
            // The fixed epoch value is formatted in the default time zone, just as the screen
            // formats the work's date.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1700414000000L)),
                    ((TextView) play.findViewById(R.id.hotplay_time)).getText().toString());
            assertEquals(View.VISIBLE, play.findViewById(R.id.hotplay_worklayout).getVisibility());

            int plays = TestSupport.field(work("1"), "playcount");
            play.findViewById(R.id.start_btn).performClick();
            // Pressing start must raise the server's play count for work 1 by exactly one.
            TestSupport.waitUntil(() -> (int) TestSupport.field(work("1"), "playcount") == plays + 1);

            // a reply to a nickname with markup in it quotes the nickname as it is
            ListView comments = (ListView) play.findViewById(R.id.mcomment_list);
            // Starts at position 1, skipping position 0, and walks forward until it reaches the
            // comment 笑死我了.
            int row = 1;
            while (!"笑死我了".equals(((HotComment) comments.getAdapter().getItem(row)).getText())) {
                row++;
            }
            comments.performItemClick(null, row, row);
            // The reply prefix is "@" plus the nickname as stored, markup and all, followed by one
            // space.
            assertEquals("@<b>路人甲</b> ", ((EditText) play.findViewById(R.id.type_comment_content)).getText().toString());
        } finally {
            walker.nickname = "路人甲";
        }
    }

    @Test
    public void commentReplyAndPraisesAndFollowTheAuthor() throws Exception {
        TestSupport.signIn("13800000002");
        hotTab();
        HotPlayActivity play = play("功夫熊猫台词");
        play.findViewById(R.id.hotplay_tab_comment_btn).performClick();
        // Opening the comment bar and sending posts a plain comment, which then appears as row 1
        // of the list.
        send(play, "好听");
        assertEquals("评论发送成功", ShadowToast.getTextOfLatestToast());

        ListView comments = (ListView) play.findViewById(R.id.mcomment_list);
        // Row 1 is the comment just sent, so the reply prefix carries the signed-in user's own
        // nickname.
        comments.performItemClick(null, 1, 1);
        EditText box = (EditText) play.findViewById(R.id.type_comment_content);
        assertEquals("@配音达人 ", box.getText().toString());
        send(play, "谢谢");
        // a row tapped, the box closed unsent: the next plain comment is no reply
        comments.performItemClick(null, 1, 1);
        // A touch on the screen closes the box with the tapped reply unsent; the next comment sent
        // is checked for a null replyid.
        play.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        play.findViewById(R.id.hotplay_tab_comment_btn).performClick();
        send(play, "再听一遍");
        List<Object> all = TestSupport.field(TestSupport.server(), "works", "comments");
        int n = all.size();
        // The server's last three comments are 好听, the reply 谢谢 whose replyid is 好听's id, and 再听一遍
        // with no replyid.
        assertEquals("@配音达人 谢谢", (String) TestSupport.field(all.get(n - 2), "text"));
        assertEquals((String) TestSupport.field(all.get(n - 3), "id"), (String) TestSupport.field(all.get(n - 2), "replyid"));
        assertEquals(null, (String) TestSupport.field(all.get(n - 1), "replyid"));

        TextView praises = (TextView) play.findViewById(R.id.hotplay_tab_praises_btn);
        int before = Integer.parseInt(praises.getText().toString());
        praises.performClick();
        TestSupport.waitUntil(() -> praises.getText().toString().equals(String.valueOf(before + 1)));
        // The server's praisedBy set for work 3 now includes user 2.
        assertTrue(((Set<?>) TestSupport.field(work("3"), "praisedBy")).contains("2"));

        // The first row after the list's headers; its praise control raises that comment's count
        // to "1".
        View row = comments.getChildAt(comments.getHeaderViewsCount());
        row.findViewById(R.id.good_event).performClick();
        TextView count = (TextView) row.findViewById(R.id.hot_comment_goodtime);
        TestSupport.waitUntil(() -> count.getText().toString().equals("1"));

        TextView follow = (TextView) play.findViewById(R.id.follow);
        follow.performClick();
        // The follow button's text empties once the follow succeeds, and the server's follows of
        // user 2 then include user 1.
        TestSupport.waitUntil(() -> follow.getText().length() == 0);
        Map<String, Set<String>> follows = TestSupport.field(TestSupport.server(), "users", "follows");
        assertTrue(follows.get("2").contains("1"));

        // praised once: the reopened screen says so and sends nothing
        play = play("功夫熊猫台词");
        play.findViewById(R.id.hotplay_tab_praises_btn).performClick();
        assertEquals("已经点过赞了！", ShadowToast.getTextOfLatestToast());

        // a send that fails leaves the button ready for another try
        play.findViewById(R.id.hotplay_tab_comment_btn).performClick();
        ((EditText) play.findViewById(R.id.type_comment_content)).setText("发不出去");
        View sendButton = play.findViewById(R.id.send_button);
        // Points the network property at an address where the send is expected to fail, and
        // restores it in finally.
        String server = System.getProperty("net.server");
        System.setProperty("net.server", "http://127.0.0.1:1");
        try {
            sendButton.performClick();
            // The button is disabled during the send and re-enabled after the failure, so the user
            // can try again.
            assertFalse(sendButton.isEnabled());
            TestSupport.waitUntil(sendButton::isEnabled);
        } finally {
            System.setProperty("net.server", server);
        }
    }

    @Test
    public void theAuthorSetsTheWorkPrivateAndPublicAnyoneElseReportsIt() throws Exception {
        TestSupport.signIn("13800000001");
        hotTab();
        HotPlayActivity play = play("疯狂动物城");
        play.findViewById(R.id.hotplay_more).performClick();
        menu("设为隐私").performClick();
        // The privacy switch is checked twice: the server's pravicy field for work 6 and the
        // screen's own isPravicy both move to "1", then back to "0".
        TestSupport.waitUntil(() -> "1".equals(TestSupport.field(work("6"), "pravicy")));
        TestSupport.waitUntil(() -> "1".equals(TestSupport.field(play, "isPravicy")));
        play.findViewById(R.id.hotplay_more).performClick();
        menu("设为公开").performClick();
        TestSupport.waitUntil(() -> "0".equals(TestSupport.field(work("6"), "pravicy")));
        TestSupport.waitUntil(() -> "0".equals(TestSupport.field(play, "isPravicy")));

        HotPlayActivity other = play("海绵宝宝的早晨");
        other.findViewById(R.id.hotplay_more).performClick();
        menu("举报").performClick();
        HotReportActivity report = next(other, HotReportActivity.class);
        // Choosing the second reason is recorded as itemid "2", next to the signed-in uid and work
        // 2's did.
        report.findViewById(R.id.hot_radiobtn2).performClick();
        report.findViewById(R.id.hotreport_submit).performClick();
        TestSupport.waitUntil(() -> report.isFinishing());
        assertEquals("举报完成", ShadowToast.getTextOfLatestToast());
        List<Object> reports = TestSupport.field(TestSupport.server(), "works", "reports");
        assertEquals("{\"uid\":\"1\",\"did\":\"2\",\"itemid\":\"2\"}", reports.get(reports.size() - 1).toString());
    }

    @Test
    public void aGuestIsSentToSignInToPraise() {
        hotTab();
        HotPlayActivity play = play("冰雪奇缘主题");
        play.findViewById(R.id.hotplay_tab_praises_btn).performClick();
        // With no signed-in user, praising starts LoginActivity instead of sending anything.
        TestSupport.started(play, LoginActivity.class);
    }

    @Test
    public void bannersOpenTheirTargetsAndASpecialShowsItsWorks() throws Exception {
        hotTab();
        AdView ad = (AdView) main.findViewById(R.id.hot_adview);
        TestSupport.waitUntil(() -> ad.getAdapter() != null);
        PagerAdapter pages = ad.getAdapter();
        Class<?>[] targets = {WebViewActivity.class, DubbingDetailActivity.class, HotPlayActivity.class,
                HotSpecialDetailActivity.class};
        Intent next = null;
        for (int i = 0; i < targets.length; i++) {
            ((View) pages.instantiateItem(ad, i)).performClick();
            next = TestSupport.started(main, targets[i]);
            assertEquals(i == 0 ? "http://www.example.com/event" : "1", next.getStringExtra(i == 0 ? "url" : i == 3 ? "sid" : "id"));
        }
        // a special no longer there: its author row opens nothing
        HotSpecialDetailActivity gone = Robolectric.buildActivity(HotSpecialDetailActivity.class,
                new Intent(next).putExtra("sid", "9")).setup().get();
        TestSupport.waitUntil(() -> "专题不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((View) TestSupport.field(gone, "userlayout")).performClick();
        assertEquals(null, shadowOf(gone).getNextStartedActivity());

        HotSpecialDetailActivity special = Robolectric.buildActivity(HotSpecialDetailActivity.class, next).setup().get();
        TestSupport.waitUntil(() -> TestSupport.shown(special, "一组好听的动画配音"));
        ((View) TestSupport.field(special, "userlayout")).performClick();
        // The author row of special 1 opens user 2's page.
        assertEquals("2", TestSupport.started(special, UserIndexActivity.class).getStringExtra("uid"));
        assertTrue(TestSupport.shown(special, "配音达人"));
        assertTrue(TestSupport.shown(special, "狮子王的夜晚"));
        AdapterView<?> works = (AdapterView<?>) special.findViewById(R.id.hotspecial_grideview);
        // Grid item 2 starts a screen whose id extra is "1".
        works.performItemClick(null, 2, 2);
        assertEquals("1", shadowOf(special).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void moreWorksByTheAuthorAndTheAuthorsPageWithFollowAndUnfollow() throws Exception {
        TestSupport.signIn("13800000001");
        hotTab();
        HotPlayActivity play = play("海绵宝宝的早晨");
        play.findViewById(R.id.hotplay_more_work).performClick();
        ReferenceWorksActivity more = next(play, ReferenceWorksActivity.class);
        TestSupport.waitUntil(() -> TestSupport.shown(more, "狮子王的夜晚"));
        // The more-works list leaves out the work currently playing.
        assertFalse(TestSupport.shown(more, "海绵宝宝的早晨"));

        play.findViewById(R.id.hotplay_avatar).performClick();
        UserIndexActivity user = next(play, UserIndexActivity.class);
        TestSupport.settle(() -> TestSupport.shown(user, "每天一段配音") && TestSupport.shown(user, "狮子王的夜晚"));
        TextView follow = (TextView) user.findViewById(R.id.follow);
        Map<String, Set<String>> follows = TestSupport.field(TestSupport.server(), "users", "follows");
        String[] labels = {"关注", "取消关注"};
        // The starting state decides the order of the two clicks, so the follow ends as it began;
        // e.g. not following: 关注, click, 取消关注 and following, then back.
        boolean was = follows.get("1") != null && follows.get("1").contains("2");
        for (boolean now : new boolean[]{!was, was}) {
            assertEquals(labels[now ? 0 : 1], follow.getText().toString());
            follow.performClick();
            TestSupport.waitUntil(() -> follow.getText().toString().equals(labels[now ? 1 : 0]));
            assertEquals(now, follows.get("1").contains("2"));
        }

        // a work opened from the author's thumbnails stays when the screen pauses and resumes
        String did = TestSupport.<List<HotWorks>>field(play, "hotWorkses").get(0).getDid();
        play.findViewById(R.id.hotplay_image1).performClick();
        new Instrumentation().callActivityOnPause(play);
        new Instrumentation().callActivityOnResume(play);
        assertEquals(did, String.valueOf((int) TestSupport.field(play, "id")));
        // its reloads in (a later dismiss of the loading dialog would reach the next test)
        TestSupport.waitUntil(() -> !((Dialog) TestSupport.field(LoadingDialog.getInstance(play), "dialog")).isShowing());
    }
}
