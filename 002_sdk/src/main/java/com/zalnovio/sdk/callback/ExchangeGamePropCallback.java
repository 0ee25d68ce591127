package com.zalnovio.sdk.callback;

/**
 * Game prop exchange result, as JSON.
 */
public interface ExchangeGamePropCallback {
    /**
     * data is the JSON reply text; there is no failure method here.
     */
    void onSuccessResult(String data);
}
