/*
 * Opens the second feed article the way NewsJobsTest does, shares it through the weixin entry of
 * the detail's share dialog, and waits until the server's share count for news 1002 has risen by
 * exactly one. Because the count is read before sharing, the check holds whatever the seed data
 * holds.
 */
package com.smart.daozheng.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Sharing an article from its detail screen reports the share to the server (news_user/sharenews). */
public class NewsShareTest extends AppTestBase {

    @Test
    public void shareFromANewsDetailIsCounted() {
        MainActivity main = NewsJobsTest.launch();
        assertTrue(waitFor(() -> NewsJobsTest.shows(main, "回看：全民健身运动会开幕式")) && NewsJobsTest.scrollTo(main, "全县秋粮收购工作有序推进"));
        JsonObject news = server.store.find("news", 1002);
        int shares = news.get("share").getAsInt();
        NewsJobsTest.click(main, "全县秋粮收购工作有序推进");
        Activity detail = follow(main);
        assertTrue(waitFor(() -> NewsJobsTest.shows(detail, "全县秋粮收购工作有序推进")));
        detail.findViewById(R.id.news_share).performClick();
        // The share dialog is the latest dialog shown, and its weixin entry is the one clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_weixin).performClick();
        assertTrue(waitFor(() -> news.get("share").getAsInt() == shares + 1));
    }
}
