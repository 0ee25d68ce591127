package com.zalnovio.sdk.socket.config;

import com.zalnovio.sdk.bean.SocketReadData;

/**
 * Reads the message id of a reply, to find the callback registered for it.
 */
public abstract class MsgIdFactory {

    /**
     * The result must match a SuperCallBack id exactly; a reply with an unmatched id reaches only
     * the listeners.
     */
    public abstract String getMsgId(SocketReadData data);
}
