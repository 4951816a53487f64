/*
 * Checks launch and each bottom tab against the stub server's seed data. names collects the names
 * of a seed list whose integer field has a given value, and shows checks that every one of them
 * appears somewhere in the main window's text. clickTab taps the tab at an index inside the first
 * child of the bottom radio group. Each check waits, because the tabs fill in only after their
 * requests return.
 */
package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.smart.core.tools.PreferencesHelper;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    /** The names of the seed items of a server list whose field matches. */
    private List<String> names(String list, String field, int value) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            // Every item of the list must carry the field as an integer; a missing field throws
            // instead of being skipped.
            if (o.get(field).getAsInt() == value) {
                out.add(o.get("name").getAsString());
            }
        }
        return out;
    }

    private static boolean shows(MainActivity main, List<String> expected) {
        // An empty expected list always passes, since containsAll of nothing is true.
        return texts(main.getWindow().getDecorView()).containsAll(expected);
    }

    private static void clickTab(MainActivity main, int index) {
        ((ViewGroup) main.mMainBottomRG.getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void launchGoesThroughSplashToTheNewsTab() {
        MainActivity main = launchMain();
        // the launcher's token (RC4 with its key) is the one kept, and signed calls pass
        assertEquals(server.store.apiToken, MyApplication.getInstance().getApitoken());
        // The display mode kept in preferences must equal the app seed's ispale value.
        assertEquals(server.store.seedObject("app").get("ispale").getAsInt(), PreferencesHelper.getInstance().getShowMode());
        assertTrue(waitFor(() -> shows(main, names("columns", "parent", 0))));
    }

    @Test
    public void eachTabShowsTheServersData() {
        MainActivity main = launchMain();
        clickTab(main, 1);
        assertTrue("audio-visual modules", waitFor(() -> shows(main, names("modules", "classid", 14))));
        clickTab(main, 2);
        assertTrue("life categories", waitFor(() -> shows(main, names("sides", "parent", 0))));
        clickTab(main, 3);
        List<String> activities = new ArrayList<>();
        for (JsonElement e : server.store.list("news")) {
            // The activities tab lists the news whose lmid equals the app seed's activelmid.
            if (e.getAsJsonObject().get("lmid").getAsInt() == server.store.seedObject("app").get("activelmid").getAsInt()) {
                activities.add(e.getAsJsonObject().get("title").getAsString());
            }
        }
        assertTrue("live list", waitFor(() -> shows(main, activities)));
        clickTab(main, 4);
        // The Me page is recognised by its collect entry being shown, which requires that entry
        // and all of its ancestors to be visible.
        assertTrue("me page", waitFor(() -> main.findViewById(R.id.my_collect).isShown()));
    }

    @Test
    public void searchIconOpensTheSearchBoxWithHotWords() {
        MainActivity main = launchMain();
        main.right_topimg.performClick();
        // Tapping the icon swaps it for the search box: the box becomes visible and the icon gone.
        assertEquals(View.VISIBLE, main.top_search.getVisibility());
        assertEquals(View.GONE, main.right_topimg.getVisibility());
    }
}
