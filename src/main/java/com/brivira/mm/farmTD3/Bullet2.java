/*
 * A tower projectile that picks its images, hit animation and speed from a bullet type and the
 * firing tower's level, then moves, hits and lingers through a small phase machine. setPosition
 * should come before setType, because types 9 and 10 copy the current x into their start point.
 * Type 8 at levels 2 and 3 also needs setTarget before setType. update advances the bullet while
 * mode is 1; drawSprite and drawShadow render it; recycle drops every reference and releases the
 * effect animation. phase is 0 while flying, 11 while playing hit frames, and 1 while lingering.
 * Every finishing path sets mode to 3.
 */
package com.brivira.mm.farmTD3;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import com.brivira.mm.farmTD3.checkin.FrameAnimator;

public final class Bullet2 extends Sprite2
{
	
	/**
	 * Enemy the bullet homes on, damages and follows; update does nothing while it is null.
	 */
	public Enemy2 target;
	/**
	 * Optional looping overlay animation; types 12 and 13 need it non-null, because applySplash
	 * and freezeNearby read its frame width as their radius.
	 */
	private FrameAnimator effect;
	/**
	 * Launch point. Beams stretch from here to the target, and types 9 and 10 use it as the
	 * turnaround point of their rise and fall.
	 */
	private float startX;
	private float startY;
	/**
	 * Divisor for the per-update step; a larger value means a slower bullet (see
	 * setFrameInterval).
	 */
	private long frameDelay;
	private int bulletType;
	public Drawable[] frames;
	public Drawable[] hitFrames;
	/**
	 * Damage passed to applyDamage or damageNearby on impact.
	 */
	public double power;
	private long lifeTime;
	private long timer;
	public long hitTime;
	public int hitDuration;
	public long freezeStart;
	public int freezeDuration;
	public int hitFrameIndex;
	public long hitFrameTime;
	public int frameIndex;
	/**
	 * Distance from the impact point at which type 11 draws its ring of blast sprites; it grows
	 * each update until it reaches the splash width.
	 */
	private double spread;
	private boolean blastStarted;
	public long frameTime;
	/**
	 * Extra upward nudge subtracted from y while types 0, 8, 9, 10, 14 and 15 fly.
	 */
	public float wobble;
	/**
	 * 0 while flying, 11 (any value above 1) while hitFrames play, and 1 while lingering after a
	 * hit.
	 */
	private int phase;
	/**
	 * Beam countdown for types 2 to 4. It is set when zero and reduced by elapsed on each update.
	 */
	public long lifeCounter;
	public Turret tower;

	/**
	 * Starts with mode 0, so update and draw ignore the bullet until mode is set to 1. wobble
	 * starts at 10, which is above 3, so the first flying update resets it to 0.
	 */
	public Bullet2(GameEngine engine, Turret tower)
    {
        super(engine);
        lifeTime = 200L;
        timer = 0L;
        frameIndex = 0;
        lifeCounter = 0L;
        frameTime = 0L;
        wobble = 10F;
        phase = 0;
        mode = 0;
        this.tower = tower;
    }

    /**
     * Records the spot both as the current position and as the launch point; beams and falling
     * types measure from that launch point.
     */
    public final void setPosition(float nx, float ny)
    {
        x = nx;
        y = ny;
        startX = nx;
        startY = ny;
    }

    /**
     * Loads frames, hitFrames and effect for the type and tower level, and sets the travel speed.
     * Any level other than 1 or 2 takes the third branch. tower must be non-null, since every
     * branch reads tower.level.
     */
    public final void setType(int type)
    {
        bulletType = type;
        // Default three-frame hit animation; several branches below replace it with their own.
        hitFrames = (new Drawable[] {
            engine.getDrawable(R.drawable.zidanbaozha1), engine.getDrawable(R.drawable.zidanbaozha2), engine.getDrawable(R.drawable.zidanbaozha3)
        });
        // Cleared first so that a type without an overlay keeps none from an earlier setup.
        effect = null;
        switch (bulletType)
        {
		case 0:
			if (tower.level == 1)
				frames = (new Drawable[] { engine.getDrawable(R.drawable.hulu) });
			else if (tower.level == 2) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huluwang_1_1) });
				int frameIds[] = {R.drawable.gongji_hulu_1_1};
				int frameTimes[] = {111111};
				effect = new FrameAnimator(frameIds, frameTimes, engine, true);
				effect.setPlayOnce(false);
				effect.reset();
			} else {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huluwang_2_1) });
				int frameIds[] = {R.drawable.gongji_hulu_2_1};
				int frameTimes[] = {111111};
				effect = new FrameAnimator(frameIds, frameTimes, engine, true);
				effect.setPlayOnce(false);
				effect.reset();
			}
			setFrameInterval(15D);
			break;
		case 12:
		{
			if (tower.level == 1) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huashengchuji) });
			} else if (tower.level == 2) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huashengyouzidan) });
				hitFrames = (new Drawable[]{engine.getDrawable(R.drawable.huashengyou_1_1), engine.getDrawable(R.drawable.huashengyou_1_2), engine.getDrawable(R.drawable.huashengyou_1_3),
						engine.getDrawable(R.drawable.huashengyou_1_4), engine.getDrawable(R.drawable.huashengyou_1_5)});
			} else {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huashengyouzidanxiao) });
				hitFrames = (new Drawable[]{engine.getDrawable(R.drawable.huashengyou_2_1), engine.getDrawable(R.drawable.huashengyou_2_2), engine.getDrawable(R.drawable.huashengyou_2_3),
						engine.getDrawable(R.drawable.huashengyou_2_4), engine.getDrawable(R.drawable.huashengyou_2_5)});
			}
			int frameIds[] = {R.drawable.slide1, R.drawable.slide2, R.drawable.slide3};
			int frameTimes[] = {100, 100, 100};
			effect = new FrameAnimator(frameIds, frameTimes, engine, true);
			effect.setPlayOnce(false);
			effect.reset();
			setFrameInterval(5D);
			break;
		}
		case 13:
		{
			if (tower.level == 1) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huashengchuji) });
			} else if (tower.level == 2) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huashengjiang_1_1) });
			} else {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huashengjiang_2_1) });
			}
			int frameIds[] = {R.drawable.zaoze1, R.drawable.zaoze2, R.drawable.zaoze3};
			int frameTimes[] = {100, 100, 100};
			effect = new FrameAnimator(frameIds, frameTimes, engine, true);
			effect.setPlayOnce(false);
			effect.reset();
			setFrameInterval(5D);
			break;
		}
		case 14:
			if (tower.level == 1)
				frames = (new Drawable[] { engine.getDrawable(R.drawable.hulu) });
			else if (tower.level == 2) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huluxiongdi_1_1_1), engine.getDrawable(R.drawable.huluxiongdi_1_1_2), engine.getDrawable(R.drawable.huluxiongdi_1_1_3) });
			} else {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huluxiongdi_2_1_1), engine.getDrawable(R.drawable.huluxiongdi_2_1_2), engine.getDrawable(R.drawable.huluxiongdi_2_1_3)});
			}
			setFrameInterval(5D);
			break;
		case 15:
			if (tower.level == 1)
				frames = (new Drawable[] { engine.getDrawable(R.drawable.hulu) });
			else if (tower.level == 2) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huluxiongdi_3_1_1), engine.getDrawable(R.drawable.huluxiongdi_3_1_2), engine.getDrawable(R.drawable.huluxiongdi_3_1_3) });
			} else {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huluxiongdi_3_2_1), engine.getDrawable(R.drawable.huluxiongdi_3_2_2), engine.getDrawable(R.drawable.huluxiongdi_3_2_3)});
			}
			setFrameInterval(5D);
			break;
			
		case 6:
			if (tower.level == 1) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.yumichuji_1),
						engine.getDrawable(R.drawable.yumichuji_2), engine.getDrawable(R.drawable.yumichuji_3) });
				int frameIds1[] = {R.drawable.yumichujileipi_1, R.drawable.yumichujileipi_2, R.drawable.yumichujileipi_3};
				int frameTimes1[] = {80, 80, 80};
				effect = new FrameAnimator(frameIds1, frameTimes1, engine, true);
				effect.setPlayOnce(false);
				effect.reset();
			}
			else if (tower.level == 2) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.yumiwang_2_1),
						engine.getDrawable(R.drawable.yumiwang_2_2), engine.getDrawable(R.drawable.yumiwang_2_3) });
				int frameIds1[] = {R.drawable.yumiwang_leipi_2_1, R.drawable.yumiwang_leipi_2_2, R.drawable.yumiwang_leipi_2_3};
				int frameTimes1[] = {80, 80, 80};
				effect = new FrameAnimator(frameIds1,frameTimes1, engine, true);
				effect.setPlayOnce(false);
				effect.reset();
			} else {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.yumiwang_3_1),
						engine.getDrawable(R.drawable.yumiwang_3_2), engine.getDrawable(R.drawable.yumiwang_3_3) });
				int frameIds1[] = {R.drawable.yumiwang_leipi_3_1, R.drawable.yumiwang_leipi_3_2, R.drawable.yumiwang_leipi_3_3};
				int frameTimes1[] = {80, 80, 80};
				effect = new FrameAnimator(frameIds1,frameTimes1, engine, true);
				effect.setPlayOnce(false);
				effect.reset();
			}
			setFrameInterval(10D);
			break;
		case 10:
			if (tower.level == 1) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.yumichuji_1),
						engine.getDrawable(R.drawable.yumichuji_2), engine.getDrawable(R.drawable.yumichuji_3) });
				int frameIds1[] = {R.drawable.yumichujileipi_1, R.drawable.yumichujileipi_2, R.drawable.yumichujileipi_3};
				int frameTimes1[] = {80, 80, 80};
				effect = new FrameAnimator(frameIds1, frameTimes1, engine, true);
				effect.setPlayOnce(false);
				effect.reset();
			}
			else if (tower.level == 2) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.yuminailao_1_2) });
				hitFrames = (new Drawable[] { engine.getDrawable(R.drawable.yuminailao_1_3),
						engine.getDrawable(R.drawable.yuminailao_1_4), engine.getDrawable(R.drawable.yuminailao_1_5),
						engine.getDrawable(R.drawable.yuminailao_1_6), engine.getDrawable(R.drawable.yuminailao_1_7) });
			} else {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.yuminailao_2_2) });
				hitFrames = (new Drawable[] { engine.getDrawable(R.drawable.yuminailao_2_3),
						engine.getDrawable(R.drawable.yuminailao_2_4), engine.getDrawable(R.drawable.yuminailao_2_5),
						engine.getDrawable(R.drawable.yuminailao_2_6), engine.getDrawable(R.drawable.yuminailao_2_7) });
			}
			// Types 10 and 9 begin one frame height above the top edge, at the current x column.
			// The negative startY is what makes update run the rising leg first.
			startX = x;
			startY = -frames[0].getIntrinsicHeight();
			setFrameInterval(10D);
			break;
		case 9:
			if (tower.level == 1) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.yumichuji_1),
						engine.getDrawable(R.drawable.yumichuji_2), engine.getDrawable(R.drawable.yumichuji_3) });
				int frameIds1[] = {R.drawable.yumichujileipi_1, R.drawable.yumichujileipi_2, R.drawable.yumichujileipi_3};
				int frameTimes1[] = {80, 80, 80};
				effect = new FrameAnimator(frameIds1, frameTimes1, engine, true);
				effect.setPlayOnce(false);
				effect.reset();
			}
			else if (tower.level == 2) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.yumihuoyan_1_1),
						engine.getDrawable(R.drawable.yumihuoyan_1_2), engine.getDrawable(R.drawable.yumihuoyan_1_3) });
			} else {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.yumihuoyan_2_1),
						engine.getDrawable(R.drawable.yumihuoyan_2_2), engine.getDrawable(R.drawable.yumihuoyan_2_3) });
			}
			startX = x;
			startY = -frames[0].getIntrinsicHeight();
			setFrameInterval(10D);
			break;
			
		case 4:
			if (tower.level == 1) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.tomato_bullet_1_1_1),
						engine.getDrawable(R.drawable.tomato_bullet_1_1_2), engine.getDrawable(R.drawable.tomato_bullet_1_1_3) });
			}
			else if (tower.level == 2) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.tomato_bullet_2_1),
						engine.getDrawable(R.drawable.tomato_bullet_2_2), engine.getDrawable(R.drawable.tomato_bullet_2_3) });
			} else {
				frames = (new Drawable[] {engine.getDrawable(R.drawable.tomato_bullet_3_1),
					engine.getDrawable(R.drawable.tomato_bullet_3_2), engine.getDrawable(R.drawable.tomato_bullet_3_3)
				});
			}
			setFrameInterval(5D);
			break;
		case 2:
			if (tower.level == 1) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.tomato_bullet_2_2_4_1_1),
						engine.getDrawable(R.drawable.tomato_bullet_2_2_4_1_2), engine.getDrawable(R.drawable.tomato_bullet_2_2_4_1_3) });
			}  
			else if (tower.level == 2) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.tomato_bullet_2_2_4_1_1),
						engine.getDrawable(R.drawable.tomato_bullet_2_2_4_1_2), engine.getDrawable(R.drawable.tomato_bullet_2_2_4_1_3) });
			} else {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.tomato_bullet_2_2_4_2_1),
						engine.getDrawable(R.drawable.tomato_bullet_2_2_4_2_2), engine.getDrawable(R.drawable.tomato_bullet_2_2_4_2_3)
					});
			}
			// An interval of zero divides 1e9 by 0.0, which gives infinity, and the cast turns
			// that into Long.MAX_VALUE. The beam types 2 to 4 never read frameDelay in update.
			setFrameInterval(0D);
			break;
		case 3:
			if (tower.level == 1) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.tomato_bullet_2_3_4_1_1),
						engine.getDrawable(R.drawable.tomato_bullet_2_3_4_1_2), engine.getDrawable(R.drawable.tomato_bullet_2_3_4_1_3) });
			}  
			else if (tower.level == 2) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.tomato_bullet_2_3_4_1_1),
						engine.getDrawable(R.drawable.tomato_bullet_2_3_4_1_2), engine.getDrawable(R.drawable.tomato_bullet_2_3_4_1_3) });
			} else {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.tomato_bullet_2_3_4_2_1),
						engine.getDrawable(R.drawable.tomato_bullet_2_3_4_2_2), engine.getDrawable(R.drawable.tomato_bullet_2_3_4_2_3)
					});
			}
			setFrameInterval(0D);
			break;
		case 5:
			setFrameInterval(3D);
			break;
		case 11:
			if (tower.level == 1) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huashengchuji) });
				hitFrames = (new Drawable[]{engine.getDrawable(R.drawable.huashengbaozha_2_1), engine.getDrawable(R.drawable.huashengbaozha_2_2),
						engine.getDrawable(R.drawable.huashengbaozha_2_3), engine.getDrawable(R.drawable.huashengbaozha_2_4),
						engine.getDrawable(R.drawable.huashengbaozha_2_5), engine.getDrawable(R.drawable.huashengbaozha_2_6)});
			}  
			else if (tower.level == 2) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huashengwang_1_1) });
				hitFrames = (new Drawable[]{engine.getDrawable(R.drawable.huashengbaozha_2_1), engine.getDrawable(R.drawable.huashengbaozha_2_2),
						engine.getDrawable(R.drawable.huashengbaozha_2_3), engine.getDrawable(R.drawable.huashengbaozha_2_4),
						engine.getDrawable(R.drawable.huashengbaozha_2_5), engine.getDrawable(R.drawable.huashengbaozha_2_6)});
				int frameIds1[] = {R.drawable.huashengbaozhahuoqiu};
				int frameTimes1[] = {100111};
				effect = new FrameAnimator(frameIds1, frameTimes1, engine, true);
				effect.setPlayOnce(false);
				effect.reset();
				
			} else {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.huashengwang_2_1) });
				hitFrames = (new Drawable[]{engine.getDrawable(R.drawable.huashengbaozha_2_1), engine.getDrawable(R.drawable.huashengbaozha_2_2),
						engine.getDrawable(R.drawable.huashengbaozha_2_3), engine.getDrawable(R.drawable.huashengbaozha_2_4),
						engine.getDrawable(R.drawable.huashengbaozha_2_5), engine.getDrawable(R.drawable.huashengbaozha_2_6)});
				int frameIds1[] = {R.drawable.huashengbaozhahuoqiu};
				int frameTimes1[] = {100111};
				effect = new FrameAnimator(frameIds1, frameTimes1, engine, true);
				effect.setPlayOnce(false);
				effect.reset();
			}
			setFrameInterval(5D);
			break;
		case 8:
			if (tower.level == 1)
				frames = (new Drawable[] { engine.getDrawable(R.drawable.hulu) });
			else if (tower.level == 2) {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.binghulu_1_1) });
				// Writes into the target's frozen animation, so target must already be set here.
				target.frozenAnim = engine.getAnimation(R.anim.frozen_animation);
			} else {
				frames = (new Drawable[] { engine.getDrawable(R.drawable.binghulu_2_1) });
				target.frozenAnim = engine.getAnimation(R.anim.frozen_animation1);
			}
			setFrameInterval(5D);
			break;
		case 1:
			frames = (new Drawable[] { engine.getDrawable(R.drawable.missile)});
			setFrameInterval(6D);
			break;
		case 7:
			setFrameInterval(3D);
			break;

		default:
			frames = (new Drawable[] { engine.getDrawable(R.drawable.bullet) });
			setFrameInterval(5D);
			break;
		}
        
        // Shows the first frame. mode goes back to 0, so the bullet stays idle until it is
        // activated.
        setImage(frames[0]);
        mode = 0;
    }

    private void setFrameInterval(double frameIntervalMs)
    {
    	// Converts the interval into a divisor. Example: 5 gives 200,000,000, and update's step is
    	// speedMult times elapsed divided by this. With speedMult 1 and elapsed 16,000,000 the
    	// step is 0.08 cells.
    	frameDelay = (long) (1.0E9D / frameIntervalMs);
    }

    public final void setLifeTime(long lifeTime)
    {
        this.lifeTime = lifeTime;
    }

    /**
     * The stored angle has 90 subtracted while drawing and added back afterwards, so the sprite is
     * rotated from the angle that update computes.
     */
    @Override
    public final void drawSprite(Canvas canvas)
    {
        if (mode == 1)
        {
            angle = angle - 90F;
            if (bulletType == 6)
            {
                if (mode != 1 || image == null || target == null || target.mode != 1 )
                    return;
                // Type 6 draws its image stretched from the canvas top (0) down to the bullet's y,
                // then a second copy down to the target's y in the target's column.
                int i = (int)(0.0D + y);
                int j = (int)((x - (double)(float)image.getIntrinsicWidth() / 2D) + 0.0D);
                canvas.save();
                // Horizontal scale only, about the bullet's own point, so both strips are widened
                // or narrowed by scaleX.
                canvas.scale(scaleX, 1.0F, x, y);
                image.setBounds(j, 0, j + image.getIntrinsicWidth(), i);
                image.draw(canvas);
                canvas.restore();
                i = (int)(0.0D + target.y);
                j = (int)((target.x - (double)(float)image.getIntrinsicWidth() / 2D) + 0.0D);
                canvas.save();
                canvas.scale(scaleX, 1.0F, x, y);
                image.setBounds(j, 0, j + image.getIntrinsicWidth(), i);
                image.draw(canvas);
                canvas.restore();
            } else
            {
                super.drawSprite(canvas);
            }
            // Because the last two clauses require type 11 with phase above 0, only a type 11
            // bullet after impact draws this ring.
            if(effect!=null && tower!=null && target!=null && mode == 1
            		&& ((bulletType!=12 && bulletType!=13) || phase!=1)
            		&& ((bulletType!=0 && bulletType!=6) || phase>0)
            		&& bulletType==11 && phase>0){
            	// blast sprites spread out in a ring around the hit point
            	int bullet = 4;
            	// Four blast copies, or eight at tower level 3. Integer division spaces them 90 or
            	// 45 degrees apart.
            	if(tower.level==3)
            		bullet = 8;
            	for(int b=0;b<bullet;b++){
            		canvas.save();
            		canvas.rotate((angle+360/bullet*b), x, y);
            		// Each copy is centred vertically on the impact point and pushed spread pixels
            		// along the rotated x axis, which forms a ring that widens as spread grows.
            		float left = x+(float) spread-effect.getFrameWidth()/2f;
            		float right = left+effect.getFrameWidth();
            		float top = y-effect.getFrameHeight()/2f;
            		float bottom = y+effect.getFrameHeight()/2f;
            		effect.setBounds2(left, top, right, bottom);
            		effect.draw3(canvas);
            		canvas.restore();
            	}
            }
            angle = angle + 90F;
        }
    }

    /**
     * Resets phase to 0 so a retargeted bullet starts flying again instead of continuing a hit or
     * linger state.
     */
    public final void setTarget(Enemy2 enemy2)
    {
        target = enemy2;
        phase = 0;
    }
    
    /**
     * Poisons every enemy within half the effect frame width. Strength comes from GameConfig,
     * indexed by tower kind, level minus one and count. Speed is capped at 60% of base at level 2
     * and 80% otherwise. It is called on every linger update, so it keeps reapplying.
     */
    private void applySplash(){
        for(int i = 0; i < engine.enemyCount2; i++)
        {
            Enemy2 enemy2 = (Enemy2)engine.enemies.get(i);
            double dx = enemy2.x - x;
            double dy = enemy2.y - y;
            if(Math.sqrt(dx * dx + dy * dy) < (effect.getFrameWidth() / 2D))
            {
            	enemy2.poisoned = true;
            	enemy2.poisonLength = GameConfig.poisonLengths[tower.kind][tower.level-1][tower.count];
            	enemy2.poisonDamage = GameConfig.poisonDamages[tower.kind][tower.level-1][tower.count];
            	enemy2.capSpeed(enemy2.baseSpeed*(tower.level==2?0.6f:0.8f));
            }
        }
    }
    
    /**
     * Freezes enemies within half the effect frame width. Duration comes from GameConfig, speed is
     * capped at 0, and the start time is stamped.
     */
    private void freezeNearby(){
        for(int i = 0; i < engine.enemyCount2; i++)
        {
            Enemy2 enemy2 = (Enemy2)engine.enemies.get(i);
            double dx = enemy2.x - x;
            double dy = enemy2.y - y;
            // Enemies that are already knocked back are skipped, so repeated calls do not keep
            // restarting their knockback timer.
            if((Math.sqrt(dx * dx + dy * dy) < effect.getFrameWidth() / 2 ) && !enemy2.knockedBack )
            {
            	enemy2.knockbackLength = GameConfig.effectDurations[tower.kind][tower.level-1][tower.count];
            	enemy2.knockedBack = true;
            	enemy2.capSpeed(0D);
            	enemy2.knockbackStart = System.currentTimeMillis();
            }
        }
    }

    /**
     * Runs one step for an active bullet in this order: an abort check, animation, the type 11
     * expansion, then exactly one of hit-frame playback (phase above 1), lingering (phase 1) or
     * flight (phase 0).
     */
    public final void update(long elapsed)
    {
    	if(mode!=1 || target==null )
    		return;
    	// If the tower is gone, inactive or greyed out, the bullet ends. The target's overlay mode
    	// is set to 3, its speed is restored to base, and its effects are refreshed.
    	if(tower==null || tower.state!=1 || tower.grayscale) {
    		mode = 3;
    		target.overlayMode = 3;
    		target.capSpeed(target.baseSpeed);
    		target.updateEffects();
    		return;
    	}
    	if (effect != null)
			effect.update();
		// Multi-frame bullets step one frame every 100 ms of real time. frameIndex is wrapped just
		// below.
		if (System.currentTimeMillis() - frameTime > 100L && frames.length > 1)
		{
			frameIndex++;
			frameTime = System.currentTimeMillis();
		}
		if (frameIndex >= frames.length)
		{
			// A type 6 strike only deals its damage once its frame loop completes, and it ends in
			// the same step.
			if (bulletType == 6)
			{
				phase = 1;
				mode = 3;
				target.applyDamage(power, tower);
			}
			frameIndex = 0;
		}
		if (frames.length > 1)
			setImage(frames[frameIndex]);
		// Rotation scaling is zeroed for every tower except kind 0, count 0 at levels 2 and 3.
		if (!(tower.kind == 0 && tower.count == 0 && (tower.level == 2 || tower.level == 3)))
		{
			rotScaleX = 0F;
			rotScaleY = 0F;
		}
		if (bulletType == 11 && tower.level > 1 && phase > 0 ){
			// Full blast width in pixels. Example: cellWidth 60 and splash range 2 give 120.
			// spread then grows by 30 per update until it is at least 120 minus tileSize(), and
			// only then does the blast animation start.
			double width =engine.cellWidth*GameConfig.splashRanges[this.tower.kind][tower.level-1][tower.count];
			if(spread >= (double) (width-tileSize()) ){
				// The flag keeps the animation swap to a single time per impact; the impact code
				// resets the flag.
				if(!blastStarted){
					blastStarted = true;
					int frameIds1[] = {R.drawable.huashengbaozhaxiao_2_1, R.drawable.huashengbaozhaxiao_2_2, R.drawable.huashengbaozhaxiao_2_3,
							R.drawable.huashengbaozhaxiao_2_4, R.drawable.huashengbaozhaxiao_2_5, R.drawable.huashengbaozhaxiao_2_6};
					int frameTimes1[] = {100, 100, 100, 100, 100, 100};
					// The old overlay is released before it is replaced, because recycle only
					// releases the current one.
					if(effect!=null)
						effect.release();
					effect = new FrameAnimator(frameIds1, frameTimes1, engine, true);
					effect.setPlayOnce(false);
					effect.reset();
					effect.setListener(new GameStateListener(this));
				}
			}else{
				spread = spread + (double)(width/4D);
			}
		}
		// Hit animation: the bullet sticks to the moving target and steps through hitFrames.
		if (phase > 1)
        {
			x = target.x;
			y = target.y;
			if (hitFrameIndex >= hitFrames.length)
            {
				phase = 1;
				// When the frames run out, types 11 and 12 stay alive in phase 1: type 12 keeps
				// freezing, and type 11 ends on its next update through the generic branch.
				if(bulletType!=11 && bulletType!=12)
					mode = 3;
            } else
            {
            	setImage(hitFrames[hitFrameIndex]);
            	if(bulletType == 11){
            		// The type 11 hit sprite is sized to the tower's range in both directions.
            		width = tower.range;
            		height = tower.range;
            	}
            }
            // One hit frame per 100 ms, divided by speedMult using integer division. At speedMult
            // 2 that is 50 ms per frame.
            if (System.currentTimeMillis() - hitFrameTime > (long)(100 / engine.speedMult))
            {
            	hitFrameIndex++;
            	hitFrameTime = System.currentTimeMillis();
            	
            }
        }
		else{
			if (phase == 1)
			{
				if (bulletType == 12)
				{
					// The freeze lingers for freezeDuration divided by speedMult. Example: 3000 at
					// speed 2 gives 1500 ms of freezing on every update, with the sprite hidden.
					if (System.currentTimeMillis() - freezeStart > (long)(freezeDuration / engine.speedMult))
					{
						mode = 3;
						phase = 0;
						frameIndex = 0;
					} else
					{
						freezeNearby();
						setImage(null);
					}
				}
				else if (bulletType == 13)
				{
					// The poison cloud works the same way, timed from hitTime and hitDuration.
					if (System.currentTimeMillis() - hitTime > (long)(hitDuration / engine.speedMult))
					{
						mode = 3;
						phase = 0;
						frameIndex = 0;
					} else
					{
						applySplash();
						setImage(null);
					}
				}
				else
				{
					// Any other type in phase 1 ends on this update.
					mode = 3;
					phase = 0;
					frameIndex = 0;
				}
			}
			else{
				// If the target stops being active while the bullet is flying, the bullet ends and
				// its counters are reset.
				if(target!=null && target.mode != 1 ){
					lifeCounter = 0L;
					phase = 0;
					frameIndex = 0;
					mode = 3;
					return;
				}
				switch (bulletType)
		            {
		            // Beam types do not travel. Damage is paced by the tower's firing animation,
		            // and the sprite is stretched between launch point and target.
		            case 2:
		            case 3:
		            case 4:
		            {
		            	// beam: stretched between the launch point and the target
		            	if(lifeCounter == 0L){
		            		if(bulletType == 9)
		            			lifeCounter = 200000003L;
		            		else
		            			lifeCounter = 0xbebc200L * GameConfig.beamLifeFactor;
		            	}
		            	lifeCounter-=elapsed;
		            	if(bulletType == 9){
		            		if(!target.corroded){
		            			mode = 3;
		            			setImage(null);
		            		}else{
		            			System.currentTimeMillis();
		            			long delay = lifeTime;
		            			int speed = engine.speedMult;
		            		}
		            	}
		            	if(bulletType != 9){
		            		// If the target leaves the tower's range, the beam ends and the
		            		// tower's shot count is cleared.
		            		if (!tower.canAttack(target,tower.range)){
		            			mode = 3;
		            			tower.shotCount = 0;
		            		}else if(tower != null && tower.getFrameIndex() >= tower.frontFrames.length){
		            			if(tower.frameReady){
		            				target.applyDamage(power, tower);
		            				tower.shotCount = tower.shotCount-1;
		            				if(tower.shotCount<=0){
		            					tower.shotCount = 0;
		            					tower.frameReady=false;
		            				}
		            			}
		            			tower.resetFrameTimer();
		            		}
		            	}
		            	// Places the beam at the midpoint, with height equal to the length.
		            	// Example: start (0,0) and target (30,40) give length 50 and midpoint
		            	// (15,20). The angle is 53.13 + 90 = 143.13 degrees.
		            	double dx = target.x - startX;
		            	double dy = target.y - startY;
		            	// If the target sits exactly on the launch point, the previous geometry is
		            	// kept, which avoids a zero-length beam.
		            	if(dx != 0D || dy != 0D){
		            		double dist = Math.sqrt(dx * dx + dy * dy);
		            		angle = 90F + (float)(360D * Math.atan2(dy, dx) / 6.2831853071795862D);
		            		x = (float)(dx / 2D) + startX;
		            		y = startY + (float)(dy / 2D);
		            		height = (int)dist;
		            	}
		            	break;
		            }
		
		            // Type 6 does not move; it completes in the frame-wrap step above.
		            case 6:
		            	break;
		
		            // These types rise above the screen and then drop onto the target.
		            case 9:
		            case 10:
		            {
		            	double dx = target.x - x;
		            	double dy = target.y - y;
		            	double dist = Math.sqrt(dx * dx + dy * dy);
		            	angle = (float)(360D * Math.atan2(dy, dx) / 6.2831853071795862D) + 90F;
		            	double step = (double)(engine.speedMult * elapsed) / (double)frameDelay;
		            	// An impact only counts on the falling leg, once startY has become
		            	// positive. Type 10 plays hitFrames (phase 11), while type 9 goes straight
		            	// to lingering.
		            	if(engine.cellWidth * step - 5D > dist - (double)(target.width / 2) && startY > 0F)
		            	{
		            		if(bulletType == 9){
		            			phase = 1;
		            			target.applyCorrosion(tower);
		            		}else if(bulletType == 10){
		            			phase = 11;
		            			target.applyStun(tower);
		            		}
		            		target.applyDamage(power, tower);
		            		frameIndex = 0;
		            	} else
		            	{
		            		// wobble climbs by 0.1 below 1, by 0.001 between 1 and 3, and is reset
		            		// to 0 above 3.
		            		if(wobble < 1.0F)
		            			wobble = (float)(wobble + 0.1D);
		            		else
		            		if(wobble > 3F)
		            			wobble = 0F;
		            		else
		            			wobble = wobble + 0.001F;
		            		// falls from above the screen onto the target
		            		double toStartX = startX - x;
		            		double toStartY = startY - y;
		            		Math.sqrt(toStartX * toStartX + toStartY * toStartY);
		            		// The bullet heads toward its start point. With the start directly
		            		// above, atan2 gives -90 degrees, the angle becomes 0 and the cosine
		            		// is 1, so y decreases and the bullet rises.
		            		angle = (float)(360D * Math.atan2(toStartY, toStartX) / 6.2831853071795862D) + 90F;
		            		double rad = 0.017453292519943295D * (double)angle;
		            		y = y - Math.round(step * Math.cos(rad) * engine.cellHeight) - wobble;
		            		// Once the bullet reaches the start height above the screen, the start
		            		// point moves to the target. The angle then becomes 180, the cosine is
		            		// -1, and y increases, so the bullet falls.
		            		if(y <= startY && startY <= 0F){
		            			startY = target.y;
		            			x = target.x;
		            			startX = x;
		            		}
		            		// While falling, x snaps to the target's column every update.
		            		if(startY > 0F){
		            			x = target.x;
		            			startX = x;
		            		}
		            	}
		            	break;
		            }
		
		            // Homing shots: the bullet steers toward the target's current position on
		            // every update.
		            case 0:
		            case 8:
		            case 14:
		            case 15:
		            {
		            	double dx = target.x - x;
		            	double dy = target.y - y;
		            	double dist = Math.sqrt(dx * dx + dy * dy);
		            	angle = (float)(360D * Math.atan2(dy, dx) / 6.2831853071795862D) + 90F;
		            	double step = (double)(engine.speedMult * elapsed) / (double)frameDelay;
		            	// A hit is registered when this update's travel, less a 5 px margin,
		            	// covers the distance to the target's edge. Example: cellWidth 60 and step
		            	// 0.1 give 6 - 5 = 1 px.
		            	if(engine.cellWidth * step - 5D > dist - (double)(target.width / 2))
		            	{
		            		target.applyDamage(power, tower);
		            		phase = 11;
		            		if(bulletType == 8){
		            			target.applySlow(tower, GameConfig.effectDurations[tower.kind][tower.level-1][tower.count]);
		            			// Type 8 also slows the target and skips the hit animation, going
		            			// straight to phase 1, where it ends.
		            			phase = 1;
		            		}
		            		frameIndex = 0;
		            	} else
		            	{
		            		if(wobble < 1.0F)
		            			wobble = (float)(wobble + 0.1D);
		            		else
		            		if(wobble > 3F)
		            			wobble = 0F;
		            		else
		            			wobble = wobble + 0.001F;
		            		double rad = 0.017453292519943295D * (double)angle;
		            		// The stored angle is the heading plus 90 degrees, so its sine and
		            		// negated cosine equal the heading's cosine and sine. The moves in x
		            		// and y therefore point straight at the target.
		            		x = x + (float)Math.round((step * Math.sin(rad)) * engine.cellWidth);
		            		y = y - Math.round(step * Math.cos(rad) * engine.cellHeight) - wobble;
		            	}
		            	break;
		            }
		
		            // Includes types 1, 5, 7, 11, 12, 13 and any unlisted type. These hit without
		            // the 5 px margin and deal area damage at the target's position.
		            default:
		            {
		            	double dx = target.x - x;
		            	double dy = target.y - y;
		            	double dist = Math.sqrt(dx * dx + dy * dy);
		            	angle = (float)(360D * Math.atan2(dy, dx) / 6.2831853071795862D) + 90F;
		            	double step = (double)(engine.speedMult * elapsed) / (double)frameDelay;
		            	if (engine.cellWidth * step > dist - (double)(target.width / 2))
		            	{
		            		if(tower!=null){
		            			target.damageNearby(GameConfig.splashRanges[tower.kind][tower.level-1][tower.count], power, target.x,
		            					target.y, tower);
		            		}
		            		x = target.x;
		            		y = target.y;
		            		// After the area damage, type 11 starts its expanding blast, type 12
		            		// freezes and begins the hit animation, type 13 drops a timed poison
		            		// cloud, and every other type ends.
		            		if(bulletType==11){
		            			spread = 0D;
		            			blastStarted = false;
		            			frameIndex = 0;
		            			phase = 11;
		            		}else if(bulletType==12){
		            			freezeNearby();
		            			freezeDuration = GameConfig.effectDurations[tower.kind][tower.level-1][tower.count];
		            			freezeStart = System.currentTimeMillis();
		            			phase = 11;
		            		}else if(bulletType==13){
		            			applySplash();
		            			setImage(null);
		            			hitDuration = GameConfig.effectDurations[tower.kind][tower.level-1][tower.count];
		            			hitTime = System.currentTimeMillis();
		            			phase = 1;
		            		}else
		            			mode = 3;
		            	} else
		            	{
		            		double rad = 0.017453292519943295D * (double)angle;
		            		x = x + (float)Math.round((step * Math.sin(rad)) * engine.cellWidth);
		            		y = y - (float)Math.round((step * Math.cos(rad)) * engine.cellHeight);
		            	}
		            	break;
		            }
		            }
			}
			
		}
    }
    
    /**
     * Draws the ground effect for types 12 and 13 after impact, centred on the bullet. The angle
     * is shifted the same way as in drawSprite.
     */
    public final void drawShadow(Canvas canvas)
    { 
        if(mode == 1)
        {
            angle = angle - 90F;
            if(effect!=null && tower!=null && target!=null){
            	if(mode != 1)
            		return;
            	if((bulletType==12 || bulletType==13) && phase>0){
            		float left = x -(float) effect.getFrameWidth()/2f ;
            		float right = left+effect.getFrameWidth();
            		float top = y-effect.getFrameHeight()/2f;
            		float bottom = y+effect.getFrameHeight()/2f;
            		effect.setBounds2(left, top, right, bottom);
            		effect.draw3(canvas);
            	}
            }
            angle = angle + 90F;
        }
    }
    
    /**
     * Clears every reference so a pooled instance holds no enemy, tower or images. The overlay is
     * released once and then nulled, so a repeat call does not release it again.
     */
    @Override
    public final void recycle()
    {
        super.recycle();
        target = null;
        tower = null;
        frames = null;
        hitFrames = null;
        if(effect!=null){
        	effect.release();
        	effect = null;
        }
    }
}
