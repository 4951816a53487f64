package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

/** K1–K4: my collections, comments, likes and history (Me tab → MyCollectActivity). */
public class MyCollectActivityTest extends AccountTestBase {

    private List<String> records(String kind) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.store.list("records")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").getAsInt() == 1 && r.get("kind").getAsString().equals(kind)) {
                out.add(r.get("title").getAsString());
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
        waitFor(() -> true);
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void collectionsPageDeleteOneOpenAndClear() {
        JsonObject user = server.store.find("users", 1);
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
        assertTrue(waitFor(() -> list.size() == 8));
        f.loadMoreData();
        assertTrue(waitFor(() -> list.size() == total));

        // open the newest item (a life item): the screen of its target
        RecyclerView rv = f.getView().findViewById(R.id.recycle);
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
        assertFalse(records("fav").contains(shop.get("title").getAsString()));

        f.getView().findViewById(R.id.delete_all).performClick();
        confirm();
        assertTrue(waitFor(() -> records("fav").isEmpty() && list.isEmpty()));
    }

    @Test
    public void commentsLikesAndHistoryListWhatWasRecorded() {
        JsonObject user = server.store.find("users", 1);
        JsonObject news = server.store.find("news", 1008);
        AccountRoutes.comment(server.store, user, 0, news, server.store.newId(), "拍得真好");
        AccountRoutes.record(server.store, user, "digg", 0, news);
        AccountRoutes.record(server.store, user, "view", 0, news);
        MainActivity main = login("test", "123456");
        int[] entries = {R.id.my_comment, R.id.my_zan, R.id.my_history};
        Class<?>[] fragments = {MyCommnetFragment.class, MyZanFragment.class, MyHistoryFragment.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Activity a = follow(main);
            Fragment f = fragment(a, fragments[i]);
            assertTrue(fragments[i].getSimpleName(), waitFor(() -> texts(f.getView()).contains(news.get("title").getAsString())));
        }
        assertTrue(records("comment").contains(news.get("title").getAsString()));
    }
}
