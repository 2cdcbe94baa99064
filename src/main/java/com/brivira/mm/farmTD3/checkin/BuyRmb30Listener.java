/*
 * On click, sets the game's difficultyLevel to -1, requests the "rmb30" purchase, then calls
 * dismiss() if shouldDismissOnPurchase() is true, else close() on the RechargeDialog.
 */
package com.brivira.mm.farmTD3.checkin;

final class BuyRmb30Listener implements android.view.View.OnClickListener {

    final RechargeDialog owner;

    BuyRmb30Listener(RechargeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View v) {
        owner.game.difficultyLevel = -1;
        owner.game.dialogHost.requestPurchase("rmb30");
        if(owner.game.shouldDismissOnPurchase()) {
            owner.dismiss();
        } else {
            owner.close();
        }
    }
}
