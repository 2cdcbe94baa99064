/*
 * Plays a sequence of drawables as a frame animation. The constructor loads each frame through the
 * host and reset() starts playback. The caller then calls update() or updateScaled() each tick to
 * advance the animation and draw3() to paint the current frame. Each update advances at most one
 * frame, once the current frame's duration has passed, and wraps back to frame 0 after the last
 * frame. release() drops the frames, after which both size getters return 0.
 */
package com.brivira.mm.farmTD3.checkin;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.brivira.mm.farmTD3.GameEngine;

public final class FrameAnimator {
	
	private Drawable[] frames;
	private int frameIndex;
	private long frameStartTime;
	private int[] frameDurations;
	private long stopTime;
	private boolean playing;
	private FrameEndListener listener;
	private boolean playOnce;
	private GameEngine host;
	private double left;
	private double right;
	private double top;
	private double bottom;
	
	/**
	 * frames holds drawable resource ids and frameDurations holds milliseconds per frame, indexed
	 * by frame position, so it needs at least as many entries as frames; nothing plays until
	 * reset() is called.
	 */
	public FrameAnimator(int[] frames, int[] frameDurations, GameEngine host,
			boolean playOnce) {
		this.frames = new Drawable[frames.length];
		for (int c = 0; c < this.frames.length; c++){
			this.frames[c] = host.getDrawable(frames[c]);
		}
		this.host = host;
		frameIndex = 0;
		frameStartTime = 0;
		this.frameDurations = frameDurations;
		stopTime = 0;
		playing = false;
		left = 0;
		top = 0;
		this.playOnce = playOnce;
	}
	
	public final void reset() {
		frameIndex = 0;
		frameStartTime = System.currentTimeMillis();
		stopTime = 0;
		playing = true; 
	}
	
	public final void setBounds2(double f1, double f2, double f3, double f4) {
		left = f1;
		right = f3;
		bottom = f4;
		top = f2;
	}

	public final void draw3(Canvas canvas) {
		if (playing && frameIndex < frames.length){
			// When right or bottom is zero, the drawable keeps the bounds it already has.
			if (bottom != 0.0 && right != 0.0){
				frames[frameIndex].setBounds((int) left, (int) top, (int) right, (int) bottom);
			}

			frames[frameIndex].draw(canvas);
		}
	}

	public final void setListener(FrameEndListener listener) {
		this.listener = listener;
	}

	public final void setPlayOnce(boolean playOnce) {
		this.playOnce = playOnce;
	}

	public final void pause() {
		stopTime = System.currentTimeMillis();
		playing = false;
	}

	public final void update() {
		if (playing){
			long curTime = System.currentTimeMillis();
			if (curTime - frameStartTime > frameDurations[frameIndex]){
				frameIndex++;
				frameStartTime = System.currentTimeMillis();
			}
			// The listener fires at every wrap here, whether or not playOnce stops playback.
			if (frameIndex >= frames.length){
				if (playOnce)
					playing = false;
				if (listener != null){
					listener.onFinished();
				}
				frameIndex = 0;
			}
		}
	}
	
	/**
	 * Like update(), but frame durations are divided by the host's speed multiplier.
	 */
	public final void updateScaled() {
		if (playing){
			long curTime = System.currentTimeMillis();
			// With speedMult 2, a 100 ms frame advances once more than 50 ms have passed.
			if (curTime - frameStartTime > frameDurations[frameIndex] / host.speedMult){
				frameIndex++;
				frameStartTime = System.currentTimeMillis();
			}
			if (frameIndex >= frames.length){
				// Unlike update(), the listener fires only when playOnce ends playback.
				if (playOnce){
					playing = false;
					if (listener != null){
						listener.onFinished();
					}
				}
				frameIndex = 0;
			}
		}
	}
	
	public final void release() {
		if (frames != null){
			for (int i = 0; i < frames.length; i++){
				frames[i] = null;
			}
			frames = null;
		}
		frameDurations = null;
	}	

	public final int getFrameHeight() {	
		int retVal = 0;
		if (frames != null && frames[0] != null){
			retVal = frames[0].getIntrinsicHeight();
		}
			
		return retVal;
	}

	public final int getFrameWidth() {
		int retVal = 0;
		if (frames != null && frames[0] != null){
			retVal = frames[0].getIntrinsicWidth();
		}
			
		return retVal;
	}

}
