/*
 * Draws a paged map-choice screen into a fixed 800x480 offscreen bitmap, stretches it onto the
 * view, then invalidates so it keeps redrawing while `active` is true. Drawing and touch handling
 * share `game.currentPage` on the `TNTnew` context, and both keep it within the bounds of
 * `ResourceManager`'s `mapImages`. Touches are divided by the screen scale and tested in a fixed
 * order: back, previous, next, then the map area and the two top buttons. Actions fire only on
 * `ACTION_UP`. A hint line under the map rotates every four seconds.
 */
package com.brivira.mm.farmTD3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivira.mm.farmTD3.checkin.BitmapSprite;
import com.jallatro.analytics.AppStats;

import java.util.Random;

public class SaoDangChoiceMapView extends View{

	private String tag="SaoDangChoiceMapView";
	private TNTnew game;
	/**
	 * Cleared on the first active draw, after the page is clamped and a random starting hint is
	 * picked.
	 */
	private boolean needsInit = true;
	public int mode;
	private Random random = new Random();
	/**
	 * Layout constants are design positions multiplied by `GameConfig.uiScaleX`/`uiScaleY`; the
	 * same values place sprites in the offscreen bitmap and bound their touch areas.
	 */
	private final float topLeftX=(20)*GameConfig.uiScaleX;
	private final float topLeftY=(6)*GameConfig.uiScaleY;
	private final float slotX=(665)*GameConfig.uiScaleX;
	
	private final float zeroX=0;
	
	/**
	 * 上页按钮位置
	 */
	private final float prevButtonX = 32*GameConfig.uiScaleX;
	private final float prevButtonY = 193*GameConfig.uiScaleY;
	
	/**
	 * 下页按钮位置
	 */
	private final float nextButtonX = 700*GameConfig.uiScaleX; 
	private final float nextButtonY = 193*GameConfig.uiScaleY;
	
	/**
	 * 地图
	 */
	private final float mapX=158*GameConfig.uiScaleX;
	private final float mapY=70*GameConfig.uiScaleY;
	private final float mapRight=632*GameConfig.uiScaleX;
	private final float mapBottom=360*GameConfig.uiScaleY;
	private final float backButtonX = 0*GameConfig.uiScaleX ;
	private final float backButtonY = 416*GameConfig.uiScaleY;
	private final float thumbWidth = 161 * GameConfig.uiScaleX;
	private final float captionY = 455 * GameConfig.uiScaleY;
	private final float iconY = 15 * GameConfig.uiScaleY;
	private final float mapWidth = 484 * GameConfig.uiScaleX;
	/**
	 * 地图触屏区顶偏移量
	 */
	private final float mapTopOffset = 301 * GameConfig.uiScaleY;
	
	private final float secondLabelX = 206*GameConfig.uiScaleX;
	private final float secondLabelY = 15*GameConfig.uiScaleY;
	private final float secondLabelIconY = 15*GameConfig.uiScaleY;
	private final float firstTopButtonX = 118*GameConfig.uiScaleX;
	private final float firstTopButtonY = 3*GameConfig.uiScaleY;
	private final float secondTopButtonX = 412*GameConfig.uiScaleX;
	private final float secondTopButtonY = 3*GameConfig.uiScaleY;
	
	private final float pageTextY = 130 * GameConfig.uiScaleY;
	
	private Rect drawRect;
	
	/**
	 * 默认游戏建议
	 */
	private String hints[] = { 
			"直接点屏幕左下的植物可以切换武器。",
			"能量槽可以收集消灭虫虫获得的能量。",
			"能量充满后自动攻击！",
			"每种植物都可以免费升5级。",
			"玉米升级后散弹可从3条扩展到5条。",
			"花生是大规模杀伤性武器！",
			"蕃茄的能量光束，可以穿透虫虫！",
			"闪着金光的BOSS携带了大量勋章。",
			"合理使用道具可以让你轻松Hold住！"
				  };
	/**
	 * Index into `hints` of the line currently shown, kept within `0..hints.length-1` by wrapping.
	 */
	private int hintIndex = 0;
	/**
	 * Time in milliseconds when the current hint was first shown; used to rotate it.
	 */
	private long hintTime = 0;
	public boolean active=true;
	/**
	 * 离屏渲染缓存
	 */
	Bitmap offscreen;
	/**
	 * Shared by both text draws, so colour and size are set again before each use.
	 */
	private Paint paint;

	
	/**
	 * Renders only while `active`. When it is false nothing is drawn, and because `invalidate` is
	 * then not called, the redraw loop also stops.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
    	if(active){    		
    		Canvas canvas2=new Canvas(offscreen);
        	// Enables anti-aliasing and bitmap filtering on both canvases, so the 800x480 bitmap
        	// is smoothed when stretched to the screen.
        	canvas2.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        	canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	        super.onDraw(canvas2);
	        
	        if(needsInit){
	        	// Clamps a page left out of range, e.g. `currentPage` 5 with 4 maps becomes 3.
	        	if (ResourceManager.getInstance().mapImages != null && game.currentPage >= ResourceManager.getInstance().mapImages.length) {
					game.currentPage = ResourceManager.getInstance().mapImages.length - 1;
				}
	        	hintIndex = new Random().nextInt(hints.length);
	        	hintTime = System.currentTimeMillis();
	        	needsInit = false;
	        }
	        
	        // After 4000 ms the hint advances. With 9 hints, index 8 wraps to 0.
	        if(System.currentTimeMillis() - hintTime > 4000){
	        	hintIndex++;
	        	hintTime =  System.currentTimeMillis();
	        	if(hintIndex >= hints.length) hintIndex = 0;
	        }


	        if (ResourceManager.getInstance().background != null) {
				ResourceManager.getInstance().background.draw(canvas2);
			}
	        // The page is read once so every element in this frame uses the same value.
	        int page=game.currentPage;
	        if (ResourceManager.getInstance().mapFrame!= null) {
				float scaleX = GameConfig.uiScaleX;
				float captionMargin = 15 * GameConfig.uiScaleY;
				
				
				if (ResourceManager.getInstance().mapImages[page] != null) {	
					// The map image is stretched to fill the fixed rectangle, whatever its own
					// size.
					drawRect.set((int)mapX, (int)mapY, (int)mapRight, (int)mapBottom);
					ResourceManager.getInstance().mapImages[page].drawInRect(canvas2, drawRect);	
				}
				if (ResourceManager.getInstance().mapCaptions[page] != null) {
					// The caption box is 0.63 of the caption's scaled height. Its top is set so
					// that box would end at `mapY + mapTopOffset`, and then its bottom is raised
					// by `captionMargin`. With scale 1 and height 100: top = 70 + 301 - 63 = 308,
					// bottom = 308 + 63 - 15 = 356.
					float captionTop = mapY + mapTopOffset - 0.63f * ResourceManager.getInstance().mapCaptions[page].getScaledHeight();
					float captionBottom = captionTop + 0.63f * ResourceManager.getInstance().mapCaptions[page].getScaledHeight() - captionMargin;
									
					drawRect.set((int)mapX, (int)captionTop, (int)(mapX + mapWidth), (int)captionBottom);
					ResourceManager.getInstance().mapCaptions[page].drawInRect(canvas2, drawRect);
				}
				
				// The frame is drawn last so it overlays the map and caption.
				ResourceManager.getInstance().mapFrame.draw(canvas2);
			}


	        float scaleX = GameConfig.uiScaleX;
			if (ResourceManager.getInstance().firstLabel != null) {
				ResourceManager.getInstance().firstLabel.drawAt(canvas2, (int) topLeftX, (int) topLeftY);
				if (ResourceManager.getInstance().firstLabelIcon != null) {
					// The icon sits just right of the label's scaled width, at its intrinsic size.
					float left = topLeftX + ResourceManager.getInstance().firstLabel.getScaledWidth();
					float top = iconY;
					float right = left + ResourceManager.getInstance().firstLabelIcon.getIntrinsicWidth();
					float bottom = top + ResourceManager.getInstance().firstLabelIcon.getIntrinsicHeight();
					ResourceManager.getInstance().firstLabelIcon.setBounds((int) left, (int) top, (int) right, (int) bottom);
					ResourceManager.getInstance().firstLabelIcon.draw(canvas2);
				}
			}


			if (ResourceManager.getInstance().firstTopButton != null) {
				ResourceManager.getInstance().firstTopButton.drawAt(canvas2, firstTopButtonX, firstTopButtonY);
			}
			float hText1Left = secondLabelX;
			if (ResourceManager.getInstance().secondLabel != null) {
				ResourceManager.getInstance().secondLabel.drawAt(canvas2, hText1Left, secondLabelY);
				if (ResourceManager.getInstance().secondLabelIcon != null) {
					float left = hText1Left + ResourceManager.getInstance().secondLabel.getScaledWidth();
					float top = secondLabelIconY;
					float bottom = top + ResourceManager.getInstance().secondLabelIcon.getIntrinsicHeight();
					float right = left + ResourceManager.getInstance().secondLabelIcon.getIntrinsicWidth();
					ResourceManager.getInstance().secondLabelIcon.setBounds((int) left, (int) top, (int) right, (int) bottom);
					ResourceManager.getInstance().secondLabelIcon.draw(canvas2);
				}
			}


			if (ResourceManager.getInstance().secondTopButton != null) {
				ResourceManager.getInstance().secondTopButton.drawAt(canvas2, secondTopButtonX, secondTopButtonY);
			}

			if (ResourceManager.getInstance().backButton != null) {
				ResourceManager.getInstance().backButton.drawAt(canvas2, (int) backButtonX, (int) backButtonY);
			}

			// Previous is hidden on the first page and next on the last, matching the conditions
			// `onTouchEvent` checks.
			if (ResourceManager.getInstance().prevButton != null && page>0) {
				ResourceManager.getInstance().prevButton.drawAt(canvas2, (int) prevButtonX, (int) prevButtonY);
			}

			if (ResourceManager.getInstance().nextButton != null && ResourceManager.getInstance().mapImages != null && page < ResourceManager.getInstance().mapImages.length - 1) {
				ResourceManager.getInstance().nextButton.drawAt(canvas2, (int) nextButtonX, (int) nextButtonY);
			}

			if (ResourceManager.getInstance().mapImages != null) {
				float textSize = 30 * GameConfig.uiScaleX;
				int count = page + 1;
				String tmp = count + "/" + ResourceManager.getInstance().mapImages.length;
				// Roughly centres the page counter around x = 400. For "2/4" (3 characters) at
				// size 30: 400 - (1.5 - 0.5) * 30 = 370.
				float textX = 400 - ((tmp.length() / 2f - 0.5f) * textSize);
				paint.setColor(Color.WHITE);
				paint.setTextSize(textSize);
				canvas2.drawText(tmp, textX, pageTextY, paint);
			}
			
			

			if (ResourceManager.getInstance().hintIcon != null) {
				float textSize = 20 * GameConfig.uiScaleX;
				// Centres icon plus text in 800 units. The text width is estimated as (length -
				// half of `countAsciiChars`) * `textSize`. Example: 18 characters with a count of
				// 0, size 20, icon width 40 gives (800 - 40 - 360) / 2 = 200.
				float buttonL = (800 - ResourceManager.getInstance().hintIcon.getScaledWidth() - (hints[hintIndex].length() - TNTnew.countAsciiChars(hints[hintIndex]) / 2f) * textSize ) / 2;
				
				// The icon's top sits two thirds of its height above the text baseline `captionY`.
				ResourceManager.getInstance().hintIcon.drawAt(canvas2, buttonL, captionY - ResourceManager.getInstance().hintIcon.getScaledHeight() / 3f * 2);
				paint.setTextSize(textSize);
				paint.setColor(Color.BLACK);
				paint.setAntiAlias(true);
				// The text starts right after the icon, on baseline `captionY`.
				canvas2.drawText("" + hints[hintIndex], buttonL + ResourceManager.getInstance().hintIcon.getScaledWidth(), captionY, paint);
				
			}
			drawRect.set(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
			// Stretches the whole offscreen bitmap to `screenWidth` x `screenHeight`.
			canvas.drawBitmap(offscreen, null, drawRect, null); 
			// Requests the next frame, which drives the hint timer and keeps the redraw loop
			// going.
			super.invalidate();
    	}
	}
	
	
	// 触点换算到800x480坐标，判定区下移四分之一高度
	private static boolean hitTest(BitmapSprite sprite, float x, float y, float eventX, float eventY) {
		// Raw coordinates are divided by the screen scale. Bounds are strict, so edges miss.
		// Example: a sprite at y = 100 with height 80 accepts scaled `eventY` only in (120, 200).
		eventX=eventX/GameConfig.screenScaleX;
		eventY=eventY/GameConfig.screenScaleY;
		return eventX > x && eventX < x + sprite.getScaledWidth() && (eventY - sprite.getScaledHeight()/4f) > y && (eventY - sprite.getScaledHeight()/4f) < y + sprite.getScaledHeight();
	}
	
	@Override
	public boolean verifyDrawable(Drawable who) {
		// Accepts any non-null drawable, so any drawable may schedule redraws on this view.
		return who != null;
	}
	
	public SaoDangChoiceMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a `TNTnew`; any other context makes this cast throw.
		game = (TNTnew) context;

        drawRect = new Rect();
        
       
        // The offscreen size is fixed at 800x480 whatever the screen, and is scaled on each draw.
        offscreen = Bitmap.createBitmap(800, 480,Bitmap.Config.ARGB_8888);
        paint = new Paint();    
	}
	
	/**
	 * Regions are tested in order and the first match wins. The method always returns true, so the
	 * view keeps getting the rest of a gesture, including the `ACTION_UP` that triggers actions.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		if (ResourceManager.getInstance().backButton != null && hitTest(ResourceManager.getInstance().backButton, backButtonX, backButtonY, event.getRawX(), event.getRawY())) { 
			event.getAction();				
			if (event.getAction() == MotionEvent.ACTION_UP) {
					game.exitMapChoice();		
			} 
		} else if (ResourceManager.getInstance().prevButton != null && hitTest(ResourceManager.getInstance().prevButton, prevButtonX, prevButtonY, event.getRawX(), event.getRawY()) && game.currentPage>0) {
				event.getAction();
				if (event.getAction() == MotionEvent.ACTION_UP) {
						// Steps back one page on release; the clamp keeps it at 0 or more.
						game.currentPage--;
						if (game.currentPage < 0) {
							game.currentPage = 0;
						}
				}
				// `checkMapLock` runs for every event inside the previous button, not only on
				// release; the same holds for next.
				TNTnew.checkMapLock();
		} else if (ResourceManager.getInstance().nextButton != null && hitTest(ResourceManager.getInstance().nextButton, nextButtonX, nextButtonY, event.getRawX(), event.getRawY())
				&& ResourceManager.getInstance().mapImages != null && game.currentPage < ResourceManager.getInstance().mapImages.length - 1) {
				event.getAction();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (ResourceManager.getInstance().mapImages != null) {
						// Advances one page on release, clamped to the last map index.
						game.currentPage++;
						if (game.currentPage >= ResourceManager.getInstance().mapImages.length) {
							game.currentPage = ResourceManager.getInstance().mapImages.length - 1;
						}
					}
				}
				TNTnew.checkMapLock();
			
		} else {
		float rawX=event.getRawX()/GameConfig.screenScaleX;
		float rawY=event.getRawY()/GameConfig.screenScaleY;
			
			// The map area is `mapWidth` wide and `mapTopOffset` tall from (`mapX`, `mapY`), in
			// the same scaled units as drawing.
			if (ResourceManager.getInstance().mapFrame != null && rawX > mapX && rawY > mapY && rawX < mapX + mapWidth && rawY < mapY + mapTopOffset) {
				event.getAction();			
				if (event.getAction() == MotionEvent.ACTION_UP) {
	    			// Maps are numbered from 1 here, so page 0 is logged and started as map 1.
	    			String label = "横扫地图" + (game.currentPage + 1);
	    			AppStats.recordEvent("hengsaoditu", label, "");
	    			
					game.startSweepMap(game.currentPage+1);
    			}
			} else if (ResourceManager.getInstance().firstTopButton != null && hitTest(ResourceManager.getInstance().firstTopButton, firstTopButtonX, firstTopButtonY, event.getRawX(), event.getRawY())) {
				event.getAction();			
				if (event.getAction() == MotionEvent.ACTION_UP) {
					game.setupView(2, 5);
				}
			} else if (ResourceManager.getInstance().secondTopButton != null && hitTest(ResourceManager.getInstance().secondTopButton, secondTopButtonX, secondTopButtonY, event.getRawX(), event.getRawY())) {
				event.getAction();			
				if (event.getAction() == MotionEvent.ACTION_UP) {
					game.setupView(3, 5);
					}
				}			
		}
    	return true;	
	}
}
