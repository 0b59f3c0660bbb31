/*
 * Robolectric tests that start the app as the launcher would and drive it through simulated
 * sensors, touches, menus, lifecycle changes and permission results. They check the readout, the
 * dial pixels, the two lights, the dialogs and which sensor and location listeners are registered.
 * Launcher feeds the sensor pairs and advances the animation threads' clocks, so a test must call
 * animate before it compares the dial.
 */
package com.elbedor.scompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.elbedor.scompass.lite.R;

import java.time.Duration;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Native graphics mode makes drawing produce real pixels, which the Bitmap.sameAs checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompassActivityTest {

    @Test
    public void readingsTurnTheReadoutAndTheDial() throws Exception {
        CompassActivity activity = Launcher.<CompassActivity>start().get();
        TextView readout = activity.findViewById(R.id.digitalCompassView1);
        // This dial is captured before any reading arrives, as the baseline for the first turn.
        Bitmap still = Launcher.drawDial(activity);

        // Thirty identical pairs followed by animate let the animated heading settle before
        // anything is checked.
        Launcher.feed(Launcher.LEVEL, Launcher.FACING_EAST, 30);
        Launcher.animate();
        assertTrue(readout.getText().toString().startsWith("90\u00b0 E "));
        Bitmap east = Launcher.drawDial(activity);
        assertFalse(east.sameAs(still));

        Launcher.feed(Launcher.LEVEL, Launcher.FACING_NORTH, 30);
        Launcher.animate();
        assertTrue(readout.getText().toString().startsWith("0\u00b0 N "));
        assertFalse(Launcher.drawDial(activity).sameAs(east));

        // The field vectors follow the pattern of FACING_EAST and FACING_NORTH, giving x =
        // -20·sin(h) and y = 20·cos(h). At 179° that is about (-0.35, -20). Negating x mirrors the
        // vector to 181°.
        float[] facing179 = {-20f * (float) Math.sin(Math.toRadians(179)), 20f * (float) Math.cos(Math.toRadians(179)), -40f};
        float[] facing181 = {-facing179[0], facing179[1], -40f};
        Launcher.feed(Launcher.LEVEL, facing179, 30);
        // The readings alternate across the ±180° wrap without animate. The readout must still
        // show S, which both 179 / 45 ≈ 3.98 and 181 / 45 ≈ 4.02 round to, and not a value from
        // the far side of the circle.
        for (int i = 0; i < 15; i++) {
            Launcher.feed(Launcher.LEVEL, facing181, 1);
            Launcher.feed(Launcher.LEVEL, facing179, 1);
        }
        assertTrue(readout.getText().toString().contains("\u00b0 S "));
    }

    @Test
    public void tiltSetsTheOrientationLightAndRejectedReadingsNotifyNothing() throws Exception {
        CompassActivity activity = Launcher.<CompassActivity>start().get();
        SemaphoreView light = activity.findViewById(R.id.orientationSemaphore);
        TextView readout = activity.findViewById(R.id.digitalCompassView1);
        // Gravity is tilted 30° about the x axis: y = 9.81·sin30° ≈ 4.91 and z = 9.81·cos30° ≈
        // 8.50.
        float[] tilted = {0f, 9.81f * (float) Math.sin(Math.toRadians(30)), 9.81f * (float) Math.cos(Math.toRadians(30))};

        Launcher.feed(tilted, Launcher.FACING_NORTH, 10);
        // Level 3 is the red light and level 1 the green one.
        assertEquals(3, light.getColor());
        Launcher.feed(Launcher.LEVEL, Launcher.FACING_NORTH, 10);
        assertEquals(1, light.getColor());

        CharSequence shown = readout.getText().toString();
        // A zero gravity vector gives no up direction. Such a reading is expected to be dropped,
        // leaving the text and the light unchanged.
        Launcher.feed(new float[] {0f, 0f, 0f}, Launcher.FACING_EAST, 10);
        assertEquals(shown, readout.getText().toString());
        assertEquals(1, light.getColor());
    }

    @Test
    public void pauseReleasesTheSensorsResumeTakesThemAgainAndDestroyEndsTheAnimation() throws Exception {
        // The loopers already running are taken first, so the set difference at the next step
        // leaves only the threads this activity started.
        Set<Looper> running = Launcher.animationLoopers();
        ActivityController<CompassActivity> controller = Launcher.start();
        Set<Looper> started = Launcher.animationLoopers();
        started.removeAll(running);
        Bitmap still = Launcher.drawDial(controller.get());
        Sensor magnetometer = Launcher.sensorManager().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor accelerometer = Launcher.sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        controller.pause();
        // Pausing must unregister every sensor listener.
        assertTrue(shadowOf(Launcher.sensorManager()).getListeners().isEmpty());
        controller.resume();
        // After resume, one listener must serve both the magnetometer and the accelerometer.
        assertEquals(1, shadowOf(Launcher.sensorManager()).getListeners().size());
        SensorEventListener listener = shadowOf(Launcher.sensorManager()).getListeners().get(0);
        assertTrue(shadowOf(Launcher.sensorManager()).hasListener(listener, magnetometer));
        assertTrue(shadowOf(Launcher.sensorManager()).hasListener(listener, accelerometer));
        Launcher.feed(Launcher.LEVEL, Launcher.FACING_EAST, 30);
        Launcher.animate();
        assertFalse(Launcher.drawDial(controller.get()).sameAs(still));

        // After the full teardown, exactly one animation thread must have been started. Each is
        // given up to 5 seconds to end.
        controller.pause().stop().destroy();
        assertEquals(1, started.size());
        for (Looper looper : started) {
            looper.getThread().join(5000);
            assertFalse(looper.getThread().isAlive());
        }
    }

    @Test
    public void touchOnTheAccuracyLightClicksAndShowsTheLockedDialogWithLocationOff() throws Exception {
        CompassActivity activity = Launcher.<CompassActivity>start().get();
        // The click resource is registered with ShadowMediaPlayer as a 30 ms clip so the player
        // can be prepared. Idling for 1 second then lets it finish, and the END state shows it was
        // released.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.click),
                new ShadowMediaPlayer.MediaInfo(30, 0));
        SemaphoreButtonView button = activity.findViewById(R.id.declinationSemaphore);

        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, so the sound and the dialog must already follow from the
        // press.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        // mediaPlayer is package-private, so this test in the same package can read it.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(button.mediaPlayer).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(button.mediaPlayer).getState());

        assertEquals(activity.getString(R.string.locked_title), Launcher.latestTitle());
        assertEquals(0, button.getColor());
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A touch on the accuracy light in this build shows the locked dialog. It turns no light
        // on and requests no location updates.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aboutShowsTheAppAndCloses() throws Exception {
        CompassActivity activity = Launcher.<CompassActivity>start().get();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(about).getTitle().toString());
        assertEquals(activity.getString(R.string.about_msg), shadowOf(about).getMessage().toString());

        about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The main looper is idled so that the dismissal posted by the button click is processed
        // before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(about.isShowing());
    }

    @Test
    public void resumeWithoutPermissionAsksForItARefusalShowsAToastAndAGrantLeavesLocationLocked() throws Exception {
        // The activity starts without the location permission, so resume requests it with code
        // 200.
        CompassActivity activity = Launcher.<CompassActivity>start().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        activity.onRequestPermissionsResult(200, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Until you grant the permission, sCompass cannot work properly.", ShadowToast.getTextOfLatestToast());
        // An empty result array, as for a cancelled request, must also produce a toast: the second
        // one.
        activity.onRequestPermissionsResult(200, permissions, new int[0]);
        assertEquals(2, ShadowToast.shownToastCount());

        // Even once the permission is granted, no location updates are requested.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(200, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
