/*
 * Checks that the splash screen, once built and set up, starts the main screen and then finishes
 * itself.
 */
package com.jalmedor.peipei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalmedor.peipei.moudle.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void splashOpensMainActivity() {
        final Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // The splash hands over only after its own wait, so the main looper is idled until a
        // started activity appears; waitUntil fails after ten seconds.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(true, start.isFinishing());
    }
}
