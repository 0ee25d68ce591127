/*
 * Reacts to failed and dropped connections by starting one named thread that sleeps
 * RECONNECT_DELAY and then calls connect on the connection manager. A fail or disconnect with
 * isNeedReconnect false interrupts the waiting thread and forgets it. reconnectThread, guarded by
 * this object's lock, is both the isReconnecting flag and the identity a woken thread checks
 * before connecting. isDetach and connectionManager come from the parent class.
 */
package com.zalnovio.sdk.socket.connection.reconnect;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.socket.interfaces.conn.IConnectionManager;

/**
 * Connects again after a fixed delay when a connection fails or drops and needs a reconnect; a
 * disconnect that needs none cancels a waiting reconnect.
 */
public class DefaultReConnection extends AbsReconnection {

    /**
     * 5 s wait before each reconnect attempt.
     */
    private static final long RECONNECT_DELAY = 5 * 1000L;

    private Thread reconnectThread;

    @Override
    public void onSocketConnFail(SocketAddress address, boolean isNeedReconnect) {
        super.onSocketConnFail(address, isNeedReconnect);
        reconnect(isNeedReconnect);
    }

    @Override
    public void onSocketDisconnect(SocketAddress address, boolean isNeedReconnect) {
        super.onSocketDisconnect(address, isNeedReconnect);
        reconnect(isNeedReconnect);
    }

    @Override
    public synchronized boolean isReconnecting() {
        return reconnectThread != null;
    }

    private synchronized void reconnect(boolean isNeedReconnect) {
        if (!isNeedReconnect) {
            if (reconnectThread != null) {
                reconnectThread.interrupt();
                reconnectThread = null;
            }
            return;
        }
        // A second failure while one thread already waits is ignored, so one wait leads to at most
        // one connect.
        if (reconnectThread != null || isDetach) {
            return;
        }
        final IConnectionManager manager = connectionManager;
        reconnectThread = new Thread(() -> {
            try {
                Thread.sleep(RECONNECT_DELAY);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (DefaultReConnection.this) {
                // Re-checked under the lock after the sleep: if this thread was cancelled or
                // replaced, or the object was detached meanwhile, it exits without connecting.
                if (reconnectThread != Thread.currentThread() || isDetach) {
                    return;
                }
                // Cleared before connecting, so a failure reported during connect can schedule a
                // fresh thread and isReconnecting reads false.
                reconnectThread = null;
            }
            // Called outside the lock, so the lock is not held for the length of the connect.
            manager.connect();
        }, "aw_socket_reconnect");
        reconnectThread.start();
    }
}
