/*
 * Shows a simple message dialog with a title, an error text and one button that closes it. Static
 * show posts exeShow on a new instance to MainLooper, and the host activity comes from
 * AwInSDK.mActivity.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;

/**
 * description ：基础弹窗
 */
public class TipBaseDialog {

    public BaseDialog baseTipDialog;
    public final Activity activity;

    public TipBaseDialog() {
        activity = AwInSDK.mActivity;
    }

    public static void show(String title, String errorTip) {
        MainLooper.getInstance().post(() -> new TipBaseDialog().exeShow(title, errorTip));
    }

    public final void exeShow(String title, String errorTip) {
        dismiss();

        // The tv_regain button only dismisses the dialog.
        baseTipDialog = new BaseDialog.Builder(activity, "aw_tip_base_dialog", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), view -> {
                    dismiss();
                })
                .build();
        baseTipDialog.show();

        TextView titleTV = baseTipDialog.findViewById(ResourceUtil.getId(activity, "aw_tip_base_title"));
        // An empty title or message leaves the layout's own text in place.
        if (!Kits.Empty.check(title)) {
            titleTV.setText(title);
        }
        TextView errorTV = baseTipDialog.findViewById(ResourceUtil.getId(activity, "error_tip"));
        if (!Kits.Empty.check(errorTip)) {
            errorTV.setText(errorTip);
        }
        // Returning true for KEYCODE_BACK consumes the back key, so it does not close this dialog.
        baseTipDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    public final void dismiss() {
        if (baseTipDialog != null) {
            baseTipDialog.dismiss();
        }
    }
}
