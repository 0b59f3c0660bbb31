package com.elbedor.scompass.lite;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Calls into the activity when AdListener callbacks fire.
 */
final class AdEventHandler extends AdListener { 
	private CompassLiteActivity activity;

	AdEventHandler(CompassLiteActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onAdLoaded() {
    	activity.mInterstitialAd.show();	
	}

	@Override
	public final void onAdFailedToLoad(int errorCode) {
		// The no-play dialog follows only when the Play Services check fails too.
		super.onAdFailedToLoad(errorCode);
		// Failed, show the no Play Services message

		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) != 0) {
			activity.showMessageDialog(CompassLiteActivity.DIALOG_NO_PLAY);
		}
	}

	@Override
	public final void onAdOpened() {
		// Mirrors onPause; onAdClosed mirrors onResume.
		activity.compassUpdater.lock();
		super.onAdOpened();
	}

	@Override
	public final void onAdClosed() {
		super.onAdClosed();
		activity.compassUpdater.unlock();
	}

}
