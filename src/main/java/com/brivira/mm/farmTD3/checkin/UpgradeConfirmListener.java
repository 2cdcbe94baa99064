/*
 * Handles OK on the unlock-shortfall popup of PlantUpgradeDialog: it passes the stored text to
 * dialogHost.requestPurchase, then dismisses the popup.
 */
package com.brivira.mm.farmTD3.checkin;

import android.view.View;

final class UpgradeConfirmListener
        implements View.OnClickListener
{
    final PlantUpgradeDialog owner;
    private final String text;
    private final CommonDialog popup;

    UpgradeConfirmListener(final PlantUpgradeDialog owner, String s, final CommonDialog dialog)
    {
        this.owner = owner;
        this.text = s;
        this.popup = dialog;
    }

    @Override
    public final void onClick(View view)
    {
      // This reads game through the owner, so it must run before the owner's dismiss sets game to
      // null.
      this.owner.game.dialogHost.requestPurchase(this.text);
      this.popup.dismiss();
    }
}
