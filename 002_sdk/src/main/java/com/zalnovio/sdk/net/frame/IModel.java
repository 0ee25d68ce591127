package com.zalnovio.sdk.net.frame;

/**
 * A server reply that tells whether it succeeded and, if not, what kind of failure it is.
 */
public interface IModel {
    /**
     * When this is true, the failure checks below are never consulted.
     */
    boolean isSuccess();

    boolean isLoginFail();

    boolean isBanEmulator();

    boolean isBanAccount();

    String getErrorMsg();
}
