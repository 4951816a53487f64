package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.smart.core.tools.PreferencesHelper;
import com.smart.daozheng.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** O7: the server's grey/red mode, fetched at the splash, tints the app (2 red top bar, 1 grey window). */
public class ShowModeTest extends AppTestBase {

    Activity startFromSplash(int ispale) {
        PreferencesHelper.getInstance().setIsFirstOpen(false); // a returning user: no privacy dialog
        server.store.seedObject("app").addProperty("ispale", ispale);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
            assertEquals(ispale, PreferencesHelper.getInstance().getShowMode());
            return follow(splash);
        } finally {
            server.store.seedObject("app").addProperty("ispale", 0);
        }
    }

    @Test
    public void redAndGreyModes() {
        // 2: stored for the red top bar (activity_main's bar is already that red, so nothing more to see)
        MainActivity red = (MainActivity) startFromSplash(2);
        assertEquals(View.LAYER_TYPE_NONE, red.getWindow().getDecorView().getLayerType());

        Activity grey = startFromSplash(1);
        assertEquals(View.LAYER_TYPE_HARDWARE, grey.getWindow().getDecorView().getLayerType());

        Activity plain = startFromSplash(0);
        assertEquals(View.LAYER_TYPE_NONE, plain.getWindow().getDecorView().getLayerType());
    }
}
