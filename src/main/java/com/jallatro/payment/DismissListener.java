/*
 * Button click handler that only closes the dialog it belongs to and sends no pay event to the
 * manager.
 */
package com.jallatro.payment;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	final PayManager manager;

	DismissListener(PayManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
