/*
 * Gets the app from the splash screen to the Me tab and logs a user in, as the account tests need.
 * main() builds SplashActivity and replays the intent it started into MainActivity. It then checks
 * that the kept API token equals the stub server's and switches to tab index 4 until the avatar
 * view exists. login() builds on main(): it taps that avatar, fills the login form and waits until
 * the application holds a current user. mainCtl keeps the controller from the last main() call so
 * login() can cycle that same activity.
 */
package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.smart.core.tools.PreferencesHelper;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Starts the app on the Me tab and logs the test user in as the app does (account jobs). */
public abstract class AccountTestBase extends AppTestBase {

    /**
     * Set by main(); login() depends on it to pause and resume the same MainActivity it returns.
     */
    protected ActivityController<MainActivity> mainCtl;

    /** The start screen, then MainActivity on the Me tab. */
    MainActivity main() {
        PreferencesHelper.getInstance().setIsFirstOpen(false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // Replaying the splash screen's own started intent gives MainActivity whatever extras the
        // launch path put on it.
        mainCtl = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = mainCtl.get();
        assertEquals(server.store.apiToken, MyApplication.getInstance().getApitoken());
        MainActivity.switchFragment(main, 4);
        assertTrue(waitFor(() -> main.findViewById(R.id.my_user_head_image) != null));
        return main;
    }

    /** Logs a user in through the Me tab's avatar and the login screen, and comes back to the Me tab. */
    MainActivity login(String name, String pwd) {
        MainActivity main = main();
        main.findViewById(R.id.my_user_head_image).performClick();
        Activity login = follow(main);
        ((EditText) login.findViewById(R.id.login_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(pwd);
        login.findViewById(R.id.login).performClick();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));
        // Pausing and resuming repeats the lifecycle step MainActivity goes through when the login
        // screen closes over it.
        mainCtl.pause().resume();
        return main;
    }

    /** The text of the latest toast (ToastHelper shows its own view). */
    static String toast() {
        // Yields an empty string instead of failing when no toast has been shown; otherwise it
        // joins the texts found anywhere inside the toast's view.
        return ShadowToast.getLatestToast() == null ? "" : String.join("", texts(ShadowToast.getLatestToast().getView()));
    }

}
