/*
 * After login, checks that the socket sends the token in a command 0x65 frame, then heartbeats,
 * and that destroying the game closes the connection.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnovio.sdk.socket.SocketApi;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.stub.SocketServerStub;

import org.junit.Test;

public class SocketJobTest extends JobTestBase {

    @Test
    public void afterLoginTheSocketCarriesTheTokenAndHeartbeatsUntilTheGameCloses() {
        login();
        String token = SPUtils.getToken();
        waitFor(() -> socket.getFrames().stream().anyMatch(f -> f.cmd == 0x65 && f.body.contains(token)));
        waitFor(() -> socket.getFrames().stream().anyMatch(f -> f.cmd == SocketServerStub.HEARTBEAT));
        assertTrue(SocketApi.getInstance().getConnectionManager().isConnectViable());
        // Tearing down the activity ends the connection at once, with no wait needed.
        game.pause().stop().destroy();
        assertFalse(SocketApi.getInstance().getConnectionManager().isConnectViable());
    }
}
