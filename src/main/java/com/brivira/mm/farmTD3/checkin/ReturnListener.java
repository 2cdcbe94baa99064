/*
 * Click handler that calls close() on its RechargeDialog and requests no purchase.
 */
package com.brivira.mm.farmTD3.checkin;

final class ReturnListener implements android.view.View.OnClickListener {

    final RechargeDialog owner;

    ReturnListener(RechargeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View v) {
        owner.close();
    }
}
