package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.smart.core.tools.PreferencesHelper;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J1 log in (wrong password, remember password), J2 auto-login at start. */
public class UserLoginActivityTest extends AppTestBase {

    ActivityController<MainActivity> mainCtl;

    /** The start screen, then MainActivity on the Me tab. */
    MainActivity main() {
        PreferencesHelper.getInstance().setIsFirstOpen(false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        mainCtl = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = mainCtl.get();
        assertEquals(server.store.apiToken, MyApplication.getInstance().getApitoken());
        MainActivity.switchFragment(main, 4);
        assertTrue(waitFor(() -> main.findViewById(R.id.my_user_head_image) != null));
        return main;
    }

    /** Logs the test user in through the Me tab's avatar and the login screen. */
    MainActivity login(boolean remember) {
        MainActivity main = main();
        main.findViewById(R.id.my_user_head_image).performClick();
        Activity login = follow(main);
        if (remember) {
            login.findViewById(R.id.remember_password).performClick();
        }
        ((EditText) login.findViewById(R.id.login_username)).setText("test");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));
        return main;
    }

    /** The text of the latest toast (ToastHelper shows its own view). */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : String.join("", texts(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void wrongPasswordShowsServerMessageThenLoginRemembers() {
        MainActivity main = main();
        main.findViewById(R.id.my_user_head_image).performClick();
        Activity login = follow(main);
        assertTrue(login instanceof UserLoginActivity);
        ((EditText) login.findViewById(R.id.login_username)).setText("test");
        ((EditText) login.findViewById(R.id.login_password)).setText("654321");
        login.findViewById(R.id.login).performClick();
        assertTrue(waitFor(() -> toast().equals("用户名或密码错误")));
        assertNull(MyApplication.getInstance().getCurrentUser());

        login.findViewById(R.id.remember_password).performClick();
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));
        assertTrue(login.isFinishing());
        mainCtl.pause().resume();
        assertEquals("测试用户", MyApplication.getInstance().getCurrentUser().getNick());
        assertEquals("123456", PreferencesHelper.getInstance().getUser()[1]);
        assertTrue(waitFor(() -> texts(main.findViewById(R.id.main_fl)).contains("测试用户")));
    }

    @Test
    public void autoLoginAtStart() {
        PreferencesHelper.getInstance().saveUser("test", "123456", "", "", "");
        main();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));
        assertEquals("test", MyApplication.getInstance().getCurrentUser().getName());
    }
}
