/*
 * Moves a sprite in a straight line by a fixed step per update. At random times it stops and swaps
 * to a play-once hit animation with a sound. The game loop calls update and then draw: update
 * advances the position and whichever FrameAnimation is current, and draw places that animation
 * centred on (x, y). Once the point leaves the left, right or bottom screen edge, finished is set
 * and both methods return at once.
 */
package com.brivira.mm.farmTD3;

import android.graphics.Canvas;

import com.brivira.mm.farmTD3.checkin.FrameAnimation;

import java.util.Random;

public final class Projectile
{

    public Projectile(double x, double y, GameEngine gameView, FrameAnimation flyAnimation, FrameAnimation hitAnimation, float angleDegrees, int soundId, float speed)
    {
        this.x = x;
        this.y = y;
        this.speed = speed;
        // Converts degrees to radians. For example, 90 becomes pi/2, so cos is 0 and sin is 1, and
        // each step moves only along y, by speed.
        angle = (3.1415926535897931D * (double)angleDegrees) / 180D;
        this.soundId = soundId;
        flySprite = flyAnimation;
        // Each projectile gets its own FrameAnimation built from hitAnimation's frames and
        // durations. flyAnimation is used as passed, so setPlayOnce and restart act on that
        // instance.
        hitSprite = new FrameAnimation(hitAnimation.getFrames(), hitAnimation.getFrameDurations());
        flySprite.setPlayOnce(false);
        flySprite.restart();
        hitSprite.restart();
        hitSprite.setPlayOnce(true);
        hitSprite.setEndListener(new WorldCallback(this));
        finished = false;
        flying = true;
        startTime = System.currentTimeMillis();
        // lastTickTime starts at the engine's gameTime, so the first random check in update
        // measures from creation.
        lastTickTime = gameView.gameTime;
        game = gameView;
    }

    public final boolean isFinished()
    {
        return finished;
    }

    public final void update()
    {
        if(finished)
        {
            return;
        }
        // at random intervals the projectile may switch to its hit animation
        if((double)(game.gameTime - lastTickTime) > ((random.nextInt(13) + 4) * 1000000000L) / speed *4D*GameConfig.scaleY)
        {
            // Reached once gameTime has moved past a threshold drawn afresh on every call:
            // (nextInt(13)+4)*1e9/speed*4*scaleY. With speed 4 and scaleY 1, that threshold lies
            // between 4e9 and 16e9.
            lastTickTime = game.gameTime;
            // nextInt(100) > 60 holds for 61 to 99, which is 39 of the 100 values. About two in
            // five elapsed intervals switch to the hit animation, and nothing here sets flying
            // back to true.
            if(flying && random.nextInt(100) > 60)
            {
                flying = false;
                hitSprite.restart();
                game.game.playSound(soundId);
            }
        }
        if(flying)
        {
            double oldX = x;
            // Each update moves by speed along the angle whatever time has passed, so the pace
            // follows how often update is called.
            double dx = speed * Math.cos(angle);
            double oldY = y;
            double dy = speed * Math.sin(angle);
            x = dx + oldX;
            y = dy + oldY;
            flySprite.update();
        } else
        {
            // After the switch the position no longer changes, so the hit animation plays where
            // the projectile stopped.
            hitSprite.update();
        }
        // The top edge is not tested. Since x and y change only while flying, only a flying
        // projectile leaving left, right or bottom becomes finished.
        if(x > (double)GameConfig.screenWidth || x < 0.0D || y > (double)GameConfig.screenHeight)
        {
            finished = true;
        }
    }

    public final void draw(Canvas canvas)
    {
        if(finished)
        {
            return;
        }
        if(flying)
        {
            canvas.save();
             // The bounds are the sprite's width and height centred on (x, y), truncated to int.
             // For example, a 40-wide sprite at x 100.7 spans 80 to 120.
             this.flySprite.setBounds3((int)(x - flySprite.getWidth() / 2D), (int)(y - flySprite.getHeight() / 2D), (int)(x + flySprite.getWidth() / 2D), (int)(y + flySprite.getHeight() / 2D));
             this.flySprite.draw4(canvas);
            canvas.restore();
        } else
        {
            canvas.save();
             this.hitSprite.setBounds3((int)(x - hitSprite.getWidth() / 2D), (int)(y - hitSprite.getHeight() / 2D), (int)(x + hitSprite.getWidth() / 2D), (int)(y + hitSprite.getHeight() / 2D));
             this.hitSprite.draw4(canvas);
            canvas.restore();
        }
    }

    /**
     * Clears both animations. Any later update or draw on an unfinished projectile would
     * dereference null, so this belongs after the last use.
     */
    public final void release()
    {
        flySprite = null;
        hitSprite = null;
    }

    /**
     * Package-private, so other classes in the package can read or set it directly as well as
     * through isFinished.
     */
    boolean finished;
    private FrameAnimation flySprite;
    private FrameAnimation hitSprite;
    private boolean flying;
    private double x;
    private double y;
    private double speed;
    /**
     * Radians, converted from the constructor's degree argument.
     */
    private double angle;
    private int soundId;
    private long startTime;
    private long lastTickTime;
    private GameEngine game;
    private Random random = new Random();
}
