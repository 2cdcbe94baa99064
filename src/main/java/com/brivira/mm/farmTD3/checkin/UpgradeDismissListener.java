/*
 * Handles cancel on PlantUpgradeDialog's upgrade-shortfall popup: it only dismisses the popup and
 * leaves trophies and preferences untouched.
 */
package com.brivira.mm.farmTD3.checkin;

import android.view.View;

final class UpgradeDismissListener
        implements View.OnClickListener
{
    final PlantUpgradeDialog owner;
    private final CommonDialog popup;

    UpgradeDismissListener(final PlantUpgradeDialog owner, final CommonDialog dialog)
    {
        this.owner = owner;
        this.popup = dialog;
    }

    @Override
    public final void onClick(View view)
    {
      this.popup.dismiss();
    }
}
