/*
 * Drives the radio segment of the main screen's second tab, and then the notification broadcasts,
 * against one service instance that a Robolectric ServiceController builds. The service's binder
 * is registered with the shadow application, so when the app binds, MyApplication ends up holding
 * that same instance. Start intents the app sends are only recorded, so the test picks out the one
 * carrying the channel index and replays it on the controller. Playback is read back through
 * playing(), which returns the address last handed to the service's VideoView. The second test
 * sends the same broadcasts to a service that was started but never bound.
 */
package com.smart.daozheng.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.smart.core.audioservice.BaseNewsAudioService;
import com.smart.daozheng.AppTestBase;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.app.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/** The radio segment of the AV tab starts and binds the audio service; the notification's actions (pause/play, next, prev, close) reach it. */
public class RadioServiceTest extends AppTestBase {

    @Test
    public void radioSegmentPlaysThroughService() {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs onCreate before onBind is asked for a binder, and the same controller is
        // used for every later startCommand and assertion.
        ServiceController<BaseNewsAudioService> service = Robolectric.buildService(BaseNewsAudioService.class).create();
        // the system hands the app the service's binder when it binds
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaseNewsAudioService.class),
                service.get().onBind(new Intent(app, BaseNewsAudioService.class)));
        // With overlay permission granted, MainActivity does not open the overlay settings page,
        // which VodLiveFragmentTest expects when the permission is missing.
        ShadowSettings.setCanDrawOverlays(true);
        // Index 1 is the audio-visual tab; its module list must show four entries before the
        // segment bar is used.
        MainActivity main = VodLiveFragmentTest.mainOnTab(server.store.apiToken, 1);
        assertTrue(waitFor(() -> main.findViewById(R.id.recyclerview_vod) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview_vod)).getChildCount() == 4));
        long until = System.currentTimeMillis() + 1500; // the two channel lists arrive with the modules
        // The condition only turns true once the deadline has passed, so this works as a pause of
        // about 1.5 s; its result is not asserted.
        waitFor(() -> System.currentTimeMillis() > until);
        ViewGroup segments = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_2)).getChildAt(0);
        segments.getChildAt(1).performClick(); // 广播
        // Identity, not equality: the app must hold exactly the controller's instance, which
        // proves the bind went through the binder registered above.
        assertTrue(waitFor(() -> MyApplication.getAudioService() == service.get()));
        // The shadow only queues startService intents without running them; earlier intents
        // without the index extra are skipped, and if none carries it, start ends up null and the
        // next line throws.
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && !start.hasExtra("radio_service_send_index")) {
            start = shadowOf(app).getNextStartedService();
        }
        // Index 0 is the first channel, so the address checked after startCommand is the first
        // one, ending in fm1.
        assertEquals(0, start.getIntExtra("radio_service_send_index", -1));
        // Replays the captured intent on the built service, because the recorded start never
        // reached it; the arguments are the flags (0) and the start id (1).
        service.withIntent(start).startCommand(0, 1);
        assertEquals("http://app.media-portal.example:8201/files/fm1.m3u8", playing(service.get()));

        // 通知栏的播放/暂停
        app.sendBroadcast(new Intent("radio_notification_bc_pause_play"));
        // The first toggle has to leave the service playing, so it is expected to be idle after
        // startCommand; the second toggle must stop it again.
        assertTrue(waitFor(() -> service.get().isPlaying()));
        app.sendBroadcast(new Intent("radio_notification_bc_pause_play"));
        assertTrue(waitFor(() -> !service.get().isPlaying()));

        app.sendBroadcast(new Intent("radio_notification_bc_next"));
        // The result of waitFor is ignored here; the assertEquals after it gives the readable
        // failure. next moves to fm2 and prev goes back to fm1.
        waitFor(() -> playing(service.get()).endsWith("fm2.m3u8"));
        assertEquals("http://app.media-portal.example:8201/files/fm2.m3u8", playing(service.get()));
        app.sendBroadcast(new Intent("radio_notification_bc_prev"));
        waitFor(() -> playing(service.get()).endsWith("fm1.m3u8"));
        assertEquals("http://app.media-portal.example:8201/files/fm1.m3u8", playing(service.get()));

        app.sendBroadcast(new Intent("radio_notification_bc_close"));
        // Close must clear MyApplication's service reference and make the service call stopSelf,
        // which the shadow records.
        assertTrue(waitFor(() -> MyApplication.getAudioService() == null));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** The system starts the service again with no screen bound to it (its process had ended): the notification's buttons still work. */
    @Test
    public void notificationWorksWithoutBind() {
        Application app = RuntimeEnvironment.getApplication();
        // Unlike the first test, no activity exists, no binder is registered and no channel index
        // extra is sent before the buttons are used.
        ServiceController<BaseNewsAudioService> service = Robolectric.buildService(BaseNewsAudioService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent("radio_notification_bc_pause_play"));
        app.sendBroadcast(new Intent("radio_notification_bc_close"));
        // Only the close is asserted; the earlier pause/play broadcast must simply not keep close
        // from stopping the service.
        assertTrue(waitFor(() -> shadowOf(service.get()).isStoppedBySelf()));
    }

    /** The address the service's player was given last. */
    public static String playing(BaseNewsAudioService service) {
        try {
            // The field is looked up on NativeRadioService, so the given service must be an
            // instance of it; renaming mPlayer or changing its type to something other than a
            // VideoView breaks every address check.
            java.lang.reflect.Field f = general.smart.uicompotent.radioservice.NativeRadioService.class.getDeclaredField("mPlayer");
            f.setAccessible(true);
            // The VideoView shadow keeps the URI passed to the view, so this is the address given
            // last, whether or not playback began.
            return shadowOf((android.widget.VideoView) f.get(service)).getVideoURIString();
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so callers fail the test without
            // declaring checked exceptions.
            throw new AssertionError(e);
        }
    }
}
