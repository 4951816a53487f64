/*
 * Drives the account screens through the real login activity against the stub server, checking the
 * logged-in user held by MyApplication after each step. One test covers a bad password, where the
 * server's error reaches the user as a toast, followed by a good one with remember ticked. Another
 * covers auto-login from saved credentials at start. A third resets the password through the web
 * page the app opens. The last covers third-party login, where only the WeChat path completes,
 * through a response handed directly to WXEntryActivity.
 */
package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.smart.core.tools.PreferencesHelper;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.wxapi.WXEntryActivity;
import com.smart.stubserver.AccountRoutes;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Log in (wrong password, remember password), auto-login at start, forgotten password. */
public class UserLoginActivityTest extends AccountTestBase {

    @Test
    public void wrongPasswordShowsServerMessageThenLoginRemembers() {
        MainActivity main = main();
        main.findViewById(R.id.my_user_head_image).performClick();
        Activity login = follow(main);
        assertTrue(login instanceof UserLoginActivity);
        ((EditText) login.findViewById(R.id.login_username)).setText("test");
        ((EditText) login.findViewById(R.id.login_password)).setText("654321");
        login.findViewById(R.id.login).performClick();
        // The toast text comes from the server's refusal, and no user may be set afterwards.
        assertTrue(waitFor(() -> toast().equals("用户名或密码错误")));
        assertNull(MyApplication.getInstance().getCurrentUser());

        // Ticking remember before the second attempt makes the credentials persist. Index 1 of the
        // saved user is the password, checked below as 123456.
        login.findViewById(R.id.remember_password).performClick();
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));
        assertTrue(login.isFinishing());
        // Pausing and resuming the main activity makes the Me tab refresh, which is when the
        // nickname from the users store appears.
        mainCtl.pause().resume();
        String nick = server.store.find("users", 1).get("nick").getAsString();
        assertEquals(nick, MyApplication.getInstance().getCurrentUser().getNick());
        assertEquals("123456", PreferencesHelper.getInstance().getUser()[1]);
        assertTrue(waitFor(() -> texts(main.findViewById(R.id.main_fl)).contains(nick)));
    }

    @Test
    public void autoLoginAtStart() {
        // Credentials saved before the main activity starts are what trigger the automatic login;
        // name test and password 123456 match the seeded user.
        PreferencesHelper.getInstance().saveUser("test", "123456", "", "", "");
        main();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));
        assertEquals("test", MyApplication.getInstance().getCurrentUser().getName());
    }

    /** 忘记密码 opens the reset page; its form, with the SMS code sent to the phone, sets a new password that logs in. */
    @Test
    public void forgotPasswordPageSetsNewPassword() throws IOException {
        MainActivity main = main();
        main.findViewById(R.id.my_user_head_image).performClick();
        Activity login = follow(main);
        login.findViewById(R.id.find_password).performClick();
        ShowWapActivity wap = (ShowWapActivity) follow(login);
        // The reset page's address is taken from the WebView the activity puts first in
        // mViewParent. The test then talks to that page over HTTP itself, since the Robolectric
        // WebView renders nothing.
        String url = shadowOf((WebView) wap.mViewParent.getChildAt(0)).getLastLoadedUrl();
        assertTrue(page(url, null).contains("name=\"code\""));
        // act=code asks the page to send a code to the phone. The stub server records it, and
        // AccountRoutes.smsCode reads it back for the reset form.
        assertTrue(page(url, new FormBody.Builder().add("phone", "13800000000").add("act", "code").build()).contains("验证码已发送"));
        String code = AccountRoutes.smsCode("13800000000");
        assertTrue(page(url, new FormBody.Builder().add("phone", "13800000000").add("code", code).add("pwd", "abc987")
                .add("act", "reset").build()).contains("密码已重置"));
        ((EditText) login.findViewById(R.id.login_username)).setText("test");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc987");
        login.findViewById(R.id.login).performClick();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));
    }

    /** The page at the url as a browser gets it, or as it answers the posted form. */
    private static String page(String url, FormBody form) throws IOException {
        Request.Builder get = new Request.Builder().url(url);
        // A null form makes this a GET, and any form makes it a POST to the same address.
        // Try-with-resources closes the response once the body has been read.
        try (Response r = new OkHttpClient().newCall(form == null ? get.build() : get.post(form).build()).execute()) {
            return r.body().string();
        }
    }

    /** QQ and Weibo stop at their SDK; WeChat's answer to WXEntryActivity logs in its user (WeChat's sign-in server stand-in). */
    @Test
    public void thirdPartyLogin() {
        MainActivity main = main();
        main.findViewById(R.id.my_user_head_image).performClick();
        Activity login = follow(main);
        login.findViewById(R.id.menu_qq).performClick();
        login.findViewById(R.id.menu_xinlang).performClick();
        login.findViewById(R.id.menu_weixin).performClick();
        // This empty wait only lets queued work run, so any login those clicks could start would
        // have happened before the null check.
        waitFor(() -> true);
        assertNull(MyApplication.getInstance().getCurrentUser());

        SendAuth.Resp answer = new SendAuth.Resp(); // what WeChat hands WXEntryActivity once the user agrees
        // A fresh id makes each run's authorization code unique.
        answer.code = "code" + server.store.newId();
        // The WeChat callback is called directly on a fresh WXEntryActivity, in place of the
        // WeChat app delivering it.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));
        String nick = MyApplication.getInstance().getCurrentUser().getNick();
        // The nickname is passed as the assertion message so a failure shows what was received.
        assertTrue(nick, nick.startsWith("微信用户"));
        mainCtl.pause().resume();
        assertTrue(waitFor(() -> texts(main.findViewById(R.id.main_fl)).contains(nick)));
    }
}
