package com.brivira.mm.farmTD3.checkin;

/**
 * Closes through the scale-out animation instead of dismissing directly.
 */
final class CloseGiftListener implements android.view.View.OnClickListener {

    final RechargeGiftDialog owner;

    CloseGiftListener(RechargeGiftDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View view) {
        owner.dismissWithAnimation();
    }
}
