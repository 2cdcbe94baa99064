/*
 * Flies a missile sprite in a straight line toward a Turret, then holds it on that turret for a
 * ten-update countdown before acting on it. In boss mode the turret gets placeWithoutCost(-1);
 * otherwise it goes to engine.removeTurret2. startFlight has to run first, because update only
 * moves the missile while phase is 1, and the step size divides by the lifetime that startFlight
 * sets. drawSprite adds the flame over the base sprite, mirrored by the scaleX that update picks.
 */
package com.brivira.mm.farmTD3;

import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * A missile that flies toward a Turret target and then explodes on it. state 0 means flying,
 * 11 down to 2 are explosion frames, and 1 applies the hit on the next update.
 */
public final class BossMissile extends Sprite2 {
    private Drawable flameAnimation;
    /**
     * attachTo replaces this; the hit step skips its turret action when it is null.
     */
    private Turret target;
    private Enemy2 spawner;
    private long lifetime;
    private float startX;
    private float startY;
    /**
     * Set to 1 by startFlight and back to 0 after the hit; with both phase and state at 0, update
     * does nothing until startFlight runs again.
     */
    private int phase;
    private int state;
   
    public BossMissile(final GameEngine engine, final Turret target, final Enemy2 spawner) {
        super(engine);
        this.target = target;
        this.spawner = spawner;
    }
    
    /**
     * Sets phase to 1 and installs the looping body animation with engine.view as its callback, so
     * frame changes redraw the view. It also loads the flame, which drawSprite starts on first
     * draw.
     */
    public final void startFlight() {
        this.phase = 1;
        switch (this.phase) {
            default: {
                return;
            }
            case 1:{
                final AnimationDrawable d = engine.getAnimation(R.anim.chopper_boss_arctic);
                d.setOneShot(false);
                d.setCallback(engine.view);
                if (!d.isRunning()) {
                    d.start();
                }
                this.setImage(d);
                this.flameAnimation = engine.getAnimation(R.anim.boosexmaoyan);
                this.lifetime = 1000000000L;
                return;
            }
        }
    }
    
    public final void setStartPosition(final float x, final float y) {
        this.x = x;
        this.y = y;
        this.startX = x;
        this.startY = y;
    }
    
    public final void update(final long msSinceLastFrame) {
        // States above 1 count down while the explosion stays on the target.
        if (this.state > 1) {
            if (this.state == 11) {
                // Only state 11 creates and starts the explosion and sets it as the image; the
                // later states keep that image.
                AnimationDrawable anim = (AnimationDrawable)engine.activity.getResources().getDrawable(R.anim.boosexplosion);
                if (!anim.isRunning()) {
                	 anim.setCallback(engine.view);
                     anim.setOneShot(false);
                     anim.start();
                }
                this.setImage(anim);
            }
            this.x = this.target.posX;
            this.y = this.target.posY;
            --this.state;
            return;
        }
        // Explosion finished: apply the hit to the target.
        if (this.state == 1) {
            engine.effectCount--;
            if (engine.activity.bossMode) {
            	if(this.target != null) {
                    this.target.placeWithoutCost(-1);
                }
            }            
            else {
            	if(this.target != null) {
                    engine.removeTurret2(this.target);
                }
            }
            
            this.phase = 0;
            this.state = 0;
            return;
        }
        if (this.phase == 1) {
            final double xDiff = this.x - this.target.posX;
            final double yDiff = this.y - this.target.posY;            
            final double distance = Math.sqrt(xDiff * xDiff + yDiff * yDiff);
            
            // Degrees of the target-to-missile vector plus 90. Example: a target 10 px to the
            // right gives xDiff -10 and yDiff 0, so 180 + 90 = 270, and sin 270 = -1 turns the x
            // step below into an increase.
            final float angle = 90.0f + (float)(360.0 * Math.atan2(yDiff, xDiff) / 6.283185307179586);
            
            // Face left or right toward the target.
            final double atan = Math.atan2(-yDiff, -xDiff);
            // A target to the right, with the angle in (-90, 90] degrees, gives scaleX 1; further
            // left gives -1, which also mirrors the flame.
            if ((atan >= 0.0 && atan <= 1.5707963267948966) || (atan < 0.0 && atan > -1.5707963267948966)) {
                this.scaleX = 1;
            }
            else {
                this.scaleX = -1;
            }
            final double step = (double)(engine.speed * msSinceLastFrame) / this.lifetime;
            // Arrives when this scaled step would reach past the target's near edge, half its
            // width short of its centre; that update only sets state 11 and does not move.
            if (GameConfig.scaleX * step > distance - this.target.width / 2) {
                if (this.phase == 1) {
                    this.state = 11;
                }
            }
            else {
                final double atan2 = 0.017453292519943295 * angle;
                this.x -= (float)Math.round(Math.sin(atan2) * step * GameConfig.scaleX);
                this.y += (float)Math.round(step * Math.cos(atan2) * GameConfig.scaleY);
            }
        }
    }
    
    @Override
    public final void drawSprite(final Canvas canvas) {
        super.drawSprite(canvas);
        if (this.mode != 3 && this.flameAnimation != null) {
            final int drawTop = (int)(this.y + this.anchorY * this.flameAnimation.getIntrinsicHeight() - this.flameAnimation.getIntrinsicHeight() / 2);
            final int drawLeft = (int)(this.x + this.anchorX * this.flameAnimation.getIntrinsicWidth() - this.flameAnimation.getIntrinsicWidth() / 2);
            if (!((AnimationDrawable)this.flameAnimation).isRunning()) {
                ((AnimationDrawable)this.flameAnimation).setCallback(engine.view);
                ((AnimationDrawable)this.flameAnimation).setOneShot(false);
                ((AnimationDrawable)this.flameAnimation).start();
            }
            canvas.save();
            // Mirrors only the flame about the missile's position; restore undoes the mirror for
            // later drawing.
            canvas.scale((float)this.scaleX, 1.0f, this.x, this.y);
            this.flameAnimation.setBounds(drawLeft, drawTop, drawLeft + this.flameAnimation.getIntrinsicWidth(), drawTop + this.flameAnimation.getIntrinsicHeight());
            this.flameAnimation.draw(canvas);
            canvas.restore();
        }
    }
    
    /**
     * Clearing state drops any countdown in progress, so flight resumes toward the new turret if
     * phase is still 1.
     */
    public final void attachTo(final Turret target) {
        this.target = target;
        this.state = 0;
    }
}
