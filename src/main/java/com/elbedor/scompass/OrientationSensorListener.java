package com.elbedor.scompass;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.LinkedList;

/**
 * @brief This listener listens to Android Sensors and updates the data to show the user.
 *
 * A Sensor Listener is initialized by the current activity as it is subscribed to be notified of data.
 * As data are notified, the listener computes the angles suitable for showing the compass and informs other listeners, such as the current activity, of the new values for them to be shown.
 * The listener also compute additional data, such as the smoothed angle values.
 *
 */
public final class OrientationSensorListener implements SensorEventListener {

    /**
     * Magnetometer values.
     */
    private float[] magneticValues = null;

    /**
     * Accelerometer values.
     */
    private float[] accelerometerValues = null;

    /**
     * Gravity values.
     */
    private float[] gravityValues = null;

    /**
     * Rotation values in matrix form, as computed by getRotationMatrix Android API. 
     * The dimension of the matrix is 3x3, stored as array.
     */
    private float[] rotationMatrix = null;
    
    /**
     * The device inclination angle, as measured by getRotationMatrix Android API.  
     * The dimension of the matrix is 3x3, stored as array.
     */
    private float[] inclinationMatrix = null;

    /**
     * Angles from sensor data.
     * The dimension of the matrix is 3, stored as array.
     */
    private float[] orientationAngles = null;

    /*
     * Raw data as notified by the sensors:
     *  * an "Azimuth", which is the inclination from magnetic north of the Android handset phone, as measured by the compass.
     *  * A "pitch", which is a rotation around the axis passing through each side of the phone.
     *  * A "roll", which is a rotation around the axis passing through the top and the bottom of the phone.
     */
    
    /**
     * The current raw Azimuth data.
     */
    private Float azimuthValue = null;

    /**
     * The current raw pitch data.
     */    
    private Float pitchValue = null;

    /**
     * The current raw roll data.
     */
    private Float rollValue = null;

    /**
     * The current smoothed Azimuth data (otherwise too noisy).
     */
    private float smoothedAzimuth = 0.0f;

    /**
     * The current smoothed pitch data (otherwise too noisy).
     */
    private float smoothedPitch = 0.0f;

    /**
     * The current smoothed roll data (otherwise too noisy).
     */
    private float smoothedRoll = 0.0f;

    /**
     * Last value of the orientation sensors, used to compute the sensors accuracy.
     */
    private OrientationData lastOrientation = null;

    /**
     * The orientation listeners to notify when data change.
     */
    private LinkedList listeners = null;

    /**
     * Values describing the accuracy of magnetometer readings over time.
     */
    private boolean[] stableFlags;

    /**
     * The stableFlags array index to set.
     */
    private int flagIndex;

    /**
     * Creates a new OrientationSensorListener.
     */
    public OrientationSensorListener() {
        // stableFlags has a single slot, so flagIndex always wraps back to 0 and the flag records
        // only the latest comparison. The -1 values mark "no previous reading"; only azimuth is
        // checked against that marker.
        listeners = new LinkedList();
        stableFlags = new boolean[1];
        lastOrientation = new OrientationData();
        lastOrientation.azimuth = -1f;
        lastOrientation.pitch = -1f;
        lastOrientation.roll = -1f;
        this.flagIndex = 0;
        for (int i = 0; i <= 0; i++) {
            this.stableFlags[i] = false;
        }
    }

    /**
     * Subscribe to notifications of orientation data changes.
     * 
     * Parameters:
     * @param orientationListener The listener to listen to orientation data changes.
     */
    public final void addListener(OrientationListener orientationListener) {
        // Listeners are notified synchronously in insertion order; a listener added twice is
        // called twice.
        this.listeners.addLast(orientationListener);
    }

    @Override
    /*
     * (non-Javadoc)
     * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
     */
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Ignore this event
    }

    @Override
    /*
     * (non-Javadoc)
     * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
     */
    public final void onSensorChanged(SensorEvent event) {
        // The event's values array is kept by reference. Gravity is the raw accelerometer reading
        // with no filtering. Events from other sensor types change nothing but still trigger a
        // recomputation.
        switch (event.sensor.getType()) {
        case Sensor.TYPE_MAGNETIC_FIELD:
            this.magneticValues = event.values;
            break;
        case Sensor.TYPE_ACCELEROMETER:
            this.accelerometerValues = event.values;
            this.gravityValues = this.accelerometerValues;
            break;
        }
        
        // Compute the phone orientation with gravity and magnetometer values from the Android sensors, using APIs conveniently provided by Android.
        boolean rotationSuccess = false;
        // The orientation is computed only after both sensors have reported at least once. The
        // matrices are allocated once and then reused.
        if (this.gravityValues != null && this.magneticValues != null) {
            if (this.rotationMatrix == null) {
                this.rotationMatrix = new float[9];
            }
            if (this.inclinationMatrix == null) {
                this.inclinationMatrix = new float[9];
            }
            rotationSuccess = SensorManager.getRotationMatrix(this.rotationMatrix, this.inclinationMatrix, this.gravityValues, this.magneticValues);
        }

        // getRotationMatrix returns false when the vectors are unusable, such as in free fall.
        // Dropping the matrices makes the next block skip this event; they are reallocated on the
        // next attempt.
        if (rotationSuccess == false) {
            this.rotationMatrix = null;
            this.inclinationMatrix = null;
        }

        if (this.rotationMatrix != null) {
            if (this.orientationAngles == null) {
                this.orientationAngles = new float[3];
            }
            // getOrientation fills azimuth, pitch and roll in radians.
            SensorManager.getOrientation(this.rotationMatrix, this.orientationAngles);
            
            // Get the new values.
            this.azimuthValue = this.orientationAngles[0];
            this.pitchValue = this.orientationAngles[1];
            this.rollValue = this.orientationAngles[2];
            
            // Compute the exponential average of each value. The azimuth history first moves by a
            // full turn when it lies over half a turn from the new value, so the average takes the
            // shorter way across the +pi/-pi wrap.
            if (this.smoothedAzimuth - this.azimuthValue > Math.PI) {
                this.smoothedAzimuth -= (float) (2 * Math.PI);
            } else if (this.azimuthValue - this.smoothedAzimuth > Math.PI) {
                this.smoothedAzimuth += (float) (2 * Math.PI);
            }
            this.smoothedAzimuth = this.smoothedAzimuth * 0.65f + this.azimuthValue * (1 - 0.65f);
            // Each new sample weighs 0.35 and the history 0.65. Starting from 0, a steady 1.0 rad
            // gives 0.35, then 0.5775, then about 0.725, so the first readings ramp up.
            this.smoothedPitch = this.smoothedPitch * 0.65f + this.pitchValue * (1 - 0.65f);
            this.smoothedRoll = this.smoothedRoll * 0.65f + this.rollValue * (1 - 0.65f);
            
            // Create a data object to notify listeners of new data.
            OrientationData orientation = new OrientationData();
            // Conversion to degrees happens after smoothing; listeners always receive degrees.
            orientation.azimuth = (float) Math.toDegrees(this.smoothedAzimuth);
            orientation.pitch = (float) Math.toDegrees(this.smoothedPitch);
            orientation.roll = (float) Math.toDegrees(this.smoothedRoll);
            
            // Update the stability flags, recording whether the azimuth moved by at most one degree.
            if (this.lastOrientation.azimuth == -1f) {
                this.lastOrientation.azimuth = orientation.azimuth;
            }
            // True when the smoothed azimuth moved by at most 1 degree since the previous event.
            this.stableFlags[this.flagIndex] = (Math.abs(orientation.azimuth - this.lastOrientation.azimuth) <= 1f);
            this.flagIndex++;
            if (flagIndex == this.stableFlags.length) {
                flagIndex = 0;
            }
            this.lastOrientation.azimuth = orientation.azimuth;
            
            // Notify the new data to all listeners.
            for (int i = 0; i < this.listeners.size(); i++) {
                ((OrientationListener) this.listeners.get(i)).onOrientationChanged(orientation);
            }
        } else {
            // No notification is sent; the smoothed values are kept, so averaging resumes from
            // them once a rotation succeeds again.
            this.orientationAngles = null;
            this.azimuthValue = null;
            this.pitchValue = null;
            this.rollValue = null;
        }
    }
}
