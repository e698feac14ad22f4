/*
 * Handles a task the executor refuses. Unless the executor is shut down, it evicts one queued task
 * to make room, tells that task's callback it failed if it is a pending network request, and then
 * resubmits the refused task.
 */
package com.renrelor.network;

import com.renrelor.exception.InternalException;

import java.util.PriorityQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class DiscardOldestPolicy implements RejectedExecutionHandler {
  
  @Override
  public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
    // After shutdown the refused task is dropped silently, and no callback is told.
    if (!executor.isShutdown()) {
      Runnable runnable = null;
      if (executor.getQueue() instanceof PriorityBlockingQueue
        || executor.getQueue() instanceof PriorityQueue) {
        // priority queues: drop the last element in iteration order
        for (Runnable run : executor.getQueue()) {
          runnable = run;
        }
        if (runnable != null) executor.getQueue().remove(runnable);
      } else {
        // For other queues, poll removes the head, which is the entry that would have run next.
        runnable = executor.getQueue().poll();
      }
      if (runnable != null && runnable instanceof NetworkRequest.Pending) {
        ((NetworkRequest.Pending) runnable).getCallback().onFailure(
            new InternalException("rejectedExecution:oldest request Discard"));
      }
      // This resubmission goes through execute again, so if it is refused it comes back into this
      // handler.
      executor.execute(r);
    }
  }
  
}
