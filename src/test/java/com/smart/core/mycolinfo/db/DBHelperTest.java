/*
 * Tests DBHelper's local tables: marking a news item as read, and how ChannelManage stores and
 * reads back the user's channel list and the other channels. Running under a plain Application
 * keeps the app's own startup out of these tests, and setUp builds a new helper for each test.
 */
package com.smart.core.mycolinfo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.smart.core.mycolinfo.bean.ChannelItem;
import com.smart.core.mycolinfo.bean.ChannelManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBHelperTest {

    private DBHelper helper;

    @Before
    public void setUp() {
        helper = new DBHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Every field is derived from the id: for id 1 the name is 栏目1, the content "10" and the style
     * 1 (1 % 7).
     */
    private static ChannelItem channel(int id) {
        ChannelItem item = new ChannelItem();
        item.setId(id);
        item.setName("栏目" + id);
        item.setContent(String.valueOf(id * 10));
        item.setType(2);
        item.setStyle(id % 7);
        item.setHasbanner(1);
        return item;
    }

    private static List<Integer> ids(List<ChannelItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (ChannelItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void aNewsItemIsMarkedReadOnce() {
        assertFalse(helper.isExistNews(42));
        assertTrue(helper.addNews(42));
        // A second add of the same id returns false, so each news item is marked read once.
        assertFalse(helper.addNews(42));
        assertTrue(helper.isExistNews(42));
        assertFalse(helper.isExistNews(43));
    }

    @Test
    public void channelListsComeBackInTheSavedOrder() {
        ChannelManage manage = ChannelManage.getManage(helper);
        manage.saveUserChannel(Arrays.asList(channel(3), channel(1), channel(2)));
        manage.saveOtherChannel(Arrays.asList(channel(9), channel(7)));

        assertEquals(Arrays.asList(3, 1, 2), ids(manage.getUserChannel()));
        assertEquals(Arrays.asList(9, 7), ids(manage.getOtherChannel()));
        ChannelItem stored = manage.getUserChannel().get(1);
        assertEquals("栏目1", stored.getName());
        assertEquals("10", stored.getContent());
        // channel() never sets selected, so the 1 read back comes from saving it as a user
        // channel.
        assertEquals(1, stored.getSelected());

        // 重新排序后整体重存：读回新的顺序，移走的栏目进入其它栏目
        manage.deleteAllChannel();
        manage.saveUserChannel(Arrays.asList(channel(2), channel(3)));
        manage.saveOtherChannel(Arrays.asList(channel(1), channel(9), channel(7)));
        assertEquals(Arrays.asList(2, 3), ids(manage.getUserChannel()));
        assertEquals(Arrays.asList(1, 9, 7), ids(manage.getOtherChannel()));
    }
}
