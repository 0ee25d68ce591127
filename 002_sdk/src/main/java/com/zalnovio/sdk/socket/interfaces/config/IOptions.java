/*
 * Getter and setter for SocketOptions; the setter returns T, which IConnectionManager binds to
 * itself.
 */
package com.zalnovio.sdk.socket.interfaces.config;

import com.zalnovio.sdk.socket.config.SocketOptions;

public interface IOptions<T> {

  T setOptions(SocketOptions options);

  SocketOptions getOptions();
}
