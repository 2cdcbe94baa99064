/*
 * Animates one drop: its frames cycle from the first update on, it holds its start point for delay
 * ms, then eases to the target over FLIGHT_MS and stops exactly there. update must run every frame
 * and drives both the frame clock and the flight, while draw only paints what update left. On
 * arrival done is set, so later updates do nothing and listener is called a single time. serialize
 * packs the current position and the resource ids rather than the drawables.
 */
package com.brivira.mm.farmTD3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.brivira.mm.farmTD3.checkin.DropData;
import com.brivira.mm.farmTD3.checkin.ReadyListener;

/**
 * A drop (coin, item, soul, heart) that waits delay ms where it appeared, then flies to a HUD
 * target in FLIGHT_MS. listener is told once on arrival. Positions are 800x480 design units.
 */
public final class Button2 {

	/**
	 * Flight length in ms; the distance covered grows with the square of the elapsed fraction of
	 * it.
	 */
	private static final long FLIGHT_MS = 800L;

	public ReadyListener listener;
	private float x, y, startX, startY, targetX, targetY;
	/**
	 * Left at -1 by the drawable-only constructor, which has no ids to record.
	 */
	private int value, delay, glowId = -1, kind = -1;
	private int[] frameIds;
	private float[] durations;
	private Drawable[] frames;
	private Drawable glow;
	private int frameIndex;
	private long startTime, frameTime;
	private boolean done;
	private Paint paint;

	public Button2(float x, float y, float targetX, float targetY, Drawable[] frames, float[] durations) {
		this.x = startX = x;
		this.y = startY = y;
		this.targetX = targetX;
		this.targetY = targetY;
		this.frames = frames;
		this.durations = durations;
	}

	/** value is shown as "+value" when above 0; glowId is a drawable drawn behind, or -1. */
	public Button2(float x, float y, float targetX, float targetY, GameEngine engine, int value, int delay,
			int[] frameIds, int glowId, float[] durations, int kind) {
		this(x, y, targetX, targetY, new Drawable[frameIds.length], durations);
		for (int i = 0; i < frameIds.length; i++)
			frames[i] = engine.getDrawable(frameIds[i]);
		if (glowId != -1)
			glow = engine.getDrawable(glowId);
		this.value = value;
		this.delay = delay;
		this.frameIds = frameIds;
		this.glowId = glowId;
		this.kind = kind;
	}

	public void start() {
		startTime = frameTime = System.currentTimeMillis();
	}

	public void update() {
		if (done)
			return;
		// A startTime of 0 means start was never called, so the first update starts both clocks
		// here.
		if (startTime == 0)
			start();
		long now = System.currentTimeMillis();
		// durations wraps by its own length: with durations {100} and three frames, each frame
		// shows for about 100 ms, in the order 0, 1, 2, 0.
		if (now - frameTime > durations[frameIndex % durations.length]) {
			frameIndex = (frameIndex + 1) % frames.length;
			frameTime = now;
		}
		long flown = now - startTime - delay;
		if (flown <= 0)
			return;
		// t runs from 0 to 1 and squaring it eases in: from startX 100 to targetX 500, at 400 ms
		// of flight t is 0.5 and x is 100 + 400 * 0.25 = 200.
		float t = Math.min(1f, (float) flown / FLIGHT_MS);
		x = startX + (targetX - startX) * t * t;
		y = startY + (targetY - startY) * t * t;
		if (t >= 1f) {
			done = true;
			if (listener != null)
				listener.onReady();
		}
	}

	public boolean isDone() {
		return done;
	}

	public void draw(Canvas canvas) {
		if (glow != null)
			drawCentered(canvas, glow);
		drawCentered(canvas, frames[frameIndex]);
		if (value > 0) {
			if (paint == null) {
				paint = new Paint();
				paint.setAntiAlias(GameConfig.antiAlias);
				paint.setColor(Color.YELLOW);
				paint.setTextSize(20f * GameConfig.ratioX);
			}
			canvas.drawText("+" + value, x + frames[frameIndex].getIntrinsicWidth() / 2f / GameConfig.densityRatio, y, paint);
		}
	}

	private void drawCentered(Canvas canvas, Drawable d) {
		int w = (int) (d.getIntrinsicWidth() / GameConfig.densityRatio / 2f);
		int h = (int) (d.getIntrinsicHeight() / GameConfig.densityRatio / 2f);
		d.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
		d.draw(canvas);
	}

	/** Drops the drawables; the engine's cache keeps and recycles them. */
	public void release() {
		frames = null;
		glow = null;
	}

	public DropData serialize() {
		return new DropData(x, y, targetX, targetY, value, delay, frameIds, glowId, durations, kind);
	}
}
