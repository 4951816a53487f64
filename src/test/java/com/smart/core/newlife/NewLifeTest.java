/*
 * Exercises tab 2 of MainActivity, the local-life directory, against the CmsServer whose JSON
 * store the assertions read back. The static helpers are shared with NewLifeSearchTest. lifeTab
 * walks from SplashActivity to MainActivity and switches tabs. find searches nested fragment
 * managers for the visible fragment of a type. shops waits for the first merchant list, and row
 * finds a laid-out row by its text. The browse test checks paging. The detail test follows
 * merchant 5006 through call, navigation, the 微信号 dialog, login, like, collect, comments, a
 * comment like, deletion and comment paging, comparing server counters before and after each
 * action.
 */
package com.smart.core.newlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.smart.core.tools.PreferencesHelper;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.activity.SplashActivity;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.app.MyApplication;
import com.smart.stubserver.AccountRoutes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Tab 2, the local life directory: categories and merchants, a merchant's detail. */
public class NewLifeTest extends AppTestBase {

    /** The start screen, then MainActivity on tab 2. */
    static MainActivity lifeTab() {
        // Marks the app as opened before, so the splash screen goes on to start another activity;
        // the wait below depends on that start.
        PreferencesHelper.getInstance().setIsFirstOpen(false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // MainActivity is built from the exact intent the splash queued, so any extras it carries
        // reach the activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The first child of main_bottom holds the tab buttons, and child 2 (counting from 0) is
        // the one clicked to reach the life tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        return main;
    }

    /**
     * Depth-first search over fragments and their child managers. It returns the first fragment of
     * the type that is user-visible and has a view, so a hidden ViewPager page of the same class
     * is skipped. It returns null when nothing matches.
     */
    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) {
                return type.cast(f);
            }
            // Only the child manager of an added fragment is searched; a fragment that is not
            // added contributes nothing.
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static int shop(int id, String key) {
        // Reads a numeric field of a merchant straight from the server's store, so counters such
        // as hits and diggs can be compared before and after an action.
        return server().store.find("shops", id).get(key).getAsInt();
    }

    static com.smart.stubserver.CmsServer server() {
        // The assertions rely on this returning the server the app is talking to, because they
        // read its store after the app's requests.
        return com.smart.stubserver.CmsServer.start();
    }

    /** The first merchant of the first sub-category of the first category, as tab 2 shows them. */
    static RecyclerView shops(MainActivity main) {
        // Once the first merchant's name appears under main_fl, the categories and the shop list
        // have loaded, so the visible ShopListFragment found next already has its RecyclerView.
        assertTrue(waitFor(() -> texts(main.findViewById(R.id.main_fl)).contains("牛肉粉火锅")));
        ShopListFragment list = find(main.getSupportFragmentManager().getFragments(), ShopListFragment.class);
        return list.getView().findViewById(R.id.recycle);
    }

    /** The row of a list that shows the text. */
    static View row(RecyclerView list, String text) {
        // Only children that are currently laid out are searched. A row scrolled off screen is not
        // found, and the error names the missing text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void browseCategoriesAndMerchantsWithMore() {
        MainActivity main = lifeTab();
        RecyclerView rv = shops(main);
        List<String> shown = texts(main.findViewById(R.id.main_fl));
        assertTrue(shown.containsAll(Arrays.asList("美食", "住宿", "出行", "火锅", "小吃", "山城豆花火锅")));
        assertTrue(!shown.contains("老街羊肉火锅")); // the sixth, on the next page
        // Scrolling 5000 px reaches the end of the first page, which is expected to load the next
        // page holding the sixth merchant.
        rv.scrollBy(0, 5000);
        assertTrue(waitFor(() -> texts(rv).contains("老街羊肉火锅")));
    }

    @Test
    public void merchantDetailLikeCollectComment() {
        MainActivity main = lifeTab();
        shops(main).getChildAt(0).performClick();
        // The intent is kept so the same detail screen, with the same extras, can be rebuilt after
        // login for the second and third passes.
        Intent open = shadowOf(main).peekNextStartedActivity();
        NewLifeInfoActivity info = (NewLifeInfoActivity) follow(main);
        assertTrue(waitFor(() -> texts(info.mRvComment).contains("牛肉粉火锅")));
        // hits is read after the first visit has fully loaded, so the later visit is expected to
        // add exactly one.
        int hits = shop(5006, "hits");

        // 拨打：确认后，未授权只提示；授权后拨出商家电话
        NewLifeDetailHeaderView header = NewLifeInfoActivity.getHeaderView(info);
        assertTrue(waitFor(() -> header.liferecycle.getChildCount() > 0));
        header.liferecycle.getChildAt(0).performClick();
        // Without CALL_PHONE, confirming the dialog only shows a toast and starts nothing. After
        // the permission is granted, the same path starts ACTION_CALL with the merchant's number.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog runs its button through a message
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("请授予拨打电话权限"));
        assertNull(shadowOf(info).peekNextStartedActivity());
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        header.liferecycle.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog runs its button through a message
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0851-1234506", call.getDataString());

        // 地址：弹出导航，装有百度地图时打开驾车路线
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Installing a package under the map app's name lets the address popup offer it. The first
        // popup item then opens a driving route to the merchant's coordinates.
        shadowOf(info.getPackageManager()).installPackage(baidu);
        header.lifeaddr.performClick();
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        assertEquals("baidumap://map/direction?destination=28.5450,107.0288&mode=driving", shadowOf(info).getNextStartedActivity().getDataString());

        // 微信号：二维码窗口
        header.linear_wxid.performClick();
        // The QR dialog is added as a fragment by tag, so the test waits for the fragment rather
        // than for a view.
        assertTrue(waitFor(() -> info.getSupportFragmentManager().findFragmentByTag("WXQrcodeDialog") != null));
        android.support.v4.app.DialogFragment qr = (android.support.v4.app.DialogFragment) info.getSupportFragmentManager().findFragmentByTag("WXQrcodeDialog");
        assertTrue(texts(qr.getDialog().getWindow().getDecorView()).containsAll(Arrays.asList("牛肉粉火锅", "微信号：niurou_fen")));
        qr.dismiss();

        // 未登录：点赞去登录
        info.news_digg.performClick();
        // While logged out, a like leads to UserLoginActivity. Logging in as test sets the current
        // user that the later like, collect and comment are recorded for.
        Activity login = follow(info);
        assertTrue(login instanceof UserLoginActivity);
        ((EditText) login.findViewById(R.id.login_username)).setText("test");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));

        // A fresh activity is built from the saved intent and loads again as the logged-in user.
        // The wait covers three loads that arrive separately: the like state, the header detail
        // and the comments.
        NewLifeInfoActivity again = Robolectric.buildActivity(NewLifeInfoActivity.class, open).setup().get();
        assertTrue(waitFor(() -> NewLifeInfoActivity.getDiggInfo(again) != null && NewLifeInfoActivity.getHeaderView(again).mdetail != null
                && !texts(again.mRvComment).isEmpty()));
        // This is the second visit since hits was read, so exactly one hit is added.
        assertEquals(hits + 1, shop(5006, "hits"));
        // The starting like state depends on what earlier runs left in the store, so the expected
        // change is derived from it. A liked item loses one digg and an unliked one gains one; for
        // example, liked false with diggs 7 expects 8.
        boolean liked = again.news_digg.isSelected();
        int diggs = shop(5006, "diggs");
        again.news_digg.performClick();
        assertTrue(waitFor(() -> again.news_digg.isSelected() != liked));
        assertEquals(diggs + (liked ? -1 : 1), shop(5006, "diggs"));
        boolean faved = again.news_fav.isSelected();
        again.news_fav.performClick();
        assertTrue(waitFor(() -> again.news_fav.isSelected() != faved));
        JsonObject user = server().store.find("users", 1);
        // User 1's records for type 29 and content 5006 must end with the opposite of each
        // starting state.
        assertEquals(!liked, AccountRoutes.has(server().store, user, "digg", 29, 5006));
        assertEquals(!faved, AccountRoutes.has(server().store, user, "fav", 29, 5006));

        // nanoTime makes the comment unique, so it can be found after posting and found missing
        // after deleting, whatever earlier runs left behind.
        String words = "羊肉很香" + System.nanoTime();
        again.findViewById(R.id.tv_comment).performClick();
        waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("comment") != null);
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) again.getSupportFragmentManager().findFragmentByTag("comment");
        ((EditText) dialog.getDialog().findViewById(R.id.dialog_comment_content)).setText(words);
        dialog.getDialog().findViewById(R.id.dialog_comment_send).performClick();
        assertTrue(waitFor(() -> server().store.list("comments").toString().contains(words)));
        // A third screen is opened so the new comment is read back from the server, not from the
        // list that sent it.
        NewLifeInfoActivity third = Robolectric.buildActivity(NewLifeInfoActivity.class, open).setup().get();
        assertTrue(waitFor(() -> texts(third.mRvComment).contains(words)));
        assertTrue(AccountRoutes.has(server().store, server().store.find("users", 1), "comment", 29, 5006));

        // 评论点赞（再点取消）
        JsonArray diggers = server().store.find("comments", 50066).getAsJsonArray("diggers");
        // diggers is the live array in the store, so the lambda below sees the server's change.
        // Whether it starts non-empty decides which way the tap should flip it.
        boolean zan = diggers.size() > 0;
        row(third.mRvComment, "第一次来，味道不错。").findViewById(R.id.tv_like_count).performClick();
        // Passes once the array's emptiness has flipped and the row shows the array's new size as
        // its count.
        assertTrue(waitFor(() -> (diggers.size() > 0) != zan
                && texts(row(third.mRvComment, "第一次来，味道不错。")).contains(String.valueOf(diggers.size()))));

        // 删除自己的评论：服务器和“我的评论”里都没有了
        row(third.mRvComment, words).findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog runs its button through a message
        assertTrue(waitFor(() -> !texts(third.mRvComment).contains(words)));
        // Deletion is checked in both comments and records, because records feed the user's own
        // comment list.
        assertTrue(!server().store.list("comments").toString().contains(words) && !server().store.list("records").toString().contains(words));

        // 更多：最早的评论在后面的页
        assertTrue(waitFor(() -> {
            // Each try scrolls further down, so later comment pages keep loading until the oldest
            // comment appears.
            third.mRvComment.scrollBy(0, 5000);
            return texts(third.mRvComment).contains("汤底很鲜。");
        }));

    }
}
