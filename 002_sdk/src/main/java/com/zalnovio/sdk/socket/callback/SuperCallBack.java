package com.zalnovio.sdk.socket.callback;

import com.zalnovio.sdk.bean.SocketReadData;

/**
 * Receives the reply whose message id (as the options' MsgIdFactory reads it) equals callbackId.
 */
public abstract class SuperCallBack {

    private final String callbackId;

    public SuperCallBack(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    /**
     * This runs on the thread that read the frame, at most once, since the registration is removed
     * just before the call.
     */
    public abstract void onResponse(SocketReadData socketReadData);
}
