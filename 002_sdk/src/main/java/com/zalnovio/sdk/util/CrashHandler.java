/*
 * Installs itself as the process's default uncaught-exception handler and remembers the previous
 * one. On a crash it logs the throwable, saves its stack trace through LogSaveHelper when the
 * SDK's application is set, and then forwards the crash to the remembered handler.
 */
package com.zalnovio.sdk.util;

import android.util.Log;

import com.zalnovio.sdk.AwInSDK;

/**
 * Logs an uncaught exception and saves it to the log file, then hands it on to the handler that
 * was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this guard a second init would store this handler as its own predecessor, and
        // forwarding would recurse.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            LogTool.e("uncaught exception in " + thread.getName(), throwable);
            if (AwInSDK.mApplication != null) {
                LogSaveHelper.saveLog(AwInSDK.mApplication, TAG, Log.getStackTraceString(throwable));
            }
        } finally {
            // Forwarding sits in finally so it happens even if logging or saving throws; with no
            // earlier handler nothing is forwarded.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
