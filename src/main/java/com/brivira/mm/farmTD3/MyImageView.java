/*
 * An ImageView that draws its background drawable rocking back and forth. Each onDraw moves the
 * angle one degree toward +10 or -10 and reverses direction at the limit. It rotates the canvas
 * about the drawable's centre, draws, and calls invalidate again, so the rocking continues for as
 * long as the view is drawn.
 */
package com.brivira.mm.farmTD3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	private int rotation = 0;

	private boolean swingUp = true;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = this.getBackground();
		if (drawable != null) {
			if (swingUp) {
				if (rotation < 10) {
					rotation++;
				} else {
					swingUp = false;
				}
			} else {
				if (rotation > -10) {
					rotation--;
				} else {
					swingUp = true;
				}
			}
			canvas.save();
			canvas.rotate(rotation, drawable.getIntrinsicWidth() / 2F,
					drawable.getIntrinsicHeight() / 2F);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			canvas.restore();
		}
		super.invalidate();
	}

}
