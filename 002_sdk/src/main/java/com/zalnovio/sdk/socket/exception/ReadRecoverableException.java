/*
 * Checked exception built from a message string only; callers must catch or declare it.
 */
package com.zalnovio.sdk.socket.exception;

public class ReadRecoverableException  extends  Exception{

  public ReadRecoverableException(String message) {
    super(message);
  }
}
