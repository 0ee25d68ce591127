/*
 * Asks the user to confirm switching to another account and, on confirm, logs into it with the
 * values passed to show. The type picks the method: 3 is email login with account and password,
 * and 2, 1 and 4 are Google, Facebook and VK login by account string. Any other type starts no
 * login but still closes the dialog. Cancel with type 3 closes every SDK dialog through
 * DialogManage, and otherwise closes only this one. Static show posts exeShow on a new instance to
 * MainLooper, and the host activity comes from AwInSDK.mActivity.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.util.Log;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;

/**
 * description ：切换账号提示
 */
public class SwitchFireAccountTipDialog {

    public BaseDialog switchAccountDialog;
    public final Activity activity;

    public int count = 0;
    public long startMillis = 0L;

    public SwitchFireAccountTipDialog() {
        // The constructor runs inside the posted task, so AwInSDK.mActivity is read at that
        // moment.
        activity = AwInSDK.mActivity;
    }


    public static void show(int type,String accountStr, String pwdStr, boolean isCafeLogin){
        // All four arguments are captured by the posted lambda and reach exeShow unchanged.
        MainLooper.getInstance().post(() -> new SwitchFireAccountTipDialog().exeShow(type,accountStr, pwdStr, isCafeLogin));

    }

    public final void exeShow(int type,String accountStr, String pwdStr, boolean isCafeLogin) {
        dismiss();

        DataCenterReportPresent.eventReport("app_switch_account");

        switchAccountDialog = new BaseDialog.Builder(activity, "aw_dialog_switch_fire_account_tip", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), view -> {
                    DataCenterReportPresent.eventReport("app_switch_account_cancel");
                    // Only type 3 closes all dialogs on cancel; other types close just this
                    // dialog.
                    if (type==3){
                        //如果是邮箱登录,需要关闭全部弹窗
                        DialogManage.dismissAllDialog();
                    }
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), view -> {
                    DataCenterReportPresent.eventReport("app_switch_account_yes");
                    //登录对应的账号

                    switch (type){
                        case 3:
                            // pwdStr and isCafeLogin are used only in this email case.
                            LoginRegisterPresent.fireLogin(accountStr, pwdStr, "LOGIN_EMAIL",isCafeLogin);   //邮箱登录
                            break;
                        case 2:
                            // hardFireCoreLogin receives only the provider name and the account
                            // string.
                            LoginRegisterPresent.hardFireCoreLogin("LOGIN_GOOGLE",accountStr);
                            break;
                        case 1:
                            LoginRegisterPresent.hardFireCoreLogin("LOGIN_FACEBOOK",accountStr);
                            break;
                        case 4:
                            LoginRegisterPresent.hardFireCoreLogin("LOGIN_VK",accountStr);
                            break;

                    }


                    // Runs after the login call for every type, including types with no case.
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

        // A new window opens after 3000 ms; the fifth tap inside the window flips the debug flag
        // and clears both fields.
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
