/*
 * Shows and hides one shared loading dialog on top of the SDK's current activity. Every show
 * overload ends in the five-argument show, choosing the template and the cancel flags. The dialog
 * is built on the first show and reused until close, which dismisses and stops it and drops both
 * references so that the next show builds a new one. setDismissListener reaches only a dialog that
 * already exists, so it must follow a show.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.ui.view.progress.TranslucentLoadingDialog;

public class ProgressDialogUtil {

    private final String DEFAULT = "default";
    private final String TRANSLUCENT = "translucant";
    private static final ProgressDialogUtil INSTANCE = new ProgressDialogUtil();
    /**
     * The shared dialog, or null when none has been built since the last close.
     */
    private Dialog loadingDialog;
    /**
     * The same object as loadingDialog, held as its concrete type for the text setters and stop.
     */
    private TranslucentLoadingDialog translucentLoadingDialog;

    private ProgressDialogUtil() {

    }

    public static ProgressDialogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * This is the only overload that moves itself to the main thread; every other overload runs on
     * the calling thread.
     */
    public void show() {
        if (Kits.isOnMainThread()) {
            show(true);
        } else {
            MainLooper.getInstance().post(() -> show(true));
        }
    }

    /**
     * One flag drives both the back-key cancel and the outside-touch cancel, with the default
     * template.
     */
    public void show(boolean isCancel) {
        show(null, isCancel, isCancel, DEFAULT, null);
    }

    /**
     * Uses the default template, so newText is shown; cancelable by back key but not by touching
     * outside.
     */
    public void show(String text, String newText) {
        show(text, true, false, DEFAULT, newText);
    }

    public void show(boolean isCancel, boolean canceledOnTouchOutside) {
        show(null, isCancel, canceledOnTouchOutside, TRANSLUCENT, null);
    }

    public void show(String text) {
        show(text, true, true, TRANSLUCENT, null);
    }

    public void show(String text, boolean isCancel, boolean canceledOnTouchOutside) {
        show(text, isCancel, canceledOnTouchOutside, TRANSLUCENT, null);
    }

    public void show(boolean isCancel, String template) {
        show(null, isCancel, isCancel, template, null);
    }

    /**
     * Does nothing when the SDK activity is destroyed or null.
     */
    public void show(String text, boolean isCancel, boolean canceledOnTouchOutside, String template, String newText) {
        Activity activity = AwInSDK.mActivity;
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        if (activity != null) {
            if (template == null) {
                template = DEFAULT;
            }
            // The template picks the style only when the dialog is built; a later call with
            // another template reuses the first style, though the text rules below follow the new
            // template.
            if (loadingDialog == null) {
                if (template.equals(TRANSLUCENT)) {
                    loadingDialog = new TranslucentLoadingDialog(activity);
                } else {
                    loadingDialog = new TranslucentLoadingDialog(activity, ResourceUtil.getStyleId(activity, "aw_dialog_custom_no_black_bg"));
                }
            }
            loadingDialog.setCancelable(isCancel);
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            translucentLoadingDialog = (TranslucentLoadingDialog) loadingDialog;
            if (template.equals(TRANSLUCENT)) {
                translucentLoadingDialog.setNewTextGone(true);
            }
            // Text equal to the translucent marker string counts as empty.
            if (TextUtils.isEmpty(text) || text.equals(TRANSLUCENT)) {
                translucentLoadingDialog.setText("");
            } else {
                translucentLoadingDialog.setText(text);
            }
            // For example, show("Loading", "50%") uses the default template and sets "50%", while
            // show("Loading") uses the translucent template and clears and hides the second text.
            if (TextUtils.isEmpty(newText) || template.equals(TRANSLUCENT)) {
                translucentLoadingDialog.setNewText("");
            } else {
                translucentLoadingDialog.setNewText(newText);
            }
            // A failed show is only logged, and the dialog stays referenced until close.
            if (!activity.isFinishing()) {
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    LogTool.e(e.getMessage());
                }
            }
        }
    }

    /**
     * Dismisses only while the dialog's context is alive, but always clears both references when a
     * dialog existed.
     */
    public void close() {
        if (loadingDialog != null) {
            if (!ContextUtil.isDestroy(loadingDialog.getContext())) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    LogTool.e("ProgressDialogUtil", e);
                }
            }
            loadingDialog = null;
            translucentLoadingDialog.stop();
            translucentLoadingDialog = null;
        }
    }

    /**
     * Has no effect when no dialog exists.
     */
    public void setDismissListener(DismissListener dismissListener) {
        if (loadingDialog != null) {
            ((TranslucentLoadingDialog) loadingDialog).setDismissListener(dismissListener);
        }
    }

    public interface DismissListener {
        void dismiss();
    }
}
