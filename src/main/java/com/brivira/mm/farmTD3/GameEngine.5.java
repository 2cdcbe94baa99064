package com.brivira.mm.farmTD3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import com.brivira.mm.farmTD3.checkin.BitmapSprite;
import com.brivira.mm.farmTD3.checkin.FrameAnimation;
import com.brivira.mm.farmTD3.checkin.FrameAnimator;
import com.jallatro.effect.Particle;
import com.jallatro.xitong.util.GameDataTable;
import java.util.ArrayList;
import java.util.Random;

public final class GameEngine {
	public static GameEngine instance = null;
	public static int phase = 1;
	public Drawable background;
	public BitmapSprite guideHand;
	public FrameAnimation guideTrail;
	public BitmapSprite guideTarget;
	public int alpha;
	public float extraScale;
	public int[][][] mapData;
	public int bonusLevel;
	public double pulseRadius;
	public double cellWidth;
	public double accumulator;
	public int comboCount;
	public FrameAnimation[] animations;
	public BitmapSprite hintSprite;
	public BitmapSprite tipSprite;
	public BitmapSprite buttonF;
	public BitmapSprite buttonG;
	public BitmapSprite badge;
	public FrameAnimation panelFrame;
	public BitmapDrawable backgroundDrawable;
	public BitmapSprite buttonK;
	public BitmapSprite buttonL;
	public BitmapSprite extraButton;
	public FrameAnimation bonusSprite2;
	long lastFrameTime;
	public Bitmap mapBitmap;
	public Bitmap backBitmap;
	public Bitmap disabledDownBitmap;
	public BitmapSprite buttonJ;
	public BitmapSprite buttonK2;
	public int lastLevelAlpha;
	public FrameAnimator hudLayer;
	public BitmapSprite[] cursorFrames;
	public BitmapSprite[] buildings;
	public BitmapSprite[] endButtons;
	public BitmapSprite buttonT;
	public BitmapSprite bonusSprite;
	public BitmapSprite bonusBar;
	public BitmapSprite bonusMarker;
	public FrameAnimation[] enemyPanels;
	public BitmapSprite buttonY;
	public BitmapSprite buttonZ;
	public boolean paused;
	public boolean musicOn;
	public long flashStart;
	public BitmapDrawable arrowIcon;
	public float gemX2;
	public float gemY2;
	public TNTnew game;
	TNTView view;
	protected int enemyCount;
	protected Bullet2[] monsters;
	public BossMissile[] effects;
	public int speedMult;
	protected ArrayList enemies;
	protected ArrayList drops;
	protected ArrayList bubbles;
	protected ArrayList panelItems;
	public DragSprite hero;
	protected ArrayList frontLayers;
	protected ArrayList exitList;
	public int turretCount;
	public DragSprite[] towers;
	public int aliveCount;
	public int selectedTower;
	public int waveIndex;
	public Bitmap bombBitmap;
	private boolean isLastLevel;
	private boolean boostedWave;
	private int frameCount; // 统计帧数的计数器
	private long fpsWindowStart; // 统计帧数的起始时间
	private long lastUpdate;
	private BitmapSprite backdrop2;
	private Paint blackPaint;
	private Paint paint;
	private DragSprite blockedTile;
	private float zoom;
	private long pauseTime;
	private float scrollX;
	private float scrollY;
	private int selectedSlot;
	public AnimationDrawable frameAnim;
	protected AnimationDrawable idleAnim;
	public float offsetX2;
	public float heroY;
	public float moveSpeed;
	public NanguaSprite hero2;
	public Drawable buttonDrawable;
	public Drawable buttonPressedDrawable;
	public Drawable iconDrawable3;
	public boolean running = true; // 游戏运行标志
	public boolean gameOver = false;
	public boolean bossActive = false;
	public boolean bossWave = false;
	public float speed = 30.0F;
	public boolean fastForward = true;
	public int score = 0;
	public boolean showRange = false;
	public int lives = 0;
	public int spawnCount = 0;
	public boolean finished = false;
	private boolean debugFlag;
	public float heading;
	public boolean panelOpen;
	public int panelIndex;
	public long lastTick;
	public int altWaveIndex;
	public final int[] defaultPathTypes;
	private PaintFlagsDrawFilter drawFilter;
	private float baseWidth;
	private float baseHeight;
	private float[] bandX;
	private float[] bandY;
	private float[] damageFactors;
	private int comboIndex;
	private long lastComboStamp;
	private int pathIndex;
	private float margin;
	public long walkDuration;
	public int upgradeLevel;
	public final int layoutWidth;
	public final int layoutHeight;
	private final float minSize;
	Random random;
	public int[] pathCounts;
	public int[] upgradeStates;
	public long nextSpawn;
	protected int level;
	public long startTime;
	public long elapsed;
	public boolean hitFlash;
	public long hitTime;
	public boolean bonusEnabled;
	public final long maxTime;
	public long bonusTimer;
	public float panelOffset;
	public final float iconX;
	public final float iconY;
	public final float blueIconX;
	public final float blueIconY;
	public final float tagX;
	public final float tagY;
	public final float badgeX;
	public final float badgeY;
	public float panelOffsetY;
	public final float barY;
	public final float slotY;
	public long frameTimer;
	public int actionCount;
	public boolean cursorVisible;
	protected int towerType;
	public boolean animationStopped;
	public int effectCount;
	protected int enemyCount2;

	/**
	 * 图形绘制
	 */
	public final void draw(Canvas canvas) {

		if (canvas == null && running) {
			return;
		}

		// 设置抗锯齿
		if (GameConfig.antiAlias) {
			canvas.setDrawFilter(drawFilter);
		}

		// 当前时间(纳秒)
		long now = System.nanoTime();

		// 更新帧数
		frameCount++;
		// 相邻计算FPS的间隔超过1秒（1000,000,000纳秒）
		if (now - fpsWindowStart > 1000000000L) {
			// 发送FPS到UI界面
			String content = frameCount + "fps";
			sendTextMessage(4, content, 0);
			frameCount = 0;
			fpsWindowStart = now;
		}
		// 缩放动画: selectedSlot 为缩放方向
		if (selectedSlot != 0) {
			if (pauseTime == 0) {
				pauseTime = now;
			}

			// The zoom step grows with the time since pauseTime was first set, signed by
			// selectedSlot. Zoom is held to the range 1..2, and reaching either limit ends the
			// animation.
			zoom = zoom + ((now - pauseTime) / 5.0E8f) * selectedSlot;
			if (zoom < 1f) {
				zoom = 1f;
				selectedSlot = 0;
			}
			if (zoom > 2f) {
				zoom = 2f;
				selectedSlot = 0;
			}
		}
		if (zoom != 1f) {
			// Scales around (scrollX, scrollY), so that point stays fixed on screen.
			canvas.scale(Math.abs(zoom), Math.abs(zoom), scrollX, scrollY);
		}
		// 绘制背景
		backdrop2.draw(canvas);

		// 绘制各个子弹阴影
		for (int i = 0; i < enemyCount; i++) {
			monsters[i].drawShadow(canvas);
		}

		// 遍历所有塔座, 调整其绘制顺序
		for (int i = 0; i < turretCount; i++) {

			if (towers == null) {
				continue;
			}

			DragSprite ds = towers[i];
			for (int j = i + 1; j < turretCount; j++) {
				DragSprite ds2 = towers[j];
				if (ds != null && ds.state != 3 && ds2 != null && ds2.state != 3) {
					if ((ds.posY > ds2.posY) && (ds.posX == ds2.posX)) {
						// 交换数组中原来在i位置上的塔和在j位置上的塔的顺序
						towers[i] = ds2;
						towers[j] = ds;
						// After a swap the comparison goes on with the tower now held at i.
						ds = ds2;
					} else if ((ds.posX > ds2.posX) && (ds.posY == ds2.posY)) {
						towers[i] = ds2;
						towers[j] = ds;
						ds = ds2;
					} else if ((ds.posX > ds2.posX) && (ds.posY > ds2.posY)) {
						towers[i] = ds2;
						towers[j] = ds;
						ds = ds2;
					}
				}
			}
		}

		// 遍历炮台
		for (int i = 0; i < turretCount; i++) {

			if (towers == null || towers[i] == null) {
				continue;
			}

			towers[i].drawBase(canvas);
			if (towers == null || towers[i] == null) {
				continue;
			}
			DragSprite ds = towers[i];
			// Kind -1 has no table row, and only levels 1 and 2 are checked for an upgrade hint.
			if (ds.kind == -1 || ds.level >= 3) {
				continue;
			}

			boolean flag = false;
			// At level 1 the hint needs any of the map states 1..3 set. At level 2 it needs the
			// state at getAttackState()+4.
			if (ds.level == 1) {
				if (GameDataTable.mapStates[ds.kind][1] == 1
						|| GameDataTable.mapStates[ds.kind][2] == 1
						|| GameDataTable.mapStates[ds.kind][3] == 1) {
					flag = true;
				}
			} else if (ds.level == 2
					&& GameDataTable.mapStates[ds.kind][ds.getAttackState() + 4] == 1) {
				flag = true;
			}

			// The highlight shows only when the score covers the cost for this kind, level and
			// count, and the state flag allows it.
			if (getScore() >= GameConfig.upgradeCosts[ds.kind][ds.level][ds.count]) {
				if (flag) {
					blockedTile.drawBitmapAt(canvas, ds);
				}
			}
		}

		// 遍历绘制塔座
		for (int i = 0; i < turretCount; i++) {
			if (towers == null || towers[i] == null) {
				continue;
			}
			towers[i].drawOverlay(canvas);
		}

		// 遍历特效对象
		for (int i = 0; i < effectCount; i++) {
			effects[i].drawSprite(canvas);
		}

		// 设置画笔抗锯齿
		blackPaint.setAntiAlias(true);
		if (enemies != null && enemies.size() > 0 && debugFlag) {
			// 获得第一个敌人的移动路线
			Enemy2 e = (Enemy2) enemies.get(0);
			int[][] mapPath = e.route;
			blackPaint.setColor(Color.WHITE);
			blackPaint.setAlpha(alpha);
			blackPaint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < mapPath[0].length; i++) {
				// Route points are drawn at cell centers. Rows count up from the bottom, so with
				// mapRows 10, row 2 is drawn 8.5 cell heights down.
				float rowX = (float) ((mapPath[0][i] + 0.5) * cellWidth);
				float rowY = (float) ((GameConfig.mapRows - mapPath[1][i] + 0.5) * accumulator);
				canvas.drawCircle(rowX, rowY, 10, blackPaint);
			}
			blackPaint.setColor(Color.RED);
			blackPaint.setStyle(Paint.Style.STROKE);
			blackPaint.setStrokeWidth(2 * GameConfig.ratioX);
			blackPaint.setAlpha(alpha);
			for (int i = 0; i < mapPath[0].length; i++) {
				float rowX = (float) ((mapPath[0][i] + 0.5) * cellWidth);
				float rowY = (float) ((GameConfig.mapRows - mapPath[1][i] + 0.5) * accumulator);
				canvas.drawCircle(rowX, rowY, 10, blackPaint);
			}
		}
		// 关闭画笔抗锯齿
		blackPaint.setAntiAlias(GameConfig.antiAlias);
		// Copies the first enemyCount2 entries of enemies, so the list must hold at least that
		// many. Null entries stay null in the copy.
		Enemy2[] enemyArr = new Enemy2[enemyCount2];
		if (enemies != null) {
			for (int i = 0; i < enemyCount2; i++) {
				Enemy2 e = (Enemy2) enemies.get(i);
				if (e == null) {
					continue;
				}
				e.unusedFlag = false;
				enemyArr[i] = e;
			}

		}
		// Orders the copy by the same rules as the towers, but only enemies with status 1 are
		// compared.
		for (int i = 0; i < enemyCount2; i++) {
			Enemy2 e1 = enemyArr[i];
			for (int j = i + 1; j < enemyCount2; j++) {
				Enemy2 e2 = enemyArr[j];
				if (e1 == null || e1.status != 1) {
					continue;
				}
				if (e2 == null || e2.status != 1) {
					continue;
				}
				if ((e1.posY > e2.posY) && (e1.posX == e2.posX)) {
					enemyArr[i] = e2;
					enemyArr[j] = e1;
					e1 = e2;
				} else if ((e1.posX > e2.posX) && (e1.posY == e2.posY)) {
					enemyArr[i] = e2;
					enemyArr[j] = e1;
					e1 = e2;
				} else if ((e1.posX > e2.posX) && (e1.posY > e2.posY)) {
					enemyArr[i] = e2;
					enemyArr[j] = e1;
					e1 = e2;
				}
			}
			e1.unusedFlag = true;
		}
		for (int i = 0; i < enemyCount2; i++) {
			if (enemyArr[i] != null) {
				enemyArr[i].drawSprite(canvas);
			}
		}

		// 遍历怪物
		for (int i = 0; i < enemyCount; i++) {
			Bullet2 e3 = monsters[i];
			e3.drawSprite(canvas);
		}

		// 遍历前置动画
		if (frontLayers != null) {
			for (Particle particle : (ArrayList<Particle>) frontLayers) {
				particle.draw(canvas);
			}
		}

		if (hero2 != null && hero2.status == 1 && hero2.moving) {
			hero2.drawSprite(canvas);
			game.incrementAchievement(23);
			if (hero2.animation != null) {
				hero2.animation.setOneShot(false);
				hero2.animation.setCallback(view);
				hero2.animation.start();
			}
		}

		if (hero2 != null && hero2.status == 0 && !hero2.moving) {

		}
		if (game.bossMode) {
			// Dividing by 1.0 first makes this a floating-point ratio. It is forced to 0 once
			// bonusCount reaches boostedBonusCount.
			double rate = game.chargeProgress / 1.0 / game.chargeTotal;
			if (game.bonusCount >= game.boostedBonusCount) {
				rate = 0;
			}
			float startX = 5 * GameConfig.ratioX;
			// HUD layout uses an 800x480 frame, with 400,240 as its center.
			bonusSprite.drawAt(canvas, (float) 0, 480 - bonusSprite.getScaledHeight());

			// Below 5 boosted slots the bar gets an extra 51*ratioX of width and the marker is
			// drawn.
			if (game.boostedBonusCount < 5) {
				Rect rect = new Rect();
				int left = (int) (bonusSprite.getScaledWidth());
				int right = (int) (bonusSprite.getScaledWidth()
								   + game.boostedBonusCount * buildings[0].getScaledWidth()
								   + 51 * GameConfig.ratioX);

				rect.set(left, (int) (480 - bonusSprite.getScaledHeight()), right, 480);
				bonusBar.drawInRect(canvas, rect);
				bonusMarker.drawAt(canvas,
								   game.boostedBonusCount * buildings[0].getScaledWidth() + 15 * GameConfig.ratioX,
								   barY);
			} else {
				Rect rect = new Rect();

				int left = (int) (bonusSprite.getScaledWidth());
				int right = (int) (bonusSprite.getScaledWidth()
								   + game.boostedBonusCount * buildings[0].getScaledWidth());
				rect.set(left, (int) (480 - bonusSprite.getScaledHeight()), right, 480);
				bonusBar.drawInRect(canvas, rect);
			}
			for (int y = 0; y < game.baseLives + 2; y++) {
				buildings[0].drawAt(canvas, y * buildings[0].getScaledWidth() + startX, slotY);
			}
			for (int y = 0; y < game.bonusTotal; y++) {
				endButtons[1].drawAt(canvas, y * buildings[0].getScaledWidth() + startX, slotY);
			}
			for (int y = game.bonusTotal; y < game.bonusCount + game.bonusTotal; y++) {
				endButtons[0].drawAt(canvas, y * buildings[0].getScaledWidth() + startX, slotY);
			}
			if (game.bonusCount < game.boostedBonusCount) {
				canvas.save();
				int k = (int) (game.bonusCount * buildings[0].getScaledWidth());
				int right = (int) ((game.bonusCount + 1) * buildings[0].getScaledWidth());
				double h = GameConfig.screenHeight - buildings[0].getScaledHeight();
				// The clip shows only the bottom rate share of the slot. With rate 0.25 its top
				// sits three quarters of the way down, so a quarter of buttonT is visible.
				int j = (int) ((1 - rate) * buildings[0].getScaledHeight() + h);
				canvas.clipRect(k, j, right, (int) (j + buildings[0].getScaledHeight()));
				buttonT.drawAt(canvas,
							   game.bonusCount * buildings[0].getScaledWidth() + startX,
							   slotY);
				canvas.restore();
			}
		}
		if (cursorVisible) {
			// The cursor advances one frame every 50 ms and holds on the last frame.
			if (System.currentTimeMillis() - frameTimer > 50) {
				frameTimer = System.currentTimeMillis();
				actionCount++;
			}
			if (actionCount >= cursorFrames.length) {
				actionCount = cursorFrames.length - 1;
			}
			// The HUD animation, centered on the hero, is drawn only once the cursor has reached
			// its last frame.
			if (actionCount == cursorFrames.length - 1) {
				if (hero != null) {
					int left = (int) (hero.posX - hudLayer.getFrameWidth() / 2.0);
					int right = (int) (hero.posX + hudLayer.getFrameWidth() / 2.0);
					int top = (int) (hero.posY - hudLayer.getFrameHeight() / 2.0);
					int bottom = (int) (hero.posY + hudLayer.getFrameHeight() / 2.0);
					hudLayer.setPosition(left, top, right, bottom);
					hudLayer.draw(canvas);
					hudLayer.updateScaled();
				}
			}
			if (hero != null) {
				int vx = (int) (hero.posX + hudLayer.getFrameWidth() / 2.0);
				int vy = (int) (hero.posY
								- hudLayer.getFrameHeight() / 2.0
								- cursorFrames[0].getScaledHeight() * 2.0 / 3);
				cursorFrames[actionCount].drawAt(canvas, vx, vy);
			}
		}

		// The last-level banner takes priority over the boosted-wave banner. Both are centered and
		// faded by lastLevelAlpha.
		if (isLastLevel) {
			if (buttonJ != null) {
				buttonJ.drawAtWithAlpha(canvas, (800 - buttonJ.getScaledWidth()) / 2,
										(480 - buttonJ.getScaledHeight()) / 2, lastLevelAlpha);
			}
		} else if (boostedWave && buttonK2 != null) {
			buttonK2.drawAtWithAlpha(canvas,
									 (800 - buttonK2.getScaledWidth()) / 2,
									 (480 - buttonK2.getScaledHeight()) / 2,
									 lastLevelAlpha);
		}

		for (int i = 0; i < drops.size(); i++) {
			Button2 button = (Button2) drops.get(i);
			button.draw(canvas);
		}

		for (int i = 0; i < bubbles.size(); i++) {
			FloatingNumber fm = (FloatingNumber) bubbles.get(i);
			fm.draw(canvas);
		}

		if (exitList != null) {
			for (Projectile f : (ArrayList<Projectile>) exitList) {
				f.draw(canvas);
			}
		}

		if (showRange) {
			// 绘制炮塔范围
			switch (score) {
				case 1: {
					canvas.drawCircle((int) game.getRatioX(), (int) game.getRatioY(),
									  (int) (GameConfig.towerRanges[0][0][0] * cellWidth),
									  paint);
					break;
				}
				case 2: {
					canvas.drawCircle((int) game.getRatioX(), (int) game.getRatioY(),
									  (int) (GameConfig.towerRanges[1][0][0] * cellWidth),
									  paint);
					break;
				}
				case 3: {
					canvas.drawCircle((int) game.getRatioX(), (int) game.getRatioY(),
									  (int) (GameConfig.towerRanges[2][0][0] * cellWidth),
									  paint);
					break;
				}
				case 4: {
					canvas.drawCircle((int) game.getRatioX(), (int) game.getRatioY(),
									  (int) (GameConfig.towerRanges[3][0][0] * cellWidth),
									  paint);
					break;
				}
				case 5: {
					canvas.drawCircle((int) game.getRatioX(),
									  (int) game.getRatioY(), lives, paint);
					break;
				}
				default: {
					break;
				}
			}

		}

		if (hitFlash) {
			if (System.currentTimeMillis() - hitTime > 1000) {
				hitFlash = false;
			}
			// The tile is placed 38,35 up-left of the touch point and is one cell in size.
			Rect rect = new Rect((int) game.getRatioX() - 38,
								 (int) game.getRatioY() - 35,
								 (int) (game.getRatioX() - 38.0 + cellWidth),
								 (int) (game.getRatioY() - 35.0 + accumulator));
			canvas.drawBitmap(disabledDownBitmap, null, rect, null);

		}

		if (game.dragging) {
			lastFrameTime = System.currentTimeMillis();
			Rect rect = new Rect(
				(int) (game.getRatioX() - 38.0),
				(int) game.getRatioY() - 35,
				(int) (game.getRatioX() - 38.0 + cellWidth),
				(int) (game.getRatioY() - 35.0 + accumulator));
			canvas.drawBitmap(mapBitmap, null, rect, null);
			if (backBitmap != null) {
				canvas.drawBitmap(backBitmap, null, rect, null);
			}
		}

		// The bomb preview and the active animation exclude each other through lajiaoActive.
		if (comboCount == 1 && !TNTnew.lajiaoActive) {
			canvas.drawCircle(offsetX2, heroY, (int) (GameConfig.bombRadius * pulseRadius), paint);
			canvas.drawBitmap(bombBitmap,
							  (int) offsetX2 - bombBitmap.getWidth() / 2,
							  (int) heroY - bombBitmap.getHeight() / 2, null);
		}
		if (TNTnew.lajiaoActive) {
			// The bounds are centered on offsetX2,heroY, with the intrinsic size divided by
			// drawableScale.
			idleAnim.setBounds(
				(int) (offsetX2
					   - idleAnim.getIntrinsicWidth() / 2 / GameConfig.drawableScale),
				(int) (heroY
					   - idleAnim.getIntrinsicHeight() / 2 / GameConfig.drawableScale),
				(int) (offsetX2
					   + idleAnim.getIntrinsicWidth() / 2 / GameConfig.drawableScale),
				(int) (heroY
					   + idleAnim.getIntrinsicHeight() / 2 / GameConfig.drawableScale));

			idleAnim.draw(canvas);
			game.incrementAchievement(22);
			// Area damage is applied on every frame while the animation runs.
			applyAreaDamage();
			// On frame 6 it records the time, clears the active flag, stops the animation and
			// resets comboCount, so it plays once per trigger.
			if (idleAnim.getCurrent() == idleAnim.getFrame(6)) {
				TNTnew.instance.lajiaoStartTime = System
												  .currentTimeMillis();
				TNTnew.lajiaoActive = false;
				idleAnim.stop();
				comboCount = 0;
			}
		}

		drawLevel(canvas);

		// A gemX2 equal to screenWidth marks the gem panel as off screen.
		if (paused && this.gemX2 != GameConfig.screenWidth) {
			canvas.save();
			float startX = this.gemX2 + scaleX(45);
			float startY = this.gemY2 + scaleY(57);
			float endX = this.gemX2 + scaleX(220);
			float endY = this.gemY2 + scaleY(127);

			Paint redPaint = new Paint();
			redPaint.setColor(Color.RED);

			float x1 = gemX2 + scaleX(200);
			float y1 = gemY2 + scaleY(70);
			float x2 = gemX2 + scaleX(236);
			float y2 = gemY2 + scaleY(70);

			float arrowCenterX = this.gemX2 + scaleX(204);
			if (arrowIcon != null) {
				arrowIcon.setBounds(
					(int) (arrowCenterX - arrowIcon.getIntrinsicWidth()
										   / 2),
					(int) (gemY2 - arrowIcon.getIntrinsicHeight() / 2),
					(int) (arrowCenterX
						   + arrowIcon.getIntrinsicWidth() / 2),
					(int) (gemY2 + arrowIcon.getIntrinsicHeight() / 2));
				arrowIcon.draw(canvas);
			}
			canvas.restore();
		}

		if (musicOn) {
			// Past 1500 ms the flag is cleared, so this timing block stops running.
			if (System.currentTimeMillis() - flashStart < 500) {
				canvas.save();
				canvas.restore();
			} else if (System.currentTimeMillis() - flashStart < 1500
					   && System.currentTimeMillis() - flashStart > 1000) {
				canvas.save();
				canvas.restore();
			} else if (System.currentTimeMillis() - flashStart > 1500) {
				musicOn = false;
			}
		}

		if (enemyPanels != null && game.blocked) {
			buttonY.drawAt(canvas, (float) 0, 480 - buttonY.getScaledHeight());
			canvas.save();
			buttonZ.drawAt(canvas, (float) 0, 480 - buttonZ.getScaledHeight());

			double left = (800 - enemyPanels[panelIndex].getWidth()) / 2.0;
			double right = left + enemyPanels[panelIndex].getWidth();
			double top = 480.0F + panelOffsetY - enemyPanels[panelIndex].getHeight();
			double bottom = 480.0F + panelOffsetY;
			if (panelItems != null) {
				for (Bullet b : (ArrayList<Bullet>) panelItems) {
					b.drawSprite(canvas);
				}
			}

			// An upgrade state above 0 shows buttonG and 0 shows buttonL. Below 4 shows buttonF
			// and exactly 4 shows buttonK.
			if (buttonG != null && upgradeStates[panelIndex] > 0) {
				buttonG.drawAt(canvas, blueIconX - buttonG.getScaledWidth() / 2,
							   blueIconY - buttonG.getScaledHeight() / 2);
			} else if (buttonL != null && upgradeStates[panelIndex] == 0) {
				buttonL.drawAt(canvas, blueIconX
							   - buttonL.getScaledWidth() / 2, blueIconY
							   - buttonL.getScaledHeight() / 2);
			}
			if (buttonF != null && upgradeStates[panelIndex] < 4) {
				buttonF.drawAt(canvas, iconX - buttonF.getScaledWidth() / 2,
							   iconY - buttonF.getScaledHeight() / 2);
			} else if (buttonK != null && upgradeStates[panelIndex] == 4) {
				buttonK.drawAt(canvas, iconX - buttonK.getScaledWidth() / 2,
							   iconY - buttonK.getScaledHeight() / 2);
			}
			if (backgroundDrawable != null) {
				backgroundDrawable.setBounds((int) tagX,
											 (int) tagY, (int) (tagX + 19 * GameConfig.ratioX),
											 (int) (tagY + 22 * GameConfig.ratioY));
				backgroundDrawable.draw(canvas);
			}
			if (badge != null) {
				badge.drawAt(canvas, badgeX, badgeY);
			}
			canvas.save();
			// Panel 0 rotates by heading about its own center and is pinned to the bottom edge.
			// Panel 2 does not rotate. The others rotate about 400,480+panelOffsetY.
			if (panelIndex == 0) {
				canvas.rotate(heading, 400, 480 - enemyPanels[panelIndex]
							  .getHeight() / 2.0F);
				top = 480 - enemyPanels[panelIndex].getHeight();
				bottom = 480.0;
			} else if (panelIndex == 2) {
				canvas.rotate(0, 400, 480 + panelOffsetY);
			} else {
				if (panelIndex == 3) {
					// Panel 3's frame is drawn before the rotation, and the restore/save pair
					// keeps it unrotated.
					double frameLeft = (800 - bonusSprite2.getWidth()) / 2.0;
					double frameRight = frameLeft + bonusSprite2.getWidth();
					double frameTop = 480 - bonusSprite2.getHeight();

					bonusSprite2.setBounds(frameLeft, frameTop, frameRight, 480.0);
					bonusSprite2.draw(canvas);
					canvas.restore();
					canvas.save();
				}
				canvas.rotate(heading, 400, 480 + panelOffsetY);
			}

			enemyPanels[panelIndex].setBounds(left, top, right, bottom);
			enemyPanels[panelIndex].draw(canvas);

			canvas.restore();

			if (panelFrame != null) {
				double frameLeft = (800 - panelFrame.getWidth()) / 2.0;
				double frameRight = frameLeft + panelFrame.getWidth();
				double frameTop = 480 - panelFrame.getHeight();
				double frameBottom = panelFrame.getHeight() + frameTop;

				panelFrame.setBounds(frameLeft, frameTop, frameRight, frameBottom);
				panelFrame.draw(canvas);
			}
		}
		if (!running && (level == 1 || game.blocked) && fastForward
				&& !animationStopped && enemies != null
				&& (enemies.size() > 0 || game.blocked)) {
			long t1 = System.nanoTime();
			long dt = t1 - lastUpdate;
			if (dt > 200000000L) {
				dt = 200000000L;
			}
			// Fixed-step clock. dt is capped at 200 ms, so a frame adds at most two 100 ms steps.
			// Each step adds 100 ms times speedMult to elapsed unless paused.
			int numUpdates = (int) (dt / 100000000L);
			for (int i = 0; i < numUpdates; i++) {
				if (!paused) {
					elapsed = elapsed + 100000000L * speedMult;
				}
			}
			if (numUpdates > 0) {
				// Keeps the leftover part of dt for the next frame. With dt 150 ms there is one
				// step, and lastUpdate is set 50 ms back so those 50 ms carry over.
				lastUpdate = t1 - (dt - 100000000L * numUpdates);
			}
			// The thresholds are checked from largest to smallest, so only one countdown stage
			// draws per frame. Each stage loads its drawable and plays its sound only on the first
			// frame it is null.
			if (elapsed - startTime > 4 * 1000000000L) {
				background = null;
				iconDrawable3 = null;
				buttonPressedDrawable = null;
				buttonDrawable = null;

				// Past 4 s the guide sprites are recycled and set to null, which skips the
				// guide-hand block below. This branch also clears fastForward, which the outer
				// condition needs, so it runs only once.
				guideHand.recycle();
				guideHand = null;
				guideTrail.release();
				guideTrail = null;
				guideTarget.recycle();
				guideTarget = null;
				setSpeed(game.goSoundId);
				if (game.autoStart) {
					gameOver = false;
					Button2 refresh = new Button2(690 * GameConfig.ratioX, 229 * GameConfig.ratioY,
												  516 * GameConfig.ratioX, 10 * GameConfig.ratioY, this, 0, 0, new int[] {
											R.drawable.shouxingdonghua_xin1,
											R.drawable.shouxingdonghua_xin2
										}, -1, new float[] { 100, 100 },
												  -1);
					refresh.start();
					refresh.listener = new AddTwoCallback(this);
					drops.add(refresh);
				} else {
					gameOver = true;
				}
				boolean tmp1 = false;
				if (!game.blocked && !game.bossMode && game.achievementsLocked
						&& this.towerType == 2
						&& TNTnew.chapter == 3 && !finished
						&& phase == 1) {
					tmp1 = true;
				}
				boolean tmp2 = false;
				if (game.bossMode && game.autoFire
						&& this.towerType == 4
						&& TNTnew.chapter == 6 && !finished) {
					tmp2 = true;
				}
				boolean tmp3 = false;
				if (game.blocked && game.tutorialFlag && bonusEnabled) {
					tmp3 = true;
				}
				// finished is set before the panel check, so these phase changes are tried only
				// once, even if no message is sent.
				if (tmp1 || tmp2 || tmp3) {
					finished = true;
					if (game.actionPanel != null
							&& game.actionPanel.getVisibility() != View.VISIBLE
							&& gameOver) {
						// Later assignments override earlier ones. For example, in boss mode with
						// autoFire on and challengeStage 1, the phase ends up as 5.
						if (game.blocked) {
							phase = 5;
							if (game.tutorialFlag && game.firstGuide) {
								phase = 12;
							}
							if (game.tutorialFlag && !game.firstGuide
									&& game.isAnimating) {
								phase = 13;
							}
						} else if (game.bossMode) {
							phase = 11;
							if (game.autoFire) {
								phase = 10;
							}
							if (game.challengeStage == 1) {
								phase = 5;
							}
						} else {
							phase = 1;
						}
						sendTextMessage(201, "", 0);
					}
				}
				fastForward = false;
			} else if (elapsed - startTime > 3 * 1000000000L) {
				if (background == null) {
					setSpeed(game.shootSoundId);
					background = game.loadDrawable(R.drawable.loading0);
					background.setBounds(
						400 - background.getIntrinsicWidth() / 2,
						240 - background.getIntrinsicHeight() / 2,
						400 - background.getIntrinsicWidth() / 2
						+ background.getIntrinsicWidth(),
						240 - background.getIntrinsicHeight() / 2
						+ background.getIntrinsicHeight());
				}
				background.draw(canvas);
			} else if (elapsed - startTime > 2 * 1000000000L) {
				if (iconDrawable3 == null) {
					setSpeed(game.shootSoundId);
					iconDrawable3 = game.loadDrawable(R.drawable.loading1);
					iconDrawable3.setBounds(
						400 - iconDrawable3.getIntrinsicWidth() / 2,
						240 - iconDrawable3.getIntrinsicHeight() / 2,
						400 - iconDrawable3.getIntrinsicWidth() / 2
						+ iconDrawable3.getIntrinsicWidth(),
						240 - iconDrawable3.getIntrinsicHeight() / 2
						+ iconDrawable3.getIntrinsicHeight());
				}
				iconDrawable3.draw(canvas);
				System.out.println("-----------------------1");
			} else if (elapsed - startTime > 1 * 1000000000L) {
				if (buttonPressedDrawable == null) {
					setSpeed(game.shootSoundId);
					buttonPressedDrawable = game
											.loadDrawable(R.drawable.loading2);
					buttonPressedDrawable
					.setBounds(
						400 - buttonPressedDrawable
						.getIntrinsicWidth()
						/ 2,
						240 - buttonPressedDrawable
						.getIntrinsicHeight()
						/ 2,
						400 - buttonPressedDrawable
						.getIntrinsicWidth()
						/ 2
						+ buttonPressedDrawable.getIntrinsicWidth(),
						240 - buttonPressedDrawable.getIntrinsicHeight()
						/ 2
						+ buttonPressedDrawable.getIntrinsicHeight());
				}
				buttonPressedDrawable.draw(canvas);
				System.out.println("-----------------------2");
			} else if (elapsed - startTime > 0) {
				if (buttonDrawable == null) {
					setSpeed(game.shootSoundId);
					buttonDrawable = game.loadDrawable(R.drawable.loading3);
					buttonDrawable.setBounds(
						400 - buttonDrawable.getIntrinsicWidth() / 2,
						240 - buttonDrawable.getIntrinsicHeight() / 2,
						400 - buttonDrawable.getIntrinsicWidth() / 2
						+ buttonDrawable.getIntrinsicWidth(),
						240 - buttonDrawable.getIntrinsicHeight() / 2
						+ buttonDrawable.getIntrinsicHeight());
				}
				buttonDrawable.draw(canvas);
			}

			// 引导手势沿路径点移动
			if (guideHand != null && game.autoStart) {

				// Moves the guide hand at most margin pixels per frame toward the current path
				// point; baseWidth pairs with bandY and baseHeight with bandX. Within margin it
				// snaps onto the point and moves to the next one. For example, with margin 5 and
				// 12 px still to go, it steps 5 px along the atan2 heading.
				double d = Math
						   .sqrt((baseWidth - bandY[pathIndex])
								 * (baseWidth - bandY[pathIndex])
								 + (baseHeight - bandX[pathIndex])
								 * (baseHeight - bandX[pathIndex]));
				if (d <= margin) {
					baseWidth = bandY[pathIndex];
					baseHeight = bandX[pathIndex];
					pathIndex++;
					// pathIndex stays on the last point, so once the path ends the hand keeps
					// snapping to that point and stays there.
					if (pathIndex >= bandY.length) {
						pathIndex = bandY.length - 1;
					}
				} else {
					double xStep =
						Math.atan2(bandX[pathIndex] - baseHeight,
								   bandY[pathIndex] - baseWidth);
					baseWidth = (float) (baseWidth + margin * Math.cos(xStep));
					baseHeight = (float) (Math.sin(xStep) * margin + baseHeight);
				}

				// The hand's scaled size is added and the trail's size taken away, which offsets
				// the trail from the hand's position. Dividing by 1.F does not change the value.
				float X = this.baseWidth
						  - (-guideHand.getScaledWidth() + guideTrail.getWidth()) / 1.F;
				float Y = this.baseHeight
						  - (-guideHand.getScaledHeight() + guideTrail.getHeight()) / 1.F;
				float tmp = X + guideTrail.getWidth();
				float tmp2 = Y + guideTrail.getHeight();
				guideTrail.setBounds(X, Y, tmp, tmp2);
				guideTrail.draw(canvas);

				guideTrail.update();
				Rect rect = new Rect();

				float startX = 478 * GameConfig.ratioX;
				float startY = 176 * GameConfig.ratioY;

				// The target is inset on every side by damageFactors[comboIndex] of its scaled
				// size. A factor of 0.1 leaves a rect 80% as wide and tall, centered on the
				// sprite.
				rect.set((int) (guideTarget.getScaledWidth() * damageFactors[this.comboIndex] + startX),
						 (int) (guideTarget.getScaledHeight() * damageFactors[this.comboIndex] + startY),
						 (int) (startX + guideTarget.getScaledWidth() * (1 - damageFactors[this.comboIndex])),
						 (int) (startY + guideTarget.getScaledHeight() * (1 - damageFactors[this.comboIndex])));

				guideHand.drawAt(canvas, baseWidth, baseHeight);
				guideTarget.drawInRect(canvas, rect);

				// Steps to the next factor every 150 ms and stops at the last entry, so the target
				// settles at the last factor.
				if (this.comboIndex < (this.damageFactors.length - 1)
						&& System.currentTimeMillis() - lastComboStamp > 150) {
					this.comboIndex++;
					lastComboStamp = System.currentTimeMillis();
				}

			}

		}

	}

}
