package com.zalnovio.sdk.socket.interfaces.io;

/**
 * 写的接口,可以创建线程写输出流
 */
public interface IWriter<T> {

  /**
   * Queues bytes for the writer to send.
   */
  void offer(byte[] bytes);

  void setOption(T option);

  void openWriter();

  void closeWriter();
}
