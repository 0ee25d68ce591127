/*
 * Reports SDK start-up: success passes the channel id, failure a message.
 */
package com.zalnovio.sdk.callback;

/**
 * SDK init result.
 */
public interface AwInitListener {
    void initSDKSuccess(String channelId);
    void initSDKFailed(String msg);
}
