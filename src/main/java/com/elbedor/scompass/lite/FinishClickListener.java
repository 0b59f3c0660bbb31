/*
 * Negative button of the no-play dialog; it finishes the activity instead of just closing the
 * dialog.
 */
package com.elbedor.scompass.lite;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	private CompassLiteActivity activity;
	
	FinishClickListener(CompassLiteActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
