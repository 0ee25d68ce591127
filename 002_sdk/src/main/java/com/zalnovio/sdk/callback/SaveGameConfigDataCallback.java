package com.zalnovio.sdk.callback;

/**
 * Game config data save result.
 */
public interface SaveGameConfigDataCallback {
    /**
     * data is the server reply after a save; msg is the failure reason.
     */
    void onSuccess(String data);
    void onFailed(String msg);
}
