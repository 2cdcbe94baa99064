package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import com.brivira.mm.farmTD3.checkin.BitmapSprite;
import com.brivira.mm.farmTD3.checkin.BitmapUtil;
import com.brivira.mm.farmTD3.checkin.FrameAnimation;
import com.brivira.mm.farmTD3.checkin.ScoreBoard;
import com.brivira.mm.farmTD3.checkin.ServerManager;
import com.brivira.mm.farmTD3.checkin.Sprite;
import com.jallatro.net.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class GameEngine {
	public static float[] damageRates;
	public static int[] bulletCosts;
	public static int[] gemCostTable;
	public static int[] priceTable;
	public static GameEngine currentEngine = null;
	public static TNTnew activity = null;
	public static int stageNumber = 1;
	public static GameEngine defaultEngine = new GameEngine();
	/**
	 * 500,000,000 ns is half a second.
	 */
	public static long halfSecondNanos = 500000000L;
	public Drawable background;
	public BitmapSprite frameSprite;
	public FrameAnimation loadingAnimation;
	public BitmapSprite titleSprite;
	public int viewWidth;
	public int viewHeight;
	public float scaleX;
	public float scaleY;
	public int[] pathXs;
	public int[] pathTypes;
	public int[] bonusTypes;
	public int[][][] mapLayers;
	public int pathIndex;
	public int[][][] altPathsTable;
	public int spawnCount;
	public int waveIndex;
	public int waveCount;
	protected boolean newGame;
	protected long gameTime;
	public double accumulator;
	public double pulseRadius;
	public double damageRadius;
	public double deathRadius;
	public double rangeFactor;
	public double speedFactor;
	public int enemyCount;
	public FrameAnimation[] sprites;
	public FrameAnimation[] activeSpriteSet;
	public BitmapSprite buildButton;
	public BitmapSprite arrowSprite;
	public BitmapSprite bubbleSprite;
	public BitmapSprite heroSprite;
	public BitmapSprite backdrop;
	public BitmapSprite backdrop2;
	public BitmapSprite backdrop3;
	public BitmapSprite badge;
	public FrameAnimation heroAnimation;
	public BitmapDrawable upgradeCostDrawable;
	public BitmapSprite soundButton;
	public BitmapSprite musicButton;
	public BitmapSprite helpButton;
	public FrameAnimation coinAnimation;
	long lastFrameTime;
	public Bitmap mapBitmap;
	public Bitmap bombBitmap;
	public Bitmap bombBitmap2;
	public BitmapSprite startButton;
	public BitmapSprite exitButton;
	public int goldCount;
	public int wavePosition;
	public ScoreBoard scoreBoard;
	public BitmapSprite[] rangeButtons;
	public BitmapSprite[] spriteRow;
	public BitmapSprite[] buildings;
	public BitmapSprite[] endButtons;
	public BitmapSprite[] upgradeButtons;
	public BitmapSprite towerIcon;
	public BitmapSprite selectFrame;
	public BitmapSprite rangeCircle;
	public BitmapSprite blockedMark;
	public FrameAnimation[] enemyPanels;
	public BitmapSprite cannonBase;
	public BitmapSprite cannonTop;
	public boolean gamePaused;
	public boolean menuShown;
	public long hitStartTime;
	public BitmapDrawable backgroundDrawable;
	public float offsetX;
	public float offsetY;
	public TNTnew game;
	TNTView view;
	protected int activeCount;
	protected Projectile[] projectiles;
	public Cell[] cells;
	Resources resources;
	public int killCount;
	protected int spawnIndex;
	protected ArrayList enemies;
	protected ArrayList drops;
	protected ArrayList frontLayers;
	protected ArrayList effects2;
	protected ArrayList bubbles;
	protected ArrayList backLayers;
	public Turret selectedTurret;
	private FrameAnimation[] frontSprites;
	private FrameAnimation[] frontSpriteSet;
	private FrameAnimation[] sideSprites;
	private FrameAnimation[] sideSpriteSet;
	private FrameAnimation[] altSprites;
	private FrameAnimation[] altSpriteSet;
	private int frameCount;
	protected ArrayList bulletList;
	protected ArrayList exitList;
	protected ArrayList targetFactories;
	protected Sprite[] frontTiles;
	protected Sprite[] backTiles;
	protected DropSlot[] dropSlots;
	protected FloatingNumber[] animations;
	protected MonsterSpawner[] spawners;
	protected Enemy2[] enemyPool;
	public int turretCount;
	public Turret[] towers;
	public int coins;
	public int hitCounter;
	public int lives;
	public int bossWave;
	public int level2;
	public int hitCount;
	public Bitmap backBitmap;
	private boolean isLastLevel;
	private boolean boostedWave;
	private boolean waveCleared;
	private int escapes;
	private int selectedSlot;
	private Turret[][] gameGrid;
	private long pauseTime;
	private long lastTickTime;
	private long elapsedSeconds;
	private long timeRemaining;
	private BitmapSprite overlaySprite;
	private Handler handler;
	private Paint paint;
	private Paint blackPaint;
	private Turret blockedTile;
	private long fpsWindowStart;
	private float holdTime;
	private long lastTickNanos;
	private float scrollX;
	private float scrollY;
	private int pendingLevel;
	public AnimationDrawable animFrames;
	protected AnimationDrawable idleAnim;
	public float offsetX2;
	public float heroY;
	public float posZ;
	public float zoom;
	public HeroFigure hero;
	public Drawable iconDrawable;
	public Drawable iconDrawable2;
	public Drawable iconDrawable3;
	public boolean visible = true;
	public boolean running = true;
	public boolean gameOver = false;
	public boolean active = false;
	public boolean finished = false;
	public float speed = 30.0F;
	public boolean fastForward = true;
	public boolean autoPlay = true;
	public boolean bonusActive = false;
	public int score = 0;
	public int waveNumber = 0;
	public boolean doubleSpeed = false;
	public int hits = 0;
	public int misses = 0;
	public boolean newLevel = false;
	public int difficulty = 3;
	public long startDelay = 0L;
	public boolean finishedAll = false;
	private final int maxTowers = 5;
	private final int maxLevel = 20;
	private boolean sweepReady = false;
	public long lastShotTime = 0L;
	public long spawnTime = 0L;
	// 当前发炮角度
	public float heading = 0.0F;
	public boolean paused = false;
	public int currentSweepType = 2;
	public long nextSpawn = 0L;
	public int altWaveIndex = 0;
	public final int[] defaultSpawnTypes = { 13, 14, 15, 16, 17, 18, 1, 2, 4, 5, 7, 8, 10, 12 };
	public final int[] defaultPathTypes = { 2, 7, 8, 5, 4, 10 };
	public final int[] defaultBonusTypes = { 9, 6, 3 };
	/**
	 * Clears no flags and sets 3, anti-aliasing (1) plus bitmap filtering (2).
	 */
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
	private float baseWidth = 654.0F * GameConfig.widthScale;
	private float baseHeight = 480.0F * GameConfig.heightScale;
	private float[] bandX = new float[]{216.0F * GameConfig.heightScale, 242.0F * GameConfig.heightScale};
	private float[] bandY = new float[]{654.0F * GameConfig.widthScale, 654.0F * GameConfig.widthScale};
	private float[] damageFactors = new float[]{1.0F, 0.9F, 0.7F, 0.5F, 0.3F, 0.1F};
	private int comboIndex = 0;
	private long lastComboStamp = 0L;
	private int comboCount = 0;
	private float margin = 20.0F * GameConfig.heightScale;
	public long flashStart = 0L;
	public final float halfScale = 0.5F;
	public long upgradeTime = 0L;
	public long lastScoreTime = 0L;
	public int alpha = 10;
	public float angleLimit = 90.0F;
	public int selectedIndex = 0;
	public final int cellCols = 0;
	public final int stateOne = 1;
	public final int cellRows = 2;
	public final int gridHeight = 3;
	public final int stateFour = 4;
	public final int stateFive = 5;
	private final float padX = 5.0F * GameConfig.heightScale;
	private final float minSize = 10.0F * GameConfig.heightScale;
	private final float marginX = 5.0F * GameConfig.heightScale;
	private final float marginY = 5.0F * GameConfig.heightScale;
	private final float iconSize = 12.0F * GameConfig.heightScale;
	Random random = new Random();
	private float spawnX = 400.0F;
	private float spawnY = 367.0F * GameConfig.heightScale;
	public boolean autoWave = true;
	public boolean huashengLocked = true;
	public boolean selling = true;
	public int[] counterA = new int[4];
	public int[] counterB = new int[4];
	public long bossTime = 0L;
	private long elapsedB = 0L;
	private long elapsedC = 0L;
	public long elapsedD = 0L;
	private float fadeAmount = 0.5F;
	private int fadeIndex = 0;
	public boolean flashing = false;
	public int angleStep = 15;
	Map drawableCache = new HashMap<>();
	Map drawableCache2 = new HashMap<>();
	Map drawableCache3 = new HashMap<>();
	Map drawableCache4 = new HashMap<>();
	private int levelIndex = 0;
	/**
	 * Evaluated once at construction while levelIndex is 0, so this starts at 0 and does not
	 * follow later changes to levelIndex.
	 */
	private int levelOffset = -levelIndex;
	protected int difficulty2 = 1;
	public boolean rankingUpdated = false;
	protected int level = 1;
	public long startTime = 0L;
	public long elapsed = 0L;
	public boolean newRecord = false;
	public long hitTime = 0L;
	public int bonusPoints = 100;
	public final int maxMoney = 100;
	/**
	 * One second in nanoseconds.
	 */
	public final long timeLimit = 1000000000L;
	public boolean bonusEnabled = false;
	public long bonusTimer = 0L;
	/**
	 * Three seconds in nanoseconds.
	 */
	public final long maxTime = 3000000000L;
	public long bonusTime = 0L;
	public final float noneValue = 1.0E8F;
	public final float layoutX1 = 372.0F * GameConfig.heightScale;
	public final float layoutX2_2 = 380.0F * GameConfig.heightScale;
	public float buttonX0 = 36.0F * GameConfig.widthScale;
	public float buttonY0 = 453.0F * GameConfig.heightScale;
	public float buttonX1 = 105.0F * GameConfig.widthScale;
	public float buttonY1 = 453.0F * GameConfig.heightScale;
	public float buttonX2 = 175.0F * GameConfig.widthScale;
	public float buttonY2 = 453.0F * GameConfig.heightScale;
	public float buttonX3 = 241.0F * GameConfig.widthScale;
	public float buttonY3 = 453.0F * GameConfig.heightScale;
	public final float iconX = 474.0F * GameConfig.widthScale;
	public final float iconY = 450.0F * GameConfig.heightScale;
	public final float blueIconX = 320.0F * GameConfig.widthScale;
	public final float blueIconY = 450.0F * GameConfig.heightScale;
	public final float layoutX8 = 325.0F * GameConfig.widthScale;
	public final float layoutY8 = 460.0F * GameConfig.heightScale;
	public final float layoutX9 = 290.0F * GameConfig.widthScale;
	public final float layoutY9 = 400.0F * GameConfig.heightScale;
	public final float badgeX = 255.0F * GameConfig.widthScale;
	public final float badgeY = 400.0F * GameConfig.heightScale;
	public final float layoutX11 = 100.0F * GameConfig.widthScale;
	public final float layoutY11 = 410.0F * GameConfig.heightScale;
	public float panelOffset = 0.0F * GameConfig.heightScale;
	public final float rotationLimit = -52.0F * GameConfig.heightScale;
	public final float barY = 420.0F * GameConfig.heightScale;
	public final float layoutY13 = 410.0F * GameConfig.heightScale;
	public long frameTimer = 0L;
	public int actionCount = 0;
	public boolean autoFire = false;
	public boolean hasSpecial = false;
	protected int towerType = 1;
	public boolean busy = false;
	public boolean fastForward2 = true;
	public int effectCount = 0;
	private int hashSeed = 698789410;
	/**
	 * Computed once from hashSeed at construction; later changes to hashSeed do not update it.
	 */
	private int hashNeg = -hashSeed;
	private int idleCount = 0;
	private int idleIndex = 0;
	protected int enemyCount2 = 0;

	/**
	 * Every instance, including defaultEngine built at class load, rewrites the shared static
	 * tables. game is still null here, so the cash key read is always "cash0". At class load
	 * activity is still null, so no preference is read then.
	 */
	public GameEngine() {
		if (activity != null) {
			setOffset(activity.getPreferences(0).getInt(
					"cash" + (game != null ? towerType + TNTnew.chapter * 6 : 0), 0));
		}
		// Each table has five entries, one per level 0..4.
		damageRates = new float[]{ 0.05F ,0.06F ,0.07F ,0.08F ,0.1F};
		bulletCosts = new int[]{0,20,250,500,1000};
		priceTable = new int[]{ GameConfig.firstPrice ,750 ,1000, 1500, 3000 };
		gemCostTable = new int[]{ 0, 20, 50, 100, 250 };
	}

	private void refreshTowers() {
		// Walks the whole enemies list, not just the first enemyCount2 entries.
		for (int k = 0; k < enemies.size(); k++) {
			((Enemy2) enemies.get(k)).updateEffects();
		}
	}

	/**
	 * Area hit centred on (offsetX2, heroY) with radius blastRadiusScale times pulseRadius. It
	 * walks only the first enemyCount2 entries, so enemyCount2 must not exceed enemies.size().
	 */
	private void applyAreaDamage() {
		float blastRadius = (float) (GameConfig.blastRadiusScale * pulseRadius);
		for (int i = 0; i < enemyCount2; i++) {
			Enemy2 enemy3 = (Enemy2) enemies.get(i);
			if (enemy3.state == 1) {
				if (Turret.distance(enemy3.posX, enemy3.posY, offsetX2, heroY) < blastRadius) {
					if (enemies.get(i) != null && ((Enemy2) enemies.get(i)).state == 1) {

						Enemy2 enemy = (Enemy2) enemies.get(i);
						// Monster types 0, 3, 6, 9, 11 and 19 are never touched by this blast,
						// whatever their distance.
						if (enemy.monsterType != 6 && enemy.monsterType != 9 && enemy.monsterType != 3
								&& enemy.monsterType != 0 && enemy.monsterType != 11 && enemy.monsterType != 19) {
							// A boss takes half its maxHealth plus 0.1; any other enemy takes its
							// remaining health plus 0.1. The hit is credited to the enemy's
							// lastHitter.
							if (((Enemy2) enemies.get(i)).isBoss) {
								((Enemy2) enemies.get(i)).applyDamage(((Enemy2) enemies.get(i)).maxHealth / 2.0F + 0.1,
										((Enemy2) enemies.get(i)).lastHitter);
							} else {
								((Enemy2) enemies.get(i)).applyDamage(((Enemy2) enemies.get(i)).health + 0.1,
										((Enemy2) enemies.get(i)).lastHitter);
							}
						}
					}
				}
			}
		}
	}

	// Fires the current sweep weapon; every few shots its gold cost is charged,
	// and the weapon is downgraded when the gold does not suffice.
	private void advanceTimer() {
		counterA[currentSweepType]++;
		// Shot limits and costs are indexed [sweep type][level]; counterA and counterB hold 4
		// entries, so currentSweepType must stay in 0..3.
		if (counterA[currentSweepType] >= GameConfig.sweepShotLimits[currentSweepType][counterB[currentSweepType]]) {
			counterA[currentSweepType] = 0;
			if (GameConfig.sweepCosts[currentSweepType][counterB[currentSweepType]] > 0) {
				if (getScore() < GameConfig.sweepCosts[currentSweepType][counterB[currentSweepType]]) {
					// Steps down one level at a time from the one below the current level; if the
					// loop never breaks, the level ends at 0.
					for (int m = counterB[currentSweepType] - 1; m >= 0; m--) {
						Log.v("GameEngine.java 4436", "@#$自动降级1 == " + m);
						counterB[currentSweepType] = m;
						if (getScore() < GameConfig.sweepCosts[currentSweepType][m]) {
							Log.v("GameEngine.java 4436", "@#$自动降级 == " + m);

							effects2.add(new FloatingNumber(spawnX, spawnY, 0.0D, this,
									-GameConfig.sweepCosts[currentSweepType][counterB[currentSweepType]], 0,  com.brivira.mm.farmTD3.R.drawable.tubiao_jinbi));
							addScore(-GameConfig.sweepCosts[currentSweepType][counterB[currentSweepType]]);
							break;
						}
					}

					game.sendTextMessage("金币不足,自动降级!");

					Bitmap bitmap = ResourceManager
							.loadScaledRawBitmap( com.brivira.mm.farmTD3.R.drawable.hengsao_xiaohaodengji);
					// The cost is split into one string per digit, e.g. 250 becomes "2", "5", "0",
					// so the cost image can be joined from slices of the digit bitmap.
					String weapon = "" + GameConfig.sweepCosts[currentSweepType][counterB[view.renderer.currentSweepType]];
					String[] data = new String[weapon.length()];
					for (int i = 0; i < weapon.length(); i++)
						data[i] = String.valueOf(weapon.charAt(i));

					view.renderer.upgradeCostDrawable = TNTnew.bitmapToDrawable(BitmapUtil.joinSlicesMode1(bitmap, 10, data));
				} else {

					effects2.add(new FloatingNumber(spawnX, spawnY, 0.0D, this,
							-GameConfig.sweepCosts[currentSweepType][counterB[currentSweepType]], 0,  com.brivira.mm.farmTD3.R.drawable.tubiao_jinbi));
					addScore(-GameConfig.sweepCosts[currentSweepType][counterB[currentSweepType]]);

				}

			}
		}

		// Each sweep type reserves five weapon ids (16, 21, 26, 31 plus the level), so levels 0..4
		// keep the ids from overlapping.
		if (currentSweepType == 0) {
			Bullet bullet = new Bullet(this);
			setSpeed(game.huluSoundId);
			bullet.setPosition(400.0F, 480.0F + panelOffset);
			bullet.angle = heading;
			bullet.speed4 = (GameConfig.levelSpeedFactors[counterB[currentSweepType]] * 200.0F);
			bullet.setWeaponType(counterB[currentSweepType] + 16);
			bubbles.add(bullet);
		} else if (currentSweepType == 1) {

			Bullet bullet2 = new Bullet(this);
			setSpeed(game.huashengSoundId);
			int weapon = counterB[currentSweepType] + 21;
			float speed2 = GameConfig.levelSpeedFactors[counterB[currentSweepType]] * 200.0F;
			bullet2.setPosition(400.0F, 480.0F + panelOffset);
			bullet2.angle = heading;
			bullet2.speed4 = speed2;
			bullet2.setWeaponType(weapon);
			bubbles.add(bullet2);

			// Side shots start 30 * heightScale out from the muzzle at (400, 480 + panelOffset),
			// along their own angle. Heading is in degrees with 0 pointing up: sin gives the x
			// offset and cos is subtracted because screen y grows downward.
			float y2 = 90.0F * GameConfig.heightScale;
			float f12 = y2 / 3.0F;
			bullet2 = new Bullet(this);
			float y = (float) (480.0F + panelOffset
					- (f12 * Math.cos((heading + angleStep / 2.0D) * 3.141592653589793D / 180.0D)));
			bullet2.setPosition((float) (400.0D + f12
					* Math.sin((heading + angleStep / 2.0D) * 3.141592653589793D / 180.0D)), y);
			// With angleStep 15 the two side shots leave at heading ±7.5 degrees.
			bullet2.angle = (heading + angleStep / 2.0F);
			bullet2.speed4 = speed2;
			bullet2.setWeaponType(weapon);
			bubbles.add(bullet2);

			bullet2 = new Bullet(this);
			y = (float) (480.0F + panelOffset
					- (f12 * Math.cos((heading - angleStep / 2.0D) * 3.141592653589793D / 180.0D)));
			bullet2.setPosition((float) (400.0D + f12
					* Math.sin((heading - angleStep / 2.0D) * 3.141592653589793D / 180.0D)), y);
			bullet2.angle = (heading - angleStep / 2.0F);
			bullet2.speed4 = speed2;
			bullet2.setWeaponType(weapon);
			bubbles.add(bullet2);
			// From level 2 on, two more shots are added at heading ±angleStep, e.g. ±15 degrees,
			// making five in the fan.
			if (counterB[1] >= 2) {
				bullet2 = new Bullet(this);
				y = (float) (480.0F + panelOffset
						- (f12 * Math.cos((heading + angleStep) * 3.141592653589793D / 180.0D)));
				bullet2.setPosition((float) (400.0D + f12
						* Math.sin((heading + angleStep) * 3.141592653589793D / 180.0D)), y);
				bullet2.angle = (heading + angleStep);
				bullet2.speed4 = speed2;
				bullet2.setWeaponType(weapon);
				bubbles.add(bullet2);

				bullet2 = new Bullet(this);
				y = (float) (480.0F + panelOffset
						- (f12 * Math.cos((heading - angleStep) * 3.141592653589793D / 180.0D)));
				bullet2.setPosition((float) (400.0D + f12
						* Math.sin((heading - angleStep) * 3.141592653589793D / 180.0D)), y);
				bullet2.angle = (heading - angleStep);
				bullet2.speed4 = speed2;
				bullet2.setWeaponType(weapon);
				bubbles.add(bullet2);
			}

		} else if (currentSweepType == 2) {
			Bullet bullet3 = new Bullet(this);
			setSpeed(game.sweepHuashengSoundId);
			// Starts one panel height above the muzzle.
			bullet3.setPosition(400.0F, 480.0F + panelOffset  + -enemyPanels[currentSweepType].getHeight());
			bullet3.angle = heading;
			bullet3.speed4 = (GameConfig.levelSpeedFactors[counterB[currentSweepType]] * 6000.0F);
			bullet3.setWeaponType(counterB[currentSweepType] + 26);
			// Unlike type 3, this launch gets the scale relative to the GameConfig base scale.
			bullet3.launch(scaleX / GameConfig.baseScaleX, scaleY / GameConfig.baseScaleY);

			// Range grows 0.25 per level, e.g. level 2 gives 1.5.
			bullet3.setRange(1.0F + 0.25F * counterB[2]);
			bubbles.add(bullet3);
		} else if (currentSweepType == 3) {
			Bullet bullet4 = new Bullet(this);
			setSpeed(game.sweepLaserSoundId);
			// Starts half a panel height out from the muzzle along the heading.
			float y2 = (float) (480.0F + panelOffset
					- (enemyPanels[currentSweepType].getHeight() / 2.0D * Math.cos(heading * 3.141592653589793D / 180.0D)));
			bullet4.setPosition((float) (400.0D + enemyPanels[currentSweepType].getHeight() / 2.0D
					* Math.sin(heading * 3.141592653589793D / 180.0D)), y2);
			bullet4.angle = heading;
			bullet4.speed4 = (GameConfig.levelSpeedFactors[counterB[currentSweepType]] * 1200.0F);
			bullet4.setWeaponType(counterB[currentSweepType] + 31);
			bullet4.launch(scaleX, scaleY);
			bubbles.add(bullet4);
		}
	}

	// Puts the current result into the top-ten list and sorts the list by score.
	private ArrayList updateRankingList(ArrayList scores) {
		int i = 0;
		// Clears every entry's enabled flag so only the entry written below ends up enabled.
		for (i = 0; i < scores.size(); i++) {
			((LevelInfo) scores.get(i)).setEnabled(false);
		}

		int bonus = getBonus();

		SharedPreferences.Editor editor = TNTnew.prefs.edit();

		// game.paused is set true to flag a new best. In normal mode that means beating entry 0,
		// the highest after the last sort, or having an empty list.
		if (!game.blocked && !game.bossMode) {
			game.paused = false;
			int base = getBonus() + GameConfig.scoreBase * GameConfig.scoreFactor;
			// For example, with coinsPerPoint 10 and a score of 1234 this adds 123 to base. In
			// boss or blocked mode, bonus stays the getBonus() value from above.
			bonus = getScore() / GameConfig.coinsPerPoint + base;
			if (scores.size() > 0) {
				if (bonus > Integer.valueOf(((LevelInfo) scores.get(0)).score) && game != null) {
					game.paused = true;
				}
			} else {
				if (game != null)
					game.paused = true;
			}
		} else if (game.bossMode) {
			game.paused = false;
			if (getBonus() > TNTnew.prefs.getInt(
					"zuigaorenpin", 0)) {
				game.paused = true;
				editor.putInt("zuigaorenpin", getBonus());
			}
		} else {
			if (game.blocked) {
				game.paused = false;
				if (getBonus() > TNTnew.prefs.getInt(
						"zuigaohengsao", 0)) {
					game.paused = true;
					editor.putInt("zuigaohengsao", getBonus());
				}
			}
		}

		// Stored bests are committed before the list is changed.
		editor.commit();

		LevelInfo newScore, temp;
		// With ten or more entries, the tenth entry, the lowest after the previous sort, is
		// overwritten in place, so a list of ten stays at ten.
		if (scores.size() > 9) {
			newScore = (LevelInfo) scores.get(9);

			temp = newScore;
			temp.score = String.valueOf(bonus);
			temp.level = String.valueOf(level);
			temp.map = String.valueOf(TNTnew.chapter * 6 + towerType);
			newScore.setEnabled(true);
			// Entries are locked only with a network connection and a logged-in user.
			if (CommonUtils
					.isNetworkAvailable(game)) {
				ServerManager.getInstance();
				if (ServerManager.client.getUser() != null)
					temp.lock();
			}
		} else {
			newScore =
					new LevelInfo(String.valueOf(difficulty2),
							String.valueOf(TNTnew.chapter * 6 + towerType), String.valueOf(level),
							String.valueOf(escapes), String.valueOf(
							getScore()), String.valueOf(bonus));
			if (CommonUtils
					.isNetworkAvailable(game)) {
				ServerManager.getInstance();
				if (ServerManager.client.getUser() != null)
					newScore.lock();
			}

			scores.add(newScore);
		}
		LevelInfo[] scoreArray = new LevelInfo[scores.size()];
		for (i = 0; i < scores.size(); i++)
			scoreArray[i] = (LevelInfo) scores.get(i);
		// Bubble sort by score, highest first. Scores must parse as integers or parseInt throws.
		// The strict < leaves equal scores in their order.
		for (i = 0; i < scoreArray.length; i++) {
			for (int j = 0; j < scoreArray.length - 1; j++) {
				if (Integer.parseInt(scoreArray[j].score) < Integer.parseInt(scoreArray[j + 1].score)) {
					temp = scoreArray[j];
					scoreArray[j] = scoreArray[(j + 1)];
					scoreArray[(j + 1)] = temp;
				}
			}
		}
		// The same list object is refilled and returned.
		scores.clear();
		for (i = 0; i < scoreArray.length; i++) {
			scores.add(scoreArray[i]);
		}
		return scores;
	}

	// Rows are counted from the bottom of the grid.
	private void placeTower(int x, int z, int number, int attackState) {
		// z must be 0..7: z = 0 maps to row 7 and z = 7 to row 0.
		int _z = 7 - z;

		// An occupied cell is left as is; the request is dropped and elapsedD is not updated.
		if (this.gameGrid[x][_z] == null) {
			this.elapsedD = this.gameTime;
			Turret turret = spawnUnit(0);
			turret.setAttackState(attackState);
			turret.place(number, 3);
			resetTower(turret);
			turret.setTile(x, _z);
			this.gameGrid[x][_z] = turret;
		}
	}

}
