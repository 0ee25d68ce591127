package com.zalnovio.sdk.callback;

/**
 * User game data save result.
 */
public interface SaveUserGameDataCallback {
    /**
     * This saves per-user data, while SaveGameConfigDataCallback saves game-wide config.
     */
    void onSuccess(String data);
    void onFailed(String msg);
}
