/*
 * Counts started activities through lifecycle callbacks and writes the foreground flag into
 * CreateAppApplication on each start and stop; the four other callbacks do nothing.
 */
package com.seltetix.create.app.v2.utility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.seltetix.create.app.v2.CreateAppApplication;

/**
 * Tracks whether one of the app's screens is in the foreground, in
 * {@link CreateAppApplication#isAppIsInBackGround}.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    /**
     * The number of activities between onStart and onStop.
     */
    private int started;

    public static Foreground init(Application application) {
        Foreground foreground = new Foreground();
        // Only activities started after registration are counted.
        application.registerActivityLifecycleCallbacks(foreground);
        return foreground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        CreateAppApplication.isAppIsInBackGround = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        // When moving from screen A to screen B, B starts before A stops, so the count goes 1, 2,
        // 1 and the flag stays false; it turns true only when the last screen stops.
        CreateAppApplication.isAppIsInBackGround = started <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
