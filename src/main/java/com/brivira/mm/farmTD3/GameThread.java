/*
 * Runs the game loop on its own thread. It first locks the surface once so the engine can check
 * for a restart under the holder lock, then records start times on the engine. It then loops while
 * running equals 1: each pass updates the engine, draws it into a fixed 800x480 offscreen bitmap,
 * stretches that bitmap onto the surface, and sleeps to hold a frame near 40 ms.
 */
package com.brivira.mm.farmTD3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import com.brivira.mm.farmTD3.checkin.GameConstants;

public final class GameThread extends Thread {

    protected SurfaceHolder holder;

    private GameEngine engine;
    private long sleepTime;
    private long lastNanoTime = 0;
    private long frameDelay = 0;
    /**
     * The loop reads this once per pass, so setting any other value from another thread ends run
     * after the current frame.
     */
    public int running = 1;

    public GameThread(SurfaceHolder _holder, GameEngine _engine) {
        this.holder = _holder;
        this.engine = _engine;
    }

    public final void pause() {
        frameDelay = 500;
        engine.sendTrue();
    }

    public final void unpause() {
        frameDelay = 0;
    }

    @Override
    public final void run() {
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas(null);
            synchronized (holder) {
                engine.checkRestart();
            }
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        } catch (Exception e) {
            // Posting the canvas back even when checkRestart throws keeps the surface from staying
            // locked.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
        
        
        engine.showMessage(102,"102");
        
        engine.elapsed = System.currentTimeMillis();
        engine.startTime = engine.elapsed;
        
        // The engine always draws at 800x480, and this one bitmap is reused for every frame.
        Bitmap buffer = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        
        while (running == 1) {
            try {
                System.nanoTime();
                
                long startTime = System.currentTimeMillis();
                
                engine.update();
                canvas = holder.lockCanvas(null);
                //双缓存优化              
                Canvas bufferCanvas = new Canvas(buffer);
                synchronized (holder) {                	
                	engine.draw(bufferCanvas);
                	canvas.setDrawFilter(bufferCanvas.getDrawFilter());
                	// A null source rect means the whole buffer, so on a 1600x960 screen each
                	// buffer pixel becomes a 2x2 block.
                	canvas.drawBitmap(buffer, null, new Rect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight), null);
                    GameConstants.reset();
                } // end synchronized
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
                
                // A frame that took 15 ms sleeps 25 ms; one that took 50 ms gives -10 and skips
                // the sleep, so the loop never runs faster than about 25 frames per second.
                sleepTime = 40 - (System.currentTimeMillis() - startTime);
                try {
                    if (sleepTime > 0)
                    Thread.sleep(sleepTime);
                } catch (InterruptedException ex) {
                }
                lastNanoTime = System.nanoTime();
            } catch (Exception e) {            	
                e.printStackTrace();
                // Releases a canvas left locked by a failure mid-frame, so the next lockCanvas can
                // still succeed.
                if (canvas != null) {
                    try {
                    	//防止线程死掉，而对于holder一直没有释放
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        System.out.println("---------- mSurfaceHolder.unlockCanvasAndPost(canvas);-----------");
                    }
                }
            }//end catch
            System.nanoTime();
        }//end while
    }
}
