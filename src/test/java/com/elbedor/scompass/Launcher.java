/*
 * Test helpers that resolve the manifest's launcher activity and start it with a magnetometer and
 * an accelerometer present. They push synthetic sensor events to whatever listeners the activity
 * registered, and advance the clocks of every other live looper, which the tests treat as
 * animation threads. Dial bitmaps and dialog titles are captured for the assertions.
 */
package com.elbedor.scompass;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.elbedor.scompass.lite.R;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app as the launcher does, with a magnetometer and an accelerometer, and drives its sensors and animation.
 */
public final class Launcher {

    /** The gravity of a level device, and the magnetic field it reads facing east (north to its left) or north. */
    public static final float[] LEVEL = {0f, 0f, 9.81f};
    /**
     * The negative z of both magnetic vectors is kept the same, so only the x/y direction changes
     * the heading.
     */
    public static final float[] FACING_EAST = {-20f, 0f, -40f};
    public static final float[] FACING_NORTH = {0f, 20f, -40f};

    /**
     * The class only holds static helpers, so it cannot be instantiated.
     */
    private Launcher() {
    }

    /**
     * Resolves the launcher entry of the manifest and starts that activity through its whole start-up.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CompassActivity> ActivityController<T> start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // A sensor is added only if none exists. Calling start several times in one test therefore
        // never creates duplicates.
        for (int type : new int[] {Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER}) {
            if (sensorManager().getDefaultSensor(type) == null) {
                shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(type));
            }
        }
        // The activity class comes from the manifest's launcher entry, so the same helper starts
        // CompassActivity or CompassLiteActivity. The cast to T is unchecked and fails only when
        // the variable's type does not match.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible. Its views are
        // therefore laid out and its listeners registered when this returns.
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    public static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Sends an accelerometer and a magnetometer reading to the registered listeners, the pair as often as asked.
     */
    public static void feed(float[] gravity, float[] magnetic, int times) {
        for (int i = 0; i < times; i++) {
            // Each pair is sent accelerometer first, then magnetometer.
            send(Sensor.TYPE_ACCELEROMETER, gravity);
            send(Sensor.TYPE_MAGNETIC_FIELD, magnetic);
        }
    }

    private static void send(int type, float[] values) {
        Sensor sensor = sensorManager().getDefaultSensor(type);
        shadowOf(sensorManager()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values.clone()).build());
    }

    /**
     * Lets the animation threads run for five seconds of the clock, then the main thread.
     */
    public static void animate() {
        // 100 frames of 50 ms make 5 seconds on each looper. The set is built again every frame,
        // so a thread that ends is dropped.
        for (int frame = 0; frame < 100; frame++) {
            for (Looper looper : animationLoopers()) {
                shadowOf(looper).idleFor(Duration.ofMillis(50));
            }
        }
        // The main looper is run last so the invalidations and text updates posted by the
        // animation are carried out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The loopers of the animation threads still running.
     */
    public static Set<Looper> animationLoopers() {
        Set<Looper> loopers = new HashSet<>();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The main looper and loopers whose thread has ended are excluded. Every other live
            // looper counts as an animation thread.
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                loopers.add(looper);
            }
        }
        return loopers;
    }

    /**
     * The dial of the activity, drawn into a bitmap.
     */
    public static Bitmap drawDial(CompassActivity activity) {
        View dial = activity.findViewById(R.id.compass);
        // The bitmap takes the laid-out size of the view. Bitmap.createBitmap throws if either
        // size is zero.
        Bitmap bitmap = Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888);
        dial.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The title of the last dialog shown.
     */
    public static String latestTitle() {
        // If no dialog has been shown, the dialog is null and this call fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getTitle().toString();
    }
}
