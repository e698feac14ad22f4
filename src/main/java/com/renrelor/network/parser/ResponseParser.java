/*
 * Turns a response entity into a typed result, with a separate method for gzip-compressed bodies.
 * Each parse call also receives the request's callback, and onHeaderParsed receives the response
 * headers.
 */
package com.renrelor.network.parser;

import com.renrelor.exception.InternalException;
import com.renrelor.exception.ParseException;
import com.renrelor.network.ResponseCallback;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public interface ResponseParser<T> {
  public T parse(HttpEntity res, ResponseCallback<?> callback) throws IOException, ParseException, InternalException;
  public T parseGzip(HttpEntity res, ResponseCallback<?> callback) throws IOException, ParseException, InternalException;
  public void onHeaderParsed(Header[] headers);
}
