/*
 * Checks the live tab (index 3) of the main activity. Its LiveHuoDongFragment must list the
 * activity column's preview and replay items. Clicking the preview must raise its server hit count
 * by exactly one, open NewsDetailActivity, and record news 1015 as read in the local database.
 */
package com.smart.daozheng.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.activity.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

/** The live/activities tab lists the activity column and opens an item (marked read, view counted). */
public class LiveHuoDongFragmentTest extends AppTestBase {

    /**
     * Returns the first bound row whose texts include the title, or null when none is on screen
     * yet.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns null until the fragment is attached and its view created, so callers poll with it.
     */
    private static RecyclerView list(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveHuoDongFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.recycle);
            }
        }
        return null;
    }

    @Test
    public void liveTabListsAndOpensActivities() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = VodLiveFragmentTest.mainOnTab(server.store.apiToken, 3);
        // list(main) is looked up again on each poll, because the fragment may not exist when the
        // wait begins.
        assertTrue(waitFor(() -> list(main) != null && row(list(main), "预告：新春长街宴") != null));
        RecyclerView list = list(main);
        assertTrue(row(list, "回看：全民健身运动会开幕式") != null);
        int hits = server.store.find("news", 1015).get("hits").getAsInt();
        row(list, "预告：新春长街宴").performClick();
        // Exactly one more hit, so opening the item counts one view and no more.
        assertTrue(waitFor(() -> server.store.find("news", 1015).get("hits").getAsInt() == hits + 1));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The open also marks the item as read in the local news database.
        assertTrue(DBHelper.getInstance().isExistNews(1015));
    }
}
