/*
 * Walks the report screens end to end against the fake `server`: from Home's module strip to the
 * public report list with paging, and from the Me tab to the upload form and then to the user's
 * own reports. The submission test checks the fake store: how many `ugcs` entries it holds, each
 * entry's title and attachment type, and the byte count of each uploaded file, looked up by the
 * last segment of its `filepath`. Image and video picks do not go through a real picker; the test
 * answers the picker's started intent with a `Boxing.EXTRA_RESULT` list. Video length comes from
 * `ShadowMediaMetadataRetriever` metadata set for the clip's path before each pick.
 */
package com.smart.daozheng.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.smart.core.circle.CircleJobsTest;
import com.smart.core.myhelp.HelpJobsTest;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.activity.MyBaoliaoActivity;
import com.smart.daozheng.activity.TypeinforActivity;
import com.smart.daozheng.activity.UploadAllActivity;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.app.MyApplication;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing.model.entity.impl.ImageMedia;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ReportJobsTest extends AppTestBase {

    /** Home → the "我要爆料" module: the public reports with more; a logged-out user's publish goes to login. */
    @Test
    public void publicReports() {
        // With no current user, publishing from the report list must go to the login screen.
        MyApplication.getInstance().setCurrentUser(null);
        MainActivity main = launchMain();
        assertTrue(waitFor(() -> main.findViewById(R.id.news_center) != null));
        RecyclerView modules = main.findViewById(R.id.news_center);
        // 横向的板块条：滚到最后一个（我要爆料）再点
        assertTrue(waitFor(() -> modules.getAdapter().getItemCount() > 0));
        // The last module in the horizontal strip is the report module; scrolling there makes it
        // the last laid-out child.
        modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
        HelpJobsTest.rows(modules);
        View module = modules.getChildAt(modules.getChildCount() - 1);
        assertTrue(texts(module).contains("我要爆料"));
        module.performClick();
        TypeinforActivity column = (TypeinforActivity) follow(main);
        UGCBaoLiaoFragment reports = (UGCBaoLiaoFragment) column.getSupportFragmentManager().findFragmentById(R.id.seach_fl);
        // "爆料内容10" appears on the first page, so its presence shows that page has loaded.
        assertTrue(waitFor(() -> HelpJobsTest.rows(reports.mRecyclerView).contains("爆料内容10")));
        // 第一页 8 条，滚到底部加载更多
        assertTrue(waitFor(() -> HelpJobsTest.rows(reports.mRecyclerView).contains("爆料内容1|")
                || HelpJobsTest.rows(reports.mRecyclerView).endsWith("爆料内容1")));
        reports.circle_upload.performClick();
        // The login start is read from the column activity, which is where the publish button
        // lives.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(column).getNextStartedActivity().getComponent().getClassName());
    }

    /** Me → 爆料: a report with title, text and an image goes to :9091, then shows in my reports. */
    @Test
    public void submitReportThenMine() throws Exception {
        MainActivity main = launchMain();
        ((ViewGroup) main.mMainBottomRG.getChildAt(0)).getChildAt(4).performClick();
        waitFor(() -> main.findViewById(R.id.my_baoliao).isShown());
        // Logs in on the server only after the Me tab is shown and before the report button is
        // tapped.
        CircleJobsTest.logIn(server);
        main.findViewById(R.id.my_baoliao).performClick();
        UploadAllActivity upload = (UploadAllActivity) follow(main);
        // The file name contains a space and double quotes.
        File photo = new File(upload.getCacheDir(), "现场 \"1\".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Six bytes starting like a PNG header; the upload check later expects exactly 6.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 4, 2});
        }
        ((GridView) upload.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("3", photo.getPath()));
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, picked));
        ((EditText) upload.findViewById(R.id.input_circle)).setText("桥下积水很深");
        // The report count before submitting; both later checks are measured from this baseline.
        int count = server.store.list("ugcs").size();
        upload.upload_baoliao.performClick(); // 没有标题：不提交
        ((EditText) upload.findViewById(R.id.input_title)).setText("积水");
        upload.upload_baoliao.performClick();
        // Exactly one new report is stored, which shows the untitled click submitted nothing.
        assertTrue(waitFor(() -> server.store.list("ugcs").size() == count + 1));
        JsonObject report = server.store.list("ugcs").get(count).getAsJsonObject();
        assertEquals("积水", report.get("title").getAsString());
        String path = report.getAsJsonArray("attachlist").get(0).getAsJsonObject().get("filepath").getAsString();
        // The stored file is found by the last segment of `filepath`, and its length matches the 6
        // bytes written.
        assertEquals(6, server.store.uploads.get(path.substring(path.lastIndexOf('/') + 1)).length);

        // 带视频的爆料：选一段本地视频（长于 31 秒的不收），视频作 onefile 传到 :9091
        assertTrue(waitFor(() -> upload.input_title.length() == 0));
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        File clip = new File(upload.getCacheDir(), "flood.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 9});
        }
        // 45000 ms is 45 s, longer than the 31-second limit, so this pick must be refused.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "45000");
        upload.choose_video.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_localvideo).performClick();
        Intent videoPicker = shadowOf(upload).getNextStartedActivity();
        ArrayList<BaseMedia> video = new ArrayList<>();
        video.add(new BaseMedia("6", clip.getPath()));
        shadowOf(upload).receiveResult(videoPicker, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, video));
        // A refused video leaves the upload file as an empty string.
        assertEquals("", UploadAllActivity.getViedoUploadFile(upload));
        // 12000 ms is 12 s, within the limit; the same picker intent is answered again and this
        // time the clip is accepted.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        shadowOf(upload).receiveResult(videoPicker, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, video));
        upload.input_title.setText("积水视频");
        ((EditText) upload.findViewById(R.id.input_circle)).setText("桥下积水的视频");
        upload.upload_baoliao.performClick();
        assertTrue(waitFor(() -> server.store.list("ugcs").size() == count + 2));
        JsonObject attach = server.store.list("ugcs").get(count + 1).getAsJsonObject().getAsJsonArray("attachlist").get(0).getAsJsonObject();
        assertEquals("video", attach.get("filetype").getAsString());
        String clipPath = attach.get("filepath").getAsString();
        // The video's 9 written bytes must reach the server unchanged.
        assertEquals(9, server.store.uploads.get(clipPath.substring(clipPath.lastIndexOf('/') + 1)).length);

        upload.my_upload.performClick();
        MyBaoliaoActivity mine = (MyBaoliaoActivity) follow(upload);
        // The user's list must show the new report's text, which also confirms the list loaded
        // from the server.
        assertTrue(waitFor(() -> HelpJobsTest.rows(mine.mRecyclerView).contains("桥下积水很深")));
        assertTrue(HelpJobsTest.rows(mine.mRecyclerView).contains("爆料内容4"));
        assertTrue(!HelpJobsTest.rows(mine.mRecyclerView).contains("爆料内容3"));
    }
}
