/*
 * Prompts for the EULA until it is accepted. showEula reads the boolean "eula_sCompass Lite" from
 * the "SCOMPASS_EULA" preferences. If it is false or missing, it builds an HTML dialog from the
 * intro and the small-print EULA text. EulaAcceptListener stores true under that key, which stops
 * the prompt. EulaDeclineListener finishes the activity through the package-visible activity
 * field.
 */
package com.elbedor.scompass.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.Html;
import com.elbedor.scompass.CompassActivity;

final class EulaChecker {
	CompassActivity activity;
	private String eulaPrefix = "eula_";
	
	public EulaChecker(CompassActivity activity) {                
        this.activity = activity;
	}

	
	public final void showEula() {
		String eulaKey = eulaPrefix + "sCompass Lite";
        final SharedPreferences preferences = activity.getSharedPreferences("SCOMPASS_EULA", Activity.MODE_PRIVATE);
        if (!preferences.getBoolean(eulaKey, false)) {
	        final String title = activity.getString(R.string.app_name) + " EULA";
	        final String message = activity.getString(R.string.eula_intro) + "<br/><small>" + activity.getString(R.string.eula) + "</small>";
	        
	        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
	                .setTitle(title)
	                .setMessage(Html.fromHtml(message))
	                .setPositiveButton(R.string.eula_accept, new EulaAcceptListener(this, preferences, eulaKey))
	                .setNegativeButton(R.string.eula_decline, new EulaDeclineListener(this));
	        
	        
	        /// Create Dialog and show
	        builder.create().show();
        }
	}
	
	
}
