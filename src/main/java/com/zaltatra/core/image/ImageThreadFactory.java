/*
 * Supplies ImageLoader's download pool with plain threads set to normal priority.
 */
package com.zaltatra.core.image;

import java.util.concurrent.ThreadFactory;

class ImageThreadFactory implements ThreadFactory
{
    final ImageLoader loader;

    ImageThreadFactory(ImageLoader loader)
    {
        this.loader = loader;
    }

    public Thread newThread(Runnable r)
    {
        Thread t = new Thread(r);
        t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }
}
