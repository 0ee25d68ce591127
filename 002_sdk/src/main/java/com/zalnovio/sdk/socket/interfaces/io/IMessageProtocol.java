package com.zalnovio.sdk.socket.interfaces.io;

import java.nio.ByteOrder;

/**
 * Read/Write 协议
 */
public interface IMessageProtocol {

  /**
   * Packs the body bytes into a message with a header of
   * {@link IMessageProtocol#getHeaderLength()} bytes.
   *
   * @param bodyBytes body bytes
   * @return total data bytes
   */
  byte[] pack(byte[] bodyBytes);

  /**
   * Parses the body length from the header bytes read from the input stream.
   *
   * @param bodyLengthBytes max size  {@link IMessageProtocol#getHeaderLength()}.
   * @return remote data bytes length
   */
  int getBodyLength(byte[] bodyLengthBytes, ByteOrder byteOrder);

  /**
   * header length in total data.
   *
   * @return header length
   */
  int getHeaderLength();

}
