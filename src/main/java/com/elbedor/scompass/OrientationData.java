package com.elbedor.scompass;

/**
 * @brief This object holds sensor data on which the application bases its operation.
 * 
 * These objects are created by the OrientationSensorListener which listens to Android sensors to get the input data.
 * 
 * The object holds the following:
 *  * An "Azimuth", which is the inclination from magnetic north of the phone, as measured by compass. 
 *  * A "pitch", which is a rotation around the axis passing through each side of the phone.
 *  * A "roll", which is a rotation around the axis passing through the top and the bottom of the phone.
 * 
 * These data are computed and made available to listeners by the OrientationSensorListener object.
 *
 */
public final class OrientationData {

    /**
     * The inclination of the phone from magnetic north, as measured by the phone compass.
     */
    public float azimuth;

    /**
     * The pitch of the phone, being a rotation around the axis passing through each side of the phone.
     */
    public float pitch;

    /**
     * The roll of the phone, being a rotation around the axis passing through the top and the bottom of the phone.
     */
    public float roll;

}
