package com.zalnovio.sdk.net.frame;

/**
 * A failed request: its message and its type.
 */
public class NetError extends Exception {
    /**
     * Types 0, 1, 4 and 5 are kinds decided on the client; the 4xx values mirror server reply
     * codes.
     */
    public static final int PARSE_ERROR = 0;
    public static final int NO_CONNECT_ERROR = 1;
    // The server replied with a failure code of its own; the message is the server's text.
    public static final int BUSINESS_ERROR = 4;
    /**
     * This covers anything that is neither a NetError, a parse error nor an IOException.
     */
    public static final int OTHER_ERROR = 5;
    // Same numbers as the reply codes in BaseHttpResult.
    public static final int LOGIN_FAIL = 401;
    public static final int BAN_EMULATOR = 405;
    public static final int BAN_ACCOUNT = 410;

    private final int type;

    public NetError(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
