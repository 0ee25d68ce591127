/*
 * Asks the user to confirm unbinding one login type and sends an analytics event on show, cancel
 * and confirm. On confirm it reads the stored user again and checks that type's bind flag. If the
 * flag is set, it starts that provider's flow with mode 2, or opens UnbindEmailVerifyDialog for
 * email. If the flag is zero, the error tip is shown and the dialog closes instead.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.vk.VkLoginPresent;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

/**
 * 功能：解绑提示
 */
public class UnbindTipDialog {

    /**
     * Dialog owned by this instance; each show() call builds a fresh instance.
     */
    public BaseDialog unbindTipDialog;

    /**
     * @param type 1:facebook 2:google 3:email 4:vk 5:gp
     */
    public static void show(final Activity activity,int type){
        // Posted to the main looper so the dialog is built on the UI thread whatever thread calls
        // show.
        MainLooper.getInstance().post(() -> new UnbindTipDialog().exeShow(activity,type));
    }

    /**
     * type is captured by the OK click handler and read only when the user confirms.
     */
    public void exeShow(final Activity activity, int type) {

        dismiss();

        DataCenterReportPresent.eventReport("app_unbind_account_tip_show");

        int idStyle = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        unbindTipDialog = new BaseDialog.Builder(activity, "aw_dialog_unbind_tip", getClass().getName())
                .widthDp(320)
                .setWindowAnimations(idStyle)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), view -> {
                    DataCenterReportPresent.eventReport("app_unbind_account_cancel");
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_ok"), view -> {

                    // Read at click time rather than at show time, so the bind flags reflect the
                    // state when the user confirms.
                    LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
                    if (userInfo == null) {
                        ToastUtil.toast(ResourceUtil.getString( "aw_no_login"));

                        // Returns before the closing dismiss at the end of the handler, unlike the
                        // other exits.
                        LoginPresent.handleLogout();

                        return;
                    }

                    DataCenterReportPresent.eventReport("app_unbind_account_yes");

                    // A type outside 1..5 matches no case: the "yes" event is still reported and
                    // the dialog just closes.
                    switch (type){
                        case 1:

                            // A flag of 0 means that type is not bound; the tip is shown and the
                            // handler exits early after closing the dialog itself.
                            if(userInfo.is_bind_facebook == 0){
                                ToastUtil.toast(ResourceUtil.getString( "aw_unbind_error_tip"));
                                dismiss();
                                return;
                            }

                            DataCenterReportPresent.eventReport("app_unbind_account_facebook");
                            // Uses the SDK-wide AwInSDK.mActivity, not the activity passed to
                            // exeShow; the 2 selects the provider's unbind mode, as in the other
                            // cases.
                            FacebookLoginPresent.startLogin(AwInSDK.mActivity,2);

                            break;
                        case 2:

                            if(userInfo.is_bind_google == 0){
                                ToastUtil.toast(ResourceUtil.getString( "aw_unbind_error_tip"));
                                dismiss();
                                return;
                            }

                            DataCenterReportPresent.eventReport("app_unbind_account_google");
                            GoogleLoginPresent.startLogin(AwInSDK.mActivity,2);

                            break;
                        case 3:

                            if(userInfo.is_bind_email == 0){
                                ToastUtil.toast(ResourceUtil.getString( "aw_unbind_error_tip"));
                                dismiss();
                                return;
                            }

                            DataCenterReportPresent.eventReport("app_unbind_account_email");
                            // Email needs a code, so a second dialog takes over instead of a
                            // provider login flow.
                            UnbindEmailVerifyDialog.show(AwInSDK.mActivity);

                            break;
                        case 4:
                            if(userInfo.is_bind_vk == 0){
                                ToastUtil.toast(ResourceUtil.getString( "aw_unbind_error_tip"));
                                dismiss();
                                return;
                            }

                            DataCenterReportPresent.eventReport("app_unbind_account_vk");
                            VkLoginPresent.startLogin(AwInSDK.mActivity,2);

                            break;
                        case 5:

                            if(userInfo.is_bind_google_play == 0){
                                ToastUtil.toast(ResourceUtil.getString( "aw_unbind_error_tip"));
                                dismiss();
                                return;
                            }

                            DataCenterReportPresent.eventReport("app_unbind_account_google_play");
                            GameCenterLoginPresent.startLogin(AwInSDK.mActivity,2);

                            break;
                    }

                    // Reached only after a provider flow or the email dialog has started, or for
                    // an unknown type.
                    dismiss();
                })
                .build();
        unbindTipDialog.show();

    }

    public final void dismiss(){
        if(unbindTipDialog != null){
            unbindTipDialog.dismiss();
        }
    }
}
