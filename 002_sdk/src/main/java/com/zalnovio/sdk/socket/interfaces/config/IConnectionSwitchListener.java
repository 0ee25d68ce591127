/*
 * Callback told when a connection manager's target address changes, receiving both the previous
 * and the new address.
 */
package com.zalnovio.sdk.socket.interfaces.config;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.socket.interfaces.conn.IConnectionManager;

public interface IConnectionSwitchListener {

  /**
   *  更换需要连接的地址
   */
  void onSwitchConnectionInfo(IConnectionManager manager, SocketAddress oldAddress, SocketAddress newAddress);
}
