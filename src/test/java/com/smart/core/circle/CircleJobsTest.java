/*
 * End-to-end Robolectric tests of the circle screens, run against an in-process CmsServer whose
 * JSON store the assertions read and change directly. The helpers build each test's path: logIn
 * puts the seed user's session into MyApplication, openZone walks from MainActivity through the
 * column pager to Circle2Activity, find searches nested fragment managers, and row lays a list out
 * so its rows exist before it matches text. Loads are asynchronous, so each step polls with
 * waitFor until the screen or the store shows the result, and only then asserts. Other test
 * classes reuse logIn.
 */
package com.smart.core.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.core.circle2.Circle2Activity;
import com.smart.core.circle2.CircleFragment2;
import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.activity.TypeinforActivity;
import com.smart.daozheng.activity.UploadImgActivity;
import com.smart.daozheng.activity.UploadVodActivity;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.fragment.CircleReplyFragment;
import com.smart.daozheng.fragment.MyColFragment;
import com.smart.daozheng.fragment.ZhengWuFragment;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing.model.entity.impl.ImageMedia;
import com.smart.stubserver.AccountRoutes;
import com.smart.stubserver.CmsServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extends AppTestBase, which supplies the server field and the launchMain, waitFor, follow, texts
 * and openModule helpers called without a qualifier throughout.
 */
public class CircleJobsTest extends AppTestBase {

    /** Logs the seed test user in on the server and hands the app its session, as UserLoginActivity does. */
    public static User.UserInfo logIn(CmsServer server) {
        // The token is set first so that requests the app signs from here on use the token held by
        // the server's store.
        MyApplication.getInstance().setApitoken(server.store.apiToken);
        // Index 0 of "users" is the seed test user; browseDetailAndPublish reads the same index
        // again to check that user's digg records.
        JsonObject u = server.store.list("users").get(0).getAsJsonObject();
        User.UserInfo info = new User.UserInfo();
        // The store creates the session and returns its id, which becomes the app user's sid; no
        // request goes through the app here.
        info.setSid(server.store.login(u));
        info.setNick(u.get("nick").getAsString());
        MyApplication.getInstance().setCurrentUser(info);
        return info;
    }

    /**
     * Depth-first search in list order, returning the first fragment of the type or null; a
     * fragment is tested before its children, so an earlier match deep inside one fragment wins
     * over a later sibling. Callers poll it with waitFor, because pages and children are created
     * only after loads and transactions run.
     */
    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Only added fragments are searched for children; one that is not added counts as
            // having none.
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** From the app's start: the 政务 column, then its circle entry (a sub-column "zone:N"), which opens Circle2Activity. */
    static FragmentActivity openZone(String name) {
        MainActivity main = launchMain();
        MyColFragment columns = find(main.getSupportFragmentManager().getFragments(), MyColFragment.class);
        // More than three pages means the columns have come from the server; before that the
        // adapter is null or holds too few pages.
        assertTrue(waitFor(() -> columns.mViewPager.getAdapter() != null && columns.mViewPager.getAdapter().getCount() > 3));
        // The loop has no break, so if two pages were titled 政务 the last one would be selected.
        for (int i = 0; i < columns.mViewPager.getAdapter().getCount(); i++) {
            if ("政务".equals(String.valueOf(columns.mViewPager.getAdapter().getPageTitle(i)))) {
                columns.mViewPager.setCurrentItem(i);
            }
        }
        // Selecting the page creates ZhengWuFragment later as a child of the columns fragment, so
        // the test waits for it.
        assertTrue(waitFor(() -> find(columns.getChildFragmentManager().getFragments(), ZhengWuFragment.class) != null));
        ZhengWuFragment gov = find(columns.getChildFragmentManager().getFragments(), ZhengWuFragment.class);
        // row lays the list out again on every poll, so the entry is found as soon as the zone
        // list has loaded and bound.
        assertTrue(waitFor(() -> row(gov.mRecyclerView, name) != null));
        row(gov.mRecyclerView, name).performClick();
        // follow gives the activity the click started, and the class check fails the test if the
        // entry opened another screen.
        FragmentActivity zone = (FragmentActivity) follow(main);
        assertEquals(Circle2Activity.class, zone.getClass());
        return zone;
    }

    /** The row of the laid-out list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        // Without measure and layout the RecyclerView binds no children, so getChildCount would be
        // 0. The 720 by 4000 size lets tall lists bind many rows, and rows below 4000 are never
        // found.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // contains on the list of texts needs a whole text to equal the argument; a substring
            // does not match.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Scans the store's "records" for an entry matching both id and kind; used to see a comment's
     * record added on posting and removed on delete.
     */
    boolean hasRecord(String kind, int id) {
        for (com.google.gson.JsonElement r : server.store.list("records")) {
            if (r.getAsJsonObject().get("id").getAsInt() == id && r.getAsJsonObject().get("kind").getAsString().equals(kind)) {
                return true;
            }
        }
        return false;
    }

    static List<String> shown(Fragment f) {
        return texts(f.getView());
    }

    /** 政务 → 随手拍 (zone:1): zone tabs, the posts and more, a post's detail with like and comment, the comment's like and delete, and a new post with a photo. */
    @Test
    public void browseDetailAndPublish() throws Exception {
        logIn(server);
        // "zone:1" 的栏目：子分类标签（全部 + 美食、风景），全部的动态
        FragmentActivity home = openZone("随手拍");
        // The find that follows fails with a null if the fragment never attaches before the wait
        // ends.
        waitFor(() -> find(home.getSupportFragmentManager().getFragments(), CircleFragment2.class) != null);
        CircleFragment2 list = find(home.getSupportFragmentManager().getFragments(), CircleFragment2.class);
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(Arrays.asList("全部", "美食", "风景")));
        RecyclerView recycler = list.mRecyclerView;
        waitFor(() -> recycler.getAdapter().getItemCount() > 1);
        // The first page holds 8 posts and the adapter adds a footer row, so the count is 9.
        assertEquals(8 + 1, recycler.getAdapter().getItemCount()); // 8 posts + load-more footer
        list.K(); // 更多
        // The count passes 9 only once the second page is appended.
        waitFor(() -> recycler.getAdapter().getItemCount() > 9);
        // With no footer, 11 items are 11 posts: 8 from the first page and 3 from a short second
        // page.
        assertEquals(11, recycler.getAdapter().getItemCount()); // the short last page drops the footer

        // 详情：浏览数加1，点赞，评论
        JsonObject post = server.store.find("zones", 11);
        int hits = post.get("hits").getAsInt();
        int diggs = post.get("diggs").getAsInt();
        // The list is laid out again so that child 0 exists; it must be post 11, which the title
        // check on the detail screen confirms.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 720, 4000);
        recycler.getChildAt(0).performClick();
        Activity detail = follow(home);
        assertEquals(CircleReplyActivity.class, detail.getClass());
        CircleReplyFragment reply = find(((FragmentActivity) detail).getSupportFragmentManager().getFragments(), CircleReplyFragment.class);
        // Opening the detail should count exactly one view; with hits at 5 the store must hold 6,
        // so a second count would fail the equality.
        waitFor(() -> post.get("hits").getAsInt() > hits);
        assertEquals(hits + 1, post.get("hits").getAsInt());
        assertTrue(shown(reply).contains("圈子动态11"));
        detail.findViewById(R.id.bottom_good_image).performClick();
        waitFor(() -> post.get("diggs").getAsInt() > diggs);
        assertEquals(diggs + 1, post.get("diggs").getAsInt());
        ((EditText) detail.findViewById(R.id.comment_edittext)).setText("说得好啊");
        detail.findViewById(R.id.comment_send).performClick();
        // Sending clears the input once the answer arrives, so an empty field marks the comment as
        // stored.
        waitFor(() -> ((EditText) detail.findViewById(R.id.comment_edittext)).length() == 0);
        // The comment list is loaded again so that it shows the newly stored comment.
        reply.loadData();
        RecyclerView comments = detail.findViewById(R.id.recycle);
        assertTrue(waitFor(() -> row(comments, "说得好啊") != null));
        // 点赞与评论也记入我的点赞、我的评论（typeid 19）
        JsonObject user = server.store.list("users").get(0).getAsJsonObject();
        // Comments are appended, so the last "zonecomments" entry is the one just sent.
        JsonObject said = server.store.list("zonecomments").get(server.store.list("zonecomments").size() - 1).getAsJsonObject();
        int saidId = said.get("id").getAsInt();
        assertTrue(AccountRoutes.has(server.store, user, "digg", 19, 11));
        assertTrue(hasRecord("comment", saidId));

        // 评论的点赞，再删除自己的评论（comment/diggcomment、user/deletecomment 认得圈子评论）
        TextView likes = row(comments, "说得好啊").findViewById(R.id.tv_like_count);
        likes.performClick();
        assertTrue(waitFor(() -> "1".equals(likes.getText().toString())));
        // The store keeps one entry in diggers per like; one click must add exactly one.
        assertEquals(1, said.getAsJsonArray("diggers").size());
        row(comments, "说得好啊").findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> row(comments, "说得好啊") == null));
        // Deleting must remove the comment from the list, from the store and from the user's
        // records.
        assertNull(server.store.find("zonecomments", saidId));
        assertFalse(hasRecord("comment", saidId));

        // 未登录评论：转到登录
        MyApplication.getInstance().setCurrentUser(null);
        detail.findViewById(R.id.comment_send).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Logged in again so the publishing steps that follow are allowed.
        logIn(server);

        // 发布：选一张图片（选择器的结果），上传到 :8205，再发布
        list.circle_upload.performClick();
        waitFor(() -> list.getChildFragmentManager().findFragmentByTag("upload") != null);
        Fragment dialog = list.getChildFragmentManager().findFragmentByTag("upload");
        ((DialogFragment) dialog).getDialog().findViewById(R.id.rl_image).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UploadImgActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is built into a real UploadImgActivity so that its views and results
        // can be driven.
        UploadImgActivity upload = Robolectric.buildActivity(UploadImgActivity.class, next).setup().get();
        // Seven bytes are written to the cache directory; the size check on the stored upload
        // compares against this length.
        File photo = new File(upload.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        GridView grid = upload.findViewById(R.id.noScrollgridview);
        // Clicking the first grid cell starts the picker; receiveResult then returns the chosen
        // ImageMedia list under Boxing.EXTRA_RESULT, as the picker would.
        grid.performItemClick(null, 0, 0);
        Intent picker = shadowOf(upload).getNextStartedActivity();
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", photo.getPath()));
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, picked));
        ((EditText) upload.findViewById(R.id.input_circle)).setText("我的新动态");
        // Counted before publishing, so exactly one stored upload must come from this post.
        int uploads = server.store.uploads.size();
        upload.findViewById(R.id.upload).performClick();
        // The form empties its text when publishing succeeds, which marks that the post has been
        // stored.
        waitFor(() -> ((EditText) upload.findViewById(R.id.input_circle)).length() == 0);
        assertEquals(uploads + 1, server.store.uploads.size());
        // Posts are appended, so the last "zones" entry is the new one.
        JsonObject mine = server.store.list("zones").get(server.store.list("zones").size() - 1).getAsJsonObject();
        assertEquals("我的新动态", mine.get("content").getAsString());
        String url = mine.getAsJsonArray("imgs").get(0).getAsString();
        assertTrue(url, url.startsWith("http://upload.media-portal.example:8205/files/"));
        // The last path segment of the image URL is the key in store.uploads; the stored body must
        // be the 7 bytes written above.
        assertEquals(7, server.store.uploads.get(url.substring(url.lastIndexOf('/') + 1)).length);
        list.loadData();
        // The list is laid out inside the poll because the new row is bound only after the reload
        // and a layout.
        waitFor(() -> { recycler.measure(0, 0); recycler.layout(0, 0, 720, 4000); return texts(recycler).contains("我的新动态"); });
        assertTrue(texts(recycler).contains("我的新动态"));
    }

    /** 政务 → 短视频 (zone:2): a picked video, then a recorded one, is uploaded to :8205 and published as the post's media; it shows in the list. */
    @Test
    public void publishVideo() throws Exception {
        logIn(server);
        // Camera and audio are granted up front so that the recording step later opens the
        // recorder instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        FragmentActivity home = openZone("短视频");
        waitFor(() -> find(home.getSupportFragmentManager().getFragments(), CircleFragment2.class) != null);
        CircleFragment2 list = find(home.getSupportFragmentManager().getFragments(), CircleFragment2.class);
        list.circle_upload.performClick();
        waitFor(() -> list.getChildFragmentManager().findFragmentByTag("upload") != null);
        ((DialogFragment) list.getChildFragmentManager().findFragmentByTag("upload")).getDialog().findViewById(R.id.rl_video).performClick();
        // The short-video entry must open UploadVodActivity; the cast fails if it opens another
        // screen.
        UploadVodActivity upload = (UploadVodActivity) follow(home);
        // Eight bytes are written; the stored upload of the first video is checked for this
        // length.
        File video = new File(upload.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        ((GridView) upload.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        // The grid cell opens a dialog; btn_localvideo picks a file, whose result is fed back
        // below as a BaseMedia list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_localvideo).performClick();
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new BaseMedia("5", video.getPath()));
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, picked));
        upload.input_circle.setText("我的短视频");
        int count = server.store.list("zones").size();
        upload.findViewById(R.id.upload).performClick();
        // the form is emptied when the app has the answer, which may come after the server stored the post
        assertTrue(waitFor(() -> server.store.list("zones").size() == count + 1 && upload.selectedPaths.isEmpty()));
        JsonObject mine = server.store.list("zones").get(count).getAsJsonObject();
        // Class 2 is the 短视频 zone, "zone:2", that the form was opened from.
        assertEquals(2, mine.get("classid").getAsInt());
        String media = mine.get("mediaurl").getAsString();
        assertEquals(8, server.store.uploads.get(media.substring(media.lastIndexOf('/') + 1)).length);
        list.loadData();
        assertTrue(waitFor(() -> { list.mRecyclerView.measure(0, 0); list.mRecyclerView.layout(0, 0, 720, 4000); return texts(list.mRecyclerView).contains("我的短视频"); }));

        // 拍摄：录像页开始、结束录制，带回录好的文件，再发布
        ((GridView) upload.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        // btn_takevideo starts the recorder instead of the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_takevideo).performClick();
        // peek leaves the intent queued, so follow(upload) can still open the recorder; the same
        // intent is then used for receiveResult.
        Intent toRecorder = shadowOf(upload).peekNextStartedActivity();
        Intent recorded = record(follow(upload));
        upload.input_circle.setText("刚拍的");
        // The code 120 is the one record() checks that the recorder sets; the recorder's intent
        // carries the file path.
        shadowOf(upload).receiveResult(toRecorder, 120, recorded);
        upload.findViewById(R.id.upload).performClick();
        assertTrue(waitFor(() -> server.store.list("zones").size() == count + 2));
        media = server.store.list("zones").get(count + 1).getAsJsonObject().get("mediaurl").getAsString();
        // The second post's media must be the 5 bytes that record() wrote.
        assertEquals(5, server.store.uploads.get(media.substring(media.lastIndexOf('/') + 1)).length);
    }

    /** Records on the recorder stand-in (its button starts and stops); the test writes the clip the camera would, and returns the recorder's result. */
    static Intent record(Activity recorder) throws Exception {
        // The button is found by place, the second child of the first view under the content root;
        // a change to the recorder's layout breaks this lookup.
        Button button = (Button) ((ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The first click starts recording and the second stops it; after the stop the recorder
        // must have set result 120.
        button.performClick();
        button.performClick();
        assertEquals(120, shadowOf(recorder).getResultCode());
        Intent result = shadowOf(recorder).getResultIntent();
        // The five bytes go to the path the recorder named in "filePath", so the later upload
        // reads this file.
        try (FileOutputStream out = new FileOutputStream(result.getStringExtra("filePath"))) {
            out.write(new byte[] {0, 0, 0, 20, 'f'});
        }
        return result;
    }

    /** The circle column from the main screen's 圈子 module (special "10"): one tab per zone class; the video class shows its short videos. */
    @Test
    public void zoneClassesAndShortVideos() {
        // The 圈子 module must open TypeinforActivity, which holds FragmentCircle with one tab for
        // each zone class.
        FragmentActivity home = (FragmentActivity) openModule(launchMain(), "圈子");
        assertEquals(TypeinforActivity.class, home.getClass());
        assertTrue(waitFor(() -> texts(home.getWindow().getDecorView()).containsAll(Arrays.asList("随手拍", "短视频"))));
        FragmentCircle circle = find(home.getSupportFragmentManager().getFragments(), FragmentCircle.class);
        // Page 1 is the video class; its page is a LivingVideoFragment.
        circle.mViewPager.setCurrentItem(1);
        waitFor(() -> find(home.getSupportFragmentManager().getFragments(), LivingVideoFragment.class) != null);
        LivingVideoFragment videos = find(home.getSupportFragmentManager().getFragments(), LivingVideoFragment.class);
        assertTrue(waitFor(() -> { videos.mRecyclerView.measure(0, 0); videos.mRecyclerView.layout(0, 0, 720, 4000); return texts(videos.mRecyclerView).contains("短视频14"); }));
        // Post 11 belongs to the other class and must not appear among the videos.
        assertFalse(texts(videos.mRecyclerView).contains("圈子动态11"));
    }

    /** A circle column whose server has no zone classes yet: the screen stays up with no tabs. */
    @Test
    public void noZoneClasses() {
        com.google.gson.JsonArray classes = server.store.list("zoneclasses");
        // Runs backwards so that removing an entry does not shift the entries still to be visited;
        // with 4 entries, removing index 3 then 2 leaves indices 0 and 1 in place.
        for (int i = classes.size() - 1; i >= 0; i--) {
            if (classes.get(i).getAsJsonObject().get("parent").getAsInt() == 0) {
                classes.remove(i);
            }
        }
        List<Throwable> errors = new ArrayList<>();
        // Errors that Rx would send to its global handler are collected, so the test can require
        // that there are none.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            FragmentActivity home = (FragmentActivity) openModule(launchMain(), "圈子");
            assertTrue(waitFor(() -> find(home.getSupportFragmentManager().getFragments(), FragmentCircle.class) != null));
            FragmentCircle circle = find(home.getSupportFragmentManager().getFragments(), FragmentCircle.class);
            assertTrue(waitFor(() -> circle.mViewPager.getAdapter() != null));
            // An empty class list must give an adapter with no pages, not a null adapter or a
            // crash.
            assertEquals(0, circle.mViewPager.getAdapter().getCount());
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            // The handler is reset in finally so that later tests get Rx's default handling even
            // when an assertion fails.
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
