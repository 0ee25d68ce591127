package com.zalnovio.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.DialogManage;

/**
 * Hides the navigation and status bars (immersive sticky).
 */
public class SystemBarUtil {

    private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN;

    public static void hideBottomUIMenu(Activity activity) {
        if (activity != null) {
            hide(activity.getWindow());
        }
    }

    public static void hideBottomUIMenu(Dialog dialog) {
        if (dialog != null) {
            hide(dialog.getWindow());
        }
    }

    /**
     * Hides the bars over the activity and over every SDK dialog that is open.
     */
    public static void hideAllBottomUIMenu(Activity activity) {
        hideBottomUIMenu(activity);
        for (BaseDialog dialog : DialogManage.getAllDialog()) {
            if (dialog.isShowing()) {
                hideBottomUIMenu(dialog);
            }
        }
    }

    private static void hide(Window window) {
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(HIDE_FLAGS);
        }
    }
}
