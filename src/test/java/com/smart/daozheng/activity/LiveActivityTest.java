/*
 * Tests a TV channel opened from the AV tab's first entry: its programme guide, sharing, and its
 * comment fragment. Results are checked against the stub server's "lives", "livecomments" and
 * "records" lists. row finds an on-screen comment row by its text, stored finds the stored
 * comment, and record finds the test user's record. playing reads the player's current address
 * through reflection. The steps of the main test depend on their order: a comment can be saved
 * only after the login, and the like and delete steps act on that saved comment.
 */
package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.fragment.ListLiveProgramFragMent;
import com.smart.daozheng.fragment.LiveCommentFragment;
import com.smart.daozheng.fragment.VodLiveFragmentTest;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;
import general.smart.uicompotent.IJKPlayer.media.IjkVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;

/** A TV channel from the AV tab, with today's programme guide, a past programme played from yesterday's guide, share, and its comments (more, post, like, delete; the user's records). */
public class LiveActivityTest extends AppTestBase {

    /** The row of the comment list whose text is content, or null. */
    private static View row(RecyclerView list, String content) {
        // Only laid-out children are searched, so a comment the adapter holds but that is off
        // screen reads as null.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a tv_content view are skipped, so only comment rows can match.
            if (list.getChildAt(i).findViewById(R.id.tv_content) != null && texts(list.getChildAt(i)).contains(content)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private JsonObject stored(String content) {
        // The first stored comment with exactly this content wins; the tests use unique contents
        // so there is only one.
        for (JsonElement e : server.store.list("livecomments")) {
            if (e.getAsJsonObject().get("content").getAsString().equals(content)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The test user's record (AccountRoutes) of this kind on live 201, with this id when id > 0, or null. */
    private JsonObject record(String kind, int id) {
        for (JsonElement e : server.store.list("records")) {
            JsonObject r = e.getAsJsonObject();
            // Matches uid 1, the given kind, typeid 2 and target 201. An id of 0 or less accepts
            // any id, which the like checks use because they do not know the record's id.
            if (r.get("uid").getAsInt() == 1 && r.get("kind").getAsString().equals(kind) && r.get("typeid").getAsInt() == 2
                    && r.get("targetid").getAsInt() == 201 && (id <= 0 || r.get("id").getAsInt() == id)) {
                return r;
            }
        }
        return null;
    }

    /** The address LiveActivity's player was given last. */
    static String playing(LiveActivity live) {
        try {
            // mUri is private to IjkVideoView and is read by reflection. String.valueOf turns a
            // null address into the text "null", which never equals a replay address.
            Field uri = IjkVideoView.class.getDeclaredField("mUri");
            uri.setAccessible(true);
            return String.valueOf(uri.get(IJKPlayerView.getVideoView(live.mPlayerView)));
        } catch (ReflectiveOperationException e) {
            // A missing field or a denied access becomes a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void channelGuideAndComments() {
        ShadowSettings.setCanDrawOverlays(true); // 已允许悬浮窗（后台广播用）
        MainActivity main = VodLiveFragmentTest.mainOnTab(server.store.apiToken, 1);
        // Waiting for all four children means the AV list is fully bound before its first row is
        // tapped.
        assertTrue(waitFor(() -> main.findViewById(R.id.recyclerview_vod) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview_vod)).getChildCount() == 4));
        ((RecyclerView) main.findViewById(R.id.recyclerview_vod)).getChildAt(0).performClick(); // 电视直播
        assertTrue(waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null));
        LiveActivity live = (LiveActivity) follow(main);
        // Read right after opening, before any later step; it is only asserted once the comments
        // have loaded.
        int views = server.store.find("lives", 201).get("views").getAsInt();

        // 今天的节目单和最新的评论
        assertTrue(waitFor(() -> texts(live.findViewById(R.id.program_layout)).contains("道正新闻联播")));
        // 昨天的节目都已播：点第一个，播放器换成它的回看地址（节目切换广播）
        ((RadioButton) live.radio_top.getChildAt(1)).performClick();
        // Runs the fragment switch at once, so the loop below sees yesterday's fragment as the
        // shown one.
        live.getSupportFragmentManager().executePendingTransactions();
        ListLiveProgramFragMent yesterday = null;
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            // Only the guide fragment that is not hidden is kept; hidden ones belong to the other
            // day.
            if (f instanceof ListLiveProgramFragMent && !f.isHidden()) {
                yesterday = (ListLiveProgramFragMent) f;
            }
        }
        ListView guide = yesterday.listview;
        assertTrue(waitFor(() -> guide.getCount() > 0));
        // Passing a null view with position 0 fires the list's item listener for the first
        // programme.
        guide.performItemClick(null, 0, 0);
        String record = ((ProgramInfoList.LiveProgram) guide.getItemAtPosition(0)).getRecord();
        // For example, if today is D, the address must end in /record/201/ followed by the ISO
        // date D minus one day and /1.m3u8, as LocalDate.toString prints it.
        assertTrue(record, record.endsWith("/record/201/" + LocalDate.now().minusDays(1) + "/1.m3u8"));
        assertTrue(waitFor(() -> record.equals(playing(live))));

        // 分享到 QQ：服务器记下直播的分享数
        JsonObject channel = server.store.find("lives", 201);
        // A channel with no shares field yet counts as 0, so after one share the expected value is
        // 1.
        int shares = channel.has("shares") ? channel.get("shares").getAsInt() : 0;
        live.findViewById(R.id.iv_top_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_qq).performClick();
        // channel is the stored object and is re-read on every poll, so the wait sees the server's
        // update.
        assertTrue(waitFor(() -> channel.has("shares") && channel.get("shares").getAsInt() == shares + 1));

        LiveCommentFragment comments = (LiveCommentFragment) live.getSupportFragmentManager().findFragmentById(R.id.live_commentlayout);
        RecyclerView list = comments.getView().findViewById(R.id.recycle);
        live.findViewById(R.id.comment_btn).performClick();
        // Waits for a row carrying seed text, which shows the first page of comments has loaded.
        assertTrue(waitFor(() -> row(list, "点赞") != null));
        assertTrue(views > 0);

        // 未登录评论去登录页；登录后评论被保存，刷新后显示并可删除
        String content = "直播测试评论" + System.nanoTime();
        // The first post is made while logged out and must open the login screen instead of saving
        // anything.
        LiveActivity.postComment(live, content);
        UserLoginActivity login = (UserLoginActivity) follow(live);
        ((EditText) login.findViewById(R.id.login_username)).setText("test");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));
        // The same content is posted again after login; this time it must reach the store.
        LiveActivity.postComment(live, content);
        assertTrue(waitFor(() -> stored(content) != null));
        int id = stored(content).get("id").getAsInt();
        assertEquals(content, record("comment", id).get("content").getAsString()); // 我的评论里有
        comments.loadData();
        assertTrue(waitFor(() -> row(list, content) != null));
        // The shown time starts with today's date followed by a space, so a time of day follows
        // the date.
        assertTrue(texts(row(list, content)).toString().contains(LocalDate.now() + " ")); // 发表时间（秒）

        // 点赞加一，再点取消
        TextView likes = row(list, content).findViewById(R.id.tv_like_count);
        // The count view is itself the like button.
        likes.performClick();
        assertTrue(waitFor(() -> "1".equals(likes.getText().toString())));
        assertEquals(1, stored(content).get("diggs").getAsInt());
        assertTrue(record("digg", 0) != null); // 我的点赞里有这个直播
        likes.performClick();
        assertTrue(waitFor(() -> "0".equals(likes.getText().toString())));
        assertEquals(0, stored(content).get("diggs").getAsInt());
        assertNull(record("digg", 0));

        // A seed comment from another user must not show its delete control.
        assertFalse(row(list, "今天的专题不错").findViewById(R.id.tv_delete).isShown());
        row(list, content).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> row(list, content) == null));
        assertNull(stored(content));
        assertNull(record("comment", id));

        // 滑到底加载更多：第二页接在后面，直到最早的一条
        int shown = LiveCommentFragment.getNewsList(comments).size();
        assertNull(row(list, "画面很清晰"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(waitFor(() -> LiveCommentFragment.getNewsList(comments).size() > shown));
        // A second scroll reaches the newly appended end, where the oldest seed comment is
        // expected.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(waitFor(() -> row(list, "画面很清晰") != null));
    }

    @Test
    public void leavingJustAfterSwitchingChannelDoesNotCrash() {
        MainActivity main = VodLiveFragmentTest.mainOnTab(server.store.apiToken, 1);
        assertTrue(waitFor(() -> main.findViewById(R.id.recyclerview_vod) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview_vod)).getChildCount() == 4));
        ((RecyclerView) main.findViewById(R.id.recyclerview_vod)).getChildAt(0).performClick(); // 电视直播
        assertTrue(waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null));
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, open).setup();
        // another channel: its guide for today is checked half a second later; back before that
        live.get().live_listview.performItemClick(null, 1, 1);
        // The screen is torn down straight after the channel tap, while that channel's delayed
        // work is still queued.
        live.pause().stop().destroy();
        // Running the main looper one second ahead lets the half-second task run after destroy;
        // the test passes as long as nothing throws.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(live.get().isDestroyed());
    }
}
