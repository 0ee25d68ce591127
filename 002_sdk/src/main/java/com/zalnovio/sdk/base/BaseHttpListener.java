/*
 * Default subscriber for SDK HTTP calls: success and failure both close the shared progress
 * dialog, and failures are turned into toasts and account-state actions. A subclass that overrides
 * onNext or onFail must call super to keep the dialog closing.
 */
package com.zalnovio.sdk.base;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.net.frame.ApiSubscriber;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.ui.dialog.AccountBanDialog;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.ToastUtil;

public class BaseHttpListener<T extends BaseHttpResult> extends ApiSubscriber<T> {
    @Override
    public void onFail(NetError e) {
        handleFail(e, true);
    }

    /**
     * With isShowErrorToast true, a NO_CONNECT_ERROR shows the aw_net_fail_hint string; any other
     * non-empty message is shown, except one containing "failed to connect to", which is replaced
     * by that hint. An empty message shows no toast.
     */
    public void handleFail(NetError e, boolean isShowErrorToast) {
        ProgressDialogUtil.getInstance().close();
        if (e != null) {
            String msg = e.getMessage();
            if (isShowErrorToast) {
                String errorTips = ResourceUtil.getString("aw_net_fail_hint");
                if (e.getType() == NetError.NO_CONNECT_ERROR) {
                    ToastUtil.toast(errorTips);
                } else if (!Kits.Empty.check(msg)) {
                    if (msg.contains("failed to connect to")) {
                        msg = errorTips;
                    }
                    ToastUtil.toast(msg);
                }
            }
            if (Constants.IS_EXE_CMD) {
                Constants.IS_EXE_CMD = false;
                return;
            }
            if (e.getType() == NetError.BAN_ACCOUNT) {
                AccountBanDialog.show();
            } else if (e.getType() == NetError.LOGIN_FAIL) {
                // During fast login, a Google Play login type restarts the game-center login on
                // the SDK activity, and every other type, visitor included, registers a visitor
                // account; outside fast login the user is logged out.
                if (Constants.IS_TD) {
                    return;
                }
                if (LoginPresent.isFastLogin) {
                    if (LoginPresent.jump_login_type.equals(Constants.LoginType.LOGIN_GOOGLEPLAY)) {
                        GameCenterLoginPresent.startLogin(AwInSDK.mActivity, 0);
                    } else {
                        if (LoginPresent.jump_login_type.equals(Constants.LoginType.LOGIN_VISITOR)) {
                            LoginRegisterPresent.register(Constants.LoginType.LOGIN_VISITOR);
                        } else {
                            LoginRegisterPresent.register(Constants.LoginType.LOGIN_VISITOR);
                        }
                    }
                    return;
                }
                LoginPresent.handleLogout();
            }
        }
    }

    @Override
    public void onNext(T t) {
        ProgressDialogUtil.getInstance().close();
    }
}
