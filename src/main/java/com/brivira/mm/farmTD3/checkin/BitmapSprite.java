/*
 * Wraps one bitmap and works out its on-screen size once, from the GameConfig scale factors and
 * the bitmap's density. It then draws the bitmap full-screen, at a position, with an alpha, or
 * into a caller's rect. One Paint and one destination Rect are kept and changed on every draw
 * call. recycle releases the bitmap, after which draw and drawAt skip drawing.
 */
package com.brivira.mm.farmTD3.checkin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.brivira.mm.farmTD3.GameConfig;

import java.util.Random;

public final class BitmapSprite {
	private final int showDuration = 1000 * 30;
	private final int cycleDuration = 1000 * 120;
	
	private Paint paint;
	private Rect destRect;

	private Bitmap bitmap;
	private float posX;
	private float posY;
	private float scaledWidth;
	private float scaledHeight;
	@SuppressWarnings("unused")
	private boolean visible = false;
	private float scale=1.0f;
	
	@SuppressWarnings("unused")
	private  Random random = new Random();
	
	@SuppressWarnings("unused")
	private boolean active = false;
	@SuppressWarnings("unused")
	private float velocityX = 0.0f;
	@SuppressWarnings("unused")
	private float velocityY = 0.0f;
	
	@SuppressWarnings("unused")
	private boolean isWide = false;
	
	private int frameIndex = 0;
	@SuppressWarnings("unused")
	private long lastUpdateTime = 0;
	
	public BitmapSprite(Bitmap bmp) {
		this.bitmap = bmp;
		
		if (GameConfig.screenWidth > 800) {
			this.isWide = true;
		}
		
		// The size is the bitmap size times scaleX/scaleY, divided by densityRatio. For example,
		// 100px × 1.5 / 1.5 gives 100. Bitmaps denser than 240 skip the division, so the same
		// 100px bitmap at density 320 gives 150. Both values are truncated to whole pixels.
		int nwidth =(int)(bitmap.getWidth() * GameConfig.scaleX / GameConfig.densityRatio);
		if(bitmap.getDensity()>240)
			nwidth=(int)(bitmap.getWidth() * GameConfig.scaleX);
		this.scaledWidth = nwidth;
		float nheight = (int)(bitmap.getHeight() * GameConfig.scaleY / GameConfig.densityRatio);
		if(bitmap.getDensity()>240)
			nheight=(int)(bitmap.getHeight() * GameConfig.scaleY);
		this.scaledHeight = nheight;
		
		this.paint = new Paint();
		this.paint.setAntiAlias(GameConfig.antiAlias);
	}

	public float getScaledWidth() {
		return this.scaledWidth;
	}

	public void draw(Canvas g) {
		if (destRect == null) {
			destRect = new Rect();
		}
		// The rect is a fixed 800×480 box from the origin. It ignores posX/posY and the scaled
		// size, so the bitmap is stretched to that box.
		destRect.set(0, 0, 800, 480);

		if(bitmap==null||g==null){//避免此处出现问题
			return;
		}
		
		g.drawBitmap(this.bitmap, null, destRect, paint);
	}

	public void drawAt(Canvas g, float x, float y) {
		this.posX = x;
		this.posY = y;

		// destRect is allocated on the first call and reused afterwards. Its right and bottom
		// edges add the truncated scaled size to the truncated position.
		if (this.destRect == null) {
			this.destRect = new Rect(//
					(int) this.posX, //
					(int) this.posY, //
					(int) this.posX + (int) this.scaledWidth, //
					(int) this.posY + (int) this.scaledHeight);
		} else {
			destRect.set(//
					(int) this.posX, //
					(int) this.posY, //
					(int) this.posX + (int) this.scaledWidth, //
					(int) this.posY + (int) this.scaledHeight);
		}
		if(bitmap!=null)
		g.drawBitmap(this.bitmap, null, destRect, paint);
	}
	
	public void drawAtWithAlpha(Canvas g, float x, float y, int alpha) {
		this.posX = x;
		this.posY = y;
		if (this.destRect == null) {
			this.destRect = new Rect(//
					(int) this.posX, //
					(int) this.posY, //
					(int) this.posX + (int) this.scaledWidth, //
					(int) this.posY + (int) this.scaledHeight);
		} else {
			destRect.set(//
					(int) this.posX, //
					(int) this.posY, //
					(int) this.posX + (int) this.scaledWidth, //
					(int) this.posY + (int) this.scaledHeight);
		}
		// The alpha is set on the shared Paint only for this draw. It is put back to 255 so later
		// calls draw opaque.
		paint.setAlpha(alpha);
		g.drawBitmap(this.bitmap, null, destRect, paint);
		paint.setAlpha(255);
	}
	
	/**
	 * Draws into the caller's rect as given. The scaled size and the stored position are not used
	 * or updated.
	 */
	public void drawInRect(Canvas g,Rect r){
		g.drawBitmap(this.bitmap, null,r, paint);
	}
	
	
	public float getScaledHeight() {
		return this.scaledHeight;
	}

	public float getX() {
		return this.posX;
	}

	public float getY() {
		return this.posY;
	}

	public void recycle() {
		if (this.bitmap != null) {
			if(!bitmap.isRecycled())
			this.bitmap.recycle();
			// Nulling the field is what lets draw and drawAt detect the recycled state and skip
			// drawing.
			this.bitmap = null;
		}
	}
}
