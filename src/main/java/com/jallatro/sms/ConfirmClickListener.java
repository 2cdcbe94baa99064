/*
 * Positive-button handler for that dialog: starts an order for the manager's stored payType and
 * the static userId, then dismisses the dialog.
 */
package com.jallatro.sms;

import android.content.DialogInterface;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	final SmsPurchaseManager manager;

    ConfirmClickListener(SmsPurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.startPurchase(manager.payType, SmsPurchaseManager.userId);
        dialog.dismiss();
    }
}
