package com.zalnovio.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main looper, for posting work to the UI thread from any thread.
 */
public class MainLooper extends Handler {

    private static final MainLooper instance = new MainLooper(Looper.getMainLooper());

    private MainLooper(Looper looper) {
        super(looper);
    }

    public static MainLooper getInstance() {
        return instance;
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Kits.isOnMainThread()) {
            runnable.run();
        } else {
            instance.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        instance.postDelayed(runnable, delayMillis);
    }
}
