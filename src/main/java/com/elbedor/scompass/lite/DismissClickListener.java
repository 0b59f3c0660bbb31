/*
 * Negative button of showMessageDialog that only dismisses the dialog.
 */
package com.elbedor.scompass.lite;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	DismissClickListener(CompassLiteActivity activity) {
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
