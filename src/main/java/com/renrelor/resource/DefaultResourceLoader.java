/*
 * Holds the memory cache it is given; the context argument is accepted but not stored.
 */
package com.renrelor.resource;

import android.content.Context;

import com.renrelor.cache.MemoryCache;

public class DefaultResourceLoader {
  public MemoryCache cache;

  public DefaultResourceLoader(Context context, MemoryCache cache) {
    this.cache = cache;
  }

}
