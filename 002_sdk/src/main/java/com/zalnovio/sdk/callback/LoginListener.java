/*
 * Account callbacks: login and bind pass the user data, a failed login passes a message, and
 * logout passes an int code.
 */
package com.zalnovio.sdk.callback;

import com.zalnovio.sdk.bean.LoginResultBean;

/**
 * Login, bind and logout results.
 */
public interface LoginListener {
    void onLoginSuccess(LoginResultBean.DataBean userInfo);
    void onLoginFail(String msg);
    void onBindResult(LoginResultBean.DataBean userInfo);
    void onLogout(int code);
}
