/*
 * Tests LoginActivity's ways of signing in: mobile and password, the input checks that refuse a
 * submit, and QQ, Weibo and WeChat buttons. setUp gives each test a fresh LoginActivity after
 * calling TestSupport.server(). The class also supplies two static helpers that ForgetPasswordTest
 * and RegisterTest reuse. next waits for the Intent a screen starts. assertSignedIn checks that a
 * sign-in reached MainActivity, stored the uid in both places UserAccountUtil exposes, and
 * broadcast UserLogin.
 */
package com.jalmedor.peipei.moudle.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.TestSupport;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.moudle.loginandregister.ui.LoginActivity;
import com.jalmedor.peipei.moudle.loginandregister.ui.OtherRegistedActivity;
import com.jalmedor.peipei.utils.UserAccountUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Rebuilt before each test, so no test sees text typed or Intents started by another.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        TestSupport.server();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Waits for the next screen the given one starts. */
    static Intent next(final Activity activity) {
        // A one-element array lets the lambda store the Intent it found, because a lambda can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so the assignment inside the
        // condition keeps it for the caller instead of polling a second time.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Checks the started screen first, then that the uid matches both the stored user id and the
     * account object, then that the application sent at least one UserLogin broadcast.
     */
    static void assertSignedIn(Intent next, String uid) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uid, UserAccountUtil.getUserId(RuntimeEnvironment.getApplication()));
        assertEquals(uid, UserAccountUtil.getAccount().getUid());
        // ORs over every recorded broadcast, so one UserLogin among other broadcasts is enough,
        // whatever their order.
        boolean sent = false;
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= "UserLogin".equals(broadcast.getAction());
        }
        assertTrue(sent);
    }

    private void submit(String mobile, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
    }

    @Test
    public void phoneAndPasswordSignIn() {
        // Seed mobile 13800000002 with 123456 signs in as uid 2.
        submit("13800000002", "123456");
        assertSignedIn(next(login), "2");
        // After a successful sign-in the login screen finishes itself.
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedSignIns() {
        // These three toasts are read straight after the click with no wait: empty mobile, empty
        // password, then a seven-digit mobile that fails the format check.
        submit("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit("13800000002", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit("1380000", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A well-formed mobile with the wrong password waits for its toast, then must leave no
        // started screen and a stored user id of 0.
        submit("13800000002", "654321");
        TestSupport.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("0", UserAccountUtil.getUserId(login));
    }

    @Test
    public void knownQQAccountSignsStraightIn() {
        // As this test expects, the QQ account is already linked to uid 1, so the click leads
        // directly to MainActivity.
        login.findViewById(R.id.login_qq).performClick();
        assertSignedIn(next(login), "1");
    }

    @Test
    public void firstWeiboSignInRegistersThenSignsIn() {
        // The Weibo account has no user yet, so the click opens OtherRegistedActivity with
        // platform 2 and a nickname prefilled as Sina_ plus the nickname extra.
        login.findViewById(R.id.login_sina).performClick();
        Intent other = next(login);
        assertEquals(OtherRegistedActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("2", other.getStringExtra("platform"));

        OtherRegistedActivity register = Robolectric.buildActivity(OtherRegistedActivity.class, other).setup().get();
        EditText nickname = (EditText) register.findViewById(R.id.otherregisted_nickname);
        assertEquals("Sina_" + other.getStringExtra("nickname"), nickname.getText().toString());
        String name = nickname.getText().toString();
        // An empty nickname must be refused by a toast and leave no progress dialog showing.
        // getLatestDialog can be null if no dialog was ever shown.
        nickname.setText("");
        register.findViewById(R.id.otherregisted_submit).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner == null || !spinner.isShowing()); // none left over the screen
        nickname.setText(name);
        // Picks the second gender button, which the account later reports as gender 2.
        register.findViewById(R.id.otherregisted_radio_btn2).performClick();
        register.findViewById(R.id.otherregisted_submit).performClick();
        Intent main = next(register);
        // The new uid is not known in advance, so it is read back after registration and reused to
        // check the second sign-in.
        String uid = UserAccountUtil.getUserId(register);
        assertSignedIn(main, uid);
        assertEquals(nickname.getText().toString(), UserAccountUtil.getAccount().getNickname());
        assertEquals("2", UserAccountUtil.getAccount().getGender()); // 女, as chosen

        // the same Weibo account now signs straight in
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh LoginActivity signing in with the same Weibo account skips registration and
        // yields the same uid.
        again.findViewById(R.id.login_sina).performClick();
        assertSignedIn(next(again), uid);
    }

    @Test
    public void weChatNeedsItsApp() {
        // In this environment the WeChat button only shows a toast asking to install WeChat.
        login.findViewById(R.id.login_wx).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
