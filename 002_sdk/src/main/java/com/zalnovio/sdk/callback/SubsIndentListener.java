package com.zalnovio.sdk.callback;

/**
 * Subscription orders as JSON, or the failure reason.
 */
public interface SubsIndentListener {
    /**
     * onResult gets the orders as JSON; onFail gets the reason as text.
     */
    void onResult(String data);
    void onFail(String msg);
}
