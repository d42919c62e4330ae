/*
 * Robolectric tests of the main screen's follow tab, run against the test server that TestSupport
 * reaches by API calls and by reflection. setUp records and removes every follow user 1 had, so
 * each test starts with user 1 following nobody. followAsBefore drops the follows the tests add
 * (users 2 and 3) and restores the recorded ones. Tests sign in, add follows through the API, then
 * call followTab, which reuses one MainActivity and reselects the tab. row and find scroll the
 * RecyclerView so view holders exist before rows are read. The comment tests share a helper that
 * notes the sizes of the server's comment and message lists and truncates both back to them
 * afterwards.
 */
package com.jalmedor.peipei.moudle.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.TestSupport;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.moudle.ability.WorksAbility;
import com.jalmedor.peipei.moudle.hot.bean.HotComment;
import com.jalmedor.peipei.moudle.hot.ui.UserIndexActivity;
import com.jalmedor.peipei.moudle.user.ui.SearchUserActivity;
import com.jalmedor.peipei.widget.video.TextureVideoViewSuitList.MediaState;
import com.jalmedor.peipei.widget.video.TextureVideoViewSuitList;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The follow tab as seed user 1 sees it: its own works (ten, one private) with those of the users
 * it follows, user 3 (five, and what other tests record as it) and, where a test adds it, user 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class FollowTabTest {
    /**
     * Stays null until followTab or a test builds the activity; after that followTab reuses it, so
     * later calls only switch tabs.
     */
    private MainActivity main;
    /**
     * Looked up again on every followTab call, so it always refers to the current activity's list.
     */
    private RecyclerView list;

    /** Whom user 1 followed before the test: unfollowed for it, followed again after. */
    private final Set<String> followed = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        // Every data source reports a 1000 ms duration with no preparation delay, so the shadow
        // player can reach PLAYING and the in-row playback test does not stall.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Pulls uid values out of the raw JSON with a regex instead of parsing it; only uids
        // written as quoted digit strings match.
        Matcher m = Pattern.compile("\"uid\":\"(\\d+)\"").matcher(TestSupport.get("/api/user/followlist?uid=1&size=100"));
        while (m.find()) {
            followed.add(m.group(1));
            // Each uid is unfollowed as soon as it is found, so when a test starts the tab shows
            // user 1's own works only.
            TestSupport.get("/api/user/delfriend?uid=1&fuid=" + m.group(1));
        }
    }

    @After
    public void followAsBefore() throws Exception {
        // Users 2 and 3 are unfollowed whether or not the test followed them; if either was
        // followed before, the loop below adds it back.
        TestSupport.get("/api/user/delfriend?uid=1&fuid=2");
        TestSupport.get("/api/user/delfriend?uid=1&fuid=3");
        for (String uid : followed) {
            TestSupport.get("/api/user/addfriend?uid=1&fuid=" + uid);
        }
    }

    /** Runs what the screens post for later (the tab's 1 s load delay). */
    private static void later() {
        // Advances the main looper's clock by 1100 ms, which covers the 1 s delay with 100 ms to
        // spare, and runs everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Shows the follow tab (again) and waits until it lists at least the given number of works. */
    private void followTab(int works) {
        // Builds the activity only once per test, so the session signed in before the first call
        // is the one the screen keeps using.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // The hot tab is clicked first so that the follow click is always a switch, even when the
        // follow tab is already showing.
        main.findViewById(R.id.main_tab_hot).performClick();
        main.findViewById(R.id.main_tab_follow).performClick();
        list = (RecyclerView) main.findViewById(R.id.id_listview);
        later();
        // Uses ">=" so that a list that has already grown past the expected count still passes.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() >= works);
    }

    /** The row at the given position, scrolled into view. */
    private View row(int position) {
        // The layout pass that later() triggers is what creates the view holder; without it
        // findViewHolderForAdapterPosition would return null for off-screen rows.
        list.scrollToPosition(position);
        later();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Signs in user 1, has it follow user 3, and opens the follow tab; returns the works it lists. */
    private int signInFollowingUser3() throws Exception {
        TestSupport.signIn("13800000001");
        TestSupport.get("/api/user/addfriend?uid=1&fuid=3");
        // Waits for at least 14 rows; the count returned is the baseline that later tests compare
        // additions and deletions against.
        followTab(14);
        return list.getAdapter().getItemCount();
    }

    /** The position of the row of the work with the given title. */
    private int find(String title) {
        // Scrolls to every row in turn until the title matches, so each step costs one layout
        // pass; an unlisted title fails the test with an AssertionError.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (title.equals(text(row(i), R.id.video_name_text))) {
                return i;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The latest PopupWindow the application created; it serves both the comment panel and the
     * more menu.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void listsTheFollowedWorksNewestFirstRefreshesAndLoadsMore() throws Exception {
        int works = signInFollowingUser3();
        // newest first: 冰雪奇缘主题 (user 3's) comes after two of user 1's own
        int own = find("猫和老鼠片段");
        assertEquals(own + 1, find("功夫熊猫台词"));
        assertEquals(own + 2, find("冰雪奇缘主题"));
        assertEquals("路人甲", text(row(own + 2), R.id.name));

        // Following user 2 adds its works; the tab is reopened until it lists 20 rows, and then
        // row 19 is scrolled to so the list rests at its end.
        TestSupport.get("/api/user/addfriend?uid=1&fuid=2");
        followTab(20);
        row(19);
        // The three events share one down time, and the move and the up come 10 ms apart, dragging
        // 200 px upward from y=800 to y=600.
        long t = SystemClock.uptimeMillis();
        View swipe = main.findViewById(R.id.main_swipe);
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 600, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 600, 0));
        later();
        // Exact equality: after the load triggered at the list's end, the count must be the first
        // count plus 8, no more.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == works + 8);
    }

    @Test
    public void aRowPlaysInPlacePraisesCommentsAndOpensItsAuthor() throws Exception {
        signInFollowingUser3();
        View first = row(find("猫和老鼠片段"));
        TextureVideoViewSuitList video = (TextureVideoViewSuitList) first.findViewById(R.id.texture_videoview);
        // The first click starts playback: the cover is hidden at once and the start button only
        // once the state reaches PLAYING.
        video.performClick();
        assertEquals(View.GONE, first.findViewById(R.id.coverimage).getVisibility());
        TestSupport.waitUntil(() -> video.getState() == MediaState.PLAYING);
        assertEquals(View.GONE, first.findViewById(R.id.start_btn).getVisibility());
        // A second click on the playing view pauses it and brings the start button back.
        video.performClick();
        assertEquals(MediaState.PAUSE, video.getState());
        assertEquals(View.VISIBLE, first.findViewById(R.id.start_btn).getVisibility());

        View other = row(find("冰雪奇缘主题"));
        // The count shown before the tap; a successful praise raises it by exactly one and leaves
        // the button unclickable.
        int praises = Integer.parseInt(text(other, R.id.good_count));
        other.findViewById(R.id.good).performClick();
        TestSupport.waitUntil(() -> text(other, R.id.good_count).equals(String.valueOf(praises + 1)));
        assertFalse(other.findViewById(R.id.good).isClickable());
        // Checks the server side: work 4, as seen by user 1, now has ispraises set to "1".
        assertTrue(TestSupport.get("/api/dubbing/info?id=4&selfuid=1").contains("\"ispraises\":\"1\""));

        // the work's comments are loaded before one is sent: the ability has one listener for both
        row(find("猫和老鼠片段")).findViewById(R.id.comment).performClick();
        // The panel's list must hold replies before any text is typed.
        View comments = popup().getContentView();
        ListView replies = (ListView) comments.findViewById(R.id.mcomment_list);
        TestSupport.waitUntil(() -> popup().isShowing() && replies.getCount() > 0);
        EditText box = (EditText) comments.findViewById(R.id.type_comment_content);
        box.setText("听了三遍");
        comments.findViewById(R.id.send_button).performClick();
        // An emptied box is the sign that the send went through; later() then lets the list
        // reload, so the new comment can be found at position 0.
        TestSupport.waitUntil(() -> box.length() == 0);
        later();
        TestSupport.waitUntil(() -> "听了三遍".equals(((HotComment) replies.getItemAtPosition(0)).getText()));

        row(find("冰雪奇缘主题")).findViewById(R.id.avatar).performClick();
        // The author's avatar starts UserIndexActivity with uid "3", the owner of 冰雪奇缘主题.
        assertEquals("3", TestSupport.started(main, UserIndexActivity.class).getStringExtra("uid"));
    }

    /** Opens the work's panel of comments once they are in. */
    private static View panel(View commentIcon) {
        // Waits for more than one item before returning, so callers can search the list for
        // comment 1.
        commentIcon.performClick();
        View panel = popup().getContentView();
        ListView replies = (ListView) panel.findViewById(R.id.mcomment_list);
        TestSupport.waitUntil(() -> replies.getCount() > 1);
        return panel;
    }

    /** Taps the comment 配得真好！ (id 1) in the panel. */
    private static void tapComment1(View panel) {
        ListView replies = (ListView) panel.findViewById(R.id.mcomment_list);
        int i = 0;
        // Walks positions until it finds the comment whose id is "1", then clicks it with a null
        // view and an id of 0.
        while (!"1".equals(((HotComment) replies.getItemAtPosition(i)).getId())) {
            i++;
        }
        replies.performItemClick(null, i, 0);
    }

    /** Sends the text from the keyboard or the send button; returns the new comment's reply id. */
    private static String send(View panel, String text, boolean keyboard, List<Object> comments) throws Exception {
        EditText box = (EditText) panel.findViewById(R.id.type_comment_content);
        // The server list's size before sending: the new comment is the one at index n.
        int n = comments.size();
        box.append(text);
        if (keyboard) {
            box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        } else {
            panel.findViewById(R.id.send_button).performClick();
        }
        // The send counts as done only when the server list has grown by one and the box is empty;
        // the returned replyid is null for a plain comment.
        TestSupport.waitUntil(() -> comments.size() == n + 1 && box.length() == 0);
        return TestSupport.field(comments.get(n), "replyid");
    }

    /**
     * Taps comment 1 in a panel closed unsent, sends from a new panel's button, then replies to
     * comment 1 from the keyboard and sends again from it; returns the three comments' reply ids,
     * and takes the comments back.
     */
    private List<String> sendsAfterTappingComment1(View commentIcon) throws Exception {
        // These are the server's live lists, obtained by reflection, so clearing sublists of them
        // removes the records this helper created.
        List<Object> comments = TestSupport.field(TestSupport.server(), "works", "comments");
        List<Object> messages = TestSupport.field(TestSupport.server(), "messages", "all");
        int before = comments.size();
        int made = messages.size();
        List<String> replyIds = new ArrayList<>();
        try {
            // A tap on comment 1 in a panel that is then dismissed unsent must not carry over;
            // callers expect the first send's replyid to be null.
            tapComment1(panel(commentIcon));
            popup().dismiss();
            View panel = panel(commentIcon);
            replyIds.add(send(panel, "换个话题", false, comments));
            // Only this send follows a fresh tap, so it alone should carry "1"; the keyboard send
            // after it should be plain again.
            tapComment1(panel);
            replyIds.add(send(panel, "同感", true, comments));
            replyIds.add(send(panel, "再听一遍", true, comments));
        } finally {
            // Runs even when a send times out: later() lets posted work finish, the panel is
            // closed, and the added comments and messages are cut back to their earlier sizes.
            later();
            popup().dismiss();
            comments.subList(before, comments.size()).clear();
            messages.subList(made, messages.size()).clear();
        }
        return replyIds;
    }

    @Test
    public void onlyAReplyToATappedCommentIsSentAsOneOnTheTabAndOnTheAuthorsPage() throws Exception {
        signInFollowingUser3();
        View own = row(find("猫和老鼠片段"));
        // The expected list [null, "1", null] means only the send straight after tapping comment 1
        // is a reply to it.
        assertEquals(Arrays.asList(null, "1", null), sendsAfterTappingComment1(own.findViewById(R.id.comment)));

        // The same three sends are repeated from the author's page, on the first row there, which
        // must be this same work.
        own.findViewById(R.id.avatar).performClick();
        StickyListHeadersListView works = (StickyListHeadersListView)
                TestSupport.next(main, UserIndexActivity.class).findViewById(R.id.id_listview);
        // settle waits until the wrapped list has more than one child before the first child is
        // read.
        TestSupport.settle(() -> works.getWrappedList().getChildCount() > 1);
        View first = works.getWrappedList().getChildAt(0);
        assertEquals("猫和老鼠片段", text(first, R.id.video_name_text));
        assertEquals(Arrays.asList(null, "1", null), sendsAfterTappingComment1(first.findViewById(R.id.comment)));
    }

    @Test
    public void theOwnerDeletesItsWorkFromTheMoreMenu() throws Exception {
        int works = signInFollowingUser3();
        row(find("海底总动员")).findViewById(R.id.more).performClick();
        ViewGroup menu = (ViewGroup) popup().getContentView();
        // The owner's menu holds exactly two entries, 删除 and 设为隐私, in that order; the delete entry
        // is child 0.
        assertEquals("[删除, 设为隐私]", TestSupport.texts(menu).toString());
        menu.getChildAt(0).performClick();
        // Deletion needs the confirmation dialog's positive button; the list then shrinks by
        // exactly one row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == works - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The server now answers 作品不存在 for work 20, the id of 海底总动员.
        assertTrue(TestSupport.get("/api/dubbing/info?id=20").contains("作品不存在"));
    }

    @Test
    public void aGuestAndAUserWhoFollowsNobodySeeTheBlankPageAndNoOneDeletesAnothersWork() throws Exception {
        // Built before any sign-in, so the first part checks the guest view: blank page shown and
        // swipe layout gone.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_follow).performClick();
        later();
        View blank = main.findViewById(R.id.blankpage);
        TestSupport.waitUntil(() -> blank.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.main_swipe).getVisibility());
        // The blank page's search button starts SearchUserActivity.
        main.findViewById(R.id.gotosearch).performClick();
        TestSupport.started(main, SearchUserActivity.class);

        TestSupport.signIn("13800000001");
        // Confirms through the server that setUp left user 1 following nobody, before the follow
        // of user 3 is added.
        assertTrue(TestSupport.get("/api/dubbing/followlist?uid=1").contains("\"resultCount\":0"));
        TestSupport.get("/api/user/addfriend?uid=1&fuid=3");
        followTab(14);
        assertEquals(View.GONE, blank.getVisibility());

        // another's row has no menu, and the server refuses its deletion
        PopupWindow before = popup();
        row(find("冰雪奇缘主题")).findViewById(R.id.more).performClick();
        assertSame(before, popup());
        // Calls the ability directly, bypassing the UI, so the refusal checked here comes from the
        // server, and work 4 is still there afterwards.
        WorksAbility.getInstance().deleteWorks(main, "4");
        TestSupport.waitUntil(() -> "只能删除自己的作品".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestSupport.get("/api/dubbing/info?id=4").contains("冰雪奇缘主题"));
    }
}
