/*
 * Second step of account deletion. It shows a confirm dialog whose width depends on orientation
 * and reports an event each time it is shown. Its tv_back closes it, and its tv_delete reports a
 * success event and then calls HttpClient.accountDelete(). After showing, tv_delete is handed to
 * SendVerifyCodeUtil with the aw_delete_next label, the same way DeleteAccountTipDialog sets up
 * its tv_next button.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;

public class DeleteAccountConfirmDialog {

    public BaseDialog deleteAccountConfirmDialog;
    public SendVerifyCodeUtil sendVerifyCodeUtil;

    public void show() {
        Activity activity = AwInSDK.mActivity;
        // Closes any dialog left from an earlier show() on this same instance.
        // DeleteAccountTipDialog always uses a new instance, so here the field is still null and
        // nothing happens.
        dismiss();

        int dp = Constants.IS_LANDSCAPE ? 340 : 320;

        DataCenterReportPresent.eventReport("app_delete_account_2rd");

        deleteAccountConfirmDialog = new BaseDialog.Builder(
            activity, "aw_delete_account_confirm_dialog", getClass().getName())
            .widthDp(dp)
            .addViewOnclick(ResourceUtil.getId(activity, "tv_back"), v -> {
                dismiss();
            })
            .addViewOnclick(ResourceUtil.getId(activity, "tv_delete"), v -> {
                DataCenterReportPresent.eventReport("app_delete_account_2rd_success");
                HttpClient.accountDelete();
            })
            .build();

        deleteAccountConfirmDialog.show();

        // Returning true for KEYCODE_BACK consumes the Back key, so the dialog does not close on
        // Back and only tv_back closes it.
        deleteAccountConfirmDialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        TextView tvDelete = deleteAccountConfirmDialog.findViewById(ResourceUtil.getId(activity, "tv_delete"));

        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvDelete);

        sendVerifyCodeUtil.send(ResourceUtil.getString("aw_delete_next") + "(", ResourceUtil.getString("aw_delete_next"), 31);
    }

    public final void dismiss() {
        if (deleteAccountConfirmDialog != null) {
            deleteAccountConfirmDialog.dismiss();
        }
    }
}
