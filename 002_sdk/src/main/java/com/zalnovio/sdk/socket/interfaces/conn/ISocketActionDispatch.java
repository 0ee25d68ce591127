/*
 * Registers socket listeners and dispatches a named event with a Serializable payload.
 */
package com.zalnovio.sdk.socket.interfaces.conn;

import java.io.Serializable;

public interface ISocketActionDispatch {

  void subscribe(ISocketActionListener socketActionListener);

  void dispatchAction(String event, Serializable serializable);
}
