package com.renrelor.exception;

/**
 * Thrown by a ResponseParser when a response body cannot be turned into its result.
 */
public class ParseException extends Exception {
  /**
   * Carries only a message, with no cause or code.
   */
  public ParseException(String message) {
    super(message);
  }
}
