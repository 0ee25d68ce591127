package com.zalnovio.sdk.callback;

/**
 * Local price query result, as JSON.
 */
public interface InquireLisener {
    /**
     * result is JSON text and is the only outcome; there is no failure method.
     */
    void localPriceResult(String result);
}
