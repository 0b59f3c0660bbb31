/*
 * Decline button of the EULA dialog: it finishes the activity and leaves the key unset, so the
 * prompt returns next launch.
 */
package com.elbedor.scompass.lite;

import android.content.DialogInterface;

final class EulaDeclineListener implements DialogInterface.OnClickListener {
	private EulaChecker eula;
	
	EulaDeclineListener(EulaChecker eula) {
		this.eula = eula;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// No Eula, finish activity
		eula.activity.finish();
	}
}
