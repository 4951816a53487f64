/*
 * Drives the life tab's search box through MainActivity and checks two things: what shows up under
 * life_fl, and what PreferencesHelper keeps as search history. The first test runs five searches
 * in a row and expects only the newest four terms to be kept, newest first. The second test seeds
 * two history slots, deletes one row from the history list, and expects the remaining slots to
 * close up, padded with empty strings to four.
 */
package com.smart.core.newlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.smart.core.tools.PreferencesHelper;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.app.MyApplication;

import org.junit.Test;

import java.util.Arrays;

/** Tab 2's search box: results from the server and a history of four kept in prefs. */
public class NewLifeSearchTest extends AppTestBase {

    @Test
    public void searchKeepsFourInHistory() {
        MainActivity main = NewLifeTest.lifeTab();
        assertTrue(waitFor(() -> main.findViewById(R.id.life_search) != null));
        EditText box = main.findViewById(R.id.life_search);
        box.requestFocus();
        // Five searches against a four-slot history. The oldest term, 客运, must drop out, so the
        // final list holds the last four searched, newest first.
        for (String key : new String[] {"客运", "民宿", "宾馆", "小吃", "火锅"}) {
            box.setText(key);
            main.findViewById(R.id.life_search_bt).performClick();
            // each answer lands before the next search, as when a person types
            assertTrue(waitFor(() -> texts(main.findViewById(R.id.life_fl)).stream().anyMatch(t -> t.contains(key))));
        }
        assertTrue(waitFor(() -> texts(main.findViewById(R.id.life_fl)).containsAll(Arrays.asList("牛肉粉火锅", "腊肉火锅"))));
        // Only the last search's results stay on screen, so a merchant found by the earlier 宾馆
        // search must be gone.
        assertFalse(texts(main.findViewById(R.id.life_fl)).contains("道正宾馆"));
        assertEquals(Arrays.asList("火锅", "小吃", "宾馆", "民宿"), PreferencesHelper.getInstance().getLifeSearch());
    }

    @Test
    public void aDeletedHistoryTermStaysDeleted() {
        // History slots 0 and 1 are written straight into prefs before the tab is built, so the
        // history list has exactly two entries to show.
        PreferencesHelper.getInstance().writeToPreferences(MyApplication.getInstance(), "lifesearch0", "火锅");
        PreferencesHelper.getInstance().writeToPreferences(MyApplication.getInstance(), "lifesearch1", "小吃");
        MainActivity main = NewLifeTest.lifeTab();
        assertTrue(waitFor(() -> NewLifeTest.find(main.getSupportFragmentManager().getFragments(), HomeLifeFragment.class) != null));
        HomeLifeFragment life = NewLifeTest.find(main.getSupportFragmentManager().getFragments(), HomeLifeFragment.class);
        // The wait below checks for both seeded rows instead of assuming the list fills as soon as
        // these clicks return.
        life.life_search.requestFocus();
        life.ivHistoryDelete.performClick();
        RecyclerView history = life.recyclerViewHistory;
        assertTrue(waitFor(() -> history.getChildCount() == 2 && texts(history).contains("火锅")));
        history.getChildAt(0).findViewById(R.id.item_delete).performClick();
        assertTrue(waitFor(() -> !texts(history).contains("火锅")));
        // Deleting 火锅 from slot 0 moves 小吃 to the front and leaves the other three slots as empty
        // strings, so getLifeSearch still returns four entries.
        assertEquals(Arrays.asList("小吃", "", "", ""), PreferencesHelper.getInstance().getLifeSearch());
    }
}
