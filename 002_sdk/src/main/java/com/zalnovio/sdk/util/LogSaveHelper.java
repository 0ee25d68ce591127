/*
 * Appends "[time] tag: message" lines to a text file in the app's external files "Log" directory,
 * creating the directory when needed. The file name is fixed when the class loads, so every line
 * written during one process run goes into the same file.
 */
package com.zalnovio.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogSaveHelper {
    private static final String LOG_DIR = "Log";
    /**
     * A SimpleDateFormat shared across threads; saveLog is synchronized for it.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formatted once at class initialization, so each new process run normally starts a new file.
     */
    private static final String LOG_NAME =
            "appLog_" + dateFormat.format(new Date()) + ".txt";

    // 记录日志到文件
    public static synchronized void saveLog(Context context, String tag, String message) {
        String logMessage = "[" + dateFormat.format(new Date()) + "] " + tag + ": " + message + "\n";
        // getExternalFilesDir returns null when external storage is unavailable; nothing is saved then.
        File logDir = context.getExternalFilesDir(LOG_DIR);
        if (logDir == null) {
            return;
        }

        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        File logFile = new File(logDir, LOG_NAME);

        try (FileOutputStream fos = new FileOutputStream(logFile, true)) {
            // getBytes uses the platform default charset.
            fos.write(logMessage.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
