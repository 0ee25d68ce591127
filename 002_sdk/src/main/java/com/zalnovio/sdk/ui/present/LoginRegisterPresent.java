/*
 * Sends account login, registration and channel login requests to the backend, and each success
 * goes to handleSuccess. Parameters come from getParamsMap or getFireParamsMap, which add only
 * non-empty fields to the base parameters and sign them with an MD5 of the key-sorted parameter
 * string plus the app key; the "fire" variants also carry the saved user's token. handleSuccess
 * logs out a different saved account, reports the login to channels, and one second later calls
 * LoginPresent.commonLoginHandle to save the user and mark the session logged in. Every request
 * method first shows the progress dialog.
 */
package com.zalnovio.sdk.ui.present;

import android.os.Handler;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.net.Api;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.net.frame.XApi;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.ui.dialog.RegainLoginDialog;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.HashMap;

public class LoginRegisterPresent {

    /**
     * Account login method
     *
     * @param account     account
     * @param captcha     verification code
     */
    public static void login(String account, String captcha, String loginType, boolean isSwitch) {
        ProgressDialogUtil.getInstance().show();

        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Parameters and their signature are built inside the posted runnable, so they
                // reflect the state at the moment it runs.
                HashMap<String, Object> paramMap = getParamsMap(account, captcha, loginType);

                Api.getApiService().getLoginResult(paramMap)
                        .compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<LoginResultBean>() {
                            @Override
                            public void onNext(LoginResultBean loginResult) {
                                super.onNext(loginResult);
                                // A null result only shows a toast and returns, and handleSuccess
                                // is not called.
                                if (loginResult == null) {
                                    ToastUtil.toast(ResourceUtil.getString("aw_user_data_is_empty"));
                                    return;
                                }

                                LoginResultBean.DataBean data = loginResult.data;
                                // reloadType is "1" for a normal login and "2" when isSwitch is
                                // true and the server returns the saved account; example: saved
                                // account "a", response account "a", isSwitch true gives "2".
                                data.reloadType = "1";
                                LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
                                if (userInfo != null && data.account.equals(userInfo.account) && isSwitch) {
                                    data.reloadType = "2";
                                }

                                handleSuccess(data, true);
                            }

                        });
            }
        });
    }

    /**
     * Sign in with google or facebook.
     *
     * @param loginType
     * @param permissionJson
     */
    public static void hardCoreLogin(String loginType, String permissionJson) {
        ProgressDialogUtil.getInstance().show();
        // The channel permission JSON travels as session_id; the empty captcha is left out of both
        // the map and the signature. Unlike login, this request is built on the calling thread.
        HashMap<String, Object> paramsMap = getParamsMap(permissionJson, "", loginType);
        Api.getApiService().channelLogin(paramsMap)
                .compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<LoginResultBean>() {

                    @Override
                    public void onNext(LoginResultBean loginResult) {
                        super.onNext(loginResult);
                        LoginResultBean.DataBean data = loginResult.data;
                        data.reloadType = "1";
                        handleSuccess(data, false);
                    }

                    @Override
                    public void onFail(NetError e) {
                        super.onFail(e);
                        // On failure the Google or Facebook SDK session is also logged out; other
                        // login types get only the base failure handling.
                        switch (loginType) {
                            case "LOGIN_GOOGLE": {
                                //Removing the logged-in google
                                GoogleLoginPresent.logout();
                                break;
                            }
                            case "LOGIN_FACEBOOK": {
                                //Removing the logged-in facebook
                                FacebookLoginPresent.logout();
                                break;
                            }
                        }
                    }

                });
    }

    /**
     * Registration method
     */
    public static void register(String loginType) {
        ProgressDialogUtil.getInstance().show();

        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Apart from the base parameters, only login_type (when not empty) is sent.
                HashMap<String, Object> paramMap = getParamsMap("", "", loginType);

                Api.getApiService().getRegisterResult(paramMap)
                        .compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<LoginResultBean>() {
                            @Override
                            public void onNext(LoginResultBean loginResult) {
                                super.onNext(loginResult);
                                if (loginResult == null) {
                                    ToastUtil.toast(ResourceUtil.getString("aw_user_data_is_empty"));
                                    return;
                                }
                                handleSuccess(loginResult.data, true);
                            }

                            @Override
                            public void onFail(NetError e) {
                                super.onFail(e);


                                // Under fast login a failed registration closes the login dialog,
                                // reports app_login_quick_retry and shows RegainLoginDialog;
                                // otherwise only the base failure handling runs.
                                if (LoginPresent.isFastLogin) {
                                    DialogManage.closeLoginDialog();
                                    DataCenterReportPresent.eventReport("app_login_quick_retry");

                                    RegainLoginDialog.show(ResourceUtil.getString("aw_game_login_get_fail"));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Back-end unified request parameters method
     *
     * @param sessionId session id
     * @param captcha   verification code
     * @return          encapsulate data after adding signature
     */
    public static HashMap<String, Object> getParamsMap(String sessionId, String captcha, String loginType) {
        // Empty loginType, captcha or sessionId values are left out, so they are neither sent nor
        // signed.
        HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
        if (!Kits.Empty.check(loginType))
            map.put("login_type", loginType);
        if (!Kits.Empty.check(captcha))
            map.put("captcha", captcha);
        if (!Kits.Empty.check(sessionId))
            map.put("session_id", sessionId);
        // Signature input is the map sorted by key, joined by getParamStr, with APP_KEY appended,
        // then MD5-hashed; for example, captcha sorts before login_type. sign is added after
        // hashing, so it is never part of its own input.
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(map)) + Constants.APP_KEY);
        map.put("sign", sign);
        return map;
    }

    /**
     * Successful processing method
     *
     * @param data data   Account Information
     */
    public static void handleSuccess(LoginResultBean.DataBean data, boolean isShowDialog) {
        // When a saved user exists, its account is compared with the new one, and data.account
        // must be non-null for equals.
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        if (userInfo != null) {
            // A different account triggers SWITCH_ACCOUNT logout without a dialog; the same
            // account, or no saved user, keeps the current session untouched.
            if (!data.account.equals(SPUtils.getUserInfo().account)) {
                //Different account: log out the previous one without showing the login dialog
                LoginPresent.handleLogout(Constants.LogoutType.SWITCH_ACCOUNT, false);
            }
        }

        //Uploading adjust data
        HttpClient.adjustDataReport(null);

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one. The channel reports below run before commonLoginHandle saves the user
        // info.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginPresent.commonLoginHandle(data);
            }
        }, 1000);
        ChannelReportPresent.loginReport(data);
        ChannelReportPresent.retainedReport(data);

        // The register report is sent only when new_game_user is 0.
        if (data.new_game_user == 0)
            ChannelReportPresent.registerReport(data);
    }

    /**
     * Login request that also carries the current user token
     *
     * @param account     account
     * @param captcha     verification code
     */
    public static void fireLogin(String account, String captcha, String loginType, boolean isSwitch) {
        ProgressDialogUtil.getInstance().show();

        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Same flow as login, but the parameters also carry the saved user's token; on
                // failure the error message is shown as a toast.
                HashMap<String, Object> paramMap = getFireParamsMap(account, captcha, loginType);

                Api.getApiService().getLoginResult(paramMap)
                        .compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<LoginResultBean>() {
                            @Override
                            public void onNext(LoginResultBean loginResult) {
                                super.onNext(loginResult);
                                if (loginResult == null) {
                                    ToastUtil.toast(ResourceUtil.getString("aw_user_data_is_empty"));
                                    return;
                                }

                                LoginResultBean.DataBean data = loginResult.data;
                                data.reloadType = "1";
                                LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
                                if (userInfo != null && data.account.equals(userInfo.account) && isSwitch) {
                                    data.reloadType = "2";
                                }
                                handleSuccess(data, true);
                            }

                            @Override
                            public void onFail(NetError e) {
                                super.onFail(e);
                                ToastUtil.toast(e.getMessage());
                            }
                        });
            }
        });
    }

    /**
     * Unified request parameters method including the current user token
     *
     * @param sessionId session id
     * @param captcha   verification code
     * @return          encapsulate data after adding signature
     */
    public static HashMap<String, Object> getFireParamsMap(String sessionId, String captcha, String loginType) {
        HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
        if (!Kits.Empty.check(loginType))
            map.put("login_type", loginType);
        if (!Kits.Empty.check(captcha))
            map.put("captcha", captcha);
        if (!Kits.Empty.check(sessionId))
            map.put("session_id", sessionId);
        // SPUtils.getUserInfo() must return a user here, otherwise this line throws
        // NullPointerException. The token is added before signing, so the signature covers it.
        map.put("token", SPUtils.getUserInfo().token);
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(map)) + Constants.APP_KEY);
        map.put("sign", sign);
        return map;
    }

    /**
     * Channel login that also carries the current user token
     *
     * @param loginType
     * @param permissionJson
     */
    public static void hardFireCoreLogin(String loginType, String permissionJson) {
        ProgressDialogUtil.getInstance().show();
        // Same as hardCoreLogin, but with the saved token added; a failure only shows its message
        // and does not log out the channel SDK.
        HashMap<String, Object> paramsMap = getFireParamsMap(permissionJson, "", loginType);
        Api.getApiService().channelLogin(paramsMap)
                .compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<LoginResultBean>() {

                    @Override
                    public void onNext(LoginResultBean loginResult) {
                        super.onNext(loginResult);
                        LoginResultBean.DataBean data = loginResult.data;
                        data.reloadType = "1";
                        handleSuccess(data, false);
                    }

                    @Override
                    public void onFail(NetError e) {
                        super.onFail(e);
                        ToastUtil.toast(e.getMessage());
                    }
                });
    }
}
