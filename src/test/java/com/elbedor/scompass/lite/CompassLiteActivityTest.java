/*
 * Robolectric tests of the Lite build, started through Launcher. They cover layout, sensors, the
 * EULA, ad messages, the upgrade flow and ad events. State passes between starts through two
 * SharedPreferences files, which the tests set before a start and read after it. Dialog buttons
 * are clicked and the main looper is then idled, so each dismissal or finish has taken effect
 * before it is checked.
 */
package com.elbedor.scompass.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.elbedor.scompass.Launcher;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompassLiteActivityTest {

    private static SharedPreferences preferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Idling runs the dismissal or finish that the click posts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartsTheCompassWithItsViewsSensorsAndEula() throws Exception {
        CompassLiteActivity activity = Launcher.<CompassLiteActivity>start().get();

        for (int id : new int[] {R.id.compass, R.id.digitalCompassView1, R.id.declinationSemaphore, R.id.orientationSemaphore}) {
            View view = activity.findViewById(id);
            // Each view must be visible and laid out with a non-zero size.
            assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }
        LinearLayout ads = activity.findViewById(R.id.adContainerLayout);
        // The ad container's first child must be an AdView that took up height.
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertTrue(ads.getChildAt(0).getHeight() > 0);

        SensorEventListener listener = shadowOf(Launcher.sensorManager()).getListeners().get(0);
        for (int type : new int[] {Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER}) {
            assertTrue(shadowOf(Launcher.sensorManager()).hasListener(listener, Launcher.sensorManager().getDefaultSensor(type)));
        }
        // On a first start no EULA has been accepted, so its dialog is the last one shown.
        assertEquals("sCompass Lite EULA", Launcher.latestTitle());
    }

    @Test
    public void eulaAcceptedIsNotAskedAgainAndDeclinedFinishes() throws Exception {
        Launcher.start();
        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting stores true under a key built from the app name. On the next start no new
        // dialog appears, so the latest one is still the same object.
        click(eula, DialogInterface.BUTTON_POSITIVE);
        assertTrue(preferences("SCOMPASS_EULA").getBoolean("eula_sCompass Lite", false));
        Launcher.start();
        assertSame(eula, ShadowAlertDialog.getLatestAlertDialog());

        // With the preference cleared the EULA is asked again, and declining it finishes the
        // activity.
        preferences("SCOMPASS_EULA").edit().clear().commit();
        CompassLiteActivity declined = Launcher.<CompassLiteActivity>start().get();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());
    }

    @Test
    public void adMessagesFollowTheWeekAndTheSessions() throws Exception {
        // The EULA is pre-accepted so its dialog does not hide the ad message.
        preferences("SCOMPASS_EULA").edit().putBoolean("eula_sCompass Lite", true).commit();
        int week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        // The stored week always differs from the current one: week 10 gives 11, and week 52 gives
        // 1. PWT and EWT must be removed once the weekly message has shown.
        preferences("sCompassLite").edit().putInt("W", week % 52 + 1).putInt("PWT", 1).putInt("EWT", 1).commit();
        CompassLiteActivity activity = Launcher.<CompassLiteActivity>start().get();
        assertEquals(activity.getString(R.string.weekly_ad_title), Launcher.latestTitle());
        assertFalse(preferences("sCompassLite").contains("PWT") || preferences("sCompassLite").contains("EWT"));

        // With SN at 3, the next start shows the sessions message and leaves SN at 1.
        preferences("sCompassLite").edit().putInt("SN", 3).commit();
        Launcher.start();
        assertEquals(activity.getString(R.string.sessions_ad_title), Launcher.latestTitle());
        assertEquals(1, preferences("sCompassLite").getInt("SN", -1));
    }

    @Test
    public void upgradeItemOffersTheFullAppInTheStore() throws Exception {
        CompassLiteActivity activity = Launcher.<CompassLiteActivity>start().get();
        // A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.compass)).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        assertEquals(R.id.about, menu.getItem(0).getItemId());

        // The second item opens the upgrade dialog, and its positive button starts the store
        // intent.
        assertTrue(menu.performIdentifierAction(menu.getItem(1).getItemId(), 0));
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.upgrade_title), Launcher.latestTitle());
        click(upgrade, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.elbedor.scompass"), store.getData());

        // The negative button only closes the dialog. The activity keeps running.
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        upgrade = ShadowAlertDialog.getLatestAlertDialog();
        click(upgrade, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(upgrade.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void interstitialAfterThirtySecondsAndAnOpenAdHoldsTheDial() throws Exception {
        ActivityController<CompassLiteActivity> destroyed = Launcher.start();
        final boolean[] loaded = {false};
        // A listener is put on the interstitial of an activity that is destroyed straight away. It
        // must not hear a load, even after the 30 seconds during which the second activity runs.
        destroyed.get().mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded[0] = true;
            }
        });
        destroyed.pause().stop().destroy();
        CompassLiteActivity activity = Launcher.<CompassLiteActivity>start().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(loaded[0]);
        Launcher.feed(Launcher.LEVEL, Launcher.FACING_EAST, 30);
        Launcher.animate();
        Bitmap east = Launcher.drawDial(activity);

        // While an ad is open, north readings must leave the dial as it was. After the ad closes,
        // animating must turn it.
        AdEventHandler events = new AdEventHandler(activity);
        events.onAdOpened();
        Launcher.feed(Launcher.LEVEL, Launcher.FACING_NORTH, 30);
        Launcher.animate();
        assertTrue(Launcher.drawDial(activity).sameAs(east));
        events.onAdClosed();
        Launcher.animate();
        assertFalse(Launcher.drawDial(activity).sameAs(east));
    }

    @Test
    public void failedAdLoadWithPlayServicesShowsNoDialogAndTheNoPlayDialogFinishes() throws Exception {
        CompassLiteActivity activity = Launcher.<CompassLiteActivity>start().get();
        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        // With Play services present, a failed ad load shows no dialog, so the EULA stays the
        // latest one, and the activity keeps running.
        new AdEventHandler(activity).onAdFailedToLoad(3);
        assertSame(eula, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());

        // The no-Play dialog is shown directly, and its negative button finishes the activity.
        activity.showMessageDialog(CompassLiteActivity.DIALOG_NO_PLAY);
        assertEquals(activity.getString(R.string.noplay_title), Launcher.latestTitle());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
