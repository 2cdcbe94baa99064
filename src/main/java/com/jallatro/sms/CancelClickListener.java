/*
 * Negative-button handler for the purchase dialog built by DialogHandler; it only dismisses the
 * dialog, so no order starts.
 */
package com.jallatro.sms;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final SmsPurchaseManager manager;

    CancelClickListener(SmsPurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
