package com.zalnovio.sdk.callback;

/**
 * Ad platform initialised.
 */
public interface AdInitListener {
    /**
     * Only success is reported; there is no failure callback.
     */
    void initAdSuccess();
}
