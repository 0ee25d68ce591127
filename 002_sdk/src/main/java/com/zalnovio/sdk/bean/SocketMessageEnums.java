package com.zalnovio.sdk.bean;

import java.nio.charset.StandardCharsets;

/**
 * The socket messages the SDK sends, by protocol type (cmd).
 */
public class SocketMessageEnums {

    /**
     * Each message's cmd must differ from every other and fit in a short.
     */
    public static final short CMD_HEART_BEAT = 0x64;
    public static final short CMD_LOGIN = 0x65;

    /**
     * Heartbeat: no body; the server answers with the same type.
     */
    public static class HeartBeatMsg extends SocketMessageProtocol {
        public HeartBeatMsg() {
            super(CMD_HEART_BEAT, 0, null);
        }
    }

    /**
     * Token message sent after login; the body is the JSON text.
     */
    public static class LoginMsg extends SocketMessageProtocol {
        public LoginMsg(int header, String json) {
            // The text is encoded as UTF-8, so the body length is the byte count, not
            // json.length(), for non-ASCII text; a null json throws here.
            super(CMD_LOGIN, header, json.getBytes(StandardCharsets.UTF_8));
        }
    }
}
