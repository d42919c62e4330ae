package com.jalmedor.peipei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on its host: the server replacement, then StartActivity, its splash, and the
 * screen it leads to. Prints the texts on screen and writes target/screen.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void start() throws Exception {
        // Starting the server first also sets net.server before any screen is built.
        System.out.println("server replacement at " + TestSupport.server().origin());
        final Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // The array lets the lambda hand the found intent out. The splash's start only appears
        // after the looper has been idled.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        Activity main = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class), next[0]).setup().get();
        // the first screen's delayed loads (the hot tab's 200 ms), then its replies for a moment
        TestSupport.later();
        // This is a fixed 2 s of idling and sleeping that lets replies come in. The condition only
        // tests the clock, well inside waitUntil's 10 s limit.
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        View decor = main.getWindow().getDecorView();
        System.out.println(main.getClass().getSimpleName() + ": " + TestSupport.texts(decor));
        // The decor must already have a size here. A zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its target folder must exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
