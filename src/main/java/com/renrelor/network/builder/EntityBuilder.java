/*
 * Base for objects that produce an HTTP request body; a subclass builds the entity and may fail
 * with an I/O, JSON or internal error.
 */
package com.renrelor.network.builder;

import com.renrelor.exception.InternalException;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.json.JSONException;

public abstract class EntityBuilder<T> {

  public abstract HttpEntity buildEntity() throws IOException, InternalException, JSONException;

}
