/*
 * Sends messages to android.util.Log at five levels, each prefixed with the calling class, method,
 * file and line read from the current stack. Every public method builds its text with createLog
 * and hands it to printLog, which picks the Log call. Verbose and info messages are dropped unless
 * isDebug is true. Error messages go under TAG_PUBLIC, the others under TAG.
 */
package com.zalnovio.sdk.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具类
 */

public class LogTool {

    private static final String TAG = "wtj";
    public static String TAG_PUBLIC = "wtjpublic";
    /**
     * Gates only verbose, info and printStack; debug, warn and error always print.
     */
    public static boolean isDebug = true;// 是否打印verbose和info日志

    private static final int VERBOSE = 2;
    private static final int DEBUG = 3;
    private static final int INFO = 4;
    private static final int WARN = 5;
    private static final int ERROR = 6;

    public static void v(String msg, String tag) {
        if (isDebug)
            printLog(VERBOSE, createLog(msg, tag));
    }

    public static void v(String msg) {
        // The one-argument forms pass msg as createLog's tag, so the text appears after the arrow
        // with no prefix.
        if (isDebug)
            printLog(VERBOSE, createLog("", msg));
    }

    public static void i(String msg, String tag) {
        if (isDebug)
            printLog(INFO, createLog(msg, tag));
    }

    public static void i(String msg) {
        if (isDebug)
            printLog(INFO, createLog("", msg));
    }

    public static void w(String msg, String tag) {
        printLog(WARN, createLog(msg, tag));
    }

    public static void w(String msg) {
        printLog(WARN, createLog("", msg));
    }

    public static void d(String msg, String tag) {
        printLog(DEBUG, createLog(msg, tag));
    }

    public static void d(String msg) {
        printLog(DEBUG, createLog("", msg));
    }

    public static void e(String msg) {
        printLog(ERROR, createLog("", msg));
    }

    public static void e(Throwable throwable) {
        // A null throwable gives an empty message.
        String msg = throwable == null ? "" : throwable.getMessage();
        // Writes the full stack trace under TAG, then a short line with the caller's location
        // under TAG_PUBLIC, so one call yields two log entries.
        Log.e(TAG, msg, throwable);
        printLog(ERROR, createLog("", msg));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
        String message = throwable == null ? "" : throwable.getMessage();
        // Here msg becomes the prefix, and the throwable's message becomes the text after the
        // arrow.
        printLog(ERROR, createLog(msg, message));
    }

    public static void e(String msg, String tag) {
        // Replacing null avoids the literal text "null" after the arrow.
        if (tag == null) tag = "";
        printLog(ERROR, createLog(msg, tag));
    }

    /**
     * 打印方法
     */
    private static void printLog(int type, String msg) {
        switch (type) {
            case VERBOSE:
                Log.v(TAG, msg);
                break;
            case DEBUG:
                Log.d(TAG, msg);
                break;
            case INFO:
                Log.i(TAG, msg);
                break;
            case WARN:
                Log.w(TAG, msg);
                break;
            case ERROR:
                // TAG_PUBLIC is a public mutable field, so changing it redirects all later error
                // output.
                Log.e(TAG_PUBLIC, msg);
                break;
        }
    }

    /**
     * @param methodName
     * @param tag
     * @return 返回格式化的信息
     */
    private static String createLog(String methodName, String tag) {
        // Index 4 skips the frames that read the stack, createLog itself and exactly one public
        // LogTool method. printStack goes through e(String, String), so its lines report
        // printStack rather than printStack's caller.
        StackTraceElement traceElement = Thread.currentThread().getStackTrace()[4];
        String traceClassName = traceElement.getClassName();
        // With no dot, lastIndexOf gives -1 and the whole name is kept; nested classes keep their
        // "$" part.
        String simpleClassName = traceClassName.substring(traceClassName.lastIndexOf(".") + 1);
        String traceMethodName = traceElement.getMethodName();
        String fileName = traceElement.getFileName();
        int lineNumber = traceElement.getLineNumber();

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(methodName)) {
            builder.append(methodName);
        }


        builder.append("=>>at [")
                .append(simpleClassName).append(".").append(traceMethodName).append("(").append(fileName).append(":").append(lineNumber)
                .append(")] ----> ")
                .append(tag);
        return builder.toString();
    }

    public static void printStack(){
        if (isDebug){
            e("wtj", "调用堆栈" + new Exception());
        }
    }
}
