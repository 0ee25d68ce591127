/*
 * Sends a heartbeat packet on a private single-thread scheduler while the connection manager
 * reports the link usable. As a socket action listener, it checks each incoming frame against the
 * listener given at start and logs server heartbeat replies. startHeartbeat stops any earlier
 * schedule first, and both methods hold this object's lock, so at most one scheduler exists at a
 * time. The connect, fail and disconnect callbacks do nothing, so sending goes on until
 * stopHeartbeat or the next start.
 */
package com.zalnovio.sdk.socket.connection.heartbeat;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.bean.SocketReadData;
import com.zalnovio.sdk.socket.interfaces.conn.IConnectionManager;
import com.zalnovio.sdk.socket.interfaces.conn.IHeartManager;
import com.zalnovio.sdk.socket.interfaces.conn.ISocketActionListener;
import com.zalnovio.sdk.util.LogTool;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sends the heartbeat every heartbeatFreq while the connection is up, and tells the server's
 * heartbeat replies from other frames through the listener.
 */
public class HeartManager implements IHeartManager, ISocketActionListener {

    private final IConnectionManager connectionManager;
    private ScheduledExecutorService executor;
    /**
     * Volatile because onSocketResponse reads it on the socket's thread without taking this
     * object's lock.
     */
    private volatile HeartbeatListener heartbeatListener;

    public HeartManager(IConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public synchronized void startHeartbeat(byte[] heartData, HeartbeatListener heartbeatListener) {
        // Shuts down a schedule left from an earlier start, so a second start replaces it instead
        // of doubling the beats.
        stopHeartbeat();
        this.heartbeatListener = heartbeatListener;
        // The frequency in ms is both the first delay and the gap between runs. With fixed delay,
        // 30000 sends 30 s after start and then 30 s after each send ends.
        long freq = connectionManager.getOptions().getHeartbeatFreq();
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(() -> {
            // A tick while the link is not viable is skipped, not cancelled; the next tick tries
            // again.
            if (connectionManager.isConnectViable()) {
                connectionManager.upBytes(heartData);
            }
        }, freq, freq, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopHeartbeat() {
        if (executor != null) {
            // shutdownNow drops the pending runs and interrupts a run in progress; a new executor
            // is made on the next start.
            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    public void onSocketResponse(SocketAddress address, SocketReadData readData) {
        // Copied to a local so the null check and the call use the same listener even if a
        // concurrent start swaps it.
        HeartbeatListener listener = heartbeatListener;
        if (listener != null && listener.isServerHeartbeat(readData)) {
            LogTool.v("aw_socket", "收到心跳");
        }
    }

    @Override
    public void onSocketConnSuccess(SocketAddress address) {
    }

    @Override
    public void onSocketConnFail(SocketAddress address, boolean isNeedReconnect) {
    }

    @Override
    public void onSocketDisconnect(SocketAddress address, boolean isNeedReconnect) {
    }

    public interface HeartbeatListener {

        /**
         * @return true when readData is the server's heartbeat reply
         */
        boolean isServerHeartbeat(SocketReadData readData);
    }
}
