package com.brivira.mm.farmTD3.checkin;

final class DismissGiftListener implements android.view.View.OnClickListener {

    final RechargeGiftDialog owner;

    DismissGiftListener(RechargeGiftDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Takes the same animated close path as the other close listener.
        owner.dismissWithAnimation();
    }
}
