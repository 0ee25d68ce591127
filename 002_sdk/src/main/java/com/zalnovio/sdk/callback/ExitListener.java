package com.zalnovio.sdk.callback;

/**
 * Exit game dialog choice.
 */
public interface ExitListener {
    /**
     * onSuccess means exit was confirmed; onCancel means the game stays open.
     */
    void onSuccess();
    void onCancel();
}
