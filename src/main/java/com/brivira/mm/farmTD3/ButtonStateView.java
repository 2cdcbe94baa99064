/*
 * Builds button backgrounds that switch between two drawables by view state; the view subclass
 * itself only stores the game activity, and the static helper needs no instance.
 */
package com.brivira.mm.farmTD3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public final class ButtonStateView extends View {
	final TNTnew activity;

	public ButtonStateView(TNTnew game , Context context) {
		super(context);
		this.activity = game;
	}

	/**
	 * StateListDrawable uses the first entry whose states all match, so the order decides the
	 * result: an enabled, pressed view matches the first entry and shows inactiveDrawable, while
	 * an enabled view that is neither pressed nor focused falls through to the third entry and
	 * shows activeDrawable.
	 */
	public static StateListDrawable createStateDrawable(Drawable activeDrawable,
			Drawable inactiveDrawable) {
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(PRESSED_ENABLED_STATE_SET, inactiveDrawable);
		stateListDrawable.addState(ENABLED_FOCUSED_STATE_SET, inactiveDrawable);
		stateListDrawable.addState(ENABLED_STATE_SET, activeDrawable);
		stateListDrawable.addState(FOCUSED_STATE_SET, inactiveDrawable);
		stateListDrawable.addState(EMPTY_STATE_SET, activeDrawable);
		return stateListDrawable;
	}
}
