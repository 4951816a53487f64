/*
 * Runs the radio flow end to end under Robolectric, with one audio service instance that the test
 * creates itself. That service is registered as the binder that bindService hands back, so the app
 * binds to that same instance. Robolectric only records service starts and never delivers them.
 * The test therefore takes each recorded start that carries a channel index and replays it into
 * the service with startCommand, then reads the playing URL through RadioServiceTest.playing. The
 * replay list returns its choice through setResult. That result is passed back into the radio
 * activity with receiveResult before the next start is replayed.
 */
package com.smart.daozheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.core.audioservice.BaseNewsAudioService;
import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.fragment.ListRadioProgramFragMent;
import com.smart.daozheng.fragment.RadioServiceTest;
import com.smart.daozheng.fragment.VodLiveFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/** The 广播 module opens the radio player on the first channel, whose next/previous switch the channel; its replay list picks a programme of the day, which the service then plays. */
public class RadioPlayActivityTest extends AppTestBase {

    /** The next service start that carries a channel/programme index. */
    private static Intent nextStart(Application app) {
        // Pops recorded starts in order and throws away any without the index extra. It returns
        // null once the queue is empty.
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && !start.hasExtra("radio_service_send_index")) {
            start = shadowOf(app).getNextStartedService();
        }
        return start;
    }

    @Test
    public void radioPlayerAndProgrammeList() {
        Application app = RuntimeEnvironment.getApplication();
        // Once the service is created here, its onBind result is linked to the service's component
        // name. Any bindService call for that component then connects to this instance, so the
        // later getAudioService check can compare by identity.
        ServiceController<BaseNewsAudioService> service = Robolectric.buildService(BaseNewsAudioService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaseNewsAudioService.class),
                service.get().onBind(new Intent(app, BaseNewsAudioService.class)));
        // Clearing the application's service reference means the activity must bind anew instead
        // of reusing a player left by an earlier test.
        MyApplication.setAudioService(null); // 没有在播的广播
        ShadowSettings.setCanDrawOverlays(true);
        // The AV tab's module list shows four entries here, and child index 1 is the radio module
        // that gets clicked.
        MainActivity main = VodLiveFragmentTest.mainOnTab(server.store.apiToken, 1);
        assertTrue(waitFor(() -> main.findViewById(R.id.recyclerview_vod) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview_vod)).getChildCount() == 4));
        ((RecyclerView) main.findViewById(R.id.recyclerview_vod)).getChildAt(1).performClick(); // 广播
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        RadioPlayActivity radio = (RadioPlayActivity) follow(main);
        assertEquals("道正人民广播电台 FM96.8", ((TextView) radio.findViewById(R.id.title)).getText().toString());

        // 绑定服务，从第一个频道播起
        assertTrue(waitFor(() -> MyApplication.getAudioService() == service.get()));
        // The first start after binding must carry index 0, which is the first channel and plays
        // fm1.
        Intent start = nextStart(app);
        assertEquals(0, start.getIntExtra("radio_service_send_index", -1));
        // Start id 1 is used here and 2 for the replayed programme start, so the two commands stay
        // distinct.
        service.withIntent(start).startCommand(0, 1);
        assertEquals("http://app.media-portal.example:8201/files/fm1.m3u8", RadioServiceTest.playing(service.get()));

        // 下一个/上一个频道
        radio.findViewById(R.id.radio_next).performClick();
        // The next and previous buttons act on the bound service directly, with no start intent to
        // replay. fm2 follows fm1, and prev returns to fm1.
        assertEquals("http://app.media-portal.example:8201/files/fm2.m3u8", RadioServiceTest.playing(service.get()));
        radio.findViewById(R.id.radio_prev).performClick();
        assertEquals("http://app.media-portal.example:8201/files/fm1.m3u8", RadioServiceTest.playing(service.get()));

        // 回看：今天的节目单，点第一个节目，服务换成当天的节目单并播它
        radio.findViewById(R.id.live_replay).performClick();
        // The launching intent is peeked and kept before follow consumes it, because receiveResult
        // must be given the same request intent.
        Intent open = shadowOf(radio).peekNextStartedActivity();
        BroadcastList replay = (BroadcastList) follow(radio);
        // The day's list is the programme fragment whose user-visible hint is set. If several were
        // visible the last one would win, and if none were, the listview access below would throw.
        ListRadioProgramFragMent today = null;
        for (Fragment f : replay.getSupportFragmentManager().getFragments()) {
            if (f instanceof ListRadioProgramFragMent && f.getUserVisibleHint()) {
                today = (ListRadioProgramFragMent) f;
            }
        }
        ListView list = today.listview;
        // The day's schedule has eight programmes. The first one's record URL is what the service
        // must end up playing.
        assertTrue(waitFor(() -> list.getCount() == 8));
        String record = ((ProgramInfoList.LiveProgram) list.getItemAtPosition(0)).getRecord();
        list.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> replay.isFinishing()));
        assertEquals(RadioPlayActivity.RESULT_CODE, shadowOf(replay).getResultCode());
        // The replay activity's result code and intent are fed back by hand, since Robolectric
        // does not route results between activities.
        shadowOf(radio).receiveResult(open, shadowOf(replay).getResultCode(), shadowOf(replay).getResultIntent());
        start = nextStart(app);
        assertEquals(0, start.getIntExtra("radio_service_send_index", -1));
        service.withIntent(start).startCommand(0, 2);
        assertEquals(record, RadioServiceTest.playing(service.get()));
        // After the replay choice, the service's channel list is the day's eight programmes, so
        // index 0 again selects the first entry.
        assertEquals(8, MyApplication.getInstance().getRadioCache().size());
    }
}
