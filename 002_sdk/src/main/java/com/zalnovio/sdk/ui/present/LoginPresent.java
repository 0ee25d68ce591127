/*
 * Drives the SDK's login state: startLogin waits for the SDK to be ready, logs out any current
 * user, then checkToken decides what happens next. checkToken refreshes a stored token, starts an
 * automatic game-center or visitor login when fast login is on, or shows the login dialog. Static
 * volatile flags shared across the SDK hold readiness, login status and login time.
 * commonLoginHandle sets them after a successful login, and handleLogout clears them and chooses
 * which login, if any, to start next by logout type. Most UI steps are posted through MainLooper.
 */
package com.zalnovio.sdk.ui.present;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.socket.SocketHelper;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.ui.dialog.EmailLoginDialog;
import com.zalnovio.sdk.ui.dialog.LoginDialog;
import com.zalnovio.sdk.ui.present.aihelp.AIHelpPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.google.FirebasePresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.vk.VkLoginPresent;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

public class LoginPresent {

    /**
     * Set true by commonLoginHandle and false by handleLogout; startLogin reads it to decide
     * whether the current user must be logged out first.
     */
    public volatile static boolean isLogged = false;
    /**
     * Gate for startLogin, showLoginDialog and handleLogout; while false, those three do nothing,
     * except that startLogin records the request in IS_USE_LOGIN.
     */
    public volatile static boolean SDK_IS_READY = false;
    /**
     * Seconds since the epoch of the last successful login, computed in commonLoginHandle as
     * currentTimeMillis / 1000.
     */
    public volatile static long USER_LOGIN_TIME = 0;
    /**
     * When true, a missing token or a failed token refresh starts an automatic login instead of
     * showing the login dialog.
     */
    public volatile static boolean isFastLogin = false;
    /**
     * Set by startLogin when login is requested before SDK_IS_READY is true.
     */
    public volatile static boolean IS_USE_LOGIN = false;
    /**
     * Chooses the automatic login under fast login: "LOGIN_GOOGLE_PLAY" goes to game center;
     * "LOGIN_VISITOR", any other value, null or empty all go to visitor registration.
     */
    public volatile static String jump_login_type;

    /**
     * Start a login request
     */
    public static void startLogin() {
        // Before the SDK is ready only the request flag is set, and nothing is shown or sent.
        if (SDK_IS_READY) {
            if (isLogged) {//If it is login, do logout processing first
                // SWITCH_ACCOUNT with isShowDlg false clears the session without opening a dialog,
                // leaving checkToken to decide what to show.
                handleLogout(Constants.LogoutType.SWITCH_ACCOUNT, false);
            }
            checkToken();
        } else {
            IS_USE_LOGIN = true;
        }
    }

    /**
     * check token available
     */
    public static void checkToken() {
        MainLooper.getInstance().post(() -> {
            String localToken = SPUtils.getLocalToken();
            // A stored token takes priority over both fast login and the dialog.
            if (!Kits.Empty.check(localToken)) {
                refreshToken(localToken);
            } else if (isFastLogin) {
                // Example: jump_login_type "LOGIN_GOOGLE_PLAY" reports app_login_google_play and
                // starts game center login; "LOGIN_VISITOR", any other value or empty registers a
                // visitor and reports app_login_quick.
                if (!Kits.Empty.check(jump_login_type)) {
                    if (jump_login_type.equals("LOGIN_GOOGLE_PLAY")) {
                        DataCenterReportPresent.eventReport("app_login_google_play");
                        GameCenterLoginPresent.startLogin(AwInSDK.mActivity, 0);
                    } else if (jump_login_type.equals("LOGIN_VISITOR")) {
                        LoginRegisterPresent.register("LOGIN_VISITOR");
                        DataCenterReportPresent.eventReport("app_login_quick");
                    } else {
                        LoginRegisterPresent.register("LOGIN_VISITOR");
                        DataCenterReportPresent.eventReport("app_login_quick");
                    }
                } else {
                    LoginRegisterPresent.register("LOGIN_VISITOR");
                    DataCenterReportPresent.eventReport("app_login_quick");
                }
            } else {
                showLoginDialog(AwInSDK.mActivity);
            }
        });
    }

    /**
     * Refresh access_token method
     *
     * @param accessToken locally stored token
     */
    public static void refreshToken(String accessToken) {
        // On failure the progress dialog is closed either directly in the IS_TD branch or through
        // showLoginDialog.
        ProgressDialogUtil.getInstance().show();
        HttpClient.refreshToken(accessToken, new BaseHttpListener<LoginResultBean>() {

            @Override
            public void onNext(LoginResultBean responseResult) {
                super.onNext(responseResult);
                LoginResultBean.DataBean data = responseResult.data;
                // A refreshed token goes through the same commonLoginHandle as a fresh login, then
                // the login is reported to the channel.
                commonLoginHandle(data);
                ChannelReportPresent.loginReport(data);
            }

            @Override
            public void onFail(NetError e) {
                // With IS_TD the failure goes only to the host's refreshTokenFailListener, posted
                // to the main looper; base failure handling and any fallback login are skipped.
                if (Constants.IS_TD) {
                    ProgressDialogUtil.getInstance().close();
                    MainLooper.getInstance().post(() -> {
                        if (AwInSDK.refreshTokenFailListener != null) {
                            AwInSDK.refreshTokenFailListener.onFail();
                        }
                    });
                } else {
                    super.onFail(e);
                    // A banned account stops here, so neither the dialog nor an automatic login
                    // follows.
                    if (e.getType() == NetError.BAN_ACCOUNT) {
                        return;
                    }

                    // Under fast login, any failure other than LOGIN_FAIL retries automatically
                    // using jump_login_type; a LOGIN_FAIL, or fast login being off, shows the
                    // dialog.
                    if (isFastLogin && e.getType() != NetError.LOGIN_FAIL) {
                        if ("LOGIN_GOOGLE_PLAY".equals(jump_login_type)) {
                            GameCenterLoginPresent.startLogin(AwInSDK.mActivity, 0);
                        } else if ("LOGIN_VISITOR".equals(jump_login_type)) {
                            LoginRegisterPresent.register("LOGIN_VISITOR");
                        } else {
                            LoginRegisterPresent.register("LOGIN_VISITOR");
                        }
                    } else {
                        showLoginDialog(AwInSDK.mActivity);
                    }
                }
            }
        });
    }

    /**
     * show login dialog
     *
     * @param activity
     */
    public static void showLoginDialog(Activity activity) {
        // The progress dialog is closed first, even when the SDK is not ready and nothing else
        // happens.
        ProgressDialogUtil.getInstance().close();

        if (!SDK_IS_READY) {
            LogTool.e("SDK_IS_READY false!");
            return;
        }

        MainLooper.getInstance().post(() -> {
            LoginDialog loginDialog = new LoginDialog();
            loginDialog.show(activity);
        });
    }

    /**
     * check user is login
     *
     * @return true：no login other logged in
     */
    public static boolean isNoLogin() {
        // An empty saved token counts as not logged in: toast, default logout (which shows the
        // login dialog if the activity is alive), and return true.
        if (Kits.Empty.check(SPUtils.getToken())) {
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            handleLogout();
            return true;
        }
        return false;
    }

    /**
     * Log out current user,the default is to log out normally
     */
    public static void handleLogout() {
        // Defaults to NEED_RELOGIN with the login dialog shown.
        handleLogout(Constants.LogoutType.NEED_RELOGIN, true);
    }

    /**
     * Log out current user
     *
     * @param type       1, 2, 4: show the login screen afterwards (if isShowDlg);
     *                   5-9: start google, facebook, email, vk or game center login
     * @param isShowDlg  Whether to show the login screen
     */
    public static void handleLogout(int type, boolean isShowDlg) {
        // Before the SDK is ready nothing is cleared and no logout notice is sent.
        if (!SDK_IS_READY) {
            LogTool.e("sdk not is ready!");
            return;
        }

        // Session state is cleared synchronously, before the notice and before the posted UI work,
        // so isLogged is already false when this method returns.
        FloatBallHelper.isLastLoadFloatUrl = false;
        FirebasePresent.FirebaseToken = "";
        isLogged = false;
        SPUtils.logOut();

        // Listeners get a null user together with the logout type.
        AwInSDKNotifier.notifyUserInfo(null, type);

        MainLooper.getInstance().post(() -> {
            // Dialogs and float windows are dismissed before any next login screen is opened in
            // the same task, so the new screen is not among those dismissed.
            DialogManage.dismissAllDialog();
            FloatBallHelper.get().closeAllFloat();
            FirebasePresent.deleteToken();

            // Only these three types honour isShowDlg, and nothing is shown if the activity is
            // destroyed; the switch types below always start their login, and any other type only
            // clears state.
            if (type == Constants.LogoutType.NEED_RELOGIN || type == Constants.LogoutType.DELETE_ACCOUNT || type == Constants.LogoutType.SWITCH_ACCOUNT) {
                if (isShowDlg) {
                    Activity mActivity = AwInSDK.mActivity;
                    if (ContextUtil.isDestroy(mActivity)) {
                        return;
                    }

                    showLoginDialog(mActivity);
                }
            } else if (type == Constants.LogoutType.SWITCH_GOOGLE) {//switch to google
                GoogleLoginPresent.startLogin(AwInSDK.mActivity, 0);
            } else if (type == Constants.LogoutType.SWITCH_FB) {//switch to facebook
                FacebookLoginPresent.startLogin(AwInSDK.mActivity, 0);
            } else if (type == Constants.LogoutType.SWITCH_EMAIL) {//switch to email
                EmailLoginDialog.show(AwInSDK.mActivity, null);
            } else if (type == Constants.LogoutType.SWITCH_VK) {//switch to vk
                VkLoginPresent.startLogin(AwInSDK.mActivity, 0);
            } else if (type == Constants.LogoutType.SWITCH_GOOGLEPLAY) { //switch to game center
                GameCenterLoginPresent.startLogin(AwInSDK.mActivity, 0);
            }
        });
    }

    /**
     * login common handle
     *
     * @param data
     */
    public static void commonLoginHandle(LoginResultBean.DataBean data) {
        // Persists the user, marks the session logged in, reopens the float ball and triggers
        // follow-up reports.
        Constants.regChannelId = data.reg_channel_id;
        //Get login success time
        USER_LOGIN_TIME = System.currentTimeMillis() / 1000;
        //Save to local
        SPUtils.saveUserInfo(data, 1);
        //upload token to service
        if (PermissionsUtil.hasPermission) {
            // The Firebase token is fetched one second later on the UI thread, and only when the
            // permission flag is set.
            MainLooper.runOnUiThread(ChannelReportPresent::getFireBaseToken, 1000L);
        }
        //Set login status
        isLogged = true;

        FloatBallHelper.isClose = false;
        FloatBallHelper.isGameClose = false;

        // The socket success report and the login-dialog close follow the state update above.
        SocketHelper.loginSuccessReport();
        DialogManage.closeLoginDialog();

        // A saved invite id, when not empty, is bound to the newly logged-in account.
        String inviteId = SPUtils.getValue("aw_sdk_sp_af_invite_id");
        if (!Kits.Empty.check(inviteId)) {
            HttpClient.bindInviteId(SPUtils.getValue("aw_sdk_sp_af_invite_id"));
        }

        // The help desk receives the same login data.
        AIHelpPresent.updateUserInfo(data);
    }
}
