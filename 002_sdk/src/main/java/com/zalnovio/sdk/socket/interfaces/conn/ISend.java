/*
 * Accepts raw bytes or a SuperCallbackSender message; the latter returns the manager.
 */
package com.zalnovio.sdk.socket.interfaces.conn;

import com.zalnovio.sdk.socket.callback.SuperCallbackSender;

public interface ISend {

  void upBytes(byte[] bytes);

  IConnectionManager upCallbackMessage(SuperCallbackSender sender);
}
