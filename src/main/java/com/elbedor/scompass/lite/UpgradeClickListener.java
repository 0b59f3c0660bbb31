/*
 * A dialog button handler that starts a market: link for the full app from the activity it was
 * built with.
 */
package com.elbedor.scompass.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The Upgrade button of the message dialogs: opens the store page of the full app.
 */
final class UpgradeClickListener implements DialogInterface.OnClickListener {
	private CompassLiteActivity activity;
	
	UpgradeClickListener(CompassLiteActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The button that was pressed is ignored, so this listener should only be set on the Upgrade
	 * button.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elbedor.scompass")));
	}
}
