/*
 * Keeps one static flag that says whether an activity of the app is resumed; only the resume and
 * pause callbacks act, and the rest are empty.
 */
package com.zalnovio.sdk.receiver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether one of the app's activities is in the foreground (resumed).
 */
public class AWActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Volatile, so a read from any thread sees the latest value the lifecycle callbacks wrote.
     */
    public static volatile boolean isFront;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isFront = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Moving between the app's own activities pauses one before the next resumes, so the flag
        // is briefly false.
        isFront = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
