/*
 * Hooks a global layout listener onto an activity's decor view and compares each new visible frame
 * height with the last one seen, calling the hide listener when the frame grows past the
 * threshold.
 */
package com.zalnovio.sdk.receiver;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Watches the decor view's visible frame: when it grows by more than 200 px, the soft keyboard
 * has been hidden.
 */
public class SoftKeyBoardListener {

    private final View rootView;
    private final OnSoftKeyBoardHideListener listener;
    private int rootViewVisibleHeight;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardHideListener listener) {
        this.rootView = activity.getWindow().getDecorView();
        this.listener = listener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayout);
    }

    /**
     * Nothing holds the created instance except the view tree observer's reference to its onLayout
     * method.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardHideListener listener) {
        new SoftKeyBoardListener(activity, listener);
    }

    private void onLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        // The first layout only records a baseline; zero marks that no height has been stored yet.
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight;
            return;
        }
        // Example: 1200 px visible while the keyboard is up, then 1920 px, gives 720, so
        // keyBoardHide(720) is called; a shrinking frame never fires.
        if (visibleHeight - rootViewVisibleHeight > 200) {
            listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
        }
        // Updated on every layout, so the next comparison is made against the latest height.
        rootViewVisibleHeight = visibleHeight;
    }

    public interface OnSoftKeyBoardHideListener {
        /**
         * @param height the keyboard's height in px
         */
        void keyBoardHide(int height);
    }
}
