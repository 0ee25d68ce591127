/*
 * Starts a Facebook login and routes the resulting token to one of several account operations:
 * login, bind, unbind, save progress or account switch. startLogin checks that the Facebook app is
 * installed and that IS_INIT_FACEBOOK is set, stores the operation code in TYPE, registers the
 * result callback once through init(), and then launches the login screen. The result comes back
 * only when the host activity forwards its activity results to onActivityResult, which feeds
 * callbackManager and fires the callback registered in init. That callback calls
 * handleLoginSuccess, which chooses the operation from TYPE. jumpFaceBookService separately opens
 * the configured support page.
 */
package com.zalnovio.sdk.ui.present.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.ui.dialog.SwitchFireAccountTipDialog;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ToastUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Collection;

public class FacebookLoginPresent {


    /**
     * Set once by init(). While it is false, startLogin and logout return without calling
     * LoginManager.
     */
    public static boolean FLAG_INIT;

    /**
     * Operation code read when the result arrives, both by handleLoginSuccess and by the cancel
     * and error handlers: 0 login, 1 bind, 2 unbind, 3 save progress, 4 switch account.
     */
    public static int TYPE;

    /**
     * Stays null until init() runs, so onActivityResult ignores any results that arrive before
     * then.
     */
    public static CallbackManager callbackManager;

    /**
     * Not assigned in this class. startLogin and the share methods return silently while it is
     * false.
     */
    public static boolean IS_INIT_FACEBOOK;

    public static void startLogin(Activity activity, int type) {
        if (!Kits.Package.isApplicationInstall(activity, "com.facebook.katana")) {
            ToastUtil.toast("Facebook not installed");
            return;
        }

        // Returns with no toast and no listener call.
        if (!IS_INIT_FACEBOOK) return;

        // 记录需要操作的类型
        TYPE = type;

        // TYPE is already stored at this point, so callbacks that fire later are routed to the
        // operation this call requested.
        init();

        if (!FLAG_INIT) {
            return;
        }

        // Logs out first, so the login that follows is a fresh one and not a reuse of the previous
        // Facebook session.
        logout();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = (accessToken != null) && !accessToken.isExpired();
        if (isLoggedIn) {
            handleLoginSuccess(accessToken);
            return;
        }
        Collection<String> permissions = new ArrayList<>();
        // An empty configured list falls back to public_profile alone. A non-empty list replaces
        // the default entirely.
        if (Kits.Empty.check(Constants.FACEBOOK_PERMISSION)) {
            permissions.add("public_profile");
        } else {
            permissions = Constants.FACEBOOK_PERMISSION;
        }
        LoginManager loginManager = LoginManager.getInstance();
        // Returns at once. The outcome arrives later through onActivityResult and the callback
        // registered in init.
        loginManager.logInWithReadPermissions(activity, permissions);
    }

    public static void handleLoginSuccess(final AccessToken accessToken) {
        LogTool.d("Facebook登录成功: " + accessToken.getUserId());
        final String token = accessToken.getToken();

        // An empty token only logs out. Nothing is dispatched and no failure is reported to the
        // login listener.
        if (Kits.Empty.check(token)) {
            FacebookLoginPresent.logout();
            return;
        }

        /** 登录类型，定义如下： */
        switch (TYPE) {
            case 0: // 代表登录
            // Shares a branch with case 0, so any code outside 0–4 (for example 7) is handled as a
            // plain login.
            default:
                LoginRegisterPresent.hardCoreLogin("LOGIN_FACEBOOK", token);
                break;
            case 1: // 代表绑定
                BindPresent.userBind(token, "", "LOGIN_FACEBOOK");
                break;
            case 2: // 代表解绑
                BindPresent.unBind(1, token, "");
                break;
            case 3: // 代表存档
                BindPresent.saveProgress(token, "", "LOGIN_FACEBOOK");
                break;
            case 4: // 代表登录时切换账号
                // Shows the switch-account dialog on the UI thread after a 500 ms delay.
                MainLooper.runOnUiThread(() -> {
                    SwitchFireAccountTipDialog.show(1, token, "", true);
                }, 500);
                break;
        }
    }

    /**
     * Together with the flag, synchronized makes sure the callback is registered at most once,
     * even if several threads call this.
     */
    public static synchronized void init() {
        if (FLAG_INIT) {
            // 已执行 则直接返回
            return;
        }
        FLAG_INIT = true;

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        final AccessToken accessToken = loginResult.getAccessToken();
                        if (accessToken == null) {
                            LogTool.e("accessToken is empty!");
                            return;
                        }
                        handleLoginSuccess(accessToken);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.toast("onCancel");
                        LogTool.d("Facebook登录取消");
                        // 登录直接取消
                        if (TYPE == 0 || TYPE == 4) {
                            AwInSDK.loginListener.onLoginFail("Cancel");
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        ToastUtil.toast(exception.getMessage());
                        LogTool.e("Facebook登录错误：" + exception.toString());
                        // 登录时错误, 直接取消
                        if (TYPE == 0 || TYPE == 4) {
                            AwInSDK.loginListener.onLoginFail("Cancel");
                        }
                    }
                });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void logout() {
        if (!FLAG_INIT) return;
        LoginManager.getInstance().logOut();
    }


    /**
     * Opens the Facebook support URL taken from Constants.KEFU_BEAN. It does nothing, apart from
     * logging, when the activity, the bean or the URL is missing.
     */
    public static void jumpFaceBookService() {
        // 检测是否有 Activity 为null 直接返回
        if (AwInSDK.mActivity == null) {
            LogTool.e("Activity is null");
            return;
        }

        // 检测  kefuBean 是否为空 为空则返回
        SdkConfigBean.DataBean.KefuBean kefuBean = Constants.KEFU_BEAN;

        if (null == kefuBean) {
            LogTool.e("kefuBean information is null");
            return;
        }

        String fbUrl = kefuBean.fb;

        if (Kits.Empty.check(fbUrl)) {
            LogTool.e("facebook service url is empty");
            return;
        }

        if (!Kits.Package.isApplicationInstall(AwInSDK.mActivity, "com.facebook.katana")) {
            Kits.App.openBrowser(AwInSDK.mActivity, fbUrl);
        } else {
            // The configured URL is appended as-is after href=, so the Facebook app can open it
            // inside its own web view.
            String fbScheme = "fb://facewebmodal/f?href=" + fbUrl;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbScheme));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AwInSDK.mActivity.startActivity(intent);
        }
    }


}
