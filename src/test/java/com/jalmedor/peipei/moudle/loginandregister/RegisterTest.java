/*
 * Covers registration as reached from LoginActivity's register link. The first screen takes a
 * mobile; the second, RegistedNextActivity, takes password, nickname, verification code and an
 * optional avatar. codeSent walks the first screen and returns the second, built from the Intent
 * the first one started. type fills the second screen and submits it. The avatar test plays both
 * the album and the crop app by returning results through the shadow activity and writing a PNG to
 * the crop's output path. It then checks that the server serves the same bytes back.
 */
package com.jalmedor.peipei.moudle.loginandregister;

import static com.jalmedor.peipei.moudle.loginandregister.LoginActivityTest.assertSignedIn;
import static com.jalmedor.peipei.moudle.loginandregister.LoginActivityTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.TestSupport;
import com.jalmedor.peipei.moudle.loginandregister.ui.LoginActivity;
import com.jalmedor.peipei.moudle.loginandregister.ui.RegistedActivity;
import com.jalmedor.peipei.moudle.loginandregister.ui.RegistedNextActivity;
import com.jalmedor.peipei.utils.UserAccountUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** From LoginActivity's link through RegistedActivity with a fresh mobile to the second screen. */
    private RegistedNextActivity codeSent(String mobile) {
        // Callers pass mobiles absent from the seed data, since a registered mobile has its code
        // request refused.
        TestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_registed).performClick();
        RegistedActivity first = Robolectric.buildActivity(RegistedActivity.class, next(login)).setup().get();
        ((EditText) first.findViewById(R.id.registed_phone)).setText(mobile);
        first.findViewById(R.id.registed_submit).performClick();
        Intent second = next(first);
        assertEquals(RegistedNextActivity.class.getName(), second.getComponent().getClassName());
        return Robolectric.buildActivity(RegistedNextActivity.class, second).setup().get();
    }

    /**
     * Sets all three fields before the click, so each test controls exactly what is submitted.
     */
    private static void type(Activity a, String password, String nickname, String code) {
        ((EditText) a.findViewById(R.id.registednext_password)).setText(password);
        ((EditText) a.findViewById(R.id.registed_nickname)).setText(nickname);
        ((EditText) a.findViewById(R.id.registednext_code)).setText(code);
        a.findViewById(R.id.registednext_submit).performClick();
    }

    @Test
    public void registersWithAvatarAndSignsIn() throws Exception {
        RegistedNextActivity reg = codeSent("13900000101");

        // avatar: album pick, then the crop writes its output file
        reg.findViewById(R.id.registednext_avatar).performClick();
        // The avatar click opens a popup window, and its album option starts an ACTION_PICK
        // Intent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.take_from_album).performClick();
        Intent pick = shadowOf(reg).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult hands the picked image Uri to the activity as if the gallery had answered,
        // which makes it start a crop Intent.
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(reg).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop Intent names its output file in EXTRA_OUTPUT. No crop app runs here, so the
        // test creates the parent folders and writes an 8 by 8 red PNG there itself.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream os = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        // The result Intent is empty; the image reaches the app only through the output file
        // written above.
        shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The code obtained on the first screen travels in the regcode extra, so typing it passes
        // the code check.
        type(reg, "abc123", "新人101", reg.getIntent().getStringExtra("regcode"));
        Intent main = next(reg);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        String uid = UserAccountUtil.getUserId(reg);
        assertSignedIn(main, uid);
        // Seed users in these tests hold uids up to 3, so a new registration must get a higher
        // uid.
        assertTrue(Integer.parseInt(uid) > 3);
        assertEquals("13900000101", UserAccountUtil.getAccount().getMobile());
        assertEquals("新人101", UserAccountUtil.getAccount().getNickname());

        // the server keeps the uploaded avatar and serves it back
        String avatar = UserAccountUtil.getAccount().getAvatar();
        // Passing the URL as the failure message shows the actual value if the check fails.
        assertTrue(avatar, avatar.contains("/files/up"));
        // Downloads the avatar URL and compares it byte for byte with the PNG written for the
        // crop.
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(out.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aRefusedCodeRequestCanBeSentAgain() {
        TestSupport.server();
        // Builds the second screen directly for seed mobile 13800000001, which is already
        // registered, so a new code request will be refused.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistedNextActivity.class)
                .putExtra("phone", "13800000001").putExtra("regcode", "1234");
        RegistedNextActivity reg = Robolectric.buildActivity(RegistedNextActivity.class, intent).setup().get();
        View getCode = reg.findViewById(R.id.registednext_getcode);
        assertFalse(getCode.isClickable()); // for the first 60 seconds
        // Advances the main looper clock past the 60-second lock before requesting a code again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        getCode.performClick();
        // Right after the click the view is locked again while the request is pending.
        assertFalse(getCode.isClickable());
        // Once the already-registered toast arrives, the lock is lifted so another request can be
        // made.
        TestSupport.waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(getCode.isClickable());
    }

    @Test
    public void wrongCodeIsRefused() {
        RegistedNextActivity reg = codeSent("13900000102");
        // The refusal toast is read straight after the click, with no wait, and no screen may have
        // been started.
        type(reg, "abc123", "新人102", "0000"); // sent codes are 1000..9999
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }
}
