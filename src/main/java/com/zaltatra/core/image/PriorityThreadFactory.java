/*
 * Thread factory that creates plain threads at normal priority for the loader's pool.
 */
package com.zaltatra.core.image;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {
  final ThumbImageLoader loader;

  PriorityThreadFactory(ThumbImageLoader loader) {
    this.loader = loader;
  }

  public Thread newThread(Runnable r) {
    Thread thread = new Thread(r); 
    thread.setPriority(Thread.NORM_PRIORITY);
    return thread; 
  }
}
