package com.zalnovio.sdk.callback;

/**
 * Game config data read result.
 */
public interface GameConfigDataCallback {
    /**
     * data is the config text that was read; msg explains why reading failed.
     */
    void onSuccess(String data);
    void onFailed(String msg);
}
