package com.cyrotec.shangji;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Utils.UserInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import server.Server;

/** Robolectric tests of the app's jobs, run against the server stand-in started in this JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the class, set before any of its tests run.
        server = Server.shared();
    }

    /** Screens of earlier tests are never destroyed: they leave the event bus here, or they would take this test's events. */
    @Before
    public void leaveEarlierScreens() throws Exception {
        // View animations run only when a view draws, as on a device: the loading spinner's endless rotation never ends idle().
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        // Reads EventBus's private subscriber map by its field name; this breaks if that field is
        // renamed.
        java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The keys are copied first, since unregister changes the map while it is walked.
        for (Object o : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(o);
        }
    }

    /** Answers still on their way land in the test that asked for them, not in the next one. */
    @After
    public void settle() throws Exception {
        // 150 ms of wall time, with the looper running meanwhile so late answers are handled here.
        final long end = System.currentTimeMillis() + 150;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** For screens with the endlessly spinning loading dialog: frames run only as waitFor moves the clock. */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Runs the main looper until the condition holds: the app's HTTP calls answer on background threads.
     * A test that paused the frames (pauseFrames) gets the clock 1 ms on between a few tasks, so frames, layout
     * and the pull-to-refresh scroll (which re-posts itself until its time is up) go on without idling forever.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 400 rounds with a 10 ms sleep each, so a condition gets at least about 4 s
        // before the test fails.
        for (int i = 0; i < 400; i++) {
            // Only while frames run; with them paused the spinner's animation would keep idle()
            // from returning.
            if (!ShadowChoreographer.isPaused()) {
                looper.idle();
            }
            // With frames paused: 16 steps of 1 ms, about one frame, each running at most 20
            // tasks, so a task that re-posts itself cannot loop forever.
            for (int ms = 0; ms < 16 && ShadowChoreographer.isPaused(); ms++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                for (int task = 0; task < 20 && !looper.isIdle(); task++) {
                    looper.runOneTask();
                }
            }
            if (condition.call()) {
                return;
            }
            // The real sleep gives the background HTTP threads time to deliver their answers.
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type)
                : Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or another screen was; getNextStartedActivity also takes
        // the intent off the queue.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** The text of the last toast (ToastUtil's custom view); ToastUtil drops a toast within 300 ms of another. */
    public static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        // Null before any toast; the text is read from ToastUtil's custom view, not from the toast
        // itself.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_custom_toast_text)).getText().toString();
    }

    /** A new server user with a ticket (and a consignee when address is given), stored as the app's signed-in user; returns its id. */
    public static String signIn(String address) {
        JSONObject u = new JSONObject();
        synchronized (server.state) {
            String id = "" + server.state.nextId();
            // The mobile comes from the id: id 7 gives "139" + 10000007 = 13910000007, eleven
            // digits while the id stays below 90000000.
            u.fluentPut("id", id).fluentPut("ticket", "ticket-" + id).fluentPut("nick_name", "用户" + id).fluentPut("head_img", "")
                    .fluentPut("mobile", "139" + (10000000 + Integer.parseInt(id))).fluentPut("consignee_name", address == null ? "" : "收货人")
                    .fluentPut("consignee_tel", address == null ? "" : "13900000000").fluentPut("consignee_address", address == null ? "" : address).fluentPut("status", 1).fluentPut("profile", 1);
            server.state.users.put(id, u);
        }
        // The same JSON becomes the app's signed-in user.
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), u.toJSONString());
        return u.getString("id");
    }
}
