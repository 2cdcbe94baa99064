/*
 * Consumes the search key on the purchase dialog by returning true, so it gets no default
 * handling; every other key returns false and is processed normally.
 */
package com.jallatro.sms;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {
	final SmsPurchaseManager manager;

    SearchKeyListener(SmsPurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }
}
