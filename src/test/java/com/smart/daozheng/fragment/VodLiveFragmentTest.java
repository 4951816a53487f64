/*
 * Opens MainActivity on its audio-visual tab and checks the four module entries, and that a
 * missing overlay permission sends the user to the settings page; mainOnTab is also used by
 * RadioServiceTest.
 */
package com.smart.daozheng.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.app.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The audio-visual tab shows the modules of class 14 from the server. */
public class VodLiveFragmentTest extends AppTestBase {

    /** MainActivity with the API token SplashActivity would have stored, on the given bottom tab (clicked as a person does). */
    public static MainActivity mainOnTab(String apiToken, int index) {
        // The token is set before the activity is built, so it is already in place when setup()
        // runs the activity's lifecycle.
        MyApplication.getInstance().setApitoken(apiToken);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab views are the children of main_bottom's first child, and index counts among them
        // from 0.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        return main;
    }

    @Test
    public void avTabShowsModules() {
        MainActivity main = mainOnTab(server.store.apiToken, 1);
        assertTrue(waitFor(() -> main.findViewById(R.id.recyclerview_vod) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview_vod)).getChildCount() == 4));
        assertTrue(texts(main.findViewById(R.id.recyclerview_vod)).containsAll(Arrays.asList("电视直播", "广播", "微视频", "点播")));
        // 没有悬浮窗权限时去设置页要（后台播放广播要用）
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
    }
}
