/*
 * Opens the upgrade dialog when the upgrade menu item is tapped, returning true to mark the click
 * as handled.
 */
package com.elbedor.scompass.lite;

import android.view.MenuItem;

final class UpgradeMenuListener implements MenuItem.OnMenuItemClickListener {
	private CompassLiteActivity activity;
	
	UpgradeMenuListener(CompassLiteActivity activity) {
		this.activity = activity;
	}
	
	public boolean onMenuItemClick(MenuItem item) {
    	activity.showMessageDialog(CompassLiteActivity.DIALOG_UPGRADE);
		return true;
	}
}
