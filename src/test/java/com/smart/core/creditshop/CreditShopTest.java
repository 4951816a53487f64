/*
 * Robolectric tests of the points screens under Me, against the same in-process server. me starts
 * the app on the Me tab and logs in through the real login form when no user is set; openFromMe
 * builds on it to open one entry. The main test moves from the points and records screen to the
 * goods list, a good's detail and exchange, a refused exchange, and the exchange records,
 * asserting both the screens and the store's "credit" seed after each step. settle lets duplicate
 * first-page loads finish before load-more is called.
 */
package com.smart.core.creditshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.app.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Me → 积分: points and records, the goods list with more, a good's detail and exchange, exchange records. */
public class CreditShopTest extends AppTestBase {

    /** The app started as a person does, on the Me tab; logged in as the test user through the avatar and the login screen. */
    public static MainActivity me(boolean login) {
        MainActivity main = launchMain();
        // Index 4 is the Me tab; idling the main looper commits the fragment switch so that its
        // views can be found.
        MainActivity.switchFragment(main, 4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Logs in only when no user is set, so calls after the first reuse the session instead of
        // opening the form again.
        if (login && MyApplication.getInstance().getCurrentUser() == null) {
            main.findViewById(R.id.my_user_head_image).performClick();
            Activity form = follow(main);
            ((EditText) form.findViewById(R.id.login_username)).setText("test");
            ((EditText) form.findViewById(R.id.login_password)).setText("123456");
            form.findViewById(R.id.login).performClick();
            // The login answer arrives asynchronously; the current user is set only once it lands.
            assertTrue(waitFor(() -> MyApplication.getInstance().getCurrentUser() != null));
        }
        return main;
    }

    /**
     * Logs in first, so an entry that needs a user opens its screen instead of the login screen.
     */
    public static Activity openFromMe(int id) {
        MainActivity main = me(true);
        main.findViewById(id).performClick();
        return follow(main);
    }

    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns "" when no toast has been shown, so a contains check simply stays false instead
        // of failing on null.
        return t == null ? "" : String.join(" ", texts(t.getView()));
    }

    /** Lets the screen's second first-page load (initViews and onStart both load) land too. */
    static void settle() throws InterruptedException {
        // Five rounds move the main looper on by 100 ms and sleep 60 ms of real time, giving
        // background responses time to post back and run.
        for (int i = 0; i < 5; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(60);
        }
    }

    int points() {
        // Points are stored per user id; key "1" is the test user.
        return server.store.seedObject("credit").getAsJsonObject("integral").get("1").getAsInt();
    }

    @Test
    public void loggedOutGoesToLogin() {
        MyApplication.getInstance().setCurrentUser(null);
        MainActivity main = me(false);
        main.findViewById(R.id.my_credit).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsRecordsGoodsAndExchange() throws InterruptedException {
        // 我的积分与记录
        CreditActivity credit = (CreditActivity) openFromMe(R.id.my_credit);
        int before = points();
        assertTrue(waitFor(() -> credit.my_credit.getText().toString().equals("" + before) && credit.mRecyclerView.getAdapter().getItemCount() > 1));
        int mine = 0;
        for (com.google.gson.JsonElement e : server.store.seedObject("credit").getAsJsonArray("records")) {
            // Counts only records with uid 1; other users' records are not shown to this user.
            mine += e.getAsJsonObject().get("uid").getAsInt() == 1 ? 1 : 0;
        }
        final int recordCount = mine;
        // The first page shows at most 8 records plus a footer row: with 11 records it holds 9
        // items, with 5 records 6 items.
        assertEquals(Math.min(8, recordCount), credit.mRecyclerView.getAdapter().getItemCount() - 1);
        // Settling first keeps the second first-page load from landing after the next page and
        // replacing it.
        settle();
        credit.loadMoreData();
        assertTrue(waitFor(() -> credit.mRecyclerView.getAdapter().getItemCount() >= recordCount));

        // 商品列表（再加载更多），详情，兑换
        credit.credit_exchange.performClick();
        CreditShopActivity shop = (CreditShopActivity) follow(credit);
        RecyclerView grid = shop.mRecyclerView;
        // 8 goods plus the footer, and the header must show the user's points.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 8 + 1 && shop.my_credit.getText().toString().contains("" + before)));
        settle();
        shop.loadMoreData();
        int all = server.store.seedObject("credit").getAsJsonArray("goods").size();
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() >= all));
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 4000);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        first.itemView.performClick();
        GoodsInfoActivity info = (GoodsInfoActivity) follow(shop);
        assertTrue(waitFor(() -> info.goods_amount.getText().toString().startsWith("(剩余")));
        // The good's id comes from the intent; good throws if it is missing, so a wrong id fails
        // clearly.
        int gid = info.getIntent().getIntExtra("send_int", 0);
        JsonObject good = good(gid);
        int cost = good.get("cost").getAsInt();
        int stock = good.get("num").getAsInt();
        assertEquals("" + cost, info.goods_points.getText().toString());
        info.credit_exchange.performClick();
        // Idling commits the dialog's fragment transaction so it can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ExchangeGoodsDialog dialog = (ExchangeGoodsDialog) info.getSupportFragmentManager().findFragmentByTag("ExchangeGoodsDialog");
        dialog.getDialog().findViewById(R.id.goods_exchange).performClick();
        // The stock text counts down by one: with 10 in stock it must read (剩余9件).
        assertTrue(waitFor(() -> info.goods_amount.getText().toString().equals("(剩余" + (stock - 1) + "件)")));
        assertEquals(before - cost, points());
        assertEquals(stock - 1, good.get("num").getAsInt());

        // 积分不足：服务器拒绝，页面显示它的理由
        server.store.seedObject("credit").getAsJsonObject("integral").addProperty("1", cost - 1);
        info.credit_exchange.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((ExchangeGoodsDialog) info.getSupportFragmentManager().findFragmentByTag("ExchangeGoodsDialog"))
                .getDialog().findViewById(R.id.goods_exchange).performClick();
        assertTrue(waitFor(() -> toast().contains("积分不足")));
        assertEquals(stock - 1, good.get("num").getAsInt());

        // 兑换记录：新的一条在最前，点开看详情
        credit.exchange_record.performClick();
        ExchangeRecordActivity records = (ExchangeRecordActivity) follow(credit);
        RecyclerView list = records.mRecyclerView;
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 1));
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        List<String> shown = texts(list);
        // The first text in the laid-out list must be the good's name, so the newest exchange is
        // shown first.
        assertEquals(good.get("name").getAsString(), shown.get(0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecordInfoActivity detail = (RecordInfoActivity) follow(records);
        assertEquals(good.get("name").getAsString(), detail.goods_title.getText().toString());
        // One item was exchanged, so the total is exactly the good's cost.
        assertEquals("共1件，合计使用积分：" + cost, detail.goods_amount.getText().toString());
    }

    JsonObject good(int id) {
        for (com.google.gson.JsonElement e : server.store.seedObject("credit").getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        // Fails the test instead of returning null when no good has the id.
        throw new AssertionError("no good " + id);
    }
}
