/*
 * Flips the global vibrate flag on each click, shows the matching checkbox image, and saves the
 * new value.
 */
package com.jallatro.xitong.fragments;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import com.brivira.mm.farmTD3.GameConfig;

final class VibrateToggleListener implements View.OnClickListener {
    final SystemMenuFragment owner;
    private final CheckBox checkBox;

    VibrateToggleListener(SystemMenuFragment fragment, CheckBox checkBox) {
        this.owner = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        boolean enabled;
        if (GameConfig.vibrateEnabled) {
            enabled = false;
        } else {
            enabled = true;
        }

        GameConfig.vibrateEnabled = enabled;
        // Index 1 of toggleDrawables is drawn when vibration is enabled, and index 0 when it is
        // disabled.
        if (enabled) {
            this.checkBox.setBackgroundDrawable((Drawable) this.owner.toggleDrawables.get(1));
        } else {
            this.checkBox.setBackgroundDrawable((Drawable) this.owner.toggleDrawables.get(0));
        }

        // The value is saved as "zhendong" in the activity's private preferences (mode 0). commit
        // writes synchronously, so the value is stored before the click returns.
        SharedPreferences.Editor editor = this.owner.getActivity().getPreferences(0).edit();
        editor.putBoolean("zhendong", GameConfig.vibrateEnabled);
        editor.commit();
    }
}
