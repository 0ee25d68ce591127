/*
 * Three share outcomes: success, cancel, or an error with its message.
 */
package com.zalnovio.sdk.callback;

/**
 * Share result.
 */
public interface FacebookShareCallback {
    void onFacebookShareSuccess();
    void onFacebookShareCancel();
    void onFacebookShareError(String msg);
}
