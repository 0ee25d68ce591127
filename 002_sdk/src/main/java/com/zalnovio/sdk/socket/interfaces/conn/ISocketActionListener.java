/*
 * Receiver for socket lifecycle events, each tagged with the address involved; failure and
 * disconnect also say whether another connection round follows.
 */
package com.zalnovio.sdk.socket.interfaces.conn;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.bean.SocketReadData;

public interface ISocketActionListener {

  void onSocketConnSuccess(SocketAddress address);

  void onSocketConnFail(SocketAddress address, final boolean isNeedReconnect);

  void onSocketDisconnect(SocketAddress address, final boolean isNeedReconnect);

  void onSocketResponse(SocketAddress address, SocketReadData readData);
}
