/*
 * A click on the attached view sends the activity back to the menu. AnimEndNextListener makes the
 * same call when its animation ends.
 */
package com.brivira.mm.farmTD3;

import android.view.View;

final class TeachNextClickListener implements View.OnClickListener
{
    TeachNextClickListener(TeachActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        this.activity.returnToMenu();
        return;
    }

    final TeachActivity activity;
}
