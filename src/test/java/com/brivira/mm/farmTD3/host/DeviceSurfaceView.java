package com.brivira.mm.farmTD3.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part of a SurfaceView: a surface the size of the view, whose canvas draws on a bitmap,
 * and the created/changed/destroyed callbacks, which Robolectric never calls by itself.
 */
@Implements(SurfaceView.class)
public class DeviceSurfaceView extends ShadowSurfaceView {
	private final Surface holder = new Surface();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public Surface surface() {
		return holder;
	}

	/** The view leaves a hole in its window, through which the surface behind it shows. */
	@Implementation
	protected void draw(Canvas canvas) {
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
	}

	@Implementation
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
	}

	/** A surface whose frames land on a bitmap; the last posted frame is what the screen shows. */
	public static class Surface extends FakeSurfaceHolder {
		private Bitmap drawing;
		private Bitmap shown;
		private boolean created;

		public synchronized void create(int width, int height) {
			drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			created = true;
			for (SurfaceHolder.Callback c : getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
				c.surfaceCreated(this);
				c.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
			}
		}

		/** As on a device, the surface stays lockable until every surfaceDestroyed has returned. */
		public void destroy() {
			for (SurfaceHolder.Callback c : getCallbacks().toArray(new SurfaceHolder.Callback[0]))
				c.surfaceDestroyed(this);
			synchronized (this) {
				created = false;
			}
		}

		public boolean isCreated() {
			return created;
		}

		public synchronized Bitmap frame() {
			return shown;
		}

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public synchronized Canvas lockCanvas(Rect dirty) {
			return created ? new Canvas(drawing) : null;
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			if (created)
				new Canvas(shown).drawBitmap(drawing, 0, 0, null);
		}

		@Override
		public Rect getSurfaceFrame() {
			return drawing == null ? new Rect() : new Rect(0, 0, drawing.getWidth(), drawing.getHeight());
		}
	}
}
