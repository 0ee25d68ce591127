package com.zalnovio.sdk.socket.interfaces.conn;

/**
 * Adding and removing listeners for socket events.
 */
public interface ISubscribeSocketAction {

  /**
   * 订阅 Socket Action 事件
   *
   * @param socketActionListener
   */
  void subscribeSocketAction(ISocketActionListener socketActionListener);

  /**
   * 取消订阅 Socket Action 事件
   *
   * @param socketActionListener
   */
  void unSubscribeSocketAction(ISocketActionListener socketActionListener);
}
