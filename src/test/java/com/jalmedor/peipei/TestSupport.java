package com.jalmedor.peipei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmedor.peipei.moudle.loginandregister.ui.LoginActivity;

import com.jalmedor.peipei.server.LocalServer;
import com.jalmedor.peipei.utils.UserAccountUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Starts the server replacement once for the JVM and waits for the app's background work.
 */
public final class TestSupport {
    private static LocalServer server;

    private TestSupport() {
    }

    /**
     * This is synchronized, so one JVM gets one server. net.server is set to its origin only on
     * this first call.
     */
    public static synchronized LocalServer server() {
        if (server == null) {
            server = LocalServer.start();
            System.setProperty("net.server", server.origin());
        }
        return server;
    }

    /** A request to the server replacement; returns its reply. */
    public static String get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(server().origin() + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A field of the server replacement's data (or of a view), e.g. field(server, "works", "byDid"). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String... path) throws Exception {
        for (String name : path) {
            Field f = null;
            // This walks up the superclasses, so private fields of a base class are found. An
            // unknown name reaches past Object to a null class and throws NullPointerException.
            for (Class<?> c = o.getClass(); f == null; c = c.getSuperclass()) {
                try {
                    f = c.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    // declared further up
                }
            }
            f.setAccessible(true);
            // Each name is looked up on the previous value, so a null part way along the path
            // throws.
            o = f.get(o);
        }
        return (T) o;
    }

    /** Signs in a seed user (password 123456) through the login screen. */
    public static void signIn(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        // an account kept from an earlier test already passes checkAuth: wait for this login's reply
        waitUntil(() -> login.isFinishing() && UserAccountUtil.checkAuth());
    }

    /**
     * Idles the main looper between short sleeps until the condition holds; fails after 10 s.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // Idling runs what other threads posted to the main thread. The sleep gives those
                // threads time to post.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // One more idle runs what the step that made the condition true posted, so callers see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like waitUntil, letting the screens' short delays (200 ms before a list loads) run out between checks. */
    public static void settle(Callable<Boolean> condition) {
        waitUntil(() -> {
            // Each check moves the looper clock on by 100 ms with no real wait, so a 200 ms delay
            // is due by the second check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** Runs what the screens post for later (their 200 ms load delays). */
    public static void later() {
        // 300 ms covers the 200 ms delays with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The intent the activity started last, which must be for the given screen. */
    public static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity consumes the intent. If nothing was started, it gives null and
        // this line throws NullPointerException rather than failing the assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Follows the activity's last started intent into the given screen, built and set up. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Whether the screen shows the given text. */
    public static boolean shown(Activity a, String text) {
        // Only a whole text matches; a part of a longer text does not.
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    /**
     * The texts of the visible text views under the given view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // A view that is not VISIBLE hides its whole subtree, so none of its texts count.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out. Buttons and edit texts are TextViews, so their texts count
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
