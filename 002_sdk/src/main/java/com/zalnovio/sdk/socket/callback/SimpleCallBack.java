package com.zalnovio.sdk.socket.callback;

/**
 * Callback for the reply to the message with the given int message id.
 */
public abstract class SimpleCallBack extends SuperCallBack {

    public SimpleCallBack(int msgId) {
        // The id is turned into decimal text, e.g. 42 becomes "42", and MsgIdFactory must produce
        // that same form.
        super(String.valueOf(msgId));
    }
}
