/*
 * Positions and draws one game object on an Android Canvas, keeping its position, anchor, facing
 * and several timed animations in public fields that callers set directly. For any kind but -1,
 * draw shows nothing until image is set, which setImage does while also making that drawable the
 * current one; setFacing then picks the horizontal flip. Kind -1 draws through the FrameAnimator
 * instead, and other kinds draw the current drawable with an optional shadow, selection frames,
 * grayscale filter and effect frames. Frame counters advance from System.currentTimeMillis inside
 * the drawing calls, so animation speed follows wall time rather than the frame rate.
 */
package com.brivira.mm.farmTD3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import com.brivira.mm.farmTD3.checkin.FrameAnimator;

public class Sprite
{
  Drawable current;
  public int mode;
  public boolean enlarge;
  /**
   * Index into bitmaps, which drawBitmapAt toggles between 0 and 1.
   */
  int count;
  long lastFrameTime;
  /**
   * Index of the next effect frame; draw stops showing effects once it reaches
   * effectFrames.length, so setting it back to 0 replays them.
   */
  public int effectIndex;
  public long lastTime;
  public Drawable overlay;
  public Drawable[] effectFrames;
  public FrameAnimator animator;
  public Drawable[] frames;
  public int framePos;
  protected float posX;
  protected float posY;
  /**
   * Offsets in units of the drawable's own size: 0 centres the drawable on posX/posY, and 0.5
   * shifts it half its size right or down.
   */
  public double anchorX;
  public double anchorY;
  protected int height;
  protected int width;
  protected float angle;
  /**
   * draw skips the non-animator path when this is 3.
   */
  public int state;
  private int shadowHeight;
  private int shadowWidth;
  private Drawable shadow;
  private Drawable image;
  /**
   * -1 selects the FrameAnimator path in draw.
   */
  public int kind;
  Drawable baseDrawable;
  public int level = 1;
  public boolean hasOverlay = false;
  public int overlayAngle = 30;
  public long timestamp = 0L;
  private Matrix matrix = new Matrix();
  public boolean hidden = false;
  public final int frameDelay = 150;
  /**
   * Horizontal scale passed to canvas.scale in draw: 1 draws as is, and -1 mirrors about posX.
   */
  public int direction = 1;
  public long startTime = 0L;
  public long stopTime = 0L;
  public boolean grayscale = false;
  public long lastTick = 0L;
  public long lastFrameSwitch = 0L;
  ColorMatrixColorFilter colorFilter = null;
  public boolean selected = false;
  public Bitmap[] bitmaps = new Bitmap[2];
  public boolean noRotate = false;
  public boolean extraFlag = false;
  public int extraValue = 0;
  protected GameEngine game;
  /**
   * When true, drawShadow runs after the sprite so the shadow paints over it; otherwise it runs
   * before.
   */
  private boolean shadowOnTop;

  public Sprite(GameEngine game)
  {
    this.game = game;
    this.shadowOnTop = false;
  }

  /**
   * Draws the shadow centred on the position, rotated by angle unless noRotate is set. On every
   * call it overwrites four engine fields (wavePosition, spawnIndex, hitCounter, coins) with the
   * shadow's left, top, bottom and right edges.
   */
  private void drawShadow(Canvas canvas)
  {
    if (this.shadow != null)
    {
      int top = (int)(this.posY - this.shadowHeight / 2);
      int left = (int)(this.posX - this.shadowWidth / 2);
      this.game.wavePosition = left;
      this.game.spawnIndex = top;
      this.game.hitCounter = (this.shadowHeight + top);
      this.game.coins = (this.shadowWidth + left);
      // save/restore confines the rotation to the shadow alone.
      canvas.save();
      if (!this.noRotate)
        canvas.rotate(this.angle, this.posX, this.posY);
      this.shadow.setBounds(left, top, this.shadowWidth + left, this.shadowHeight + top);
      this.shadow.draw(canvas);
      canvas.restore();
    }
  }

  // Picks the drawable and the horizontal flip for a heading in degrees.
  public final void setFacing(float degrees)
  {
    // Only the flip differs between branches. Headings in [0, 90] or (180, 270] keep direction 1,
    // and any other value, including negatives, values above 270 and (90, 180], gives -1; for
    // example 120 flips and 200 does not. Every branch uses baseDrawable, and image is set to
    // current at the end.
    if ((degrees >= 0.0F) && (degrees <= 90.0F))
    {
      this.current = this.baseDrawable;
      this.direction = 1;
      this.image = this.current;
    }
    else if (((degrees > 90.0F) && (degrees <= 180.0F)) || !(degrees > 180.0F) || !(degrees <= 270.0F))
    {
      this.current = this.baseDrawable;
      this.direction = -1;
    }
    else
    {
      this.current = this.baseDrawable;
      this.direction = 1;
    }
    this.image = this.current;
  }

  /**
   * Turns a grid cell into a screen position. x is killCount + 15 * offsetX plus cellWidth per
   * column. y is goldCount plus (gridRows + 1 - row) rows of accumulator height, raised by lift *
   * pulseRadius and a further 20 px; for example gridRows 8, row 0 and lift 0 give goldCount + 9 *
   * accumulator - 20.
   */
  public final void placeAt(int column, int row, int lift)
  {
    this.posX = ((float)this.game.killCount + (float)(15.0D * this.game.offsetX + column * this.game.cellWidth));
    this.posY = ((float)this.game.goldCount + (float)((GameConfig.gridRows + 1) * this.game.accumulator - this.game.pulseRadius * lift - row * this.game.accumulator) - 20.0F);
  }

  public void draw(Canvas canvas)
  {
    if (this.kind == -1)
    {
      // Centres the animator's frame on the position; each call draws it and then advances it.
      int left = (int)(this.posX - this.animator.getFrameWidth() / 2);
      int top = (int)(this.posY - this.animator.getFrameHeight() / 2);
      int right = (int)(this.posX + this.animator.getFrameWidth() / 2);
      int bottom = (int)(this.posY + this.animator.getFrameHeight() / 2);
      this.animator.setBounds2(left, top, right, bottom);
      canvas.save();
      this.animator.draw3(canvas);
      this.animator.update();
      canvas.restore();
      // effectFrames must be non-null on both paths, since its length is read on every draw.
      if (this.effectIndex < this.effectFrames.length)
      {
        // plays the effect frames backwards, sized by the current frame
        Drawable effect = this.effectFrames[(this.effectFrames.length - this.effectIndex - 1)];
        // The box comes from the forward frame at effectIndex, so a reversed frame is fitted to
        // its mirror frame's size; with 4 frames, index 0 draws frame 3 in frame 0's box.
        Drawable sizing = this.effectFrames[this.effectIndex];
        int effectLeft = (int)(this.posX + this.anchorX * sizing.getIntrinsicWidth() - sizing.getIntrinsicWidth() / 2);
        int effectTop = (int)(this.posY + this.anchorY * sizing.getIntrinsicHeight() - sizing.getIntrinsicHeight() / 2);
        int effectRight = (int)(this.posX + this.anchorX * sizing.getIntrinsicWidth() + sizing.getIntrinsicWidth() / 2);
        int effectBottom = (int)(this.posY + this.anchorY * sizing.getIntrinsicHeight() + sizing.getIntrinsicHeight() / 2);
        effect.setBounds(effectLeft, effectTop, effectRight, effectBottom);
        effect.draw(canvas);
        // Advances at most one frame per call, and only after more than 150 ms have passed, so a
        // low frame rate slows the effect instead of skipping frames.
        if (System.currentTimeMillis() - this.lastTime > 150L)
        {
          this.effectIndex = (1 + this.effectIndex);
          this.lastTime = System.currentTimeMillis();
        }
      }
    }
    else if ((this.state != 3) && (this.image != null))
    {
      if (!this.shadowOnTop)
        drawShadow(canvas);
      // For example, posY 100, height 40 and anchorY 0.5 give top = 100 + 20 - 20 = 100, so the
      // drawable hangs below the point, while anchorY 0 centres it.
      int top = (int)(this.posY + this.anchorY * this.height - this.height / 2);
      int left = (int)(this.posX + this.anchorX * this.width - this.width / 2);
      canvas.save();
      if (this.current != null)
      {
        // Mirrors everything drawn up to the restore, including selection and effect frames, about
        // posX when direction is -1.
        canvas.scale(this.direction, 1.0F, this.posX, this.posY);
        // frames must be non-null whenever current is, because its length is read first; selection
        // frames show only while selected is set.
        if ((this.framePos < this.frames.length) && (this.selected))
        {
          Drawable frame = this.frames[this.framePos];
          // The frame is centred vertically on posY and shifted horizontally by anchorX times its
          // own width.
          double frameBottom = (double)this.posY + frame.getIntrinsicHeight() / 2;
          double frameTop = frameBottom - frame.getIntrinsicHeight();
          frame.setBounds((int)(this.posX + this.anchorX * frame.getIntrinsicWidth() - frame.getIntrinsicWidth() / 2), (int)frameTop, (int)(this.posX + this.anchorX * frame.getIntrinsicWidth() + frame.getIntrinsicWidth() / 2), (int)frameBottom);
          frame.draw(canvas);
          if (System.currentTimeMillis() - this.lastFrameSwitch > 100L)
          {
            this.framePos = (1 + this.framePos);
            this.lastFrameSwitch = System.currentTimeMillis();
          }
          // Wraps to 0, so the selection loop repeats after frames.length switches, each made once
          // more than 100 ms have passed.
          if (this.framePos >= this.frames.length)
            this.framePos = 0;
        }
        if (this.grayscale)
        {
          // Built on the first grayscale draw and reused by later ones.
          if (this.colorFilter == null)
          {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0.0F);
            colorMatrix.set(new float[] { 1.0F, 0.0F, 0.0F, 0.0F, -157.0F, 0.0F, 1.0F, 0.0F, 0.0F, -181.0F, 0.0F, 0.0F, 0.0F, 0.0F, 22.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
            this.colorFilter = new ColorMatrixColorFilter(colorMatrix);
          }
          this.current.setColorFilter(this.colorFilter);
        }
        else
        {
          // Cleared so that a filter set by an earlier grayscale draw does not carry over.
          this.current.setColorFilter(null);
        }
        // The position comes from the width and height taken in setImage, but the size comes from
        // current's own intrinsic size.
        this.current.setBounds(left, top, this.current.getIntrinsicWidth() + left, this.current.getIntrinsicHeight() + top);
        this.current.draw(canvas);
        // On this path the effect frames play forward, unlike on the animator path.
        if (this.effectIndex < this.effectFrames.length)
        {
          Drawable effect = this.effectFrames[this.effectIndex];
          int effectLeft = (int)(this.posX + this.anchorX * effect.getIntrinsicWidth() - effect.getIntrinsicWidth() / 2);
          int effectTop = (int)(this.posY + this.anchorY * effect.getIntrinsicHeight() - effect.getIntrinsicHeight() / 2);
          int effectRight = (int)(this.posX + this.anchorX * effect.getIntrinsicWidth() + effect.getIntrinsicWidth() / 2);
          int effectBottom = (int)(this.posY + this.anchorY * effect.getIntrinsicHeight() + effect.getIntrinsicHeight() / 2);
          effect.setBounds(effectLeft, effectTop, effectRight, effectBottom);
          effect.draw(canvas);
          if (System.currentTimeMillis() - this.lastTime > 150L)
          {
            this.effectIndex = (1 + this.effectIndex);
            this.lastTime = System.currentTimeMillis();
          }
        }
      }
      canvas.restore();
      // Clears the filter again after drawing, so the drawable keeps no filter between draws.
      this.current.setColorFilter(null);
      this.current.clearColorFilter();
      if (this.shadowOnTop)
        drawShadow(canvas);
    }
  }

  /**
   * Draws bitmaps[count] with its right edge 40 px right of the turret's x and its top 40 px above
   * the turret's y. Once 500 ms have passed, it draws the same bitmap again and toggles count 0 to
   * 1 to 0, so the two bitmaps switch about every 500 ms; both entries must be non-null.
   */
  public final void drawBitmapAt(Canvas canvas, Turret sprite)
  {
    if (canvas == null)
      return;
    canvas.drawBitmap(this.bitmaps[this.count], sprite.posX + 40.0F - this.bitmaps[this.count].getWidth(), sprite.posY - 40.0F, null);
    if (System.currentTimeMillis() - this.lastFrameTime >= 500L)
    {
      canvas.drawBitmap(this.bitmaps[this.count], sprite.posX + 40.0F - this.bitmaps[this.count].getWidth(), sprite.posY - 40.0F, null);
      this.count = (1 + this.count);
      if (this.count > 1)
        this.count = 0;
      this.lastFrameTime = System.currentTimeMillis();
    }
  }

  /**
   * Makes the drawable the image, base and current drawable, and takes width and height from its
   * intrinsic size. It also resets the anchor to centre, the shadow to none and shadowOnTop to
   * false.
   */
  protected final void setImage(Drawable drawable)
  {
    this.image = drawable;
    this.shadow = null;
    this.anchorX = 0.0D;
    this.anchorY = 0.0D;
    this.shadowOnTop = false;
    this.height = drawable.getIntrinsicHeight();
    this.width = drawable.getIntrinsicWidth();
    if (this.shadow != null)
    {
      this.shadowHeight = this.shadow.getIntrinsicWidth();
      this.shadowWidth = this.shadow.getIntrinsicHeight();
    }
    this.current = null;
    this.baseDrawable = this.image;
    this.current = this.baseDrawable;
  }

  /**
   * Draws the overlay centred on the position and rotated overlayAngle degrees about it; nothing
   * is drawn unless hasOverlay is set and overlay is non-null.
   */
  public final void drawOverlay(Canvas canvas)
  {
    if ((!this.hasOverlay) || (this.overlay == null))
      return;
    canvas.save();
    canvas.rotate(this.overlayAngle, this.posX, this.posY);
    // The 1.5x size applies only to an unrotated overlay. A 40 px wide overlay at posX 100 spans
    // 70 to 130 when enlarged, and 80 to 120 otherwise.
    if ((this.enlarge) && (this.overlayAngle == 0))
    {
      int left = (int)(this.posX - this.overlay.getIntrinsicWidth() / 2.0D * 1.5D);
      int right = (int)(this.posX + this.overlay.getIntrinsicWidth() / 2.0D * 1.5D);
      int top = (int)(this.posY - this.overlay.getIntrinsicHeight() / 2.0D * 1.5D);
      int bottom = (int)(this.posY + this.overlay.getIntrinsicHeight() / 2.0D * 1.5D);
      this.overlay.setBounds(left, top, right, bottom);
    }
    else
    {
      int left = (int)(this.posX - this.overlay.getIntrinsicWidth() / 2.0D * 1.0D);
      int right = (int)(this.posX + this.overlay.getIntrinsicWidth() / 2.0D * 1.0D);
      int top = (int)(this.posY - this.overlay.getIntrinsicHeight() / 2.0D * 1.0D);
      int bottom = (int)(this.posY + this.overlay.getIntrinsicHeight() / 2.0D * 1.0D);
      this.overlay.setBounds(left, top, right, bottom);
    }
    this.overlay.draw(canvas);
    canvas.restore();
  }

  public final void resetAngle()
  {
    this.angle = 0.0F;
  }
}
