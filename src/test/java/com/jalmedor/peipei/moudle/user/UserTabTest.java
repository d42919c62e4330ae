/*
 * Robolectric tests for the me tab of MainActivity and the screens it opens: profile editing,
 * fans, follows, user search, collections and the shortcut rows. Tests read and change the
 * server's user data directly through TestSupport.field on its "users" object. "follows" maps each
 * uid to the set of uids that user follows, and "byUid" maps a uid to its record. Writes to these
 * maps change what the server returns next, so each test that changes them puts the seed data
 * back, usually in a finally block. Most tests sign in and wait for the profile with meTab, then
 * use open to tap a view and build the screen it started.
 */
package com.jalmedor.peipei.moudle.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.TestSupport;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.moudle.UploadActivity;
import com.jalmedor.peipei.moudle.ability.FollowAbility;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingDetailActivity;
import com.jalmedor.peipei.moudle.hot.ui.UserIndexActivity;
import com.jalmedor.peipei.moudle.setting.ui.SettingActivity;
import com.jalmedor.peipei.moudle.user.ui.AttentionActivity;
import com.jalmedor.peipei.moudle.user.ui.FansActivity;
import com.jalmedor.peipei.moudle.user.ui.SearchUserActivity;
import com.jalmedor.peipei.moudle.user.ui.UserChangeInformationActivity;
import com.jalmedor.peipei.moudle.user.ui.UserCollectionActivity;
import com.jalmedor.peipei.server.Users;
import com.jalmedor.peipei.utils.UserAccountUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The me tab (tab 4 of MainActivity) and the screens it opens; seed users 1 and 2, whose data each test puts back. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {
    /**
     * Set by meTab; open and the row checks work on this instance.
     */
    private MainActivity main;
    /**
     * This is the server's live map, not a copy, which is why edits to it show up in the app's
     * next fetch.
     */
    private Map<String, Set<String>> follows;

    @Before
    public void setUp() throws Exception {
        follows = server("follows");
    }

    /**
     * The result type is inferred from the caller, so a wrong type for the named field surfaces as
     * a ClassCastException at the assignment.
     */
    private static <T> T server(String field) throws Exception {
        return TestSupport.field(TestSupport.server(), "users", field);
    }

    private Set<String> followed(String uid) {
        // computeIfAbsent stores the new empty set in the server map, so adds made through it
        // reach the server and not a discarded set.
        return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** Signs in and opens the me tab, waiting for the profile. */
    private void meTab(String mobile) {
        TestSupport.signIn(mobile);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_user).performClick();
        // The profile has loaded once the shown nickname matches the signed-in account's nickname.
        TestSupport.waitUntil(() -> UserAccountUtil.getAccount().getNickname().equals(text(main, R.id.usercent_nickname)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the me tab's view and builds the screen it starts. */
    private <T extends Activity> ActivityController<T> open(int id, Class<T> screen) {
        main.findViewById(id).performClick();
        // The screen is built from the intent the tap actually started, so any extras it carries,
        // such as a uid, reach the new activity.
        ActivityController<T> c = Robolectric.buildActivity(screen, TestSupport.started(main, screen)).setup();
        TestSupport.later();
        return c;
    }

    @Test
    public void showsTheProfileAndCountsAndReloadsOnUpdateSuccess() {
        meTab("13800000002");
        assertEquals("每天一段配音", text(main, R.id.usercent_desc));
        int fans = 0;
        // A fan of user 2 is any user whose follow set contains "2"; the fans label must equal
        // that count.
        for (Set<String> f : follows.values()) {
            fans += f.contains("2") ? 1 : 0;
        }
        // The follow count is the size of user 2's own follow set.
        assertEquals(String.valueOf(followed("2").size()), text(main, R.id.attention_text));
        assertEquals(String.valueOf(fans), text(main, R.id.fans_text));
        // The seed data gives user 2 eight works and two collected items.
        assertEquals("8", text(main, R.id.works_text));
        assertEquals("2", text(main, R.id.conllection_text));

        // User 3 now follows user 2, so the fans count should rise by one after the reload.
        followed("3").add("2");
        try {
            // The "UpdateSuccess" broadcast makes the me tab fetch the profile again.
            main.sendBroadcast(new Intent("UpdateSuccess"));
            String more = String.valueOf(fans + 1);
            TestSupport.waitUntil(() -> more.equals(text(main, R.id.fans_text)));
        } finally {
            followed("3").remove("2");
        }
    }

    @Test
    public void editsNicknameDescriptionGenderAndAvatar() throws Exception {
        meTab("13800000002");
        // The server's record object is edited in place by the app's request, so the test reads
        // the new fields straight from u.
        Users.User u = this.<Map<String, Users.User>>server("byUid").get("2");
        // The four fields are saved so finally can restore user 2 for the other tests.
        String[] saved = {u.nickname, u.description, u.gender, u.avatar};
        try {
            UserChangeInformationActivity edit = open(R.id.usercent_avatar, UserChangeInformationActivity.class).get();
            assertEquals("配音达人", text(edit, R.id.userchange_nickname));
            // Button 2 is checked, which matches the gender stored for user 2.
            assertTrue(((RadioButton) edit.findViewById(R.id.userchange_radio_btn2)).isChecked());

            edit.findViewById(R.id.userchange_avatar).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.take_from_album).performClick();
            // Picking from the album starts a picker intent; feeding it a content URI makes the
            // screen go on to start a crop intent.
            Intent pick = shadowOf(edit).getNextStartedActivity();
            shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
            Intent crop = shadowOf(edit).getNextStartedActivity();
            // The crop intent names its output file through EXTRA_OUTPUT. The test writes an 8×8
            // PNG there, which is what the screen reads when the crop result comes back.
            File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            try (FileOutputStream os = new FileOutputStream(out)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());

            ((EditText) edit.findViewById(R.id.userchange_nickname)).setText("配音达人二号");
            ((EditText) edit.findViewById(R.id.userchange_profile)).setText("换了说明");
            // Button 1 maps to gender "1", as the assertion below checks.
            edit.findViewById(R.id.userchange_radio_btn1).performClick();
            edit.findViewById(R.id.userchange_submit).performClick();
            TestSupport.waitUntil(edit::isFinishing);
            assertEquals("配音达人二号 换了说明 1", u.nickname + " " + u.description + " " + u.gender);
            // The avatar URL is passed as the failure message. Containing "/files/up" shows the
            // cropped image was uploaded and its URL stored.
            assertTrue(u.avatar, u.avatar.contains("/files/up"));
            // The signed-in account picks up the same avatar URL as the server record.
            assertEquals(u.avatar, UserAccountUtil.getAccount().getAvatar());
            // The me tab reloads after the edit screen closes and shows the new nickname and
            // description.
            TestSupport.waitUntil(() -> "配音达人二号".equals(text(main, R.id.usercent_nickname))
                    && "换了说明".equals(text(main, R.id.usercent_desc)));
        } finally {
            u.nickname = saved[0];
            u.description = saved[1];
            u.gender = saved[2];
            u.avatar = saved[3];
        }
    }

    @Test
    public void anEmptyATakenOrAnAtSignNicknameIsRefused() throws Exception {
        meTab("13800000001");
        UserChangeInformationActivity edit = open(R.id.usercent_avatar, UserChangeInformationActivity.class).get();
        EditText nickname = (EditText) edit.findViewById(R.id.userchange_nickname);
        // The cases are an empty nickname, one containing "@", and "配音达人", which user 2 already
        // uses.
        String[][] cases = {{"", "请输入昵称"}, {"小@配", "用户名中不能包含@字符"}, {"配音达人", "昵称已被使用"}};
        for (String[] c : cases) {
            nickname.setText(c[0]);
            edit.findViewById(R.id.userchange_submit).performClick();
            // waitUntil is used because the taken-name check needs a server reply, while the first
            // two are refused locally.
            TestSupport.waitUntil(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertFalse(edit.isFinishing());
        // None of the refused submits changed user 1's stored nickname "小配".
        assertEquals("小配", this.<Map<String, Users.User>>server("byUid").get("1").nickname);
    }

    @Test
    public void fansAndFollowsListThoseUsersAndARowOpensTheirPage() {
        Set<String> fans = new LinkedHashSet<>();
        // User 1 is removed from every follow set, and the users who followed them are remembered,
        // so the fans list starts empty and finally can restore it.
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().remove("1")) {
                fans.add(e.getKey());
            }
        }
        try {
            meTab("13800000001");
            ActivityController<FansActivity> c = open(R.id.fans_text, FansActivity.class);
            FansActivity fansScreen = c.get();
            // With no fans, the empty-data layout is shown.
            TestSupport.waitUntil(() -> fansScreen.findViewById(R.id.data_null_layout).getVisibility() == View.VISIBLE);

            // a fan who comes later is listed on the next resume
            followed("3").add("1");
            // Pausing and resuming the controller triggers the refetch that lists the new fan.
            c.pause().resume();
            TestSupport.later();
            TestSupport.waitUntil(() -> TestSupport.shown(fansScreen, "路人甲"));
            assertEquals(View.GONE, fansScreen.findViewById(R.id.data_null_layout).getVisibility());
            ListView list = (ListView) fansScreen.findViewById(R.id.fans_listview);
            // A tap on the row's avatar opens that user's page, with uid "3" passed as the "uid"
            // extra.
            list.getChildAt(0).findViewById(R.id.searchuser_avatar).performClick();
            assertEquals("3", TestSupport.started(fansScreen, UserIndexActivity.class).getStringExtra("uid"));

            // User 1 now follows user 3, so the follows screen opened next lists 路人甲.
            followed("1").add("3");
            AttentionActivity attention = open(R.id.attention_text, AttentionActivity.class).get();
            TestSupport.waitUntil(() -> TestSupport.shown(attention, "路人甲"));
            ListView rows = (ListView) attention.findViewById(R.id.attention_listview);
            // On the follows screen, tapping the whole row opens the user's page.
            rows.performItemClick(rows.getChildAt(0), 0, 0);
            assertEquals("3", TestSupport.started(attention, UserIndexActivity.class).getStringExtra("uid"));
        } finally {
            followed("3").remove("1");
            followed("1").remove("3");
            // finally takes out both added follows and gives back every removed fan, whether or
            // not the assertions passed.
            for (String fan : fans) {
                followed(fan).add("1");
            }
        }
    }

    @Test
    public void searchesUsersByNicknameAndFollowsOne() {
        // User 1 must not follow user 3, so the row's button starts as 关注.
        followed("1").remove("3");
        meTab("13800000001");
        SearchUserActivity search = open(R.id.serchuser_layout, SearchUserActivity.class).get();
        // Before any search, the screen lists users, including 配音达人.
        TestSupport.waitUntil(() -> TestSupport.shown(search, "配音达人"));
        EditText box = (EditText) search.findViewById(R.id.serchuser_edittext);
        box.setText("路人");
        // Pressing Enter in the box starts the search; the results replace the list, so 配音达人 drops
        // out.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestSupport.later();
        TestSupport.waitUntil(() -> TestSupport.shown(search, "路人甲") && !TestSupport.shown(search, "配音达人"));

        ListView list = (ListView) search.findViewById(R.id.serchuser_listview);
        View row = list.getChildAt(0);
        TextView follow = (TextView) row.findViewById(R.id.search_follow);
        assertEquals("关注", follow.getText().toString());
        row.findViewById(R.id.search_followlayout).performClick();
        // The label changes only after the follow reply, and the server set confirms it below.
        TestSupport.waitUntil(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(followed("1").contains("3"));
        row.findViewById(R.id.search_followlayout).performClick(); // sends nothing: no 已经关注过了 below
        // A tap on the row itself, not its follow button, opens the user's page.
        list.performItemClick(row, 0, 0);
        assertEquals("3", TestSupport.started(search, UserIndexActivity.class).getStringExtra("uid"));

        box.setText("没有这个人");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestSupport.later();
        // A search with no matches is reported by this toast.
        TestSupport.waitUntil(() -> "似乎没有找到结果，换一个试试吧~".equals(ShadowToast.getTextOfLatestToast()));
        // No "已经关注过了" toast anywhere proves the second tap on an already-followed row sent no
        // request.
        assertFalse(ShadowToast.showedToast("已经关注过了"));
        // Cleanup is not in a finally block, so a failed assertion leaves user 1 following user 3.
        followed("1").remove("3");
    }

    @Test
    public void twoFollowsSentTogetherEachMarkTheirOwnRow() {
        Set<String> saved = new LinkedHashSet<>(followed("1"));
        // Users 2 and 3 are taken out of user 1's set so both rows start as 关注.
        followed("1").removeAll(Arrays.asList("2", "3"));
        meTab("13800000001");
        SearchUserActivity search = open(R.id.serchuser_layout, SearchUserActivity.class).get();
        TestSupport.waitUntil(() -> TestSupport.shown(search, "配音达人") && TestSupport.shown(search, "路人甲"));
        ListView list = (ListView) search.findViewById(R.id.serchuser_listview);
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.search_follow);
        TextView second = (TextView) list.getChildAt(1).findViewById(R.id.search_follow);
        // both requests are out on the shared FollowAbility before either reply
        list.getChildAt(0).findViewById(R.id.search_followlayout).performClick();
        list.getChildAt(1).findViewById(R.id.search_followlayout).performClick();
        // Each reply must update its own row even though both go through the one FollowAbility
        // instance.
        TestSupport.waitUntil(() -> "已关注".equals(first.getText().toString()) && "已关注".equals(second.getText().toString()));
        assertTrue(followed("1").containsAll(Arrays.asList("2", "3")));
        // The set is refilled in place, not replaced, because the server map holds this same set
        // object.
        followed("1").clear();
        followed("1").addAll(saved);
    }

    @Test
    public void theFollowButtonsSwapBetweenFollowAndUnfollow() {
        Set<String> saved = new LinkedHashSet<>(followed("1"));
        // User 1 starts out following user 3, so the first tap on each control unfollows.
        followed("1").add("3");
        meTab("13800000001");
        TextView label = new TextView(main);
        // followUserEvent binds the label as a toggle. While following it shows "取消关注" and a tap
        // unfollows; otherwise it shows "关注" and a tap follows.
        FollowAbility.getInstance().followUserEvent(main, "1", "3", label);
        label.performClick();
        TestSupport.waitUntil(() -> "关注".equals(label.getText().toString()));
        assertFalse(followed("1").contains("3"));
        label.performClick();
        TestSupport.waitUntil(() -> "取消关注".equals(label.getText().toString()));
        assertTrue(followed("1").contains("3"));

        Button button = new Button(main);
        // cancelFollowUserEvent on a Button gives the same two-way toggle as the label above.
        FollowAbility.getInstance().cancelFollowUserEvent(main, "1", "3", button);
        button.performClick();
        TestSupport.waitUntil(() -> "关注".equals(button.getText().toString()));
        assertFalse(followed("1").contains("3"));
        button.performClick();
        TestSupport.waitUntil(() -> "取消关注".equals(button.getText().toString()));
        assertTrue(followed("1").contains("3"));
        followed("1").clear();
        followed("1").addAll(saved);
    }

    @Test
    public void aTapOnTheLoadingFooterBeforeTheFirstPageOpensNothing() {
        // The screens are built with no intent and no wait, so no page of data has arrived yet.
        Activity[] screens = {Robolectric.buildActivity(AttentionActivity.class).setup().get(),
                Robolectric.buildActivity(UserCollectionActivity.class).setup().get(),
                Robolectric.buildActivity(SearchUserActivity.class).setup().get()};
        int[] lists = {R.id.attention_listview, R.id.usercollection_listview, R.id.serchuser_listview};
        for (int i = 0; i < screens.length; i++) {
            ListView list = (ListView) screens[i].findViewById(lists[i]);
            // Position 0 is taken straight from the adapter because the list has no data rows yet;
            // tapping it must start no activity.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            assertNull(shadowOf(screens[i]).getNextStartedActivity());
        }
    }

    @Test
    public void anAlbumPickReachingTheRecreatedEditScreenIsCropped() {
        TestSupport.signIn("13800000001");
        ActivityController<UserChangeInformationActivity> c = Robolectric.buildActivity(UserChangeInformationActivity.class).setup();
        c.get().findViewById(R.id.userchange_avatar).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.take_from_album).performClick();
        // Recreating replaces the activity instance, as a configuration change would, after the
        // album picker was started.
        c.recreate();
        // The result reaches the new instance with request code 1001. A crop intent still follows,
        // so whatever the screen needs to handle that result survives recreation.
        shadowOf(c.get()).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        assertEquals("com.android.camera.action.CROP", shadowOf(c.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void listsTheCollectedMaterialsWhichOpenTheirDetail() {
        meTab("13800000002");
        UserCollectionActivity collects = open(R.id.conllection_layout, UserCollectionActivity.class).get();
        // User 2's two collected materials are both listed.
        TestSupport.waitUntil(() -> TestSupport.shown(collects, "功夫 包租婆") && TestSupport.shown(collects, "大话西游 一万年"));
        ListView list = (ListView) collects.findViewById(R.id.usercollection_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The first row opens the material's detail screen with "3" as its "id" extra.
        assertEquals("3", TestSupport.started(collects, DubbingDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void theRowsOpenSettingsUploadAndTheOwnWorks() {
        meTab("13800000001");
        main.findViewById(R.id.setting_layout).performClick();
        TestSupport.started(main, SettingActivity.class);
        main.findViewById(R.id.upload_layout).performClick();
        TestSupport.started(main, UploadActivity.class);
        main.findViewById(R.id.works_text).performClick();
        // The works count opens the signed-in user's own page, passing uid "1".
        assertEquals("1", TestSupport.started(main, UserIndexActivity.class).getStringExtra("uid"));
    }
}
