package com.zalnovio.sdk.socket.interfaces.io;

/**
 * 读的接口,可以创建线程读取输入流
 */
public interface IReader<T> {

  /**
   * Passes the options the reader runs with.
   */
  void setOption(T option);

  void openReader();

  void closeReader();
}
