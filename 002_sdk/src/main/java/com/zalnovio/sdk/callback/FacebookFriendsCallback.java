package com.zalnovio.sdk.callback;

/**
 * Facebook friends list as JSON, or the error message.
 */
public interface FacebookFriendsCallback {
    /**
     * One method serves both outcomes, so data is either the friends JSON or an error message.
     */
    void onSuccess(String data);
}
