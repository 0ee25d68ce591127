/*
 * Payment outcomes: success and failure carry order numbers and amount, cancel only cpOrderNumber.
 */
package com.zalnovio.sdk.callback;

/**
 * Payment results.
 */
public interface PayListener {
    void onPaySuccess(String orderNumber, String cpOrderNumber, String amount);
    void onPayFail(String orderNumber, String cpOrderNumber, String asOrderNumber, String amount);
    void onPayCancel(String cpOrderNumber);
}
