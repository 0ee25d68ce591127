/*
 * Checks the socket connection the SDK opens. The test server records each frame it gets. With
 * socket logging turned on by the server config, the SDK logs every frame it receives under the
 * tag wtj, and logs heartbeats with a second, separate text. The first test compares those log
 * counts with the recorded frames, the heartbeat count separately. The second feeds replies
 * straight into SocketHelper.upCallbackMessage and checks that id 10087 reaches the config
 * callback and id 10086 the user callback.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;

import com.zalnovio.sdk.bean.SocketMessageEnums;
import com.zalnovio.sdk.bean.SocketMessageProtocol;
import com.zalnovio.sdk.callback.GameConfigDataCallback;
import com.zalnovio.sdk.callback.GameUserDataCallback;
import com.zalnovio.sdk.socket.SocketHelper;
import com.zalnovio.stub.SocketServerStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The socket connection that the SDK opens at start: heartbeats and replies matched to their message id.
 */
public class SocketTest extends SdkTestBase {

    private static long logged(String text) {
        // Counts the log entries under tag wtj that contain the text, across the whole test.
        return ShadowLog.getLogsForTag("wtj").stream().filter(log -> log.msg.contains(text)).count();
    }

    private long frames(boolean heartbeat) {
        // With true, counts the frames with the heartbeat command; with false, counts all the
        // others.
        return socket.getFrames().stream().filter(f -> (f.cmd == SocketServerStub.HEARTBEAT) == heartbeat).count();
    }

    @Test
    public void theHeartbeatIsAnsweredAndItsReplyToldApartFromOtherFrames() {
        server.config.put("is_socket_log", 1); // the SDK then logs what it receives
        loginAsGuest();
        // Two more token frames, so that other frames outnumber the heartbeats.
        SocketHelper.verifyToken();
        SocketHelper.verifyToken();
        // At least three frames other than heartbeats are needed: the login's token frame and the
        // two sent above.
        waitFor(() -> frames(true) > 0 && frames(false) >= 3);
        // Every frame the stand-in got is answered; only the heartbeat replies count as heartbeats.
        waitFor(() -> logged("收到数据") == socket.getFrames().size());
        // Only heartbeat replies are logged with the heartbeat text, so their number matches the
        // heartbeats and not all frames.
        assertEquals(frames(true), logged("收到心跳"));
    }

    @Test
    public void aReplyGoesToTheCallbackOfItsMessageId() {
        startGameAndLogin("Play as guest");
        // The replies below need an open connection, so the test waits for isConnected as well as
        // the login.
        waitFor(() -> said("login success") && SocketHelper.isConnected);
        List<String> user = new ArrayList<>();
        List<String> config = new ArrayList<>();
        // The callbacks are static fields on AwInSDK, so they are set directly here and not
        // through a call.
        AwInSDK.gameUserDataCallback = new GameUserDataCallback() {
            @Override
            public void onSuccess(String data) {
                user.add(data);
            }

            @Override
            public void onFailed(String msg) {
            }
        };
        AwInSDK.gameConfigDataCallback = new GameConfigDataCallback() {
            @Override
            public void onSuccess(String data) {
                config.add(data);
            }

            @Override
            public void onFailed(String msg) {
            }
        };

        // Ids 10087 and 10086 are passed in reverse order, so each list receiving only its own
        // body shows that routing goes by id.
        SocketHelper.upCallbackMessage(message(10087, "{\"key\":\"level\"}"));
        SocketHelper.upCallbackMessage(message(10086, "{\"coins\":5}"));
        waitFor(() -> user.size() + config.size() == 2);
        assertEquals("[{\"key\":\"level\"}]", config.toString());
        assertEquals("[{\"coins\":5}]", user.toString());
    }

    /**
     * Builds a reply with the login command, the SDK's current header, the given id and the JSON
     * as UTF-8 bytes.
     */
    private static SocketMessageProtocol message(int msgId, String json) {
        return new SocketMessageProtocol(SocketMessageEnums.CMD_LOGIN, SocketHelper.getHeader(), msgId,
                json.getBytes(StandardCharsets.UTF_8));
    }
}
