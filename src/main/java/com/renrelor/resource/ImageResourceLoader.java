/*
 * Keeps the disk cache it is given, which is null when the manager has disk caching off; the
 * context is not kept.
 */
package com.renrelor.resource;

import android.content.Context;

import com.renrelor.cache.DiskCache;

public class ImageResourceLoader {
  DiskCache cache;

  public ImageResourceLoader(Context context, DiskCache cache) {
    this.cache = cache;
  }

}
