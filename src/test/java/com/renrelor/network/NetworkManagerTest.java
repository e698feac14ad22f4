/*
 * Drives NetworkManager's dispatcher end to end against a local HttpServer that is started before
 * each test and stopped after it. Its /echo handler wraps the posted JSON under "echo", and gzips
 * the reply whenever the URL carries a query. send() builds a request from a JSON body, a parser
 * that reads the echoed name back, and a callback that writes either the result or the failure
 * into the shared outcome field. It then polls that field while idling the main looper, so each
 * test can compare the returned value for the plain, gzip and error routes.
 */
package com.renrelor.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renrelor.exception.InternalException;
import com.renrelor.exception.ParseException;
import com.renrelor.network.builder.EntityBuilder;
import com.renrelor.network.parser.ResponseParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkManagerTest {
  HttpServer server;
  String base;
  Object outcome;

  @Before
  public void startServer() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Echoes the posted JSON inside a reply; with ?gzip the reply is gzip-encoded.
    server.createContext("/echo", ex -> {
      byte[] body = ("{\"echo\":" + read(ex.getRequestBody()) + "}").getBytes("UTF-8");
      // Any query string turns on compression, not only one named gzip.
      if (ex.getRequestURI().getQuery() != null) {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(zipped);
        gzip.write(body);
        gzip.close();
        body = zipped.toByteArray();
        ex.getResponseHeaders().add("Content-Encoding", "gzip");
      }
      // The length is known because the whole body is built first. After gzip it is the compressed
      // size.
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
    // init runs after the server is up, once per test.
    NetworkManager.init(RuntimeEnvironment.getApplication());
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  static String read(InputStream in) throws java.io.IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[1024];
    // Bytes are gathered in full before decoding, so a UTF-8 character split across two 1024-byte
    // reads still decodes correctly.
    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
    return out.toString("UTF-8");
  }

  static String name(String json) throws ParseException {
    try {
      return new JSONObject(json).getJSONObject("echo").getString("name");
    } catch (org.json.JSONException e) {
      // JSON errors are rethrown as the ParseException that the parser methods declare.
      throw new ParseException(e.getMessage());
    }
  }

  Object send(String path) throws Exception {
    EntityBuilder<String> body = new EntityBuilder<String>() {
      @Override
      public HttpEntity buildEntity() throws java.io.IOException, org.json.JSONException {
        return new StringEntity(new JSONObject().put("name", "ana").toString(), "UTF-8");
      }
    };
    ResponseParser<String> parser = new ResponseParser<String>() {
      public String parse(HttpEntity res, ResponseCallback<?> callback) throws java.io.IOException, ParseException {
        return name(EntityUtils.toString(res, "UTF-8"));
      }
      public String parseGzip(HttpEntity res, ResponseCallback<?> callback) throws java.io.IOException, ParseException {
        // The "gzip " prefix shows which parser method handled the reply.
        return "gzip " + name(read(new GZIPInputStream(res.getContent())));
      }
      public void onHeaderParsed(Header[] headers) {}
    };
    ResponseCallback<String> callback = new ResponseCallback<String>() {
      public void onSuccess(String result) { outcome = result; }
      public void onFailure(InternalException e) { outcome = e; }
    };
    // outcome is cleared so the loop below waits for this request's callback, not a value left
    // from an earlier call.
    outcome = null;
    ((NetworkRequest) NetworkManager.getInstance().dispatcher).execute(
        new Request<String>(base + path, body, parser, callback));
    // The loop runs up to 500 rounds of 10 ms, about 5 s. Each round idles the main looper,
    // because work posted there does not run on its own under Robolectric's paused looper. If
    // nothing arrives, null is returned and the test's assertion fails.
    for (int i = 0; i < 500 && outcome == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return outcome;
  }

  @Test
  public void dispatchesRequestAndParsesResponse() throws Exception {
    assertEquals("ana", send("/echo"));
  }

  @Test
  public void gzipResponseGoesToParseGzip() throws Exception {
    assertEquals("gzip ana", send("/echo?gzip"));
  }

  @Test
  public void httpErrorReachesOnFailure() throws Exception {
    // No context is registered at /missing, so the server answers 404. The test expects onFailure
    // with that code, and a String result would fail the cast.
    assertEquals(404, ((InternalException) send("/missing")).getCode());
  }
}
