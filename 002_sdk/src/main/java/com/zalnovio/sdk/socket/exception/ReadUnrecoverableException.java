/*
 * Checked exception built from a message string only; callers must catch or declare it.
 */
package com.zalnovio.sdk.socket.exception;

public class ReadUnrecoverableException extends  Exception{

  public ReadUnrecoverableException(String message) {
    super(message);
  }
}
