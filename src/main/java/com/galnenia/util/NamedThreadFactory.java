/*
 * Gives each pool thread a fixed prefix plus a counter that increments atomically from 1, so
 * threads get distinct names.
 */
package com.galnenia.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory
  implements ThreadFactory
{
  private final AtomicInteger threadCounter = new AtomicInteger(0);

  @Override
  public Thread newThread(Runnable runnable)
  {
    return new Thread(runnable, "WinAndroid" + this.threadCounter.incrementAndGet());
  }
}
