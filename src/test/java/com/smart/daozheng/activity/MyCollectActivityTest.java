/*
 * Tests the four Me-tab lists of collections, comments, likes and history. Each test seeds user
 * 1's records directly through AccountRoutes, then logs in, so the first load already sees them.
 * It then opens a list from its entry and checks paging, opening an item, deleting one selected
 * item and clearing the rest, all against the store's "records". first forces a layout and returns
 * the row at adapter position 0; confirm presses the positive button of the latest dialog. The
 * delete steps depend on edit mode, which turns a row tap from opening into selecting.
 */
package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.daozheng.R;
import com.smart.daozheng.fragment.MyCollectFragment;
import com.smart.daozheng.fragment.MyCommnetFragment;
import com.smart.daozheng.fragment.MyHistoryFragment;
import com.smart.daozheng.fragment.MyZanFragment;
import com.smart.stubserver.AccountRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** My collections, comments, likes and history (Me tab → MyCollectActivity). */
public class MyCollectActivityTest extends AccountTestBase {

    private List<String> records(String kind) {
        List<String> out = new ArrayList<>();
        // Holding the AccountRoutes class monitor keeps this iteration from overlapping any code
        // synchronized on that class.
        synchronized (AccountRoutes.class) {
        for (JsonElement e : server.store.list("records")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").getAsInt() == 1 && r.get("kind").getAsString().equals(kind)) {
                out.add(r.get("title").getAsString());
            }
        }
        }
        return out;
    }

    private static Fragment fragment(Activity a, Class<?> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** The first item of the list, laid out anew. */
    private static android.view.View first(RecyclerView rv) {
        // The result is ignored; the call is made only for the waiting it does before the forced
        // layout.
        waitFor(() -> true);
        rv.measure(0, 0);
        // A fixed 720x1280 layout makes the list bind rows without a real window. Without it
        // findViewHolderForAdapterPosition can return null and the next step throws.
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void collectionsPageDeleteOneOpenAndClear() {
        JsonObject user = server.store.find("users", 1);
        // Ten news favourites, ids 1003 to 1012, plus one shop give more records than the page of
        // 8 checked below.
        for (int id = 1003; id <= 1012; id++) {
            AccountRoutes.record(server.store, user, "fav", 0, server.store.find("news", id));
        }
        JsonObject shop = server.store.find("shops", 5002);
        AccountRoutes.record(server.store, user, "fav", 29, shop);
        int total = records("fav").size();
        assertTrue(total > 8);
        MainActivity main = login("test", "123456");
        main.findViewById(R.id.my_collect).performClick();
        Activity a = follow(main);
        MyCollectFragment f = (MyCollectFragment) fragment(a, MyCollectFragment.class);
        List<?> list = MyCollectFragment.getNewsList(f);
        // The first page holds 8 items; loadMoreData must then bring the size up to every record.
        assertTrue(waitFor(() -> list.size() == 8));
        f.loadMoreData();
        assertTrue(waitFor(() -> list.size() == total));

        // open the newest item (a life item): the screen of its target
        RecyclerView rv = f.getView().findViewById(R.id.recycle);
        // The shop was recorded last, so it is the first row. The tap must open LifeInfoActivity
        // with 5002 in send_int.
        first(rv).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(LifeInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5002, open.getIntExtra("send_int", 0));

        // edit: select it, delete it
        a.findViewById(R.id.collect_edit).performClick();
        first(rv).performClick();
        f.getView().findViewById(R.id.delete_more).performClick();
        confirm();
        assertTrue(waitFor(() -> records("fav").size() == total - 1));
        // The record removed must be the selected shop's own record, not another one.
        assertFalse(records("fav").contains(shop.get("title").getAsString()));

        f.getView().findViewById(R.id.delete_all).performClick();
        confirm();
        // list is the fragment's own list object, so its emptiness is checked directly next to the
        // store.
        assertTrue(waitFor(() -> records("fav").isEmpty() && list.isEmpty()));
    }

    /** After a delete, a title tap in the row below the removed one selects that row's own item. */
    @Test
    public void titleTapAfterDeleteSelectsItsOwnRow() {
        JsonObject user = server.store.find("users", 1);
        for (int id = 1003; id <= 1005; id++) {
            AccountRoutes.record(server.store, user, "fav", 0, server.store.find("news", id));
        }
        int total = records("fav").size();
        MainActivity main = login("test", "123456");
        main.findViewById(R.id.my_collect).performClick();
        Activity a = follow(main);
        MyCollectFragment f = (MyCollectFragment) fragment(a, MyCollectFragment.class);
        List<?> list = MyCollectFragment.getNewsList(f);
        // With fewer than 8 records everything fits in the first page, hence min(total, 8).
        assertTrue(waitFor(() -> list.size() == Math.min(total, 8)));
        RecyclerView rv = f.getView().findViewById(R.id.recycle);
        a.findViewById(R.id.collect_edit).performClick();
        first(rv).performClick();
        f.getView().findViewById(R.id.delete_more).performClick();
        confirm();
        assertTrue(waitFor(() -> records("fav").size() == total - 1 && list.size() == Math.min(total, 8) - 1));
        // After the removal, the row at position 0 holds what was the second item. A tap on its
        // title must select list item 0, not item 1.
        first(rv).findViewById(R.id.homepage_sub_item_title).performClick();
        assertTrue(((CollectList.Collect) list.get(0)).isSelected());
        assertFalse(((CollectList.Collect) list.get(1)).isSelected());
    }

    /** When the list's request fails (the server answers with an error) the spinner still stops. */
    @Test
    public void collectionsLoadFailureStopsSpinner() {
        // The route throws on every request, so the list load fails; the spinner must still end up
        // GONE.
        server.route("user/getmyfavorite", r -> {
            throw new IllegalStateException("server down");
        });
        MainActivity main = login("test", "123456");
        main.findViewById(R.id.my_collect).performClick();
        Activity a = follow(main);
        android.view.View spinner = fragment(a, MyCollectFragment.class).getView().findViewById(R.id.circle_progress);
        assertTrue(waitFor(() -> spinner.getVisibility() == android.view.View.GONE));
    }

    /** Each list shows what was recorded, opens its news item (and a comment), deletes one, clears the rest. */
    @Test
    public void commentsLikesAndHistoryListOpenDeleteAndClear() {
        JsonObject user = server.store.find("users", 1);
        JsonObject news = server.store.find("news", 1008);
        String title = news.get("title").getAsString();
        // One news item is recorded as a comment, a like and a view, so its title shows in all
        // three lists.
        AccountRoutes.comment(server.store, user, 0, news, server.store.newId(), "拍得真好");
        AccountRoutes.record(server.store, user, "digg", 0, news);
        AccountRoutes.record(server.store, user, "view", 0, news);
        MainActivity main = login("test", "123456");
        // The three arrays are parallel: the entry view, its fragment class and its record kind
        // share an index.
        int[] entries = {R.id.my_comment, R.id.my_zan, R.id.my_history};
        Class<?>[] fragments = {MyCommnetFragment.class, MyZanFragment.class, MyHistoryFragment.class};
        String[] kinds = {"comment", "digg", "view"};
        for (int i = 0; i < entries.length; i++) {
            String kind = kinds[i];
            // The titles are taken before the lists are opened, so the check below can require
            // exactly one removal.
            List<String> before = records(kind);
            main.findViewById(entries[i]).performClick();
            Activity a = follow(main);
            Fragment f = fragment(a, fragments[i]);
            assertTrue(kind, waitFor(() -> texts(f.getView()).contains(title)));

            // the newest item is the video news: its detail tells the screen to open
            RecyclerView rv = f.getView().findViewById(R.id.recycle);
            android.view.View item = first(rv);
            (i == 0 ? item.findViewById(R.id.comment_news) : item).performClick();
            assertTrue(kind, waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals(VodDetailActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(1008, open.getIntExtra("send_int", 0));
            // Only the comment list has the extra step where a row tap opens a reply dialog
            // showing the comment's text.
            if (i == 0) {
                // a published comment opens in the reply dialog
                first(rv).performClick();
                assertTrue(waitFor(() -> {
                    DialogFragment reply = (DialogFragment) f.getChildFragmentManager().findFragmentByTag("ReplyDialogFragment");
                    return reply != null && reply.getDialog() != null && texts(reply.getDialog().getWindow().getDecorView()).contains("拍得真好");
                }));
                ((DialogFragment) f.getChildFragmentManager().findFragmentByTag("ReplyDialogFragment")).dismiss();
            }

            a.findViewById(R.id.collect_edit).performClick();
            first(rv).performClick();
            f.getView().findViewById(R.id.delete_more).performClick();
            confirm();
            // The wait ends only when both the store and the screen have dropped the title.
            assertTrue(kind, waitFor(() -> records(kind).size() == before.size() - 1 && !texts(f.getView()).contains(title)));
            assertFalse(records(kind).contains(title));

            f.getView().findViewById(R.id.delete_all).performClick();
            confirm();
            assertTrue(kind, waitFor(() -> records(kind).isEmpty()));
        }
    }
}
