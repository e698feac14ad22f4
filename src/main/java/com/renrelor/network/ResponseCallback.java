package com.renrelor.network;

/**
 * Callback marker, type-parameterised by response type; no methods declared.
 */
public interface ResponseCallback<T> {

}
