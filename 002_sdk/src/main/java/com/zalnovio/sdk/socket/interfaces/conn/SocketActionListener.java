/*
 * Default socket event listener that keeps the shared static SocketHelper.isConnected flag in step
 * with connection events and logs every received packet; other listeners such as AbsReconnection
 * extend it and inherit this bookkeeping.
 */
package com.zalnovio.sdk.socket.interfaces.conn;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.bean.SocketReadData;
import com.zalnovio.sdk.socket.SocketHelper;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SocketUtils;

public class SocketActionListener implements ISocketActionListener {

  /**
   * 连接成功
   *
   * @param address
   */
  @Override
  public void onSocketConnSuccess(SocketAddress address) {
    SocketHelper.isConnected = true;
  }


  /**
   * 连接失败
   *
   * @param address
   * @param isNeedReconnect false:不再连接  true：进行下一轮连接
   */
  @Override
  public void onSocketConnFail(SocketAddress address, boolean isNeedReconnect) {
    // Failure and disconnect clear the flag whatever isNeedReconnect says, so a pending reconnect
    // round still reads as disconnected.
    SocketHelper.isConnected = false;
  }

  @Override
  public void onSocketDisconnect(SocketAddress address, boolean isNeedReconnect) {
    SocketHelper.isConnected = false;
  }

  @Override
  public void onSocketResponse(SocketAddress address, SocketReadData readData) {
    // readData must be non-null, since its original bytes are read and formatted by SocketUtils
    // before logging.
    LogTool.v("aw_socket", "收到数据-->" + SocketUtils.protocolByteToLog(readData.getOriginDataBytes()));
  }
}
