package com.zalnovio.sdk.util;

import android.widget.Toast;

import com.zalnovio.sdk.AwInSDK;

/**
 * Shows toasts on the main thread from any thread.
 */
public class ToastUtil {

    public static void toast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void toast(String msg, int duration) {
        MainLooper.runOnUiThread(() -> Toast.makeText(AwInSDK.mApplication, msg, duration).show());
    }
}
