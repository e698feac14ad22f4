/*
 * Builds a multipart form body from an optional block of form parameters, an optional file part
 * read from a stream, and a closing footer, all split by a random UUID boundary that also goes
 * into the content type. The constructors render the text parts to bytes in the given charset up
 * front. writeTo then emits the parts in order, copying the stream between the file header and the
 * footer. The stream is drained by writing, so each entity can be sent once.
 */
package com.renrelor.network.entity;

import com.renrelor.exception.InternalException;
import com.renrelor.network.MultipartUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.entity.AbstractHttpEntity;

public class MultipartHttpEntity extends AbstractHttpEntity {

  private InputStream stream;
  /**
   * A fresh random UUID for each entity, so boundaries differ between bodies.
   */
  private String boundary;
  /**
   * The rendered parameter parts, or null when no params were given.
   */
  private byte[] prefixBytes;
  private byte[] headerBytes;
  /**
   * No constructor sets this; while it is null, writeTo copies the file stream.
   */
  private byte[] separatorBytes;
  private byte[] suffixBytes;

  /**
   * Params-only form. With null params, prefixBytes stays null and the body is the footer alone.
   */
  public MultipartHttpEntity(List<? extends NameValuePair> params, String charset)
      throws InternalException {
    boundary = UUID.randomUUID().toString();
    try {
      if (params != null) {
        String prefix = null;
        try {
          prefix = MultipartUtils.buildParams(params, boundary);
        } catch (IllegalArgumentException e) {
          // A rendering failure becomes an InternalException with code -65534, the same code used
          // for charset errors.
          throw new InternalException(-65534, e);
        }
        try {
          prefixBytes = prefix.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
          throw new InternalException(-65534, e);
        }
      }
      suffixBytes = MultipartUtils.buildFooter(boundary).getBytes(charset);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    setContentType(MultipartUtils.buildContentType(boundary));
  }

  /**
   * File form: params are optional, the stream stays unread until writeTo, and fileName and
   * mimeType go into the file part's header.
   */
  public MultipartHttpEntity(List<? extends NameValuePair> params, InputStream stream,
      String fileName, String mimeType, String charset) throws InternalException {
    boundary = UUID.randomUUID().toString();
    if (params != null) {
      String prefix;
      try {
        prefix = MultipartUtils.buildParams(params, boundary);
      } catch (IllegalArgumentException e) {
        throw new InternalException(-65534, e);
      }
      try {
        prefixBytes = prefix.getBytes(charset);
      } catch (UnsupportedEncodingException e) {
        throw new InternalException(-65534, e);
      }
    }
    try {
      headerBytes = MultipartUtils.buildFileHeader(boundary, fileName, mimeType).getBytes(charset);
      suffixBytes = MultipartUtils.buildFooter(boundary).getBytes(charset);
    } catch (UnsupportedEncodingException e) {
      // A charset failure in the header or footer aborts construction with -65534, just as a
      // params failure does.
      throw new InternalException(-65534, e);
    }
    this.stream = stream;
    setContentType(MultipartUtils.buildContentType(boundary));
  }

  @Override
  public boolean isRepeatable() {
    // Not repeatable, because writing drains the stream and a second write would send an empty
    // file part.
    return false;
  }

  @Override
  public long getContentLength() {
    int len = 0;
    try {
      if (stream != null) {
        int prefixLength = prefixBytes == null ? 0 : prefixBytes.length;
        int headerLength = headerBytes.length;
        int separatorLength = separatorBytes == null ? 0 : separatorBytes.length;
        int suffixLength = suffixBytes.length;
        // For example, a 120-byte prefix, a 90-byte header, a 40-byte footer and 1000 bytes
        // available give 1250. available() is only an estimate of what can be read without
        // blocking, so the total is exact only for streams that report their full size, such as a
        // ByteArrayInputStream.
        len = prefixLength + headerLength + separatorLength + suffixLength + stream.available();
      } else {
        int prefixLength = prefixBytes == null ? 0 : prefixBytes.length;
        int suffixLength = suffixBytes.length;
        len = prefixLength + suffixLength;
      }
    } catch (IOException e) {
      // On IOException, len is still 0 and that is what gets returned.
      e.printStackTrace();
    }
    return len;
  }

  @Override
  public InputStream getContent() throws IOException, IllegalStateException {
    return null;
  }

  @Override
  public void writeTo(OutputStream out) throws IOException {
    if (prefixBytes != null) {
      out.write(prefixBytes);
    }
    // The params-only constructor never sets the header, so that form writes only the prefix and
    // footer.
    if (headerBytes != null && headerBytes.length > 0) {
      out.write(headerBytes);
    }
    if (stream != null) {
      if (separatorBytes != null && separatorBytes.length > 0) {
        out.write(separatorBytes);
      } else {
        byte[] buffer = new byte[4096];
        int length = -1;
        // Copies in 4096-byte chunks until end of stream; the stream is left open here.
        while ((length = stream.read(buffer)) != -1) {
          out.write(buffer, 0, length);
        }
      }
    }
    // The footer always ends the body and closes the boundary.
    out.write(suffixBytes);
    out.flush();
  }

  @Override
  public boolean isStreaming() {
    return false;
  }

}
