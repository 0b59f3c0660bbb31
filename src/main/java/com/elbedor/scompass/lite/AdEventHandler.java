package com.elbedor.scompass.lite;

import com.google.android.gms.ads.a_2;

/**
 * Calls into the activity when a_2 callbacks fire.
 */
final class AdEventHandler extends a_2 { 
	private CompassLiteActivity activity;

	AdEventHandler(CompassLiteActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void a() {
    	activity.mInterstitialAd.a();	
	}

	@Override
	public final void a(int errorCode) {
		// Any error code leads to the no-play dialog.
		super.a(errorCode);
		// Failed, show the no Play Services message

		activity.showMessageDialog(CompassLiteActivity.DIALOG_NO_PLAY);
	}

	@Override
	public final void b() {
		// Mirrors onPause; c mirrors onResume.
		activity.compassUpdater.lock();
		super.b();
	}

	@Override
	public final void c() {
		super.c();
		activity.compassUpdater.unlock();
	}

}
