/*
 * Tests the dubbing tab of the main screen and the screens it opens (tags, search, upload, detail,
 * report and works) against the server replacement's seed data. Each test builds a fresh main
 * screen through openTab, openCollects or twoLists, which store it in the main field that
 * fragment, list and bar then read. Fragments are found by their class name used as a tag, and
 * list contents are read through the adapter. Paging and failure paths are driven by calling the
 * fragments' listener fields through reflection, and the last test points net.server at a dead
 * port to make requests fail.
 */
package com.jalmedor.peipei.moudle.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.TestSupport;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.moudle.UploadActivity;
import com.jalmedor.peipei.moudle.audio.ui.AudioRecorderActivity;
import com.jalmedor.peipei.moudle.dubbing.bean.Dubbing;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingDetailActivity;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingFragment;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingHotFragment;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingMaterialCollectFragment;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingMaterialFragment;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingNewFragment;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingReportActivity;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingSearchActivity;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingTagActivity;
import com.jalmedor.peipei.moudle.dubbing.ui.WorkAboutDubbingActivity;
import com.jalmedor.peipei.moudle.hot.ui.HotPlayActivity;
import com.jalmedor.peipei.moudle.hot.ui.UserIndexActivity;
import com.jalmedor.peipei.moudle.loginandregister.ui.LoginActivity;
import com.jalmedor.peipei.utils.MListFragment;
import com.jalmedor.peipei.widget.listview.RefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DubbingTabTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // Starts the server replacement and sets net.server before any screen makes a request.
        TestSupport.server();
    }

    /** Opens the dubbing tab and waits for its material list. */
    private ListView openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab fills after a short delay, so settle idles 100 ms between checks until the
        // fragment exists and eight materials are listed.
        main.findViewById(R.id.main_tab_dubbing).performClick();
        TestSupport.settle(() -> fragment(DubbingMaterialFragment.class) != null
                && titles(list(DubbingMaterialFragment.class, R.id.dubbing_listview)).size() == 8);
        return list(DubbingMaterialFragment.class, R.id.dubbing_listview);
    }

    private Fragment fragment(Class<?> type) {
        // Returns null until the fragment has been added; callers wait on this before touching its
        // view.
        return main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private ListView list(Class<?> type, int id) {
        // Fails if the fragment or its view is missing, which is why wait conditions check
        // fragment first.
        return (ListView) fragment(type).getView().findViewById(id);
    }

    /** The titles of the materials a list holds. */
    private static List<String> titles(AdapterView<?> list) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // Lists with header or footer rows wrap their adapter. The wrapped adapter is read
        // instead, so those rows neither count nor fail the cast to Dubbing.
        adapter = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        List<String> out = new ArrayList<>();
        // A list without an adapter yet gives an empty result, so wait conditions can be polled
        // before loading.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(((Dubbing) adapter.getItem(i)).getTitle());
        }
        return out;
    }

    private View bar(int id) {
        // The bar buttons live in the main screen's action view, not in its content.
        return main.getActionView().findViewById(id);
    }

    @Test
    public void theTabShowsBannerTagsAndMaterialsAndPages() throws Exception {
        ListView materials = openTab();
        assertEquals("喜剧之王 努力", titles(materials).get(0));
        materials.performItemClick(null, 0, 0);
        // List position 0 is a header row, since titles index 0 is the first material; clicking it
        // starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The tag row's texts are read from the parent of the first tag's view.
        assertEquals("[电影, 动画, 搞笑, 经典]",
                TestSupport.texts((View) main.findViewById(R.id.dubbing_layout1).getParent()).toString());
        ViewPager banner = (ViewPager) main.findViewById(R.id.dubbing_adview);
        // The banner fills in only when its own reply arrives.
        TestSupport.settle(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);

        // pages of three: refresh gives the first, each load more the next, the last page is short
        MListFragment f = (MListFragment) fragment(DubbingMaterialFragment.class);
        // Sets the page size to 3 through the fragment's size field. With eight seed materials, a
        // refresh gives 3, loads give 6 and then 8, and a further load stays at 8.
        Field size = MListFragment.class.getDeclaredField("size");
        size.setAccessible(true);
        size.set(f, 3);
        Field refresh = MListFragment.class.getDeclaredField("onRefreshLisener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(f)).onRefresh();
        TestSupport.settle(() -> titles(materials).size() == 3);
        Field more = MListFragment.class.getDeclaredField("onLoadMoreListener");
        more.setAccessible(true);
        // Each value is the expected count after one more load: 3 + 3 = 6, then a short page of 2
        // reaching 8, then an empty page.
        for (int n : new int[]{6, 8, 8}) {
            ((RefreshLayout.OnLoadListener) more.get(f)).onLoad();
            TestSupport.settle(() -> titles(materials).size() == n);
        }
    }

    @Test
    public void theSecondTitleButtonShowsTheUsersCollects() {
        // User 2 has two collected materials in the seed data.
        TestSupport.signIn("13800000002");
        openTab();
        // The second title button swaps in the collect fragment.
        bar(R.id.dubbing_title_radiobtn2).performClick();
        TestSupport.waitUntil(() -> fragment(DubbingMaterialCollectFragment.class) != null);
        // the loading footer is there until the first page: tapping it opens nothing
        shadowOf(main).clearNextStartedActivities();
        list(DubbingMaterialCollectFragment.class, R.id.dubbingcollec_listview).performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        // Once the first page arrives, the footer gives way to the two collects.
        TestSupport.settle(() -> titles(list(DubbingMaterialCollectFragment.class, R.id.dubbingcollec_listview)).size() == 2);
        assertEquals("[功夫 包租婆, 大话西游 一万年]",
                titles(list(DubbingMaterialCollectFragment.class, R.id.dubbingcollec_listview)).toString());
        // The material fragment is hidden rather than removed while collects show.
        assertTrue(fragment(DubbingMaterialFragment.class).isHidden());
    }

    @Test
    public void aTagOpensItsNewAndHotLists() {
        openTab();
        // The first tag's view opens the tag screen.
        main.findViewById(R.id.dubbing_layout1).performClick();
        DubbingTagActivity tag = TestSupport.next(main, DubbingTagActivity.class);
        ListView list = (ListView) tag.findViewById(R.id.dubbingnewandhot_listview);
        // This tap at position 0 comes before the list fills; the test then waits for four
        // materials.
        list.performItemClick(null, 0, 0);
        TestSupport.settle(() -> titles(list).size() == 4);
        // The new list puts the newest material first.
        assertEquals("[喜剧之王 努力, 狮子王 辛巴, 功夫 包租婆, 大话西游 一万年]", titles(list).toString());

        // The second title button switches to the hot fragment, found by its class-name tag.
        tag.getActionView().findViewById(R.id.dubbingtag_title_radiobtn2).performClick();
        TestSupport.waitUntil(() -> tag.getSupportFragmentManager().findFragmentByTag(DubbingHotFragment.class.getName()) != null);
        ListView hot = (ListView) tag.getSupportFragmentManager().findFragmentByTag(DubbingHotFragment.class.getName())
                .getView().findViewById(R.id.dubbingnewandhot_listview);
        hot.performItemClick(null, 0, 0);
        assertNull(shadowOf(tag).getNextStartedActivity());
        TestSupport.settle(() -> titles(hot).size() == 4);
        // The hot list holds the same four materials in a different order.
        assertEquals("[大话西游 一万年, 功夫 包租婆, 喜剧之王 努力, 狮子王 辛巴]", titles(hot).toString());
    }

    @Test
    public void theSearchButtonOpensSearchWhichFindsByTitle() {
        openTab();
        bar(R.id.action_right_btn).performClick();
        DubbingSearchActivity search = TestSupport.next(main, DubbingSearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.dubbingserch_edittext);
        ListView list = (ListView) search.findViewById(R.id.dubbingserch_listview);
        list.performItemClick(null, 0, 0);
        // Tapping the still-empty result list opens nothing.
        assertNull(shadowOf(search).getNextStartedActivity());
        // Enter with an empty box shows a prompt toast instead of searching.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        box.setText("西游");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both titles containing the search term are found.
        TestSupport.settle(() -> titles(list).size() == 2);
        assertEquals("[西游记 师父, 大话西游 一万年]", titles(list).toString());

        box.setText("没有这个");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A term with no match ends in the no-results toast.
        TestSupport.settle(() -> "似乎没有找到结果，换一个试试吧~".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theLeftButtonOpensUploadWhoseMaterialsOpenTheRecorder() {
        openTab();
        // The left bar button opens the upload screen, which lists the same eight materials.
        bar(R.id.action_left_btn).performClick();
        UploadActivity upload = TestSupport.next(main, UploadActivity.class);
        TestSupport.settle(() -> upload.findViewById(R.id.dubbingnewandhot_listview) != null
                && titles((ListView) upload.findViewById(R.id.dubbingnewandhot_listview)).size() == 8);
        ListView list = (ListView) upload.findViewById(R.id.dubbingnewandhot_listview);
        // The start button inside the second row view opens the recorder with material id 7.
        list.getChildAt(1).findViewById(R.id.item_start).performClick();
        Intent record = TestSupport.started(upload, AudioRecorderActivity.class);
        assertEquals("7", record.getStringExtra("id"));
    }

    /** Opens the first material of the tab (the newest, uploaded by user 2). */
    private DubbingDetailActivity openDetail() {
        ListView materials = openTab();
        // Position 1 is the first material, because position 0 is the header row.
        materials.performItemClick(null, 1, 0);
        DubbingDetailActivity detail = TestSupport.next(main, DubbingDetailActivity.class);
        // Waits for the title view to be shown, then for the collect button to have its count.
        TestSupport.settle(() -> detail.findViewById(R.id.dubbingdetail_title) != null
                && detail.findViewById(R.id.dubbingdetail_title).isShown());
        TestSupport.settle(() -> ((TextView) detail.findViewById(R.id.dubbingdetail_tab_collect_btn)).length() > 0);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheMaterialAndCollectNeedsSignIn() {
        DubbingDetailActivity detail = openDetail();
        assertEquals("喜剧之王 努力", text(detail, R.id.dubbingdetail_title));
        assertEquals("配音达人", text(detail, R.id.dubbingdetail_nickname));
        // The subtitle lines are joined with line breaks.
        assertEquals("我是一个演员\n其实我是一个演员\n努力！奋斗！", text(detail, R.id.dubbingdetail_subtitle));
        // Collecting while signed out opens the login screen.
        detail.findViewById(R.id.dubbingdetail_tab_collect_btn).performClick();
        TestSupport.next(detail, LoginActivity.class);
    }

    @Test
    public void collectAndUncollectShowInTheCollectList() {
        TestSupport.signIn("13800000001");
        DubbingDetailActivity detail = openDetail();
        TextView collect = (TextView) detail.findViewById(R.id.dubbingdetail_tab_collect_btn);
        // The collect button shows the count as a number, so the change is checked as before + 1
        // and then back to before.
        int before = Integer.parseInt(collect.getText().toString());
        collect.performClick();
        TestSupport.settle(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())
                && collect.getText().toString().equals(String.valueOf(before + 1)));
        // A new main screen's collect list puts the just-collected material first.
        ListView collects = openCollects();
        assertEquals("喜剧之王 努力", titles(collects).get(0));

        // The earlier detail screen still works after the new main screen was built.
        collect.performClick();
        TestSupport.settle(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast())
                && collect.getText().toString().equals(String.valueOf(before)));
    }

    private ListView openCollects() {
        // Replaces main with a fresh screen, so later bar and fragment calls act on it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_dubbing).performClick();
        TestSupport.settle(() -> fragment(DubbingMaterialFragment.class) != null);
        bar(R.id.dubbing_title_radiobtn2).performClick();
        // Waits until at least one collect is listed.
        TestSupport.settle(() -> fragment(DubbingMaterialCollectFragment.class) != null
                && titles(list(DubbingMaterialCollectFragment.class, R.id.dubbingcollec_listview)).size() > 0);
        return list(DubbingMaterialCollectFragment.class, R.id.dubbingcollec_listview);
    }

    /** User 1 follows user 2 here. */
    @Test
    public void followTheUploaderThenOpenTheirPage() {
        TestSupport.signIn("13800000001");
        DubbingDetailActivity detail = openDetail();
        View follow = detail.findViewById(R.id.dubbingdetial_skip);
        follow.performClick();
        // Waits for the follow-success toast.
        TestSupport.settle(() -> "成功关注".equals(ShadowToast.getTextOfLatestToast()));
        // Once the follow has succeeded, the same view opens the uploader's page, which carries
        // uid 2.
        follow.performClick();
        UserIndexActivity user = TestSupport.next(detail, UserIndexActivity.class);
        assertEquals("2", user.getIntent().getStringExtra("uid"));
    }

    @Test
    public void theReportScreenSendsTheReport() {
        TestSupport.signIn("13800000002");
        DubbingDetailActivity detail = openDetail();
        detail.findViewById(R.id.dubbingdetial_more).performClick();
        // The more button shows a popup, whose first child opens the report screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.view.ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        DubbingReportActivity report = TestSupport.next(detail, DubbingReportActivity.class);
        // Picks the second reason and submits; success is a toast, after which the screen
        // finishes.
        report.findViewById(R.id.dubbing_radiobtn2).performClick();
        report.findViewById(R.id.dubbingreport_submit).performClick();
        TestSupport.settle(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(report.isFinishing());
    }

    @Test
    public void itsWorksOpenTheirListAndPlay() {
        DubbingDetailActivity detail = openDetail();
        ListView works = (ListView) detail.findViewById(R.id.dubbingdetail_listview);
        works.performItemClick(null, 0, 0);
        // Position 0 of the works list opens nothing, while position 1 opens the play screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
        works.performItemClick(null, 1, 0);
        TestSupport.next(detail, HotPlayActivity.class);
        detail.findViewById(R.id.dubbingdetail_tab_works_btn).performClick();
        WorkAboutDubbingActivity about = TestSupport.next(detail, WorkAboutDubbingActivity.class);
        StickyListHeadersListView list = (StickyListHeadersListView) about.findViewById(R.id.id_listview);
        // The works screen lists one row fewer than the detail's works list adapter.
        TestSupport.settle(() -> list.getAdapter().getCount() == works.getAdapter().getCount() - 1);
    }

    /** DubbingFragment, the tab's material and collect lists in one fragment, on a new main screen. */
    private DubbingFragment twoLists() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DubbingFragment f = new DubbingFragment();
        // DubbingFragment is added into the main content by hand, and pending transactions run at
        // once so its view exists for the wait.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, f).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        TestSupport.settle(() -> titles((ListView) f.getView().findViewById(R.id.dubbing_listview)).size() == 8);
        return f;
    }

    @Test
    public void theTwoListsShowOnlyTheChosenListOrItsEmptyNote() throws Exception {
        TestSupport.signIn("13800000001");
        // User 1 has no collects, so the collect button shows the empty note and the material
        // button hides it again.
        View empty = twoLists().getView().findViewById(R.id.data_null_layout);
        bar(R.id.dubbing_title_radiobtn2).performClick();
        TestSupport.settle(() -> empty.getVisibility() == View.VISIBLE);
        bar(R.id.dubbing_title_radiobtn1).performClick();
        assertEquals(View.GONE, empty.getVisibility());

        // After signing in as user 2 on a new screen, the collect list loads two items.
        TestSupport.signIn("13800000002");
        DubbingFragment f = twoLists();
        ListView materials = (ListView) f.getView().findViewById(R.id.dubbing_listview);
        ListView collects = (ListView) f.getView().findViewById(R.id.dubbingcollec_listview);
        RefreshLayout collectList = (RefreshLayout) f.getView().findViewById(R.id.dubbingcollec_pulltorefreshview);
        TestSupport.settle(() -> titles(collects).size() == 2);
        // The collect list's layout stays hidden while materials are chosen, even though its items
        // loaded.
        assertEquals(View.GONE, collectList.getVisibility());
        shadowOf(main).clearNextStartedActivities();
        // Position 0 of the materials is a header and opens nothing.
        materials.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        // scrolled to the end, the collect list asks for a next page, which is empty
        bar(R.id.dubbing_title_radiobtn2).performClick();
        // Marks the layout as loading, as a scroll to the end would, before calling the collect
        // load-more listener field.
        collectList.setLoading(true);
        ((RefreshLayout.OnLoadListener) TestSupport.field(f, "onCollectLoadMoreListener")).onLoad();
        // The empty page must clear the layout's isLoading field, read by reflection.
        TestSupport.settle(() -> !(Boolean) TestSupport.field(collectList, "isLoading"));
        bar(R.id.dubbing_title_radiobtn1).performClick();
        bar(R.id.dubbing_title_radiobtn2).performClick();
        // After switching away and back, the collect list is shown again and keeps its two items.
        assertEquals(View.VISIBLE, collectList.getVisibility());
        assertEquals(2, titles(collects).size());
    }

    @Test
    public void failedRequestsEndTheirSpinnersAndAnEmptyDetailCloses() throws Exception {
        TestSupport.signIn("13800000001");
        openTab();
        main.findViewById(R.id.dubbing_layout1).performClick();
        DubbingTagActivity tag = TestSupport.next(main, DubbingTagActivity.class);
        TestSupport.settle(() -> titles((ListView) tag.findViewById(R.id.dubbingnewandhot_listview)).size() == 4);
        DubbingSearchActivity search = Robolectric.buildActivity(DubbingSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.dubbingserch_edittext)).setText("西游");
        // The new-list fragment and the search screen are driven through the same listener field
        // names, so one loop covers both.
        Object[] screens = {tag.getSupportFragmentManager().findFragmentByTag(DubbingNewFragment.class.getName()), search};
        RefreshLayout[] layouts = {(RefreshLayout) tag.findViewById(R.id.dubbingnewandhot_pulltorefreshview),
                (RefreshLayout) search.findViewById(R.id.main_swipe)};
        // net.server is pointed at port 1 so requests fail, and the finally block restores it so
        // later tests reach the server replacement.
        String server = System.getProperty("net.server");
        System.setProperty("net.server", "http://127.0.0.1:1");
        try {
            for (int i = 0; i < 2; i++) {
                RefreshLayout layout = layouts[i];
                layout.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) TestSupport.field(screens[i], "onRefreshLisener")).onRefresh();
                // A failed refresh must turn its spinner off.
                TestSupport.settle(() -> !layout.isRefreshing());
                layout.setLoading(true);
                ((RefreshLayout.OnLoadListener) TestSupport.field(screens[i], "onLoadMoreListener")).onLoad();
                // A failed load-more must clear isLoading.
                TestSupport.settle(() -> !(Boolean) TestSupport.field(layout, "isLoading"));
            }
            // Material 8 is opened while requests fail, so the detail gets no data; tapping
            // collect must then close the screen.
            DubbingDetailActivity detail = Robolectric.buildActivity(DubbingDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DubbingDetailActivity.class).putExtra("id", "8")).setup().get();
            detail.findViewById(R.id.dubbingdetail_tab_collect_btn).performClick();
            TestSupport.settle(detail::isFinishing);
        } finally {
            System.setProperty("net.server", server);
        }
    }
}
