/*
 * Sets the game's difficultyLevel to -1 before requesting "rmb5", then ends the RechargeDialog
 * with dismiss() when shouldDismissOnPurchase() holds and with close() otherwise.
 */
package com.brivira.mm.farmTD3.checkin;

final class BuyRmb5ListenerB implements android.view.View.OnClickListener {

    final RechargeDialog owner;

    BuyRmb5ListenerB(RechargeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View v) {
        owner.game.difficultyLevel = -1;
        owner.game.dialogHost.requestPurchase("rmb5");
        if(owner.game.shouldDismissOnPurchase()) {
            owner.dismiss();
        } else {
            owner.close();
        }
    }
}
