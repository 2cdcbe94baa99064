package com.brivira.mm.farmTD3;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import com.brivira.mm.farmTD3.checkin.FrameAnimator;

/**
 * Projectile fired by towers.
 * <p>
 * The weapon type chosen in {@link #setWeaponType(int)} decides the sprite
 * frames, the explosion frames and the flight speed.
 * <p>
 * Types 26-30 fly to a target point, damage the area around it through
 * {@link GameEngine#damageInRange} and then play a ring of small
 * explosions before the bullet is finished.
 * <p>
 * A {@link #mode} of 3 marks the bullet as finished.
 */
public final class Bullet extends Sprite2 {

	/**
	 * Range in cells: times engine.cellWidth it gives the ring's reach in pixels, and it is passed
	 * unchanged to damageInRange.
	 */
	private float range;

	// --- Visual animation ---

	/** Projectile animation frames (switched per type). */
	public Drawable[] frames;
	/** Impact explosion animation frames (switched per type). */
	public Drawable[] explosionFrames;
	/**
	 * Created in setWeaponType only for types 26-30 and null otherwise; replaced by the
	 * small-explosion animator once the ring reaches its range.
	 */
	private FrameAnimator explosionAnim;
	/**
	 * Index into explosionFrames while phase > 1; advanced every 100 / engine.speedMult ms.
	 */
	public int explodeFrame = 0;
	public long lastExplodeTime = 0;

	// --- Timing ---

	/**
	 * Time needed for one unit of movement, derived from the speed given to
	 * {@link #setInterval(double)}.
	 */
	private long interval;

	/** Index of the current projectile frame. Set to 0 on creation. */
	public int animFrame = 0;
	public long timer;
	/**
	 * Current outward offset of the ring explosions in pixels. It grows by a quarter of the reach
	 * per update and is reset to 0 on impact.
	 */
	private double distance = 0.0D;
	/**
	 * Point a special bullet is flying to: first just above the screen, then replaced by the
	 * target.
	 */
	private float launchX;
	private float launchY;
	/** Value passed to {@link GameEngine#damageInRange} on impact. */
	public double damage;
	/** True once the ring of small explosions has been started. */
	private boolean exploded = false;
	/** Timestamp of the last {@link #animFrame} advance (interval = 200 ms). */
	public long lastAnimTime = 0L;
	public float velocity = 10.0F;
	/**
	 * Phase of the bullet.
	 * <ul>
	 *   <li>0 — flying</li>
	 *   <li>greater than 1 — playing the explosion frames (11 after a special weapon hit)</li>
	 *   <li>1 — finished on the next update</li>
	 * </ul>
	 */
	public int phase = 0;
	/**
	 * Target point set by launch; originY holds the target y.
	 */
	private float targetX;
	private float originY;
	private int weaponType;

	/**
	 * Construct an empty bullet. {@link #setWeaponType(int)} must be called
	 * before the first {@link #update} to set its appearance.
	 *
	 * @param engine the parent game engine
	 */
	public Bullet( GameEngine engine ) {
		super( engine );
		this.animFrame = 0;
		this.timer = 0L;
		this.mode = 0;
	}

	/**
	 * Set the update interval from a speed value.
	 * A higher speed produces a shorter interval (faster movement).
	 *
	 * @param theSpeed speed value
	 */
	private void setInterval( double theSpeed ) {
		// Example: speed 8 gives 125,000,000, so an elapsedTime of that size moves the bullet one
		// cellWidth. Speed 0 gives an infinite quotient, which the cast turns into Long.MAX_VALUE.
		interval = ( long ) ( 1.0E09D / theSpeed );
	}

	/**
	 * Return the current X position of this bullet.
	 *
	 * @return current x coordinate
	 */
	public final float getX() {
		return this.x;
	}

	/**
	 * Return the current Y position of this bullet.
	 *
	 * @return current y coordinate
	 */
	public final float getY() {
		return this.y;
	}

	/**
	 * Return the weapon type ID of this bullet.
	 *
	 * @return the weapon type ID
	 */
	public final int getWeaponType() {
		return this.weaponType;
	}

	/**
	 * Set the effective range of this bullet; used for the damage area
	 * and the spread of the special-weapon explosions.
	 *
	 * @param theRange attack range
	 */
	public final void setRange( float theRange ) {
		this.range = theRange;
	}

	/**
	 * Set the screen position of this bullet directly.
	 *
	 * @param theX screen x
	 * @param theY screen y
	 */
	public final void setPosition( float theX, float theY ) {
		this.x = theX;
		this.y = theY;
	}

	/**
	 * Set the weapon type and initialise the frame arrays and speed.
	 *
	 * @param theType weapon type ID
	 */
	public final void setWeaponType( int theType ) {
		this.weaponType = theType;
		// Cleared first so a type without its own animator does not keep one from an earlier type.
		this.explosionAnim = null;
		// Types 31-35 and the default set no explosionFrames, so that field keeps its previous
		// value.
		switch ( this.weaponType ) {
			case 16:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_huluzidan1 ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.zidanbaozha1 ),
						this.engine.getDrawable( R.drawable.zidanbaozha2 ),
						this.engine.getDrawable( R.drawable.zidanbaozha3 ) };
				setInterval( 8.0D );
				break;
			case 17:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_huluzidan2 ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.zidanbaozha1 ),
						this.engine.getDrawable( R.drawable.zidanbaozha2 ),
						this.engine.getDrawable( R.drawable.zidanbaozha3 ) };
				setInterval( 8.0D );
				break;
			case 18:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_huluzidan3 ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.zidanbaozha1 ),
						this.engine.getDrawable( R.drawable.zidanbaozha2 ),
						this.engine.getDrawable( R.drawable.zidanbaozha3 ) };
				setInterval( 8.0D );
				break;
			case 19:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_huluzidan4 ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.zidanbaozha1 ),
						this.engine.getDrawable( R.drawable.zidanbaozha2 ),
						this.engine.getDrawable( R.drawable.zidanbaozha3 ) };
				setInterval( 8.0D );
				break;
			case 20:
				this.frames = new Drawable[] {
						this.engine.getDrawable( R.drawable.hengsao_huluzidan5_1 ),
						this.engine.getDrawable( R.drawable.hengsao_huluzidan5_2 ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.zidanbaozha1 ),
						this.engine.getDrawable( R.drawable.zidanbaozha2 ),
						this.engine.getDrawable( R.drawable.zidanbaozha3 ) };
				setInterval( 8.0D );
				break;
			case 21:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_yumizidan1 ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.zidanbaozha1 ),
						this.engine.getDrawable( R.drawable.zidanbaozha2 ),
						this.engine.getDrawable( R.drawable.zidanbaozha3 ) };
				setInterval( 10.0D );
				break;
			case 22:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_yumizidan2 ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.zidanbaozha1 ),
						this.engine.getDrawable( R.drawable.zidanbaozha2 ),
						this.engine.getDrawable( R.drawable.zidanbaozha3 ) };
				setInterval( 10.0D );
				break;
			case 23:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_yumizidan3 ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.zidanbaozha1 ),
						this.engine.getDrawable( R.drawable.zidanbaozha2 ),
						this.engine.getDrawable( R.drawable.zidanbaozha3 ) };
				setInterval( 10.0D );
				break;
			case 24:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_yumizidan4 ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.zidanbaozha1 ),
						this.engine.getDrawable( R.drawable.zidanbaozha2 ),
						this.engine.getDrawable( R.drawable.zidanbaozha3 ) };
				setInterval( 10.0D );
				break;
			case 25:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_yumizidan5 ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.zidanbaozha1 ),
						this.engine.getDrawable( R.drawable.zidanbaozha2 ),
						this.engine.getDrawable( R.drawable.zidanbaozha3 ) };
				setInterval( 10.0D );
				break;
			case 26:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.huashengwang_1_1 ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.huashengbaozha_2_1 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_2 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_3 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_4 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_5 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_6 ) };
				// Repeating fireball animator. After the hit it is drawn eight times in the ring
				// until the small-explosion animator replaces it.
				this.explosionAnim = new FrameAnimator(
						new int[] { R.drawable.huashengbaozhahuoqiu },
						new int[] { 100111 }, this.engine, true );
				this.explosionAnim.setPlayOnce( false );
				this.explosionAnim.reset();
				setInterval( 8.0D );
				break;
			case 27:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_yhuasheng2 ) };
				this.explosionFrames = new Drawable[] {

						this.engine.getDrawable( R.drawable.huashengbaozha_2_1 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_2 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_3 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_4 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_5 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_6 ) };
				this.explosionAnim = new FrameAnimator(
						new int[] { R.drawable.huashengbaozhahuoqiu },
						new int[] { 100111 }, this.engine, true );
				this.explosionAnim.setPlayOnce( false );
				this.explosionAnim.reset();
				setInterval( 8.0D );
				break;
			case 28:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_yhuasheng3 ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.huashengbaozha_2_1 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_2 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_3 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_4 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_5 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_6 ) };
				this.explosionAnim = new FrameAnimator(
						new int[] { R.drawable.huashengbaozhahuoqiu },
						new int[] { 100111 }, this.engine, true );
				this.explosionAnim.setPlayOnce( false );
				this.explosionAnim.reset();
				setInterval( 8.0D );
				break;
			case 29:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_yhuasheng4 ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.huashengbaozha_2_1 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_2 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_3 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_4 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_5 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_6 ) };
				this.explosionAnim = new FrameAnimator(
						new int[] { R.drawable.huashengbaozhahuoqiu },
						new int[] { 100111 }, this.engine, true );
				this.explosionAnim.setPlayOnce( false );
				this.explosionAnim.reset();
				setInterval( 8.0D );
				break;
			case 30:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_yhuasheng5 ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.huashengbaozha_2_1 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_2 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_3 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_4 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_5 ),
						this.engine.getDrawable( R.drawable.huashengbaozha_2_6 ) };
				this.explosionAnim = new FrameAnimator(
						new int[] { R.drawable.huashengbaozhahuoqiu },
						new int[] { 100111 }, this.engine, true );
				this.explosionAnim.setPlayOnce( false );
				this.explosionAnim.reset();
				setInterval( 8.0D );
				break;
			case 31:
				this.frames = new Drawable[] {
						this.engine.getDrawable( R.drawable.hengsao_fanqiezidan1_1 ),
						this.engine.getDrawable( R.drawable.hengsao_fanqiezidan1_2 ) };
				setInterval( 7.0D );
				break;
			case 32:
				this.frames = new Drawable[] {
						this.engine.getDrawable( R.drawable.hengsao_fanqiezidan2_1 ),
						this.engine.getDrawable( R.drawable.hengsao_fanqiezidan2_2 ) };
				setInterval( 7.0D );
				break;
			case 33:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_fanqiezidan3_1 ) };
				setInterval( 7.0D );
				break;
			case 34:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.hengsao_fanqiezidan4 ) };
				setInterval( 7.0D );
				break;
			case 35:
				this.frames = new Drawable[] {
						this.engine.getDrawable( R.drawable.hengsao_fanqiezidan5_1 ),
						this.engine.getDrawable( R.drawable.hengsao_fanqiezidan5_2 ) };
				setInterval( 7.0D );
				break;
			case 36:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.linghunzidan ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.zidanbaozha1 ),
						this.engine.getDrawable( R.drawable.zidanbaozha2 ),
						this.engine.getDrawable( R.drawable.zidanbaozha3 ) };
				setInterval( 5.0D );
				break;
			case 37:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.huojian ) };
				this.explosionFrames = new Drawable[] {
						this.engine.getDrawable( R.drawable.zidanbaozha1 ),
						this.engine.getDrawable( R.drawable.zidanbaozha2 ),
						this.engine.getDrawable( R.drawable.zidanbaozha3 ) };
				setInterval( 5.0D );
				break;
			default:
				this.frames = new Drawable[] { this.engine.getDrawable( R.drawable.bullet ) };
				setInterval( 3.0D );
				break;
		}

		setImage( this.frames[ 0 ] );

		// Mode 1 is what makes update and drawSprite act; until now both do nothing.
		this.mode = 1;
	}

	/**
	 * Update the bullet state for one frame using the given time delta.
	 * <p>
	 * Types 16-25 and 31-37 fly straight along {@link #angle} and are
	 * finished when they leave the screen. Types 26-30 fly to the launch
	 * point, then to the target, where they damage the area and play
	 * their explosions.
	 *
	 * @param elapsedTime time since the last frame, in the unit of {@link #interval}
	 */
	public final void update( long elapsedTime ) {
		// Mode 0 (unconfigured) and mode 3 (finished) are ignored.
		if ( this.mode == 1 ) {
			if ( null != this.explosionAnim ) {
				this.explosionAnim.update();
			}
			// Multi-frame sprites advance every 200 ms of wall time, independent of elapsedTime.
			if ( System.currentTimeMillis() - this.lastAnimTime > 200L
					&& this.frames.length > 1 ) {
				this.animFrame += 1;
				this.lastAnimTime = System.currentTimeMillis();
			}
			// Wrapping before use keeps animFrame a valid index even after a type change shrinks
			// the frame array.
			if ( this.animFrame >= this.frames.length ) {
				this.animFrame = 0;
			}
			if ( this.frames.length > 1 ) {
				setImage( this.frames[ this.animFrame ] );
			}

			this.rotScaleX = 0.0F;
			this.rotScaleY = 0.0F;
			if ( this.weaponType >= 26 && this.weaponType <= 30 && this.phase > 0 ) {
				// Spread the ring of small explosions outward until it reaches the range
				double reach = this.engine.cellWidth * this.range;
				// Example: cellWidth 40 and range 2 give a reach of 80 and a step of 20, so the
				// ring stops after about four updates, one tileSize() short of the reach.
				if ( this.distance >= reach - tileSize() ) {
					// The flag makes sure the animator is created once. Its listener sets mode 3
					// when the last of six 100 ms frames ends.
					if ( !this.exploded ) {
						this.exploded = true;
						this.explosionAnim = new FrameAnimator(
								new int[] {
										R.drawable.huashengbaozhaxiao_2_1,
										R.drawable.huashengbaozhaxiao_2_2,
										R.drawable.huashengbaozhaxiao_2_3,
										R.drawable.huashengbaozhaxiao_2_4,
										R.drawable.huashengbaozhaxiao_2_5,
										R.drawable.huashengbaozhaxiao_2_6
							 },
								new int[] { 100, 100, 100, 100, 100, 100 }, this.engine,
								true );
						this.explosionAnim.setPlayOnce( false );
						this.explosionAnim.reset();

						this.explosionAnim.setListener( new AnimationEndListener2( this ) );
					}
				} else {
					this.distance = reach / 4.0D + this.distance;
				}
			}
			// The current explosion frame is drawn before the index advances, so the last one
			// stays up for a full step. Past the end the bullet is finished.
			if ( this.phase > 1 ) {
				if ( this.explodeFrame >= this.explosionFrames.length ) {
					this.phase = 1;
					this.mode = 3;
				} else {
					setImage( this.explosionFrames[ this.explodeFrame ] );
				}
				if ( System.currentTimeMillis() - this.lastExplodeTime > 100 / engine.speedMult ) {
					++this.explodeFrame;
					this.lastExplodeTime = System.currentTimeMillis();
				}
			} else if ( this.phase == 1 ) {
				// Phase 1 finishes the bullet and clears phase and animFrame.
				this.mode = 3;
				this.phase = 0;
				this.animFrame = 0;
			} else if ( ( this.weaponType >= 16 && this.weaponType <= 20 ) || ( this.weaponType >= 21 && this.weaponType <= 25 )
					|| ( this.weaponType >= 31 && this.weaponType <= 35 ) || this.weaponType == 36 || this.weaponType == 37 ) {
				// phase = 0 弹丸直线飞行
				double k = 1.0D * elapsedTime / this.interval;
				// Angle 0 points up: x moves by sin scaled by cellWidth, and y moves up by cos
				// scaled by engine.accumulator. Example: angle 90 with k 1 moves one cellWidth
				// right.
				double radian = this.angle * Math.PI / 180.0D;
				this.x = ( ( this.x + Math.round( k * Math.sin( radian )
						* this.engine.cellWidth ) ) );
				// The bounds check below tests only the top edge vertically, so a bullet heading
				// down is finished only by the x bounds.
				this.y = ( ( this.y - Math.round( k * Math.cos( radian )
						* this.engine.accumulator ) ) );
				// 如果弹丸出了界，则直接将mode置为无效
				if ( this.x > -this.width && this.x < 800 && this.y > -this.height ) {
				// 弹丸没有飞出画面，不做处理
				} else {
				// 弹丸飞出画面，则直接销毁
					this.mode = 3;
				}
			} else if ( this.weaponType >= 26 && this.weaponType <= 30 ) {

				// k is the fraction of one interval that has passed, so the step is k cell widths
				// horizontally.
				double k = 1.0D * elapsedTime / this.interval;
				// Heading toward the launch point, shifted by 90 degrees so 0 means up, matching
				// the sin/cos use below.
				this.angle = ( ( float ) ( Math.atan2( this.launchY - this.y, this.launchX - this.x )
						/ 3.141592653589793D * 180.0D + 90.0D ) );
				double radian = this.angle * 3.141592653589793D / 180.0D;
				double ss = Math.sqrt( ( this.x - this.launchX ) * ( this.x - this.launchX )
						+ ( this.y - this.launchY ) * ( this.y - this.launchY ) );
				// The bullet moves only while it is farther than one step on both scales. Within
				// one step it snaps instead of overshooting.
				if ( !( ss <= this.engine.cellWidth * k ) && !( ss <= this.engine.accumulator * k ) ) {
					this.x = ( ( float ) ( this.x + Math.round( k * Math.sin( radian
							* 1.0D ) * this.engine.cellWidth ) ) );
					this.y = ( ( float ) ( this.y - Math.round( k * Math.cos( radian
							* 1.0D ) * this.engine.accumulator ) ) );
				} else {
					// After the first leg the launch point is the target, so matching coordinates
					// (both of them) are taken as the hit.
					if ( this.launchX == this.targetX
							&& this.launchY == this.originY ) {
						// Reached the target: damage the area and start the explosions
						this.x = this.targetX;
						this.y = this.originY;
						// Ring offset and flag restart so the ring spreads from the impact point.
						this.distance = 0.0D;
						this.exploded = false;
						this.animFrame = 0;
						// Phase 11 stops further flight and starts the explosion frames.
						this.phase = 11;
						// Called after the snap, so the damage area is centred on the target.
						this.engine.damageInRange( this.range, this.damage, x, y );

					} else {
						// Reached the launch point: drop onto the target from above
						this.launchX = this.targetX;
						this.launchY = this.originY;
						// Restart just above the top edge over the target so the second leg falls
						// straight down.
						this.y = ( -this.height / 2 );
						this.x = this.targetX;
					}

				}

				// Unlike the straight types, this check includes the bottom edge at 480.
				if ( this.x > -this.width && this.x < 800 && this.y < 480
						&& this.y > -this.height ) {
				// 弹丸没有飞出画面，不做处理
				} else {
				// 弹丸飞出画面，直接销毁
					this.mode = 3;
				}
			}

		}
	}

	/**
	 * Render the bullet (and its explosion animation) on the Canvas.
	 * <p> Draws the base projectile sprite via {@link Sprite2#drawSprite} and,
	 * if an {@link #explosionAnim} is active, draws it according to the
	 * weapon type.
	 *
	 * @param canvas Canvas to draw on
	 */
	@Override
	public final void drawSprite( Canvas canvas ) {
		if ( this.mode == 1 ) {
			// The sprite is drawn with its heading offset by -90 degrees
			this.angle -= 90.0F;
			super.drawSprite( canvas );
			if ( null != this.explosionAnim && this.mode == 1
					&& ( this.weaponType != 12 && this.weaponType != 13 || this.phase != 1 ) ) {
				if ( ( this.weaponType == 0 || this.weaponType == 6 ) && this.phase <= 0 ) {
					float sx0 = this.x - this.explosionAnim.getFrameWidth() / 2.0F;
					float sx1 = sx0 + this.explosionAnim.getFrameWidth();
					float sy0 = this.y - this.explosionAnim.getFrameHeight() / 2.0F;
					float sy1 = this.y + this.explosionAnim.getFrameHeight() / 2.0F;
					this.explosionAnim.setBounds2( sx0, sy0, sx1, sy1 );
					this.explosionAnim.draw3( canvas );
				} else if ( this.weaponType >= 26 && this.weaponType <= 30 && this.phase > 0 ) {
					// Eight explosions in a ring, each pushed out by the current distance
					for ( int i = 0; i < 8; ++i ) {

						// save/restore around each copy keeps the rotations from adding up.
						canvas.save();
						// i * 360 / 8 is integer maths: 0, 45, ..., 315 degrees, each rotation
						// about the bullet centre.
						canvas.rotate( this.angle + i * 360 / 8, this.x, this.y );

						// The offset is along x before rotation, so each copy sits distance pixels
						// out along its own direction.
						float sx0 = this.x + (float)this.distance - this.explosionAnim.getFrameWidth() / 2.0F;
						float sx1 = sx0 + this.explosionAnim.getFrameWidth();
						float sy0 = this.y - this.explosionAnim.getFrameHeight() / 2.0F;
						float sy1 = this.y + this.explosionAnim.getFrameHeight() / 2.0F;
						this.explosionAnim.setBounds2( sx0, sy0, sx1, sy1 );
						this.explosionAnim.draw3( canvas );

						canvas.restore();

					}
				}
			}
			// Restores angle. update moves the bullet by it, so the two adjustments must stay
			// paired.
			this.angle += 90.0F;
		}
	}

	/**
	 * Set the target position for a special weapon projectile.
	 * The bullet first flies to a point above the screen at its current x,
	 * then to the target.
	 *
	 * @param theX target screen x
	 * @param theY target screen y
	 */
	public final void launch( float theX, float theY ) {
		this.targetX = theX;
		this.originY = theY;
		// Must follow setPosition: the first leg goes straight up from the current x to just above
		// the screen.
		this.launchX = this.x;
		this.launchY = ( -this.height / 2 );
	}

	/**
	 * Return whether this bullet is a special weapon (types 26-30).
	 *
	 * @return true for special weapon types, false otherwise
	 */
	public final boolean isSpecial() {
		return this.weaponType >= 26 && this.weaponType <= 30;
	}

	/**
	 * Return the width of the bullet's first animation frame.
	 *
	 * @return intrinsic width in pixels
	 */
	public final int getWidth() {
		// frames is null until setWeaponType runs.
		return this.frames[ 0 ].getIntrinsicWidth();
	}

	/**
	 * Return the height of the bullet's first animation frame.
	 *
	 * @return intrinsic height in pixels
	 */
	public final int getHeight() {
		return this.frames[ 0 ].getIntrinsicHeight();
	}
}
