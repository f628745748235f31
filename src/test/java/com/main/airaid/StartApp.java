/*
 * Starts the app as the launcher would and records its first two screens: the splash after half a
 * second of looper time, and the main screen once the splash has finished. For each screen it
 * prints the text of every visible text view in view-tree order and saves a PNG of the decor view.
 */
package com.main.airaid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command (mvn -B test -Dtest=StartApp). Starts the app from its launcher as Android
 * does, with the backend replacement running, and writes what its first screens show: their text, and a picture of
 * each under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startBackend();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        show(splash, "splash");
        TestSupport.waitUntil(() -> {
            // Each round advances the looper by 500 ms. The splash must finish within waitUntil's
            // 15 seconds of real time, or the run fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return splash.isFinishing();
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A condition that is already true makes waitUntil idle the main looper once, which runs
        // the work the new screen has posted before it is captured.
        TestSupport.waitUntil(() -> true);
        show(main, "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==\n" + text);
        // The picture uses the decor view's laid-out size. Native graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        // Creates target/start and its parents when needed. FileOutputStream replaces any earlier
        // picture with the same name.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }

    private static void collectText(View view, StringBuilder text) {
        // A view that is invisible or gone is skipped together with its whole subtree, so text
        // from hidden parts of the screen is left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as buttons count as well. Empty texts are skipped so the output
        // has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the text comes out depth-first as the tree
            // is laid out.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
