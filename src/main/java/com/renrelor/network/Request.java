package com.renrelor.network;

import com.renrelor.network.builder.EntityBuilder;
import com.renrelor.network.parser.ResponseParser;

/**
 * A request to a URL: its body (null for a GET), the parser of its response and the callback
 * that receives the result.
 */
public class Request<T> {
  final String url;
  /**
   * Null for a request without a body.
   */
  final EntityBuilder<T> entityBuilder;
  final ResponseParser<T> parser;
  final ResponseCallback<T> callback;

  /**
   * Only entityBuilder is checked for null when the request runs; the other arguments are used as
   * given.
   */
  public Request(String url, EntityBuilder<T> entityBuilder, ResponseParser<T> parser,
      ResponseCallback<T> callback) {
    this.url = url;
    this.entityBuilder = entityBuilder;
    this.parser = parser;
    this.callback = callback;
  }
}
