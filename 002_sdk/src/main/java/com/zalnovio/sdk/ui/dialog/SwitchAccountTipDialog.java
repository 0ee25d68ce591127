/*
 * Asks the user to confirm an account switch and reports an analytics event on open, cancel and
 * confirm. On confirm it calls HttpClient.logout with the given type, or with 1 when the type is
 * 0. Static show posts exeShow on a new instance to MainLooper, and the instance takes its host
 * activity from AwInSDK.mActivity. Tapping the logo or its label uses the same
 * five-taps-in-three-seconds debug toggle as SaveProgressDialog.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.util.Log;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;

/**
 * description ：切换账号提示
 */
public class SwitchAccountTipDialog {

    public BaseDialog switchAccountDialog;
    public final Activity activity;

    public int count = 0;
    public long startMillis = 0L;

    public SwitchAccountTipDialog() {
        // The constructor runs inside the posted task, so the dialog uses whichever activity
        // AwInSDK.mActivity holds at that moment.
        activity = AwInSDK.mActivity;
    }

    public static void show() {
        // The no-argument form passes type 0, which confirm turns into logout(1).
        MainLooper.getInstance().post(() -> new SwitchAccountTipDialog().exeShow(0));
    }

    public static void show(int type) {
        MainLooper.getInstance().post(() -> new SwitchAccountTipDialog().exeShow(type));
    }

    public final void exeShow(int type) {
        dismiss();

        DataCenterReportPresent.eventReport("app_switch_account");

        switchAccountDialog = new BaseDialog.Builder(activity, "aw_dialog_switch_account_tip", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), view -> {
                    DataCenterReportPresent.eventReport("app_switch_account_cancel");
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), view -> {
                    DataCenterReportPresent.eventReport("app_switch_account_yes");
                    // For example, show(2) leads to logout(2), while show() leads to logout(1).
                    if (type != 0) {
                        HttpClient.logout(type);
                    } else {
                        HttpClient.logout(1);
                    }
                    // Closes the dialog right after logout is called, without waiting for its
                    // result.
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "switch_iv_logo"), view -> openLog())
                .addViewOnclick(ResourceUtil.getId(activity, "switch_tv_log"), view -> openLog())
                .build();
        switchAccountDialog.show();
    }

    /**
     * @desc 3秒内连续点击5次切换debug日志开关
     */
    public final void openLog() {
        long nowMillis = System.currentTimeMillis();

        // Same window rule as openLog elsewhere: a new window opens after 3000 ms, and the fifth
        // tap inside the window flips the flag.
        if (startMillis == 0L || nowMillis - startMillis > 3000L) {
            startMillis = nowMillis;
            count = 1;
        } else {
            count++;
        }

        if (count == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            count = 0;
            startMillis = 0L;
        }
    }

    public final void dismiss() {
        if (switchAccountDialog != null) {
            switchAccountDialog.dismiss();
        }
    }
}
