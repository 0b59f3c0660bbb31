package com.elbedor.scompass;

import android.os.Build;

/**
 * @brief Updates the compass animation.
 * 
 * The CompassUpdater class implements the compass animation by making the view "move towards" the target position. These animation is pretty simple with a certain degree of smoothness.
 * The animation is implemented by running periodically and updating the view to bring it closer to the target value.
 * 
 * These animations are run on a handler on a separate thread, which periodically posts messages with an additional
 * delay based on the time already passed.
 * 
 *
 */
public final class CompassUpdater implements Runnable {
    /*
     * Variables for setting the target azimuth (the inclination from magnetic north, the value of interest for the activity) and the current azimuth (the value whch is being animated).
     */

    /**
     * The value to be reached by animation for the Azimuth rotation.
     */
    private float targetAzimuth = 0f;

    /**
     * The value currently used for the rotation animation.
     */
    private float currentAzimuth = 0f;

    /**
     * The value the animation must reach for the second animated value (set from the declination).
     */
    private float targetDeclination = 0f;

    /**
     * The value currently used for the second animated value.
     */
    private float currentDeclination = 0f;

    /**
     * A reference to the canvas paintable object.
     */
    private Object view = null;
    
    /**
     * Whether the animation and drawing of the compass must be locked or not. If this lock is on, the thread keeps waiting without doing anything.
     */
    private boolean locked = false;

    /**
     * The thread used to run the animation.
     */
    private LooperThread looperThread;

    /**
     * Starts the timer used to perform the animation.
     * 
     * Parameters:
     * @param compassView The "object" (canvas or view) to animate. 
     */
    public CompassUpdater(CompassView2 compassView) {
        // Blocks the caller, polling every 100 ms, until the looper thread has created its
        // handler. Only then can the first frame be posted to it.
        this.view = compassView;
        this.looperThread = new LooperThread(this);
        this.looperThread.start();
        while (!this.looperThread.ready) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Ignore this, unlikely to ever occur.
            }
        }
        this.looperThread.handler.post(this);
    }

    /**
     * Starts the timer used to perform the animation.
     * This constructor is used on devices before API level 14, and in its current structure, is virtually identical to the other one.
     * 
     * Parameters:
     * @param compassView The "object" (canvas or view) to animate. 
     */
    public CompassUpdater(CompassView compassView) {
        // Same start-up as the other constructor, polling every 250 ms.
        this.view = compassView;
        this.looperThread = new LooperThread(this);
        this.looperThread.start();
        while (!this.looperThread.ready) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                // Ignore this, unlikely to ever occur.
            }
        }
        this.looperThread.handler.post(this);
    }

    /**
     * Determines the optimal value for animating the next frame.  
     * 
     * Parameters:
     * @param current The initial value from which we have to animate.
     * @param target The final value at which the compass must arrive.
     * Returns:
     * The next value between "current" and "target" for performing animation.
     */
    private static float computeStep(float current, float target) {
        // Returns a signed step along the shorter way around the circle, or exactly 0 when current
        // equals target; run() treats 0 as idle.
        float absDifference = Math.abs(target - current);
        int multiplier = 1;
        if (target >= current) {
            multiplier = 1;
        } else {
            multiplier = -1;
        }
        float step = 0f;
        // Gaps over 180 are taken the other way. For example, current 10 and target 350 give a gap
        // of 20 and a direction of -1, so the step is -3.2.
        if (absDifference > 180f) {
            absDifference = 360f - absDifference;
            multiplier = -multiplier;
        } else if (absDifference == 0) {
            return 0f;
        }
        // Moves 4/25, or 0.16, of the remaining gap per frame. For example, 10 toward 20 steps by
        // 1.6.
        step = multiplier * (4f * absDifference) / 25f;
        // Very small or overshooting gaps are covered in one step, so the animation ends exactly
        // on target.
        if (absDifference < 0.01f || absDifference < Math.abs(step)) {
            step = target - current;
        }

        return step;
    }

    /**
     * Temporarily disables the compass animation.
     */
    public final void lock() {
        // While locked, run() keeps rescheduling every 250 ms without moving or drawing; new
        // targets are still accepted.
        this.locked = true;
    }

    /**
     * Stops the animation thread for good.
     */
    public final void stop() {
        this.looperThread.handler.getLooper().quit();
    }

    /**
     * Sets the compass rotation to the given one, putting it on screen.
     * 
     * Parameters:
     * @param newAzimuth The rotation value to set.
     */
    public final void setTargetAzimuth(float newAzimuth) {
        // Only the target changes here; run() moves toward it over later frames.
        this.targetAzimuth = newAzimuth;
    }

    /**
     * Removes the lock on the compass animation. 
     */
    public final void unlock() {
        this.locked = false;
    }

    /**
     * Sets the second animated value (the declination) to the given one, putting it on screen.
     * 
     * Parameters:
     * @param newDeclination The value to set.
     */
    public final void setTargetDeclination(float newDeclination) {
        this.targetDeclination = newDeclination;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public final void run() {
    	// This method implements the compass animation, by trying to run 25 animation frames every second depending on the actual time.
    	long startTime = System.currentTimeMillis();
        float deltaAzimuth = CompassUpdater.computeStep(this.currentAzimuth, this.targetAzimuth);
        float deltaDeclination = CompassUpdater.computeStep(this.currentDeclination, this.targetDeclination);
        if (this.locked || (deltaAzimuth == 0f && deltaDeclination == 0f)) {
            // When locked or idle, it checks again in 250 ms instead of redrawing.
            this.looperThread.handler.postDelayed(this, 250);
        } else {
            this.currentAzimuth += deltaAzimuth;
            this.currentDeclination += deltaDeclination;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ((CompassView2) this.view).setAzimuth(this.currentAzimuth);
                ((CompassView2) this.view).setDeclination(this.currentDeclination);
                ((CompassView2) this.view).redraw();
            } else {
                ((CompassView) this.view).setAzimuth(this.currentAzimuth);
                ((CompassView) this.view).setDeclination(this.currentDeclination);
                ((CompassView) this.view).redraw();
            }
            // Frames under 40 ms wait until 40 ms (25 per second). Frames up to about 71.43 ms
            // wait until that mark. Slower frames repost at once. For example, 10 ms of work waits
            // 30 ms and 50 ms waits 21 ms.
            final long timePassed = System.currentTimeMillis() - startTime;
            if (timePassed < 40f) {
                this.looperThread.handler.postDelayed(this, (int)(40f - timePassed));
            } else if (timePassed < 71.42857f) {
                this.looperThread.handler.postDelayed(this, (int)(71.42857f - timePassed));
            } else {
                this.looperThread.handler.post(this);
            }
        }
    }
}
