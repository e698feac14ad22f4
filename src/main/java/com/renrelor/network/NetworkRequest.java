/*
 * Queues HTTP requests on a thread pool and delivers each outcome on the main thread. execute
 * wraps a request in a Pending that takes its number from a shared counter, and compareTo orders
 * by that number, so a pool whose queue is a priority queue runs older requests first. Pending.run
 * calls send, which POSTs a body when the request has one, rejects replies outside 2xx, passes the
 * headers to the parser and then parses the body as gzip or plain. The result, or any exception,
 * reaches the callback through the main-thread handler.
 */
package com.renrelor.network;

import android.content.Context;
import android.os.Handler;

import com.renrelor.exception.InternalException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * Runs requests on the pool, in the order they were sent, and hands each result to its callback
 * on the main thread.
 */
public class NetworkRequest implements Dispatcher {
  private final Handler handler;
  private final ThreadPoolExecutor executor;
  /**
   * Counter shared by all requests; getAndIncrement hands out 0, 1, 2 … so each Pending gets a
   * distinct, increasing order.
   */
  private final AtomicLong sequence = new AtomicLong();

  public NetworkRequest(Context context, ThreadPoolExecutor executor) {
    // Bound to the main looper, so the callback runs on the UI thread whichever pool thread ran
    // the request.
    this.handler = new Handler(context.getMainLooper());
    this.executor = executor;
  }

  public <T> void execute(Request<T> request) {
    executor.execute(new Pending<T>(request, sequence.getAndIncrement()));
  }

  /** A request waiting in the pool's queue; the older one runs first. */
  class Pending<T> implements RequestTask, Comparable<Pending<?>> {
    final Request<T> request;
    final long order;

    Pending(Request<T> request, long order) {
      this.request = request;
      this.order = order;
    }

    public ResponseCallback<T> getCallback() {
      return request.callback;
    }

    @Override
    public int compareTo(Pending<?> other) {
      return Long.compare(order, other.order);
    }

    @Override
    public void run() {
      try {
        final T result = send();
        handler.post(new Runnable() {
          @Override
          public void run() {
            request.callback.onSuccess(result);
          }
        });
      } catch (Exception e) {
        // Any exception other than InternalException is wrapped with code -1, so onFailure always
        // receives an InternalException.
        final InternalException error = e instanceof InternalException
            ? (InternalException) e : new InternalException(-1, e);
        handler.post(new Runnable() {
          @Override
          public void run() {
            request.callback.onFailure(error);
          }
        });
      }
    }

    private T send() throws Exception {
      HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
      try {
        // With no entity builder, or a builder that returns null, the connection stays a GET with
        // no body.
        HttpEntity body = request.entityBuilder == null ? null : request.entityBuilder.buildEntity();
        if (body != null) {
          conn.setDoOutput(true);
          conn.setRequestMethod("POST");
          if (body.getContentType() != null) {
            conn.setRequestProperty("Content-Type", body.getContentType().getValue());
          }
          // An unknown (negative) or chunked length switches to chunked streaming; 0 asks for the
          // default chunk size.
          if (body.isChunked() || body.getContentLength() < 0) {
            conn.setChunkedStreamingMode(0);
          }
          OutputStream out = conn.getOutputStream();
          body.writeTo(out);
          out.close();
        }
        int code = conn.getResponseCode();
        // Integer division keeps only the status class: 204 / 100 = 2 passes, while 304 / 100 = 3
        // throws with 304 as the code.
        if (code / 100 != 2) {
          throw new InternalException(code, new IOException(conn.getResponseMessage()));
        }
        List<Header> headers = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
          // HttpURLConnection lists the status line under a null key; skipping it passes only
          // named headers to the parser.
          if (field.getKey() != null) {
            for (String value : field.getValue()) {
              headers.add(new BasicHeader(field.getKey(), value));
            }
          }
        }
        // The parser sees the headers before parse or parseGzip is called.
        request.parser.onHeaderParsed(headers.toArray(new Header[headers.size()]));
        InputStream in = conn.getInputStream();
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(in);
        entity.setContentLength(conn.getContentLength());
        entity.setContentType(conn.getContentType());
        entity.setContentEncoding(conn.getContentEncoding());
        try {
          // Only a gzip Content-Encoding selects parseGzip, and the stream is closed afterwards
          // whether parsing returns or throws.
          return "gzip".equalsIgnoreCase(conn.getContentEncoding())
              ? request.parser.parseGzip(entity, request.callback)
              : request.parser.parse(entity, request.callback);
        } finally {
          in.close();
        }
      } finally {
        // Disconnects even when the status check or the parsing throws.
        conn.disconnect();
      }
    }
  }
}
