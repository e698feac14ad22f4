/*
 * Keeps the base cache's folder within a byte budget: trim adds up the lengths of the files it
 * lists, then deletes them oldest-modified first until the total fits. Trim runs once when the
 * builder creates the cache and again each time the size changes; contains only checks that the
 * key's file exists.
 */
package com.renrelor.cache;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The base cache's files on disk, kept within a size in bytes by removing the oldest files.
 */
public class DiskCache {
  final BaseCache baseCache;
  /**
   * Default budget of 10 MiB, that is 10 × 1024 × 1024 = 10,485,760 bytes.
   */
  int size = 10 * 1024 * 1024;

  DiskCache(BaseCache baseCache) {
    this.baseCache = baseCache;
  }

  public boolean contains(String key) {
    return baseCache.fileFor(key).exists();
  }

  public void setSize(int size) {
    this.size = size;
    trim();
  }

  /**
   * Example: three 4 MiB files with a 10 MiB budget give a total of 12 > 10, so only the oldest is
   * deleted, leaving 8.
   */
  void trim() {
    File[] files = baseCache.dir.listFiles();
    // listFiles gives null when the folder is missing or cannot be read, so there is nothing to
    // trim.
    if (files == null) {
      return;
    }
    long total = 0;
    for (File f : files) {
      total += f.length();
    }
    Arrays.sort(files, new Comparator<File>() {
      @Override
      public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
      }
    });
    for (int i = 0; i < files.length && total > size; i++) {
      total -= files[i].length();
      files[i].delete();
    }
  }

  public static final class Builder {
    private BaseCache baseCache;

    public Builder(Context context) {
    }

    public Builder setBaseCache(BaseCache baseCache) {
      this.baseCache = baseCache;
      return this;
    }

    public DiskCache build() {
      DiskCache cache = new DiskCache(baseCache);
      cache.trim();
      return cache;
    }
  }
}
