/*
 * Wraps another HTTP entity so that its body is gzip-compressed as it is written. Repeatability,
 * streaming state, length and raw content are all taken straight from the wrapped entity.
 */
package com.renrelor.network.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;

// wraps an entity and gzip-compresses it when written
public class GzipHttpEntity extends AbstractHttpEntity {
  
  HttpEntity wrapped;
  
  public GzipHttpEntity(HttpEntity wrapped) {
    this.wrapped = wrapped;
    setContentType("gzip");
  }

  @Override
  public boolean isRepeatable() {
    return wrapped.isRepeatable();
  }

  @Override
  public long getContentLength() {
    return wrapped.getContentLength();
  }

  @Override
  public boolean isChunked() {
    // Always reported as chunked, because the compressed size is only known after writing.
    return true;
  }

  @Override
  public InputStream getContent() throws IOException, IllegalStateException {
    return wrapped.getContent();
  }

  @Override
  public void writeTo(OutputStream out) throws IOException {
    GZIPOutputStream gzip = new GZIPOutputStream(out);
    wrapped.writeTo(gzip);
    // finish writes the gzip trailer without closing out, so the caller still owns and closes the
    // stream.
    gzip.finish();
  }

  @Override
  public boolean isStreaming() {
    return wrapped.isStreaming();
  }

}
