/*
 * Models one enemy on a tower-defense map: its movement, health, status effects, death sequence
 * and reward drops. applyType sets the enemy's speed, walk animation, sound and effect overlays,
 * and setRoute places it at the start of a route. From then on, update moves it each tick in one
 * of two ways: stepping through precomputed segment paths, or, when engine.game.blocked is set,
 * heading straight for the gridCellsX/gridCellsY waypoints. The applyX methods start status
 * effects, and updateEffects ticks and expires them. applyDamage or reduceHealth switches a dead
 * enemy to mode 20, and drawSprite then spawns drops, enters mode 2 for the death animation and
 * finally mode 3.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import com.brivira.mm.farmTD3.checkin.FrameAnimator;
import com.brivira.mm.farmTD3.checkin.Sprite;

/**
 * The mode field drives the life cycle. applyType sets 0; 1 is the only mode in which update moves
 * the enemy and damage can kill it; 20 means just killed; 2 plays the death animation; 3 means
 * finished or left the map.
 */
public final class Enemy2 extends Sprite2 {
	public static float xFactor;
	public static float yFactor;
	/**
	 * Overwritten by every constructor call, so it refers to the most recently built enemy rather
	 * than any particular live one.
	 */
	public static Enemy2 instance;
	public static boolean soundEnabled;
	public static float defaultRate;
	public static boolean paused;
	public static boolean frozenFlag;
	public int kind;
	public boolean isBoss;
	protected AnimationDrawable deathAnim;
	public double health;
	/**
	 * Step index inside the current segment path; it is wrapped by segmentPath[3][0] whenever the
	 * enemy crosses into the next segment.
	 */
	public int routeOffset;
	public float maxHealth;
	/**
	 * Route layout as read here: rows 0 and 1 hold the grid cell of each segment, row 2 holds its
	 * segment kind, and route[3][0] holds the segment count.
	 */
	protected int[][] route;
	/**
	 * Index of the current segment in route. Reaching route[3][0] means the enemy has walked off
	 * the end.
	 */
	public int routeIndex;
	/**
	 * Current speed after status effects. capSpeed only lowers it; updateEffects and update put it
	 * back to baseSpeed.
	 */
	protected double speed3;
	public int spawnIndex;
	/**
	 * Unmodified speed for this type. Slow and freeze factors multiply it, and expiring effects
	 * restore speed3 to it.
	 */
	public double baseSpeed;
	/**
	 * Value of engine.gameTime at which the death animation ends and mode moves from 2 to 3.
	 */
	private long attackDeadline;
	private FrameAnimator hulu1Effect;
	private FrameAnimator hulu2Effect;
	/**
	 * Nanoseconds of elapsed time not yet turned into whole path steps, carried into the next
	 * update or advance so that slow speeds still progress.
	 */
	long moveRemainder;
	/**
	 * Per-segment path from MapData: rows 0 and 1 are offsets, row 2 is an angle, and [3][0] is
	 * the number of steps.
	 */
	private int[][] segmentPath;
	public Turret lastHitter;
	protected long enterTime;
	protected int type;
	public long lastNanoTime;
	public long frameTicks;
	private Bullet2 host;
	public boolean flipped;
	public int soundRes;
	public Paint paint3;
	/**
	 * Kept false by every shown method; death is tracked through mode instead.
	 */
	public boolean dead;
	public long slowDuration;
	public long slowStart;
	public boolean lockedOn;
	public long hitTime;
	private final float defaultX;
	private final float defaultY;
	private final float normalX1;
	private final float normalY1;
	private final float normalX2;
	private final float normalY2;
	private final float normalX3;
	private final float normalY3;
	private final float normalX4;
	private final float normalY4;
	private final float blockedX1;
	private final float blockedY1;
	private final float blockedX2;
	private final float blockedY2;
	private final float blockedX3;
	private final float blockedY3;
	private final float blockedX4;
	private final float blockedY4;
	private final float soulX;
	private final float soulY;
	public double heading;
	public long timerW;
	public long timerX;
	public long timerY;
	public int counterZ;
	protected AnimationDrawable walkAnim;
	protected AnimationDrawable corrodeAnim;
	protected AnimationDrawable fireAnim;
	public AnimationDrawable frozenAnim;
	protected AnimationDrawable stopAnim;
	protected AnimationDrawable bigFireAnim;
	protected AnimationDrawable tomatoAnim;
	protected AnimationDrawable shockAnim;
	public boolean showHulu1;
	public boolean showHulu2;
	public double distanceMoved;
	public boolean aoeExplosion;
	public boolean pendingRemoval;
	public boolean slowed;
	public long slowStartTime;
	public int slowLength;
	public boolean frozen;
	public long frozenStart;
	public long frozenLength;
	public boolean corroded;
	/**
	 * Wall-clock millisecond times are used for corrosion, and likewise for slow, stun, knockback,
	 * poison and burn; only the freeze timer uses engine.gameTime.
	 */
	public long corrodeStart;
	public int corrodeLength;
	public float corrodeDamage;
	public int corrodeTick;
	public long lastCorrodeTick;
	public boolean burning;
	public long burnStart;
	public final int burnLength;
	public final float burnDamage;
	public long lastBurnTick;
	public final int burnInterval;
	public boolean shocked;
	public long shockStart;
	public int shockLength;
	public float shockDamage;
	public int shockTick;
	public long lastShockTick;
	public boolean poisoned;
	public float poisonDamage;
	public int poisonLength;
	public long lastPoisonTick;
	public boolean stunned;
	public long stunStart;
	public int stunLength;
	public boolean knockedBack;
	public long knockbackStart;
	public int knockbackLength;
	public int knockbackCount;
	public boolean bleeding;
	public long bleedStart;
	public int bleedLength;
	public long lastBleedTick;
	public int bleedTick;
	public float bleedDamage;
	public boolean rooted;
	public boolean hidden;
	public boolean marked;
	private boolean hidden2;
	/**
	 * True only during the type 8 boss's speed burst; while set, applyDamage ignores all hits.
	 */
	public boolean fastMode;
	/**
	 * Makes the type 2 boss's half-health speed-up and animation swap happen at most once.
	 */
	public boolean bossSwapped;
	public boolean firstFrame;
	private Paint redPaint;
	private Paint whitePaint;
	private RectF healthBarRect;
	public Paint shadowPaint;
	protected FrameAnimator deathSprite;
	private int spriteHeight;
	private int spriteWidth;

	/**
	 * Builds the health-bar paints, precomputes the scaled screen targets for drops, and loads a
	 * default seven-frame death animation. applyType replaces that animation.
	 */
	public Enemy2(GameEngine root) {
		super(root);
		paint3 = new Paint();
		dead = false;
		slowDuration = 2000L;
		slowStart = 0L;
		lockedOn = false;
		hitTime = 0;
		// Target points for dropped items are design coordinates scaled by the screen factors, so
		// they stay on the same spot for any resolution.
		defaultX = GameConfig.widthScale * 36.0f;
		defaultY = GameConfig.heightScale * 27.0f;
		normalX1 = GameConfig.widthScale * 481.0f;
		normalY1 = GameConfig.heightScale * 426.0f;
		normalX2 = GameConfig.widthScale * 569.0f;
		normalY2 = GameConfig.heightScale * 426.0f;
		normalX3 = GameConfig.widthScale * 653.0f;
		normalY3 = GameConfig.heightScale * 426.0f;
		normalX4 = GameConfig.widthScale * 746.0f;
		normalY4 = GameConfig.heightScale * 426.0f;
		blockedX1 = GameConfig.widthScale * 557.0f;
		blockedY1 = GameConfig.heightScale * 422.0f;
		blockedX2 = GameConfig.widthScale * 627.0f;
		blockedY2 = GameConfig.heightScale * 422.0f;
		blockedX3 = GameConfig.widthScale * 695.0f;
		blockedY3 = GameConfig.heightScale * 422.0f;
		blockedX4 = GameConfig.widthScale * 767.0f;
		blockedY4 = GameConfig.heightScale * 422.0f;
		soulX = GameConfig.widthScale * 81.0f;
		soulY = GameConfig.heightScale * 453.0f;
		heading = 0.0d;
		timerW = 0;
		timerX = 0;
		timerY = 0;
		counterZ = 0;
		walkAnim = null;
		corrodeAnim = null;
		fireAnim = null;
		frozenAnim = null;
		stopAnim = null;
		bigFireAnim = null;
		tomatoAnim = null;
		shockAnim = null;
		showHulu1 = false;
		showHulu2 = false;
		distanceMoved = 0.0d;
		aoeExplosion = false;
		pendingRemoval = false;
		slowed = false;
		slowStartTime = 0;
		slowLength = 0;
		frozen = false;
		frozenStart = 0;
		// Six billion in the units of engine.gameTime, against which updateEffects compares
		// frozenStart.
		frozenLength = 6000000000L;
		corroded = false;
		corrodeStart = 0;
		corrodeLength = 0;
		corrodeDamage = 0.0f;
		corrodeTick = 0;
		lastCorrodeTick = 0;
		burning = false;
		burnStart = 0;
		burnLength = 2000;
		burnDamage = 50.0f;
		lastBurnTick = 0;
		burnInterval = 500;
		shocked = false;
		shockStart = 0;
		shockLength = 0;
		shockDamage = 0.0f;
		shockTick = 0;
		lastShockTick = 0;
		poisoned = false;
		poisonDamage = 0.0f;
		poisonLength = 0;
		lastPoisonTick = 0;
		stunned = false;
		stunStart = 0;
		stunLength = 0;
		knockedBack = false;
		knockbackStart = 0;
		knockbackLength = 0;
		knockbackCount = 0;
		bleeding = false;
		bleedStart = 0;
		bleedLength = 0;
		lastBleedTick = 0;
		bleedTick = 0;
		bleedDamage = 0.0f;
		rooted = false;
		hidden = false;
		marked = false;
		hidden2 = false;
		fastMode = false;
		bossSwapped = false;
		firstFrame = true;
		noRotate = true;
		redPaint = new Paint();
		redPaint.setAntiAlias(GameConfig.antiAlias);
		redPaint.setARGB(255, 255, 0, 0);
		whitePaint = new Paint();
		whitePaint.setAntiAlias(GameConfig.antiAlias);
		whitePaint.setARGB(255, 255, 255, 255);
		healthBarRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(GameConfig.antiAlias);
		shadowPaint.setARGB(90, 200, 0, 0);
		// The last three death frames last 400 instead of 200, so the corpse lingers.
		int[] iArr = {R.drawable.bigwalker_died1, R.drawable.bigwalker_died2, R.drawable.bigwalker_died3, R.drawable.bigwalker_died4, R.drawable.bigwalker_died5, R.drawable.bigwalker_died6, R.drawable.bigwalker_died7};
		int[] iArr2 = {200, 200, 200, 200, 400, 400, 400};
		this.deathSprite = new FrameAnimator(iArr, iArr2, root, true);
		spriteHeight = deathSprite.getFrameHeight();
		spriteWidth = deathSprite.getFrameWidth();
		mode = 0;
		// Marked not pending removal a second time at the end of construction; later code only
		// clears it through clearPending.
		instance = this;
		pendingRemoval = false;
	}

	/**
	 * Simulates a fixed 0.2 s of movement without redrawing; the split methods use it to space out
	 * clones. In blocked mode the step is 10 * speed3 * speedMult. For example, with speed3 2 and
	 * speedMult 1 the step is 20: a waypoint 15 away is snapped to, while one 30 away gets a step
	 * of 20 along the heading.
	 */
	private void advance() {
		if (engine.game.blocked) {
			double d2 = 20.0d * this.speed3 * engine.speedMult / 2.0d;
			// Running past the last waypoint sets mode 3, which ends the enemy's movement.
			if (layerIndex < gridCellsX.length) {
				if (Math.sqrt((gridCellsX[layerIndex] - this.x) * (gridCellsX[layerIndex] - this.x) + (gridCellsY[layerIndex] - this.y) * (gridCellsY[layerIndex] - this.y)) <= d2) {
					this.x = gridCellsX[layerIndex];
					this.y = gridCellsY[layerIndex];
					layerIndex++;
					// Clamping keeps layerIndex valid for the next call; the last waypoint is
					// reached again instead of overrunning the arrays.
					if (layerIndex >= gridCellsX.length) {
						layerIndex = gridCellsX.length - 1;
					}
				} else {
					int targetX = gridCellsX[layerIndex];
					this.heading = Math.atan2(gridCellsY[layerIndex] - this.y, targetX - this.x);
					// The step is scaled separately by widthScale and heightScale, matching the
					// scaled screen coordinates of the waypoints.
					this.x = (float) (this.x + Math.cos(this.heading) * d2 * GameConfig.widthScale);
					double oldY = this.y;
					this.y = (float) (d2 * Math.sin(this.heading) * GameConfig.heightScale + oldY);
				}
			} else {
				mode = 3;
			}
			this.angle = 0.0f;
			return;
		}
		// Thirty path steps per second per unit of speed. With speed3 2 and speedMult 1, stepNanos
		// is 16,666,666, so 200,000,000 ns gives 12 steps and leaves 8 ns in moveRemainder. A
		// speed3 of 0 makes the quotient infinite, the long cast yields Long.MAX_VALUE, and steps
		// is 0.
		long stepNanos = (long) (1.0E9d / (30.0d * (this.speed3 * engine.speedMult)));
		int steps = (int) ((this.moveRemainder + 200000000L) / stepNanos);
		this.moveRemainder = this.moveRemainder + 200000000L - stepNanos * steps;
		if (steps > 0) {
			// Whole segments crossed are added to routeIndex and the remainder becomes the new
			// offset. setRoutePos is not called here, so the drawn position catches up on the next
			// update.
			if (this.routeOffset + steps >= this.segmentPath[3][0]) {
				this.routeIndex += (this.routeOffset + steps) / this.segmentPath[3][0];
				this.routeOffset = (this.routeOffset + steps) % this.segmentPath[3][0];
				return;
			}
			this.routeOffset += steps;
		}
	}

	public final void spawnEffect() {
		// The TargetFinder work runs on a new thread, outside the game loop.
		new Thread(new TargetFinder(this, engine)).start();
	}

	/**
	 * Only lowers the speed, so stacking several slowing effects keeps the strongest and never
	 * speeds the enemy up.
	 */
	public final void capSpeed(double v) {
		if (v < this.speed3) {
			this.speed3 = v;
		}
	}

	/**
	 * Returns at once while fastMode is on. Otherwise it records the shooter for later damage
	 * ticks and subtracts the damage. The mode check at the end keeps onEnemyKilled to one call,
	 * because the first kill moves mode to 20.
	 */
	public final void applyDamage(double v, Turret shooter) {
		if (!fastMode) {
			lastHitter = shooter;
			// With no enemies counted, the game state is saved through SharedPreferences before
			// this hit lands.
			if (engine.enemyCount2 <= 0 && TNTnew.prefs != null) {
				SharedPreferences.Editor edit = TNTnew.prefs.edit();
				engine.saveState(edit);
				TNTnew.instance.saveGame(engine.towerType);
			}
			health -= v;
			// The type 2 boss doubles its speed once below half health. A baseSpeed of 3 becomes
			// 6, and a baseSpeed of 0 becomes 4. A current speed3 of 0 jumps to the new baseSpeed
			// unless a stun or knockback holds it there; otherwise speed3 is doubled.
			if (type == 2 && isBoss && health < maxHealth / 2.0f && !bossSwapped) {
				bossSwapped = true;
				baseSpeed = baseSpeed == 0.0d ? 4.0d : baseSpeed * 2.0d;
				speed3 = speed3 == 0.0d && !stunned && !knockedBack ? baseSpeed : speed3 * 2.0d;
				walkAnim = engine.getAnimation(R.anim.bike_small_arctic_boss_flying_animation);
				setImage(walkAnim);
				walkAnim.setOneShot(false);
			}
			// A type 3 boss killed here gets a six-frame explosion as its death animation instead
			// of the one applyType set.
			if (type == 3 && isBoss && health <= 0.0d) {
				int[] iArr = {R.drawable.explosion_died_demotion_1, R.drawable.explosion_died_demotion_2, R.drawable.explosion_died_demotion_3, R.drawable.explosion_died_demotion_4, R.drawable.explosion_died_demotion_5, R.drawable.explosion_died_demotion_6};
				int[] iArr2 = {100, 100, 100, 100, 100, 100};
				deathSprite = new FrameAnimator(iArr, iArr2, engine, true);
			}
			if (health <= 0.0d && mode == 1) {
				engine.onEnemyKilled(this);
				mode = 20;
				overlayMode = 3;
			}
		}
	}

	/**
	 * Damages every enemy in mode 1 within range * cellWidth pixels of (cx, cy), including this
	 * one. The do-while ends when index wraps back to 0, so with enemyCount2 of 0 it exits after
	 * one check and damages nothing.
	 */
	public final void damageNearby(float range, double amount, float cx, float cy, Turret source) {
		float patchPx = (float) (range * engine.cellWidth);
		int index = 0;
		do {
			int i = index;
			if (i >= engine.enemyCount2) {
				index = 0;
			} else {
				Enemy2 enemy = (Enemy2) engine.enemies.get(i);
				if (enemy.mode == 1 && Turret.distance(enemy.x, enemy.y, cx, cy) < patchPx) {
					((Enemy2) engine.enemies.get(i)).applyDamage(amount, source);
				}
				index = i + 1;
			}
		} while (index != 0);
	}

	/**
	 * Also refills health, so calling it mid-fight heals the enemy completely.
	 */
	public final void setMaxHealth(int newMax) {
		maxHealth = newMax;
		health = maxHealth;
	}

	/**
	 * Picks speed, walk animation, sound and death animation by type, then adds extra * 5 to the
	 * speed. For example, type 4 non-boss with extra 0.2 gets enemySpeeds[3][0] + 1.0. Types 1 and
	 * up read row type - 1 of enemySpeeds, with column 1 for bosses and column 0 otherwise.
	 */
	public final void applyType(int newType, double extra) {
		double speedFudge = 1.0d * extra * 5.0d;
		type = newType;
		if (isBoss) {
			boolean bossMode = engine.game.bossMode;
		}
		// Every call starts from the default death animation, with 150 per frame for the first
		// five frames. Only the bosses of types 0 and 1 replace it below.
		int[] iArr = {R.drawable.bigwalker_died1, R.drawable.bigwalker_died2, R.drawable.bigwalker_died3, R.drawable.bigwalker_died4, R.drawable.bigwalker_died5, R.drawable.bigwalker_died6, R.drawable.bigwalker_died7};
		int[] iArr2 = {150, 150, 150, 150, 150, 400, 400};
		deathSprite = new FrameAnimator(iArr, iArr2, engine, true);
		switch (type) {
		case 0:
			if (type >= GameConfig.enemySpeeds.length) {
				type = GameConfig.enemySpeeds.length - 1;
			}
			// Type 0 ignores the speed table and always walks at 8 before the extra is added.
			baseSpeed = 8;
			walkAnim = engine.getAnimation(R.anim.tishi_animation);
			setImage(walkAnim);
			if (isBoss) {
				int[] iArr5 = {R.drawable.big_beatles_boss_died1, R.drawable.big_beatles_boss_died2, R.drawable.big_beatles_boss_died3};
				int[] iArr6 = {100, 100, 100};
				deathSprite = new FrameAnimator(iArr5, iArr6, engine, true);
			}
			break;
		case 1:
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			soundRes = R.raw.qingchong;
			if (this.flipped) {
				if (isBoss) {
					walkAnim = engine.getAnimation(R.anim.bigwalker_boss_animation);
				} else {
					walkAnim = engine.getAnimation(R.anim.bigwalker_animation);
				}
				setImage(walkAnim);
			} else {
				if (isBoss) {
					walkAnim = engine.getAnimation(R.anim.bigwalker_boss_animation);
				} else {
					walkAnim = engine.getAnimation(R.anim.bigwalker_animation);
				}
				setImage(walkAnim);
			}
			if (isBoss) {
				int[] iArr3 = {R.drawable.big_beatles_boss_died1, R.drawable.big_beatles_boss_died2, R.drawable.big_beatles_boss_died3};
				int[] iArr4 = {100, 100, 100};
				deathSprite = new FrameAnimator(iArr3, iArr4, engine, true);
			}
			break;
		case 2:
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			soundRes = R.raw.piaochung;
			if (this.flipped) {
				if (isBoss) {
					walkAnim = engine.getAnimation(R.anim.bike_small_arctic_boss_animation);
					setImage(walkAnim);
				} else {
					walkAnim = engine.getAnimation(R.anim.bike_small_arctic);
					setImage(walkAnim);
				}
			} else {
				if (isBoss) {
					walkAnim = engine.getAnimation(R.anim.bike_small_arctic_boss_animation);
					setImage(walkAnim);
				} else {
					walkAnim = engine.getAnimation(R.anim.bike_small_arctic);
					setImage(walkAnim);
				}
			}
			break;
		case 3:
			soundRes = R.raw.wenzi1;
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			if (this.flipped) {
				if (isBoss) {
					walkAnim = engine.getAnimation(R.anim.mosquito_boss_animation);
					setImage(walkAnim);
				} else {
					walkAnim = engine.getAnimation(R.anim.mosquito_animation);
					setImage(walkAnim);
				}
			} else {
				if (isBoss) {
					walkAnim = engine.getAnimation(R.anim.mosquito_boss_animation);
					setImage(walkAnim);
				} else {
					walkAnim = engine.getAnimation(R.anim.mosquito_animation);
					setImage(walkAnim);
				}
			}
			break;
		case 4:
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			soundRes = R.raw.qianzuchong;
			if (this.flipped) {
				if (isBoss) {
					walkAnim = engine.getAnimation(R.anim.milleipede_boss_animation);
					setImage(walkAnim);
				} else {
					walkAnim = engine.getAnimation(R.anim.milleipede_animation);
					setImage(walkAnim);
				}
			} else {
				if (isBoss) {
					walkAnim = engine.getAnimation(R.anim.milleipede_boss_animation);
					setImage(walkAnim);
				} else {
					walkAnim = engine.getAnimation(R.anim.milleipede_animation);
					setImage(walkAnim);
				}
			}
			break;
		case 5:
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			soundRes = R.raw.huangchong;
			if (this.flipped) {
				if (isBoss) {
					walkAnim = engine.getAnimation(R.anim.locust_boss_animation);
					setImage(walkAnim);
				} else {
					walkAnim = engine.getAnimation(R.anim.locust_animation);
					setImage(walkAnim);
				}
			} else {
				if (isBoss) {
					// Only the non-flipped type 5 boss is fixed at 2.5; the flipped one keeps the
					// table speed.
					capSpeed(2.5d);
					baseSpeed = 2.5d;
					walkAnim = engine.getAnimation(R.anim.locust_boss_animation);
					setImage(walkAnim);
				} else {
					walkAnim = engine.getAnimation(R.anim.locust_animation);
					setImage(walkAnim);
				}
			}
			break;
		case 6:
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			soundRes = R.raw.mifeng;
			if (this.flipped) {
				if (isBoss) {
					walkAnim = engine.getAnimation(R.anim.chopper_boss_arctic);
					setImage(walkAnim);
				} else {
					walkAnim = engine.getAnimation(R.anim.chopper_small_arctic);
					setImage(walkAnim);
				}
			} else {
				if (isBoss) {
					walkAnim = engine.getAnimation(R.anim.chopper_boss_arctic);
					setImage(walkAnim);
				} else {
					walkAnim = engine.getAnimation(R.anim.chopper_small_arctic);
					setImage(walkAnim);
				}
			}
			break;
		case 7:
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			soundRes = R.raw.woniu;
			if (isBoss) {
				walkAnim = engine.getAnimation(R.anim.snail_boss_animation);
				setImage(walkAnim);
			} else {
				walkAnim = engine.getAnimation(R.anim.snail_animation);
				setImage(walkAnim);
			}
			break;
		case 8:
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			soundRes = R.raw.jiakechong;
			if (isBoss) {
				walkAnim = engine.getAnimation(R.anim.beatles_boss_animation);
				setImage(walkAnim);
			} else {
				walkAnim = engine.getAnimation(R.anim.beatles_animation);
				setImage(walkAnim);
			}
			break;
		case 9:
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			soundRes = R.raw.douniang;
			if (isBoss) {
				walkAnim = engine.getAnimation(R.anim.damselfly_boss_animation);
				setImage(walkAnim);
			} else {
				walkAnim = engine.getAnimation(R.anim.damselfly_animation);
				setImage(walkAnim);
			}
			break;
		case 10:
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			soundRes = R.raw.jiangshi;
			if (isBoss) {
				walkAnim = engine.getAnimation(R.anim.corpse_boss_animation);
				setImage(walkAnim);
			} else {
				walkAnim = engine.getAnimation(R.anim.corpse_animation);
				setImage(walkAnim);
			}
			break;
		case 11: {
			// Types 11 to 19 call capSpeed before setting baseSpeed, but speed3 is overwritten
			// with baseSpeed after the switch in every case.
			capSpeed(GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0]);
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			soundRes = R.raw.cangying2;
			boolean boss = isBoss;
			walkAnim = engine.getAnimation(R.anim.cangying_animation);
			setImage(walkAnim);
			break;
		}
		case 12: {
			soundRes = R.raw.heiguafu;
			capSpeed(GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0]);
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			boolean boss = isBoss;
			walkAnim = engine.getAnimation(R.anim.heiguafu_animation);
			setImage(walkAnim);
			break;
		}
		case 13: {
			soundRes = R.raw.mayi;
			capSpeed(GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0]);
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			boolean boss = isBoss;
			walkAnim = engine.getAnimation(R.anim.mayi_animation);
			setImage(walkAnim);
			break;
		}
		case 14: {
			soundRes = R.raw.piaochung;
			capSpeed(GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0]);
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			boolean boss = isBoss;
			walkAnim = engine.getAnimation(R.anim.piaochong2_animation);
			setImage(walkAnim);
			break;
		}
		case 15: {
			soundRes = R.raw.she;
			capSpeed(GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0]);
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			boolean boss = isBoss;
			walkAnim = engine.getAnimation(R.anim.she_animation);
			setImage(walkAnim);
			break;
		}
		case 16: {
			soundRes = R.raw.woniu;
			capSpeed(GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0]);
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			boolean boss = isBoss;
			walkAnim = engine.getAnimation(R.anim.woniu2_animation);
			setImage(walkAnim);
			break;
		}
		case 17: {
			soundRes = R.raw.xiezi;
			capSpeed(GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0]);
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			boolean boss = isBoss;
			walkAnim = engine.getAnimation(R.anim.xiezi_animation);
			setImage(walkAnim);
			break;
		}
		case 18: {
			soundRes = R.raw.zhanglang;
			capSpeed(GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0]);
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			boolean boss = isBoss;
			walkAnim = engine.getAnimation(R.anim.zhanglang_animation);
			setImage(walkAnim);
			break;
		}
		case 19: {
			soundRes = R.raw.piaochong;
			capSpeed(GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0]);
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			walkAnim = engine.getAnimation(R.anim.piaochong3_animation);
			setImage(walkAnim);
			break;
		}
		default:
			soundRes = R.raw.qingchong;
			baseSpeed = GameConfig.enemySpeeds[type - 1][isBoss ? 1 : 0];
			if (flipped) {
				if (isBoss) {
					walkAnim = engine.getAnimation(R.anim.bigwalker_boss_animation);
					setImage(walkAnim);
				} else {
					walkAnim = engine.getAnimation(R.anim.bigwalker_animation);
					setImage(walkAnim);
				}
			} else if (isBoss) {
				walkAnim = engine.getAnimation(R.anim.bigwalker_boss_animation);
				setImage(walkAnim);
			} else {
				walkAnim = engine.getAnimation(R.anim.bigwalker_animation);
				setImage(walkAnim);
			}
			break;
		}
		// Resetting speed3 here discards any slow or stun active before applyType, and mode 0
		// takes the enemy out of movement until something sets mode 1.
		baseSpeed += speedFudge;
		speed3 = baseSpeed;
		if (walkAnim != null) {
			walkAnim.setOneShot(false);
		}
		mode = 0;
		// The status-effect animations are loaded only while null, so a repeated applyType keeps
		// the existing ones. After release they are loaded again.
		if (corrodeAnim == null) {
			corrodeAnim = engine.getAnimation(R.anim.corrode_animation1);
		}
		if (fireAnim == null) {
			fireAnim = engine.getAnimation(R.anim.firing_animation);
		}
		if (shockAnim == null) {
			shockAnim = engine.getAnimation(R.anim.shandianpizhong_animation);
		}
		if (frozenAnim == null) {
			frozenAnim = engine.getAnimation(R.anim.frozen_animation);
		}
		if (stopAnim == null) {
			stopAnim = engine.getAnimation(R.anim.stopmmove_naimation);
		}
		if (bigFireAnim == null) {
			bigFireAnim = engine.getAnimation(R.anim.bigfire_animation);
		}
		if (tomatoAnim == null) {
			tomatoAnim = engine.getAnimation(R.anim.tomato_animation);
		}
		// Each overlay effect is a single-frame looping FrameAnimator, rebuilt on every call.
		int[] iArr7 = {R.drawable.gongji_hulu_1_1};
		int[] iArr8 = {111111};
		hulu1Effect = new FrameAnimator(iArr7, iArr8, engine, true);
		hulu1Effect.setPlayOnce(false);
		hulu1Effect.reset();
		int[] iArr9 = {R.drawable.gongji_hulu_2_1};
		hulu2Effect = new FrameAnimator(iArr9, iArr8, engine, true);
		hulu2Effect.setPlayOnce(false);
		hulu2Effect.reset();
		if (deathSprite != null) {
			deathSprite.setPlayOnce(true);
		}
		corrodeAnim.setOneShot(false);
		fireAnim.setOneShot(false);
		frozenAnim.setOneShot(false);
		stopAnim.setOneShot(false);
		bigFireAnim.setOneShot(false);
		tomatoAnim.setOneShot(false);
		shockAnim.setOneShot(false);
	}

	/**
	 * Does nothing in blocked mode, where update steers by waypoints. Otherwise it clamps the
	 * segment and step indices into range, looks up the segment path, and sets the sprite's grid
	 * position, mirroring and rotation.
	 */
	public final void setRoutePos(int preIdx, int entryOffset) {
		int gCol = -1;
		if (!engine.game.blocked) {
			routeIndex = preIdx;
			routeOffset = entryOffset;

			// With achievements locked and auto waves off, reaching segment 5 ends the game: it
			// sets the finished flag and phase 8, and posts message 201.
			if (engine.game.achievementsLocked && !engine.autoWave && routeIndex >= 5) {
				engine.finished = true;
				GameEngine.phase = 8;
				engine.game.postTextMessage(201, "");
			}
			// Two clamps keep routeIndex valid against both the declared segment count and the
			// actual length of the kind row.
			if (routeIndex >= route[3][0]) {
				routeIndex = route[3][0] - 1;
			}
			if (routeIndex >= route[2].length) {
				Log.v("Target.java", "@##routePos==" + routeIndex + ",route[2].length==" + route[2].length);
				routeIndex = route[2].length - 1;
			}
			segmentPath = MapData.getSegmentPath(route[2][routeIndex]);
			// segment kinds 4, 6, 7, 8 and 10 keep the mirrored facing
			switch (route[2][routeIndex]) {
			case 1:
				gCol = 1;
				break;
			case 2:
				gCol = 1;
				break;
			case 3:
				gCol = 1;
				break;
			case 4:
			case 6:
			case 7:
			case 8:
			case 10:
				break;
			case 5:
				gCol = 1;
				break;
			case 9:
				gCol = 1;
				break;
			case 11:
				gCol = 1;
				break;
			case 12:
				gCol = 1;
				break;
			default:
				gCol = 1;
				break;
			}
			// gCol stays -1 for the mirrored kinds listed in the switch and is 1 for every other
			// kind, including unknown ones.
			super.scaleX = gCol;
			// The offset is clamped to the new segment's length, because an offset carried from a
			// longer segment could overrun a shorter one.
			if (routeOffset >= segmentPath[3][0]) {
				routeOffset = segmentPath[3][0] - 1;
			}
			super.setGridPosition(route[0][routeIndex], route[1][routeIndex], segmentPath[0][routeOffset],
					segmentPath[1][routeOffset]);
			// The sprite is rotated 180 degrees from the path angle stored for this step.
			angle = 180.0f + segmentPath[2][routeOffset];
		}
	}

	public final void setSpawnTime(long j) {
		hitTime = j;
	}

	@Override
	public final void drawSprite(Canvas g) {
		// Draws only in modes 1, 2 and 20; mode 0 and mode 3 enemies are invisible.
		if (mode == 1 || mode == 2 || mode == 20) {
			if (burning) {
				burning = true;
			}
			if (mode == 2) {
				// Once gameTime passes attackDeadline, the enemy moves to mode 3. The death sprite
				// is paused but still drawn on this last frame.
				if (attackDeadline < engine.gameTime) {
					mode = 3;
					deathSprite.pause();
				}
				deathSprite.draw3(g);
			} else if (mode == 20) {
				// The death animation is centered on the enemy's position, using the current frame
				// size.
				int top = (int) (this.y - (float) (deathSprite.getFrameHeight() / 2.0d));
				int left = (int) (this.x - deathSprite.getFrameWidth() / 2);
				this.deathSprite.setBounds2(left, top, left + deathSprite.getFrameWidth(), top + deathSprite.getFrameHeight());
				// Each of the padding drops takes the first empty slot in frontSprites2 and flies
				// from the enemy to a target chosen by kind, delayed by i * 500. A drop finds no
				// slot when the array is full and is then skipped.
				if (colorFlicker) {
					engine.playSound(engine.game.dropMedalSoundId);
					for (int i = 0; i < padding; i++) {
						int i2 = 0;
						while (i2 < engine.frontSprites2.length) {
							if (engine.frontSprites2[i2] != null) {
								i2++;
								continue;
							}
							float f;
							float f2;
							int itemRes;
							float[] fArr;
							switch (kind) {
							case 0:
								f = this.x;
								f2 = this.y - 80.0f;
								itemRes = R.drawable.tujiandaoju6;
								fArr = new float[]{10000.0f};
								break;
							case 1:
								// Kinds 1 to 4 fly to fixed points whose coordinates depend on
								// whether the map is in blocked mode. Kind 0 rises 80 above the
								// enemy, and any other kind goes to the default corner point.
								if (engine.game.blocked) {
									f = blockedX1;
									f2 = blockedY1;
								} else {
									f = normalX1;
									f2 = normalY1;
								}
								itemRes = R.drawable.tujiandaoju2;
								fArr = new float[]{10000.0f};
								break;
							case 2:
								if (engine.game.blocked) {
									f = blockedX2;
									f2 = blockedY2;
								} else {
									f = normalX2;
									f2 = normalY2;
								}
								itemRes = R.drawable.tujiandaoju1;
								fArr = new float[]{10000.0f};
								break;
							case 3:
								if (engine.game.blocked) {
									f = blockedX3;
									f2 = blockedY3;
								} else {
									f = normalX3;
									f2 = normalY3;
								}
								itemRes = R.drawable.tujiandaoju5;
								fArr = new float[]{10000.0f};
								break;
							case 4:
								if (engine.game.blocked) {
									f = blockedX4;
									f2 = blockedY4;
								} else {
									f = normalX4;
									f2 = normalY4;
								}
								itemRes = R.drawable.tujiandaoju3;
								fArr = new float[]{10000.0f};
								break;
							default:
								f = defaultX;
								f2 = defaultY;
								itemRes = R.drawable.tujiandaoju6;
								fArr = new float[]{10000.0f};
								break;
							}
							engine.frontSprites2[i2] = new Sprite(this.x, this.y, f, f2, 0,
									i * 500, new int[]{itemRes}, R.drawable.guangmang, fArr, kind);
							engine.frontSprites2[i2].setOwner(engine.createItemCallback(kind));
							break;
						}
					}
				}
				// reward value scales with max health, level and difficulty
				int hpScale = (int) maxHealth;
				int n;
				// Non-blocked reward: n = maxHealth / (level / f8 + 120) + (120 - level) / 10 +
				// 0.5, truncated. For example, maxHealth 1000, level 10 and difficulty 1 (f8 0.5)
				// give 7.14 + 11 + 0.5 = 18.64, so n is 18.
				if (!engine.game.blocked) {
					float f8 = 0.8f;
					switch (engine.difficulty2) {
					case 1:
						f8 = 0.5f;
						break;
					case 2:
						f8 = 0.3f;
						break;
					case 3:
						f8 = 0.12f;
						break;
					default:
						break;
					}
					float levelBonus = (120 - engine.level) / 10.0f;
					n = (int) (hpScale / (engine.level / f8 + 120.0f) + levelBonus + 0.5d);
				} else {
					float f9 = 0.8f;
					switch (engine.difficulty2) {
					case 1:
						f9 = 0.8f;
						break;
					case 2:
						f9 = 0.6f;
						break;
					case 3:
						f9 = 0.4f;
						break;
					default:
						break;
					}
					// Blocked reward: n = maxHealth / (10 + level / f9) + 0.5, truncated.
					n = (int) (hpScale / (10.0f + engine.level / f9) + 0.5d);
					if (isBoss) {
						// For bosses, maxHealth is first divided by a level-based divisor capped
						// at 10, and the result is multiplied by 5. For example, level 9,
						// difficulty 2 (f9 0.6) and maxHealth 3000 give m = 1 + 3 = 4; then 750 /
						// 25 = 30, plus 0.5 truncates to 30, times 5 gives 150.
						int m = (30 - engine.level) / 20 + engine.level / 3;
						int divisor = m > 10 ? 10 : m;
						n = (int) ((int) (maxHealth / divisor) / (engine.level / f9 + 10.0f) + 0.5d) * 5;
					}
				}
				// Every kill pays at least 1, even when the division rounds down to 0.
				if (n <= 0) {
					n = 1;
				}
				// The reward sprite carries the value n. Boss mode uses a different icon, and
				// blocked mode also sends a soul sprite toward soulX/soulY. In every branch the
				// sprite takes only the first free slot, and the reward is not shown if no slot is
				// free.
				if (engine.game.bossMode) {
					for (int backSprite = 0; backSprite < engine.backSprites.length; backSprite++) {
						if (engine.backSprites[backSprite] == null) {
							engine.backSprites[backSprite] = new Sprite(this.x, this.y - height / 2, 0.0d, 0.0d, n, 0,
									new int[]{R.drawable.renpin}, -1, new float[]{0.0f}, -1);
							break;
						}
					}
				} else if (engine.game.blocked) {
					for (int i8 = 0; i8 < engine.frontSprites2.length; i8++) {
						if (engine.frontSprites2[i8] == null) {
							engine.frontSprites2[i8] = new Sprite(this.x, this.y, soulX, soulY, 0, 0,
									new int[]{R.drawable.linghun1, R.drawable.linghun2}, -1, new float[]{0.2f, 0.2f}, -1);
							break;
						}
					}
					for (int i9 = 0; i9 < engine.backSprites.length; i9++) {
						if (engine.backSprites[i9] == null) {
							engine.backSprites[i9] = new Sprite(this.x, this.y - height / 2, 0.0d, 0.0d, n, 0,
									new int[]{R.drawable.tubiao_jinbi}, -1, new float[]{0.0f}, -1);
							break;
						}
					}
				} else {
					for (int i10 = 0; i10 < engine.backSprites.length; i10++) {
						if (engine.backSprites[i10] == null) {
							engine.backSprites[i10] = new Sprite(this.x, this.y - height / 2, 0.0d, 0.0d, n, 0,
									new int[]{R.drawable.tubiao_jinbi}, -1, new float[]{0.0f}, -1);
							break;
						}
					}
				}
				engine.showMessage(219, "");
				deathSprite.reset();
				deathSprite.draw3(g);
				// The death animation lasts 1.6e9 gameTime units times speedMult; with speedMult 2
				// that is 3.2e9. Mode 2 makes the next frames take the branch above.
				attackDeadline = engine.gameTime + 1600000000L * engine.speedMult;
				mode = 2;
				deathSprite.setListener(new StateDispatchCallback(this));
			} else {
				if (walkAnim != null && walkAnim.isVisible() && !walkAnim.isRunning()) {
					this.walkAnim.setCallback(engine.view);
				}
				// The current walk frame is wrapped in a new BitmapDrawable on every draw, so the
				// tinted ghost copies below share one bitmap.
				BitmapDrawable frame = new BitmapDrawable(((BitmapDrawable) walkAnim.getCurrent()).getBitmap());
				super.drawWithColorFlicker(g, frame);
				// Frozen draws the frozen tint with the shockAnim overlay above the head. Slowed
				// also uses the frozen tint, but stretches frozenAnim over the whole sprite.
				if (this.frozen) {
					super.drawGhost(g, frame, this.paint3, GameConfig.frozenTint);
					int top = (int) (this.y + this.anchorY * this.height + engine.accumulator / 2.0d - this.shockAnim.getIntrinsicHeight());
					int left = (int) (this.x + this.anchorX * this.width - this.shockAnim.getIntrinsicWidth() / 2.0d);
					if (!shockAnim.isRunning()) {
						this.shockAnim.setCallback(engine.view);
						this.shockAnim.start();
					}
					this.shockAnim.setBounds(left, top, this.shockAnim.getIntrinsicWidth() + left,
							this.shockAnim.getIntrinsicHeight() + top);
					this.shockAnim.draw(g);
				}
				if (this.slowed) {
					super.drawGhost(g, frame, this.paint3, GameConfig.frozenTint);
					int top = (int) (this.y + this.anchorY * this.height - this.height / 2.0d);
					int left = (int) (this.x + this.anchorX * this.width - this.width / 2.0d);
					this.frozenAnim.setBounds(left, top, this.width + left, this.height + top);
					this.frozenAnim.setCallback(engine.view);
					this.frozenAnim.draw(g);
					if (!this.frozenAnim.isRunning()) {
						this.frozenAnim.start();
					}
				}
				if (this.shocked) {
					int top = (int) (this.y + this.anchorY * this.height + engine.accumulator / 2.0d - this.tomatoAnim.getIntrinsicHeight());
					int left = (int) (this.x + this.anchorX * this.width - this.tomatoAnim.getIntrinsicWidth() / 2.0d);
					this.tomatoAnim.setBounds(left, top, this.tomatoAnim.getIntrinsicWidth() + left,
							this.tomatoAnim.getIntrinsicHeight() + top);
					this.tomatoAnim.setCallback(engine.view);
					this.tomatoAnim.draw(g);
					if (!this.tomatoAnim.isRunning()) {
						this.tomatoAnim.start();
					}
					super.drawGhost(g, frame, this.paint3, GameConfig.shockTint);
				}
				if (this.corroded) {
					super.drawHover(g, frame, this.paint3, GameConfig.burnTint);
					int top = (int) (this.y + this.anchorY * this.height + engine.accumulator / 2.0d - this.fireAnim.getIntrinsicHeight());
					int left = (int) (this.x + this.anchorX * this.width - this.fireAnim.getIntrinsicWidth() / 2.0d);
					this.fireAnim.setBounds(left, top, this.fireAnim.getIntrinsicWidth() + left,
							this.fireAnim.getIntrinsicHeight() + top);
					this.fireAnim.setCallback(engine.view);
					this.fireAnim.draw(g);
					if (!this.fireAnim.isRunning()) {
						this.fireAnim.start();
					}
				}
				if (this.bleeding) {
					super.drawGhost(g, frame, this.paint3, GameConfig.bleedTint);
					int top = (int) (this.y + this.anchorY * this.height + engine.accumulator / 2.0d - this.corrodeAnim.getIntrinsicHeight());
					int left = (int) (this.x + this.anchorX * this.width - this.corrodeAnim.getIntrinsicWidth() / 2.0d);
					this.corrodeAnim.setBounds(left, top, this.corrodeAnim.getIntrinsicWidth() + left,
							this.corrodeAnim.getIntrinsicHeight() + top);
					this.corrodeAnim.setCallback(engine.view);
					this.corrodeAnim.draw(g);
					if (!this.corrodeAnim.isRunning()) {
						this.corrodeAnim.start();
					}
				}
				// The poison tint is drawn for one frame, and then poisoned is cleared until
				// something sets it again.
				if (this.poisoned) {
					super.drawGhost(g, frame, this.paint3, GameConfig.poisonTint);
					this.poisoned = false;
				}
				if (this.knockedBack) {
					super.drawGhost(g, frame, this.paint3, GameConfig.poisonTint);
				}
				if (this.stunned) {
					super.drawGhost(g, frame, this.paint3, GameConfig.stunTint);
					int top = (int) (this.y + this.anchorY * this.height + engine.accumulator / 2.0d - this.height);
					int left = (int) (this.x + this.anchorX * this.width - this.stopAnim.getIntrinsicWidth() / 2.0d);
					this.stopAnim.setBounds(left, top, this.stopAnim.getIntrinsicWidth() + left, this.stopAnim.getIntrinsicHeight() + top);
					this.stopAnim.setCallback(engine.view);
					this.stopAnim.draw(g);
					this.stopAnim.start();
				}
				// Since && binds tighter than ||, the fire overlays show while burning, or while
				// knocked back and corroded together.
				if (this.burning || this.knockedBack && this.corroded) {
					int top = (int) (this.y + this.anchorY * this.height + engine.accumulator / 2.0d - this.bigFireAnim.getIntrinsicHeight());
					int left = (int) (this.x + this.anchorX * this.width - this.bigFireAnim.getIntrinsicWidth() / 2.0d);
					this.bigFireAnim.setBounds(left, top, this.bigFireAnim.getIntrinsicWidth() + left, this.bigFireAnim.getIntrinsicHeight() + top);
					this.bigFireAnim.setCallback(engine.view);
					this.bigFireAnim.draw(g);
					this.bigFireAnim.start();
					super.drawGhost(g, frame, this.paint3, GameConfig.burnTint);
					int fireTop = (int) (this.y + this.anchorY * this.height + engine.accumulator / 2.0d - this.fireAnim.getIntrinsicHeight());
					int fireLeft = (int) (this.x + this.anchorX * this.width - this.fireAnim.getIntrinsicWidth() / 2.0d);
					this.fireAnim.setBounds(fireLeft, fireTop, this.fireAnim.getIntrinsicWidth() + fireLeft, this.fireAnim.getIntrinsicHeight() + fireTop);
					this.fireAnim.setCallback(engine.view);
					this.fireAnim.draw(g);
					if (!this.fireAnim.isRunning()) {
						this.fireAnim.start();
					}
				}
				// The overlay is centered horizontally on x, and vertically half the accumulator
				// below the sprite's top.
				if (this.showHulu1) {
					float left = this.x - hulu1Effect.getFrameWidth() / 2.0f;
					float right = left + hulu1Effect.getFrameWidth();
					float top = (float) (this.y + (engine.accumulator - this.height) / 2.0d - hulu1Effect.getFrameHeight() / 2.0f);
					float bottom = top + hulu1Effect.getFrameHeight();
					hulu1Effect.setBounds2(left, top, right, bottom);
					hulu1Effect.draw3(g);
				}
				if (this.showHulu2) {
					float left = this.x - hulu2Effect.getFrameWidth() / 2.0f;
					float right = left + hulu2Effect.getFrameWidth();
					float top = (float) (this.y + (engine.accumulator - this.height) / 2.0d - hulu2Effect.getFrameHeight() / 2.0f);
					float bottom = top + hulu2Effect.getFrameHeight();
					hulu2Effect.setBounds2(left, top, right, bottom);
					hulu2Effect.draw3(g);
				}

				if (this.walkAnim != null && this.walkAnim.isVisible() && !this.walkAnim.isRunning()) {
					this.walkAnim.start();
				}
				int k = this.height / 2;
				// Type 0 enemies get no health bar. The bar is 20 * widthScale wide and sits at
				// the top edge, y minus half the height. For example, health 250 of 1000 with
				// widthScale 1 draws red from x - 10 to x - 5 over the white background.
				if (this.healthBarRect != null && this.type != 0) {
					float f2 = 10.0f * GameConfig.widthScale;
					float f = 4.0f * GameConfig.heightScale;
					this.healthBarRect.set(this.x - f2, this.y - k, this.x + f2, this.y - k + f);
					g.drawRect(this.healthBarRect, this.whitePaint);
					this.healthBarRect.set(this.x - f2, this.y - k, this.x - f2 + (2.0f * f2 * (((float) this.health) / this.maxHealth)), (this.y - k) + f);
					g.drawRect(this.healthBarRect, this.redPaint);
				}
			}
		}
	}

	/**
	 * If enemy2 is this enemy, each call to advance moves it 0.2 s further before a clone is added
	 * at its position, so the three clones appear spread out along the path.
	 */
	public final void splitIntoClones(Enemy2 enemy2) {
		for (int i = 0; i < 3; i++) {
			advance();
			engine.addSplitEnemy(new Enemy2(this.engine), enemy2.route, enemy2.type, enemy2.enterTime,
					enemy2.routeIndex, enemy2.routeOffset, enemy2.spawnIndex, this);
		}
	}

	/**
	 * Reads duration, tick interval and damage from tables indexed by turret kind, level - 1 and
	 * count. lastCorrodeTick of 0 makes the first damage tick come on the next updateEffects.
	 * lastHitter is left unchanged, so the damage is credited to whichever turret set it last.
	 */
	public final void applyCorrosion(Turret turret) {
		this.corroded = true;
		this.corrodeLength = GameConfig.effectDurations[turret.kind][turret.level - 1][turret.count];
		this.corrodeStart = System.currentTimeMillis();
		this.lastCorrodeTick = 0;
		this.corrodeTick = GameConfig.effectIntervals[turret.kind][turret.level - 1][turret.count];
		this.corrodeDamage = GameConfig.effectDamages[turret.kind][turret.level - 1][turret.count];
	}

	/**
	 * Has no effect while stunned or knocked back, so a slow cannot override those stops. A level
	 * 2 turret applies strongSlowFactor, and any other level slowFactor. The duration is in
	 * milliseconds of wall-clock time.
	 */
	public final void applySlow(Turret turret, int duration) {
		if (!this.stunned && !this.knockedBack) {
			this.lastHitter = turret;
			capSpeed(baseSpeed * (turret.level == 2 ? GameConfig.strongSlowFactor : GameConfig.slowFactor));
			this.slowed = true;
			this.slowLength = duration;
			this.slowStartTime = System.currentTimeMillis();
		}
	}

	public final void setHost(Bullet2 bullet2) {
		this.host = bullet2;
	}

	/**
	 * Setting a route always restarts the enemy at segment 0, step 0.
	 */
	public final void setRoute(int[][] route) {
		this.route = route;
		setRoutePos(0, 0);
	}

	/**
	 * Ticks and expires status effects, only in mode 1. Each duration is divided by speedMult: a
	 * slowLength of 3000 at speedMult 2 ends after 1500 ms. Speed returns to baseSpeed only when
	 * no other slowing flag is still set at the time of the check, so the order of these checks
	 * matters.
	 */
	public final void updateEffects() {
		if (this.mode == 1) {
			if (this.slowed && System.currentTimeMillis() - this.slowStartTime > this.slowLength / engine.speedMult) {
				if (!this.stunned && !this.knockedBack && !this.shocked && !this.poisoned && !this.frozen) {
					this.speed3 = this.baseSpeed;
				}
				this.slowed = false;
			}
			// Freezing is timed against engine.gameTime and frozenLength, not the wall clock.
			if (this.frozen && engine.gameTime - this.frozenStart >= this.frozenLength) {
				if (!this.stunned && !this.knockedBack && !this.shocked && !this.poisoned && !this.slowed) {
					this.speed3 = this.baseSpeed;
				}
				this.frozen = false;
			}
			if (this.stunned && System.currentTimeMillis() - this.stunStart > this.stunLength / engine.speedMult) {
				if (!this.slowed && !this.knockedBack && !this.shocked && !this.poisoned && !this.frozen) {
					this.speed3 = this.baseSpeed;
				}
				this.stunned = false;
			}
			if (this.knockedBack && System.currentTimeMillis() - this.knockbackStart > this.knockbackLength / engine.speedMult) {
				if (!this.slowed && !this.stunned && !this.shocked && !this.poisoned && !this.frozen) {
					this.speed3 = this.baseSpeed;
				}
				this.knockedBack = false;
			}
			// Poison has no end time: poisonLength is the interval between damage ticks, and
			// damage repeats while poisoned stays set.
			if (this.poisoned && System.currentTimeMillis() - this.lastPoisonTick > this.poisonLength / engine.speedMult) {
				this.lastPoisonTick = System.currentTimeMillis();
				applyDamage(this.poisonDamage, this.lastHitter);
			}
			if (this.corroded) {
				if (System.currentTimeMillis() - this.corrodeStart > this.corrodeLength / engine.speedMult) {
					this.corroded = false;
				} else if (System.currentTimeMillis() - this.lastCorrodeTick > this.corrodeTick / engine.speedMult) {
					applyDamage(this.corrodeDamage, this.lastHitter);
					this.lastCorrodeTick = System.currentTimeMillis();
				}
			}
			// Being knocked back while corroded starts a burn of 2000 ms that deals 50 damage
			// every 500 ms, both divided by speedMult. The burn is not restarted while it is still
			// running.
			if (this.knockedBack && this.corroded && !this.burning) {
				this.burning = true;
				this.burnStart = System.currentTimeMillis();
				this.lastBurnTick = 0;
			}
			if (this.burning) {
				if (System.currentTimeMillis() - this.burnStart > 2000 / engine.speedMult) {
					this.burning = false;
				} else if (System.currentTimeMillis() - this.lastBurnTick > 500 / engine.speedMult) {
					this.lastBurnTick = System.currentTimeMillis();
					applyDamage(50.0d, this.lastHitter);
				}
			}
		}
	}

	/**
	 * Same health loss, boss speed-up and kill handling as applyDamage, but it ignores fastMode,
	 * does not record a shooter, does not save state and does not swap the type 3 death animation.
	 */
	public final void reduceHealth(double amount) {
		health -= amount;
		if (type == 2 && isBoss && health < maxHealth / 2.0f && !bossSwapped) {
			bossSwapped = true;
			baseSpeed = baseSpeed == 0.0d ? 4.0d : baseSpeed * 2.0d;
			speed3 = speed3 == 0.0d && !stunned && !knockedBack ? baseSpeed : speed3 * 2.0d;
			walkAnim = engine.getAnimation(R.anim.bike_small_arctic_boss_flying_animation);
			setImage(walkAnim);
			walkAnim.setOneShot(false);
		}
		if (health <= 0.0d && mode == 1) {
			engine.onEnemyKilled(this);
			mode = 20;
			overlayMode = 3;
		}
	}

	public final void splitIntoCopies(Enemy2 enemy2) {
		for (int i = 0; i < 3; i++) {
			advance();
			engine.addSplitEnemy(new Enemy2(this.engine), enemy2.route, enemy2.type, enemy2.enterTime,
					enemy2.routeIndex, enemy2.routeOffset, enemy2.spawnIndex, this);
		}
	}

	/**
	 * Stores the bleed parameters from the same tables as corrosion and records the turret as
	 * lastHitter.
	 */
	public final void applyBleed(Turret turret) {
		this.lastHitter = turret;
		this.bleeding = true;
		this.bleedLength = GameConfig.effectDurations[turret.kind][turret.level - 1][turret.count];
		this.bleedStart = System.currentTimeMillis();
		this.lastBleedTick = 0;
		this.bleedTick = GameConfig.effectIntervals[turret.kind][turret.level - 1][turret.count];
		this.bleedDamage = GameConfig.effectDamages[turret.kind][turret.level - 1][turret.count];
	}

	/**
	 * Per-tick update. physicsAcc is the elapsed time in nanoseconds for this tick and is turned
	 * into path steps or a waypoint step.
	 */
	public final void update(long physicsAcc) {
		if (firstFrame) {
			lastNanoTime = System.nanoTime();
			firstFrame = false;
		}
		// the type 8 boss dashes at double speed for a short window every 1.5 s
		if (type == 8 && isBoss) {
			if (mode == 1) {
				// frameTicks counts 10 ms units since lastNanoTime. From 151 to 157 ticks, about
				// 70 ms after each 1.5 s, the boss runs at double speed and ignores damage; then
				// the cycle restarts.
				frameTicks = (System.nanoTime() - lastNanoTime) / 10000000L;
				if (frameTicks > 150) {
					// speed3 is held at double baseSpeed inside the window.
					if ((frameTicks - 150) <= 7) {
						fastMode = true;
						speed3 = baseSpeed * 2;
					} else {
						lastNanoTime = System.nanoTime();
						speed3 = baseSpeed;
						fastMode = false;
					}
				} else {
					speed3 = baseSpeed;
					fastMode = false;
				}
			} else {
				fastMode = false;
			}
		}
		if (this.deathSprite != null) {
			this.deathSprite.update();
		}
		if (this.mode == 1) {
			long amount2;
			// Half speed doubles the time per step. The first enemy updated 5000 ms after
			// halfSpeedStart clears the shared flag for all enemies.
			if (!TNTnew.halfSpeed) {
				amount2 = (long) (1.0E9d / (30.0d * (this.speed3 * engine.speedMult)));
			} else {
				if (System.currentTimeMillis() - TNTnew.instance.halfSpeedStart >= 5000L) {
					TNTnew.instance.halfSpeedStart = System.currentTimeMillis();
					TNTnew.halfSpeed = false;
				}
				amount2 = (long) (1.0E9d / (30.0d * (this.speed3 * engine.speedMult / 2.0d)));
			}
			if (this.engine.game.blocked) {
				// Waypoint step: physicsAcc / 1e7 * speed3 * speedMult / 4. For example,
				// 33,333,333 ns, speed3 2 and speedMult 1 give 3.33 * 2 / 4 ≈ 1.67 before screen
				// scaling.
				double d = physicsAcc / 1.0E7d * this.speed3 * engine.speedMult / 4.0d;
				if (this.layerIndex < gridCellsX.length) {
					if (Math.sqrt((gridCellsX[this.layerIndex] - this.x) * (gridCellsX[this.layerIndex] - this.x)
									+ (gridCellsY[this.layerIndex] - this.y) * (gridCellsY[this.layerIndex] - this.y)) <= d) {
						this.x = gridCellsX[this.layerIndex];
						this.y = gridCellsY[this.layerIndex];
						this.layerIndex++;
						// skip duplicated waypoints
						for (int i = this.layerIndex + 1; i < gridCellsX.length - 2
								&& gridCellsX[i] == gridCellsX[this.layerIndex]
								&& gridCellsY[i] == gridCellsY[this.layerIndex]; i++) {
							this.layerIndex++;
						}
						if (this.layerIndex >= gridCellsX.length) {
							this.layerIndex = gridCellsX.length - 1;
						}
					}
					// The enemy keeps moving toward the new target in the same tick as a snap, so
					// no tick is spent standing still.
					int targetX = gridCellsX[this.layerIndex];
					this.heading = Math.atan2(gridCellsY[this.layerIndex] - this.y, targetX - this.x);
					double stepX = Math.cos(this.heading) * d * GameConfig.widthScale;
					this.x = (float) (this.x + stepX);
					double oldY = this.y;
					this.y = (float) (d * Math.sin(this.heading) * GameConfig.heightScale + oldY);
					// The sprite flips only for horizontal steps larger than 1 pixel, so
					// near-vertical moves do not make it flicker.
					if (targetX < (int) this.x && stepX < -1.0d) {
						this.scaleX = -1;
					} else if (targetX > (int) this.x && stepX > 1.0d) {
						this.scaleX = 1;
					}
				} else {
					mode = 3;
				}
				// Crossing exitY finishes the enemy; onInputEvent is reported only while x lies
				// between 0 and 800.
				if (this.y >= GameConfig.exitY) {
					if (this.x > 0.0f && this.x < 800.0f) {
						engine.onInputEvent(this);
					}
					mode = 3;
				}
				this.angle = 0.0f;
			} else {
				// Same step math as advance, but driven by the tick's elapsed time. With speed3 2
				// and a tick of 33,333,333 ns, two 16,666,666 ns steps are taken and 1 ns is
				// carried over.
				int amount2Long = (int) ((this.moveRemainder + physicsAcc) / amount2);
				this.moveRemainder = this.moveRemainder + physicsAcc - amount2 * amount2Long;
				if (this.mode == 1 && amount2Long > 0) {
					if (this.routeOffset + amount2Long >= this.segmentPath[3][0]) {
						this.routeIndex += (this.routeOffset + amount2Long) / this.segmentPath[3][0];
						// Within the last four segments, checkGiftDrop is called on every tick
						// that crosses a segment boundary.
						if (this.routeIndex >= this.route[3][0] - 4) {
							engine.checkGiftDrop(this);
						}
						// Walking past the final segment reports onInputEvent, sets mode 3 and
						// resets the path position to the start.
						if (this.routeIndex >= this.route[3][0]) {
							engine.onInputEvent(this);
							this.mode = 3;
							setRoutePos(0, 0);
						}
						this.routeOffset = (this.routeOffset + amount2Long) % this.segmentPath[3][0];
					} else {
						this.routeOffset += amount2Long;
					}
					if (this.mode == 1) {
						setRoutePos(this.routeIndex, this.routeOffset);
						// Types 3, 6 and 9 advance the speed field by 20 per step, wrapped below
						// 360.
						if (this.type == 3 || this.type == 6 || this.type == 9) {
							this.speed += (float) (amount2Long * 20);
							if (this.speed > 360.0f) {
								this.speed -= 360.0f;
							}
						}
					}
				}
				// Added once per call, not scaled by physicsAcc, so distanceMoved depends on the
				// number of updates as well as on speed.
				this.distanceMoved += this.speed3 * this.engine.speedMult;
			}
		}
	}

	public final void splitIntoThree(Enemy2 enemy2) {
		for (int i = 0; i < 3; i++) {
			advance();
			engine.addSplitEnemy(new Enemy2(this.engine), enemy2.route, enemy2.type, enemy2.enterTime,
					enemy2.routeIndex, enemy2.routeOffset, enemy2.spawnIndex, this);
		}
	}

	/**
	 * Also slows the enemy with the same level-based factor as applySlow, but is not blocked by
	 * stun or knockback.
	 */
	public final void applyShock(Turret turret) {
		this.lastHitter = turret;
		this.shocked = true;
		this.shockLength = GameConfig.effectDurations[turret.kind][turret.level - 1][turret.count];
		this.shockStart = System.currentTimeMillis();
		this.lastShockTick = 0;
		this.shockTick = GameConfig.effectIntervals[turret.kind][turret.level - 1][turret.count];
		this.shockDamage = GameConfig.effectDamages[turret.kind][turret.level - 1][turret.count];
		capSpeed(baseSpeed * (turret.level == 2 ? GameConfig.strongSlowFactor : GameConfig.slowFactor));
	}

	/**
	 * Freezing applies strongSlowFactor whatever turret caused it, and frozenLength from the
	 * constructor decides when it ends.
	 */
	public final void startFrozen() {
		this.frozen = true;
		capSpeed(this.baseSpeed * GameConfig.strongSlowFactor);
		this.frozenStart = engine.gameTime;
	}

	public final void setEnterTime(long j) {
		this.enterTime = j;
	}

	public final void launchProjectile(Enemy2 enemy2) {
		// Needs a recorded shooter, because the missile is attached to the turret that last hit
		// the enemy.
		if (this.lastHitter == null || this.engine == null) return;

		BossMissile fx = new BossMissile(this.engine, this.lastHitter, enemy2);

		// The effect takes the next slot at effectCount, and a first update with 1 starts its
		// motion at once.
		this.engine.effects[this.engine.effectCount] = fx;
		this.engine.effectCount++;

		fx.attachTo(this.lastHitter);
		fx.setStartPosition(enemy2.x, enemy2.y);
		fx.startFlight();

		fx.update(1L);
	}

	public final void clearPending() {
		this.pendingRemoval = false;
	}

	/**
	 * capSpeed(0) stops the enemy until updateEffects restores speed after stunLength milliseconds
	 * divided by speedMult.
	 */
	public final void applyStun(Turret turret) {
		this.lastHitter = turret;
		capSpeed(0.0d);
		this.stunned = true;
		this.stunLength = GameConfig.effectDurations[turret.kind][turret.level - 1][turret.count];
		this.stunStart = System.currentTimeMillis();
	}

	public final Turret getLastHitter() {
		return this.lastHitter;
	}

	public final void spawnExplosion(Enemy2 enemy2) {
		// The explosion radius is explosionRange cells converted to pixels. The HitTask is
		// constructed here and not kept.
		new HitTask(enemy2, this.engine, (int) (GameConfig.explosionRange * this.engine.cellWidth));
	}

	/**
	 * Frees the death animation and drops references to all animations and path arrays. Drawing,
	 * movement and effect handling need applyType and setRoute again before the enemy can be
	 * reused.
	 */
	public final void release() {
		super.recycle();
		if (deathSprite != null) {
			deathSprite.release();
		}
		deathSprite = null;
		deathAnim = null;
		walkAnim = null;
		corrodeAnim = null;
		fireAnim = null;
		frozenAnim = null;
		stopAnim = null;
		bigFireAnim = null;
		tomatoAnim = null;
		segmentPath = null;
		route = null;
		healthBarRect = null;
	}

	static {
		// Class-wide defaults shared by every enemy: sound on, a rate of 30, and the paused and
		// frozen flags off.
		soundEnabled = true;
		defaultRate = 30.0f;
		paused = false;
		frozenFlag = false;
	}
}
