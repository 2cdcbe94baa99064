/*
 * Runs one turret: placing or upgrading it sets its range, damage and animation from config
 * tables, and each tick it picks an enemy, plays a three-frame attack animation and spawns bullets
 * on the last frame. place or placeWithoutCost calls upgradeLevel, which calls loadFrames before
 * frontFrames is read. startAttack then sets state 1, the only state in which update turns the
 * turret and updateTarget attacks. updateTarget scans game.enemiesByDistance, times frames by wall
 * clock scaled by game.speedMult, and calls attackTarget, or fireAt for several targets when kind
 * is 3 with a branch above level 1. Bullets live in game.monsters below game.enemyCount, a pool
 * that obtainBullet recycles or extends for every turret using the same game.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.brivira.mm.farmTD3.checkin.FrameAnimator;
import com.jallatro.xitong.util.GameDataTable;

import java.util.ArrayList;

/**
 * The inherited angle decides which way the turret faces. Attack frames come from frontFrames when
 * angle is in (90, 270] and from backFrames otherwise. The idle image and facingSide count 90 and
 * 270 as the front.
 */
public class Turret extends Sprite
{
	/**
	 * Damage given to each bullet. upgradeLevel builds it from GameConfig.damageTable, adds the
	 * stored enhancement bonus and multiplies by 1.3 when the chapter matches kind.
	 */
	public double damage;
	/**
	 * Used in place of damage only by kind 1 bullets whose target has type 3, 6, 9, 11 or 19.
	 * upgradeLevel sets it to damage, times 1.2 for kind 1 if a target exists at that moment.
	 */
	public double finalDamage;
	public boolean active = true;
	/**
	 * 0 when angle lies in [90, 270], otherwise 1. Set in updateTarget and used to pick bullet
	 * spawn offsets.
	 */
	public int facingSide = 0;
	/**
	 * 0 when angle lies in [0, 180], otherwise 1. Picks the left or right variant of each spawn
	 * offset.
	 */
	public int facingDirection = 0;
	/**
	 * When true, draw paints a translucent red circle of radius around the turret before the
	 * sprite.
	 */
	public boolean showRange = false;
	/**
	 * Attack frames shown while angle is in (90, 270]. loadFrames fills them, and their length
	 * sets both the firing frame and frameDuration.
	 */
	public Drawable[] frontFrames;
	/**
	 * Attack frames shown for the other angles, loaded together with frontFrames.
	 */
	public Drawable[] backFrames;
	/**
	 * Idle images. Index 0 is the first image of the back set and index 1 the first of the front
	 * set; chooseFrames shows one of them between attacks.
	 */
	private Drawable[] shootFrames = new Drawable[2];
	/**
	 * Attack frame counter, reset to 1. updateTarget increments it before drawing, and shots
	 * happen once it reaches frontFrames.length.
	 */
	int frameIndex2 = 1;
	/**
	 * Time per attack frame: totalDuration divided by frontFrames.length with integer division, so
	 * 600 gives 200.
	 */
	private long frameDuration = 150L;
	/**
	 * Upper bound on the frame period; updateTarget uses the smaller of this and frameDuration.
	 */
	public long frameInterval = 150L;
	/**
	 * Wall-clock time of the last frame advance in updateTarget.
	 */
	public long lastTickTime = System.currentTimeMillis();
	/**
	 * Milliseconds already spent toward the next frame, carried over from the overshoot of the
	 * previous advance.
	 */
	public long elapsedTime = 0L;
	/**
	 * Overshoot of the last attack cycle. resetFrameTimer stores it, and it is subtracted from the
	 * next cycle length.
	 */
	public long pausedTime = 0L;
	/**
	 * Length of one attack cycle from GameConfig.attackTimeTable, shortened by the enhancement
	 * rate bonus. It is also the stun length and lifetime of kind 1 branch 2 bullets.
	 */
	public int totalDuration = 0;
	/**
	 * Wall-clock start of the current attack cycle. It is restamped whenever resetFrameTimer or
	 * the reset in updateTarget restarts the cycle.
	 */
	public long lastFrameTime3 = System.currentTimeMillis();
	private int frameCount = 3;
	private boolean hasShot = false;
	/**
	 * Set true in updateTarget each time frameIndex2 advances, and never cleared in this class.
	 */
	public boolean frameReady = false;
	private long idleDelay = 200L;
	/**
	 * Tile coordinates stored by setTile and handed to game.placeTower by startAttack.
	 */
	protected int tileX;
	protected int tileY;
	/**
	 * Targeting distance in pixels: the table range times game.cellWidth, plus any enhancement
	 * bonus. An enemy must be strictly closer than this.
	 */
	public int range;
	/**
	 * Measured in game.gameTime units. attackTarget needs at least 1 unit since this value. update
	 * pushes it forward while the turret turns far, which can make updateTarget restart the attack
	 * cycle.
	 */
	protected long lastFireTime;
	/**
	 * Set per kind in upgradeLevel: 200000000 for kind 0 and any kind without its own case,
	 * 500000000 for kind 1, 1500000000 for kind 2 and 2000000000 for kind 3.
	 */
	public long fireInterval;
	/**
	 * Reset by upgradeLevel and grown in draw while boss mode animates.
	 */
	public long accumulatedTime;
	public boolean isMaxed;
	/**
	 * Set when a kind 3 volley hits at least one enemy; if it stays false the idle image is
	 * restored.
	 */
	private boolean isFiring;
	/**
	 * Radius of the circle drawn by draw, one cell smaller than the table range. A table value of
	 * 3 with cellWidth 40 gives range 120 and radius 80.
	 */
	public double radius;
	/**
	 * Enemy chosen by updateTarget on each call, null when none qualifies. update turns toward it,
	 * and the kind 1 and kind 3 branches of attackTarget read it.
	 */
	private Enemy2 target;
	/**
	 * Enemies hit by fireAt since the current volley began. While it is nonzero for kind 3, the
	 * cycle restart in updateTarget is skipped.
	 */
	public int shotCount = 0;
	private ArrayList targetList = new ArrayList();
	private boolean firstUpdate = true;
	/**
	 * Paint for the range circle, set up in the constructor.
	 */
	private Paint rangePaint = new Paint();


	/**
	 * Euclidean distance truncated to int, so (0,0) to (3,4) gives 5 and (0,0) to (1,1) gives 1.
	 * Callers compare it strictly below a range, so 119.9 passes a range of 120 while 120.9 does
	 * not.
	 */
	public static int distance(float x1, float y1, float x2, float y2)
	{
		double dx = Math.abs(x1 - x2);
		double dy = Math.abs(y1 - y2);
		return (int)Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Fires at one of several enemies for a branched tomato. A grayscale (disabled) turret neither counts the
	 * shot nor fires. Each call adds 1 to shotCount and marks the enemy as targeted.
	 */
	private void fireAt(Enemy2 target)
	{
		if(grayscale)
			return;

		shotCount++;
		target.lockedOn = true;
		// Entries of game.monsters below game.enemyCount are bullets. A match needs both this
		// turret as tower and this enemy as target, so repeated volleys at one enemy reuse that
		// bullet instead of taking new slots.
		int i = 0;
		Bullet2 bullet = null;
		// reuse the bullet this turret already has on the enemy
		for(; i < game.enemyCount ; i++)
		{
			bullet = game.monsters[i];
			if(bullet.tower == this && bullet.target == target)
				break;
			bullet = null;
		}

		// Without a match the slot comes from obtainBullet, which may replace some other bullet
		// that is no longer in flight.
		if(bullet == null)
			bullet = obtainBullet();

		// The offsets below are written for 80-pixel art and scale with the real frame size. A
		// frame 120 pixels high gives 1.5, turning an offset of -20 into -30.
		float heightScale = (float)frontFrames[0].getIntrinsicHeight() / 80.0F;
		float widthScale = (float)frontFrames[0].getIntrinsicWidth() / 80.0F;
		bullet.setTarget(target);
		bullet.tower = this;
		target.setSpawnTime(System.currentTimeMillis());

		target.setHost(bullet);
		// Branch 1 applies bleed and bullet type 2, and branch 2 applies shock and type 3. Only
		// branch 0 uses fixed, unscaled offsets (-13, +23) past level 1.
		switch(count)
		{
		case 0:
			if(level == 1)
				bullet.setPosition(posX, posY);
			else
				bullet.setPosition(posX - 13F, posY + 23F);
			break;

		case 1:
			target.applyBleed(this);
			bullet.setType(2);
			bullet.mode = 1;
			switch(facingSide)
			{
			case 0:
				if(facingDirection == 0)
				{
					bullet.setPosition(posX - 10F * widthScale, posY - 20F * heightScale);
					break;
				}

				if(facingDirection == 1)
					bullet.setPosition(posX + 10F * widthScale, posY - 20F * heightScale);
				break;

			case 1:
				if(facingDirection == 0)
				{
					bullet.setPosition(posX - 10F * widthScale, posY - 23F * heightScale);
					break;
				}

				if(facingDirection == 1)
					bullet.setPosition(posX + 10F * widthScale, posY - 23F * heightScale);
				break;
			}
			break;

		case 2:
			bullet.setType(3);
			bullet.mode = 1;
			target.applyShock(this);

			switch(facingSide)
			{
			case 0:
				if(facingDirection == 0)
				{
					bullet.setPosition(posX - 10F * widthScale, posY - 25F * heightScale);
					break;
				}

				if(facingDirection == 1)
					bullet.setPosition(posX + 10F * widthScale, posY - 25F * heightScale);
				break;

			case 1:
				if(facingDirection == 0)
				{
					bullet.setPosition(posX - 20F * widthScale, posY + 30F * heightScale);
					break;
				}

				if(facingDirection == 1)
					bullet.setPosition(posX + 25F * widthScale, posY + 30F * heightScale);
				break;
			}
			break;
		}

		// Every enemy in a volley gets a bullet with the full damage, not a share of it.
		bullet.power = damage;
		// With three-frame arrays this holds on the firing frame, because updateTarget calls this
		// method only once frameIndex2 reaches frontFrames.length. The sound therefore plays once
		// for each enemy hit.
		if(frameIndex2 == backFrames.length)
		{
			switch(count)
			{
			case 1:
				game.playSound(game.game.fanqieBranchOneSoundId);
				break;

			case 2:
				game.playSound(game.game.fanqieBranchTwoSoundId);
				break;
			}
		}
	}

	/**
	 * Expects at least two images, the back-facing one first and the front-facing one second.
	 * Further arguments are ignored, and fewer throw ArrayIndexOutOfBoundsException.
	 */
	private void setShootFrames(Drawable... drawable2)
	{
		shootFrames[0] =  drawable2[0];
		shootFrames[1] = drawable2[1];
	}

	/**
	 * Spawns the bullets of one shot at enemy2, chosen by kind and by count. Nothing happens for
	 * kind -1, for null or fastMode enemies, or on a second call within the same game tick.
	 */
	private void attackTarget(Enemy2 enemy2)
	{
		if(kind == -1)
			return;

		if(enemy2 == null)
			return;
		if(game.gameTime - lastFireTime < 1L)
			return;
		if(enemy2.fastMode)
			return;
		// Advances lastFireTime by whole elapsed ticks, so it ends equal to game.gameTime. From 10
		// at time 14, i is 4 and lastFireTime becomes 14, and a second call at time 14 returns at
		// the check above.
		int i = (int)((game.gameTime - lastFireTime) / 1L);
		lastFireTime += i * 1L;

		// Offsets are written for 80-pixel frames and scaled by the real frame height and width.
		float scalar = frontFrames[0].getIntrinsicHeight() / 80F;
		float dimWidth = frontFrames[0].getIntrinsicWidth() / 80F;
		switch(kind)
		{
		default:
			break;

		// Kind 0. Branch 0 fires one type 0 bullet, branch 1 fires two bullets of types 14 and 15
		// at half damage each, and branch 2 fires one type 8 bullet.
		case 0:
			switch(count)
			{
			default:
				break;

			case 0:
				Bullet2 p1 = obtainBullet();
				p1.setTarget(enemy2);
				p1.power = damage;
				game.playSound(game.game.huluSoundId);
				switch(facingSide)
				{
				case 0:
					if(facingDirection == 0)
					{
						p1.setPosition(posX - 20F * dimWidth, posY - 15F * scalar);
						break;
					}

					if(facingDirection == 1)
						p1.setPosition(posX + 20F * dimWidth, posY - 15F * scalar);
					break;

				case 1:
					if(facingDirection == 0)
					{
						p1.setPosition(posX - 10F * dimWidth, posY + 25F * scalar);
						break;
					}

					if(facingDirection == 1)
						p1.setPosition(posX + 10F * dimWidth, posY + 25F * scalar);
					break;
				}

				p1.setType(0);
				p1.mode = 1;
				p1.angle = 0.0F;
				// Advances the new bullet by one step right away, after its type, mode and angle
				// are set.
				p1.update(1L);
				game.showMessage(15, String.valueOf(game.game.gunSoundId));
				break;

			case 1:
				game.playSound(game.game.huluBrothersSoundId);
				Bullet2 p2 = obtainBullet();
				p2.setTarget(enemy2);
				// Each bullet gets half of damage, so with damage 40 both carry 20 and the shot
				// totals 40.
				p2.power = damage/2D;
				switch(facingSide)
				{
				case 0:
					if(facingDirection == 0)
					{
						p2.setPosition(posX - 25F * dimWidth, posY);
						break;
					}

					if(facingDirection == 1)
						p2.setPosition(posX + 25F * dimWidth, posY);
					break;

				case 1:
					if(facingDirection == 0)
					{
						p2.setPosition(posX - 12F * dimWidth, posY + 22F * scalar);
						break;
					}

					if(facingDirection == 1)
						p2.setPosition(posX + 12F * dimWidth, posY + 22F * scalar);
					break;
				}

				p2.setType(14);
				p2.mode = 1;
				p2.angle = 0.0F;
				p2.update(1L);

				Bullet2 p3 = obtainBullet();
				p3.setTarget(enemy2);
				p3.power = damage/2D;
				switch(facingSide)
				{
				case 0:
					if(facingDirection == 0)
					{
						p3.setPosition(posX - 17F * dimWidth, posY - 20F * scalar);
						break;
					}

					if(facingDirection == 1)
						p3.setPosition(posX + 17F * dimWidth, posY - 20F * scalar);
					break;

				case 1:
					if(facingDirection == 0)
					{
						p3.setPosition(posX - 8F * dimWidth, posY - 8F * scalar);
						break;
					}

					if(facingDirection == 1)
						p3.setPosition(posX + 8F * dimWidth, posY - 8F * scalar);
					break;
				}

				p3.setType(15);
				p3.mode = 1;
				p3.angle = 0.0F;
				p3.update(1L);
				if(enemy2!=null)
				  game.showMessage(15, String.valueOf(game.game.gunSoundId));
				break;

			case 2:
				Bullet2 p5 = obtainBullet();
				p5.setTarget(enemy2);
				game.playSound(game.game.huluSlowSoundId);
				switch(facingSide)
				{
				case 0:
					if(facingDirection == 0)
					{
						p5.setPosition(posX - 22F * dimWidth, posY - 18F * scalar);
						break;
					}

					if(facingDirection == 1)
						p5.setPosition(posX + 22F * dimWidth, posY - 18F * scalar);
					break;

				case 1:
					if(facingDirection == 0)
					{
						p5.setPosition(posX - 12F * dimWidth, posY + 12F * scalar);
						break;
					}

					if(facingDirection == 1)
						p5.setPosition(posX + 12F * dimWidth, posY + 12F * scalar);
					break;
				}

				p5.setType(8);
				p5.mode = 1;
				p5.angle = 0.0F;
				p5.update(1L);
				// Power is set after the first update step here, unlike the other branches.
				p5.power = damage;
				game.showMessage(15, String.valueOf(game.game.gunSoundId));
				break;
			}
			break;

		// Kind 1. Power switches to finalDamage when the target field, which updateTarget passes
		// in as enemy2, has type 3, 6, 9, 11 or 19.
		case 1:
			switch(count)
			{
			default:
				break;

			case 0:
				Bullet2 p1 = obtainBullet();
				p1.setTarget(enemy2);
				if(target.type == 3 || target.type == 6 || target.type == 9 || target.type == 11
						|| target.type == 19)
				{
					p1.power = finalDamage;
				}
				else
				{
					p1.power = damage;
				}
				game.playSound(game.game.selectedSlot);
				// Branch 0 spawns at the turret centre with no facing offset.
				p1.setPosition(posX, posY);
				p1.setType(6);
				p1.mode = 1;
				p1.angle = 0.0F;
				p1.update(1L);
				break;

			case 1:
				Bullet2 p2 = obtainBullet();
				p2.setTarget(enemy2);
				if(target.type == 3 || target.type == 6 || target.type == 9 || target.type == 11
						|| target.type == 19)
				{
					p2.power = finalDamage;
				}
				else
				{
					p2.power = damage;
				}
				game.playSound(game.game.yumiMilkSoundId);
				switch(facingSide)
				{
				case 0:
					if(facingDirection == 0)
					{
						// Both facing directions use the same position; only facingSide changes
						// the height.
						p2.setPosition(posX, posY - 15F * scalar);
						break;
					}

					if(facingDirection == 1)
						p2.setPosition(posX, posY - 15F * scalar);
					break;

				case 1:
					if(facingDirection == 0)
					{
						p2.setPosition(posX, posY);
						break;
					}

					if(facingDirection == 1)
						p2.setPosition(posX, posY);
					break;
				}

				p2.setType(10);
				p2.mode = 1;
				p2.angle = 0.0F;
				p2.update(1L);
				game.showMessage(15, String.valueOf(game.game.gunSoundId));
				break;

			case 2:
				Bullet2 p3 = obtainBullet();
				p3.tower = this;
				p3.setTarget(enemy2);
				if(target.type == 3 || target.type == 6 || target.type == 9 || target.type == 11
						|| target.type == 19)
				{
					p3.power = finalDamage;
				}
				else
				{
					p3.power = damage;
				}
				// The bullet lives for totalDuration and the enemy's stunLength gets the same
				// value, so both match the attack cycle length.
				p3.setLifeTime((long)totalDuration);
				enemy2.stunLength = totalDuration;
				p3.setPosition(posX, posY - 22F * scalar);
				p3.setType(9);
				p3.mode = 1;
				p3.angle = 0.0F;
				p3.update(1L);
				game.playSound(game.game.yumiBranchTwoSoundId);
				break;
			}
			break;

		// Kind 2. Each shot is one full-damage bullet of type 11, 12 or 13 by branch; no angle is
		// set here.
		case 2:
			switch(count)
			{
			default:
				break;

			case 0:
				Bullet2 p2 = obtainBullet();
				p2.setTarget(enemy2);
				p2.power = damage;
				game.playSound(game.game.huashengSoundId);
				switch(facingSide)
				{
				case 0:
					if(facingDirection == 0)
					{
						// Only the horizontal offset is scaled in this case; the vertical 15 stays
						// in raw pixels.
						p2.setPosition(posX - 23F * dimWidth, posY - 15F);
						break;
					}

					if(facingDirection == 1)
						p2.setPosition(posX + 23F * dimWidth, posY - 15F);
					break;

				case 1:
					if(facingDirection == 0)
					{
						p2.setPosition(posX - 11F * dimWidth, posY + 27F * scalar);
						break;
					}

					if(facingDirection == 1)
						p2.setPosition(posX + 11F * dimWidth, posY + 27F * scalar);
					break;
				}

				p2.setType(11);
				p2.mode = 1;
				p2.update(1L);
				break;

			case 1:
				Bullet2 p3 = obtainBullet();
				p3.setTarget(enemy2);
				p3.power = damage;
				game.playSound(game.game.huashengBranchOneSoundId);
				switch(facingSide)
				{
				case 0:
					if(facingDirection == 0)
					{
						p3.setPosition(posX - 18F * dimWidth, posY - 24F * scalar);
						break;
					}

					if(facingDirection == 1)
						p3.setPosition(posX + 18F * dimWidth, posY - 24F * scalar);
					break;

				case 1:
					if(facingDirection == 0)
					{
						p3.setPosition(posX - 22F * dimWidth, posY - 7F * scalar);
						break;
					}

					if(facingDirection == 1)
						p3.setPosition(posX + 22F * dimWidth, posY - 7F * scalar);
					break;
				}

				p3.setType(12);
				p3.mode = 1;
				p3.update(1L);
				break;

			case 2:
				Bullet2 p4 = obtainBullet();
				p4.setTarget(enemy2);
				p4.power = damage;
				game.playSound(game.game.huashengBranchTwoSoundId);
				// Branch 2 ignores facingDirection and uses unscaled offsets.
				if(facingSide == 0)
					p4.setPosition(posX + 12F, posY + 6F);
				else
					p4.setPosition(posX - 20F, posY + 10F);
				p4.setType(13);
				p4.mode = 1;
				p4.update(1L);
				break;
			}
			break;

		case 3:
			// Kind 3 fires here only for branch 0 or level 1; other kind 3 turrets shoot through
			// fireAt.
			if(count != 0 && level > 1)
				break;

			// Like fireAt, this first looks for a bullet of this turret aimed at the target field
			// before asking obtainBullet for a slot.
			int j = 0;
			Bullet2 p5 = null;
			for(; j < game.enemyCount ; j++)
			{
				p5 = game.monsters[j];
				if(p5.tower == this && p5.target == target)
					break;

				p5 = null;
			}

			if(p5 == null)
				p5 = obtainBullet();

			p5.setTarget(enemy2);
			p5.power = damage;
			game.playSound(game.game.fanqieSoundId);
			switch(facingSide)
			{
			case 0:
				if(facingDirection == 0)
				{
					p5.setPosition(posX + 6F * dimWidth, posY - 4F * scalar);
					break;
				}

				if(facingDirection == 1)
					p5.setPosition(posX - 6F * dimWidth, posY - 4F * scalar);
				break;

			case 1:
				if(facingDirection == 0)
				{
					p5.setPosition(posX + 2F * dimWidth, posY - 7F * scalar);
					break;
				}

				if(facingDirection == 1)
					p5.setPosition(posX - 2F * dimWidth, posY - 7F * scalar);
				break;
			}

			// Unlike the other kinds, this bullet gets no angle and no first update step.
			p5.setType(4);
			p5.mode = 1;
			Drawable backFrames2[] = backFrames;
			break;
		}
	}
  
	/**
	 * Hands out a bullet slot in game.monsters. The first slot whose bullet is not in flight
	 * (mode != 1) is recycled and replaced with a fresh Bullet2. Every slot below enemyCount
	 * must be non-null for this scan.
	 */
	private Bullet2 obtainBullet()
	{

        // A reused slot gets a new Bullet2 built with this turret. It returns before the tower and
        // locked settings below, which only a slot added at the end receives.
        int i=0;
		// replace the first slot whose bullet is no longer in flight
		for (; i < game.enemyCount; i++ )
		{
			if (game.monsters[i].mode != 1)
			{
			    game.monsters[i].recycle();
				game.monsters[i] = null;
				Bullet2 j1 = new Bullet2(game,this);
				game.monsters[i] = j1;
				return j1;
			}
		}

		// Otherwise the slot at game.enemyCount is filled if empty and the count grows by one. The
		// array needs room beyond enemyCount, or the access throws ArrayIndexOutOfBoundsException.
		if (game.monsters[game.enemyCount] == null) {
			game.monsters[game.enemyCount] = new Bullet2(game,this);
		}
		
		Bullet2 bullet = game.monsters[game.enemyCount];
		if (bullet != null)
		{
			bullet.locked = true;
			game.enemyCount++;
		}
		else
		{
			bullet = game.monsters[game.enemyCount];
			bullet.locked = true;
			game.enemyCount++;
		}
		
		bullet.tower = this;

		
		return bullet;
	}

	/**
	 * Loads the front and back attack frames and the two idle images for kind, level and count.
	 * Kind -1 loads nothing, and levels outside 1 to 3 keep the previous arrays. It must run
	 * before frontFrames is read, as upgradeLevel does before dividing by its length.
	 */
	private void loadFrames()
	{
		if(kind == -1)
			return;
		switch(kind)
		{
		// Level 1 ignores count. At levels 2 and 3, count 1 uses image set 1, count 2 set 2 and
		// any other count set 3.
		case 0:
			if(level == 1)
			{
				frontFrames = new Drawable[] {game.getDrawable(R.drawable.calabash_attack_1_1_2_2),
						game.getDrawable(R.drawable.calabash_attack_1_1_2_3),
						game.getDrawable(R.drawable.calabash_attack_1_1_2_4)};
				backFrames = new Drawable[] {game.getDrawable(R.drawable.calabash_attack_1_1_1_2),
						game.getDrawable(R.drawable.calabash_attack_1_1_1_3),
						game.getDrawable(R.drawable.calabash_attack_1_1_1_4)};
				setShootFrames(game.getDrawable(R.drawable.calabash_attack_1_1_1_1),
						game.getDrawable(R.drawable.calabash_attack_1_1_2_1));
				break;
			}
			if(level == 2)
			{
				switch(count)
				{
				case 1:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.calabash_attack_2_1_2_2),
							game.getDrawable(R.drawable.calabash_attack_2_1_2_3),
							game.getDrawable(R.drawable.calabash_attack_2_1_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.calabash_attack_2_1_1_2),
							game.getDrawable(R.drawable.calabash_attack_2_1_1_3),
							game.getDrawable(R.drawable.calabash_attack_2_1_1_4)};
					setShootFrames(game.getDrawable(R.drawable.calabash_attack_2_1_1_1),
							game.getDrawable(R.drawable.calabash_attack_2_1_2_1));
					break;

				case 2:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.calabash_attack_2_2_2_2),
							game.getDrawable(R.drawable.calabash_attack_2_2_2_3),
							game.getDrawable(R.drawable.calabash_attack_2_2_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.calabash_attack_2_2_1_2),
							game.getDrawable(R.drawable.calabash_attack_2_2_1_3),
							game.getDrawable(R.drawable.calabash_attack_2_2_1_4)};
					setShootFrames(game.getDrawable(R.drawable.calabash_attack_2_2_1_1),
							game.getDrawable(R.drawable.calabash_attack_2_2_2_1));
					break;

				default:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.calabash_attack_2_3_2_2),
							game.getDrawable(R.drawable.calabash_attack_2_3_2_3),
							game.getDrawable(R.drawable.calabash_attack_2_3_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.calabash_attack_2_3_1_2),
							game.getDrawable(R.drawable.calabash_attack_2_3_1_3),
							game.getDrawable(R.drawable.calabash_attack_2_3_1_4)};
					setShootFrames(game.getDrawable(R.drawable.calabash_attack_2_3_1_1),
							game.getDrawable(R.drawable.calabash_attack_2_3_2_1));
					break;
				}
				break;
			}
			if(level == 3)
			{
				switch(count)
				{
				case 1:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.calabash_attack_3_1_2_2),
							game.getDrawable(R.drawable.calabash_attack_3_1_2_3),
							game.getDrawable(R.drawable.calabash_attack_3_1_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.calabash_attack_3_1_1_2),
							game.getDrawable(R.drawable.calabash_attack_3_1_1_3),
							game.getDrawable(R.drawable.calabash_attack_3_1_1_4)};
					setShootFrames(game.getDrawable(R.drawable.calabash_attack_3_1_1_1),
							game.getDrawable(R.drawable.calabash_attack_3_1_2_1));
					break;

				case 2:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.calabash_attack_3_2_2_2),
							game.getDrawable(R.drawable.calabash_attack_3_2_2_3),
							game.getDrawable(R.drawable.calabash_attack_3_2_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.calabash_attack_3_2_1_2),
							game.getDrawable(R.drawable.calabash_attack_3_2_1_3),
							game.getDrawable(R.drawable.calabash_attack_3_2_1_4)};
					setShootFrames(game.getDrawable(R.drawable.calabash_attack_3_2_1_1),
							game.getDrawable(R.drawable.calabash_attack_3_2_2_1));
					break;

				default:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.calabash_attack_3_3_2_2),
							game.getDrawable(R.drawable.calabash_attack_3_3_2_3),
							game.getDrawable(R.drawable.calabash_attack_3_3_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.calabash_attack_3_3_1_2),
							game.getDrawable(R.drawable.calabash_attack_3_3_1_3),
							game.getDrawable(R.drawable.calabash_attack_3_3_1_4)};
					setShootFrames(game.getDrawable(R.drawable.calabash_attack_3_3_1_1),
							game.getDrawable(R.drawable.calabash_attack_3_3_2_1));
					break;
				}
			}
			break;

		// Kind 1 maps counts the other way: count 1 uses set 3, count 2 set 2 and any other count
		// set 1.
		case 1:
			if(level == 1)
			{
				frontFrames = new Drawable[] {game.getDrawable(R.drawable.corn_attack_1_1_2_2),
						game.getDrawable(R.drawable.corn_attack_1_1_2_3),
						game.getDrawable(R.drawable.corn_attack_1_1_2_4)};
				backFrames = new Drawable[] {game.getDrawable(R.drawable.corn_attack_1_1_1_2),
						game.getDrawable(R.drawable.corn_attack_1_1_1_3),
						game.getDrawable(R.drawable.corn_attack_1_1_1_4)};
				setShootFrames(game.getDrawable(R.drawable.corn_attack_1_1_1_1),
						game.getDrawable(R.drawable.corn_attack_1_1_2_1));
				break;
			}
			if(level == 2)
			{
				switch(count)
				{
				case 1:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.corn_attack_2_3_2_2),
							game.getDrawable(R.drawable.corn_attack_2_3_2_3),
							game.getDrawable(R.drawable.corn_attack_2_3_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.corn_attack_2_3_1_2),
							game.getDrawable(R.drawable.corn_attack_2_3_1_3),
							game.getDrawable(R.drawable.corn_attack_2_3_1_4)};
					setShootFrames(game.getDrawable(R.drawable.corn_attack_2_3_1_1),
							game.getDrawable(R.drawable.corn_attack_2_3_2_1));
					break;

				case 2:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.corn_attack_2_2_2_2),
							game.getDrawable(R.drawable.corn_attack_2_2_2_3),
							game.getDrawable(R.drawable.corn_attack_2_2_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.corn_attack_2_2_1_2),
							game.getDrawable(R.drawable.corn_attack_2_2_1_3),
							game.getDrawable(R.drawable.corn_attack_2_2_1_4)};
					setShootFrames(game.getDrawable(R.drawable.corn_attack_2_2_1_1),
							game.getDrawable(R.drawable.corn_attack_2_2_2_1));
					break;

				default:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.corn_attack_2_1_2_2),
							game.getDrawable(R.drawable.corn_attack_2_1_2_3),
							game.getDrawable(R.drawable.corn_attack_2_1_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.corn_attack_2_1_1_2),
							game.getDrawable(R.drawable.corn_attack_2_1_1_3),
							game.getDrawable(R.drawable.corn_attack_2_1_1_4)};
					setShootFrames(game.getDrawable(R.drawable.corn_attack_2_1_1_1),
							game.getDrawable(R.drawable.corn_attack_2_1_2_1));
					break;
				}
				break;
			}
			if(level == 3)
			{
				switch(count)
				{
				case 1:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.corn_attack_3_3_2_2),
							game.getDrawable(R.drawable.corn_attack_3_3_2_3),
							game.getDrawable(R.drawable.corn_attack_3_3_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.corn_attack_3_3_1_2),
							game.getDrawable(R.drawable.corn_attack_3_3_1_3),
							game.getDrawable(R.drawable.corn_attack_3_3_1_4)};
					setShootFrames(game.getDrawable(R.drawable.corn_attack_3_3_1_1),
							game.getDrawable(R.drawable.corn_attack_3_3_2_1));
					break;

				case 2:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.corn_attack_3_2_2_2),
							game.getDrawable(R.drawable.corn_attack_3_2_2_3),
							game.getDrawable(R.drawable.corn_attack_3_2_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.corn_attack_3_2_1_2),
							game.getDrawable(R.drawable.corn_attack_3_2_1_3),
							game.getDrawable(R.drawable.corn_attack_3_2_1_4)};
					setShootFrames(game.getDrawable(R.drawable.corn_attack_3_2_1_1),
							game.getDrawable(R.drawable.corn_attack_3_2_2_1));
					break;

				default:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.corn_attack_3_1_2_2),
							game.getDrawable(R.drawable.corn_attack_3_1_2_3),
							game.getDrawable(R.drawable.corn_attack_3_1_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.corn_attack_3_1_1_2),
							game.getDrawable(R.drawable.corn_attack_3_1_1_3),
							game.getDrawable(R.drawable.corn_attack_3_1_1_4)};
					setShootFrames(game.getDrawable(R.drawable.corn_attack_3_1_1_1),
							game.getDrawable(R.drawable.corn_attack_3_1_2_1));
					break;
				}
			}
			break;

		// Kind 2: count 1 uses set 2, count 2 set 3 and any other count set 1.
		case 2:
			if(level == 1)
			{
				frontFrames = new Drawable[] {game.getDrawable(R.drawable.peanut_attack_1_1_2_2),
						game.getDrawable(R.drawable.peanut_attack_1_1_2_3),
						game.getDrawable(R.drawable.peanut_attack_1_1_2_4)};
				backFrames = new Drawable[] {game.getDrawable(R.drawable.peanut_attack_1_1_1_2),
						game.getDrawable(R.drawable.peanut_attack_1_1_1_3),
						game.getDrawable(R.drawable.peanut_attack_1_1_1_4)};
				setShootFrames(game.getDrawable(R.drawable.peanut_attack_1_1_1_1),
						game.getDrawable(R.drawable.peanut_attack_1_1_2_1));
				break;
			}
			if(level == 2)
			{
				switch(count)
				{
				case 1:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.peanut_attack_2_2_2_2),
							game.getDrawable(R.drawable.peanut_attack_2_2_2_3),
							game.getDrawable(R.drawable.peanut_attack_2_2_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.peanut_attack_2_2_1_2),
							game.getDrawable(R.drawable.peanut_attack_2_2_1_3),
							game.getDrawable(R.drawable.peanut_attack_2_2_1_4)};
					setShootFrames(game.getDrawable(R.drawable.peanut_attack_2_2_1_1),
							game.getDrawable(R.drawable.peanut_attack_2_2_2_1));
					break;

				case 2:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.peanut_attack_2_3_2_2),
							game.getDrawable(R.drawable.peanut_attack_2_3_2_3),
							game.getDrawable(R.drawable.peanut_attack_2_3_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.peanut_attack_2_3_1_2),
							game.getDrawable(R.drawable.peanut_attack_2_3_1_3),
							game.getDrawable(R.drawable.peanut_attack_2_3_1_4)};
					setShootFrames(game.getDrawable(R.drawable.peanut_attack_2_3_1_1),
							game.getDrawable(R.drawable.peanut_attack_2_3_2_1));
					break;

				default:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.peanut_attack_2_1_2_2),
							game.getDrawable(R.drawable.peanut_attack_2_1_2_3),
							game.getDrawable(R.drawable.peanut_attack_2_1_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.peanut_attack_2_1_1_2),
							game.getDrawable(R.drawable.peanut_attack_2_1_1_3),
							game.getDrawable(R.drawable.peanut_attack_2_1_1_4)};
					setShootFrames(game.getDrawable(R.drawable.peanut_attack_2_1_1_1),
							game.getDrawable(R.drawable.peanut_attack_2_1_2_1));
					break;
				}
				break;
			}
			if(level == 3)
			{
				switch(count)
				{
				case 1:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.peanut_attack_3_2_2_2),
							game.getDrawable(R.drawable.peanut_attack_3_2_2_3),
							game.getDrawable(R.drawable.peanut_attack_3_2_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.peanut_attack_3_2_1_2),
							game.getDrawable(R.drawable.peanut_attack_3_2_1_3),
							game.getDrawable(R.drawable.peanut_attack_3_2_1_4)};
					setShootFrames(game.getDrawable(R.drawable.peanut_attack_3_2_1_1),
							game.getDrawable(R.drawable.peanut_attack_3_2_2_1));
					break;

				case 2:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.peanut_attack_3_3_2_2),
							game.getDrawable(R.drawable.peanut_attack_3_3_2_3),
							game.getDrawable(R.drawable.peanut_attack_3_3_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.peanut_attack_3_3_1_2),
							game.getDrawable(R.drawable.peanut_attack_3_3_1_3),
							game.getDrawable(R.drawable.peanut_attack_3_3_1_4)};
					setShootFrames(game.getDrawable(R.drawable.peanut_attack_3_3_1_1),
							game.getDrawable(R.drawable.peanut_attack_3_3_2_1));
					break;

				default:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.peanut_attack_3_1_2_2),
							game.getDrawable(R.drawable.peanut_attack_3_1_2_3),
							game.getDrawable(R.drawable.peanut_attack_3_1_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.peanut_attack_3_1_1_2),
							game.getDrawable(R.drawable.peanut_attack_3_1_1_3),
							game.getDrawable(R.drawable.peanut_attack_3_1_1_4)};
					setShootFrames(game.getDrawable(R.drawable.peanut_attack_3_1_1_1),
							game.getDrawable(R.drawable.peanut_attack_3_1_2_1));
					break;
				}
			}
			break;

		// Kind 3 follows the same count mapping as kind 2.
		case 3:
			if(level == 1)
			{
				frontFrames = new Drawable[] {game.getDrawable(R.drawable.tomato_attack_1_1_2_2),
						game.getDrawable(R.drawable.tomato_attack_1_1_2_3),
						game.getDrawable(R.drawable.tomato_attack_1_1_2_4)};
				backFrames = new Drawable[] {game.getDrawable(R.drawable.tomato_attack_1_1_1_2),
						game.getDrawable(R.drawable.tomato_attack_1_1_1_3),
						game.getDrawable(R.drawable.tomato_attack_1_1_1_4)};
				setShootFrames(game.getDrawable(R.drawable.tomato_attack_1_1_1_1),
						game.getDrawable(R.drawable.tomato_attack_1_1_2_1));
				break;
			}
			if(level == 2)
			{
				switch(count)
				{
				case 1:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.tomato_attack_2_2_2_2),
							game.getDrawable(R.drawable.tomato_attack_2_2_2_3),
							game.getDrawable(R.drawable.tomato_attack_2_2_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.tomato_attack_2_2_1_2),
							game.getDrawable(R.drawable.tomato_attack_2_2_1_3),
							game.getDrawable(R.drawable.tomato_attack_2_2_1_4)};
					setShootFrames(game.getDrawable(R.drawable.tomato_attack_2_2_1_1),
							game.getDrawable(R.drawable.tomato_attack_2_2_2_1));
					break;

				case 2:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.tomato_attack_2_3_2_2),
							game.getDrawable(R.drawable.tomato_attack_2_3_2_3),
							game.getDrawable(R.drawable.tomato_attack_2_3_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.tomato_attack_2_3_1_2),
							game.getDrawable(R.drawable.tomato_attack_2_3_1_3),
							game.getDrawable(R.drawable.tomato_attack_2_3_1_4)};
					setShootFrames(game.getDrawable(R.drawable.tomato_attack_2_3_1_1),
							game.getDrawable(R.drawable.tomato_attack_2_3_2_1));
					break;

				default:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.tomato_attack_2_1_2_2),
							game.getDrawable(R.drawable.tomato_attack_2_1_2_3),
							game.getDrawable(R.drawable.tomato_attack_2_1_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.tomato_attack_2_1_1_2),
							game.getDrawable(R.drawable.tomato_attack_2_1_1_3),
							game.getDrawable(R.drawable.tomato_attack_2_1_1_4)};
					setShootFrames(game.getDrawable(R.drawable.tomato_attack_2_1_1_1),
							game.getDrawable(R.drawable.tomato_attack_2_1_2_1));
					break;
				}
				break;
			}
			if(level == 3)
			{
				switch(count)
				{
				case 1:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.tomato_attack_3_2_2_2),
							game.getDrawable(R.drawable.tomato_attack_3_2_2_3),
							game.getDrawable(R.drawable.tomato_attack_3_2_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.tomato_attack_3_2_1_2),
							game.getDrawable(R.drawable.tomato_attack_3_2_1_3),
							game.getDrawable(R.drawable.tomato_attack_3_2_1_4)};
					setShootFrames(game.getDrawable(R.drawable.tomato_attack_3_2_1_1),
							game.getDrawable(R.drawable.tomato_attack_3_2_2_1));
					break;

				case 2:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.tomato_attack_3_3_2_2),
							game.getDrawable(R.drawable.tomato_attack_3_3_2_3),
							game.getDrawable(R.drawable.tomato_attack_3_3_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.tomato_attack_3_3_1_2),
							game.getDrawable(R.drawable.tomato_attack_3_3_1_3),
							game.getDrawable(R.drawable.tomato_attack_3_3_1_4)};
					setShootFrames(game.getDrawable(R.drawable.tomato_attack_3_3_1_1),
							game.getDrawable(R.drawable.tomato_attack_3_3_2_1));
					break;

				default:
					frontFrames = new Drawable[] {game.getDrawable(R.drawable.tomato_attack_3_1_2_2),
							game.getDrawable(R.drawable.tomato_attack_3_1_2_3),
							game.getDrawable(R.drawable.tomato_attack_3_1_2_4)};
					backFrames = new Drawable[] {game.getDrawable(R.drawable.tomato_attack_3_1_1_2),
							game.getDrawable(R.drawable.tomato_attack_3_1_1_3),
							game.getDrawable(R.drawable.tomato_attack_3_1_1_4)};
					setShootFrames(game.getDrawable(R.drawable.tomato_attack_3_1_1_1),
							game.getDrawable(R.drawable.tomato_attack_3_1_2_1));
					break;
				}
			}
			break;

		default:
			break;
		}
	}

	public final int getFrameIndex()
	{
		return frameIndex2;
	}

	/**
	 * Moves the sprite only, without placeAt or the tile fields that setTile updates.
	 */
	public final void setPosition(float x, float y)
	{
		posX = x;
		posY = y;
	}

	/**
	 * Takes effect at the next upgradeLevel, which indexes every table and image choice by count.
	 */
	public final void setAttackState(int cnt) {
		count = cnt;
	}

	/**
	 * The third argument scales with screen width: 480 gives 7, and 800 gives 11 after integer
	 * division.
	 */
	public final void setTile(int tx, int ty)
	{
		super.placeAt(tx, ty, GameConfig.screenWidth * 7 / 480);
		tileX = tx;
		tileY = ty;

	}

	/**
	 * Alpha 100 of 255 makes the range circle about 39 percent opaque red. count starts at branch
	 * 0.
	 */
	public Turret(GameEngine paramGameEngine)
	{
		super(paramGameEngine);
		rangePaint.setAntiAlias(GameConfig.antiAlias);
		rangePaint.setARGB(100, 255, 0, 0);
		count = 0;
	}

	/**
	 * Runs the overlay effect and, in state 1 with a target, turns angle toward that target. It
	 * never fires.
	 */
	public final void update(long l)
	{

		if(kind != -1)
		{
			 boolean bossMode = game.game.bossMode;
		}
		// Every 100 ms of wall time overlayAngle drops by 10 until it reaches 0, so 30 takes three
		// steps. After that enlarge toggles, mode rises each time it turns on, and hasOverlay ends
		// once mode passes 2.
		if(hasOverlay && System.currentTimeMillis() - lastTick > 100L)
		{
			lastTick = System.currentTimeMillis();
			if(overlayAngle > 0)
			{
				overlayAngle -= 10;
				if(overlayAngle < 0)
				{
					overlayAngle = 0;
				}
			}
			else
			{
				if(!enlarge)
				{
					enlarge = true;
					mode++;
				}
				else
				{
					enlarge = false;
				}
				if(mode > 2)
				{
					hasOverlay = false;
				}
			}
		}
		// Runs only in state 1 with a target, so the angle stays put until startAttack and a first
		// target.
		if(state == 1 && target != null)
		{
			
			// Target bearing in degrees plus 90. A target to the left gives 90, one above gives
			// 180, one to the right 270 and one below 0.
			float angle1 = (float)(360D * Math.atan2(posY - target.y, posX - target.x) / 6.2831853071795862D) + 90F;
			// The absolute difference is never negative, so only the first wrap can apply, and it
			// turns differences over 180 negative. Negative values skip the slow-down below and
			// the turret snaps, for example from 350 to 10 in one call.
			float f7 = Math.abs(angle - angle1);
			if(f7 > 180F)
				f7 -= 360F;
			if(f7 < -180F)
				f7 += 360F;
			// turning far around slows the turret down
			if(f7 > 60F && f7 < 300F)
			{
				// Differences over 120 push lastFireTime forward by l, which can put it ahead of
				// game.gameTime so updateTarget restarts the cycle. They also scale the turn by
				// l/1e8, halved at speedMult 1: with l at 20000000 and a difference of 150, the
				// turret turns 15 degrees at speedMult 1 and 30 at speedMult 2.
				if(f7 > 120F && f7 < 240F)
				{
					
					lastFireTime += l;
					if(game.speedMult == 1)
						f7 = (f7 * (l / 1.0E+008F)) / 2F;
					if(game.speedMult == 2)
						f7 *= l / 1.0E+008F;
				}
				else
				if(game.speedMult == 1)
					f7 *= l / 1.0E+008F;
			}
			// A negative f7 also works out. With angle 350 and target 10, angle becomes 350 minus
			// -20, that is 370, which the wrap below turns into 10.
			if(angle - angle1 > 0.0F)
			{
				angle -= f7;
			} else
			{
				angle += f7;
			}
			// Wraps angle back into [0, 360) for the range tests in updateTarget and chooseFrames.
			if(angle > 359F)
				angle -= 360F;
			if(angle < 0.0F)
				angle += 360F;
		}
	
	}

	@Override
	public final void draw(Canvas canvas)
	{
		// The circle uses radius, one cell smaller than range, truncated to int.
		int i = (int)radius;
		// accumulatedTime grows by the elapsed ms times speedMult, and only in boss mode while
		// animation runs. timestamp updates on every call, so paused time is never counted.
		if(!game.animationStopped && game.game.bossMode)
			accumulatedTime += (System.currentTimeMillis() - timestamp) * game.speedMult;
		timestamp = System.currentTimeMillis();
		if(showRange)
			canvas.drawCircle(posX, posY, i, rangePaint);
		// Drawn after the circle so the sprite sits on top of it.
		super.draw(canvas);
	}

	/**
	 * Uses the range i passed in, not the range field. The enemy needs mode 1 and the same route
	 * limit that updateTarget applies.
	 */
	public final boolean canAttack(Enemy2 enemy2, int i)
	{
		if(enemy2.mode != 1)
			return false;
		// The test is strictly less than i, so an enemy at exactly 120 is out of a 120 range.
		return (float)distance(enemy2.x, enemy2.y, posX, posY) < (float)i
				&& (enemy2.route[3][0] - enemy2.routeIndex) * 30 + enemy2.routeOffset < 0xf4240;
	}

	public final int getAttackState()
	{
		return count;
	}

	/**
	 * Sets level nlvl and rebuilds the turret for it: effect images, range, idle image, fire
	 * interval, animation frames, cycle time and damage, with stored enhancement and chapter
	 * bonuses. Outside boss mode it can also record build flags and achievements. Kind -1 instead
	 * gets a looping four-image animation.
	 */
	public final void upgradeLevel(int nlvl)
	{
		// Five overlay images when hasOverlay is set, three otherwise. Resetting effectIndex and
		// lastTime restarts the effect from its first image.
		if(hasOverlay){
			effectFrames = new Drawable[5];
			effectFrames[0] = game.getDrawable(R.drawable.renpinbaofa1);
			effectFrames[1] = game.getDrawable(R.drawable.renpinbaofa2);
			effectFrames[2] = game.getDrawable(R.drawable.renpinbaofa3);
			effectFrames[3] = game.getDrawable(R.drawable.renpinbaofa4);
			effectFrames[4] = game.getDrawable(R.drawable.renpinbaofa5);
		}else{		
			effectFrames = new Drawable[3];
			effectFrames[0] = game.getDrawable(R.drawable.shengji1);
			effectFrames[1] = game.getDrawable(R.drawable.shengji2);
			effectFrames[2] = game.getDrawable(R.drawable.shengji3);
		}
		effectIndex = 0;
		lastTime = System.currentTimeMillis();
		if(kind != -1){
			level = nlvl;
			accumulatedTime = 0L;
			timestamp = System.currentTimeMillis();
			// level - 1 and count index the tables, so level must be 1 to 3 and count within the
			// table. A table value of 3 with cellWidth 40 gives range 120.
			range = (int)(GameConfig.rangeTable[kind][level - 1][count] * game.cellWidth);
			radius = (int)((GameConfig.rangeTable[kind][level - 1][count] - 1.0F) * game.cellWidth);
			// index of this plant among the seven upgrade slots of its kind
			int i = 1;
			// Level 1 gives 1, level 2 with counts 0 to 2 gives 2 to 4, and level 3 gives 5 to 7.
			// For example, kind 2 at level 3 branch 1 is slot 6 and uses enhancement row 6 + 14 -
			// 1 = 19.
			if(nlvl ==1)
			i = 1;
			else if(nlvl == 2)
			i = count + 2;
			else if(nlvl == 3)
			i = count + 5;
			selected = false;
			// In boss mode the chapter is read 4 lower for the selected check. The aura tint below
			// uses the unreduced chapter.
			int i8 = TNTnew.chapter; 
			if (game.game.bossMode){
				i8 = TNTnew.chapter - 4;
			}
			else{
				// Outside boss mode and with achievementsLocked false, a kind whose flag is set
				// has it cleared, gets a boolean preference saved and increments achievement 5.
				// commit runs even when nothing was put.
				if (!game.game.achievementsLocked){
					SharedPreferences.Editor editor = TNTnew.prefs.edit();
					switch (kind){
					case 0:
						if (game.game.adShown2){
							game.game.adShown2 = false;
							editor.putBoolean("addTurretHuLu", true);
							game.game.incrementAchievement(5);
						}
						break;
					case 1:
						if (game.game.addYuMiTurret){
							game.game.addYuMiTurret = false;
							editor.putBoolean("addTurretYuMi", true);
							game.game.incrementAchievement(5);
						}
						break;
					case 2:
						if (game.game.addHuaShengTurret){
							game.game.addHuaShengTurret = false;
							editor.putBoolean("addTurretHuaSheng", true);
							game.game.incrementAchievement(5);
						}
						break;
					case 3:
						if (game.game.addFanQieTurret){
							game.game.addFanQieTurret = false;
							editor.putBoolean("addTurretFanQie", true);
							game.game.incrementAchievement(5);
						}
						break;
					default:
						break;
					}
					editor.commit();
				}
			}
			// selected is set only for one chapter and kind pairing: chapter 0 with kind 0, 1 with
			// 2, 2 with 1, and 3 with 3. In boss mode the chapter is reduced by 4 first.
			if ((i8 == 0) && (kind == 0))
				selected = true;
			else if ((i8 == 1) && (kind == 2))
				selected = true;
			else if ((i8 == 2) && (kind == 1))
				selected = true;
			else if ((i8 == 3) && (kind == 3))
				selected = true;

			// Two aura images, rebuilt on every upgrade of a planted turret.
			frames = new Drawable[2];
			frames[0] = game.getDrawable(R.drawable.bafu1);
			frames[1] = game.getDrawable(R.drawable.bafu2);
			// tint the aura by chapter
			for (int i1 = 0; i1 < 2; i1++) {
				Drawable d = frames[i1];
				// Clears the old filter so each upgrade applies only the current chapter's tint.
				d.setColorFilter(null);
				// A new ColorMatrix is the identity, so chapters other than 0 to 3, including boss
				// chapters from 4 up, get no tint.
				ColorMatrix weightMatrix = new ColorMatrix();
				if (TNTnew.chapter == 0) {
					float[] mat = new float[] { 1, 0, 0, 0, 0,
							0, 1, 0, 0, 0, 
							0, 0, 1, 0, 0,
							0, 0, 0, 1, 0 };
					weightMatrix.set(mat);
				}
				// Chapter 1 lowers green by 127 and blue by 255. Chapter 2 removes red, chapter 3
				// removes blue, and chapter 0 keeps the identity.
				if (TNTnew.chapter == 1) {
					float[] mat = new float[] { 1, 0, 0, 0, 0,
							0, 1, 0, 0, -127,
							0, 0, 1, 0, -255,
							0, 0, 0, 1, 0 };
					weightMatrix.set(mat);
				}
				if (TNTnew.chapter == 2) {
					float[] mat = new float[] { 1, 0, 0, 0, -255,
							0, 1, 0, 0, 0,
							0, 0, 1, 0, 0,
							0, 0, 0, 1, 0 };
					weightMatrix.set(mat);
				}
				if (TNTnew.chapter == 3) {
					float[] mat = new float[] { 1, 0, 0, 0, 0,
							0, 1, 0, 0, 0,
							0, 0, 1, 0, -255,
							0, 0, 0, 1, 0 };
					weightMatrix.set(mat);
				}
				d.setColorFilter(new ColorMatrixColorFilter(weightMatrix));
			}
			// Activity preferences in private mode 0, read below for the enhancement level.
			SharedPreferences sp = GameEngine.activity.getPreferences(0);
			// Sets the idle image and fireInterval per kind. Reaching level 3 outside boss mode
			// increments achievement 3 for kind 2, 2 for kind 1, 4 for kind 3 (only when
			// achievementsLocked is false) and 1 for the other kinds.
			switch(kind){
			case 2:
				// Level 0 takes the level 1 image here. Kind 3 has no such fallback and sets no
				// image at level 0.
				if(level != 1 && level != 0){
					if(level == 2)
					{
						switch(count)
						{
						case 1:
							setImage(game .getDrawable(
									 R.drawable.peanut_attack_2_2_1_1));

							if(!game.game.achievementsLocked)
								;
							break;

						case 2:
							setImage(game.getDrawable(
									 R.drawable.peanut_attack_2_3_1_1));

							if(!game.game.achievementsLocked)
								;
							break;

						default:
							setImage(game.getDrawable(
									 R.drawable.peanut_attack_2_1_1_1));
							if ( !game.game.achievementsLocked)
								;
							break;
						}	
					}else
					if(level == 3)
					{
						if (!game.game.bossMode) {
							game.game.incrementAchievement(3);
						}
						switch(count)
						{
						case 1:
							setImage(game .getDrawable(
									 R.drawable.peanut_attack_3_2_1_1));
							if(!game.game.achievementsLocked)
								;
							  
							break;

						case 2:
							setImage(game.getDrawable(
									 R.drawable.peanut_attack_3_3_1_1));
							if(!game.game.achievementsLocked)
								;
							break;

						default:
							setImage(game .getDrawable(
									 R.drawable.peanut_attack_3_1_1_1));
							if(!game.game.achievementsLocked)
								;
							 
							break;
						}
					}
				}else
			   {
					setImage(game
							.getDrawable(R.drawable.peanut_attack_1_1_1_1));
					if (!game.game.achievementsLocked)
						;
				}
				fireInterval = 1500000000L;
				break;

			case 1:
				if(level != 1 && level != 0){
					if(level == 2)
					{  
						switch(count)
						{
						case 1:
							setImage(game.getDrawable(
									 R.drawable.corn_attack_2_3_1_1));
							if(!game.game.achievementsLocked)
								;
							   
							break;

						case 2:
							setImage(game.getDrawable(
									 R.drawable.corn_attack_2_2_1_1));
							if(!game.game.achievementsLocked)
								;
							
							break;

						default:
							setImage(game .getDrawable(
									 R.drawable.corn_attack_2_1_1_1));
							if(!game.game.achievementsLocked)
								;
							 
							break;
						}
					}else
					if(level == 3)
					{
						if (!game.game.bossMode) {
							game.game.incrementAchievement(2);
						}
						switch(count)
						{
						case 1:
							setImage(game.getDrawable(
									 R.drawable.corn_attack_3_3_1_1));
							if(!game.game.achievementsLocked)
								;
							 
							break;

						case 2:
							setImage(game.getDrawable(
									 R.drawable.corn_attack_3_2_1_1));
							if(!game.game.achievementsLocked)
								;
							break;

						default:
							setImage(game.getDrawable(
									 R.drawable.corn_attack_3_1_1_1));
							if(!game.game.achievementsLocked)
								;

							break;
						}
					}
				}else
			   {
					setImage(game
							.getDrawable(R.drawable.corn_attack_1_1_1_1));
					if (!game.game.achievementsLocked)
						;
					
				}
				fireInterval = 500000000L;
				break;

			case 3:
				if(level == 1){
					setImage(game
							.getDrawable(R.drawable.tomato_attack_1_1_1_1));
					if (!game.game.achievementsLocked)
						;
				}else if(level == 2)
				{
					switch(count)
					{
					default:
						setImage(game.getDrawable(
								 R.drawable.tomato_attack_2_1_1_2));

						if(!game.game.achievementsLocked)
							;
						break;

					case 1:
						setImage(game.getDrawable(
								 R.drawable.tomato_attack_2_2_1_1));

						if(!game.game.achievementsLocked)
							;
						
						break;

					case 2:
						setImage(game.getDrawable(
								 R.drawable.tomato_attack_2_3_1_1));
						if(!game.game.achievementsLocked)
							;
						
						break;
					}
				}else
				if(level == 3)
				{
					if(!game.game.bossMode && !game.game.achievementsLocked)
						game.game.incrementAchievement(4);
					switch(count)
					{
					default:
						setImage(game.getDrawable(
								 R.drawable.tomato_attack_3_1_1_1));

						if(!game.game.achievementsLocked)
							;
						
						break;

					case 1:
						setImage(game.getDrawable(
								 R.drawable.tomato_attack_3_2_1_1));
						if(!game.game.achievementsLocked)
							;
						 
						break;

					case 2:
						setImage(game.getDrawable(
								 R.drawable.tomato_attack_3_3_1_1));
						if(!game.game.achievementsLocked)
							;
						break;
					}
				}
				fireInterval = 2000000000L;
				break;

			default:
				if(level != 1 && level!=0 ){
					if(level == 2)
					{
						switch(count)
						{
						case 1:
							setImage(game .getDrawable(
									 R.drawable.calabash_attack_2_1_1_1));
							if(!game.game.achievementsLocked);
								
							break;

						case 2:
							setImage(game. getDrawable(
									 R.drawable.calabash_attack_2_2_1_1));

							if(!game.game.achievementsLocked);
						
							break;

						default:
							setImage(game .getDrawable(
									 R.drawable.calabash_attack_2_3_1_1));
							if(!game.game.achievementsLocked);
							break;
						}
					}else
					if(level == 3)
					{
						if (!game.game.bossMode) {
							game.game.incrementAchievement(1);
						}
						switch(count)
						{
						case 1:
							setImage(game .getDrawable(
									 R.drawable.calabash_attack_2_1_1_1));
							if(!game.game.achievementsLocked);
									
							break;

						case 2:
							setImage(game. getDrawable(
									 R.drawable.calabash_attack_3_2_1_1));
							if(!game.game.achievementsLocked);
							break;

						default:
							setImage(game.getDrawable(
									 R.drawable.calabash_attack_3_3_1_1));
							if(!game.game.achievementsLocked);
							break;
						}
					}		
				}else{
			    	setImage(game. getDrawable(
							 R.drawable.calabash_attack_1_1_1_1));
			        if(!game.game.achievementsLocked);
					
				}
				fireInterval = 200000000L;
				break;
			}
			// Must run before the next lines divide by frontFrames.length.
			loadFrames();

			totalDuration = GameConfig.attackTimeTable[kind][level - 1][count];
			// Integer division: 600 over three frames gives 200.
			frameDuration = totalDuration / frontFrames.length;


			damage = GameConfig.damageTable[kind][level - 1][count];
			// apply the bonuses of the stored enhancement level
			int j = sp.getInt((new StringBuilder("qianghuazhiwutype")).append(kind).append("number").append(i).toString(), 0);
			// j is the stored enhancement level, 0 when the key is absent, and it selects column j
			// - 1 of the enhancement tables. For example, kind 1 in slot 3 reads the key
			// qianghuazhiwutype1number3.
			if(j > 0)
			{
				// The bonus is table value / 0.5 * cellWidth * 0.15, so a value of 0.5 with
				// cellWidth 40 adds 6 pixels to both range and radius.
				range = (int)(range + GameDataTable.rangeTable[i + kind * 7 - 1][j - 1] / 0.5D * game.cellWidth * 0.14999999999999999D);
				radius = (int)(radius + GameDataTable.rangeTable[i + kind * 7 - 1][j - 1] / 0.5D * game.cellWidth * 0.14999999999999999D);
				// A damage value of 0.5 adds 10 damage. A rate value of 0.5 takes 20 from the base
				// cycle, so 600 becomes 580 and frameDuration becomes 193.
				damage += (GameDataTable.damageTable[i + kind * 7 - 1][j - 1] / 0.5D) * 10D;
				totalDuration = (int)((double)GameConfig.attackTimeTable[kind][level - 1][count] - (GameDataTable.rateTable[i + kind * 7 - 1][j - 1] / 0.5D) * 20D);
				frameDuration = totalDuration / frontFrames.length;

			}
			// Chapters from 4 up are reduced by 4 once.
			int i9 = TNTnew.chapter;
			if(i9 >= 4)
				i9 += -4;
			// Damage gets 1.3x when the chapter, reduced by 4 from chapter 4 on, equals kind. For
			// example 50 becomes 65. This mapping is direct, unlike the selected table above.
			if(i9 == kind)
				damage *= 1.3D;
			// finalDamage copies damage after the chapter bonus, so both carry it.
			finalDamage = damage;
			// Replaces the image set above with the idle image for the current angle.
			chooseFrames();
			// Depends on whether a target exists at upgrade time; 65 becomes 78.
			if(kind == 1 && target != null)
				finalDamage *= 1.2D;
		}else{
            // Four images at 200 ms each, the first repeated as the third, played in a loop.
            int resIDs[] = (new int[] {
           		 R.drawable.zhongzi1,
           		 R.drawable.zhongzi2,
           		 R.drawable.zhongzi1,
           		 R.drawable.zhongzi3
           	 });
            int duration[] = (new int[] {
            	 200,
            	 200,
            	 200,
            	 200
            	 
            });
             animator = new FrameAnimator(resIDs,duration,game,false);

             animator.setPlayOnce(false);
             animator.reset();
		}
	}
	/**
	 * Plants kind i at level j. A j of 1 or less resets count to branch 0, and state 0 keeps the
	 * turret idle until startAttack. Putting lastFireTime one tick behind game.gameTime lets the
	 * first attackTarget pass its one-tick check.
	 */
	public final void place(int i, int j)
	{
		kind = i;
		hidden = true;
		noRotate = true;
		if(j <= 1)
			count = 0;
		upgradeLevel(j);
		state = 0;
		lastFireTime = game.gameTime - 1L;
	}
	/**
	 * Registers the turret at its stored tile and sets state 1, which update and updateTarget
	 * require.
	 */
	public final void startAttack()
	{
		game.placeTower(this, tileX, tileY);
		state = 1;
	}

	/**
	 * Like place at level 1, but count is kept, so upgradeLevel indexes the tables with whatever
	 * branch was already set.
	 */
	public final void placeWithoutCost(int i)
	{
		kind = i;
		hidden = true;
		noRotate = true;
		upgradeLevel(1);
		state = 0;
		lastFireTime = game.gameTime - 1L;
	}

	/**
	 * Per-tick attack step for planted, non-grayscale turrets in state 1. It picks target, sets
	 * facing, advances the attack animation by wall-clock time and shoots on the last frame. It
	 * restarts the cycle once totalDuration has passed.
	 */
	public final void updateTarget()
	{
		if(state != 1)
			return;
		if(kind == -1)
			return;
		if(grayscale)
			return;
		// Cleared first, so target ends null when no enemy qualifies on this call.
		target = null;
		// pick the nearest enemy in range, scanning from the end of the list
		for(int j = 0; j < game.enemyCount2 ; j++)
		{
			// The scan runs from the end of enemiesByDistance and takes the first enemy that qualifies.
			// Distance only filters enemies; it does not rank them.
			Enemy2 enemy2 = (Enemy2)game.enemiesByDistance.get(game.enemyCount2 - j - 1);
			// Enemies are skipped when their type is 0, when their mode is not 1, or when their
			// route value (route[3][0] - routeIndex) * 30 + routeOffset is 0xf4240 or more.
			if(enemy2.mode == 1 && enemy2.type != 0
					&& (float)distance(enemy2.x, enemy2.y, posX, posY) < (float)range
					&& (enemy2.route[3][0] - enemy2.routeIndex) * 30 + enemy2.routeOffset < 0xf4240)
			{
				target = enemy2;
				break;
			}
		}

		// Angle 100 gives side 0 and direction 0, 200 gives side 0 and direction 1, 300 gives side
		// 1 and direction 1, and 45 gives side 1 and direction 0.
		if(angle >= 90F && angle <= 270F)
			facingSide = 0;
		else
			facingSide = 1;
		if(angle >= 0.0F && angle <= 180F)
			facingDirection = 0;
		else
			facingDirection = 1;
		// With no target, or with lastFireTime pushed ahead by update, the cycle restarts: idle
		// image, frame 1, and timers cleared and restamped.
		if( (target == null || lastFireTime > game.gameTime))
		{
			lastFireTime = game.gameTime - 1L;
			chooseFrames();
			pausedTime = 0L;
			frameIndex2 = 1;
			elapsedTime = 0L;
			lastFrameTime3 = System.currentTimeMillis();
			lastTickTime = System.currentTimeMillis();
		}
		if(target != null)
		{
			// For kind 0 branch 0 at level 2 or 3, this sets a flag on the target on every call.
			if(kind == 0 && count == 0)
				if(level == 2)
					target.showHulu1 = true;
				else
				if(level == 3)
					target.showHulu2 = true;
			// The frame period is the smaller value, for example 150 from frameDuration 200 and
			// frameInterval 150, and it is then divided by speedMult.
			long l = frameInterval;
			if(frameInterval > frameDuration)
				l = frameDuration;

			// number of animation frames due since the last tick
			int i=1;
			// With l at 150, elapsedTime 0 and speedMult 2, the period is 75 ms, so 160 ms since
			// lastTickTime gives 2 frames. A zero period keeps i at 1.
			if((-elapsedTime + l) / game.speedMult != 0L)
			i = (int)((System.currentTimeMillis() - lastTickTime) / ((-elapsedTime + l) / game.speedMult));


			if (i < 0)
				i = 1;
			// The overshoot carries into elapsedTime: 160 minus 75 leaves 85, so the next period
			// is (150 - 85) / 2 = 32 ms.
			if (System.currentTimeMillis() - lastTickTime >= (-elapsedTime + l) / game.speedMult) {
				elapsedTime = (System.currentTimeMillis() - lastTickTime)
						- (l - elapsedTime) / game.speedMult;
				// A carry of a full period or more is reduced modulo l, and pausedTime / l extra
				// frames are added.
				if (elapsedTime >= l) {
					elapsedTime = elapsedTime % l;
					i = (int) (i + pausedTime / l);
				}
				lastTickTime = System.currentTimeMillis();

				// Stops early once the last frame is reached, restoring the idle image.
				for (int i1 = 0; i1 < i; i1++) {
					if (frameIndex2 >= frontFrames.length) {
						chooseFrames();
						break;
					}
					// Incremented before drawing, so from frame 1 a three-frame set shows index 2
					// and then index 0 (3 % 3), firing on that second step.
					frameIndex2 += 1;
					frameReady = true;

					if (kind != -1) {
						// Kind 3 with a branch above level 1 fires a volley. Walking
						// enemiesByDistance from the end, up to targetCountTable[kind][level -
						// 1][count] enemies in range each get fireAt on the last frame.
						if (kind == 3 && count != 0 && level > 1) {
							// branched tomatoes hit several enemies in range at once
							isFiring = false;
							shotCount = 0;
							ArrayList enemies = game.enemiesByDistance;
							int hits = 0;
							for (int k = 0; k < game.enemyCount2; k++) {
								Enemy2 enemy = (Enemy2) enemies.get(game.enemyCount2 - k - 1);
								if (enemy.mode == 1 && enemy.type != 0 && canAttack(enemy, range)
										&& hits < GameConfig.targetCountTable[kind][level - 1][count]) {
									hits++;
									if (angle > 90F && angle <= 270F) {
										setImage(frontFrames[frameIndex2 % frontFrames.length]);
										if (frameIndex2 >= frontFrames.length)
											fireAt(enemy);
										hasShot = true;
										isFiring = true;
									} else {
										setImage(backFrames[frameIndex2 % backFrames.length]);
										// Both facings compare against frontFrames.length, which
										// equals backFrames.length with three-frame sets.
										if (frameIndex2 >= frontFrames.length)
											fireAt(enemy);
										hasShot = true;
										isFiring = true;
									}
								}
							}
							Drawable backFrames2[] = backFrames;
							if (!isFiring)
								chooseFrames();
						} else if (target != null) {
							// Other kind 3 turrets shoot their single target through attackTarget.
							if (kind == 3) {
								if (count == 0 || level <= 1) {
									if (angle > 90F && angle <= 270F) {
										setImage(frontFrames[frameIndex2
												% frontFrames.length]);
										if (frameIndex2 >= frontFrames.length)
											attackTarget(target);
									} else {
										setImage(backFrames[frameIndex2
												% backFrames.length]);
										if (frameIndex2 >= backFrames.length)
											attackTarget(target);
									}
								}
							} else if (angle > 90F && angle <= 270F) {
								// Kind 2 neither animates nor attacks targets of type 3, 6, 9, 11
								// or 19; other kinds attack any target.
								if (target == null || kind != 2
										|| target.type != 3 && target.type != 6 && target.type != 9
												&& target.type != 11 && target.type != 19) {
									setImage(frontFrames[frameIndex2
											% frontFrames.length]);
									if (frameIndex2 >= frontFrames.length)
										attackTarget(target);
								}
							} else if (target == null || kind != 2
									|| target.type != 3 && target.type != 6 && target.type != 9
											&& target.type != 11 && target.type != 19) {
								setImage(backFrames[frameIndex2
										% backFrames.length]);
								if (frameIndex2 >= backFrames.length)
									attackTarget(target);
							}
						} else {
							frameIndex2 = 1;
						}
					}
					// Skipped for kind 3 after a volley hit something. Otherwise, once on the last
					// frame and a full cycle has passed since lastFrameTime3, frame 1 is restored;
					// totalDuration 600 at speedMult 2 waits 300 ms.
					if (((kind != 3) || ((kind == 3) && (shotCount == 0))) && (frameIndex2 >= frontFrames.length)
							&& (System.currentTimeMillis() - lastFrameTime3 >= (totalDuration - pausedTime)
									/ game.speedMult))
					{
						 frameIndex2 = 1;
					}
					
				}
			}
		}
		// Same condition as above: a kind 3 volley that hit something holds off the cycle restart.
		if ((kind != 3) || ((kind == 3) && (shotCount == 0)))
			resetFrameTimer();
		setFacing(angle);
	}

	/**
	 * Once a cycle of (totalDuration - pausedTime) / speedMult has passed, restarts at frame 1 and
	 * keeps the overshoot in pausedTime. With 600, no carry, speedMult 1 and 650 ms elapsed,
	 * pausedTime becomes 50, so the next cycle waits 550.
	 */
	public final void resetFrameTimer()
	{
		if(System.currentTimeMillis() - lastFrameTime3 >= (totalDuration - pausedTime) / game.speedMult)
		{
			frameIndex2 = 1;
			pausedTime = System.currentTimeMillis() - lastFrameTime3 - (totalDuration - pausedTime)
					/ game.speedMult;
			if(pausedTime < 0L)
				elapsedTime = 0L;
			lastFrameTime3 = System.currentTimeMillis();
			lastTickTime = System.currentTimeMillis();
		}
	}

	/**
	 * Shows the front idle image for angles in [90, 270] and the back one otherwise. loadFrames
	 * must have filled shootFrames first.
	 */
	public final void chooseFrames()
	{

		if(angle >= 90F && angle <= 270F)
			setImage(shootFrames[1]);
		else
			setImage(shootFrames[0]);
	}

	/**
	 * Angle 80 is outside [90, 270], so the back idle image and facingSide 1 follow from it.
	 */
	public final void resetAngle2()
	{
		angle = 80F;
	}

	/**
	 * Clears target and angle, and puts lastFireTime one tick behind game.gameTime so the next
	 * shot is not held back.
	 */
	public final void resetTarget()
	{
		target = null;
		angle = 0.0F;
		lastFireTime = game.gameTime - 1L;
	}

	/**
	 * Until loadFrames runs again, attackTarget and updateTarget with a target dereference
	 * frontFrames and would throw NullPointerException.
	 */
	public final void releaseFrames()
	{
		frontFrames = null;

		backFrames = null;
	}







}
