package com.zalnovio.sdk.callback;

/**
 * Payment flow finished.
 */
public interface PayFinishListener {
    /**
     * This carries no result; PayListener reports success, failure or cancel.
     */
    void onFinish();
}
