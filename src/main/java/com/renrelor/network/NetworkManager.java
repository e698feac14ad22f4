/*
 * Owns the process-wide network executor. init builds a pool of two to three named worker threads
 * over a priority work queue, installs the discard-oldest rejection handler and wraps the pool in
 * a request dispatcher. getInstance returns null until init has run, and each init call replaces
 * the previous instance.
 */
package com.renrelor.network;

import android.content.Context;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkManager {
  static NetworkManager instance;
  Dispatcher dispatcher;

  private NetworkManager(Context context) {
    // The 30 is only the starting capacity, since the queue grows as needed. Queued tasks must be
    // Comparable, because a priority queue without a comparator orders entries by their natural
    // order.
    PriorityBlockingQueue<Runnable> workQueue = new PriorityBlockingQueue<Runnable>(30);
    ConnectThreadFactory threadFactory = new ConnectThreadFactory(this);
    // The pool keeps two core threads and allows up to three; a thread above the core count exits
    // after five idle seconds.
    ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 3, 5, TimeUnit.SECONDS, workQueue,
        threadFactory);
    executor.setRejectedExecutionHandler(new DiscardOldestPolicy());
    dispatcher = new NetworkRequest(context, executor);
  }

  public static void init(Context context) {
    instance = new NetworkManager(context);
  }

  public static NetworkManager getInstance() {
    return instance;
  }
  
}
