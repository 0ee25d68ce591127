/*
 * Base for reconnection strategies that listen to one connection manager's socket events: attach
 * subscribes this listener, detach unsubscribes it, and subclasses report whether a reconnect is
 * in progress.
 */
package com.zalnovio.sdk.socket.connection.reconnect;

import com.zalnovio.sdk.socket.interfaces.conn.IConnectionManager;
import com.zalnovio.sdk.socket.interfaces.conn.ISubscribeSocketAction;
import com.zalnovio.sdk.socket.interfaces.conn.SocketActionListener;

public abstract class AbsReconnection extends SocketActionListener {

  public IConnectionManager connectionManager;
  //是否解绑了
  public boolean isDetach;

  public synchronized void attach(IConnectionManager connectionManager) {
    // isDetach starts false, so even the first attach calls detach; with a null manager that only
    // sets the flag.
    if (!isDetach) {
      detach();
    }
    isDetach = false;
    this.connectionManager = connectionManager;
    connectionManager.subscribeSocketAction(this);
  }

  public synchronized void detach() {
    isDetach = true;
    ISubscribeSocketAction connectionManager = this.connectionManager;
    if (connectionManager != null) {
      connectionManager.unSubscribeSocketAction(this);
    }
  }

  public abstract boolean isReconnecting();

}
