/*
 * Hosts a `GameEngine` on a `SurfaceView` and runs it on a `GameThread`. `init` builds the engine
 * and thread. `surfaceCreated` starts the thread, first building a new one if the old one was
 * stopped. `surfaceDestroyed` sets the stop flag and waits for the thread to end.
 */
package com.brivira.mm.farmTD3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class TNTView extends SurfaceView implements SurfaceHolder.Callback {
	 Context context;
	 public GameEngine engine;
	 protected GameThread renderThread;
	 private String tag = "TNTView";

	    
	  private void init() {
	    SurfaceHolder holder = getHolder();
	    holder.addCallback(this);
        engine = new GameEngine();
        engine.initialize(this, this.context.getResources());
		
	    renderThread = new GameThread(holder, engine); 
	    this.setFocusable(true);
	  }
	  
	  @Override
	public boolean verifyDrawable(Drawable who) {
		return who != null;
	}
	  
	  public TNTView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.context = context;
	    init();
	  }
               
	  public TNTView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    this.context = context;
	    init();
	  }

	  @Override
	  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	    // Screen size updates are made while holding the surface holder's lock.
	    synchronized (holder) {
	      engine.setScreenSize(height, width);
	    }
	  }

	  @Override
	  public void surfaceCreated(SurfaceHolder holder) {
		  // 2 表示线程已停止，需要重建
		  if (renderThread.running == 2) {
			  // A finished Java `Thread` cannot be started again, so a fresh one is built over the
			  // same engine.
			  renderThread = new GameThread(getHolder(), engine); 
			}
		  renderThread.start();
	  }

	  @Override
	  public void surfaceDestroyed(SurfaceHolder holder) {
			// The value 2 signals the thread to stop. `join` then waits for it before the surface
			// is released; any exception is ignored.
			renderThread.running = 2;
			try {
				renderThread.join();
			} catch (Exception e) {
			}
	  }



}
