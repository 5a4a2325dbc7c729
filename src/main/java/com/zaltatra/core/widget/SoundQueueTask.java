/*
 * TimerTask that calls flushPending on its queue at every timer tick.
 */
package com.zaltatra.core.widget;

import java.util.TimerTask;

class SoundQueueTask extends TimerTask {

    final SoundQueue queue;

    SoundQueueTask(SoundQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        queue.flushPending();
    }

}
