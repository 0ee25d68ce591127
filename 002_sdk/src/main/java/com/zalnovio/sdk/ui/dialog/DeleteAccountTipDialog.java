/*
 * First step of account deletion. It shows a tip dialog, reports its event and consumes the Back
 * key, so it closes through tv_close or tv_next. tv_next opens a new DeleteAccountConfirmDialog
 * and then dismisses this one. After showing, tv_next gets the same SendVerifyCodeUtil labelling
 * that the confirm dialog gives its tv_delete.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;

public class DeleteAccountTipDialog {

    public BaseDialog deleteAccountTipDialog;
    public SendVerifyCodeUtil sendVerifyCodeUtil;

    public void show() {
        Activity activity = AwInSDK.mActivity;
        dismiss();

        int dp = Constants.IS_LANDSCAPE ? 340 : 320;

        DataCenterReportPresent.eventReport("app_delete_account");

        deleteAccountTipDialog = new BaseDialog.Builder(
            activity, "aw_delete_account_tip_dialog", getClass().getName())
            .widthDp(dp)
            .addViewOnclick(ResourceUtil.getId(activity, "tv_close"), v -> dismiss())
            .addViewOnclick(ResourceUtil.getId(activity, "tv_next"), v -> {
                // The confirm dialog is shown before this one is dismissed, so the next step is
                // already up when the tip closes.
                new DeleteAccountConfirmDialog().show();

                dismiss();
            })
            .build();

        deleteAccountTipDialog.show();

        // Consuming KEYCODE_BACK keeps Back from closing the dialog; tv_close and tv_next are the
        // ways out.
        deleteAccountTipDialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        TextView tvNext = deleteAccountTipDialog.findViewById(ResourceUtil.getId(activity, "tv_next"));

        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvNext);

        sendVerifyCodeUtil.send(ResourceUtil.getString("aw_delete_next") + "(", ResourceUtil.getString("aw_delete_next"), 31);
    }

    public final void dismiss() {
        if (deleteAccountTipDialog != null) {
            deleteAccountTipDialog.dismiss();
        }
    }
}
