/*
 * Robolectric tests of the help screens under Me, against the in-process server: browsing the help
 * list and a request's detail, following and unfollowing it, and posting a request with a category
 * and a photo. me opens the Me tab by its bottom button, open clicks an entry and follows the
 * screen it starts, and rows lays a list out before reading its text. Login reuses
 * CircleJobsTest.logIn, and results are checked in the store's "helps" list.
 */
package com.smart.core.myhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.smart.core.circle.CircleJobsTest;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.activity.PlayVideoActivity;
import com.smart.daozheng.activity.UploadImgActivity;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.app.MyApplication;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing.model.entity.impl.ImageMedia;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class HelpJobsTest extends AppTestBase {

    private static MainActivity me() {
        MainActivity main = launchMain();
        ((ViewGroup) main.mMainBottomRG.getChildAt(0)).getChildAt(4).performClick();
        waitFor(() -> main.findViewById(R.id.my_help).isShown());
        return main;
    }

    /** Lays the list out tall enough for all its rows and returns their texts. */
    public static String rows(RecyclerView list) {
        list.measure(0, 0);
        // 8000 tall so that a whole list binds, unlike the 4000 used by CircleJobsTest.row.
        list.layout(0, 0, 720, 8000);
        // Texts are joined with "|", so callers test for substrings, which can match across the
        // texts of one row.
        return String.join("|", texts(list));
    }

    /**
     * Unlike CircleJobsTest.row it throws instead of returning null, so a missing row fails at
     * once.
     */
    static View row(RecyclerView list, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static Activity open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return follow(from);
    }

    /** Help list with more, a request's detail with its video, follow; my followed list; unfollow. */
    @Test
    public void browseDetailAndFollow() {
        MainActivity main = me();
        // With no user, the followed-requests entry must open the login screen.
        MyApplication.getInstance().setCurrentUser(null);
        main.findViewById(R.id.my_followhelp).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        CircleJobsTest.logIn(server);

        MyHelpActivity help = (MyHelpActivity) open(main, R.id.my_help);
        // 第一页 4 条；滚到底部时加载更多
        assertTrue(waitFor(() -> rows(help.mRecyclerView).contains("求助内容5")));
        // The row text puts the category between # signs before the content.
        row(help.mRecyclerView, "#交通#求助内容5").performClick();
        HelpInfoActivity info = (HelpInfoActivity) follow(help);
        assertTrue(waitFor(() -> "#交通#求助内容5".equals(info.content.getText().toString())));
        assertEquals(View.VISIBLE, info.rl_video.getVisibility());
        info.rl_video.performClick();
        Intent play = shadowOf(info).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The video button plays the help's mediaurl, passed as the intent's send_string.
        assertEquals(server.store.find("helps", 5).get("mediaurl").getAsString(), play.getStringExtra("send_string"));

        JsonObject h5 = server.store.find("helps", 5);
        int follows = h5.getAsJsonArray("followers").size();
        info.myhelp_follow.performClick();
        // The label changes to 已关注 once the server has stored the follow, and the followers list
        // grows by one.
        assertTrue(waitFor(() -> "已关注".equals(info.myhelp_follows.getText().toString())));
        assertEquals(follows + 1, h5.getAsJsonArray("followers").size());

        MyFollowHelpActivity mine = (MyFollowHelpActivity) open(main, R.id.my_followhelp);
        assertTrue(waitFor(() -> rows(mine.mRecyclerView).contains("求助内容5")));
        // Clicking the label again on the detail unfollows; the list of followed requests is then
        // loaded again and must drop item 5.
        info.myhelp_follows.performClick();
        assertTrue(waitFor(() -> h5.getAsJsonArray("followers").size() == follows));
        mine.loadData();
        assertTrue(waitFor(() -> !rows(mine.mRecyclerView).contains("求助内容5")));
    }

    /** Posting a request with a category and a photo; it shows in my posted requests. */
    @Test
    public void postRequestWithPhoto() throws Exception {
        MainActivity main = me();
        CircleJobsTest.logIn(server);
        MyHelpActivity help = (MyHelpActivity) open(main, R.id.my_help);
        help.myhelp_upload.performClick();
        waitFor(() -> help.getSupportFragmentManager().findFragmentByTag("upload") != null);
        ((DialogFragment) help.getSupportFragmentManager().findFragmentByTag("upload")).getDialog().findViewById(R.id.rl_image).performClick();
        UploadImgActivity upload = (UploadImgActivity) follow(help);
        RecyclerView classes = upload.findViewById(R.id.recyclerView_class);
        // The category list loads from the server, so the test waits for it before choosing one.
        assertTrue(waitFor(() -> rows(classes).contains("教育")));
        ((EditText) upload.findViewById(R.id.input_circle)).setText("路灯坏了");
        // A post without a category must not be stored; the count is taken after this click.
        upload.findViewById(R.id.upload).performClick(); // 未选分类：不发布
        int count = server.store.list("helps").size();
        // The second row is class 2, which the stored request must carry.
        classes.getChildAt(1).performClick();

        File photo = new File(upload.getCacheDir(), "lamp.png");
        // Five bytes are written; the stored upload must have this length.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 9});
        }
        ((GridView) upload.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("7", photo.getPath()));
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, picked));
        upload.findViewById(R.id.upload).performClick();
        assertTrue(waitFor(() -> server.store.list("helps").size() == count + 1));
        JsonObject posted = server.store.list("helps").get(count).getAsJsonObject();
        assertEquals("路灯坏了", posted.get("content").getAsString());
        assertEquals(2, posted.get("classid").getAsInt());
        String url = posted.getAsJsonArray("imgs").get(0).getAsString();
        assertEquals(5, server.store.uploads.get(url.substring(url.lastIndexOf('/') + 1)).length);

        // The new request must appear in my posted requests.
        MyUploadHelpActivity mine = (MyUploadHelpActivity) open(main, R.id.my_uploadhelp);
        assertTrue(waitFor(() -> rows(mine.mRecyclerView).contains("路灯坏了")));
    }
}
