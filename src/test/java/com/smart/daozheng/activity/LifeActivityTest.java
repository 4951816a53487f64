package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.core.tools.PreferencesHelper;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older life service page from the home module grid (F1) and its item detail (F2). */
public class LifeActivityTest extends AppTestBase {

    /** Clicks the nearest clickable view around the shown text. */
    static boolean click(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v != null && v.performClick();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void lifePageListAndDetailLike() {
        // 首页板块 type 7 的去处（ModulerUtil.GoModuler）：send_int 为板块内容（分类 id，0 为顶层）
        PreferencesHelper.getInstance().setIsFirstOpen(false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Activity life = Robolectric.buildActivity(LifeActivity.class, new Intent(splash, LifeActivity.class).putExtra("send_int", 0)).setup().get();
        View page = life.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(page).contains("道正宾馆") && texts(page).contains("县汽车客运站")));

        assertTrue(click(page, "道正宾馆"));
        Intent open = shadowOf(life).peekNextStartedActivity();
        LifeInfoActivity info = (LifeInfoActivity) follow(life);
        assertTrue(waitFor(() -> texts(info.mRvComment).contains("道正宾馆")));
        info.findViewById(R.id.news_digg).performClick();
        Activity login = follow(info);
        assertTrue(login instanceof UserLoginActivity);
        ((EditText) login.findViewById(R.id.login_username)).setText("test");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));

        LifeInfoActivity again = Robolectric.buildActivity(LifeInfoActivity.class, open).setup().get();
        View digg = again.findViewById(R.id.news_digg);
        assertTrue(waitFor(() -> !texts(again.mRvComment).isEmpty()));
        long settled = System.currentTimeMillis() + 1500; // the user's like state arrives with the detail
        waitFor(() -> System.currentTimeMillis() > settled);
        boolean liked = digg.isSelected();
        int diggs = server.store.find("shops", 5008).get("diggs").getAsInt();
        digg.performClick();
        assertTrue(waitFor(() -> digg.isSelected() != liked));
        assertEquals(diggs + (liked ? -1 : 1), server.store.find("shops", 5008).get("diggs").getAsInt());
    }
}
