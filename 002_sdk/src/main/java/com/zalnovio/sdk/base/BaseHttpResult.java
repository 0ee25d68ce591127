/*
 * Base response model that maps the numeric code to outcomes: 200 success, 401 login failure, 405
 * banned emulator, 410 banned account; any other code matches none, and msg serves as the error
 * message.
 */
package com.zalnovio.sdk.base;

import com.zalnovio.sdk.net.frame.IModel;

import java.io.Serializable;

public class BaseHttpResult implements IModel, Serializable {

    public String msg;
    public int code;

    @Override
    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public boolean isLoginFail() {
        return code == 401;
    }

    @Override
    public boolean isBanEmulator() {
        return code == 405;
    }

    @Override
    public boolean isBanAccount() {
        return code == 410;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }

}
