/*
 * Links and unlinks third-party and email sign-ins for the logged-in account and keeps the cached
 * user record in step with the server. bindPlatform reads the cached bind flags and either reports
 * that the account is already bound or starts that provider's login flow with mode 1. userBind,
 * saveProgress and unBind are the server calls whose success handlers rewrite the cached user
 * through SPUtils.saveUserInfo(..., 2). userBind and unBind also notify the single static
 * bindChangeListener. These three calls each require a login and show the progress dialog before
 * sending. sendVerifyCode passes the email-code result straight to
 * AwInSDK.emailVerifyCodeCallback.
 */
package com.zalnovio.sdk.ui.present;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.ui.dialog.EmailBindDialog;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.vk.VkLoginPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

public class BindPresent {

    /**
     * Holds a single listener slot shared by every caller. It is notified after a successful
     * userBind or unBind, but saveProgress never notifies it.
     */
    public static volatile BindChangeListener bindChangeListener;

    /**
     * Receives the same DataBean that was just written to the cache, with bindResult describing
     * what changed.
     */
    public interface BindChangeListener {
        void change(LoginResultBean.DataBean bean);
    }

    /**
     * 发起绑定授权
     *
     * @param type
     */
    public static void bindPlatform(int type) {
        // The login and bind checks run inside the posted Runnable, so they read the cached user
        // when the task runs, not when bindPlatform is called.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // When there is no login or no cached user, this returns silently with no toast,
                // unlike userBind and unBind.
                if (LoginPresent.isNoLogin()) return;
                LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
                if (userInfo == null) return;
                // A type value that matches none of these cases does nothing. Every provider
                // branch passes 1 as the second argument to its startLogin.
                switch (type) {
                    //FaceBook
                    case Constants.LoginTypeApi.FACEBOOK:
                        if (userInfo.is_bind_facebook == 1) {
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                            // The already-bound path reloads the float ball web view for Facebook,
                            // Google, VK and Google Play, but not for email.
                            FloatBallHelper.get().webViewReLoad();
                        } else {
                            DataCenterReportPresent.eventReport("app_bind_account_facebook");
                            FacebookLoginPresent.startLogin(AwInSDK.mActivity, 1);
                        }
                        break;
                    case Constants.LoginTypeApi.GOOGLE:
                        //Google 绑定
                        if (userInfo.is_bind_google == 1) {
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                            FloatBallHelper.get().webViewReLoad();
                        } else {
                            DataCenterReportPresent.eventReport("app_bind_account_google");
                            GoogleLoginPresent.startLogin(AwInSDK.mActivity, 1);
                        }
                        break;
                    // Email binding opens EmailBindDialog instead of an external login. The dialog
                    // is closed again by userBind or by unBind of email.
                    case Constants.LoginTypeApi.EMAIL:
                        //邮箱绑定
                        if (userInfo.is_bind_email == 1) {
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                        } else {
                            DataCenterReportPresent.eventReport("app_bind_account_email");
                            EmailBindDialog.show(AwInSDK.mActivity);
                        }
                        break;
                    case Constants.LoginTypeApi.VK:
                        //VK 绑定
                        if (userInfo.is_bind_vk == 1) {
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                            FloatBallHelper.get().webViewReLoad();
                        } else {
                            DataCenterReportPresent.eventReport("app_bind_account_vk");
                            VkLoginPresent.startLogin(AwInSDK.mActivity, 1);
                        }
                        break;
                    case Constants.LoginTypeApi.GOOGLEPLAY:
                        //Google play游戏账号绑定
                        if (userInfo.is_bind_google_play == 1) {
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                            FloatBallHelper.get().webViewReLoad();
                        } else {
                            DataCenterReportPresent.eventReport("app_bind_account_google_play");
                            GameCenterLoginPresent.startLogin(AwInSDK.mActivity, 1);
                        }
                        break;
                }
            }
        });
    }


    /**
     * 绑定接口
     *
     * @param sessionId
     * @param nickName
     * @param loginType
     */
    public static void userBind(String sessionId, String nickName, String loginType) {

        // The empty sessionId check runs before the login check, so an empty id gets this toast
        // even when the user is logged out.
        if (Kits.Empty.check(sessionId)) {
            ToastUtil.toast("The sessionId is Empty");
            return;
        }
        if (LoginPresent.isNoLogin()) {
            ToastUtil.toast("Not logged in");
            return;
        }

        ProgressDialogUtil.getInstance().show();

        HttpClient.userBind(sessionId, nickName, loginType, new BaseHttpListener<LoginResultBean>() {
            @Override
            public void onNext(LoginResultBean bean) {
                super.onNext(bean);


                // bindResult takes login_type from the caller's loginType, not from the server.
                // The nickname comes from the server's last_login and falls back to "default" when
                // it is empty; for example, a nickname of "" is stored as "default".
                LoginResultBean.DataBean.LastLoginBean lastLoginBean = new LoginResultBean.DataBean.LastLoginBean();
                lastLoginBean.login_type = loginType;
                if (!Kits.Empty.check(bean.data.last_login.nickname)) {
                    lastLoginBean.nickname = bean.data.last_login.nickname;
                } else {
                    lastLoginBean.nickname = "default";
                }
                // dataBean and bean.data are the same object, so the reloadType "2" set below is
                // visible to the listener along with bindResult.
                LoginResultBean.DataBean dataBean = bean.data;
                dataBean.bindResult = lastLoginBean;
                SPUtils.saveUserInfo(dataBean, 2);
                bean.data.reloadType = "2";
                // The email bind dialog is closed after every successful bind, whatever loginType
                // was bound.
                DialogManage.closeEmailBindDialog();
                if (bindChangeListener != null) {
                    bindChangeListener.change(bean.data);
                }
            }

            // Failure gets only the base listener handling; no toast is shown here, unlike unBind.
            @Override
            public void onFail(NetError e) {
                super.onFail(e);

            }
        });
    }

    /**
     * 解绑
     *
     * @param type
     * @param bindId
     * @param bindToken
     */
    public static void unBind(final int type, String bindId, String bindToken) {
        // Only the login state is checked; bindId and bindToken are sent as given, even if empty.
        if (LoginPresent.isNoLogin()) {
            ToastUtil.toast("Not logged in");
            return;
        }

        ProgressDialogUtil.getInstance().show();


        HttpClient.unbinding(type, bindId, bindToken,new BaseHttpListener<BaseHttpResult>() {

            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);

                // Reads the cached user when the response arrives. Only the flag and the
                // sub-record that match type are cleared.
                final LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
                LoginResultBean.DataBean.LastLoginBean lastLoginBean = new LoginResultBean.DataBean.LastLoginBean();
                // bindResult is attached before it is filled in; the switch then writes into the
                // same object. The LOGIN_* type and the empty nickname mark which provider was
                // removed.
                userInfo.bindResult = lastLoginBean;
                switch (type) {
                    case Constants.LoginTypeApi.FACEBOOK:
                        userInfo.is_bind_facebook = 0;
                        lastLoginBean.login_type = "LOGIN_FACEBOOK";
                        lastLoginBean.nickname = "";
                        LoginResultBean.DataBean.FacebookBean facebook = userInfo.facebook;
                        // The cached nickname is cleared only when that provider's sub-record
                        // exists and its nickname is not empty.
                        if (facebook != null && !Kits.Empty.check(facebook.nickname)) {
                            userInfo.facebook.nickname = "";
                        }
                        // Only the Facebook and Google branches also log out of the provider SDK;
                        // Google Play and VK only clear the cached fields.
                        FacebookLoginPresent.logout();
                        break;
                    case Constants.LoginTypeApi.GOOGLE:
                        userInfo.is_bind_google = 0;
                        lastLoginBean.login_type = "LOGIN_GOOGLE";
                        lastLoginBean.nickname = "";
                        LoginResultBean.DataBean.GoogleBean google = userInfo.google;
                        if (google != null && !Kits.Empty.check(google.nickname)) {
                            userInfo.google.nickname = "";
                        }
                        GoogleLoginPresent.logout();
                        break;
                    case Constants.LoginTypeApi.GOOGLEPLAY:
                        userInfo.is_bind_google_play = 0;
                        lastLoginBean.login_type = "LOGIN_GOOGLE_PLAY";
                        lastLoginBean.nickname = "";
                        LoginResultBean.DataBean.GooglePlayBean google_play = userInfo.google_play;
                        if (google_play != null && !Kits.Empty.check(google_play.nickname)) {
                            userInfo.google_play.nickname = "";
                        }
                        break;
                    case Constants.LoginTypeApi.EMAIL:
                        userInfo.is_bind_email = 0;
                        lastLoginBean.login_type = "LOGIN_EMAIL";
                        lastLoginBean.nickname = "";
                        LoginResultBean.DataBean.EmailBean email = userInfo.email;
                        if (email != null && !Kits.Empty.check(email.address)) {
                            userInfo.email.address = "";
                        }
                        // Unbinding email clears the stored address and closes the email bind
                        // dialog if it is open.
                        DialogManage.closeEmailBindDialog();
                        break;
                    // For any other type, the user is still passed to the listener and saved, but
                    // with an empty bindResult and no flag changed.
                    case Constants.LoginTypeApi.VK:
                        userInfo.is_bind_vk = 0;
                        lastLoginBean.login_type = "LOGIN_VK";
                        lastLoginBean.nickname = "";
                        LoginResultBean.DataBean.VKBean vk = userInfo.vk;
                        if (vk != null && !Kits.Empty.check(vk.nickname)) {
                            userInfo.vk.nickname = "";
                        }
                        break;
                }
                // Here the listener runs before the save, the reverse of the order in userBind.
                if (bindChangeListener != null) {
                    bindChangeListener.change(userInfo);
                }
                SPUtils.saveUserInfo(userInfo, 2);
            }

            @Override
            public void onFail(NetError e) {
                super.onFail(e);
                // Unlike userBind and saveProgress, an unbind failure shows the server error text
                // as a toast.
                ToastUtil.toast(e.getMessage());
            }
        });
    }

    /**
     * 换绑
     *
     * @param sessionId
     * @param nickName
     * @param loginType
     */
    public static void saveProgress(String sessionId, String nickName, String loginType) {
        // Uses the same sessionId-then-login checks as userBind.
        if (Kits.Empty.check(sessionId)) {
            ToastUtil.toast("The sessionId is Empty");
            return;
        }

        if (LoginPresent.isNoLogin()) {
            ToastUtil.toast("Not logged in");
            return;
        }

        ProgressDialogUtil.getInstance().show();


        HttpClient.saveProgress(sessionId, nickName, loginType, new BaseHttpListener<LoginResultBean>() {
            @Override
            public void onNext(LoginResultBean bean) {
                super.onNext(bean);
                // The login dialog is closed on every success, before the account comparison
                // below.
                DialogManage.closeLoginDialog();


                // With no cached user, nothing else happens after the dialog closes: the response
                // is neither saved nor handed to login handling.
                if (!Kits.Empty.check(SPUtils.getUserInfo())) {
                    String oldName = SPUtils.getUserInfo().account;
                    String newName = bean.data.account;
                    // The same account means the sign-in was linked to the current user, so it is
                    // saved like a bind with reloadType "2". A different account, for example
                    // cached "a1" and response "a2", is treated as a fresh login with reloadType
                    // "1" through LoginRegisterPresent.handleSuccess.
                    if (oldName.equals(newName)) {

                        LoginResultBean.DataBean.LastLoginBean lastLoginBean = new LoginResultBean.DataBean.LastLoginBean();
                        lastLoginBean.login_type = loginType;
                        if (!Kits.Empty.check(bean.data.last_login.nickname)) {
                            lastLoginBean.nickname = bean.data.last_login.nickname;
                        } else {
                            lastLoginBean.nickname = "default";
                        }

                        bean.data.bindResult = lastLoginBean;
                        bean.data.reloadType = "2";
                        SPUtils.saveUserInfo(bean.data, 2);
                    } else {
                        bean.data.reloadType = "1";
                        LoginRegisterPresent.handleSuccess(bean.data, false);
                    }

                }

            }

            @Override
            public void onFail(NetError e) {
                super.onFail(e);

            }
        });

    }

    /**
     * 发送邮箱验证码
     *
     * @param email
     */
    public static void sendVerifyCode(String email) {
        // This needs no login and shows no progress dialog. Only an empty email is rejected
        // locally.
        if (Kits.Empty.check(email)) {
            ToastUtil.toast("The email is Empty");
            return;
        }

        HttpClient.sendEmailVerifyCode(email, new BaseHttpListener<BaseHttpResult>() {

            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);
                // Success and failure both go straight to AwInSDK.emailVerifyCodeCallback, with
                // the error message on failure.
                AwInSDK.emailVerifyCodeCallback.onSuccess();
            }

            @Override
            public void onFail(NetError e) {
                super.onFail(e);
                AwInSDK.emailVerifyCodeCallback.onFail(e.getMessage());
            }
        });
    }


    /**
     * Replaces whatever listener was set before; passing null stops notifications.
     */
    public static void setBindChangeListener(BindChangeListener bindChangeListener) {
        BindPresent.bindChangeListener = bindChangeListener;
    }


}
