package com.elbedor.scompass;

import android.content.DialogInterface;

/**
 * @brief Request the cancellation of the a dialog to the dialog itself.
 * 
 * This objects is used by the CompassActivity to handle the click on the neutral button of the about Popup.
 *  
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {

    /**
     * The activity argument is not kept; onClick only needs the dialog it receives.
     */
    DialogCancelListener(CompassActivity aboutActivity) {
    }

    @Override
    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    public final void onClick(DialogInterface dialog, int which) {
        // Cancelling dismisses the dialog.
        dialog.cancel();
    }

}
