package com.renrelor.cache;

import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps the most recently used entries in memory; their content is written to the base cache.
 */
public class MemoryCache {
  final BaseCache baseCache;
  final LruCache<String, File> entries;

  MemoryCache(BaseCache baseCache, int maxEntries) {
    this.baseCache = baseCache;
    // LruCache counts each entry as 1 by default, so maxEntries is a count of keys, not bytes.
    this.entries = new LruCache<String, File>(maxEntries);
  }

  public boolean contains(String key) {
    return getFile(key) != null;
  }

  /** Null when the key is not held, or its file has since been removed from disk. */
  public File getFile(String key) {
    File file = entries.get(key);
    // DiskCache.trim deletes files in the same folder, so a held entry is checked and dropped when
    // its file is gone.
    if (file != null && !file.exists()) {
      entries.remove(key);
      return null;
    }
    return file;
  }

  public void put(String key, InputStream is) {
    try {
      // Only a fully written file is put; on a failed write the map is left unchanged and the key
      // is logged.
      entries.put(key, baseCache.write(key, is));
    } catch (IOException e) {
      Log.w("MemoryCache", "cannot cache " + key, e);
    }
  }

  public static final class Builder {
    private BaseCache baseCache;

    public Builder setBaseCache(BaseCache baseCache) {
      this.baseCache = baseCache;
      return this;
    }

    public MemoryCache build() {
      // Holds up to 64 keys.
      return new MemoryCache(baseCache, 64);
    }
  }
}
