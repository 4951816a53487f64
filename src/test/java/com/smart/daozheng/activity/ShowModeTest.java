/*
 * Checks the server's display mode, read at the splash, against what the user sees. The test
 * writes an ispale value into the seeded app record, starts from the splash, follows to the next
 * activity and asserts the saved mode. Mode 2 keeps the window without a layer but turns the life
 * tab's top bar red. Mode 1 puts the decor view on a hardware layer, and 0 changes neither.
 */
package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.smart.core.tools.PreferencesHelper;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The server's grey/red mode, fetched at the splash, tints the app (2 red top bars, 1 grey window). */
public class ShowModeTest extends AppTestBase {

    /**
     * The finally block always resets ispale to 0, even when an assertion fails, so later tests
     * and later calls in the same test start in plain mode.
     */
    Activity startFromSplash(int ispale) {
        PreferencesHelper.getInstance().setIsFirstOpen(false); // a returning user: no privacy dialog
        server.store.seedObject("app").addProperty("ispale", ispale);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The test only proceeds once the splash has launched its successor, by which time the
            // mode fetched from the server has been stored in preferences.
            assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
            assertEquals(ispale, PreferencesHelper.getInstance().getShowMode());
            return follow(splash);
        } finally {
            server.store.seedObject("app").addProperty("ispale", 0);
        }
    }

    /** The top bar of the 搜道真 (life) tab. */
    private static int lifeTopColor(MainActivity main) {
        // Switching to tab index 2 inflates the life fragment, and the wait covers the time until
        // its top view exists.
        MainActivity.switchFragment(main, 2);
        assertTrue(waitFor(() -> main.findViewById(R.id.life_topview) != null));
        return ((ColorDrawable) main.findViewById(R.id.life_topview).getBackground()).getColor();
    }

    @Test
    public void redAndGreyModes() {
        // 2: the top bars turn red (activity_main's bar is already that red; the life tab's is blue)
        MainActivity red = (MainActivity) startFromSplash(2);
        assertEquals(View.LAYER_TYPE_NONE, red.getWindow().getDecorView().getLayerType());
        assertEquals(red.getResources().getColor(R.color.colorPrimary_red), lifeTopColor(red));

        Activity grey = startFromSplash(1);
        assertEquals(View.LAYER_TYPE_HARDWARE, grey.getWindow().getDecorView().getLayerType());

        Activity plain = startFromSplash(0);
        assertEquals(View.LAYER_TYPE_NONE, plain.getWindow().getDecorView().getLayerType());
        // In plain mode the bar keeps its layout colour, the opaque ARGB blue 0xFF0099EE, rather
        // than colorPrimary_red.
        assertEquals(0xFF0099EE, lifeTopColor((MainActivity) plain));
    }
}
