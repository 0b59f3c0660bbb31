package com.elbedor.scompass;

import android.os.Handler;
import android.os.Looper;

/**
 * @brief Represents an handler on an independent looper thread.
 * 
 * The CompassUpdater class needs messaging on an independent thread to be able to perform the animation.
 *
 */
final class LooperThread extends Thread {

    /**
     * The handler on which the thread loop will run.
     */
    volatile Handler handler;

    /**
     * Has the thread initialized everything needed?
     */
    volatile boolean ready = false;

    /**
     * Creates a LooperThread for the given CompassUpdater.
     * 
     * Parameters:
     * @param compassUpdater The CompassUpdater instance to open a handler for.
     */
    LooperThread(CompassUpdater compassUpdater) {
    }

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    public final void run() {
        // The handler must be created after Looper.prepare() so it binds to this thread's looper.
        // ready is set only once handler is assigned, which CompassUpdater's constructor polls
        // for. loop() then runs until the looper quits.
        Looper.prepare();
        this.handler = new Handler();
        this.ready = true;
        Looper.loop();
    }

}
