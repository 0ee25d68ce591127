package com.zalnovio.sdk.callback;

/**
 * Game order query: 0 not logged in or request failed, 1 order has a status, 2 it has none.
 */
public interface GameIndentListener {
    /**
     * Status 0 cannot tell a logged-out user apart from a failed request.
     */
    void onResult(int status);
}
