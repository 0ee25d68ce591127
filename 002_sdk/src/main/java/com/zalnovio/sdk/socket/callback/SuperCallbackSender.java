package com.zalnovio.sdk.socket.callback;

/**
 * A message whose reply is handed to a callback registered under its message id.
 */
public abstract class SuperCallbackSender {

    /**
     * A callback must be registered under this id to receive the reply.
     */
    public abstract int getMsgId();

    public abstract byte[] pack();
}
