package com.zalnovio.sdk.net.frame;

import com.alibaba.fastjson.JSONException;

import java.io.IOException;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Subscriber of a request; every error reaches onFail as a NetError.
 */
public abstract class ApiSubscriber<T extends IModel> extends ResourceSubscriber<T> {

    /**
     * Every error comes here, including server failures already turned into NetError; onComplete
     * does nothing.
     */
    public abstract void onFail(NetError error);

    @Override
    public void onError(Throwable e) {
        NetError error;
        // Order matters: a NetError keeps its type, and the JSON check comes before IOException
        // because the wrapped parse errors are IOExceptions too.
        if (e instanceof NetError) {
            error = (NetError) e;
        } else if (e.getCause() instanceof JSONException) {
            // The JSON converter wraps its parse errors in an IOException.
            error = new NetError(e.getMessage(), NetError.PARSE_ERROR);
        } else if (e instanceof IOException) {
            error = new NetError(e.getMessage(), NetError.NO_CONNECT_ERROR);
        } else {
            error = new NetError(e.getMessage(), NetError.OTHER_ERROR);
        }
        onFail(error);
    }

    @Override
    public void onComplete() {
    }
}
