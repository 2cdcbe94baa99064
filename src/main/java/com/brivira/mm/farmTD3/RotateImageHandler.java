/*
 * Message 3 drives an endless swing: each handling steps rotateAngle by one degree, draws the
 * drawable rotated about its centre into a fresh ARGB_4444 bitmap, sets that as the view's
 * background and queues another message 3 at once; codes other than 0, 1 and 3 are ignored.
 */
package com.brivira.mm.farmTD3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Message handler for the activity. Messages 0 and 1 are forwarded to the
 * activity; message 3 swings an image between -5 and 5 degrees, flipping
 * direction at the bounds, and schedules itself again.
 */
final class RotateImageHandler extends Handler {
	final TNTnew activity;

	RotateImageHandler(TNTnew activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.autoPlaceNiche();
				break;
			case 1:
				activity.placeBackgroundImage();
				break;
			case 3:
				// At a bound the direction flips without moving, so the angle rests there for two
				// messages: 4 goes to 5, the next message flips at 5, the one after goes to 4.
				if (activity.rotateUp) {
					if (activity.rotateAngle < 5) {
						activity.rotateAngle = activity.rotateAngle + 1;
					} else {
						activity.rotateUp = false;
					}
				} else if (activity.rotateAngle > -5) {
					activity.rotateAngle = activity.rotateAngle - 1;
				} else {
					activity.rotateUp = true;
				}

				ImageView imageView = (ImageView) activity
						.findViewById(activity.rotateViewId);
				BitmapDrawable bitmapDrawable = activity
						.loadBitmapDrawable(activity.rotateDrawableId);
				final Bitmap bitmap = Bitmap.createBitmap(
						bitmapDrawable.getIntrinsicWidth(),
						bitmapDrawable.getIntrinsicHeight(),
						Bitmap.Config.ARGB_4444);
				final Canvas canvas = new Canvas(bitmap);
				canvas.rotate(activity.rotateAngle,
						bitmapDrawable.getIntrinsicWidth() / 2f,
						bitmapDrawable.getIntrinsicHeight() / 2f);
				bitmapDrawable.setBounds(0, 0,
						bitmapDrawable.getIntrinsicWidth(),
						bitmapDrawable.getIntrinsicHeight());
				bitmapDrawable.draw(canvas);
				BitmapDrawable rotated = TNTnew.bitmapToDrawable(bitmap);

				if (imageView != null && rotated != null) {
					imageView.setBackgroundDrawable(rotated);
				}
				// Sent without delay, so the loop repeats as fast as the queue allows until the
				// pending messages are removed.
				sendEmptyMessage(3);
				break;
		}
	}
}
