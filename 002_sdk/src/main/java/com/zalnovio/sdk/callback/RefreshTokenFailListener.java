package com.zalnovio.sdk.callback;

/**
 * Token refresh failed.
 */
public interface RefreshTokenFailListener {
    /**
     * No reason is passed, only the fact that the refresh failed.
     */
    void onFail();
}
