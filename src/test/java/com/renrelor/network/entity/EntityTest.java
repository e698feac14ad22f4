/*
 * Checks two request-body entities by writing them into memory and reading the bytes back. For
 * MultipartHttpEntity, parts() checks the declared length and the closing footer, then cuts the
 * body into its parts so each test can compare the exact headers and values. GzipHttpEntity output
 * is unzipped with GZIPInputStream and readAll, then compared with the plain JSON it wrapped. A
 * parameter with an empty name must make the constructor throw InternalException.
 */
package com.renrelor.network.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.renrelor.exception.InternalException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class EntityTest {

  /** Splits a written multipart body at its boundary into "headers\r\n\r\ncontent" parts. */
  static String[] parts(MultipartHttpEntity entity) throws Exception {
    // The length is read before writing and compared after, so a precomputed length that disagrees
    // with the written bytes fails every multipart test that goes through here.
    long length = entity.getContentLength();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    entity.writeTo(out);
    assertEquals(length, out.size());
    // The boundary is whatever follows "boundary=" in the Content-Type value. Splitting on CRLF,
    // "--" and the boundary leaves the text before the first delimiter at index 0 and the footer's
    // "--\r\n" last; copyOfRange drops both.
    String boundary = entity.getContentType().getValue().split("boundary=")[1];
    String[] split = out.toString("UTF-8").split("\r\n--" + boundary);
    assertEquals("--\r\n", split[split.length - 1]);
    return Arrays.copyOfRange(split, 1, split.length - 1);
  }

  @Test
  public void multipartWrittenAndReadBack() throws Exception {
    MultipartHttpEntity entity = new MultipartHttpEntity(
        Arrays.asList(new BasicNameValuePair("title", "Übung"), new BasicNameValuePair("grade", "3")),
        new ByteArrayInputStream("photo-bytes".getBytes("UTF-8")), "a.jpg", "image/jpeg", "UTF-8");
    String[] parts = parts(entity);
    assertEquals(3, parts.length);
    assertEquals("\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\nÜbung", parts[0]);
    assertEquals("\r\nContent-Disposition: form-data; name=\"grade\"\r\n\r\n3", parts[1]);
    assertEquals("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n"
        + "Content-Type: image/jpeg\r\n\r\nphoto-bytes", parts[2]);
  }

  @Test
  public void paramsOnlyMultipartEndsWithItsLastValue() throws Exception {
    String[] parts = parts(new MultipartHttpEntity(
        Arrays.asList(new BasicNameValuePair("q", "x")), "UTF-8"));
    // Each part begins with the CRLF that ends its delimiter line. The last value runs right up to
    // the footer delimiter, with no line break of its own.
    assertArrayEquals(new String[] {"\r\nContent-Disposition: form-data; name=\"q\"\r\n\r\nx"}, parts);
    // without params the body is the footer alone
    assertEquals(0, parts(new MultipartHttpEntity(null, "UTF-8")).length);
  }

  @Test(expected = InternalException.class)
  public void paramWithoutNameIsRefused() throws Exception {
    // Arrays.<NameValuePair>asList fixes the list's element type for the constructor, and the test
    // passes only if that constructor throws.
    new MultipartHttpEntity(Arrays.<NameValuePair>asList(new BasicNameValuePair("", "x")), "UTF-8");
  }

  @Test
  public void gzipWrittenAndReadBack() throws Exception {
    // StringEntity is given the same UTF-8 charset that is used below to decode the unzipped
    // bytes, so the Latin JSON text compares exactly.
    GzipHttpEntity entity = new GzipHttpEntity(new StringEntity("{\"name\":\"ana\"}", "UTF-8"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    entity.writeTo(out);
    assertEquals("{\"name\":\"ana\"}", new String(readAll(new GZIPInputStream(
        new ByteArrayInputStream(out.toByteArray()))), "UTF-8"));
  }

  static byte[] readAll(java.io.InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[1024];
    // read returns -1 only at end of stream; any count before that, even 0, is copied as read.
    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
    return out.toByteArray();
  }
}
