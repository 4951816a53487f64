/*
 * Walks the app from SplashActivity under Robolectric through up to five screens, either as the
 * start test or from main through JUnitCore. Each step waits until the screen has started another
 * activity, agreeing to a dialog if that is what it is waiting on. It then saves the screen as a
 * PNG, prints its texts and brings up the next activity with follow. The walk stops when nothing
 * was started or after the fifth screen.
 */
package com.smart.daozheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.smart.daozheng.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: brings up the CMS server stand-in, then the manifest's launcher activity under
 * Robolectric, and follows each activity it starts as a person would (accepting the first-run
 * privacy dialog). Each screen is saved to target/screens/ and its texts are printed.
 * Run it with {@code mvn -B test -Dtest=AppLauncher}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 1 when any test failed, so a script calling main can tell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        File screens = new File("target/screens");
        screens.mkdirs();
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int step = 0; current != null && step < 5; step++) {
            final Activity shown = current;
            // acceptDialog is only tried while nothing has started yet. A click on the agree
            // button ends this wait, and the next wait is for the activity the agreement leads to.
            waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null || acceptDialog(shown));
            waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null);
            save(shown, new File(screens, step + "-" + shown.getClass().getSimpleName() + ".png"));
            // If 20 s passed with nothing started, follow gives null and the loop ends.
            current = follow(shown);
        }
    }

    static void save(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + texts(root));
        // A root that is not yet laid out has zero size, which createBitmap rejects, so each side
        // is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
