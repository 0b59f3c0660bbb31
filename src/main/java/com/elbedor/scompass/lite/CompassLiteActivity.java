/*
 * Adds ads, nag dialogs and a EULA prompt on top of the base compass screen. onCreate loads a
 * banner at once and posts the interstitial load 30000 ms later through adHandler. It then checks
 * Play Services and uses the "sCompassLite" preferences to choose between a weekly dialog and a
 * sessions dialog, and runs the EULA check last. Every message dialog goes through
 * showMessageDialog, which the semaphore button, the upgrade menu item and AdEventHandler also
 * call. onPause and onResume lock and unlock compassUpdater, just as AdEventHandler does around an
 * open interstitial.
 */
package com.elbedor.scompass.lite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.elbedor.scompass.CompassActivity;

import java.util.Calendar;

public class CompassLiteActivity extends CompassActivity {

	/**
	 * Codes passed to showMessageDialog; each value picks one case of its switch.
	 */
	static final int DIALOG_LOCKED = 200;
	static final int DIALOG_WEEKLY_AD = 203;
	static final int DIALOG_SESSIONS_AD = 204;
	static final int DIALOG_UPGRADE = 205;
	static final int DIALOG_NO_PLAY = 206;

	private AdView adView;
	/**
	 * Package-visible so AdEventHandler and AdLoadTask can show and load it.
	 */
	InterstitialAd mInterstitialAd;
	private Handler adHandler;
	
	
	void showMessageDialog(int currentDialog) {
		/**
		 * Shows message dialog to offer to upgrade
		 */
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
			.setPositiveButton(R.string.upgrade, new UpgradeClickListener(this))
			.setNegativeButton(R.string.not_upgrade, new DismissClickListener(this));
		
		// Every dialog first gets the upgrade and dismiss buttons; a code with no case still shows
		// those buttons, with no title or message.
		switch (currentDialog) {
			case DIALOG_LOCKED:
				dialog.setTitle(R.string.locked_title)
				.setMessage(Html.fromHtml(getString(R.string.locked_msg)));
				break;
			case DIALOG_UPGRADE:
				dialog.setTitle(R.string.upgrade_title)
				.setMessage(Html.fromHtml(getString(R.string.upgrade_msg)));
				break;
			// This negative button replaces the one set above, so declining finishes the activity
			// instead of only dismissing.
			case DIALOG_NO_PLAY:
				dialog.setTitle(R.string.noplay_title)
				.setMessage(Html.fromHtml(getString(R.string.noplay_msg)))
				.setNegativeButton(R.string.not_upgrade, new FinishClickListener(this));
				break;
			case DIALOG_WEEKLY_AD:
				dialog.setTitle(R.string.weekly_ad_title)
					.setMessage(Html.fromHtml(getString(R.string.weekly_ad_msg)));
				break;
			case DIALOG_SESSIONS_AD:
				dialog.setTitle(R.string.sessions_ad_title)
					.setMessage(Html.fromHtml(getString(R.string.sessions_ad_msg)));
				break;
		}
		
		dialog.create().show();
	}
	
	@Override
	public final void onSemaphoreButtonClick() {
		showMessageDialog(DIALOG_LOCKED);
	}
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Context appContext = this.getApplicationContext();
       	MobileAds.initialize(appContext, "YOUR_ADMOB_APP_ID");

        adHandler = new Handler();
        // +++++++Interstitial Ad+++++++
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // +++++++Banner Ad+++++++
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		AdRequest interstitialRequest = new AdRequest.Builder()
	            .addTestDevice("YOUR_TEST_DEVICE_ID")
	            .build();   		
		AdRequest adRequest = new AdRequest.Builder()
	            .addTestDevice("YOUR_TEST_DEVICE_ID")
	            .build();  
		
        // ++++ Init Ad listener
		mInterstitialAd.setAdListener(new AdEventHandler(this));		
		
		// Zero means Play Services is available; a recoverable error gets the Play Services
		// dialog, and any other nonzero code gets the no-play message.
		int check = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

		if (check != 0) {
		    if (GooglePlayServicesUtil.isUserRecoverableError(check)) {
				GooglePlayServicesUtil.getErrorDialog(check, this, 0).show();
		    }
		    else {
		    	// ++++ No Play Services, show message
		    	showMessageDialog(DIALOG_NO_PLAY);
		    }
		}
		// The interstitial request is sent 30 seconds (30000 ms) after onCreate, through adHandler.
		adHandler.postDelayed(new AdLoadTask(this, interstitialRequest), 30000);
		// Add banner ad to the interface
		LinearLayout layout = (LinearLayout) findViewById(R.id.adContainerLayout);
		layout.addView(adView);
		adView.loadAd(adRequest);
        
        // W holds the last week seen, FW the first week (written only once), SN the session
        // counter; PWT and EWT are cleared when the week changes.
        SharedPreferences prefs = getSharedPreferences("sCompassLite", MODE_PRIVATE);
        int lastWeek = prefs.getInt("W",-1);
        int firstWeek = prefs.getInt("FW",-1);
        int currentWeek = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        // Set to true unless a stored week exists and differs, so a first run (W missing, read as
        // -1) counts as the same week and shows no weekly dialog.
        boolean sameWeek = false;
        
        SharedPreferences.Editor editor = prefs.edit();

        // Reset weekly values when the week number changes
        if (currentWeek != lastWeek && lastWeek != -1) {
        	editor.remove("PWT");
        	editor.remove("EWT");
        } else {
        	sameWeek = true;
        }
        
        // Store current week
        editor.putInt("W", currentWeek);
        if (firstWeek==-1) {
        	editor.putInt("FW", currentWeek);
        }
        editor.commit();
        
        
        // If the week changed, show ad with message
        if (!sameWeek) {
        	// A new week leaves SN untouched.
        	showMessageDialog(DIALOG_WEEKLY_AD);
		} else {
			// SN starts at -1, so launches store 0, 1, 2, 3; the next sees 3, resets to 0, shows
			// the dialog and stores 1, so after that it appears on every third same-week launch.
			int sessionNumber = getSharedPreferences("sCompassLite", MODE_PRIVATE).getInt("SN", -1);
        	boolean showingSessionsAd = false;
        	editor = getSharedPreferences("sCompassLite", MODE_PRIVATE).edit();
        	if (sessionNumber >= 3) {
        		sessionNumber = 0;
        		showingSessionsAd = true;
        	}
        	sessionNumber += 1;
        	editor.putInt("SN", sessionNumber);
        	editor.commit();
        	
        	if (showingSessionsAd) {
        		// Show adds
        		showMessageDialog(DIALOG_SESSIONS_AD);
        	}
        	
        }

		// Show EULA if necessary
		EulaChecker eula = new EulaChecker(this);
		eula.showEula();
	}
    
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
        MenuItem mi = menu.add(R.string.upgrade);
        mi.setIcon(android.R.drawable.ic_menu_add);
        mi.setOnMenuItemClickListener(new UpgradeMenuListener(this));
		
        return true;
	}

	/** Called when leaving the activity */
	@Override
	protected void onDestroy() {
	  	super.onDestroy();
	  	adView.destroy();
	  	// Drops the AdLoadTask if 30000 ms have not yet passed, so it cannot run on the destroyed
	  	// activity.
	  	adHandler.removeCallbacksAndMessages(null);
	}

	/** Called when leaving the activity */
	@Override
	protected void onPause() {
	  	super.onPause();
	  	adView.pause();
	  	compassUpdater.lock();
	}

	/** Called when returning to the activity */
	@Override
	protected void onResume() {
	  	super.onResume();
	  	adView.resume();
	  	compassUpdater.unlock();
	}



}
