/*
 * Shows an exit confirmation for the game and reports an event each time it appears. Cancel
 * reports, closes and calls exitListener.onCancel. Confirm reports, closes, calls
 * exitListener.onSuccess and then ends the process with System.exit(0).
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.ResourceUtil;

public class ExitGameDialog {
    public BaseDialog exitGameDialog;

    /**
     * 游戏内退出给的弹框
     */
    public void show(Activity activity, ExitListener exitListener) {
        // A call within ClickUtils' fast-click window returns before anything is reported or
        // shown.
        if (ClickUtils.isFastClick()) {
            return;
        }
        dismiss();

        DataCenterReportPresent.eventReport("app_exit_show");

        exitGameDialog = new BaseDialog.Builder(activity, "aw_dialog_exit_game", getClass().getName())
            .widthDp(320)
            .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), v -> {
                DataCenterReportPresent.eventReport("app_exit_cancel");

                dismiss();
                exitListener.onCancel();
            })
            .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), v -> {
                DataCenterReportPresent.eventReport("app_exit_yes");

                dismiss();
                exitListener.onSuccess();
                // onSuccess has already returned when System.exit ends the process.
                System.exit(0);
            })
            .build();

        exitGameDialog.show();

        // Consuming KEYCODE_BACK means Back cannot close the dialog; the two buttons close it
        // instead.
        exitGameDialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    /**
     * 关闭弹框
     */
    public final void dismiss() {
        if (exitGameDialog != null) {
            exitGameDialog.dismiss();
        }
    }
}
