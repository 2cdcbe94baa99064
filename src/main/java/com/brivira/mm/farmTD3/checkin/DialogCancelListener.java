/*
 * Handles clicks on a RechargeDialog button: it sets the game's difficultyLevel to -1, sends an
 * empty purchase request through dialogHost, then closes the dialog by dismiss or close depending
 * on isI189Channel.
 */
package com.brivira.mm.farmTD3.checkin;

import android.view.View;

final class DialogCancelListener
        implements View.OnClickListener
{
    final RechargeDialog owner;

    DialogCancelListener(final RechargeDialog owner)
    {
       this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
      this.owner.game.difficultyLevel = -1;
      this.owner.game.dialogHost.requestPurchase("");
      if (this.owner.game.isI189Channel())
        this.owner.dismiss();
      else
        this.owner.close();
    }
}
