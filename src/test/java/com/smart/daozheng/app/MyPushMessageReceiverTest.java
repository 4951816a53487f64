/*
 * Calls the push receiver's notification-click handler with custom JSON and checks which activity
 * it starts. mtype 0 opens the news detail with the id as its extra, and mtype 1 opens the video
 * detail. Id 0 falls back to the splash.
 */
package com.smart.daozheng.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.activity.NewsDetailActivity;
import com.smart.daozheng.activity.SplashActivity;
import com.smart.daozheng.activity.VodDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyPushMessageReceiverTest extends AppTestBase {

    /**
     * Returns the activity intent the click started and removes it from the queue, so each call
     * sees only its own launch.
     */
    private Intent click(String custom) {
        Application app = RuntimeEnvironment.getApplication();
        new MyPushMessageReceiver().onNotificationClicked(app, "title", "desc", custom);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notificationClickOpensTheDetailOfItsKind() {
        Intent news = click("{\"id\":1002,\"mtype\":0}");
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        // The news id travels in the send_int extra.
        assertEquals(1002, news.getIntExtra("send_int", -1));
        assertEquals(VodDetailActivity.class.getName(), click("{\"id\":1007,\"mtype\":1}").getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), click("{\"id\":0,\"mtype\":0}").getComponent().getClassName());
    }
}
