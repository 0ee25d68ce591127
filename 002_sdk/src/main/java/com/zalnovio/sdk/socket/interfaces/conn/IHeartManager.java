/*
 * Starts a heartbeat from the given payload bytes, reporting to a HeartManager.HeartbeatListener.
 */
package com.zalnovio.sdk.socket.interfaces.conn;

import com.zalnovio.sdk.socket.connection.heartbeat.HeartManager;

public interface IHeartManager {

  void startHeartbeat(byte[] heartData, HeartManager.HeartbeatListener heartbeatListener);
}
