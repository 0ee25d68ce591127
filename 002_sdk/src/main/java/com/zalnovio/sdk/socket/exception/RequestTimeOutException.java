/*
 * Checked exception built from a message string only; callers must catch or declare it.
 */
package com.zalnovio.sdk.socket.exception;

public class RequestTimeOutException extends Exception {
  public RequestTimeOutException(String message) {
    super(message);
  }
}
