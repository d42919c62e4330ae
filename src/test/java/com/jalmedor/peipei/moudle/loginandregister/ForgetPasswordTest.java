/*
 * Drives the three forgotten-password screens from start to finish for mobile 13800000003, then
 * checks the result by signing in through LoginActivity. Each screen is built from the Intent the
 * previous one started, using next from LoginActivityTest. The verification code the second screen
 * received as an extra is typed straight back into its input field. After the reset, the old
 * password must be refused and the new one must sign in as uid 3. Because the reset changes server
 * state that other tests read, restoreThePassword puts the hash of 123456 back after every test.
 */
package com.jalmedor.peipei.moudle.loginandregister;

import static com.jalmedor.peipei.moudle.loginandregister.LoginActivityTest.assertSignedIn;
import static com.jalmedor.peipei.moudle.loginandregister.LoginActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.TestSupport;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.moudle.loginandregister.ui.ForGetPassWordActivity;
import com.jalmedor.peipei.moudle.loginandregister.ui.ForGetPassWordInPutCodeActivity;
import com.jalmedor.peipei.moudle.loginandregister.ui.ForGetPassWordLastActivity;
import com.jalmedor.peipei.moudle.loginandregister.ui.LoginActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rentatra.framework.utils.STextUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changes the password of seed user 13800000003 (uid 3), then gives it back for the other tests. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * Casts the found view to EditText, so the id must name an EditText in the given activity's
     * layout or a ClassCastException follows.
     */
    private static void text(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Builds a fresh LoginActivity and submits the fixed mobile with the given password. The
     * result is not checked here, so callers wait on a toast or on the next started Intent.
     */
    private static LoginActivity login(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        text(login, R.id.login_username, "13800000003");
        text(login, R.id.login_password, password);
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    @After
    public void restoreThePassword() throws Exception {
        // Walks the server object's users and passwords fields to reach a map keyed by uid
        // strings. Because this runs after every test, uid 3 gets 123456 back whether the test
        // passed or failed.
        Map<String, String> passwords = TestSupport.field(TestSupport.server(), "users", "passwords");
        passwords.put("3", STextUtils.to32MD5("123456"));
    }

    @Test
    public void threeScreensSetANewPasswordThatSignsIn() {
        // Called before any screen is built, matching the @Before setup of the other test classes,
        // since this class has no @Before method of its own.
        TestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgetpassword).performClick();

        // The Intent started by the forget-password link is passed in, so any extras it carries
        // reach ForGetPassWordActivity.
        ForGetPassWordActivity phone = Robolectric.buildActivity(ForGetPassWordActivity.class, next(login)).setup().get();
        text(phone, R.id.forget_phone, "13800000003");
        phone.findViewById(R.id.forget_submit).performClick();

        Intent second = next(phone);
        assertEquals(ForGetPassWordInPutCodeActivity.class.getName(), second.getComponent().getClassName());
        ForGetPassWordInPutCodeActivity code = Robolectric.buildActivity(ForGetPassWordInPutCodeActivity.class, second).setup().get();
        assertFalse(code.findViewById(R.id.forhetinput_getcode).isClickable()); // for the first 60 seconds
        // The code sent for this phone arrives as the code extra of the Intent, so the test types
        // exactly the value that will be accepted.
        text(code, R.id.forgetinput_code, second.getStringExtra("code"));
        code.findViewById(R.id.forgetinput_submit).performClick();

        Intent third = next(code);
        assertEquals(ForGetPassWordLastActivity.class.getName(), third.getComponent().getClassName());
        ForGetPassWordLastActivity last = Robolectric.buildActivity(ForGetPassWordLastActivity.class, third).setup().get();
        text(last, R.id.forgetlast_password, "newpass1");
        text(last, R.id.forgetlast_password1, "newpass1");
        // Two matching new passwords must lead to MainActivity and show the reset toast.
        last.findViewById(R.id.forgetlast_submit).performClick();
        Intent main = next(last);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());

        // With the old password 123456, the wait ends on the wrong-credentials toast, and no
        // screen may have been started.
        final LoginActivity old = login("123456");
        TestSupport.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(old).getNextStartedActivity());

        // The new password must now sign in as uid 3; the @After method then restores 123456.
        LoginActivity fresh = login("newpass1");
        assertSignedIn(next(fresh), "3");
    }
}
