package com.zalnovio.sdk.callback;

/**
 * Device id (OAID) result.
 */
public interface DeviceIdListener {
    /**
     * The id arrives through this callback, possibly after the requesting call has returned.
     */
    void onResult(String deviceId);
}
