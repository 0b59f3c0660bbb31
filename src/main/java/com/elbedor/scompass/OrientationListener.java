package com.elbedor.scompass;

/**
 * @brief A listener for orientation data events.
 * 
 * These listeners are called by the OrientationSensorListener each time the physical orientation of the device changes as measured by its sensors.
 *
 */
public interface OrientationListener {
    /**
     * This event handler is called whenever the data captured by the sensors change.
     * 
     * Parameters:
     * @param orientationData The updated orientation data.
     */
    void onOrientationChanged(OrientationData orientationData);
}
