package com.zalnovio.sdk.callback;

/**
 * Privacy agreement choice.
 */
public interface AwPrivacyListener {
    /**
     * These are two separate methods, so the choice itself carries no argument.
     */
    void onAgree();
    void onReject();
}
