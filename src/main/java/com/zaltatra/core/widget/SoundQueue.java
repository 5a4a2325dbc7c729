/*
 * Holds sound ids until the SoundPool can play them. The first enqueue into an empty queue starts
 * a timer that fires every 100 ms, and each tick probes all pending ids with a silent play. Ids
 * that start are stopped at once, reported through onSoundStopped and dropped, and an empty queue
 * stops the timer.
 */
package com.zaltatra.core.widget;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.Timer;

public abstract class SoundQueue{
 
    final int period = 100; 
    private Timer timer; 
 
    private ArrayList<Integer> pendingSounds = new ArrayList<Integer>(); 
    private SoundPool soundPool; 
    public SoundQueue(SoundPool soundPool) { 
        this.soundPool = soundPool; 
    } 
 
    public void enqueue(int soundId) { 
        boolean startTimer = false; 
        synchronized (this) { 
            pendingSounds.add(soundId); 
            // A size of 1 means the queue was empty before this add, so a new timer starts only
            // then and later ids use the running one.
            if (pendingSounds.size() == 1) { 
                startTimer = true; 
            } 
        } 
        if (startTimer) { 
            timer = new Timer(); 
            SoundQueueTask task = new SoundQueueTask(this); 
            timer.scheduleAtFixedRate(task, 0, period); 
        } 
    } 
 
    // a sound counts as loaded once a silent play attempt succeeds
    final synchronized void flushPending() { 
        ArrayList<Integer> played = new ArrayList<Integer>(); 
        for (Integer soundId : pendingSounds) { 
            // This plays at left and right volume 0, priority 0, with no loop and normal rate. A
            // stream id of 0 means the sound could not play yet, so the id stays queued for the
            // next tick.
            int playId = soundPool.play(soundId, 0, 0, 0, 0, 1f); 
            if (playId > 0) { 
                soundPool.stop(playId); 
                onSoundStopped(soundPool, soundId, 0); 
                played.add(soundId); 
            } 
        } 
        // removeAll drops every occurrence of a played id. Once the timer is cancelled, the next
        // enqueue starts a fresh one.
        pendingSounds.removeAll(played); 
        if (pendingSounds.size()==0){ 
            timer.cancel(); 
            timer.purge(); 
 
        } 
    } 
 
    public abstract void onSoundStopped(SoundPool parent, int stopedSoundId, int streamId); 
}
