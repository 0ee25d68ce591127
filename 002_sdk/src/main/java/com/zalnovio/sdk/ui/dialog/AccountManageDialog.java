/*
 * Shows the account management screen for the signed-in user. It requires stored user info, picks
 * a portrait or landscape layout, stretches the window to fill the screen, and fills in the
 * account ID and SDK version. Its buttons open the binding, switch-account and save-progress
 * dialogs, and the back button closes it. show() posts the work through MainLooper and builds a
 * new instance each time.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

/**
 * Account management dialog list
 */
public class AccountManageDialog {
    public final Activity activity;
    public TextView tvUid;
    public TextView tvSDKVersion;
    public BaseDialog accountManageListDialog;

    public AccountManageDialog() {
        activity = AwInSDK.mActivity;
    }

    public static void show() {
        MainLooper.getInstance().post(() -> {
            AccountManageDialog dialog = new AccountManageDialog();
            dialog.exeShow();
        });
    }

    public final void exeShow() {
        dismiss();
        // Without stored user info no dialog is built; logout handling runs instead.
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        if (userInfo == null) {
            LoginPresent.handleLogout();
            return;
        }
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        int mWidth = dm.widthPixels;
        int mHeight = dm.heightPixels;


        String layoutName = "aw_dialog_account_manage";
        //横屏
        if (Constants.IS_LANDSCAPE) {
            layoutName += "_landscape";
        }
        // The same "NullAnimationDialog" window animation style is used by the binding and
        // agreement dialogs.
        int styleId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        accountManageListDialog = new BaseDialog.Builder(activity, layoutName, getClass().getName())
                .widthDp(340)
                .setWindowAnimations(styleId)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), (View v) -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_bind_account"), (View v) -> BindingAccountDialog.show())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_switch_account"), (View v) -> SwitchAccountTipDialog.show())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_save_progress"), (View v) ->
                        new SaveProgressDialog().show(activity))
                .build();

        // Padding and size are changed on the window before show(), so the dialog is displayed at
        // full-screen size.
        Window window = accountManageListDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT together with zero decor padding makes the window fill the screen,
        // overriding the 340dp width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        accountManageListDialog.show();

        tvUid = accountManageListDialog.findViewById(ResourceUtil.getId(activity, "tv_uid"));
        // userInfo.account is concatenated as is, so a null account would display as "ID:  null".
        tvUid.setText("ID:  " + userInfo.account);
        tvSDKVersion = accountManageListDialog.findViewById(ResourceUtil.getId(activity, "tv_sdkversion"));
        tvSDKVersion.setText("SDK Version:  " + Constants.SDKVersionName.VERSION_NAME);
    }

    public final void dismiss() {
        if (null != accountManageListDialog) {
            accountManageListDialog.dismiss();
        }
    }

}
