/*
 * Moves a pumpkin sprite that kills the enemies it reaches, in one of two modes chosen by
 * engine.game.blocked. In path mode, setPath loads an animation and places the sprite at the route
 * start, and update turns elapsed nanoseconds into whole steps, walks segments through
 * updatePosition and kills nearby enemies. In blocked mode, a row of FrameAnimation pumpkins rises
 * up the screen and kills enemies inside its rectangle, and drawSprite draws that row. In both
 * modes, reaching the end clears moving and sets mode 3.
 */
package com.brivira.mm.farmTD3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;

import com.brivira.mm.farmTD3.checkin.FrameAnimation;

public final class NanguaSprite extends Sprite2 {

	/**
	 * Route table: rows 0 and 1 give each segment's first two setGridPosition arguments, row 2 its
	 * segment type for MapData.getSegmentPath, and element 0 of row 3 the segment count.
	 */
	protected int[][] pathData;
	private long lastToggleTime;
	/**
	 * Nanoseconds of delta not yet used up by a whole step; they carry into the next update.
	 */
	private long frameRemainder;
	public int segmentIndex;
	public int stepIndex;
	public boolean moving = false;
	public boolean visible = false;
	protected FrameAnimation frames;
	public int[][] sizeData = null;
	public Paint paint2;
	public int maxCount = 50;
	protected double speed2;
	/**
	 * Number of pumpkins in the blocked-mode row; it sets the hit box width and the draw loop
	 * count.
	 */
	private int columns = 5;
	/**
	 * Step table of the current segment: rows 0 and 1 give per-step setGridPosition arguments, and
	 * element 0 of row 3 the step count.
	 */
	private int[][] gridData;
	protected AnimationDrawable animation;

	public NanguaSprite(GameEngine gameEngine, int[][] path) {
		super(gameEngine);
		this.paint2 = new Paint();
		this.paint2.setAntiAlias(GameConfig.antiAlias);
		this.paint2.setARGB(90, 200, 0, 0);
		setPath(path);
		this.noRotate = false;
	}

	/**
	 * Clamps the segment before looking up its type, loads that segment's step table, sets scaleX
	 * from the type, then clamps the step against the new table and places the sprite.
	 */
	private void updatePosition(int segment, int step) {
		int i = -1;
		this.segmentIndex = segment;
		this.stepIndex = step;
		if (this.segmentIndex >= this.pathData[3][0]) {
			this.segmentIndex = (this.pathData[3][0] - 1);
		}
		this.gridData = MapData
				.getSegmentPath(this.pathData[2][this.segmentIndex]);
		// Segment types 3, 4, 5, 9, 11 and 12 keep the sprite mirrored
		switch (this.pathData[2][this.segmentIndex]) {
		case 3:
		case 4:
		case 5:
		case 9:
		case 11:
		case 12:
			break;
		default:
			i = 1;
			break;
		}
		this.scaleX = i;
		// For example, step 12 in a segment of 10 steps becomes 9.
		if (this.stepIndex >= this.gridData[3][0]) {
			this.stepIndex = (this.gridData[3][0] - 1);
		}
		setGridPosition(this.pathData[0][this.segmentIndex],
				this.pathData[1][this.segmentIndex],
				this.gridData[0][this.stepIndex],
				this.gridData[1][this.stepIndex]);
	}

	public final void update(long delta) {
		if (this.moving) {
			// While moving, the harvest sound repeats about once per second.
			long sinceToggle = System.currentTimeMillis() - this.lastToggleTime;
			if (sinceToggle > 1000L) {
				this.engine.playSound(this.engine.game.melonHarvestSoundId);
				this.lastToggleTime = System.currentTimeMillis();
			}
			if (this.engine.game.blocked) {
				// Sweep mode: the pumpkin row moves up and kills enemies inside its bounds
				double d = delta / 1.0E7D * this.speed2 * this.engine.speedMult;
				this.y -= (float) d;
				for (int i = 0; i < this.engine.enemyCount2; ++i) {
					// The hit box starts half a frame left of x, spans columns frame widths and is
					// one frame high, centred on y.
					double left = this.x - this.frames.getWidth() / 2.0D;
					double right = left + this.columns * this.frames.getWidth();
					double top = this.y - this.frames.getHeight() / 2.0D;
					double bottom = top + this.frames.getHeight();
					this.frames.update();
					// Only enemies in mode 1 are hit, and types 3, 6, 9, 11, 19 and 0 are never
					// killed; a kill sets health to 0, reports the enemy to the engine and sets
					// mode 20, so the enemy no longer matches the mode check.
					if ((((Enemy2) this.engine.enemies.get(i)).mode == 1)
							&& (((Enemy2) this.engine.enemies.get(i)).x >= left)
							&& (((Enemy2) this.engine.enemies.get(i)).x <= right)
							&& (((Enemy2) this.engine.enemies.get(i)).y >= top)
							&& (((Enemy2) this.engine.enemies.get(i)).y <= bottom)
							&& (((Enemy2) this.engine.enemies.get(i)).type != 3)
							&& (((Enemy2) this.engine.enemies.get(i)).type != 6)
							&& (((Enemy2) this.engine.enemies.get(i)).type != 9)
							&& (((Enemy2) this.engine.enemies.get(i)).type != 11)
							&& (((Enemy2) this.engine.enemies.get(i)).type != 19)
							&& (((Enemy2) this.engine.enemies.get(i)).type != 0)) {
						((Enemy2) this.engine.enemies.get(i)).health = 0.0D;
						this.engine
								.onEnemyKilled((Enemy2) this.engine.enemies
										.get(i));
						((Enemy2) this.engine.enemies.get(i)).mode = 20;
					}
				}
				// Once the row is a full height above the top edge, it stops and returns to its
				// starting position.
				if (this.y < -(this.height)) {
					this.moving = false;
					this.mode = 3;
					this.x = (400.0F * GameConfig.scale - (this.columns - 1.0F)
							/ 2.0F * this.frames.getWidth());
					this.y = (GameConfig.offsetY + this.frames
							.getHeight() / 2.0F);
				}
			} else {
				// Path mode: advance along the path by the number of elapsed frames
				long frameNanos = (long) (1.0E9D / (30.0D
						* (this.speed2 * this.engine.speedMult)));
				int i = (int) ((this.frameRemainder + delta) / frameNanos);
				this.frameRemainder = (delta + this.frameRemainder - i
						* frameNanos);
				if ((this.moving) && (i > 0)) {
					// Overflow moves ahead by whole segments, measured with the current segment's
					// step count, and keeps the remainder as the step: with 10 steps, step 8 plus
					// 5 gives one segment forward and step 3.
					if (this.stepIndex + i >= this.gridData[3][0]) {
						this.segmentIndex += (this.stepIndex + i)
								/ this.gridData[3][0];
						if (this.segmentIndex >= this.pathData[3][0]) {
							this.moving = false;
							this.mode = 3;
							updatePosition(0, 0);
						}
						this.stepIndex = ((this.stepIndex + i) % this.gridData[3][0]);
					} else {
						this.stepIndex += i;
					}
					if (this.moving) {
						// Only one 360 is subtracted, so speed stays at or below 360 as long as
						// one update adds at most 18 steps.
						this.speed += 20 * i;
						if (this.speed > 360.0F) {
							this.speed -= 360.0F;
						}
						updatePosition(this.segmentIndex, this.stepIndex);
						for (int j = 0; j < this.engine.enemyCount2; ++j) {
							double dx = ((Enemy2) this.engine.enemies
									.get(j)).x
									- this.x;
							double dy = ((Enemy2) this.engine.enemies
									.get(j)).y
									- this.y;
							double distance = Math.sqrt(dx * dx + dy * dy);
							// An active enemy is hit if it is within half of either sprite's
							// width, or if its routeIndex exceeds the segment count minus
							// segmentIndex.
							if ((((Enemy2) this.engine.enemies
									.get(j)).mode == 1)
									&& ((distance < ((Enemy2) this.engine.enemies
											.get(j)).width / 2)
											|| (distance < this.width / 2) || (this.pathData[3][0]
											- this.segmentIndex < ((Enemy2) this.engine.enemies
												.get(j)).routeIndex))) {
								// Same exemptions and kill steps as the blocked-mode loop.
								if ((((Enemy2) this.engine.enemies
										.get(j)).type != 3)
										&& (((Enemy2) this.engine.enemies
												.get(j)).type != 6)
										&& (((Enemy2) this.engine.enemies
												.get(j)).type != 9)
										&& (((Enemy2) this.engine.enemies
												.get(j)).type != 11)
										&& (((Enemy2) this.engine.enemies
												.get(j)).type != 19)
										&& (((Enemy2) this.engine.enemies
												.get(j)).type != 0)) {
									((Enemy2) this.engine.enemies
											.get(j)).health = 0.0D;
									this.engine
											.onEnemyKilled((Enemy2) this.engine.enemies
													.get(j));
									((Enemy2) this.engine.enemies
											.get(j)).mode = 20;
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void drawSprite(Canvas canvas) {
		if (this.engine.game.blocked) {
			// Draw the row of pumpkins, raised towards the middle
			for (int i = 0; i < this.columns; ++i) {
				double left = this.x + (i - 0.5D) * this.frames.getWidth();
				double right = left + this.frames.getWidth();
				double offset;
				// The offset rises by 22 * scale per column towards the middle: with five columns
				// the offsets are 0, 1, 2, 1 and 0 times 22 * scale, so the centre pumpkin is
				// drawn highest.
				if (i < 3)
					offset = i * 22 * GameConfig.scale;
				else
					offset = (this.columns - i - 1) * 22
							* GameConfig.scale;
				double top = this.y - this.frames.getHeight() / 2.0D - offset;
				double bottom = top + this.frames.getHeight();
				this.frames.setBounds3(left, top, right, bottom);
				this.frames.draw4(canvas);
			}
		} else {
			super.drawSprite(canvas);
		}
	}

	/**
	 * Resets segment and step to 0. In path mode it places the sprite, sets speed2 to 4 and loads
	 * the tag_nangua animation. In blocked mode it builds the frames only once, so a later call
	 * keeps the row's position and speed.
	 */
	public final void setPath(int[][] path) {
		this.pathData = path;
		this.segmentIndex = 0;
		this.stepIndex = 0;
		if (!this.engine.game.blocked) {
			this.gridData = MapData
					.getSegmentPath(this.pathData[2][this.segmentIndex]);
			setGridPosition(this.pathData[0][this.segmentIndex],
					this.pathData[1][this.segmentIndex],
					this.gridData[0][this.stepIndex],
					this.gridData[1][this.stepIndex]);
			this.speed2 = 4.000000D;
			this.animation = (AnimationDrawable) this.engine.resources
					.getDrawable(R.anim.tag_nangua);
			setImage(this.animation);
		} else {
			if (this.frames == null) {
				this.frames = new FrameAnimation(
						new int[]{
								R.drawable.hengsao_nanguaframes1,
								R.drawable.hengsao_nanguaframes2,
								R.drawable.hengsao_nanguaframes3,
								R.drawable.hengsao_nanguaframes4}, new int[]{
								100, 100, 100, 100}, false, this.engine);
				this.frames.restart();
				// Column i's left edge is x + (i - 0.5) frame widths, so this x puts the middle of
				// the row at 400 * scale.
				this.x = (400.0F * GameConfig.scale - (this.columns - 1.0F)
						/ 2.0F * this.frames.getWidth());
				this.y = (GameConfig.offsetY + this.frames.getHeight() / 2.0F);
				this.speed2 = 1.000000D;
			}
		}
	}
}
