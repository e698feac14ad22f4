package com.renrelor.exception;

/**
 * A failure inside the library, optionally with a numeric code (e.g. -65534 for encoding errors).
 */
public class InternalException extends Exception {
  /**
   * Stays 0 for the message-only constructor.
   */
  private int code;

  public InternalException(String message) {
    super(message);
  }

  public InternalException(int code, Throwable cause) {
    // For example "code 404: java.io.IOException: Not Found".
    super("code " + code + ": " + cause, cause);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
