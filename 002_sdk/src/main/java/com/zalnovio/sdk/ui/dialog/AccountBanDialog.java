/*
 * Shows the dialog built from the "aw_account_ban" layout, 320dp wide, with a close button and two
 * service rows. show() posts the work through MainLooper and creates a fresh instance for each
 * call. exeShow reports an analytics event and builds and shows the dialog. It then hides the
 * Facebook service row when the stored SDK config has an empty kefu or kefu.fb. It hides the
 * AIHelpPresent row when AIHelpPresent has not flagged a successful init.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.aihelp.AIHelpPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

public class AccountBanDialog {

    public final Activity activity;
    public BaseDialog accountBanDialog;

    public AccountBanDialog() {
        // The activity is captured at construction, so the dialog attaches to whichever activity
        // AwInSDK holds at that moment.
        activity = AwInSDK.mActivity;
    }

    public static void show() {
        MainLooper.getInstance().post(() -> {
            AccountBanDialog dialog = new AccountBanDialog();
            dialog.exeShow();
        });
    }


    public final void exeShow() {
        // On a fresh instance from show(), the field is still null, so this only closes a dialog
        // when exeShow runs again on the same object.
        dismiss();
        // The event is reported each time exeShow runs, before the dialog is built.
        DataCenterReportPresent.eventReport("app_show_ban_dialog");
        accountBanDialog = new BaseDialog.Builder(activity, "aw_account_ban", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "service_fb"), (View v) -> FacebookLoginPresent.jumpFaceBookService())
                .addViewOnclick(ResourceUtil.getId(activity, "service_aihelper"), (View v) -> AIHelpPresent.showAIHelp("E001", null))
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), (View v) -> dismiss())
                .build();
        accountBanDialog.show();
        // The two rows are looked up on the shown dialog so that each can be hidden on its own.
        RelativeLayout rlFbService = accountBanDialog.findViewById(ResourceUtil.getId(activity, "service_fb"));
        RelativeLayout rlAiHelpService = accountBanDialog.findViewById(ResourceUtil.getId(activity, "service_aihelper"));
        SdkConfigBean.DataBean sdkConfig = SPUtils.getSdkConfig();
        // With no stored config the Facebook row keeps its layout visibility. Only a present
        // config whose kefu or kefu.fb is empty hides it.
        if (sdkConfig != null) {
            if (Kits.Empty.check(sdkConfig.kefu) || Kits.Empty.check(sdkConfig.kefu.fb)) {
                rlFbService.setVisibility(View.GONE);
            }
        }
        //如果AIHelp未成功初始化，则不展示
        if (!AIHelpPresent.IS_INIT_SUCCESS) {
            rlAiHelpService.setVisibility(View.GONE);
        }
    }

    public final void dismiss() {
        if (null != accountBanDialog) {
            accountBanDialog.dismiss();
        }
    }

}
