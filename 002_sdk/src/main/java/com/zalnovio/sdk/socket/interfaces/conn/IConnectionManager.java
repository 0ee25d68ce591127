/*
 * Contract for one socket connection that combines listener subscription, option access, sending
 * and callback handling with lifecycle control (connect, forced or normal disconnect, switching
 * host) and access to its heartbeat manager and raw input and output streams.
 */
package com.zalnovio.sdk.socket.interfaces.conn;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.socket.interfaces.callback.ICallBack;
import com.zalnovio.sdk.socket.interfaces.config.IOptions;

import java.io.InputStream;
import java.io.OutputStream;

public interface IConnectionManager extends ISubscribeSocketAction,
    IOptions<IConnectionManager>, ISend, ICallBack {

  IHeartManager getHeartManager();

  void disconnect(boolean isForce);

  boolean isConnectViable();

  void connect();

  /**
   * 切换tcp连接到 socketAddress
   *
   * @param socketAddress socketAddress
   */
  void switchHost(SocketAddress socketAddress);

  InputStream getInputStream();

  OutputStream getOutStream();
}
