/*
 * Stand-in for the availability check of Google Play services, which are not rebuilt here.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Checks that Google Play services are present.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * Whether the services are present: 0, as the stand-in stands for them.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    /**
     * Whether the user can resolve an error: services missing (1), out of date (2), disabled (3) or invalid (9).
     */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    /**
     * A plain dialog telling of the error.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // The request code is ignored and a dialog is always built, while the real method offers a
        // button that resolves the error and gives null when it cannot.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .create();
    }
}
