/*
 * Plays a sequence of Drawables on a Canvas one frame at a time, holding each frame for its own
 * duration in milliseconds. Callers call update every tick to advance by wall-clock time and draw4
 * to paint the current frame. Both do nothing until restart or resume sets playing. Passing the
 * last frame notifies the end listener and wraps back to frame 0, and also stops playback when
 * playOnce is set. setBounds3 supplies a target rectangle that is applied to each frame just
 * before it is drawn.
 */
package com.brivira.mm.farmTD3.checkin;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brivira.mm.farmTD3.GameEngine;

/**
 * 帧动画 - 逐帧播放 Drawable，支持循环/一次性
 */
public final class FrameAnimation {
    private AnimationEndListener endListener;
    private int frameIndex;
    /**
     * Hold time per frame in milliseconds, indexed like frames; it needs at least frames.length
     * entries because update reads it at every index.
     */
    private int[] frameDurations;
    private boolean playing;
    private boolean visible;
    /**
     * Clock time at which the current frame began; update measures elapsed time from here.
     */
    private long frameStartTime;
    private long lastTime;
    private Drawable[] frames;
    private boolean playOnce;
	/**
	 * Target rectangle in pixels; draw4 applies it only when right and bottom are both nonzero,
	 * otherwise each frame keeps the bounds it already has.
	 */
	private double left;
	private double top;
	private double bottom;
	private double right;

    /** 从资源ID构造 */
    public FrameAnimation(int[] startFrame, int[] endFrame, boolean playOnce, GameEngine engine) {
        // Frames are loaded by resource ID through the engine, while the second array is stored as
        // the per-frame durations, not as frame IDs.
        Drawable[] tmp = new BitmapDrawable[startFrame.length];
        for (int j = 0; j < startFrame.length; j++) {
            tmp[j] = engine.loadDrawable2(engine.game, startFrame[j]);
        }
        this.frames = new Drawable[startFrame.length];
        this.frames = tmp;
        this.frameIndex = 0;
        this.frameStartTime = System.currentTimeMillis();
        this.frameDurations = endFrame;
        this.lastTime = 0L;
        this.playing = false;
        this.left = 0.0;
        this.top = 0.0;
        this.playOnce = playOnce;
    }

    /** 从现有Drawable数组构造 */
    public FrameAnimation(int[] startFrames, int[] durations, Drawable[] existingFrames, boolean playOnce) {
        this.frames = new Drawable[startFrames.length];
        this.frames = existingFrames;
        this.frameIndex = 0;
        // The clock starts at 0 here, so if playback begins with resume instead of restart, the
        // first update sees a huge elapsed time and leaves frame 0 at once.
        this.frameStartTime = 0L;
        this.frameDurations = durations;
        this.lastTime = 0L;
        this.playing = false;
        this.left = 0.0;
        this.top = 0.0;
        this.playOnce = playOnce;
    }

    /** 从Drawable数组构造 */
    public FrameAnimation(Drawable[] frames2, int[] fs) {
        this.frames = frames2;
        this.frameIndex = 0;
        this.frameStartTime = System.currentTimeMillis();
        this.frameDurations = fs;
        this.lastTime = 0L;
        this.playing = false;
        this.left = 0.0;
        this.top = 0.0;
        // This constructor always plays once.
        this.playOnce = true;
    }

    /** 重置为第一帧并播放 */
    public final void restart() {
        this.frameIndex = 0;
        // Restarting the clock gives frame 0 its full duration.
        this.frameStartTime = System.currentTimeMillis();
        this.lastTime = 0L;
        this.playing = true;
        this.visible = true;
    }

    public final void draw4(Canvas canvas) {
        if (this.playing && this.frameIndex < this.frames.length) {
            // A zero right or bottom means no rectangle was set, so the frame's own bounds are
            // used.
            if (this.bottom != 0.0 && this.right != 0.0) {
                this.frames[this.frameIndex].setBounds((int) this.left, (int) this.top, (int) this.right,
                        (int) this.bottom);
            }
            this.frames[this.frameIndex].draw(canvas);
        }
    }


    public final void setPlayOnce(boolean playOnce) {
        this.playOnce = playOnce;
    }

    public final void setBounds3(double l, double t, double r, double b) {
        this.left = l;
        this.right = r;
        this.bottom = b;
        this.top = t;
    }

    public final void setEndListener(AnimationEndListener listener) {
        this.endListener = listener;
    }

    /**
     * Clears visible and playing, so update stops advancing and draw4 stops drawing.
     */
    public final void pause() {
        this.playing = false;
        this.visible = false;
    }

    public final void resume() {
        this.playing = true;
        this.visible = true;
    }

    /** 帧推进，超出定义后回到第一帧 */
    public final void update() {
        if (this.playing) {
            // The comparison is strict, so a frame is held for longer than its duration, not
            // exactly that long.
            if (System.currentTimeMillis() - this.frameStartTime > this.frameDurations[this.frameIndex]) {
                this.frameIndex += 1;
                this.frameStartTime = System.currentTimeMillis();
            }
            if (this.frameIndex >= this.frames.length) {
                if (this.playOnce) {
                    this.playing = false;
                }
                if (this.endListener != null) {
                    this.endListener.onFinished();
                }
                this.frameIndex = 0;
            }
        }
    }

    /**
     * Only the index is rewound; the frame clock and the playing state stay as they are.
     */
    public final void reset() {
        this.frameIndex = 0;
    }

    /**
     * Once released, only getWidth and getHeight handle the missing arrays, and they return 0.
     */
    public final void release() {
        if (this.frames != null) {
            for (int i = 0; i < this.frames.length; i++) {
                this.frames[i] = null;
            }
            this.frames = null;
        }
        this.frameDurations = null;
    }

    public final Drawable[] getFrames() {
        return this.frames;
    }

    public final int[] getFrameDurations() {
        return this.frameDurations;
    }

    /**
     * The size is taken from frame 0 alone.
     */
    public final int getHeight() {
        if (this.frames == null || this.frames[0] == null) {
            return 0;
        }
        return this.frames[0].getIntrinsicHeight();
    }

    public final int getWidth() {
        if (this.frames == null || this.frames[0] == null) {
            return 0;
        }
        return this.frames[0].getIntrinsicWidth();
    }
}
