/*
 * Holds the position, size and drawables of one on-screen object and paints it around its point
 * (x, y). setImage installs the drawable and takes width and height from it. Each draw method
 * works out a rectangle from x, y, the anchors and the size, and can rotate by angle about (x, y)
 * and mirror through scaleX. It draws the shadow before or after the image according to
 * overlayOnTop. drawWithColorFlicker, drawGhost and drawHover add a filtered or tinted pass, and
 * drawShadow also writes its corner into two engine fields. recycle drops the drawables and frees
 * the two bitmaps.
 */
package com.brivira.mm.farmTD3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public class Sprite2  {	

	protected GameEngine engine;
    
    public int layerIndex;
    public int[] gridCellsX;
    public int[] gridCellsY;
    protected float x;
    protected float y;
    protected float speed;	    
    public float  angle;    
    public int padding;
	protected int width, height;    
	private int overlayHeight, overlayWidth;
	private int top, left;
	/**
	 * drawSprite paints only when this is 1, while the other three draw methods skip only when it
	 * is 3.
	 */
	public int mode;
	private Paint paint = new Paint();

    public boolean hidden = false;

	/**
	 * False draws the shadow under the image and true draws it over; both the constructor and
	 * setImage reset it to false.
	 */
	private boolean overlayOnTop;	
	public  int     overlayMode = 2;

	private Drawable 	 overlay;
	protected Drawable 	 image;
	private Drawable 	 shadow;
	Bitmap frameBitmap;
    Bitmap cacheBitmap;	
	
    public ColorMatrixColorFilter colorFilter ;    

    /**
     * Fractions of width and height that shift the image from its point; with anchorX 0.5 and
     * width 40 the image moves 20 px right.
     */
    public double anchorX, anchorY;
    
    public long       lastToggleTime;
    
    public boolean colorFlicker = false;//正常
    
    /**
     * Passed to canvas.scale with (x, y) as pivot, so -1 mirrors the sprite horizontally in place.
     */
    public int scaleX = 1;

    /**
     * Applied only when rotation is on, in drawGhost and drawHover, and scaled about the canvas
     * origin rather than (x, y).
     */
    public float rotScaleX = 1, rotScaleY = 1;

    public boolean noRotate = false;

    public boolean locked = false;

    public boolean flip;

    public Sprite2(GameEngine _engine) {
        engine = _engine;
        overlayOnTop = false;
    }
    
    //生成阴影效果
    private void drawShadow(Canvas canvas)
    {    	
    	
        if (shadow != null) {
            // Centres the shadow on (x, y) using the overlay size, not the image size.
            int shadowTop = (int) (y - (overlayHeight / 2));
            int shadowLeft = (int) (x - (overlayWidth / 2));           

            // record shadow position in engine
            engine.wavePosition = shadowLeft;
            engine.spawnIndex = shadowTop;
            //
            canvas.save();
            if (!noRotate) {
                canvas.rotate(angle, x, y);
            }
            shadow.setBounds(shadowLeft, shadowTop, shadowLeft + overlayWidth, shadowTop + overlayHeight);
            shadow.draw(canvas);
            canvas.restore();
        }
    }           
    
    public static int tileSize()
    {
        // Multiplies before dividing so the 32 px tile of the 800-wide layout scales with integer
        // rounding: a 1280-wide screen gives 40960 / 800 = 51.
        return GameConfig.screenWidth * 32 / 800;
    }
	
    public final void setGridPosition(int i, int j, int k, int l)
    {
        // x is killCount plus i cells and k offsets, truncated to int. y counts rows down from
        // gridRows + 1, so with gridRows 5, accumulator 40 and j, l both 0 it is goldCount + 240.
        x = engine.killCount + (int)((float)i * engine.cellWidth + (float)k * engine.offsetX);
        y = engine.goldCount + (int)((float)(GameConfig.gridRows + 1) * engine.accumulator - engine.pulseRadius * (float)l - (float)j * engine.accumulator);
    }
   
    public void drawSprite(Canvas canvas){
        if (mode == 1 && image != null) {        	
            if (!overlayOnTop) {
                // draw shadow
            	drawShadow(canvas);
            }
            // Centres the image on y: with y 100, height 40 and anchorY 0, top is 80; height / 2
            // is integer division, so a height of 41 also subtracts 20.
            top = (int) (y + anchorY * height - (height / 2));
            left = (int) (x + anchorX * width - (width / 2));

            canvas.save();
            if (!noRotate) {
                canvas.rotate(angle, x, y);
            }
            canvas.scale(scaleX, 1.0f, x, y);
            image.setBounds(left, top, left + width, top + height);
            image.draw(canvas);
            canvas.restore();
            //
            if (overlayOnTop) {
                // draw shadow
            	drawShadow(canvas);
            }
        }
    }
    
    //绘制一个非普通图片
    //可以使得图片在绘制周期内，颜色是忽明忽暗
    public final void drawWithColorFlicker(Canvas canvas, Drawable drawable)
    {
        if (mode != 3 && image != null) {
            if (!overlayOnTop) {

                // draw shadow
            	drawShadow(canvas);
            }

            // Aligns the image to its bottom instead: with y 100, height 40, anchorY 0 and
            // accumulator 30, top is 75 and the bottom edge lands 15 px below y.
            top = (int) (y + anchorY * height + engine.accumulator / 2.0 - height);
            left = (int) (x + anchorX * width - ((width / 2)));

            canvas.save();
            // Clearing the filter first means a non-flickering draw is unfiltered, even if an
            // earlier flickering frame set one.
            drawable.setColorFilter(null);
            if (colorFlicker){            	
                // The toggle is timed, not counted per frame; at 40 ms frames the state flips
                // about every sixth frame.
                if (System.currentTimeMillis()-lastToggleTime>200){                	
                	flip = !flip;//切换闪烁状态
                	lastToggleTime = System.currentTimeMillis();
                }
                if (flip){
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    // set(mat) replaces the whole matrix, so rows R, G, B, A keep red, green and
                    // alpha and drop blue, and this state also lowers green by 55.
                    float[] mat = new float[]
                    { 
                            1, 0, 0, 0, 0,                	
                            0, 1, 0, 0, -55,
                            0, 0, 0, 0, 0,
                            0, 0, 0, 1, 0};
                    cm.set(mat);
                    colorFilter = new ColorMatrixColorFilter(cm);
                    
                }else{
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);

                    // The same tint without the green offset, so flickering alternates between the
                    // two.
                    float[] mat = new float[]
                    {
                            1, 0, 0, 0, 0,
                            0, 1, 0, 0, 0,
                            0, 0, 0, 0, 0,
                            0, 0, 0, 1, 0};

                    cm.set(mat);
                    colorFilter = new ColorMatrixColorFilter(cm);
                }
                drawable.setColorFilter(colorFilter);

            }
            // No rotation is applied in this method, so angle is ignored here; only the mirror
            // applies.
            canvas.scale(scaleX, 1.0f, x, y);
            drawable.setBounds(left, top, left + width, top + height);
            drawable.draw(canvas);
            canvas.restore();
            
            if (overlayOnTop) {
                // draw shadow
            	drawShadow(canvas);
            }
        }
    }    
    
    /**
     * The Drawable parameter named bounds is distinct from the Rect field this.bounds. The image
     * is drawn, then the parameter is drawn over it at alpha 120 with SRC_IN, which paints color
     * only where that drawable's pixels are opaque.
     */
    public final void drawGhost(Canvas canvas, Drawable bounds, Paint p, int color)
    {
        p.setAntiAlias(GameConfig.antiAlias);
        if (mode != 3 && image != null) {            
            if (!overlayOnTop) {
                // draw shadow
            	drawShadow(canvas);
            }
            top = (int) (y + anchorY * height + engine.accumulator / 2.0 - height);
            left = (int) (x + anchorX * width - ((width / 2)));
            canvas.save();
            if (!noRotate) {
                canvas.rotate(angle, x, y);                
                canvas.scale(rotScaleX, rotScaleY);
            }
            canvas.scale(scaleX, 1.0f, x, y);            
            image.setBounds(left, top, left + width, top + height);
            image.draw(canvas);
            // The Rect is reused across frames and stays public, holding the last rectangle in
            // unrotated, unmirrored coordinates.
            if (this.bounds == null) {
                this.bounds = new Rect(left, top, left + width, top + height);
            } else {
                this.bounds.set(left, top, left + width, top + height);
            }
            bounds.setBounds(this.bounds);            

            bounds.setAlpha(120);
            //设置过滤颜色，
            bounds.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            bounds.draw(canvas);
            canvas.restore();
            // Drawn after restore, so the overlay is neither rotated nor mirrored.
            if (overlay != null && overlayMode == 1) {                
            	overlay.setBounds(left, top, left + width, top + height);
                overlay.draw(canvas);
            }
            if (overlayOnTop) {
                // draw shadow
            	drawShadow(canvas);
            }
        }
    }
    
    protected final void setImage(Drawable drawable)
    {    	
    	//如果传入null，则看不到
        if (drawable == null) {
            // A null image leaves the shadow, size and anchors as they were, and every draw method
            // then skips the sprite.
            image = null;        
        } else {
            image = drawable;   
            
            // A non-null image resets the anchors and overlayOnTop, so callers must set anchors
            // after calling setImage.
            shadow = null;            
            anchorX = 0.0;
            anchorY = 0.0;
            overlayOnTop = false;            
            try {
                // A drawable that is not an AnimationDrawable throws ClassCastException and falls
                // back to its raw size; an animation 96 px high with densityRatio 1.5 gets a
                // height of 64.
                height = (int) (((AnimationDrawable) drawable).getIntrinsicHeight() / GameConfig.densityRatio);
                width = (int) (((AnimationDrawable) drawable).getIntrinsicWidth() / GameConfig.densityRatio);
            } catch (Exception e) {
                height = drawable.getIntrinsicHeight();
                width = drawable.getIntrinsicWidth();
            }
            if (shadow != null) {
                overlayHeight = shadow.getIntrinsicWidth();
                overlayWidth = shadow.getIntrinsicHeight();
            }
        }
    }

    public Rect bounds;
    /**
     * Works like drawGhost, but the tint pass uses the drawable argument at alpha 200, so it is
     * more opaque than the ghost's 120.
     */
    public final void drawHover(Canvas canvas, Drawable drawable, Paint p, int color)
    {
        p.setAntiAlias(GameConfig.antiAlias);
        if (mode != 3 && image != null) {
            if (!overlayOnTop) {
                // draw shadow
            	drawShadow(canvas);
            }
            top = (int) (y + anchorY * height + engine.accumulator / 2.0 - height);
            left = (int) (x + anchorX * width - ((width / 2)));
            canvas.save();
            if (!noRotate) {
                canvas.rotate(angle, x, y);
                canvas.scale(rotScaleX, rotScaleY);
            }
            
            canvas.scale(scaleX, 1.0F, x, y);
            image.setBounds(left, top, left + width, top + height);
            image.draw(canvas);            
            
            if(bounds == null){
                bounds = new Rect(left, top, left + width, top + height);
            }else{
                bounds.set(left, top, left + width, top + height);
            }
            
            drawable.setBounds(bounds);            

            drawable.setAlpha(200);//当前透明属性
            
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawable.draw(canvas);
            canvas.restore();
            if (overlay != null && overlayMode == 1) {

            overlay.setBounds(left, top, left + width, top + height);
                overlay.draw(canvas);
            }
            if (overlayOnTop) {
                // draw shadow
            	drawShadow(canvas);
            }
        }
    }

    //释放图片资源
    public void recycle() {                

        // With image null, every draw method skips this sprite afterwards.
        shadow = null;
        image = null;
        
        // Nulling each bitmap after recycling makes a second recycle call a no-op.
        if(frameBitmap!=null)
        {
	        frameBitmap.recycle();
	        frameBitmap = null;
        }
        if(cacheBitmap!=null)
        {
        	cacheBitmap.recycle();
        	cacheBitmap = null;
        }
        overlay = null;
    }
}
