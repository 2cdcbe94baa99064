/*
 * Horizontal scroll view that builds a ScrollSettleTask bound to itself at construction and keeps
 * position, width and listener fields beside it; touch listeners go straight to the superclass.
 */
package com.brivira.mm.farmTD3.checkin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class JallatroScrollViewCustom extends HorizontalScrollView {
	
	int maxWidth = 100;
	
	Runnable scrollTask;
	
	int currentPosition = 0;
	
	int pendingPosition;
	
	ScrollEdgeListener scrollListener;
	

	public JallatroScrollViewCustom(Context context, AttributeSet set) {
		super(context, set);
		this.scrollTask = new ScrollSettleTask(this);
	}
	
	@Override
    public void setOnTouchListener(View.OnTouchListener l) {
        super.setOnTouchListener(l);
    }
	
	

}
