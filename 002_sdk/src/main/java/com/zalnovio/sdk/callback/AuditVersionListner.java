package com.zalnovio.sdk.callback;

/**
 * Extra game config (audit version) result, as JSON.
 */
public interface AuditVersionListner {
    /**
     * data is JSON text, and there is no failure method.
     */
    void onSuccessResult(String data);
}
