/*
 * Lazily builds one shared executor under a lock and shuts it down on request. A getExecutor call
 * after shutdownExecutor builds a fresh pool.
 */
package com.galnenia.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtils
{
  private static ExecutorService executor = null;
  private static final Object lock = new Object();
  private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
  private static final ThreadFactory threadFactory = new NamedThreadFactory();

  public static ExecutorService getExecutor()
  {
    synchronized (lock)
    {
      if (executor == null)
        executor = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, workQueue, threadFactory);
    }
    return executor;
  }

  public static void shutdownExecutor()
  {
    synchronized (lock)
    {
      if (executor != null)
      {
        executor.shutdown();
        executor = null;
      }
    }
  }
}
