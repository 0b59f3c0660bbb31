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
		// The no-play dialog follows only when the Play Services check fails too.
		super.a(errorCode);
		// Failed, show the no Play Services message

		if (com.google.android.gms.common.e.a(activity) != 0) {
			activity.showMessageDialog(CompassLiteActivity.DIALOG_NO_PLAY);
		}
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
