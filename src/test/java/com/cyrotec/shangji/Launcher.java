package com.cyrotec.shangji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyrotec.shangji.Activity.MainActivity;
import com.cyrotec.shangji.Activity.WelActivity;
import com.cyrotec.shangji.Bean.PersonageStory;
import com.cyrotec.shangji.update.GetVersionUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a device does (SJapplication, then WelActivity) against the server stand-in and prints what
 * the main screen shows. Run: mvn test -Dtest=Launcher
 */
public class Launcher extends AppTestBase {

    @Test
    public void run() throws Exception {
        MainActivity main = launch();
        System.out.println("[app] " + main.getClass().getSimpleName() + " title: " + text(main, R.id.tv_title));
        for (PersonageStory story : stories(main)) {
            System.out.println("[app] story " + story.getId() + ": " + story.getTitle() + " (" + story.getPname() + ")");
        }
    }

    /** From WelActivity, the guide already seen, through the welcome picture and its wait to MainActivity's stories. */
    static MainActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Stores a count of 1 with the installed version name, so WelActivity takes the guide as
        // already seen and goes on to the main screen.
        app.getSharedPreferences("count", Context.MODE_PRIVATE).edit().putInt("count", 1)
                .putString("version", GetVersionUtils.getVersionName(app)).commit();
        // Must run before WelActivity starts, or the welcome wait and the pull-to-refresh header
        // would never reach their end time.
        realTime();
        final WelActivity wel = start(WelActivity.class, null);
        waitFor(() -> shadowOf(wel).peekNextStartedActivity() != null);
        final MainActivity main = next(wel, MainActivity.class);
        waitFor(() -> !stories(main).isEmpty());
        return main;
    }

    /**
     * Lets the looper clock follow real time for the rest of this test: the pull-to-refresh header scrolls by
     * posting itself again until its time is up, which never comes while the clock stands still.
     */
    static void realTime() {
        final Application app = RuntimeEnvironment.getApplication();
        Thread ticker = new Thread(() -> {
            // Stops once a later test has set up a different application, so each test's ticker
            // only drives its own clock.
            while (RuntimeEnvironment.getApplication() == app) {
                // SystemClock.sleep moves the looper clock 5 ms ahead. Thread.sleep keeps that
                // pace close to real time.
                SystemClock.sleep(5);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon, so that a ticker still running never keeps the JVM from exiting.
        ticker.setDaemon(true);
        ticker.start();
    }

    static List<PersonageStory> stories(Activity main) {
        ListAdapter adapter = ((ListView) main.findViewById(R.id.home_fragment_load_more_small_image_list_view)).getAdapter();
        List<PersonageStory> stories = new ArrayList<>();
        // A list with no adapter yet gives an empty result.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof PersonageStory) {
                stories.add((PersonageStory) adapter.getItem(i));
            }
        }
        return stories;
    }
}
