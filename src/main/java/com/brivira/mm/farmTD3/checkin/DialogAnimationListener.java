/*
 * Marks an ItemTipDialog's entrance animation as finished; showAnimated attaches it, and the flag
 * it sets lets dismissAnimated act.
 */
package com.brivira.mm.farmTD3.checkin;

import android.view.animation.Animation;

final class DialogAnimationListener implements Animation.AnimationListener {

    final ItemTipDialog dialog;

    DialogAnimationListener(ItemTipDialog tipDialog) {
        this.dialog = tipDialog;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only the end event matters here; start and repeat are ignored.
        this.dialog.animationEnded = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
