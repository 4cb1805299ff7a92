package com.cyrotec.shangji.Utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Keeps the open activities so the double-back exit on the main screen can close them all.
 */
public class AppManager {

    /**
     * Static, so activities are held until AppExit or until a later addActivity drops the ones
     * already finishing.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        // No locking: a single instance depends on all calls coming from one thread.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Called when an activity is created; activities already finishing are dropped on the way.
     */
    public void addActivity(Activity activity) {
        // Walking backwards means removing index i doesn't shift the entries not yet visited.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isFinishing()) {
                activityStack.remove(i);
            }
        }
        activityStack.add(activity);
    }

    /**
     * Finishes every activity still open; the process itself is left to the system.
     */
    public void AppExit(Context context) {
        // Pops the newest activity first; those already finishing are only removed.
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
