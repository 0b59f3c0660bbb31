package com.elbedor.scompass;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.elbedor.scompass.lite.R;

/**
 * @brief An activity for showing the compass to the user.
 * 
 * This activity is an Android activity and represents the app main activity, which orchestrates all the components which make up the app. In particular it:
 *  * Initializes other components and listeners, by creating and adding them to the Sensor Manager and Location Manager of Android.
 *  * Initialize the various views for the compass (analog and digital), the top bar (declination and accuracy of the location data) and the sensor accuracy top circle;
 *  * additionally it keeps a reference to each of the views which make up the user interface.
 *  * It also sets the views listeners, and in particular the OrientationSensorListener which handles the input from the Android Accelerometer and Magnetic Sensors.
 *  * Android events are handled by having the current activity implement certain interfaces; in particular DeclinationListener and OrientationListener.
 *  * When events (e.g. an orientation change or the declination value changes) happen, this events are transmitted to these methods, which take action on the Views.  
 *
 */
public class CompassActivity extends Activity implements OrientationListener, DeclinationListener, SemaphoreClickListener {
    /**
     * The Android Sensor Manager.
     */
    private SensorManager sensorManager = null;

    /**
     * Reference to the magnetometer of the phone.
     */
    private Sensor magneticSensor = null;

    /**
     * Reference to the accelerometer of the phone.
     */
    private Sensor accelerometer = null;
    
    /**
     * The listener for orientation (magnetic and accelerometer) sensor data.
     */
    private OrientationSensorListener orientationSensorListener = null;

    /**
     * The object which updates the animation of the compass.
     */
    public CompassUpdater compassUpdater = null;

    /**
     * A handler of the main thread, which can be passed some functions for it to be executed in future. Such functions are Runnables.
     */
    private Handler handler = null;

    /**
     * The object which tracks the phone location for showing the user its declination and the location accuracy.
     */
    private LocationTracker locationTracker = null;

    /**
     * A reference to the android LocationManager service, used to subscribe for location updates.
     */
    private LocationManager locationManager;

    /**
     * The declination semaphore View.
     */
    SemaphoreButtonView declinationSemaphoreButton = null;

    /**
     * The orientation semaphore View.
     */
    private SemaphoreView orientationSemaphore = null;

    /**
     * The digital compass View.
     */
    private DigitalCompassView digitalCompass = null;

    /**
     * Enables or disable the location updates.
     * 
     * @param enabled Whether to enable or disable updates (true=enable).
     */
    private void setLocationUpdatesEnabled(boolean enabled) {
        // Toggles the tracker first, so its enable/disable notification sets the button color
        // before providers are touched. On API 23+, providers are registered only when fine or
        // coarse location is already granted; otherwise a request with code 200 is issued.
        if (enabled) {
            locationTracker.enable();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                } else {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationTracker);
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationTracker);
                }
            } else {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationTracker);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationTracker);
            }
        } else {
            locationTracker.disable();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                } else {
                    locationManager.removeUpdates(locationTracker);
                }
            } else {
                locationManager.removeUpdates(locationTracker);
            }
        }
    }

    @Override
    /*
     * (non-Javadoc)
     * @see com.elbedor.scompass.SemaphoreClickListener#onSemaphoreButtonClick()
     */
    public void onSemaphoreButtonClick() {
        // The button color doubles as the on/off state. It stays 0 only while the tracker is
        // disabled, so tapping a color-0 button enables updates and tapping any other color
        // disables them.
        setLocationUpdatesEnabled(declinationSemaphoreButton.getColor() == 0);
    }
    
    @Override
    /*
     * (non-Javadoc)
     * @see com.elbedor.scompass.OrientationListener#onOrientationChanged(com.elbedor.scompass.OrientationData)
     */
    public final void onOrientationChanged(OrientationData orientationData) {
        // Update the compass.
        compassUpdater.setTargetAzimuth(-orientationData.azimuth);
        // The dial gets the negated heading so it turns against the device rotation, while the
        // digital readout shows the heading as is.
        digitalCompass.setAzimuth(orientationData.azimuth);
        
        // Update the orientation semaphore.
        float pitch = Math.abs(orientationData.pitch);
        // Tilt in degrees on either axis: over 20 gives 3, over 10 gives 2, otherwise 1. For
        // example, pitch -15 and roll 5 gives 2.
        float roll = Math.abs(orientationData.roll);
        int newOrientation;
        if (pitch > 20 || roll > 20) {
            newOrientation = 3;
        } else if (pitch > 10 || roll > 10) {
            newOrientation = 2;
        } else {
            newOrientation = 1;
        }
        // Repaints only when the level changes, not on every sensor event.
        if (orientationSemaphore.getColor() != newOrientation) {
            orientationSemaphore.setColor(newOrientation);
            orientationSemaphore.invalidate();
        }
    }

    @Override
    /*
     * (non-Javadoc)
     * @see com.elbedor.scompass.DeclinationListener#onDeclinationChanged(com.elbedor.scompass.DeclinationData)
     */
    public final void onDeclinationChanged(DeclinationData declinationData) {
        // Compute the new accuracy color.
        int newAccuracyColor = 0;
        // Accuracy is in meters: under 25 gives 1, under 100 gives 2, anything else gives 3,
        // including the POSITIVE_INFINITY sent by enable(). While the tracker is disabled the
        // color stays 0, which onSemaphoreButtonClick and onResume read as "off".
        float accuracy = declinationData.accuracy;
        if (locationTracker.isEnabled()) {
            if (accuracy < 25) {
                newAccuracyColor = 1;
            } else if (accuracy < 100) {
                newAccuracyColor = 2;
            } else {
                newAccuracyColor = 3;
            }
        }

        // Update UI components.
        compassUpdater.setTargetDeclination(declinationData.declination);
        digitalCompass.setDeclination(declinationData.declination);
        declinationSemaphoreButton.setColor(newAccuracyColor);
        // The handler was created on the main thread in onCreate, so the invalidate runs there
        // whichever path delivered this callback.
        handler.post(new InvalidateRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        
        // Get references to Android services (and create them as required).
        handler = new Handler();
        orientationSensorListener = new OrientationSensorListener();
        locationTracker = new LocationTracker();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Get a reference to the UI components (e.g. Views, etc.) and set the views listeners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The SDK check must match the view class in the layout, or the cast throws
            // ClassCastException. CompassUpdater.run() repeats the same check for its casts.
            compassUpdater = new CompassUpdater((CompassView2)this.findViewById(R.id.compass));
        } else {
            compassUpdater = new CompassUpdater((CompassView)this.findViewById(R.id.compass));
        }
        declinationSemaphoreButton = (SemaphoreButtonView)this.findViewById(R.id.declinationSemaphore);
        orientationSemaphore = (SemaphoreView)this.findViewById(R.id.orientationSemaphore);
        digitalCompass = (DigitalCompassView)this.findViewById(R.id.digitalCompassView1);
        // Listeners are wired only after every view is looked up, because both callbacks
        // dereference the views. Sensor delivery itself starts in onResume.
        orientationSensorListener.addListener(this);
        locationTracker.addListener(this);
        declinationSemaphoreButton.setClickListener(this);
    }
    
    @Override
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.compass, menu);
        return true;
    }
    
    @Override
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the about item is consumed here; any other item goes to the superclass.
        if (item.getItemId() == R.id.about) {
            new AlertDialog.Builder(this)
                    .setMessage(Html.fromHtml(getString(R.string.about_msg)))
                    .setNeutralButton(R.string.close, new DialogCancelListener(this))
                    .setIcon(getResources().getDrawable(R.drawable.ic_launcher))
                    .setTitle(getString(R.string.app_name))
                    .create()
                    .show();
            
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    protected void onPause() {
        super.onPause();
        // The sensor listener is released here and registered again in onResume. The tracker's
        // enabled flag is left untouched, so the button color still records whether location was
        // on.
        sensorManager.unregisterListener(orientationSensorListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Location updates are removed only when a location permission is held on API 23+, the
            // same condition used when they were registered.
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            } else {
                locationManager.removeUpdates(locationTracker);
            }
        } else {
            locationManager.removeUpdates(locationTracker);
        }
    }

    @Override
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    protected void onDestroy() {
        super.onDestroy();
        compassUpdater.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty result means the request was interrupted, so the permission was not granted.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Until you grant the permission, sCompass cannot work properly.", Toast.LENGTH_SHORT).show();
        } else {
            // The button color records whether the request came while enabling or disabling.
            setLocationUpdatesEnabled(declinationSemaphoreButton.getColor() != 0);
        }
    }

    @Override
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    protected void onResume() {
        super.onResume();
        
        // Subscribe for sensor data and for declination data.
        sensorManager.registerListener(orientationSensorListener, magneticSensor, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(orientationSensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        // Location updates are restored only if the button color shows they were on before the
        // pause.
        setLocationUpdatesEnabled(declinationSemaphoreButton.getColor() != 0);
    }
}
