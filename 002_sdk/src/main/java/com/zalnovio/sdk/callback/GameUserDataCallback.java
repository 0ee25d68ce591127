package com.zalnovio.sdk.callback;

/**
 * User game data read result.
 */
public interface GameUserDataCallback {
    /**
     * This reads the current user's data, unlike GameConfigDataCallback, which reads game-wide
     * config.
     */
    void onSuccess(String data);
    void onFailed(String msg);
}
