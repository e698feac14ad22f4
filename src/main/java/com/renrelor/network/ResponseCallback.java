package com.renrelor.network;

import com.renrelor.exception.InternalException;

/**
 * Receives a request's parsed result, or its failure, on the main thread.
 */
public interface ResponseCallback<T> {
  void onSuccess(T result);
  void onFailure(InternalException e);

}
