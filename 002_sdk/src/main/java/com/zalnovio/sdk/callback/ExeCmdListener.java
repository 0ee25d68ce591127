package com.zalnovio.sdk.callback;

/**
 * Result of a server command.
 */
public interface ExeCmdListener {
    /**
     * cmd names the command that the result belongs to, in both outcomes.
     */
    void onSuccess(String cmd, String data);
    void onFail(String cmd, int code, String msg);
}
