/*
 * Opens life-service screens from the home module bar and checks what the stub server's data
 * produces on them: the module-group grid, shop lists by category, search results and a shop's
 * detail. Two text helpers find a shown TextView by its trimmed text and click its nearest
 * clickable ancestor. Tests read and change the server store directly to check counts and records,
 * and put back any field they change. Liking, collecting and commenting go through the real login
 * screen first.
 */
package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;
import com.smart.stubserver.AccountRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older life service page from the home module grid and its item detail. */
public class LifeActivityTest extends AppTestBase {

    /** Clicks the nearest clickable view around the shown text. */
    static boolean click(View root, String text) {
        // Climbs from the matched text view to the first ancestor with a click listener; returns
        // false when the text is missing or no ancestor is clickable.
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v != null && v.performClick();
    }

    /**
     * Depth-first in child order, so the first match in layout order wins; invisible subtrees are
     * skipped and the text is trimmed before comparing.
     */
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
    public void bianMingPageListsModuleGroups() {
        // 首页板块“便民导航”（特殊板块 8）：服务器的板块分组，各组的板块按类型打开
        Activity page = openModule(launchMain(), "便民导航");
        assertTrue(page instanceof TypeinforActivity);
        View root = page.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).containsAll(Arrays.asList("政务办事", "政务公开", "办事指南", "生活助手", "吃住行", "积分兑换"))));
        // The text view's parent is the grid cell, and the cell's parent is the AdapterView, so
        // the click goes through the grid's item-click listener.
        View cell = (View) find(root, "吃住行").getParent();
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        assertTrue(follow(page) instanceof LifeActivity);
    }

    @Test
    public void theDetailOfAShopWithNoPhoneSaysSoWhenThePhoneIsTapped() {
        // The store returns its live object, so blanking "tel" changes what the server serves; the
        // finally block restores it for later tests.
        JsonObject shop = server.store.find("shops", 5008);
        String tel = shop.get("tel").getAsString();
        shop.addProperty("tel", "");
        try {
            Activity life = openModule(launchMain(), "便民服务");
            assertTrue(waitFor(() -> texts(life.getWindow().getDecorView()).contains("道正宾馆")));
            assertTrue(click(life.getWindow().getDecorView(), "道正宾馆"));
            LifeInfoActivity info = (LifeInfoActivity) follow(life);
            // Waits for the detail to load, so the phone tap acts on a loaded shop and not on an
            // empty header.
            assertTrue(waitFor(() -> LifeInfoActivity.getHeaderView(info).mdetail != null));
            LifeInfoActivity.getHeaderView(info).lifephone1.performClick();
            // The toast is found through its view's texts because it is built with a custom view.
            assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("无电话号码"));
        } finally {
            shop.addProperty("tel", tel);
        }
    }

    @Test
    public void lifePageGridListAndDetail() {
        // 首页板块“便民服务”（type 7，内容 0：顶层分类）打开生活服务页
        Activity life = openModule(launchMain(), "便民服务");
        assertTrue(life instanceof LifeActivity);
        View page = life.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(page).containsAll(Arrays.asList("美食", "住宿", "出行", "道正宾馆", "县汽车客运站"))));

        // 分类格：住宿下的商家
        assertTrue(click(page, "住宿"));
        Activity type = follow(life);
        assertTrue(waitFor(() -> texts(type.getWindow().getDecorView()).containsAll(Arrays.asList("道正宾馆", "茶山云居民宿"))));
        assertTrue(!texts(type.getWindow().getDecorView()).contains("县汽车客运站"));

        // 列表项的详情：营业时间从开门到打烊；点赞、收藏要登录
        assertTrue(click(page, "道正宾馆"));
        // Peeking keeps the intent so the same detail can be rebuilt twice below; follow then
        // consumes it.
        Intent open = shadowOf(life).peekNextStartedActivity();
        LifeInfoActivity info = (LifeInfoActivity) follow(life);
        assertTrue(waitFor(() -> texts(info.mRvComment).contains("道正宾馆")));
        assertTrue(texts(info.mRvComment).contains("营业时间： 00:00  --  24:00"));
        // Not logged in yet, so the like button starts UserLoginActivity instead of liking.
        info.findViewById(R.id.news_digg).performClick();
        Activity login = follow(info);
        assertTrue(login instanceof UserLoginActivity);
        ((EditText) login.findViewById(R.id.login_username)).setText("test");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));

        // A fresh detail built from the same intent now loads with the logged-in user's like and
        // collect state.
        LifeInfoActivity again = Robolectric.buildActivity(LifeInfoActivity.class, open).setup().get();
        assertTrue(waitFor(() -> LifeInfoActivity.getDiggInfo(again) != null && LifeInfoActivity.getHeaderView(again).mdetail != null));
        JsonObject user = server.store.find("users", 1);
        // Each pair gives the shop field counted on the server and the record kind that
        // AccountRoutes.has looks for.
        for (String[] button : new String[][] {{"diggs", "digg"}, {"favs", "fav"}}) {
            View v = again.findViewById(button[0].equals("diggs") ? R.id.news_digg : R.id.news_fav);
            boolean on = v.isSelected();
            int count = server.store.find("shops", 5008).get(button[0]).getAsInt();
            v.performClick();
            assertTrue(waitFor(() -> v.isSelected() != on));
            // Worked case: with on false and a count of 4, the tap must leave 5 and a record; with
            // on true it must leave 3 and no record.
            assertEquals(count + (on ? -1 : 1), server.store.find("shops", 5008).get(button[0]).getAsInt());
            assertEquals(!on, AccountRoutes.has(server.store, user, button[1], 29, 5008));
        }

        // 评论：存下，重开详情时列出
        String words = "前台很热情" + System.nanoTime();
        again.findViewById(R.id.tv_comment).performClick();
        assertTrue(waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("comment") != null));
        DialogFragment dialog = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("comment");
        ((EditText) dialog.getDialog().findViewById(R.id.dialog_comment_content)).setText(words);
        dialog.getDialog().findViewById(R.id.dialog_comment_send).performClick();
        assertTrue(waitFor(() -> server.store.list("comments").toString().contains(words)));
        ActivityController<LifeInfoActivity> thirdController = Robolectric.buildActivity(LifeInfoActivity.class, open).setup();
        LifeInfoActivity third = thirdController.get();
        assertTrue(waitFor(() -> texts(third.mRvComment).contains(words)));
        // 评论框开着时转屏：重建的框没有发送对象，不再留在屏上
        third.findViewById(R.id.tv_comment).performClick();
        assertTrue(waitFor(() -> third.getSupportFragmentManager().findFragmentByTag("comment") != null));
        // recreate rebuilds the activity and restores the dialog through its no-argument
        // constructor, so it has no SendListener and closes itself.
        thirdController.recreate();
        assertTrue(waitFor(() -> thirdController.get().getSupportFragmentManager().findFragmentByTag("comment") == null));

        // 更多：列表滑到底，加上各分类的下一页商家
        RecyclerView list = life.findViewById(R.id.life_fl).findViewById(R.id.recycle);
        assertTrue(waitFor(() -> {
            // Scrolling inside the condition repeats the scroll on each waitFor round until the
            // next page has loaded and shows the shop.
            list.scrollBy(0, 5000);
            return texts(list).contains("老街羊肉火锅");
        }));
    }

    @Test
    public void lifePageSearchListsResults() {
        Activity life = openModule(launchMain(), "便民服务");
        List<Throwable> errors = new ArrayList<>();
        // Collects errors that RxJava would otherwise send to its default handler, so a late
        // answer landing on a missing view fails the test.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            life.findViewById(R.id.life_search).requestFocus();
            ((EditText) life.findViewById(R.id.life_search)).setText("羊肉");
            life.findViewById(R.id.life_search_bt).performClick();
            assertTrue(waitFor(() -> texts(life.findViewById(R.id.life_fl)).contains("老街羊肉火锅")));
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            // Resetting to null stops this handler from collecting errors in later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
