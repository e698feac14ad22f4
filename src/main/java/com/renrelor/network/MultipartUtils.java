package com.renrelor.network;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Pieces of a multipart/form-data body. Each part opens with CRLF and the boundary, so a part's
 * content ends right before the next part or the footer.
 */
public class MultipartUtils {

  /** Throws IllegalArgumentException for a param without a name. */
  public static String buildParams(List<? extends NameValuePair> params, String boundary) {
    StringBuilder sb = new StringBuilder();
    for (NameValuePair param : params) {
      // Checked per param, so the first nameless param stops the whole body.
      if (param.getName() == null || param.getName().length() == 0) {
        throw new IllegalArgumentException("param without name");
      }
      sb.append("\r\n--").append(boundary)
          .append("\r\nContent-Disposition: form-data; name=\"").append(param.getName())
          .append("\"\r\n\r\n").append(param.getValue() == null ? "" : param.getValue());
    }
    return sb.toString();
  }

  public static String buildFileHeader(String boundary, String fileName, String mimeType) {
    // The part's field name is always "file".
    return "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
        + fileName + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n";
  }

  public static String buildFooter(String boundary) {
    // The trailing "--" after the boundary closes the body, so this goes last.
    return "\r\n--" + boundary + "--\r\n";
  }

  public static String buildContentType(String boundary) {
    return "multipart/form-data; boundary=" + boundary;
  }
}
