package com.renrelor.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The named cache folder shared by the memory and disk caches; one file per key.
 */
public class BaseCache {
  final File dir;

  BaseCache(File dir) {
    this.dir = dir;
  }

  /** The file that holds a key's content, named by the MD5 of the key. */
  File fileFor(String key) {
    try {
      // MD5 gives a fixed-length file name free of characters a key may hold, such as '/' in a
      // URL.
      byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
      // %032x pads to 32 hex digits, so a digest starting with zero bytes still gives a
      // 32-character name.
      return new File(dir, String.format("%032x", new BigInteger(1, md5)));
    } catch (Exception e) {
      // Used only if MD5 or UTF-8 is unavailable; distinct keys with equal hash codes then share
      // one file.
      return new File(dir, Integer.toHexString(key.hashCode()));
    }
  }

  /** Writes the stream to the key's file through a temporary file, so a failed write leaves no partial entry. */
  File write(String key, InputStream is) throws IOException {
    // Creates the folder on the first write, or again after it has been removed.
    dir.mkdirs();
    File file = fileFor(key);
    File tmp = new File(dir, file.getName() + ".tmp");
    OutputStream out = new FileOutputStream(tmp);
    try {
      byte[] buffer = new byte[4096];
      int length;
      while ((length = is.read(buffer)) != -1) {
        out.write(buffer, 0, length);
      }
    } finally {
      out.close();
    }
    // The rename makes the entry appear whole or not at all.
    if (!tmp.renameTo(file)) {
      tmp.delete();
      throw new IOException("cannot write " + file);
    }
    return file;
  }

  public static final class Builder {
    /**
     * Default folder name under the app's cache directory.
     */
    private String name = "renrelor";

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public BaseCache build(Context context) {
      // The folder is not created here; write creates it.
      return new BaseCache(new File(context.getCacheDir(), name));
    }
  }
}
