package com.smart.daozheng;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.activity.SplashActivity;
import com.smart.daozheng.app.MyApplication;
import com.smart.stubserver.CmsServer;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** The one shared test helper: starts the CMS server stand-in once and idles the main looper until Rx results arrive. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    /** Tasks of the app's io scheduler that are queued or running. */
    private static final AtomicInteger IO_TASKS = new AtomicInteger();

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /** Runs a task on the pool, counted in IO_TASKS until it ends. */
    private static final Executor COUNTED = task -> {
        IO_TASKS.incrementAndGet();
        POOL.execute(() -> {
            try {
                task.run();
            } finally {
                IO_TASKS.decrementAndGet();
            }
        });
    };

    static {
        // the app's io work runs on a pool that counts its tasks, so that a test can end when none is left
        Scheduler io = Schedulers.from(COUNTED);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
    }

    protected CmsServer server;

    @Before
    public void startServer() {
        enableClicks();
        // so are its AsyncTasks: one left waiting on a main-looper post that a test's end dropped
        // held the serial executor, and every later AsyncTask, for good
        ShadowPausedAsyncTask.overrideExecutor(COUNTED);
        boolean running = CmsServer.running();
        server = CmsServer.restart();
        // a person who lets the app write its cache folder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (running) {
            // MyApplication asks for the token at its own start too: let that reply land before a
            // screen asks for it, so the later one (the launcher's) is the one kept
            waitFor(() -> !MyApplication.getInstance().getApitoken().isEmpty());
        }
    }

    /**
     * The answers this test asked for land in it, and the timers its screens started (the banners'
     * turns) stop: nothing of it may reach the main looper while the next test sets up.
     */
    @After
    public void landAnswers() {
        waitFor(() -> IO_TASKS.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        Schedulers.shutdown();
        Schedulers.start();
    }

    /**
     * Butterknife's click debouncer turns clicks off until a post to the clicked view runs on the next
     * frame; a view whose screen was closed meanwhile never runs it (and the looper is reset between
     * tests). A frame has passed whenever the looper ran, so clicks are on again.
     */
    static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app as a person does: the launcher activity, its first-run privacy dialog agreed, up to MainActivity. */
    public static MainActivity launchMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null || acceptDialog(splash));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return (MainActivity) follow(splash);
    }

    /** Taps the main screen's home module of that name, scrolling the module bar along as a person does; the screen it opens. */
    public static Activity openModule(MainActivity main, String name) {
        waitFor(() -> main.findViewById(R.id.news_center) != null && ((RecyclerView) main.findViewById(R.id.news_center)).getChildCount() > 0);
        RecyclerView bar = main.findViewById(R.id.news_center);
        for (int i = 0; i < 100; i++) {
            for (int c = 0; c < bar.getChildCount(); c++) {
                if (texts(bar.getChildAt(c)).contains(name)) {
                    bar.getChildAt(c).performClick();
                    return follow(main);
                }
            }
            bar.scrollBy(100, 0);
        }
        return null;
    }

    /** Clicks the "agree" button of a dialog fragment shown over the activity, if any. */
    static boolean acceptDialog(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View view = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                View agree = view.findViewById(R.id.make_sure);
                if (agree != null) {
                    System.out.println("[dialog] " + texts(view));
                    agree.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the main looper, with short sleeps for the io threads and the clock moved on as much, until
     * the condition holds with no answer on its way, as a person sees the screen once it has stopped
     * loading (20 s at most).
     */
    public static boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                boolean landed = IO_TASKS.get() == 0; // what they posted is run just below
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                enableClicks();
                synchronized (CmsServer.start().store) {
                    if (landed && condition.call()) {
                        return true;
                    }
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return false;
    }

    /** Starts the activity that the given one started last, and brings it up. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of every shown TextView under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
