/*
 * Process-wide singleton around one IConnectionManager. Options must be set first;
 * createConnection then builds a ConnectionManagerImpl from them and starts connecting. The
 * heartbeat, send and destroy calls all go to that manager.
 */
package com.zalnovio.sdk.socket;

import android.content.Context;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.socket.config.SocketOptions;
import com.zalnovio.sdk.socket.connection.ConnectionManagerImpl;
import com.zalnovio.sdk.socket.connection.heartbeat.HeartManager;
import com.zalnovio.sdk.socket.interfaces.conn.IConnectionManager;
import com.zalnovio.sdk.util.AssetsUtil;

/**
 * Entry to the SDK's one socket connection.
 */
public class SocketApi {

    // Read from the SDK's settings file.
    public static final String SOCKET_HOST = AssetsUtil.getValue(AwInSDK.mApplication, "socket_host");
    /**
     * Evaluated when the class loads; parseInt throws NumberFormatException if the setting is
     * missing or not a number, and that fails class initialisation.
     */
    public static final int SOCKET_PORT = Integer.parseInt(AssetsUtil.getValue(AwInSDK.mApplication, "socket_port"));

    private static final SocketApi INSTANCE = new SocketApi();

    private SocketOptions options;
    private volatile IConnectionManager connectionManager;

    public static SocketApi getInstance() {
        return INSTANCE;
    }

    public SocketApi options(SocketOptions options) {
        this.options = options;
        return this;
    }

    /**
     * The connect runs on its own thread, so this returns before the socket is up; success or
     * failure reaches the connection's listeners.
     */
    public void createConnection(Context context) {
        connectionManager = new ConnectionManagerImpl(options);
        connectionManager.connect();
    }

    /**
     * Needs createConnection first; before it connectionManager is null, and this, upBytes and
     * destroyConnection throw NullPointerException.
     */
    public void startHeartBeat(byte[] heartData, HeartManager.HeartbeatListener heartbeatListener) {
        connectionManager.getHeartManager().startHeartbeat(heartData, heartbeatListener);
    }

    public void upBytes(byte[] bytes) {
        connectionManager.upBytes(bytes);
    }

    public IConnectionManager getConnectionManager() {
        return connectionManager;
    }

    /**
     * Closes the connection for good: no reconnect and no more heartbeats.
     */
    public void destroyConnection() {
        // Listeners receive a disconnect flagged false, the same flag a non-forced disconnect sets
        // to true.
        connectionManager.disconnect(true);
    }
}
