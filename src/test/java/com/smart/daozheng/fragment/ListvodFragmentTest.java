/*
 * Walks the on-demand path from the AV tab. The test clicks the module whose text contains 点播,
 * then an album in the TypeinforActivity list. That list must show only that album's episodes. It
 * then clicks an episode, which must start VodDetailActivity with the news id, show the episode
 * title and raise the stored hit count.
 */
package com.smart.daozheng.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.activity.TypeinforActivity;
import com.smart.daozheng.activity.VodDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

/** The 点播 module of the AV tab lists the on-demand albums; an album lists its episodes; an episode opens its video page. */
public class ListvodFragmentTest extends AppTestBase {

    /** Clicks the row of the activity's list (R.id.recycle) that shows text; false when none does yet. */
    private static boolean clickRow(Activity a, String text) {
        // The null check in the loop condition lets the caller poll before the list is inflated;
        // the method then returns false.
        RecyclerView list = a.findViewById(R.id.recycle);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                // Only the first matching row is clicked, and the click handler's return value is
                // passed back.
                return list.getChildAt(i).performClick();
            }
        }
        return false;
    }

    @Test
    public void albumsEpisodesAndAnEpisode() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = VodLiveFragmentTest.mainOnTab(server.store.apiToken, 1);
        assertTrue(waitFor(() -> main.findViewById(R.id.recyclerview_vod) != null
                && texts(main.findViewById(R.id.recyclerview_vod)).contains("点播")));
        RecyclerView modules = main.findViewById(R.id.recyclerview_vod);
        // Every module whose text contains 点播 is clicked. With a single such module this opens
        // exactly one activity.
        for (int i = 0; i < modules.getChildCount(); i++) {
            if (texts(modules.getChildAt(i)).contains("点播")) {
                modules.getChildAt(i).performClick();
            }
        }
        TypeinforActivity albums = (TypeinforActivity) follow(main);
        assertTrue(waitFor(() -> texts(albums.findViewById(R.id.recycle)).containsAll(Arrays.asList("道正故事", "乡音乡情"))));

        assertTrue(clickRow(albums, "道正故事"));
        TypeinforActivity episodes = (TypeinforActivity) follow(albums);
        assertTrue(waitFor(() -> texts(episodes.findViewById(R.id.recycle)).contains("道正故事 第1集：老街")));
        // The second album's episode must be absent, which shows the list is filtered by album.
        assertTrue(!texts(episodes.findViewById(R.id.recycle)).contains("乡音乡情 第1集：山歌"));

        // The hit count is read before the click, so any increase caused by opening the episode
        // can be seen.
        int hits = server.store.find("news", 902).get("hits").getAsInt();
        assertTrue(clickRow(episodes, "道正故事 第2集：茶山"));
        assertEquals(VodDetailActivity.class.getName(), shadowOf(episodes).peekNextStartedActivity().getComponent().getClassName());
        // The send_int extra carries news id 902, the record whose hits are checked below.
        assertEquals(902, shadowOf(episodes).peekNextStartedActivity().getIntExtra("send_int", 0));
        Activity video = follow(episodes);
        assertTrue(waitFor(() -> texts(video.getWindow().getDecorView()).contains("道正故事 第2集：茶山")));
        assertTrue(waitFor(() -> server.store.find("news", 902).get("hits").getAsInt() > hits));
    }
}
