package com.elbedor.scompass.lite;

import com.google.android.gms.ads.d_2;

/**
 * Runs 30000 ms after onCreate unless the activity is destroyed first; holds the activity until then.
 */
final class AdLoadTask implements Runnable {
	private CompassLiteActivity activity;
	private d_2 ad;
	
	AdLoadTask(CompassLiteActivity activity, d_2 ad) {
		this.activity = activity;
		this.ad = ad;		
	}
	
	public final void run() {
		activity.mInterstitialAd.a(ad);
	}
}
