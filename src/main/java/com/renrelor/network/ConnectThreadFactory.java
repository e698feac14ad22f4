/*
 * Creates the worker threads for the network executor, naming each "ConnectTask #n", where n
 * counts up from 1 separately for each factory; it also keeps a reference to the manager that
 * created it.
 */
package com.renrelor.network;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class ConnectThreadFactory implements ThreadFactory {
  final NetworkManager manager;
  private final AtomicInteger threadCount;

  ConnectThreadFactory(NetworkManager manager) {
    this.manager = manager;
    this.threadCount = new AtomicInteger(1);
  }

  @Override
  public Thread newThread(Runnable r) {
    return new Thread(r, "ConnectTask #" + this.threadCount.getAndIncrement());
  }
}
