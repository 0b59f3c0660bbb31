package com.elbedor.scompass.lite;

import com.google.android.gms.ads.AdRequest;

/**
 * Runs 30000 ms after onCreate unless the activity is destroyed first; holds the activity until then.
 */
final class AdLoadTask implements Runnable {
	private CompassLiteActivity activity;
	private AdRequest adRequest;
	
	AdLoadTask(CompassLiteActivity activity, AdRequest adRequest) {
		this.activity = activity;
		this.adRequest = adRequest;		
	}
	
	public final void run() {
		activity.mInterstitialAd.loadAd(adRequest);
	}
}
