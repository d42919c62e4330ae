/*
 * Robolectric tests for the settings screen and the screens its rows start. Before each test,
 * TestSupport.server() sets up the server the app talks to. A test opens SettingActivity, taps a
 * row, builds the started screen with TestSupport.next, and then checks views, toasts, dialogs or
 * saved preferences. Replies arrive asynchronously, so tests poll with TestSupport.waitUntil
 * instead of asserting right after a click. State outlives a single screen: the static account in
 * UserAccountUtil, SharePrefenceUitl preferences, and the "net.server" system property, which one
 * test swaps out and puts back in a finally block.
 */
package com.jalmedor.peipei.moudle.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.TestSupport;
import com.jalmedor.peipei.config.SystemConfig;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.moudle.setting.ui.AboutActivity;
import com.jalmedor.peipei.moudle.setting.ui.FeedBackActivity;
import com.jalmedor.peipei.moudle.setting.ui.PlayTypeActivity;
import com.jalmedor.peipei.moudle.setting.ui.PushSwitchActivity;
import com.jalmedor.peipei.moudle.setting.ui.SettingActivity;
import com.jalmedor.peipei.utils.SharePrefenceUitl;
import com.jalmedor.peipei.utils.UserAccountUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Assigned by openSetting, so every test must call that before tap or any lookup on it.
     */
    private SettingActivity setting;

    @Before
    public void setUp() {
        // Runs before every test so server calls made by the screens have something to reach; the
        // returned object is not needed here.
        TestSupport.server();
    }

    /** Opens settings the way the me tab does, with no extras. */
    private void openSetting() {
        // setup() drives create, start and resume, so the views and their click listeners exist
        // when the test looks them up.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps a settings row and builds the screen it starts. */
    private <T extends Activity> T tap(int row, Class<T> screen) {
        setting.findViewById(row).performClick();
        return TestSupport.next(setting, screen);
    }

    /** A new start of the app: the in-memory account is gone and MApplication restores it. */
    private static void restart() throws Exception {
        // The static field is cleared by reflection because only a fresh process would otherwise
        // drop it; passing null as the target works because the field is static.
        Field account = UserAccountUtil.class.getDeclaredField("account");
        account.setAccessible(true);
        account.set(null, null);
        // Re-running the application's onCreate must rebuild the account from stored data, so what
        // getAccount returns afterwards shows what was persisted.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void showsTheVersionAndLogsOutToMainAsAGuest() throws Exception {
        // Signing in with this number gives uid "2", as the assertion after the first restart
        // checks.
        TestSupport.signIn("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_user).performClick();
        // the me tab's profile reply is in, so it cannot cache the account again after the logout
        TestSupport.waitUntil(() -> "配音达人".equals(((TextView) main.findViewById(R.id.usercent_nickname)).getText().toString()));
        openSetting();
        // The version label is expected to carry the prefix "version " before the number.
        assertEquals("version 0.9.6", ((TextView) setting.findViewById(R.id.versionName)).getText().toString());
        restart();
        // Before logout, a restart restores the signed-in user 2 from storage.
        assertEquals("2", UserAccountUtil.getAccount().getUid());

        setting.findViewById(R.id.setting_loginout).performClick();
        // In this logout dialog the confirming action sits on BUTTON_NEGATIVE, not
        // BUTTON_POSITIVE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Logout finishes asynchronously, and its completion is only visible through this toast.
        TestSupport.waitUntil(() -> "已退出".equals(ShadowToast.getTextOfLatestToast()));
        // A guest is a non-null account with uid "0", so callers can read getUid without a null
        // check.
        assertEquals("0", UserAccountUtil.getAccount().getUid());
        assertFalse(UserAccountUtil.isLogin(setting));
        TestSupport.started(setting, MainActivity.class);
        boolean sent = false;
        // Every recorded broadcast is scanned and the results are ORed, so the check passes
        // whatever other broadcasts were sent before or after "LoginOut".
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= "LoginOut".equals(broadcast.getAction());
        }
        assertTrue(sent);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        // MainActivity reacts to the logout broadcast by switching its checked tab to the hot tab.
        TestSupport.waitUntil(() -> tabs.getCheckedRadioButtonId() == R.id.main_tab_hot);

        restart();
        // After a second restart the guest account is still there, so the logout was written to
        // storage and not just applied in memory.
        assertEquals("0", UserAccountUtil.getAccount().getUid());
    }

    @Test
    public void clearCacheShowsTheSizeAndEmptiesIt() throws Exception {
        File dir = new File(SystemConfig.DOWNLOAD_PATH);
        dir.mkdirs();
        RandomAccessFile f = new RandomAccessFile(new File(dir, "buffer.mp4"), "rw");
        // 3 * 1024 * 1024 / 2 = 1572864 bytes, which is exactly 1.5 × 1048576. The label "1.5MB"
        // therefore means the size is divided by 1024 * 1024 and shown with one decimal.
        f.setLength(3 * 1024 * 1024 / 2);
        f.close();
        openSetting();
        TextView size = (TextView) setting.findViewById(R.id.setting_cachesize);
        assertEquals("1.5MB", size.getText().toString());

        setting.findViewById(R.id.setting_cachelayout).performClick();
        // The positive button confirms the clear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> "清空成功".equals(ShadowToast.getTextOfLatestToast()));
        // The size label is refreshed in place after clearing, and an empty folder shows "0.0MB",
        // not "0MB".
        assertEquals("0.0MB", size.getText().toString());
        assertFalse(new File(dir, "buffer.mp4").exists());
    }

    @Test
    public void playTypeIsShownAndSaved() {
        openSetting();
        PlayTypeActivity play = tap(R.id.playtype_layout, PlayTypeActivity.class);
        // -1 means no button is checked, which is what the screen shows when no play type has been
        // saved yet.
        assertEquals(-1, ((RadioGroup) play.findViewById(R.id.playtype_radiogroup)).getCheckedRadioButtonId());
        play.findViewById(R.id.play_radiobtn2).performClick();
        // The choice is saved immediately on click, under the key "playtype" and as the string
        // "2".
        assertEquals("2", SharePrefenceUitl.getInstance(play).get("playtype"));

        play = tap(R.id.playtype_layout, PlayTypeActivity.class);
        // Reopening the screen reads the saved value back and checks the matching button.
        assertTrue(((RadioButton) play.findViewById(R.id.play_radiobtn2)).isChecked());
    }

    @Test
    public void pushSwitchesComeFromTheServerAndATapChangesOne() {
        TestSupport.signIn("13800000003");
        openSetting();
        PushSwitchActivity push = tap(R.id.push_setting, PushSwitchActivity.class);
        // The loading dialog is captured right after the tap because the same instance is reused
        // for the fetch and, as the waits below rely on, for each change.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !loading.isShowing());
        CheckBox two = (CheckBox) push.findViewById(R.id.push_switch2);
        // The server's stored settings for user 3 have switch 2 on.
        assertTrue(two.isChecked());

        // a second tap on the same switch turns it back on
        for (int id : new int[]{R.id.push_switch2, R.id.push_switch2, R.id.push_switch5}) {
            // Each tap disables its checkbox until the server reply arrives, which keeps a second
            // tap from going out during the request.
            push.findViewById(id).performClick();
            assertFalse(push.findViewById(id).isEnabled());
            TestSupport.waitUntil(() -> !loading.isShowing());
        }
        // Off then on leaves switch 2 checked, and it is enabled again after the last reply.
        assertTrue(two.isChecked() && two.isEnabled());
        assertFalse(((CheckBox) push.findViewById(R.id.push_switch5)).isChecked());

        // Reopening fetches the switches from the server again, so these checks prove the changes
        // were stored there and not only in the views.
        push = tap(R.id.push_setting, PushSwitchActivity.class);
        Dialog again = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !again.isShowing());
        assertTrue(((CheckBox) push.findViewById(R.id.push_switch2)).isChecked());
        assertFalse(((CheckBox) push.findViewById(R.id.push_switch5)).isChecked());
    }

    @Test
    public void aTapAfterAFailedFetchAndAFailedChangeLeaveTheSwitchesUsable() {
        TestSupport.signIn("13800000001");
        openSetting();
        String origin = System.getProperty("net.server");
        // Port 1 on the loopback address refuses connections, so both the initial fetch and the
        // later change fail.
        System.setProperty("net.server", "http://127.0.0.1:1");
        try {
            PushSwitchActivity push = tap(R.id.push_setting, PushSwitchActivity.class);
            Dialog loading = ShadowDialog.getLatestDialog();
            TestSupport.waitUntil(() -> !loading.isShowing());
            push.findViewById(R.id.push_switch1).performClick();
            TestSupport.waitUntil(() -> !loading.isShowing());
            // After a failed change the checkbox must be re-enabled, or the switch would stay
            // locked for good.
            assertTrue(push.findViewById(R.id.push_switch1).isEnabled());
        } finally {
            // Restored in finally so later tests reach the real server even when an assertion here
            // fails.
            System.setProperty("net.server", origin);
        }
    }

    @Test
    public void feedbackIsCheckedThenSent() {
        openSetting();
        FeedBackActivity feedback = tap(R.id.setting_feedback_layout, FeedBackActivity.class);
        EditText email = (EditText) feedback.findViewById(R.id.feedback_email);
        EditText content = (EditText) feedback.findViewById(R.id.feedback_content);
        // Each row holds an email, the feedback text and the expected toast. Their order shows the
        // checks run email-empty first, then email format, then empty content.
        String[][] refused = {{"", "好用", "请输入邮箱"}, {"me@", "好用", "请输入正确的邮箱格式"}, {"me@example.com", "", "请输入反馈信息"}};
        for (String[] r : refused) {
            email.setText(r[0]);
            content.setText(r[1]);
            feedback.findViewById(R.id.feedback_btn).performClick();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        content.setText("希望多些素材");
        feedback.findViewById(R.id.feedback_btn).performClick();
        TestSupport.waitUntil(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send closes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        openSetting();
        AboutActivity about = tap(R.id.setting_about_layout, AboutActivity.class);
        // TestSupport.texts gathers the texts under the content root in order, so the screen must
        // show exactly these two texts.
        assertEquals("[配配, version 0.9.6]", TestSupport.texts(about.findViewById(android.R.id.content)).toString());
    }
}
