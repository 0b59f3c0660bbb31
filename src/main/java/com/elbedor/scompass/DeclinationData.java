package com.elbedor.scompass;

/**
 * @brief This object holds data on the device accuracy and declination, as computed by the LocationTracker.
 *
 */
public final class DeclinationData {
    
    /**
     * The current location accuracy (in meters).
     */
    public float accuracy;
    
    /**
     * The current location declination (loosely speaking, it is the difference in degrees between magnetic north and "true" north).
     */
    public float declination;
}
