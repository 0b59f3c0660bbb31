/*
 * Records EULA acceptance by writing true under the given key and committing it before the dialog
 * is dismissed. EulaChecker.showEula then skips the prompt on later launches.
 */
package com.elbedor.scompass.lite;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class EulaAcceptListener implements DialogInterface.OnClickListener { 
	private SharedPreferences preferences;
	private String key;
	
	EulaAcceptListener(EulaChecker eula, SharedPreferences preferences, String key) {
		this.preferences = preferences;
		this.key = key;
		
	}
	
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor e = preferences.edit();
		e.putBoolean(key, true);
		e.commit();
		dialog.dismiss();
	}
}
