/*
 * Shows a value as an icon plus a digit bitmap that waits, rises and then ends. The constructor
 * builds both drawables, moveUp advances the position once the start delay has passed, and draw
 * paints it until moveUp marks it finished. Callers should check isFinished before recycle,
 * because draw uses both drawables while unfinished.
 */
package com.brivira.mm.farmTD3;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brivira.mm.farmTD3.checkin.BitmapUtil;

public final class FloatingNumber
{
  private double posX;
  private double posY;
  private double riseSpeed;
  private double scaleSize;
  private double limitY;
  private Drawable icon;
  private BitmapDrawable numberDrawable;
  private boolean finished;
  private int value;
  private int duration;
  private long startTime;

  public FloatingNumber(double x, double y, double scale, GameEngine engine, int amount, int delay, int iconId)
  {
    this.posX = x;
    this.posY = y;
    this.riseSpeed = (5.0F * GameConfig.scaleY);
    this.scaleSize = scale;
    this.limitY = (y - 60.0F * GameConfig.scaleY);
    this.icon = engine.loadDrawable(engine.game, iconId);
    this.finished = false;
    int i = 0;
    int j;
    if (amount < 0)
    {
      this.value = amount;
      String digits = String.valueOf(Math.abs(amount));
      // Negative amounts put slice "11" before the digits of the absolute value, so -25 yields
      // {"11","2","5"}. They are joined from a different strip with count 11.
      String[] slices = new String[1 + digits.length()];
      slices[0] = "11";
      for (j = i; j < digits.length(); j++)
        slices[(j + 1)] = String.valueOf(String.valueOf(digits).charAt(j));
      this.duration = delay;
      // The delay is timed from construction, not from the first draw.
      this.startTime = System.currentTimeMillis();
      this.numberDrawable = new BitmapDrawable(BitmapUtil.joinSlicesMode4(ResourceManager.loadScaledRawBitmap(R.drawable.hengsao_numbers_jinbi), 11, slices));
      this.numberDrawable.setAntiAlias(true);
      this.numberDrawable.setTargetDensity((int)GameConfig.density);
    }
    else
    {
      this.value = amount;
      String digits = String.valueOf(Math.abs(amount));
      // One slice per digit, so 340 yields {"3","4","0"} and 0 yields {"0"}.
      String[] slices = new String[digits.length()];
      for (j = i; j < digits.length(); j++)
        slices[j] = String.valueOf(String.valueOf(digits).charAt(j));
      this.duration = delay;
      this.startTime = System.currentTimeMillis();
      this.numberDrawable = new BitmapDrawable(BitmapUtil.joinSlicesMode4(ResourceManager.loadScaledRawBitmap(R.drawable.xunzhang_numbers), 10, slices));
      this.numberDrawable.setAntiAlias(GameConfig.antiAlias);
      this.numberDrawable.setTargetDensity((int)GameConfig.density);
    }
  }

  public final void moveUp()
  {
    if ((!this.finished) && (System.currentTimeMillis() - this.startTime > this.duration))
    {
      double d = this.posY;
      double speed = this.riseSpeed;
      this.posY = (d - speed);
      // From 200 with limit 140, step 12 lands exactly on 140 and continues; step 13 reaches 135,
      // which clamps posY to 0.
      if (this.posY - this.limitY < 0.0D)
      {
        this.posY = 0.0D;
      }
      // Zero doubles as the end marker, so a rise that lands exactly on 0 also finishes.
      if (this.posY == 0.0D)
        this.finished = true;
    }
  }

  public final void draw(Canvas canvas)
  {
    if (!this.finished)
    {
      canvas.save();
      this.icon.setBounds((int)this.posX, (int)this.posY, (int)(this.posX + this.icon.getIntrinsicWidth()), (int)(this.posY + this.icon.getIntrinsicHeight()));
      this.icon.draw(canvas);
      // The number sits right of the icon, centred on the icon's midline; both heights are halved
      // with integer division.
      this.numberDrawable.setBounds((int)(this.posX + this.icon.getIntrinsicWidth()), (int)(this.posY + this.icon.getIntrinsicHeight() / 2 - this.numberDrawable.getIntrinsicHeight() / 2), (int)(this.posX + this.icon.getIntrinsicWidth() + this.numberDrawable.getIntrinsicWidth()), (int)(this.posY + this.icon.getIntrinsicHeight() / 2 + this.numberDrawable.getIntrinsicHeight() / 2));
      this.numberDrawable.draw(canvas);
      canvas.restore();
    }
  }

  public final boolean isFinished()
  {
    return this.finished;
  }

  /**
   * Drops only the references, so draw must not run again on an unfinished number.
   */
  public final void recycle()
  {
    this.icon = null;
    this.numberDrawable = null;
  }
}
