/*
 * Runs one match of a grid tower-defence game. loadLevel picks wave types and routes, and
 * startWave builds Enemy2 waves along them. update() advances the simulation in fixed 100 ms
 * steps, and draw() paints the map, towers, enemies, bullets, drops and HUD onto a Canvas. Status
 * text, sounds and screen changes reach the UI as Handler messages whose Bundle carries "key",
 * "text" and "viz". game.blocked selects the sweep-weapon mode with spawners and bullets,
 * game.bossMode the water-kettle mode, and neither the normal wave mode; setActivity, setHandler
 * and initialize must run before waves start, setScreenSize before any touch mapping, and recycle
 * ends the engine's lists. Gold and score are each stored beside a negated mirror that getScore
 * and getBonus read back.
 */
package com.brivira.mm.farmTD3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import com.brivira.mm.farmTD3.checkin.BitmapSprite;
import com.brivira.mm.farmTD3.checkin.BitmapUtil;
import com.brivira.mm.farmTD3.checkin.DropData;
import com.brivira.mm.farmTD3.checkin.FrameAnimation;
import com.brivira.mm.farmTD3.checkin.FrameAnimator;
import com.brivira.mm.farmTD3.checkin.PrefObjectStore;
import com.brivira.mm.farmTD3.checkin.ReadyListener;
import com.brivira.mm.farmTD3.checkin.ServerManager;
import com.jallatro.analytics.AppStats;
import com.jallatro.effects.Particle;
import com.jallatro.net.CommonUtils;
import com.jallatro.shape.Point;
import com.jallatro.shape.Rect;
import com.jallatro.xitong.util.GameDataTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class GameEngine {

	/**
	 * Five per-slot rates, rebuilt together with the other three static tables whenever a
	 * GameEngine is constructed or getInstance runs.
	 */
	public static float[] damageRates;
	public static int[] bulletCosts;
	public static int[] gemCostTable;
	public static int[] priceTable;
	public static GameEngine currentEngine = null;
	/**
	 * The hosting activity, set by setActivity; while it is null the constructor skips its
	 * saved-cash read.
	 */
	public static TNTnew activity = null;
	public static int stageNumber = 1;
	/**
	 * Created while the class loads, after activity has been set to null, so this constructor
	 * skips the preference read but still fills the four static cost tables.
	 */
	public static GameEngine defaultEngine = new GameEngine();
	/**
	 * Half a second in nanoseconds, 500,000,000.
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
	/**
	 * Regular enemy type per wave, chosen by loadLevel; a wave reads entry level % length, so with
	 * { 10, 4, 9, 7, 17 } level 7 uses type 9.
	 */
	public int[] pathXs;
	/**
	 * Boss types drawn at random on even waves whose regular type is outside the set 6, 9, 3, 11,
	 * 19.
	 */
	public int[] pathTypes;
	/**
	 * Boss types drawn on even waves whose regular type is in that set; an empty array means such
	 * waves get no boss.
	 */
	public int[] bonusTypes;
	/**
	 * Route layers of the stage: each layer holds x cells in row 0 and y cells in row 1, and
	 * markPath reads its cell count from [3][0].
	 */
	public int[][][] mapLayers;
	/**
	 * Layer index of the current normal-route wave; the intro guide hand in draw also uses it as
	 * its waypoint index.
	 */
	public int pathIndex;
	/**
	 * Alternate routes for waves whose regular type is 6, 9, 3, 11 or 19, taken in turn through
	 * altWaveIndex.
	 */
	public int[][][] altPathsTable;
	public int spawnCount;
	public int waveIndex;
	public int waveCount;
	/**
	 * True after initialize and restartWithDifficulty; the first checkRestart after that only
	 * clears it.
	 */
	protected boolean newGame;
	/**
	 * Game clock in nanoseconds, advanced by update in 100 ms steps times speedMult and compared
	 * with enemy enter times; saved and restored per map.
	 */
	protected long gameTime;
	/**
	 * Row height in design pixels, 480 / (gridRows + 1), set by setScreenSize and used to place
	 * route hints and the touch overlays in draw.
	 */
	public double accumulator;
	/**
	 * A thirtieth of the row height; multiplied by GameConfig.bombRadius it gives the area-damage
	 * radius used by applyAreaDamage and the bomb preview.
	 */
	public double pulseRadius;
	public double damageRadius;
	public double deathRadius;
	public double rangeFactor;
	public double speedFactor;
	/**
	 * Number of leading monsters entries that updateGame and draw process.
	 */
	public int enemyCount;
	public FrameAnimation[] sprites;
	public FrameAnimation[] activeSpriteSet;
	public BitmapSprite buildButton;
	public BitmapSprite arrowSprite;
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
	public double offsetX;
	public float offsetY;
	public TNTnew game;
	TNTView view;
	/**
	 * Length given to shots when initialize runs.
	 */
	protected int activeCount;
	protected Projectile[] projectiles;
	Resources resources;
	/**
	 * Horizontal touch offset subtracted in toColumn; setScreenSize sets it to 0.
	 */
	public int killCount;
	protected int spawnIndex;
	/**
	 * Enemies of the current wave. Loops walk only the first enemyCount2 entries, so that many
	 * entries must exist in the list.
	 */
	protected ArrayList enemies;
	/**
	 * Button2 drops lying on the field; updateGame releases and removes each once isDone, and
	 * saveState stores them through serialize.
	 */
	protected ArrayList drops;
	/**
	 * Map pieces added by loadMapLayers as Particle objects and stepped every updateGame.
	 */
	protected ArrayList frontLayers;
	/**
	 * FloatingNumber popups such as sweep-fire costs, moved up each updateGame and dropped when
	 * finished.
	 */
	protected ArrayList effects2;
	/**
	 * Sweep-weapon Bullet objects; updateGame moves them and tests them against enemies, and
	 * getEffects hands out this same list.
	 */
	protected ArrayList bubbles;
	/**
	 * Copies of the frontLayers pieces, each grown by a border at the end of loadMapLayers.
	 */
	protected ArrayList backLayers;
	public Turret selectedTurret;
	private FrameAnimation[] frontSprites;
	private FrameAnimation[] frontSpriteSet;
	private FrameAnimation[] sideSprites;
	private FrameAnimation[] sideSpriteSet;
	private FrameAnimation[] altSprites;
	private FrameAnimation[] altSpriteSet;
	private int frameCount;
	/**
	 * Rebuilt every simulation step as a copy of enemies sorted by distanceMoved, smallest first.
	 */
	protected ArrayList enemiesByDistance;
	/**
	 * Weather Projectile particles created and removed in update, drawn in draw.
	 */
	protected ArrayList exitList;
	/**
	 * MonsterSpawner objects that feed enemies in blocked mode; saveState stores them and loadGame
	 * rebuilds them.
	 */
	protected ArrayList targetFactories;
	/**
	 * Hundred-slot staging for new drops; updateGame fills it from queued specs and empties it
	 * into drops in the same call.
	 */
	protected Button2[] dropSlots;
	/**
	 * Hundred-slot staging for new popups, emptied into effects2 like dropSlots.
	 */
	protected FloatingNumber[] animations;
	protected MonsterSpawner[] spawners;
	protected Enemy2[] enemyPool;
	/**
	 * Count of live towers; they occupy towers[0] to towers[turretCount - 1].
	 */
	public int turretCount;
	/**
	 * Tower slots, 126 allocated by initialize; spawnUnit reuses the Turret object already in the
	 * next slot.
	 */
	public Turret[] towers;
	public int coins;
	public int hitCounter;
	/**
	 * Radius in pixels of the range circle drawn when score is 5.
	 */
	public int lives;
	public int bossWave;
	public int level2;
	public int hitCount;
	public Bitmap backBitmap;
	/**
	 * Set by startWave on the stage's last level, where the wave doubles and a banner blinks.
	 */
	private boolean isLastLevel;
	/**
	 * Set on every fifth level that is not the last, where the wave is one and a half times
	 * longer.
	 */
	private boolean boostedWave;
	private boolean waveCleared;
	/**
	 * Saved and shown counter, reset by start.
	 */
	private int escapes;
	/**
	 * Zoom direction of draw: positive zooms in, negative out, 0 idle; reset clears it.
	 */
	private int selectedSlot;
	/**
	 * Cell occupancy indexed [column][row]; towers occupy their cells and route cells hold
	 * blockedTile, so only a null cell is free.
	 */
	private Turret[][] gameGrid;
	/**
	 * Start time of the current zoom animation.
	 */
	private long pauseTime;
	/**
	 * nanoTime of the previous updateGame, giving the elapsed time of the next one.
	 */
	private long lastTickTime;
	private long elapsedSeconds;
	private long timeRemaining;
	private BitmapSprite overlaySprite;
	/**
	 * Receives every message from sendTextMessage; setHandler must run before anything sends.
	 */
	private Handler handler;
	/**
	 * Translucent red (alpha 50) for range circles and the bomb area.
	 */
	private Paint paint;
	/**
	 * Used for the route hint; its alpha follows the blink value.
	 */
	private Paint blackPaint;
	/**
	 * Sentinel Turret stored in route cells so they read as taken; it also holds the up1 and up2
	 * bitmaps used for upgrade arrows.
	 */
	private Turret blockedTile;
	/**
	 * Start of the current one-second FPS window.
	 */
	private long fpsWindowStart;
	/**
	 * update holds the game until nanoTime passes this; advanceWave pushes it ahead by
	 * GameConfig.nanoOffset.
	 */
	private long holdTime;
	/**
	 * Clock of the fixed-step loop in update; the unused remainder of a frame stays as the gap
	 * between it and now.
	 */
	private long lastTickNanos;
	/**
	 * Pivot point of the zoom scale; scrollY is its y.
	 */
	private float scrollX;
	private float scrollY;
	/**
	 * Second argument of setScreenSize.
	 */
	private int pendingLevel;
	public AnimationDrawable animFrames;
	/**
	 * Animation drawn while TNTnew.lajiaoActive is set; reaching frame 6 ends it.
	 */
	protected AnimationDrawable idleAnim;
	/**
	 * Centre of the area hit and of the bomb preview; heroY is its y.
	 */
	public float offsetX2;
	public float heroY;
	public float posZ;
	/**
	 * Canvas scale, kept between 1 and 2 by the zoom animation.
	 */
	public float zoom;
	/**
	 * Turret around which the cursor frames and the water animation are drawn.
	 */
	public Turret hero;
	public Drawable iconDrawable;
	public Drawable iconDrawable2;
	public Drawable iconDrawable3;
	public boolean visible = true;
	/**
	 * While true, update holds the game for one call and clears it; the intro countdown in draw
	 * runs only while it is false.
	 */
	public boolean running = true;
	/**
	 * Set at the end of the intro when autoStart is off; together with finished it lets update
	 * send the end screen.
	 */
	public boolean gameOver = false;
	/**
	 * Shows the drawLevel circle of radius speed at posZ, offsetY.
	 */
	public boolean active = false;
	public boolean finished = false;
	public float speed = 30.0F;
	/**
	 * True during the intro countdown; update holds normal-mode play until draw clears it.
	 */
	public boolean fastForward = true;
	public boolean autoPlay = true;
	/**
	 * With bonusEnabled in blocked mode, starts the three-second bullet volley in update.
	 */
	public boolean bonusActive = false;
	/**
	 * Tower kind 1 to 5 whose range circle draw shows.
	 */
	public int score = 0;
	public int waveNumber = 0;
	/**
	 * Gives the volley 15000 damage and weapon type 37 instead of 1500 and 36.
	 */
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
	/**
	 * Gates the gem-arrow drawing and keeps the intro clock from advancing.
	 */
	public boolean paused = false;
	/**
	 * Active sweep weapon, 0 to 3; it indexes counterA, counterB, sweepCosts and enemyPanels.
	 */
	public int currentSweepType = 2;
	/**
	 * Length of the weather spell in game nanoseconds; startWave sets 10 s or 0.
	 */
	public long nextSpawn = 0L;
	/**
	 * Counts alternate-route waves so they cycle through altPathsTable.
	 */
	public int altWaveIndex = 0;
	/**
	 * Also the fallback pathXs for unknown chapters and the pool for the random types mixed into
	 * waves.
	 */
	public final int[] defaultSpawnTypes = { 13, 14, 15, 16, 17, 18, 1, 2, 4, 5, 7, 8, 10, 12 };
	public final int[] defaultPathTypes = { 2, 7, 8, 5, 4, 10 };
	public final int[] defaultBonusTypes = { 9, 6, 3 };
	/**
	 * Adds paint flags 1 and 2, anti-aliasing and bitmap filtering, to every draw on the canvas.
	 */
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
	/**
	 * Guide hand position; initSprites resets it to 654 by 480 scaled.
	 */
	private float baseWidth = 654.0F * GameConfig.widthScale;
	private float baseHeight = 480.0F * GameConfig.heightScale;
	/**
	 * Waypoints of the guide hand: bandY holds the x values and bandX the y values, so waypoint 0
	 * is (654, 216) and waypoint 1 is (654, 242), each scaled.
	 */
	private float[] bandX = new float[]{216.0F * GameConfig.heightScale, 242.0F * GameConfig.heightScale};
	private float[] bandY = new float[]{654.0F * GameConfig.widthScale, 654.0F * GameConfig.widthScale};
	/**
	 * Inset factors that grow the guide bubble; draw steps comboIndex through them.
	 */
	private float[] damageFactors = new float[]{1.0F, 0.9F, 0.7F, 0.5F, 0.3F, 0.1F};
	private int comboIndex = 0;
	private long lastComboStamp = 0L;
	/**
	 * When 1 and TNTnew.lajiaoActive is off, draw shows the bomb marker; the end of the area
	 * animation resets it to 0.
	 */
	private int comboCount = 0;
	/**
	 * Distance the guide hand moves per frame, and the distance at which it snaps to a waypoint.
	 */
	private float margin = 20.0F * GameConfig.heightScale;
	/**
	 * Start of the short flash after a life is lost.
	 */
	public long flashStart = 0L;
	public final float halfScale = 0.5F;
	public long upgradeTime = 0L;
	public long lastScoreTime = 0L;
	/**
	 * Route hint alpha, 0 to 255.
	 */
	public int alpha = 10;
	/**
	 * Random value from 80 to 100 set by startWave.
	 */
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
	/**
	 * Where the gold-cost popups of sweep fire appear.
	 */
	private float spawnX = 400.0F;
	private float spawnY = 367.0F * GameConfig.heightScale;
	/**
	 * With game.achievementsLocked, lets update place the scripted towers.
	 */
	public boolean autoWave = true;
	public boolean huashengLocked = true;
	public boolean selling = true;
	/**
	 * Shots fired since the last charge, per sweep weapon.
	 */
	public int[] counterA = new int[4];
	/**
	 * Level of each sweep weapon, 0 to 4; it indexes sweepCosts, sweepShotLimits and
	 * levelDamageFactors.
	 */
	public int[] counterB = new int[4];
	public long bossTime = 0L;
	/**
	 * elapsedB and elapsedC hold the last melon and lightning gift messages for their 600 ms
	 * throttle.
	 */
	private long elapsedB = 0L;
	private long elapsedC = 0L;
	/**
	 * Game time of the last scripted tower placement.
	 */
	public long elapsedD = 0L;
	/**
	 * Seconds between scripted tower placements.
	 */
	private float fadeAmount = 0.5F;
	/**
	 * Next scripted placement, 0 to 13.
	 */
	private int fadeIndex = 0;
	public boolean flashing = false;
	/**
	 * Degrees between neighbouring bullets of weapon 1.
	 */
	public int angleStep = 15;
	/**
	 * Resource caches keyed by drawable id: this one for getAnimation, the next two for
	 * getDrawable and getIcon, the fourth shared by loadDrawable and loadDrawable2.
	 */
	Map drawableCache = new HashMap<>();
	Map drawableCache2 = new HashMap<>();
	Map drawableCache3 = new HashMap<>();
	Map drawableCache4 = new HashMap<>();
	/**
	 * Gold and its negated mirror; setOffset writes both and getScore trusts the mirror.
	 */
	private int levelIndex = 0;
	private int levelOffset = -levelIndex;
	/**
	 * Difficulty 1 to 3 used by the health and reward formulas; initEnemy indexes difficultyScale
	 * with difficulty2 − 1, so it must not be 0.
	 */
	protected int difficulty2 = 1;
	public boolean rankingUpdated = false;
	/**
	 * Current wave number, 1 after start.
	 */
	protected int level = 1;
	/**
	 * Intro clock: startTime marks the wave start and elapsed grows in 100 ms steps while the
	 * countdown runs.
	 */
	public long startTime = 0L;
	public long elapsed = 0L;
	public boolean newRecord = false;
	public long hitTime = 0L;
	/**
	 * Sweep gauge in percent, 0 to 100; kills add to it and the volley drains it.
	 */
	public int bonusPoints = 100;
	public final int maxMoney = 100;
	public final long timeLimit = 1000000000L;
	public boolean bonusEnabled = false;
	/**
	 * Game time of the last volley shot.
	 */
	public long bonusTimer = 0L;
	public final long maxTime = 3000000000L;
	/**
	 * Game time the volley began.
	 */
	public long bonusTime = 0L;
	public final float noneValue = 1.0E8F;
	public final float layoutX1 = 372.0F * GameConfig.heightScale;
	public final float layoutX2_2 = 380.0F * GameConfig.heightScale;
	/**
	 * Centres of the four weapon buttons, scaled from the 800 by 480 layout.
	 */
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
	/**
	 * Vertical shift of the sweep weapon pivot below 480, chosen in initWeapons.
	 */
	public float panelOffset = 0.0F * GameConfig.heightScale;
	/**
	 * panelOffset used for weapon 3.
	 */
	public final float rotationLimit = -52.0F * GameConfig.heightScale;
	public final float barY = 420.0F * GameConfig.heightScale;
	public final float layoutY13 = 410.0F * GameConfig.heightScale;
	/**
	 * Time and index of the cursor frame, which advances every 50 ms.
	 */
	public long frameTimer = 0L;
	public int actionCount = 0;
	public boolean autoFire = false;
	public boolean hasSpecial = false;
	/**
	 * Stage number inside a chapter; the map number is towerType + 6 × chapter.
	 */
	protected int towerType = 1;
	/**
	 * While true, update does not advance gameTime.
	 */
	public boolean busy = false;
	public boolean fastForward2 = true;
	/**
	 * Number of leading effects entries to update and draw.
	 */
	public int effectCount = 0;
	/**
	 * Score and its negated mirror, written by setBonus.
	 */
	private int hashSeed = 698789410;
	private int hashNeg = -hashSeed;
	/**
	 * Percent chance of a special boss, and the special index of the last boss (0 when none).
	 */
	private int idleCount = 0;
	private int idleIndex = 0;
	/**
	 * Number of leading enemies entries in play.
	 */
	protected int enemyCount2 = 0;
	public boolean tipsEnabled = true;
	/**
	 * update turns 1 into 3 while the game is held.
	 */
	public int animState;
	public static GameEngine instance = null;
	/**
	 * Half-cycles of the route hint blink, where six end the hint; weather particles also receive
	 * it.
	 */
	public int cursorY;
	/**
	 * Kill count, shown in place of the level in blocked mode.
	 */
	public int deadCount;
	public Bitmap backgroundBitmap;
	/**
	 * Half-cycles and alpha of the last-level or big-wave banner blink.
	 */
	public int lastLevelTime;
	public int lastLevelAlpha;
	/**
	 * Gem panel position; gemX equal to the screen width means hidden.
	 */
	public float gemX;
	public float gemY;
	/**
	 * Bullet2 pool of 1000; the first enemyCount are live.
	 */
	protected Bullet2[] monsters;
	private Paint effectPaint;
	/**
	 * While true, update freezes enemies and drawLevel paints the sweeping overlay.
	 */
	public boolean bossActive = false;
	public boolean inputEnabled = true;
	public boolean drawEnabled = true;
	public int frameCounter = 0;
	public int tickCounter = 0;
	public boolean waiting = false;
	public int waitCounter = 0;
	public int waitLimit = 0;
	/**
	 * Shows the first enemy's route; the blink in updateGame clears it.
	 */
	private boolean pathHintShown;
	public long pendingTime;
	/**
	 * Game time the current weather began.
	 */
	public long lastUpgradeTime;
	/**
	 * Weather kind 0 to 5, set by startWave; it picks particle count, size and sound.
	 */
	public int frameIndex;
	/**
	 * Stops the simulation; update sets it for dialogs and clears it when play can go on.
	 */
	public boolean animationStopped;
  /**
   * First argument of setScreenSize; rowIndex measures rows upward from it.
   */
  public int lastHitCount;
  /**
   * Column width in screen pixels, second setScreenSize argument / gridColumns; toColumn divides
   * by it.
   */
  public double angleSpeed;
  /**
   * Row height in screen pixels, first setScreenSize argument / (gridRows + 1).
   */
  public double cellHeight;
  /**
   * Column width in design pixels, 800 / gridColumns.
   */
  public double cellWidth;
  public BossMissile[] effects;
  /**
   * Game speed, 1 or 3; it scales game time per step and the bullet sub-steps.
   */
  public int speedMult;
  protected com.brivira.mm.farmTD3.checkin.Sprite[] frontSprites2;
  /**
   * Hundred-slot staging for new spawners, moved into targetFactories by updateGame.
   */
  protected MonsterSpawner[] drawArray;
  public int counter;
  public NanguaSprite hero2;
  public Drawable buttonDrawable;
  public Drawable buttonPressedDrawable;
  public int score2 = 0;
  /**
   * Wall time of the last startWave(int); blocked auto-spawn waits GameConfig.spawnIntervals after
   * it.
   */
  public long buildTime;
  private int bitmapCount;
	public boolean active2 = true;
	public int lastWaveNum;
	/**
	 * End-screen code sent with message 201; static, so it outlives a single engine.
	 */
	public static int phase = 1;
	public BitmapSprite guideHand;
	public FrameAnimation guideTrail;
	public BitmapSprite guideTarget;
	public float extraScale;
	public int[][][] mapData;
	public int bonusLevel;
	public BitmapSprite hintSprite;
	public BitmapSprite tipSprite;
	public BitmapSprite buttonF;
	public BitmapSprite buttonG;
	public FrameAnimation panelFrame;
	public BitmapSprite buttonK;
	public BitmapSprite buttonL;
	public BitmapSprite extraButton;
	public FrameAnimation bonusSprite2;
	public Bitmap disabledDownBitmap;
	public BitmapSprite buttonJ;
	public BitmapSprite buttonK2;
	/**
	 * Water animation drawn around hero at the end of the cursor sequence.
	 */
	public FrameAnimator hudLayer;
	public BitmapSprite[] cursorFrames;
	public BitmapSprite buttonT;
	public BitmapSprite bonusSprite;
	public BitmapSprite bonusBar;
	public BitmapSprite bonusMarker;
	public BitmapSprite buttonY;
	public BitmapSprite buttonZ;
	public boolean musicOn;
	public BitmapDrawable arrowIcon;
	/**
	 * Enemies not yet finished in the last step.
	 */
	public int aliveCount;
	public int selectedTower; // 统计帧数的起始时间
	/**
	 * nanoTime of the last intro countdown step.
	 */
	private long lastUpdate;
	public AnimationDrawable frameAnim;
	public float moveSpeed;
	public boolean showRange = false;
	public boolean panelOpen;
	public long lastTick;
	public long walkDuration;
	public int upgradeLevel;
	public int[] pathCounts;
	/**
	 * Shows the down_no marker for one second from hitTime.
	 */
	public boolean hitFlash;
	public boolean cursorVisible;

	protected Enemy2[] shots;
	protected com.brivira.mm.farmTD3.checkin.Sprite[] backSprites;
	private boolean gameOver2;
    public AnimationDrawable animation;
    protected AnimationDrawable effectAnimation;
    public boolean isTouching = false;
    public boolean enabled = true;
	public int alpha2 = 0;
    public boolean isUpgraded;
    public boolean quyu2; //横扫量 
    public boolean waveFlag;
	public FrameAnimation bonusAnimation;
	public BitmapSprite buttonA;
	public BitmapSprite buttonD;
	public BitmapSprite buttonM; //各个Turret存放
	public int maxTurrets;

    public BitmapSprite huluButton;
    public BitmapSprite tomatoButton;
    public BitmapSprite plusButton;
    public BitmapSprite minusButton;
    public FrameAnimation chargeEffect;
    public BitmapSprite plusButtonAlt;
    public BitmapSprite minusButtonAlt;
    public BitmapSprite lockIcon;
    public FrameAnimation tomatoAnim;
    public Bitmap cachedBitmap;
    public BitmapSprite[] spriteRow3;
    public BitmapSprite counterLow;
    public BitmapSprite counterHigh;
    public FrameAnimation[] weaponAnims;
    public FrameAnimation[] chargeBars;
    public BitmapSprite gateSprite;
    public BitmapSprite weaponTrack;
    private boolean updateLawn;
    public int stepCount = 0;
    public long timer;
    // 横扫武器的锁定状态
    public boolean yumiLocked;
    public boolean huashengLockedSaved;
    public Drawable hintDrawable;
    public FrameAnimation cursorAnimation;
    public int gridColumns;
    public int gridRows;
    public double radius;
    public BitmapSprite buttonB;
    public BitmapSprite buttonC;
    public BitmapSprite buttonU;
    public BitmapSprite buttonV;
    public BitmapSprite buttonW;
    public Drawable panelDrawable;
    public int touchColumn = 0;
    public int touchRow = 0;
    public boolean dragging = false;
    public int dragColumn = 0;
    public int dragRow = 0;
    /**
     * Game time of the last sweep shot.
     */
    public long lastSweepTime;
    private long comboTime;
    private int comboLevel;
    public boolean showGrid;
    public long waveStartTime;
    public boolean freezeTriggered;
    public long lastClickTime;
    // needsRefresh makes a cancelled payment call checkRestart; the sweep flags mark a life restore.
    public boolean needsRefresh, sweepLifeRestored, sweepResume, sweepRedraw;

	public GameEngine() {
		if (activity != null) {
			// The field game is still null while the constructor runs, so the key read is always
			// "cash0"; the stored value becomes the starting gold.
			setOffset(activity.getPreferences(Context.MODE_PRIVATE).getInt(
					"cash" + (game != null ? towerType + TNTnew.chapter * 6 : 0), 0));
		}
		// The four static tables are replaced on every construction, so every engine shares the
		// latest arrays.
		damageRates = new float[]{ 0.05F ,0.06F ,0.07F ,0.08F ,0.1F};
		bulletCosts = new int[]{0,20,250,500,1000};
		priceTable = new int[]{ GameConfig.basePrice ,750 ,1000, 1500, 3000 };
		gemCostTable = new int[]{ 0, 20, 50, 100, 250 };
	}

	/**
	 * Lets every enemy in the list, not only the first enemyCount2, refresh its effects; update
	 * calls it once per call after the fixed steps.
	 */
	private void refreshTowers() {
		for (int k = 0; k < enemies.size(); k++) {
			((Enemy2) enemies.get(k)).updateEffects();
		}
	}

	/**
	 * Area hit centred on (offsetX2, heroY) with radius bombRadius times pulseRadius. It
	 * walks only the first enemyCount2 entries, so enemyCount2 must not exceed enemies.size().
	 */
	private void applyAreaDamage() {
		// With a row height of 40 px and bombRadius 60, pulseRadius is 1.33 and the blast reaches
		// 80 px.
		float blastRadius = (float) (GameConfig.bombRadius * pulseRadius);
		for (int i = 0; i < enemyCount2; i++) {
			Enemy2 enemy3 = (Enemy2) enemies.get(i);
			if (enemy3.mode == 1) {
				if (Turret.distance(enemy3.x, enemy3.y, offsetX2, heroY) < blastRadius) {
					if (enemies.get(i) != null && ((Enemy2) enemies.get(i)).mode == 1) {

						Enemy2 enemy = (Enemy2) enemies.get(i);
						// Types 0, 3, 6, 9, 11 and 19 are not hit; a boss loses half its maximum
						// health plus 0.1, any other enemy its whole remaining health plus 0.1,
						// credited to its last hitter.
						if (enemy.type != 6 && enemy.type != 9 && enemy.type != 3
								&& enemy.type != 0 && enemy.type != 11 && enemy.type != 19) {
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
		// Every call counts one shot; when the count reaches the shot limit of the weapon's level
		// it restarts at 0 and that level's cost is charged once.
		counterA[currentSweepType]++;
		if (counterA[currentSweepType] >= GameConfig.sweepShotLimits[currentSweepType][counterB[currentSweepType]]) {
			counterA[currentSweepType] = 0;
			if (GameConfig.sweepCosts[currentSweepType][counterB[currentSweepType]] > 0) {
				// Short of gold, levels below the current one are tried downward and the first
				// affordable one becomes the level and is charged. If none is affordable the level
				// ends at 0 with no charge. At level 3 with level 2 affordable, counterB becomes 2
				// and the level-2 cost is paid.
				if (getScore() < GameConfig.sweepCosts[currentSweepType][counterB[currentSweepType]]) {
					for (int m = counterB[currentSweepType] - 1; m >= 0; m--) {
						Log.v("GameEngine.java 4436", "@#$自动降级1 == " + m);
						counterB[currentSweepType] = m;
						if (getScore() >= GameConfig.sweepCosts[currentSweepType][m]) {
							Log.v("GameEngine.java 4436", "@#$自动降级 == " + m);

							effects2.add(new FloatingNumber(spawnX, spawnY, 0.0D, this,
									-GameConfig.sweepCosts[currentSweepType][counterB[currentSweepType]], 0,  com.brivira.mm.farmTD3.R.drawable.tubiao_jinbi));
							addScore(-GameConfig.sweepCosts[currentSweepType][counterB[currentSweepType]]);
							break;
						}
					}

					// The notice and the new cost image follow every failed charge, including one
					// where the level was already 0.
					game.sendTextMessage("金币不足,自动降级!");

					Bitmap bitmap = ResourceManager
							.loadScaledRawBitmap( com.brivira.mm.farmTD3.R.drawable.hengsao_xiaohaodengji);
					// The cost is split into decimal digits, each used as a slice index into a
					// ten-slice digit strip, so 250 gives "2", "5", "0".
					String weapon = "" + GameConfig.sweepCosts[currentSweepType][counterB[view.engine.currentSweepType]];
					String[] data = new String[weapon.length()];
					for (int i = 0; i < weapon.length(); i++)
						data[i] = String.valueOf(weapon.charAt(i));

					view.engine.upgradeCostDrawable = TNTnew.bitmapToDrawable(BitmapUtil.joinSlicesMode1(bitmap, 10, data));
				} else {

					effects2.add(new FloatingNumber(spawnX, spawnY, 0.0D, this,
							-GameConfig.sweepCosts[currentSweepType][counterB[currentSweepType]], 0,  com.brivira.mm.farmTD3.R.drawable.tubiao_jinbi));
					addScore(-GameConfig.sweepCosts[currentSweepType][counterB[currentSweepType]]);

				}

			}
		}

		// Weapon 0: one bullet from the pivot (400, 480 + panelOffset) along heading, damage 200 ×
		// the level factor, weapon type 16 + level.
		if (currentSweepType == 0) {
			Bullet bullet = new Bullet(this);
			playSound(game.huluSoundId);
			bullet.setPosition(400.0F, 480.0F + panelOffset);
			bullet.angle = heading;
			bullet.damage = (GameConfig.levelDamageFactors[counterB[currentSweepType]] * 200.0F);
			bullet.setWeaponType(counterB[currentSweepType] + 16);
			bubbles.add(bullet);
		} else if (currentSweepType == 1) {

			Bullet bullet2 = new Bullet(this);
			playSound(game.huashengSoundId);
			// Weapon 1 uses type 21 + level; the centre bullet starts at the pivot and side
			// bullets start a third of 90 scaled pixels out along their own angle.
			int weapon = counterB[currentSweepType] + 21;
			float damage = GameConfig.levelDamageFactors[counterB[currentSweepType]] * 200.0F;
			bullet2.setPosition(400.0F, 480.0F + panelOffset);
			bullet2.angle = heading;
			bullet2.damage = damage;
			bullet2.setWeaponType(weapon);
			bubbles.add(bullet2);

			float y2 = 90.0F * GameConfig.heightScale;
			float f12 = y2 / 3.0F;
			bullet2 = new Bullet(this);
			// Start point is the pivot plus f12 × (sin a, −cos a) with a the bullet angle in
			// degrees, so angle 0 points straight up; with heading 0 and angleStep 15 the side
			// bullets leave at ±7.5°.
			float y = (float) (480.0F + panelOffset
					- (f12 * Math.cos((heading + angleStep / 2.0D) * Math.PI / 180.0D)));
			bullet2.setPosition((float) (400.0D + f12
					* Math.sin((heading + angleStep / 2.0D) * Math.PI / 180.0D)), y);
			bullet2.angle = (heading + angleStep / 2.0F);
			bullet2.damage = damage;
			bullet2.setWeaponType(weapon);
			bubbles.add(bullet2);

			bullet2 = new Bullet(this);
			y = (float) (480.0F + panelOffset
					- (f12 * Math.cos((heading - angleStep / 2.0D) * Math.PI / 180.0D)));
			bullet2.setPosition((float) (400.0D + f12
					* Math.sin((heading - angleStep / 2.0D) * Math.PI / 180.0D)), y);
			bullet2.angle = (heading - angleStep / 2.0F);
			bullet2.damage = damage;
			bullet2.setWeaponType(weapon);
			bubbles.add(bullet2);
			// From level 2 two more bullets leave at ±angleStep, five in all.
			if (counterB[1] >= 2) {
				bullet2 = new Bullet(this);
				y = (float) (480.0F + panelOffset
						- (f12 * Math.cos((heading + angleStep) * Math.PI / 180.0D)));
				bullet2.setPosition((float) (400.0D + f12
						* Math.sin((heading + angleStep) * Math.PI / 180.0D)), y);
				bullet2.angle = (heading + angleStep);
				bullet2.damage = damage;
				bullet2.setWeaponType(weapon);
				bubbles.add(bullet2);

				bullet2 = new Bullet(this);
				y = (float) (480.0F + panelOffset
						- (f12 * Math.cos((heading - angleStep) * Math.PI / 180.0D)));
				bullet2.setPosition((float) (400.0D + f12
						* Math.sin((heading - angleStep) * Math.PI / 180.0D)), y);
				bullet2.angle = (heading - angleStep);
				bullet2.damage = damage;
				bullet2.setWeaponType(weapon);
				bubbles.add(bullet2);
			}

		} else if (currentSweepType == 2) {
			// Weapon 2 starts one panel height above the pivot, deals 6000 × the level factor and
			// gets a range of 1 + 0.25 × level, so level 2 gives 1.5.
			Bullet bullet3 = new Bullet(this);
			playSound(game.sweepHuashengSoundId);
			bullet3.setPosition(400.0F, 480.0F + panelOffset  + -enemyPanels[currentSweepType].getHeight());
			bullet3.angle = heading;
			bullet3.damage = (GameConfig.levelDamageFactors[counterB[currentSweepType]] * 6000.0F);
			bullet3.setWeaponType(counterB[currentSweepType] + 26);
			bullet3.launch(scaleX / GameConfig.baseScaleX, scaleY / GameConfig.baseScaleY);

			bullet3.setRange(1.0F + 0.25F * counterB[2]);
			bubbles.add(bullet3);
		} else if (currentSweepType == 3) {
			// Weapon 3 starts half a panel height out along heading and deals 1200 × the level
			// factor.
			Bullet bullet4 = new Bullet(this);
			playSound(game.sweepLaserSoundId);
			float y2 = (float) (480.0F + panelOffset
					- (enemyPanels[currentSweepType].getHeight() / 2.0D * Math.cos(heading * Math.PI / 180.0D)));
			bullet4.setPosition((float) (400.0D + enemyPanels[currentSweepType].getHeight() / 2.0D
					* Math.sin(heading * Math.PI / 180.0D)), y2);
			bullet4.angle = heading;
			bullet4.damage = (GameConfig.levelDamageFactors[counterB[currentSweepType]] * 1200.0F);
			bullet4.setWeaponType(counterB[currentSweepType] + 31);
			bullet4.launch(scaleX, scaleY);
			bubbles.add(bullet4);
		}
	}

	// Puts the current result into the top-ten list and sorts the list by score.
	private ArrayList updateRankingList(ArrayList scores) {
		// Entries are unflagged first so only the entry written now ends up enabled.
		int i = 0;
		for (i = 0; i < scores.size(); i++) {
			((LevelInfo) scores.get(i)).setEnabled(false);
		}

		// In boss and blocked modes the score entered is the plain bonus.
		int bonus = getBonus();

		SharedPreferences.Editor editor = TNTnew.prefs.edit();

		if (!game.blocked && !game.bossMode) {
			game.paused = false;
			// Normal mode enters bonus + scoreBase × scoreFactor + gold / coinsPerPoint;
			// game.paused flags a new best against the first entry, the top one after the last
			// sort, and an empty list always counts as a best.
			int base = getBonus() + GameConfig.scoreBase * GameConfig.scoreFactor;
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
			// Blocked mode keeps its best the same way under "zuigaohengsao".
			if (game.blocked) {
				game.paused = false;
				if (getBonus() > TNTnew.prefs.getInt(
						"zuigaohengsao", 0)) {
					game.paused = true;
					editor.putInt("zuigaohengsao", getBonus());
				}
			}
		}

		// Stored bests are written before the list itself changes.
		editor.commit();

		LevelInfo newScore, temp;
		// With ten or more entries, the tenth entry, the lowest after the previous sort, is
		// overwritten in place when the new score beats it, so a list of ten stays at ten.
		if (scores.size() > 9) {
			if (bonus <= Integer.parseInt(((LevelInfo) scores.get(9)).score))
				return scores;
			// The tenth entry object is reused and its fields overwritten, so the list length
			// stays ten.
			newScore = (LevelInfo) scores.get(9);

			temp = newScore;
			temp.score = String.valueOf(bonus);
			temp.level = String.valueOf(level);
			temp.map = String.valueOf(TNTnew.chapter * 6 + towerType);
			newScore.setEnabled(true);
			// Upload happens only with a network and a signed-in user.
			if (CommonUtils
					.isNetworkAvailable(game)) {
				ServerManager.getInstance();
				if (ServerManager.client.getUser() != null) {
					temp.lock();
					// A locked entry is sent as it is made, through the upload button's request.
					ServerManager.getInstance().sendRequest(game.saveSlot, Integer.parseInt(temp.map), bonus);
				}
			}
		} else {
			// With fewer than ten entries a new one is appended holding difficulty, map number,
			// level, escapes, gold and score, in that order.
			newScore =
					new LevelInfo(String.valueOf(difficulty2),
							String.valueOf(TNTnew.chapter * 6 + towerType), String.valueOf(level),
							String.valueOf(escapes), String.valueOf(
							getScore()), String.valueOf(bonus));
			if (CommonUtils
					.isNetworkAvailable(game)) {
				ServerManager.getInstance();
				if (ServerManager.client.getUser() != null) {
					newScore.lock();
					ServerManager.getInstance().sendRequest(game.saveSlot, Integer.parseInt(newScore.map), bonus);
				}
			}

			scores.add(newScore);
		}
		LevelInfo[] scoreArray = new LevelInfo[scores.size()];
		for (i = 0; i < scores.size(); i++)
			scoreArray[i] = (LevelInfo) scores.get(i);
		// Bubble sort, highest score first; the strict comparison leaves equal scores in their
		// earlier order.
		for (i = 0; i < scoreArray.length; i++) {
			for (int j = 0; j < scoreArray.length - 1; j++) {
				if (Integer.parseInt(scoreArray[j].score) < Integer.parseInt(scoreArray[j + 1].score)) {
					temp = scoreArray[j];
					scoreArray[j] = scoreArray[(j + 1)];
					scoreArray[(j + 1)] = temp;
				}
			}
		}
		// The same list object is refilled and returned, so anyone holding it sees the new order.
		scores.clear();
		for (i = 0; i < scoreArray.length; i++) {
			scores.add(scoreArray[i]);
		}
		return scores;
	}

	// Rows are counted from the bottom of the grid.
	private void placeTower(int x, int z, int number, int attackState) {
		// Rows count from the bottom, so z 4 maps to grid row 3.
		int _z = 7 - z;

		// An occupied cell is left alone and elapsedD is not moved, so update's script goes
		// straight on to the next step.
		if (this.gameGrid[x][_z] == null) {
			this.elapsedD = this.gameTime;
			// The new tower comes from spawnUnit(0), then place(number, 3) and startAttack through
			// resetTower before it takes the cell.
			Turret turret = spawnUnit(0);
			turret.setAttackState(attackState);
			turret.place(number, 3);
			resetTower(turret);
			turret.setTile(x, _z);
			this.gameGrid[x][_z] = turret;
		}
	}

 /*
 * 发送游戏各状态消息
 * */
	private void sendTextMessage(int what, String words, int visible) {
		// Messages come from the handler's pool and run on its thread; handler must already be set
		// by setHandler.
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("key", what); // 区分消息
		bundle.putString("text", words); // words的内容
		bundle.putInt("viz", visible);
		msg.setData(bundle);
		
		handler.sendMessage(msg);
	}

		   /**
		    * Sets the static activity read by constructors and getInstance as well as the instance
		    * field.
		    */
		   public void setActivity(TNTnew game) {
		      activity = game;
		      this.game = game;
		   }

	/*
	 * 按概率决定boss是否为特殊怪物
	 * */
		   private void rollSpecial(Enemy2 enemy, int level, boolean isLast) {
		      Random rng = new Random();
		      int value = rng.nextInt(100); // 特殊怪物属于第1种的概率
		      if (level == 2) {
		    		  // Level 2 sets the chance to 80 before the usual step below.
		    		  idleCount = 80;
		      }

		      // A special boss last time drops the chance to 20; otherwise it grows by 20 up to
		      // 80.
		      if (idleIndex > 0) {
		         idleCount = 20;
		      } else if (idleCount < 80) {
		         idleCount += 20;
		      } else {
		         idleCount = 80;
		      }

		      idleIndex = 0;
		      // Only levels 2, 6, 10 and so on with isLast set can get one, and then with
		      // idleCount percent chance.
		      if ((level - 2) % 4 == 0 && isLast && rng.nextInt(100) < idleCount) {
		         idleIndex = 1;
		         enemy.colorFlicker = true;
		         int mode;
		         // value splits 100 into kind 0 (0–67), 1 (68–71), 2 (72–80), 3 (81–89) and 4
		         // (90–99). Kind 0 rolls again below 68: under 37 gives index 1, 37–55 gives 2,
		         // the rest 3; other kinds keep index 1.
		         if (value < 68) {  // 属于特殊怪物第1种
		            mode = rng.nextInt(68);
		            enemy.kind = 0;
		            if (mode < 37) {
		               idleIndex = 1;
		            } else if (mode >= 37 && mode < 56) {
		               idleIndex = 2;
		            } else {
		               idleIndex = 3;
		            }
		         } else if (value >= 68 && value < 72) {
		            enemy.kind = 1;
		         } else if (value >= 72 && value < 81) {
		            enemy.kind = 2;
		         } else if (value >= 81 && value < 90) {
		            enemy.kind = 3;
		         } else {
		            enemy.kind = 4;
		         }

		         // padding receives the special index, 1 to 3.
		         enemy.padding = idleIndex;
		      } else {
		         enemy.colorFlicker = false;
		      }

		   }

	/*
	 * 敌人初始化
	 * 
	 * */
		   private void initEnemy(Enemy2 enemy, int[][] path, int type, long spawnTime, boolean isBoss, int level, double bossMode, int index) {
		      // Position and movement are reset, then applyType fills type, speed and sound before
		      // the timing below reads speed3.
		      enemy.moveRemainder = 0;
		      enemy.setRoute(path);
		      enemy.isBoss = isBoss;
		      enemy.setRoutePos(0, 0);
		      enemy.setEnterTime(spawnTime);
		      enemy.distanceMoved = 0.0;
		      enemy.applyType(type, bossMode);
		      int chapterIndex = (TNTnew.chapter % 4);
		      // The first enemy enters at the running lastScoreTime; each later one adds
		      // intervalScale seconds divided by its speed3, so with scale 1.2 and speed3 2 it
		      // comes 0.6 s after the one before.
		      if (index != 0) {
		    	  float intervalScale=GameConfig.difficultyScale[chapterIndex][difficulty2-1];
		    	  if(isLastLevel)
		    	  {
		    		  intervalScale=GameConfig.difficultyScale[chapterIndex][difficulty2-1];
		    	  }
		    	  else if(boostedWave)
		    	  {
		    		  intervalScale=GameConfig.difficultyScale[chapterIndex][difficulty2-1];
		    	  }
		         lastScoreTime += (long)(intervalScale * 1.0E9F / enemy.speed3);
		      }

		      // This enter time replaces the spawnTime set above.
		      enemy.setEnterTime(lastScoreTime);
		      enemy.spawnIndex = level;
		      // Blocked mode: timerW starts at −timerX and counterZ gets a random value below 800
		      // × spreadRatio.
		      if (game.blocked) {
		         enemy.timerW = -enemy.timerX;
		         Random rng = new Random();
		         enemy.counterZ = rng.nextInt((int)(800.0F * GameConfig.spreadRatio));
		      }

		      // Per-difficulty base 7, 12 or 30; any other difficulty keeps 7.
		      int baseBullets = 7;
		      switch(difficulty2) {
		      case 1:
		    	  baseBullets = 7;
		    	  break;
		      case 2:
		    	  baseBullets = 12;
		    	  break;
		      case 3:
		    	  baseBullets = 30;
		    	  break;
		      }
		      // Health base is baseHealth plus (baseBullets + towerType + 7 × chapter) × ((level −
		      // 1) / 8 × level + level − 1) / 3, and level 1 adds nothing. For example, difficulty
		      // 2, towerType 2, chapter 1 and level 9 give (12 + 2 + 7) × 17 / 3 = 119 on top of
		      // baseHealth.
		      int calc = (int)(GameConfig.baseHealth + (baseBullets + towerType + TNTnew.chapter * 6 + TNTnew.chapter) 
		    		  * (((level - 1) / 8.0f) * level + level - 1.0f) / 3.0);
		      // Boss multiplier (30 − level) / 20 + level / 12, replaced by 10 when outside 1..10;
		      // level 1 gives 1.53 and level 10 gives 1.83.
		      float bossScale = (30 - level) / 20.0F + (float)level / 12.0F;
		      if(bossScale > 10.0F || bossScale < 1.0F)bossScale = 10.0F;
		      if (isBoss) {
		    	  calc*=bossScale;
		      } 
		      
		      // Blocked mode outside boss mode halves health.
		      if (!game.bossMode && game.blocked) {
		    	  calc = calc / 2;
		      }

		      int health;
		      // These multiplier tables are indexed by type − 1, so the type must be at least 1.
		      if (isBoss) {
		    	  health = (int)(calc * GameConfig.bulletMultipliers[enemy.type - 1]);
		      } else {
		    	  health = (int)(calc * GameConfig.costMultipliers[enemy.type - 1]);
		      }

		      // achievementsLocked doubles the final health.
		      enemy.setMaxHealth(game.achievementsLocked ? health * 2 : health);
		      enemy.pendingRemoval = false;
		   }
		   
		   public static void setTowerPosition(Turret tower, float x, float y) {
		      tower.setPosition(x, y);
		   }

		   /**
		    * Puts blockedTile in the first path[3][0] cells of the path, x from row 0 and y from
		    * row 1.
		    */
		   private void markPath(int[][] path) {
		         for(int i = 0; i < path[3][0]; ++i) {
		            gameGrid[path[0][i]][path[1][i]] = blockedTile;
		         }
		   }
		   
		   private void drawLevel(Canvas canvas) {
		      
		      if(active) {
		    	  canvas.drawCircle(posZ, offsetY, speed, effectPaint);
		      }
		      
		      if(bossActive) {
		    	  // With touchX positive the overlay is drawn 800 px wide from touchX, so it
		    	  // slides off as update lowers touchX; otherwise it fills the screen and the
		    	  // current animation frame is tiled four times, 200 px each.
		    	  if (game.touchX > 0.0F) {
			         game.overlayDrawable.setBounds((int)game.touchX, 0, (int)(game.touchX + 800.0F), 480);
			         game.overlayDrawable.draw(canvas);
			      } else {
			         game.overlayDrawable.setBounds(0, 0, 800, 480);
			         game.overlayDrawable.draw(canvas);
			         
			         if (animationStopped) { // 直接停止状态
			            animFrames.stop();
			         } else {
			            if (!(animFrames.isRunning()) ) {
			                animFrames.start();
			            }
			         }
			         
			         Drawable animFrame = animFrames.getCurrent();
			         for(int i = 0; i < 4; ++i) {
			            animFrame.setBounds((int)((i * 800) * 1.0 / 4.0), 0, (int)(((i + 1) * 800) * 1.0 / 4.0), 480);
			            animFrame.draw(canvas);
			         }
			      }
		      }
		   }

		/**
		 * A cell accepts a tower only if no unit is on it and it is not on the map's route. mapNo
		 * is towerType + 6 × chapter, using chapter minus 4 in boss mode, and should be 1..30;
		 * any other value falls back to route1.
		 */
		private boolean canPlaceTower(int x, int y) {
			      // No tower stands on the tile (findUnitAt takes screen points, not tiles).
			      boolean free = true;
			      for (int i = 0; i < turretCount; i++)
			         free &= towers[i].tileX != x || towers[i].tileY != y;
			      if (free) {
			         int[][] route = MapData.route1;
			         int mapNo = towerType + TNTnew.chapter * 6;
			         if (game.bossMode) {
			        	 mapNo = towerType + (TNTnew.chapter - 4) * 6;
			         }

			         switch(mapNo) {
			         case 1:
			            route = MapData.route1;
			            break;
			         case 2:
			            route = MapData.route2;
			            break;
			         case 3:
			            route = MapData.route3;
			            break;
			         case 4:
			            route = MapData.route4;
			            break;
			         case 5:
			            route = MapData.route5;
			            break;
			         case 6:
			            route = MapData.route6;
			            break;
			         case 7:
			            route = MapData.route7;
			            break;
			         case 8:
			            route = MapData.route8;
			            break;
			         case 9:
			            route = MapData.route9;
			            break;
			         case 10:
			            route = MapData.route10;
			            break;
			         case 11:
			            route = MapData.route11;
			            break;
			         case 12:
			            route = MapData.route12;
			            break;
			         case 13:
			            route = MapData.route13;
			            break;
			         case 14:
			            route = MapData.route14;
			            break;
			         case 15:
			            route = MapData.route15;
			            break;
			         case 16:
			            route = MapData.route16;
			            break;
			         case 17:
			            route = MapData.route17;
			            break;
			         case 18:
			            route = MapData.route18;
			            break;
			         case 19:
			            route = MapData.route19;
			            break;
			         case 20:
			            route = MapData.route20;
			            break;
			         case 21:
			            route = MapData.route21;
			            break;
			         case 22:
			            route = MapData.route22;
			            break;
			         case 23:
			            route = MapData.route23;
			            break;
			         case 24:
			            route = MapData.route24;
			            break;
			         case 25:
			            route = MapData.route25;
			            break;
			         case 26:
			            route = MapData.route26;
			            break;
			         case 27:
			            route = MapData.route27;
			            break;
			         case 28:
			            route = MapData.route28;
			            break;
			         case 29:
			            route = MapData.route29;
			            break;
			         case 30:
			            route = MapData.route30;
			            break;
			         default:
			            route = MapData.route1;
			         }

			         // route[0] holds x cells and route[1] y cells; one match blocks the cell.
			         for(int i = 0; i < route[0].length; ++i) {
			            if (route[0][i] == x && route[1][i] == y) {
			               return false;
			            }
			         }

			         return true;
			      } else {
			         return false;
			      }
			   }

		   /**
		    * Design x on the 800-wide layout to screen pixels with integer math; on a 1280-wide
		    * screen 50 becomes 80.
		    */
		   private static int scaleX(int value) {
			      return GameConfig.screenWidth * value / 800;
			   }

			   /**
			    * Same for y on the 480-tall layout.
			    */
			   private static int scaleY(int value) {
			      return GameConfig.screenHeight * value / 480;
			   }

			   // 先显示当前难度，再设置新难度
			   private void setDifficulty(int newDifficulty) {
				        this.sendTextMessage(9, this.resources.getString(R.string.difficulty) + ":" + this.difficulty2, 0);
				        
				        this.difficulty2 = newDifficulty;
				   }

			   /**
			    * Stores the score with a negated mirror; getBonus restores the value from the
			    * mirror.
			    */
			   private void setBonus(int bonus) {
				      this.hashSeed = bonus;
				      this.hashNeg = -this.hashSeed;
				   }

			   // 进入下一波
			   private void advanceWave() {
			      // While flagAB is set, waves from level 6 on wait unless autoStart is on.
			      if (!game.flagAB || level < 6 || game.autoStart) {
			         // Message 10 carries the level just finished.
			         this.sendTextMessage(10, "" + level, 0);

			         int mapIndex = TNTnew.chapter;
			         int mapNo = game.blocked ? 0 : mapIndex;

			         // threshold is the stage's last level for this map slot, stage and
			         // difficulty, with blocked mode reading slot 0; achievementsLocked or flagAC
			         // make it 1.
			         int threshold = GameConfig.waveThresholds[mapNo][towerType - 1][TNTnew.instance.difficulty - 1];
			         if (game.achievementsLocked) {
			            threshold = 1;
			         } else if (game.flagAC) {
			            threshold = 1;
			         }

			         // On the last level outside blocked mode nothing more happens here.
			         if (level != threshold || game.blocked) {
			            if (!game.bossMode && !game.blocked) {
			               game.incrementAchievement(19);
			               game.incrementAchievement(20);
			               game.incrementAchievement(21);
			            }

			            ++level;
			            if (!game.blocked) {
			               // Boss mode adds a full kettle, at most two, and refills the golden
			               // ones to baseLives.
			               if (game.bossMode) {
			                  int q = game.coinCount;
			                  int k = 2;
			                  if (q < k) {
			                     game.coinCount++;
			                     game.elapsedMillis2 = 0L;
			                  }

			                  game.bonusTotal = game.baseLives;
			               }

			               // Towers turn back and reload their frames for the new wave.
			               for(int i = 0; i < towers.length; ++i) {
			                  if (towers[i] != null) {
			                     towers[i].resetAngle2();
			                     towers[i].frameIndex2 = 1;
			                     if (towers[i].kind != -1) {
			                        towers[i].chooseFrames();
			                     }
			                  }
			               }

			               // gameTime returns to 0 so startWave may roll new weather.
			               gameTime = 0L;

			               // Live Bullet2 objects are recycled and their slots cleared.
			               for(int timer = 0; timer < enemyCount; ++timer) {
			                  if (monsters != null) {
			                     if (monsters[timer] != null) {
			                        monsters[timer].recycle();
			                     }

			                     monsters[timer] = null;
			                  }
			               }

			               // 关卡结束时清空hashmap
			               if (this.drawableCache != null) {
			                  this.drawableCache.clear();
			               }

			               if (this.drawableCache2 != null) {
			                  this.drawableCache2.clear();
			               }
			               if (this.drawableCache3 != null) {
			                  this.drawableCache3.clear();
			               }
			               if (this.drawableCache4 != null) {
			                  this.drawableCache4.clear();
			               }

			               enemyCount = 0;
			               lastTickNanos = 0L;
			               lastTickTime = 0L;
			               deadCount = 0;

			               startWave();

			            // The new wave waits GameConfig.nanoOffset before update runs it.
			            holdTime = GameConfig.nanoOffset + System.nanoTime();
			            } else {
			               // Blocked mode leaves wave creation to the UI through message 221 with
			               // the new level.
			               this.sendTextMessage(221, "", level);
			               holdTime = System.nanoTime();
			            }
			         }
			      }
			   }

			   // 生成一波敌人并加载本关地图
			   private void startWave() {
				   // Boss mode counts chapters from 4.
				   int mapIndex = TNTnew.chapter;
				   if (game.bossMode) {
					     mapIndex = TNTnew.chapter - 4;
					   }

			      angleLimit = random.nextFloat() * 20.0F - 10.0F + 90.0F;
			      spawnTime = 0L;
			      // Weather is rolled only at game time 0, where 19 of 100 values pass. Chapter 0
			      // gets the front set, 1 and 2 pick between front and alt sets, 3 between front
			      // and side sets, each lasting 10 s; a failed roll sets no weather.
			      if (gameTime == 0L) {
			         if (random.nextInt(100) > 80) {
			            if (mapIndex == 0) {
			               nextSpawn = 10000000000L;
			               lastUpgradeTime = gameTime;
			               activeSpriteSet = frontSpriteSet;
			               sprites = frontSprites;
			               frameIndex = 0;
			            } else if (mapIndex == 1) {
			               nextSpawn = 10000000000L;
			               lastUpgradeTime = gameTime;
			               if (random.nextBoolean()) {
			                  activeSpriteSet = frontSpriteSet;
			                  sprites = frontSprites;
			                  frameIndex = 1;
			               } else {
			                  activeSpriteSet = altSpriteSet;
			                  sprites = altSprites;
			                  frameIndex = 5;
			               }
			            } else if (mapIndex == 2) {
			               nextSpawn = 10000000000L;
			               lastUpgradeTime = gameTime;
			               if (random.nextBoolean()) {
			                  activeSpriteSet = frontSpriteSet;
			                  sprites = frontSprites;
			                  frameIndex = 0;
			               } else {
			                  activeSpriteSet = altSpriteSet;
			                  sprites = altSprites;
			                  frameIndex = 4;
			               }
			            } else if (mapIndex == 3) {
			               nextSpawn = 10000000000L;
			               lastUpgradeTime = gameTime;
			               if (random.nextBoolean()) {
			                  activeSpriteSet = frontSpriteSet;
			                  sprites = frontSprites;
			                  frameIndex = 0;
			               } else {
			                  activeSpriteSet = sideSpriteSet;
			                  sprites = sideSprites;
			                  frameIndex = 3;
			               }
			            }
			         } else {
			            nextSpawn = 0L;
			            lastUpgradeTime = 0L;
			         }
			      }

			      if (game.alertPlayer != null) {
			         // The player is stopped, released and dropped so a new one is created below
			         // from this wave's enemy sound.
			         game.alertPlayer.stop();
			         game.alertPlayer.release();
			         game.alertPlayer = null;
			      }

			      Random rng = new Random();
			      // The list is emptied here and refilled below with enemyCount2 fresh enemies.
			      enemies.clear();
			      if (enemies.size() > 16) {
			         for(int k = 16; k < enemies.size(); ++k) {
			            enemies.remove(k);
			         }
			      }

			      hasSpecial = false;
			      // Ten enemies by default; the stage's last level doubles to 20, every fifth
			      // other level makes 15, and achievementsLocked keeps 10.
			      enemyCount2 = 10;
			      this.isLastLevel = false;
			      this.lastLevelAlpha = 0;
			      this.lastLevelTime = 0;
			      this.alpha = 0;
			      this.cursorY = 0;
			      this.boostedWave = false;
			      int mapNo = TNTnew.chapter;
			      if (game.blocked) {
			         mapNo = 0;
			      }

			      if (game.achievementsLocked) {
			         enemyCount2 = 10;
			      } else if (GameConfig.waveThresholds[mapNo][this.towerType - 1][TNTnew.instance.difficulty - 1] == this.level) {
			         enemyCount2 *= 2;
			         isLastLevel = true;
			      } else if (this.level % 5 == 0) {
			         enemyCount2 = (int)(enemyCount2 * 1.5F);
			         this.boostedWave = true;
			      }

			      // Every tenth level puts a type 10 boss last. Other even levels put a random
			      // boss last, from bonusTypes when the regular type is 6, 9, 3, 11 or 19 and from
			      // pathTypes otherwise; an empty pool means no boss. With pathXs { 10, 4, 9, 7,
			      // 17 }, level 4 reads 17 and takes a pathTypes boss.
			      int bossIndex;
			      int bossType;
			         if (level % 10 == 0) {
			            bossIndex = enemyCount2 - 1;
			            bossType = 10;
			         } else if (level % 2 == 0) {
			            if (pathXs[level % pathXs.length] != 6 && pathXs[level % pathXs.length] != 9 && pathXs[level % pathXs.length] != 3 && pathXs[level % pathXs.length] != 11 && pathXs[level % pathXs.length] != 19) {
			               if (pathTypes.length > 0) {
			                  bossType = pathTypes[rng.nextInt(pathTypes.length)];
			                  bossIndex = enemyCount2 - 1;
			               } else {
			                  bossIndex = -1;
			                  bossType = 1;
			               }
			            } else if (bonusTypes.length > 0) {
			               bossType = bonusTypes[rng.nextInt(bonusTypes.length)];
			               bossIndex = enemyCount2 - 1;
			            } else {
			               bossIndex = -1;
			               bossType = 1;
			            }
			         } else {
			            // Odd levels get no boss, and those with a special regular type get 15
			            // enemies.
			            if (pathXs[level % pathXs.length] == 6 || pathXs[level % pathXs.length] == 9 || pathXs[level % pathXs.length] == 3 || pathXs[level % pathXs.length] == 11 || pathXs[level % pathXs.length] == 19) {
			            	enemyCount2 = 15;
			            }

			            bossIndex = -1;
			            bossType = 1;
			         }

			      // The grid is wiped over all gridColumns × (gridRows + 1) cells before towers
			      // and routes mark it again.
			      for(int col = 0; col < GameConfig.gridColumns; ++col) {
			         for(int row = 0; row < GameConfig.gridRows + 1; ++row) {
			            gameGrid[col][row] = null;
			         }
			      }

			      // The towers take their cells again after the wipe, staying where they stand.
			      for(int i = 0; i < turretCount; ++i) {
			         placeTower(this.towers[i], this.towers[i].tileX, this.towers[i].tileY);
			      }

			      // New enemies go in front of any left in the list.
			      for(int i = 0; i < enemyCount2; ++i) {
			         enemies.add(i, new Enemy2(this));
			      }

			      int[][] route = mapLayers[level % mapLayers.length];
			      boolean aabWave;
			      // A special regular type sends the wave down the next alternate route; otherwise
			      // pathIndex records the layer.
			      if (pathXs[level % pathXs.length] != 6 && pathXs[level % pathXs.length] != 9 && pathXs[level % pathXs.length] != 3 && pathXs[level % pathXs.length] != 11 && pathXs[level % pathXs.length] != 19) {
			         pathIndex = level % mapLayers.length;
			         aabWave = false;
			      } else {
			          //这里改路线
			         route = altPathsTable[altWaveIndex % altPathsTable.length];
			         ++altWaveIndex;
			         aabWave = true;
			      }

			      int difficulty = game.difficulty;
			      // initEnemy builds enter times from this running value, starting at 0.
			      lastScoreTime = 0L;
			      int spawnType = -1;

			      for(int e = 0; e < enemyCount2; ++e) {
			         // intervalNanos is handed to initEnemy, which then overwrites the enter time
			         // with lastScoreTime.
			         long intervalNanos = (long)(3000000000L * e / 1.7);
			         if (bossIndex != e) {
			            // On a normal route every fifth enemy (0, 5, 10, ...) draws a random type
			            // from defaultSpawnTypes, and the following enemies keep it. A draw equal
			            // to the regular type moves to the next entry, the last entry wrapping to
			            // index 1.
			            if (e % 5 == 0 && !aabWave) {
			               int randIdx = rng.nextInt(defaultSpawnTypes.length);
			               spawnType = defaultSpawnTypes[randIdx];
			               if (spawnType == pathXs[level % pathXs.length]) {
			                  if (randIdx >= defaultSpawnTypes.length - 1) {
			                     randIdx = 0;
			                  }
			                  randIdx++;
			                  spawnType = defaultSpawnTypes[randIdx];
			               }
			            }

			            // Because e = 0 sets spawnType on normal routes, only alternate-route
			            // waves keep −1 and use the regular type.
			            if (spawnType == -1) {
			            	Enemy2 enemy = (Enemy2)enemies.get(e); //获得这波的第e个怪兽数据
				            int type = pathXs[level % pathXs.length];
				            int level2 = towerType;
				            initEnemy(enemy, route, type, intervalNanos, false, level, 0.0D, e);
			            } else {
			            	Enemy2 enemy = (Enemy2)enemies.get(e); //获得这波的第e个怪兽数据
				            int level2 = towerType;
				            // The seventh argument is 0 for the first ten enemies and 0.1 for the
				            // next ten.
				            initEnemy(enemy, route, spawnType, intervalNanos, false, level, (int)(e / 10.0) * 0.1, e);
			            }
			         } else {
			        	  // The boss first gets its special roll, then is built with isBoss set.
			        	  Enemy2 enemy = (Enemy2)enemies.get(e); //获得这波的第e个怪兽数据
				            rollSpecial(enemy, level, true); // 产生特殊怪物
				            initEnemy(enemy, route, bossType, intervalNanos, true, level, 0.0D, e);
			         }
			      }

			      // Every route layer is marked, not only the one this wave uses.
			      for(int t = 0; t < mapLayers.length; ++t) {
			         markPath(mapLayers[t]);
			      }

			     // Boss mode fills each free cell off the route with a kind −1 unit; spawnUnit
			     // counts each one in turretCount and plays the plant sound.
			     if (game.bossMode) {
				         for(int col = 0; col < GameConfig.gridColumns; ++col) {
				            for(int row = 0; row < GameConfig.gridRows + 1; ++row) {
				               if (gameGrid[col][row] == null && canPlaceTower(col, row)) {
				                  Turret tower = spawnUnit(-1);
				                  tower.setTile(col, row);
					             }
				            }
				         }
			     }
			     
			     int[] bgResources = new int[]{R.drawable.map1_1, R.drawable.map1_2, R.drawable.map1_3, R.drawable.map1_4, R.drawable.map1_5, R.drawable.map1_6,
			    		 R.drawable.map2_1, R.drawable.map2_2, R.drawable.map2_3, R.drawable.map2_4, R.drawable.map2_5, R.drawable.map2_6,
			    		 R.drawable.map3_1, R.drawable.map3_2, R.drawable.map3_3, R.drawable.map3_4, R.drawable.map3_5, R.drawable.map3_6,
			    		 R.drawable.map4_1, R.drawable.map4_2, R.drawable.map4_3, R.drawable.map4_4, R.drawable.map4_5, R.drawable.map4_6
			     		, R.drawable.map5_1, R.drawable.map5_2, R.drawable.map5_3, R.drawable.map5_4, R.drawable.map5_5, R.drawable.map5_6};
			   	
			     // The background index is towerType + 6 × chapter − 1 into the 30 maps, so
			     // chapter 1 and towerType 3 give 8, which is map2_3. Boss mode counts chapters
			     // from 4.
			     int chapter  = (towerType + TNTnew.chapter * 6) - 1;
			     int mapIndex2 = chapter;
			     if (game.bossMode) {
			       mapIndex2 = (towerType + (TNTnew.chapter - 4) * 6) - 1;
			       }
			     
			   	  // The index must fall in 0..29; chapter 1 with towerType 3 gives 8.
			   	  Bitmap bitmap = ResourceManager.loadBitmap(activity, bgResources[mapIndex2]);
			   	this.backdrop2 = new BitmapSprite(bitmap);
			      
				// Starts the intro clock that draw counts from.
				this.elapsed = System.currentTimeMillis();
				this.startTime = this.elapsed;

				      // Messages 8 (level, or kills in blocked mode), 5 (score), 6 (escapes), 7
				      // (gold, normal mode only) and 9 (difficulty) refresh the HUD.
				      if (game.blocked) {
				         this.sendTextMessage(8, String.valueOf(this.deadCount), 0);
				      } else {
				         this.sendTextMessage(8, String.valueOf(this.level), 0);
				      }
				      this.sendTextMessage(5, String.valueOf(this.getBonus()), 0);
				      this.sendTextMessage(6, String.valueOf(this.escapes), 0);
				      if (!game.bossMode && !game.blocked) {
					   this.sendTextMessage(7, String.valueOf(this.getScore()), 0);
				      }
	
				      this.sendTextMessage(9, this.resources.getString(R.string.difficulty) + ":" + this.difficulty2, 0);
				
				      if (game.alertPlayer == null) {
				         // The looping wave sound is the soundRes of enemy index 1, so the wave
				         // needs at least two enemies.
				         game.alertPlayer = MediaPlayer.create(game, ((Enemy2) enemies.get(1)).soundRes);
				         game.alertPlayer.setLooping(true);
				      }

				      // Restarts the route hint and hides the gem panel.
				      this.pathHintShown = true;
				     this.alpha = 0;
				      this.cursorY = 0;
				      this.gemX = GameConfig.screenWidth;
				      this.gemY = GameConfig.screenHeight / 2;
				     int level = this.level;

				      if (GameConfig.musicEnabled && game.alertPlayer != null) {
				         game.alertPlayer.start();
				      }

				      this.busy = false;
			      }


  private void initMapBitmap() {
    // Loads the background only once. The 35 resources cover 30 maps and five scene images; the
    // index is towerType + 6 × chapter − 1, with chapter − 4 in boss mode and chapter − 3 in
    // blocked mode.
    if (this.backdrop2 == null) {
      int[] iconIds = { 
          R.drawable.map1_1, R.drawable.map1_2, R.drawable.map1_3, R.drawable.map1_4, R.drawable.map1_5, R.drawable.map1_6,  
          R.drawable.map2_1, R.drawable.map2_2, R.drawable.map2_3, R.drawable.map2_4, R.drawable.map2_5, R.drawable.map2_6, 
          R.drawable.map3_1, R.drawable.map3_2, R.drawable.map3_3, R.drawable.map3_4, R.drawable.map3_5, R.drawable.map3_6,  
          R.drawable.map4_1, R.drawable.map4_2, R.drawable.map4_3, R.drawable.map4_4, R.drawable.map4_5, R.drawable.map4_6,
          R.drawable.map5_1, R.drawable.map5_2, R.drawable.map5_3, R.drawable.map5_4, R.drawable.map5_5, R.drawable.map5_6, 
          R.drawable.csaodangchangjin0, R.drawable.csaodangchangjin1, R.drawable.csaodangchangjin2, R.drawable.csaodangchangjin3,R.drawable.csaodangchangjin0
          };
  
      int iconIndex = this.towerType + TNTnew.chapter * 6 - 1;
      if (this.game.bossMode) {
        iconIndex = this.towerType + (TNTnew.chapter - 4) * 6 - 1;
      }else if(this.game.blocked){
        iconIndex = this.towerType + (TNTnew.chapter - 3) * 6 - 1;
      }
      
      
      Bitmap bitmap = ResourceManager.loadBitmap(this.activity, iconIds[iconIndex]);
      this.backdrop2 = new com.brivira.mm.farmTD3.checkin.BitmapSprite(bitmap);
      }
  }
  private void updateGame() {
	    long now = System.nanoTime();
	    long elapsed = now - this.lastTickTime;
	    // cap the frame step at 200 ms
	    if (elapsed > 200000000L) {
	      elapsed = 200000000L;
	    }
 	    // Live Bullet2 objects (mode 1) move; any other is recycled.
 	    for(int i=0;i<this.enemyCount;i++)
	    {
	      if(this.monsters[i].mode==1)
	      this.monsters[i].update(elapsed);
	      else{
	        this.monsters[i].recycle();
	      }
 	    }
 	    // Blocked mode with autoSpawn opens a new wave through advanceWave once
 	    // spawnIntervals[currentPage] ms have passed since buildTime and fewer than nine spawners
 	    // remain.
 	    if(this.targetFactories.size()<9&&System.currentTimeMillis()-buildTime>GameConfig.spawnIntervals[this.game.currentPage]&&this.game.blocked
	            &&this.game.autoSpawn
 	        ) {
          advanceWave();
        }
 	    // With all waves spawned, no enemies left and autoStart set, the match ends.
 	    if(this.game.wavesDone && this.enemyCount2 == 0&&this.game.autoStart){
 	        finished = true;
 	        this.game.isAnimating=true; 
 	      }
	    // Enemies with zero speed3 do not move this call.
	    for(int i=0;i<this.enemyCount2;i++)
      {
        if(((Enemy2)this.enemies.get(i)).speed3!=0){
          ((Enemy2)this.enemies.get(i)).update(elapsed);
        }
      }
	    // Route hint blink: even half-cycles raise alpha by 50 up to 255 (6 calls), odd ones lower
	    // it by 30 down to 0 (9 calls); six half-cycles end the hint.
	    if (this.pathHintShown) {
	      if (this.cursorY % 2 != 0) {
	        this.alpha -= 30;
	        if (this.alpha <= 0) {
	          this.alpha = 0;
	          this.cursorY++;
	        }
	      }
	      else {
	        this.alpha += 50;
	        if (this.alpha >= 255) {
	          this.alpha = 255;
	          this.cursorY++;
	        }
	      }
	      if (this.cursorY == 6) {
	        this.pathHintShown = false;
	        this.cursorY = 0;
	      }
	    }
	    // Banner blink: alpha moves by 50 per call and the banner ends after ten half-cycles.
	    if ((this.isLastLevel) || this.boostedWave) {
        if (this.lastLevelTime % 2 != 0) {
           this.lastLevelAlpha -= 50;
           if (this.lastLevelAlpha <= 0) {
              this.lastLevelAlpha = 0;
              this.lastLevelTime++;
          }
         }
        else {
           this.lastLevelAlpha += 50;
           if (this.lastLevelAlpha >= 255) {
               this.lastLevelAlpha = 255;
               this.lastLevelTime++;
             }
        }
        if (this.lastLevelTime == 10) {
           this.isLastLevel = false;
           this.boostedWave = false;
         }
      }
	    // Blocked mode drops finished enemies (mode 3) from both the list and enemyCount2, so the
	    // count follows the list.
	    if(this.game.blocked){
	    Iterator iterator=this.enemies.iterator();
	    while(iterator.hasNext()){
	      if(((Enemy2)iterator.next()).mode==3){
	        this.enemyCount2--;
	        iterator.remove();
	      }
	    }
	    }
	    if(this.frontLayers!=null){
	      Iterator iterator=this.frontLayers.iterator();
	      while(iterator.hasNext()){
	        com.jallatro.effects.Particle particle=(com.jallatro.effects.Particle) iterator.next();
	        particle.update();
	      }
	    }
	    if(this.bubbles!=null){
	      Iterator iterator = this.bubbles.iterator();
	      while(iterator.hasNext()) {
	        Bullet bullet = (Bullet) iterator.next();
	        // Finished bullets (mode 3) are removed; others move speedMult sub-steps per call.
	        if(bullet.mode==3) {
	          iterator.remove();
	        }
	       else{
	        for(int i=0;i<this.speedMult;i++) {
             bullet.update(elapsed);
             // Weapon 2 bullets (types 26–30) skip the contact test here.
             if(bullet.getWeaponType()>=26&&bullet.getWeaponType()<=30){
               continue;
             }
	          int j=0;
	          while(j<this.enemyCount2) {
	            Enemy2 enemy=(Enemy2)this.enemies.get(j);
	            double pathDist =  Math.sqrt((enemy.x - bullet.x) * (enemy.x - bullet.x) + (enemy.y - bullet.y) * (enemy.y - bullet.y));
	            
	            // Contact means a centre distance within half of either object's width or height.
	            // Only phase 0 bullets hit, and one bullet damages every enemy in reach during
	            // that pass.
	            if((pathDist<=enemy.width/2 || pathDist<=bullet.height/2 || pathDist<=bullet.width/2 ||pathDist<=enemy.height/2) && enemy.mode==1 && bullet.phase==0) {
	              // Weapon 3 bullets (31–35) freeze the enemy and fly on; others go to phase 11
	              // from frame 0.
	              if(bullet.getWeaponType()>=31&&bullet.getWeaponType()<=35){
	                enemy.frozen=true;
	              }else{
	                bullet.animFrame=0;
	                bullet.phase = 11;
	              }
	              enemy.reduceHealth(bullet.damage);
	            }
	            ++j;
	          }
	         } 
	        }
	       }
        }
 
	    
	   // Spawners staged by startWave(int) move into targetFactories and their slots are cleared.
	   if(this.drawArray!=null) {
	     for(int i=0;i<this.drawArray.length;i++) {
	       MonsterSpawner waveSpawner=this.drawArray[i];
	        if(waveSpawner!=null){this.targetFactories.add(waveSpawner);}
	       this.drawArray[i]=null;
	       }
	    }
	   if(this.targetFactories!=null){
	    Iterator iterator = this.targetFactories.iterator();
	    while(iterator.hasNext()){
          MonsterSpawner radarFactory = (MonsterSpawner) iterator.next();
	        // A spawner is dropped from the list once spawnCount reaches spawnLimit, or always
	        // under autoStart. trySpawn still runs once more on it this frame.
	        if(radarFactory.spawnCount == radarFactory.spawnLimit||this.game.autoStart) {
                  System.out.println("#@#@#@#@#@##@#@");
                 iterator.remove();
            }
           radarFactory.trySpawn();
         }
	   }
	    
	    Iterator iterator=this.drops.iterator();
	    while(iterator.hasNext()){
	      Button2 button=(Button2) iterator.next();
	        button.update();
	      // Finished drops are released and removed.
	      if(button.isDone()) {
	        button.release();
	        iterator.remove();
	        }
	    }
	    
	    Iterator iterator1=this.effects2.iterator();
      while(iterator1.hasNext()){
        FloatingNumber floatingNumber=(FloatingNumber) iterator1.next();
          floatingNumber.moveUp();
        // Finished popups are recycled and removed.
        if(floatingNumber.isFinished()) {
          floatingNumber.recycle();
          iterator1.remove();
          }
      }		  
	// Drop specs queued by dying enemies become drops (frontSprites2) and floating rewards
	// (backSprites) in the slots below.
	for(int i=0;i<this.frontSprites2.length;i++){
	  com.brivira.mm.farmTD3.checkin.Sprite spec=this.frontSprites2[i];
	  if(spec!=null){
	    // The spec's fields become a Button2 with the spec's owner as listener; clearing the slot
	    // makes each spec convert once.
	    this.dropSlots[i]=new Button2((float)spec.posX,(float)spec.posY,(float)spec.width,(float)spec.height,this,spec.columns,spec.rows,spec.frameIndices,spec.frameCount,spec.frameScales,spec.zOrder);
	    this.dropSlots[i].listener=spec.getOwner();
	    this.frontSprites2[i]=null;
	  }
	  spec=this.backSprites[i];
	  if(spec!=null){
	    // Back specs become FloatingNumber popups using their first frame id.
	    this.animations[i]=new FloatingNumber(spec.posX,spec.posY,spec.width,this,spec.columns,spec.rows,spec.frameIndices[0]);
	    this.backSprites[i]=null;
	  }
	}
	// The staged drops and popups join drops and effects2, and every slot is cleared.
	for(int i=0;i<this.view.engine.dropSlots.length;i++){
	  Button2 button = this.view.engine.dropSlots[i];
      if (button != null) {
        this.drops.add(button);
      }
    this.view.engine.dropSlots[i]=null;
	}  
	for(int i=0;i<this.view.engine.animations.length;i++){
	  FloatingNumber floatingNumber = this.view.engine.animations[i];
      if (floatingNumber != null) {
        this.effects2.add(floatingNumber);
      }
    this.view.engine.animations[i]=null;
	}  
	// Towers, effects and an active hero2 advance by the same capped elapsed time.
	for(int i=0;i<this.turretCount;i++){
	  this.towers[i].update(elapsed);
	}
	for(int i=0;i<this.effectCount;i++){
	  this.effects[i].update(elapsed);
	}
	  if(this.hero2!=null&&this.hero2.mode==1){
	  this.hero2.update(elapsed);	
	  }
	// Remembered so the next call measures from here.
	this.lastTickTime=now;
}
  
  
  private boolean isLevelClear() {
	boolean isClear = false;
	// True only when no drop is on the field, staged in dropSlots or queued in frontSprites2; a
	// null drops list counts as empty.
	if(((this.drops==null) || (this.drops.size() <= 0))){
	     if(this.dropSlots!=null){
	     for(int i=0;i<this.dropSlots.length;i++){
	     if(this.dropSlots[i]!=null){return isClear;}     
	     }
	     }
	     if(this.frontSprites2!=null){
	     for(int i=0;i<this.frontSprites2.length;i++){
	     if(this.frontSprites2[i]!=null){return isClear;}     
	     }
	     }
	     isClear = true;
	    }
	return isClear;
	}

 
  public final int toColumn(float f)
  {
    // Column of a screen x, (x − killCount) / angleSpeed truncated toward 0; with angleSpeed 64, x
    // 200 gives 3 and any x from −63 to 63 gives 0.
    int i = (int)((f - this.killCount) / this.angleSpeed);
    return i;
  }

public final int checkTouchHit(MotionEvent event) {
    // Returns 2 when the touched cell lies on any route layer, else 0.
    int k=0;
    int column=toColumn(event.getRawX());
    int rowIndex=rowIndex(event.getRawY());
 	 if(this.mapLayers!=null){
       for(int i=0;i<this.mapLayers.length;i++){
         for(int j=0;j<this.mapLayers[i][1].length;j++){
           if(column==this.mapLayers[i][0][j]&&rowIndex==this.mapLayers[i][1][j]){
             return 2;
           }
         }
       }
 	 }  
  return k;
}


  public final Drawable loadDrawable(Activity context,int res)
  {
    // Cached by resource id in drawableCache4, which loadDrawable2 shares; an id cached here
    // should only be read through loadDrawable2 if its drawable is a BitmapDrawable.
    Drawable drawable = (Drawable)this.drawableCache4.get(res);
    if (drawable == null)
    {
      drawable = ResourceManager.loadDrawable(context, res);
      this.drawableCache4.put(res, drawable);
    }
    return drawable;
  }





public final Turret findUnitAt(float x,float y){
    int col = toColumn(x);
    int row = rowIndex(y);
    Turret tower=null;
    // Scans live towers; if several share the cell the last is returned, and null means none.
    for(int i=0;i<this.turretCount;i++){
      if((this.towers[i].tileX==col)&&(this.towers[i].tileY==row)){
        tower= this.towers[i];
      }
    }
    return tower;
  }

public final void initSprites() {
    // Guide pieces for the intro; the trail loops two frames of 300 ms and the hand restarts at
    // its first position.
    this.guideHand =new com.brivira.mm.farmTD3.checkin.BitmapSprite(ResourceManager.loadBitmap(this.activity,R.drawable.shouxingdonghua_shouxing));
    this.guideTarget=new com.brivira.mm.farmTD3.checkin.BitmapSprite(ResourceManager.loadBitmap(this.activity,R.drawable.shouxingdonghua_qipao));
    this.guideTrail=new com.brivira.mm.farmTD3.checkin.FrameAnimation(new int[] {R.drawable.shouxingdonghua_shanguang1,R.drawable.shouxingdonghua_shanguang2},new int[] {300,300},false,this);
    this.guideTrail.setPlayOnce(false);
    this.guideTrail.restart();
    this.baseWidth = (654F * GameConfig.scaleX);
    this.baseHeight = (480F * GameConfig.scaleY);
    this.bitmapCount = 0;
    this.comboIndex=0;
    this.margin = 20F * GameConfig.scaleY;
}


public final void addGold(double income)
  {
    // income is truncated before adding, so 9.5 adds 9.
    setBonus((getBonus()+(int)income));
  }

public final void damageInRange(float rangeTiles, double amount, float originX, float originY){
   // rangeTiles is in columns, so with cellWidth 50 a value of 1.5 gives a 75 px radius; every
   // active enemy inside takes amount with no hitter.
   float range = (float)(rangeTiles*this.cellWidth);  
   boolean break2=false; 
   int j = 0;
    do{
      if(j<this.enemyCount2){
        Enemy2 enemy2=((Enemy2)this.enemies.get(j));
        if(enemy2.mode==1){
          if(Turret.distance(enemy2.x, enemy2.y, originX, originY) < range){
            ((Enemy2)this.enemies.get(j)).applyDamage(amount,null);
            }
        }
        j++;
      }else{break2=true; 
      }
    }while(!break2);
}




public final void startWave(int waveNum) {
    // Blocked auto-spawn times the next wave from here.
    this.buildTime = System.currentTimeMillis();
    
    if(this.game.alertPlayer!=null){
      this.game.alertPlayer.stop();
      this.game.alertPlayer.release();
      this.game.alertPlayer =null;
    } 
    
    // Defaults −1 and 1 become the boss number and boss type of the spawner; every tenth wave sets
    // 9 and 10, and even waves with a boss pool set 9 and a random boss type.
    int i = -1;
    int j = 1;
    // Spawn interval by stage: 8, 7, 6 or 5 s for towerType 1 to 4, otherwise 6 s.
    long l1 = 6000000000L;
    
    Random random = new Random();

    
    this.hasSpecial=false;
    if (waveNum % 10 == 0) {
        i = 9;
        j = 10;
      }
     else if(waveNum%2==0)
       {
       if(this.pathXs[waveNum%this.pathXs.length]==6||this.pathXs[waveNum%this.pathXs.length]==9||this.pathXs[waveNum%this.pathXs.length]==3||
          this.pathXs[waveNum%this.pathXs.length]==11||this.pathXs[waveNum%this.pathXs.length]==19)
         {
          if(this.bonusTypes.length>0){
            j = this.bonusTypes[random.nextInt(this.bonusTypes.length)];
            i = 9;
           }
         }
      else{
    	if(this.pathTypes.length>0){
          j = this.pathTypes[random.nextInt(this.pathTypes.length)];
          i = 9;
        }
      }
  }
    else if(this.pathXs[waveNum%this.pathXs.length]!=6&&this.pathXs[waveNum%this.pathXs.length]!=9&&this.pathXs[waveNum%this.pathXs.length]!=3&&this.pathXs[waveNum%this.pathXs.length]!=11)
    {
     // odd waves keep the default spawn settings
     }

    int[][] layer= this.mapLayers[waveNum%this.mapLayers.length];
    
    
    // Special regular types take the next alternate route; others record the layer in pathIndex.
    if(this.pathXs[waveNum%this.pathXs.length]==6||
       this.pathXs[waveNum%this.pathXs.length]==9||
       this.pathXs[waveNum%this.pathXs.length]==3||
       this.pathXs[waveNum%this.pathXs.length]==11||this.pathXs[waveNum%this.pathXs.length]==19){
      layer= this.altPathsTable[this.altWaveIndex%this.altPathsTable.length];
      this.altWaveIndex++;
    }else{
      this.pathIndex = waveNum%this.mapLayers.length;
    }

     switch(this.towerType){
     case 1:
         l1= 8000000000L;
         break;
     case 2:
         l1= 7000000000L;
         break;
     case 3:
         l1= 6000000000L;
         break;
     case 4:
         l1= 5000000000L;
         break;
     }

  
    
    Log.v("GameEngine.java","@#$creatTargetFactory  begin");
    long time=System.currentTimeMillis();
    // Arguments in the order loadGame uses: type, total 10, interval, boss number, boss type,
    // route, wave.
    MonsterSpawner radarFactory=new MonsterSpawner(this.pathXs[waveNum%this.pathXs.length], 10, l1, i, j, layer, waveNum,this,random);            
 
    // retry until the spawner has something to spawn
    while(radarFactory.spawnCount == radarFactory.spawnLimit){
      radarFactory=new MonsterSpawner(this.pathXs[waveNum%this.pathXs.length], 10, l1, i, j, layer, waveNum,this,random);            

    }

    Log.v("GameEngine.java","@#$creatTargetFactory  end  time =="+(System.currentTimeMillis()-time));
      // The spawner goes into the first free staging slot and is not stored if all 100 are taken.
      if(this.drawArray!=null) {
       for(int m=0;m<this.drawArray.length;m++) {
           if(this.drawArray[m]==null){this.drawArray[m]=radarFactory;break;}
       }
      }  
    	for(int m=0;m<this.mapLayers.length;m++){
        markPath(this.mapLayers[m]);}
    	boolean blocked=this.game.bossMode;
    	// Only 28 resources here, with boss and blocked modes both counting chapters from 4.
    	if(this.backdrop2==null){
    	  int[] mapIds = {
    	      R.drawable.map1_1, R.drawable.map1_2, R.drawable.map1_3, R.drawable.map1_4, R.drawable.map1_5, R.drawable.map1_6,
    	      R.drawable.map2_1, R.drawable.map2_2, R.drawable.map2_3, R.drawable.map2_4, R.drawable.map2_5, R.drawable.map2_6,
    	      R.drawable.map3_1, R.drawable.map3_2, R.drawable.map3_3, R.drawable.map3_4, R.drawable.map3_5, R.drawable.map3_6,
    	      R.drawable.map4_1, R.drawable.map4_2, R.drawable.map4_3, R.drawable.map4_4, R.drawable.map4_5, R.drawable.map4_6,
    	      R.drawable.csaodangchangjin0, R.drawable.csaodangchangjin1, R.drawable.csaodangchangjin2, R.drawable.csaodangchangjin3
    	      };
    	  int mapIndex = this.towerType + TNTnew.chapter * 6 - 1;
    	  if (this.game.bossMode) {
    	    mapIndex = this.towerType + (TNTnew.chapter - 4) * 6 - 1;
    	  }else if(this.game.blocked){
    	    mapIndex = this.towerType + (TNTnew.chapter - 4) * 6 - 1;
    	  }
    	  Bitmap bitmap = ResourceManager.loadBitmap(this.activity, mapIds[mapIndex]);
    	  this.backdrop2 = new com.brivira.mm.farmTD3.checkin.BitmapSprite(bitmap);
    	}
    	// Message 8 shows the wave outside blocked mode and 7 the gold in normal mode.
    	if(!this.game.blocked){sendTextMessage(8,String.valueOf(waveNum),0);}
    	if(!this.game.bossMode&&!this.game.blocked){sendTextMessage(7,String.valueOf(getScore()),0);}
    	
    	// alertPlayer was cleared at the top, so this starts only a player created since then.
    	if(GameConfig.soundEnabled&&this.game.alertPlayer!=null)
    	{
    	  this.game.alertPlayer.start();
    	}
	  this.busy = false;
	}
  
  public final void setScreenSize(int width,int height) {
    lastHitCount = width;
    this.pendingLevel = height;
    // Screen cell sizes: angleSpeed is height / gridColumns and cellHeight is width / (gridRows +
    // 1); with height 1280 and 16 columns a column is 80 px.
    this.angleSpeed = ((height * 1.0D) / GameConfig.gridColumns);
    this.cellHeight = ((width * 1.0D) / (GameConfig.gridRows + 1));
    // Design sizes on the fixed 800 by 480 layout; the integer division makes cellWidth whole.
    this.cellWidth = (800 / GameConfig.gridColumns);
    this.accumulator = (480 / (GameConfig.gridRows + 1));
    this.offsetX = (this.cellWidth / 30.0D);
    this.pulseRadius = (this.accumulator / 30.0D);
    // Both touch offsets become 0.
    this.killCount = ((int)Math.round(height * 0.0D));
    this.goldCount = ((int)Math.round(width * 0.0D));
    if(!this.game.blocked){
    // Enemies and towers are placed again so they follow the new cell sizes; each tower's saved
    // accumulatedTime is put back after upgradeLevel.
    for (int j = 0; j < this.enemyCount2; j++)
    {
    	((Enemy2)this.enemies.get(j)).setRoutePos(((Enemy2)this.enemies.get(j)).routeIndex, ((Enemy2)this.enemies.get(j)).routeOffset);
    }
    }
    for (int k = 0; k < this.turretCount; k++)
    { 
      this.towers[k].setTile(this.towers[k].tileX, this.towers[k].tileY);
      long saved=towers[k].accumulatedTime;
      this.towers[k].upgradeLevel(this.towers[k].level);
      this.towers[k].accumulatedTime=saved;
    }
  }
  
  public final void showMessage(int kind,String s)
  {
    sendTextMessage(kind, s, 0);
  }

	public final void saveState(SharedPreferences.Editor spee) {
		// Without an editor nothing is saved.
		if (spee == null) return;
		// Saves in boss or blocked mode, or in normal mode when achievementsLocked is off.
		if(game.bossMode||game.blocked||!game.achievementsLocked){
		// sendTrue stops the game and tells the UI before writing.
		sendTrue();

		// Every key ends with map number and difficulty, so towerType 2 in chapter 1 at difficulty
		// 3 writes "level8difficulty3".
		int mapId = towerType+TNTnew.chapter*6;
		spee.putBoolean("fNewGame"+mapId+"difficulty"+game.difficulty, newGame);
		spee.putInt("speedMult"+mapId+"difficulty"+game.difficulty, speedMult);
		spee.putLong("gameTime"+mapId+"difficulty"+game.difficulty, gameTime);
		spee.putInt("difficulty"+mapId+"difficulty"+game.difficulty, difficulty2);
		spee.putInt("map"+mapId+"difficulty"+game.difficulty, towerType);
		spee.putInt("level"+mapId+"difficulty"+game.difficulty, level);
		spee.putInt("gamesleft"+mapId+"difficulty"+game.difficulty, GameConfig.lives);
		spee.putInt("escapes"+mapId+"difficulty"+game.difficulty, escapes);
		spee.putInt("huodexunzhang"+mapId+"difficulty"+game.difficulty, game.bonusStars);
		spee.putInt("huodelajiaozhadan"+mapId+"difficulty"+game.difficulty, game.getSprayCount());
		spee.putInt("huodenanguashouwei"+mapId+"difficulty"+game.difficulty, game.getFanqieWeaponCount());
		spee.putInt("huodeshandianfengbao"+mapId+"difficulty"+game.difficulty, game.getHuashengWeaponCount());
		spee.putInt("huodeshengminghuifu"+mapId+"difficulty"+game.difficulty, game.getShieldCount());
		spee.putInt("cash"+mapId+"difficulty"+game.difficulty, this.getScore());
		spee.putInt("score"+mapId+"difficulty"+game.difficulty, this.getBonus());
		spee.putInt("deadCount"+mapId+"difficulty"+game.difficulty, deadCount);
		spee.putInt("bisha"+mapId+"difficulty"+game.difficulty, game.bishaLevel);
		spee.putInt("slow"+mapId+"difficulty"+game.difficulty, game.slowLevel);
		spee.putInt("turretCount"+mapId+"difficulty"+game.difficulty, turretCount);
		// trophyTotal is global, not per map.
		spee.putInt("trophyTotal", game.getTrophyTotal());

		spee.putBoolean("lujintishi"+mapId+"difficulty"+game.difficulty, pathHintShown);
		spee.putInt("lujintishitime"+mapId+"difficulty"+game.difficulty, cursorY);
		spee.putInt("lujintishialaph"+mapId+"difficulty"+game.difficulty, alpha);

		spee.putBoolean("islastlevel"+mapId+"difficulty"+game.difficulty, isLastLevel);
		spee.putBoolean("isdabo"+mapId+"difficulty"+game.difficulty, boostedWave);
		spee.putInt("lastleveltime"+mapId+"difficulty"+game.difficulty, lastLevelTime);
		spee.putInt("lastlevelalaph"+mapId+"difficulty"+game.difficulty, lastLevelAlpha);

		// 把掉落槽中的物品移入掉落列表
		for (int i =0; i < dropSlots.length;i++) {
			Button2 buttonObj = dropSlots[i];
			if (buttonObj != null) {
				drops.add(buttonObj);
			}
			dropSlots[i] = null;
		}
		// Drop data is written at once through PrefObjectStore, outside this editor's commit.
		spee.putInt("diaoluonumber"+mapId+"difficulty"+game.difficulty, this.drops.size());
		Iterator dit = drops.iterator();
		int index = 0;
		while(dit.hasNext()) {
			DropData rs = ((Button2)dit.next()).serialize();
			PrefObjectStore.getInstance(game).saveValue("diaoluo"+mapId+"difficulty"+game.difficulty+"number"+index, rs);
			index++;
		}

			// In blocked non-boss mode the count stored is enemyCount2 before the reset below.
			if(!game.bossMode && game.blocked){
				spee.putInt("targets"+mapId+"difficulty"+game.difficulty+"targetCount", enemyCount2);
				for(int i=0;i<counterB.length;i++){
					spee.putInt("targets"+mapId+"difficulty"+game.difficulty+"wuqidengjiNumber"+i, counterB[i]);
				}
			}
			// The per-enemy loop then covers the whole list.
			enemyCount2=enemies.size();
			if (enemies.size() > 0) {
				//保存未死目标数据
				for (int c=0; c < enemyCount2; c++) {
					spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"state", ((Enemy2) (enemies.get(c))).mode);
					spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"routePos", ((Enemy2) (enemies.get(c))).routeIndex);
					spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"mapPos", ((Enemy2) (enemies.get(c))).routeOffset);
					spee.putFloat("targets"+mapId+"difficulty"+game.difficulty+c+"health", (float) ((Enemy2) (enemies.get(c))).health);
					spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"type", ((Enemy2) (enemies.get(c))).type);
					spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"createBoShu", ((Enemy2) (enemies.get(c))).spawnIndex);
					// Blocked mode also stores max health, position, facing, waypoint index and
					// the waypoint cells.
					if(game.blocked){
						spee.putFloat("targets"+mapId+"difficulty"+game.difficulty+c+"maxHealth", ((Enemy2) (enemies.get(c))).maxHealth);
						spee.putFloat("targets"+mapId+"difficulty"+game.difficulty+c+"x", ((Enemy2) (enemies.get(c))).x);
						spee.putFloat("targets"+mapId+"difficulty"+game.difficulty+c+"y", ((Enemy2) (enemies.get(c))).y);
						spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"drawableScaleX", ((Enemy2) (enemies.get(c))).scaleX);
						spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"currentDian", ((Enemy2) (enemies.get(c))).layerIndex);
						spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"mubiaodiancount", ((Enemy2) (enemies.get(c))).gridCellsX.length);
						for(int i=0;i<((Enemy2) (enemies.get(c))).gridCellsX.length;i++){
							spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"mubiaodianx"+i, ((Enemy2) (enemies.get(c))).gridCellsX[i]);
							spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"mubiaodiany"+i, ((Enemy2) (enemies.get(c))).gridCellsY[i]);
						}
					}
				}
			}

		for (int c=0; c < turretCount; c++) {
			spee.putInt("turrets"+mapId+"difficulty"+game.difficulty+c+"type", towers[c].kind);
			spee.putInt("turrets"+mapId+"difficulty"+game.difficulty+c+"level", towers[c].level);
			spee.putInt("turrets"+mapId+"difficulty"+game.difficulty+c+"turretLevelType", towers[c].count);
			spee.putInt("turrets"+mapId+"difficulty"+game.difficulty+c+"gX", towers[c].tileX);
			spee.putInt("turrets"+mapId+"difficulty"+game.difficulty+c+"gY", towers[c].tileY);
			spee.putLong("turrets"+mapId+"difficulty"+game.difficulty+c+"leiJiShiJian", towers[c].accumulatedTime);
		}
		// Blocked mode also stores each spawner, the sweep weapon and the gauge.
		if(game.blocked){
			spee.putInt("targetFactoriesCount"+mapId+"difficulty"+game.difficulty, targetFactories.size());
			spee.putInt("currentHengSaoZiDanType"+mapId+"difficulty"+game.difficulty, currentSweepType);//横扫子弹类型
			spee.putInt("hengSaoXuLi"+mapId+"difficulty"+game.difficulty, bonusPoints);//横扫的蓄力值
			for(int i=0;i<targetFactories.size();i++){
				MonsterSpawner tf=(MonsterSpawner) targetFactories.get(i);
				spee.putInt("positioncount"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.pathX.length);
				for (int t = 0; t < tf.pathX.length; t++) {
					spee.putInt("positionx"+mapId+"difficulty"+game.difficulty+"number"+t+"targetfactories"+i, tf.pathX[t]);
					spee.putInt("positiony"+mapId+"difficulty"+game.difficulty+"number"+t+"targetfactories"+i, tf.pathY[t]);
				}
				spee.putInt("totalTarget"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.spawnLimit);
				spee.putInt("curretTaregt"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.spawnCount);
				spee.putInt("targetType"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.monsterKind);
				spee.putLong("beginTime"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.lastSpawnTime);
				spee.putLong("CREATETIMEJIANGE"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.spawnInterval);
				spee.putInt("boosNumber"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.bossWave);
				spee.putInt("boshu"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.waveNum);
				spee.putInt("boosType"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.bossKind);
				spee.putInt("chuXianBian"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.pathType);
				}
			}
		Log.v("GameEngine.java  1489  saveState", "targetCount=="+enemyCount2+",turretCount=="+turretCount);
			// One commit writes all keys.
			spee.commit();
		}
	}

	public final void loadState(SharedPreferences spei,int difficult) {
		// Message 9 still shows the old difficulty.
		this.setDifficulty(difficult);
		GameConfig.lives = 10;

		// Starting gold by difficulty: 400, 350 or 300, anything else 400.
		switch (difficult) {
			case 1://简单
				GameConfig.startOffset =400;
				break;
			case 2://一般
				GameConfig.startOffset = 350;
				break;
			case 3://困难
				GameConfig.startOffset = 300;
				break;
			default:
				GameConfig.startOffset = 400;
		}
		TNTnew.instance.bonusStars =0;

		TNTnew.instance.setSprayCount(0);
		TNTnew.instance.setFanqieWeaponCount(0);
		TNTnew.instance.setHuashengWeaponCount(0);
		TNTnew.instance.setShieldCount(0);
		// Boss mode starts with no gold; other modes get timerLimit 60 + 5 × map number, so
		// towerType 3 in chapter 1 gives 105.
		if(game != null && game.bossMode){
			this.setOffset(0);
			GameConfig.timerLimit = 60;
		}else{//这里不为boss的正常关卡
			GameConfig.timerLimit = 60;
			GameConfig.timerLimit = 60+(this.towerType+TNTnew.chapter*6) * 5;
			this.setOffset(GameConfig.startOffset);
		}
		// These two levels and trophyTotal use keys without map and difficulty.
		TNTnew.instance.slowLevel =spei.getInt("slow"+this.towerType, 0);
		TNTnew.instance.bishaLevel =spei.getInt("bisha"+this.towerType, 0);
		TNTnew.instance.setTrophyTotal(spei.getInt("trophyTotal", 0));
	}

	/**
	 * 图形绘制
	 */
	public final void draw(Canvas canvas) {

		if (canvas == null && running) {
			return;
		}

		// 设置抗锯齿
		if (GameConfig.antiAlias) {
			// Set before any drawing so everything is filtered.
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

			// The step grows with time since pauseTime, each frame adding that time / 0.5 s in the
			// chosen direction, so 0.25 s in adds 0.5; reaching 1 or 2 ends the animation.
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
			// Zoom scales about scrollX, scrollY, so everything after is drawn zoomed; backdrop2
			// must already be loaded by startWave or initMapBitmap.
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

			Turret ds = towers[i];
			// A tower moves ahead when it shares x with smaller y, shares y with smaller x, or is
			// smaller in both. The towers array itself is reordered, so a tower's index can change
			// between frames; removed towers (state 3) are never swapped.
			for (int j = i + 1; j < turretCount; j++) {
				Turret ds2 = towers[j];
				if (ds != null && ds.state != 3 && ds2 != null && ds2.state != 3) {
					if ((ds.posY > ds2.posY) && (ds.posX == ds2.posX)) {
						// 交换数组中原来在i位置上的塔和在j位置上的塔的顺序
						towers[i] = ds2;
						towers[j] = ds;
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

			towers[i].draw(canvas);
			if (towers == null || towers[i] == null) {
				continue;
			}
			Turret ds = towers[i];
			// Upgrade arrows only for kinds other than −1 below level 3.
			if (ds.kind == -1 || ds.level >= 3) {
				continue;
			}

			boolean flag = false;
			// Level 1 shows one if any of upgrade states 1–3 is open, level 2 if state attackState
			// + 4 is, and either needs gold of at least upgradeCosts[kind][level][count].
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
		if (enemies != null && enemies.size() > 0 && pathHintShown) {
			// 获得第一个敌人的移动路线
			Enemy2 e = (Enemy2) enemies.get(0);
			int[][] mapPath = e.route;
			// White filled discs, then red rings, radius 10 at each route cell, both at the blink
			// alpha.
			blackPaint.setColor(Color.WHITE);
			blackPaint.setAlpha(alpha);
			blackPaint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < mapPath[0].length; i++) {
				// Route points are drawn at cell centers. Rows count up from the bottom, so with
				// gridRows 10, row 2 is drawn 8.5 cell heights down.
				float rowX = (float) ((mapPath[0][i] + 0.5) * cellWidth);
				float rowY = (float) ((GameConfig.gridRows - mapPath[1][i] + 0.5) * accumulator);
				canvas.drawCircle(rowX, rowY, 10, blackPaint);
			}
			blackPaint.setColor(Color.RED);
			blackPaint.setStyle(Paint.Style.STROKE);
			blackPaint.setStrokeWidth(2 * GameConfig.ratioX);
			blackPaint.setAlpha(alpha);
			for (int i = 0; i < mapPath[0].length; i++) {
				float rowX = (float) ((mapPath[0][i] + 0.5) * cellWidth);
				float rowY = (float) ((GameConfig.gridRows - mapPath[1][i] + 0.5) * accumulator);
				canvas.drawCircle(rowX, rowY, 10, blackPaint);
			}
		}
		// 关闭画笔抗锯齿
		blackPaint.setAntiAlias(GameConfig.antiAlias);
		// A copy of the first enemyCount2 enemies is ordered for drawing, leaving the list itself
		// in its order.
		Enemy2[] enemyArr = new Enemy2[enemyCount2];
		if (enemies != null) {
			for (int i = 0; i < enemyCount2; i++) {
				Enemy2 e = (Enemy2) enemies.get(i);
				if (e == null) {
					continue;
				}
				// dead is cleared on each listed enemy here and set on each one the ordering pass
				// reaches.
				e.dead = false;
				enemyArr[i] = e;
			}

		}
		// Orders the copy by the same rules as the towers, but only enemies with mode 1 are
		// compared.
		for (int i = 0; i < enemyCount2; i++) {
			Enemy2 e1 = enemyArr[i];
			for (int j = i + 1; j < enemyCount2; j++) {
				Enemy2 e2 = enemyArr[j];
				if (e1 == null || e1.mode != 1) {
					continue;
				}
				if (e2 == null || e2.mode != 1) {
					continue;
				}
				if ((e1.y > e2.y) && (e1.x == e2.x)) {
					enemyArr[i] = e2;
					enemyArr[j] = e1;
					e1 = e2;
				} else if ((e1.x > e2.x) && (e1.y == e2.y)) {
					enemyArr[i] = e2;
					enemyArr[j] = e1;
					e1 = e2;
				} else if ((e1.x > e2.x) && (e1.y > e2.y)) {
					enemyArr[i] = e2;
					enemyArr[j] = e1;
					e1 = e2;
				}
			}
			e1.dead = true;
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

		// A moving active hero2 is drawn and its animation started each frame.
		if (hero2 != null && hero2.mode == 1 && hero2.moving) {
			hero2.drawSprite(canvas);
			game.incrementAchievement(23);
			if (hero2.animation != null) {
				hero2.animation.setOneShot(false);
				hero2.animation.setCallback(view);
				hero2.animation.start();
			}
		}

		if (hero2 != null && hero2.mode == 0 && !hero2.moving) {

		}
		if (game.bossMode) {
			// Charge ratio of the current kettle, forced to 0 once all boosted kettles are filled.
			double rate = game.chargeProgress / 1.0 / game.chargeTotal;
			if (game.bonusCount >= game.boostedBonusCount) {
				rate = 0;
			}
			float startX = 5 * GameConfig.ratioX;
			bonusSprite.drawAt(canvas, (float) 0, 480 - bonusSprite.getScaledHeight());

			// Below five boosted kettles the bar gets 51 extra scaled pixels and a marker at its
			// end.
			if (game.boostedBonusCount < 5) {
				android.graphics.Rect rect = new android.graphics.Rect();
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
				android.graphics.Rect rect = new android.graphics.Rect();

				int left = (int) (bonusSprite.getScaledWidth());
				int right = (int) (bonusSprite.getScaledWidth()
								   + game.boostedBonusCount * buildings[0].getScaledWidth());
				rect.set(left, (int) (480 - bonusSprite.getScaledHeight()), right, 480);
				bonusBar.drawInRect(canvas, rect);
			}
			// Empty slots baseLives + 2, then golden ones for bonusTotal.
			for (int y = 0; y < game.baseLives + 2; y++) {
				buildings[0].drawAt(canvas, y * buildings[0].getScaledWidth() + startX, layoutY13);
			}
			for (int y = 0; y < game.bonusTotal; y++) {
				endButtons[1].drawAt(canvas, y * buildings[0].getScaledWidth() + startX, layoutY13);
			}
			// The full green kettles follow the golden ones: coinCount, refilled one a wave.
			for (int y = game.bonusTotal; y < game.coinCount + game.bonusTotal; y++) {
				endButtons[0].drawAt(canvas, y * buildings[0].getScaledWidth() + startX, layoutY13);
			}
			// The charging kettle is clipped from the top, so with rate 0.25 only its bottom
			// quarter shows.
			if (game.bonusCount < game.boostedBonusCount) {
				canvas.save();
				int k = (int) (game.bonusCount * buildings[0].getScaledWidth());
				int right = (int) ((game.bonusCount + 1) * buildings[0].getScaledWidth());
				double h = GameConfig.screenHeight - buildings[0].getScaledHeight();
				int j = (int) ((1 - rate) * buildings[0].getScaledHeight() + h);
				canvas.clipRect(k, j, right, (int) (j + buildings[0].getScaledHeight()));
				buttonT.drawAt(canvas,
							   game.bonusCount * buildings[0].getScaledWidth() + startX,
							   layoutY13);
				canvas.restore();
			}
		}
		if (cursorVisible) {
			// Cursor frames advance every 50 ms and hold on the last, where the water animation is
			// drawn around hero.
			if (System.currentTimeMillis() - frameTimer > 50) {
				frameTimer = System.currentTimeMillis();
				actionCount++;
			}
			if (actionCount >= cursorFrames.length) {
				actionCount = cursorFrames.length - 1;
			}
			if (actionCount == cursorFrames.length - 1) {
				if (hero != null) {
					int left = (int) (hero.posX - hudLayer.getFrameWidth() / 2.0);
					int right = (int) (hero.posX + hudLayer.getFrameWidth() / 2.0);
					int top = (int) (hero.posY - hudLayer.getFrameHeight() / 2.0);
					int bottom = (int) (hero.posY + hudLayer.getFrameHeight() / 2.0);
					hudLayer.setBounds2(left, top, right, bottom);
					hudLayer.draw3(canvas);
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

		// Banner for the last level or a big wave, centred at the blink alpha.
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

		for (int i = 0; i < effects2.size(); i++) {
			FloatingNumber fm = (FloatingNumber) effects2.get(i);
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
				// Kinds 1–4 use the first rangeTable entry of that kind in columns; kind 5 uses
				// lives as a pixel radius.
				case 1: {
					canvas.drawCircle((int) game.getRatioX(), (int) game.getRatioY(),
									  (int) (GameConfig.rangeTable[0][0][0] * cellWidth),
									  paint);
					break;
				}
				case 2: {
					canvas.drawCircle((int) game.getRatioX(), (int) game.getRatioY(),
									  (int) (GameConfig.rangeTable[1][0][0] * cellWidth),
									  paint);
					break;
				}
				case 3: {
					canvas.drawCircle((int) game.getRatioX(), (int) game.getRatioY(),
									  (int) (GameConfig.rangeTable[2][0][0] * cellWidth),
									  paint);
					break;
				}
				case 4: {
					canvas.drawCircle((int) game.getRatioX(), (int) game.getRatioY(),
									  (int) (GameConfig.rangeTable[3][0][0] * cellWidth),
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
			// The marker stays one second after hitTime, at the touch point shifted by −38, −35
			// and one cell in size.
			if (System.currentTimeMillis() - hitTime > 1000) {
				hitFlash = false;
			}
			android.graphics.Rect rect = new android.graphics.Rect((int) game.getRatioX() - 38,
								 (int) game.getRatioY() - 35,
								 (int) (game.getRatioX() - 38.0 + cellWidth),
								 (int) (game.getRatioY() - 35.0 + accumulator));
			canvas.drawBitmap(disabledDownBitmap, null, rect, null);

		}

		// While dragging, the down marker and an optional backBitmap cover the touched cell.
		if (game.dragging) {
			lastFrameTime = System.currentTimeMillis();
			android.graphics.Rect rect = new android.graphics.Rect(
				(int) (game.getRatioX() - 38.0),
				(int) game.getRatioY() - 35,
				(int) (game.getRatioX() - 38.0 + cellWidth),
				(int) (game.getRatioY() - 35.0 + accumulator));
			canvas.drawBitmap(mapBitmap, null, rect, null);
			if (backBitmap != null) {
				canvas.drawBitmap(backBitmap, null, rect, null);
			}
		}

		// Bomb preview: area circle and bomb image centred on offsetX2, heroY.
		if (comboCount == 1 && !TNTnew.lajiaoActive) {
			canvas.drawCircle(offsetX2, heroY, (int) (GameConfig.bombRadius * pulseRadius), paint);
			canvas.drawBitmap(bombBitmap,
							  (int) offsetX2 - bombBitmap.getWidth() / 2,
							  (int) heroY - bombBitmap.getHeight() / 2, null);
		}
		if (TNTnew.lajiaoActive) {
			// The bounds are centered on offsetX2,heroY, with the intrinsic size divided by
			// densityRatio.
			idleAnim.setBounds(
				(int) (offsetX2
					   - idleAnim.getIntrinsicWidth() / 2 / GameConfig.densityRatio),
				(int) (heroY
					   - idleAnim.getIntrinsicHeight() / 2 / GameConfig.densityRatio),
				(int) (offsetX2
					   + idleAnim.getIntrinsicWidth() / 2 / GameConfig.densityRatio),
				(int) (heroY
					   + idleAnim.getIntrinsicHeight() / 2 / GameConfig.densityRatio));

			// Each frame of the animation applies the area hit again; frame 6 ends it and stamps
			// lajiaoStartTime.
			idleAnim.draw(canvas);
			game.incrementAchievement(22);
			applyAreaDamage();
			if (idleAnim.getCurrent() == idleAnim.getFrame(6)) {
				TNTnew.instance.lajiaoStartTime = System
												  .currentTimeMillis();
				TNTnew.lajiaoActive = false;
				idleAnim.stop();
				comboCount = 0;
			}
		}

		drawLevel(canvas);

		// A gemX equal to screenWidth marks the gem panel as off screen.
		if (paused && this.gemX != GameConfig.screenWidth) {
			canvas.save();

			Paint redPaint = new Paint();
			redPaint.setColor(Color.RED);

			// The arrow centre is 204 design pixels right of gemX.
			float arrowCenterX = this.gemX + scaleX(204);
			if (arrowIcon != null) {
				arrowIcon.setBounds(
					(int) (arrowCenterX - arrowIcon.getIntrinsicWidth()
										   / 2),
					(int) (gemY - arrowIcon.getIntrinsicHeight() / 2),
					(int) (arrowCenterX
						   + arrowIcon.getIntrinsicWidth() / 2),
					(int) (gemY + arrowIcon.getIntrinsicHeight() / 2));
				arrowIcon.draw(canvas);
			}
			canvas.restore();
		}

		// After a life loss the flash runs 1.5 s and then musicOn clears; the windows only save
		// and restore the canvas.
		if (musicOn) {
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

		// Blocked mode HUD: gate, track, bullets, weapon buttons, gauge, level buttons, cost,
		// badge and the rotating weapon.
		if (enemyPanels != null && game.blocked) {
			buttonY.drawAt(canvas, (float) 0, 480 - buttonY.getScaledHeight());
			canvas.save();
			buttonZ.drawAt(canvas, (float) 0, 480 - buttonZ.getScaledHeight());

			// The weapon panel is centred horizontally and ends at 480 + panelOffset.
			double left = (800 - enemyPanels[currentSweepType].getWidth()) / 2.0;
			double right = left + enemyPanels[currentSweepType].getWidth();
			double top = 480.0F + panelOffset - enemyPanels[currentSweepType].getHeight();
			double bottom = 480.0F + panelOffset;
			if (bubbles != null) {
				for (Bullet b : (ArrayList<Bullet>) bubbles) {
					b.drawSprite(canvas);
				}
			}
			// The weapon buttons at the bottom left, locked ones under the lock, and the kill gauge
			// (barMaxWidth wide, centred) filled to bonusPoints percent.
			BitmapSprite[] weaponButtons = { huluButton, backdrop, buildButton, tomatoButton };
			float[] weaponX = { buttonX0, buttonX1, buttonX2, buttonX3 };
			for (int w = 0; w < weaponButtons.length; w++) {
				weaponButtons[w].drawAt(canvas, weaponX[w] - weaponButtons[w].getScaledWidth() / 2, buttonY0 - weaponButtons[w].getScaledHeight() / 2);
				// && binds tighter than ||, so weapon 1 shows the lock when yumiLocked and weapon
				// 2 when huashengLocked.
				if (w == 1 && yumiLocked || w == 2 && huashengLocked)
					lockIcon.drawAt(canvas, weaponX[w] - lockIcon.getScaledWidth() / 2, buttonY0 - lockIcon.getScaledHeight() / 2);
			}
			// Full-gauge frames are used once bonusEnabled. The filled width is barMaxWidth ×
			// bonusPoints / 100 from the left edge, so width 300 with 40 points spans x 250 to
			// 370.
			FrameAnimation gauge = chargeBars[bonusEnabled ? 1 : 0];
			gauge.update();
			gauge.setBounds3(400 - GameConfig.barMaxWidth / 2, GameConfig.barTopY,
					400 - GameConfig.barMaxWidth / 2 + GameConfig.barMaxWidth * bonusPoints / 100, GameConfig.barBottomY);
			gauge.draw4(canvas);

			// Down button G, or L at level 0; up button F below level 4, or K at 4.
			if (buttonG != null && counterB[currentSweepType] > 0) {
				buttonG.drawAt(canvas, blueIconX - buttonG.getScaledWidth() / 2,
							   blueIconY - buttonG.getScaledHeight() / 2);
			} else if (buttonL != null && counterB[currentSweepType] == 0) {
				buttonL.drawAt(canvas, blueIconX
							   - buttonL.getScaledWidth() / 2, blueIconY
							   - buttonL.getScaledHeight() / 2);
			}
			if (buttonF != null && counterB[currentSweepType] < 4) {
				buttonF.drawAt(canvas, iconX - buttonF.getScaledWidth() / 2,
							   iconY - buttonF.getScaledHeight() / 2);
			} else if (buttonK != null && counterB[currentSweepType] == 4) {
				buttonK.drawAt(canvas, iconX - buttonK.getScaledWidth() / 2,
							   iconY - buttonK.getScaledHeight() / 2);
			}
			if (backgroundDrawable != null) {
				// Cost digits image, 19 by 22 scaled pixels.
				backgroundDrawable.setBounds((int) layoutX9,
											 (int) layoutY9, (int) (layoutX9 + 19 * GameConfig.ratioX),
											 (int) (layoutY9 + 22 * GameConfig.ratioY));
				backgroundDrawable.draw(canvas);
			}
			if (badge != null) {
				badge.drawAt(canvas, badgeX, badgeY);
			}
			canvas.save();
			// Panel 0 rotates by heading about its own center and is pinned to the bottom edge.
			// Panel 2 does not rotate. The others rotate about 400,480+panelOffset.
			if (currentSweepType == 0) {
				canvas.rotate(heading, 400, 480 - enemyPanels[currentSweepType]
							  .getHeight() / 2.0F);
				top = 480 - enemyPanels[currentSweepType].getHeight();
				bottom = 480.0;
			} else if (currentSweepType == 2) {
				canvas.rotate(0, 400, 480 + panelOffset);
			} else {
				// Weapon 3 first draws bonusSprite2 unrotated; the restore and save keep the
				// rotation off it.
				if (currentSweepType == 3) {
					double frameLeft = (800 - bonusSprite2.getWidth()) / 2.0;
					double frameRight = frameLeft + bonusSprite2.getWidth();
					double frameTop = 480 - bonusSprite2.getHeight();

					bonusSprite2.setBounds3(frameLeft, frameTop, frameRight, 480.0);
					bonusSprite2.draw4(canvas);
					canvas.restore();
					canvas.save();
				}
				canvas.rotate(heading, 400, 480 + panelOffset);
			}

			enemyPanels[currentSweepType].setBounds3(left, top, right, bottom);
			enemyPanels[currentSweepType].draw4(canvas);

			canvas.restore();

			// The frame sits centred on the bottom edge.
			if (panelFrame != null) {
				double frameLeft = (800 - panelFrame.getWidth()) / 2.0;
				double frameRight = frameLeft + panelFrame.getWidth();
				double frameTop = 480 - panelFrame.getHeight();
				double frameBottom = panelFrame.getHeight() + frameTop;

				panelFrame.setBounds3(frameLeft, frameTop, frameRight, frameBottom);
				panelFrame.draw4(canvas);
			}
		}
		// Intro countdown: runs while not running, on level 1 or in blocked mode, with fastForward
		// set, not stopped and enemies present (any count in blocked mode).
		if (!running && (level == 1 || game.blocked) && fastForward
				&& !animationStopped && enemies != null
				&& (enemies.size() > 0 || game.blocked)) {
			long t1 = System.nanoTime();
			long dt = t1 - lastUpdate;
			if (dt > 200000000L) {
				dt = 200000000L;
			}
			// elapsed grows by 100 ms × speedMult per whole 100 ms of wall time, at most two steps
			// per frame, and the leftover stays in lastUpdate.
			int numUpdates = (int) (dt / 100000000L);
			for (int i = 0; i < numUpdates; i++) {
				if (!paused) {
					elapsed = elapsed + 100000000L * speedMult;
				}
			}
			if (numUpdates > 0) {
				lastUpdate = t1 - (dt - 100000000L * numUpdates);
			}
			// After 4 s the countdown images and guide are dropped, the start sound plays and the
			// match begins.
			if (elapsed - startTime > 4 * 1000000000L) {
				background = null;
				iconDrawable3 = null;
				buttonPressedDrawable = null;
				buttonDrawable = null;

				guideHand.recycle();
				guideHand = null;
				guideTrail.release();
				guideTrail = null;
				guideTarget.recycle();
				guideTarget = null;
				playSound(game.goSoundId);
				// With autoStart a Button2 drop with AddTwoCallback appears; otherwise gameOver is
				// set.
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
				// Three mode-specific conditions decide whether finished is set and, with
				// actionPanel hidden and gameOver, a phase is chosen and message 201 sent.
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
				if (tmp1 || tmp2 || tmp3) {
					finished = true;
					if (game.actionPanel != null
							&& game.actionPanel.getVisibility() != View.VISIBLE
							&& gameOver) {
						// Blocked mode uses phase 5, or 12 or 13 under tutorialFlag; boss mode 11,
						// 10 with autoFire, 5 on challenge stage 1; normal mode 1.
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
				// Clearing fastForward ends the countdown and lets update run the wave.
				fastForward = false;
			} else if (elapsed - startTime > 3 * 1000000000L) {
				if (background == null) {
					playSound(game.shootSoundId);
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
					playSound(game.shootSoundId);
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
					playSound(game.shootSoundId);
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
					playSound(game.shootSoundId);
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

				// The hand moves margin per frame toward waypoint pathIndex, snaps once within
				// margin and then holds at the last; pathIndex must be 0 or 1 here.
				double d = Math
						   .sqrt((baseWidth - bandY[pathIndex])
								 * (baseWidth - bandY[pathIndex])
								 + (baseHeight - bandX[pathIndex])
								 * (baseHeight - bandX[pathIndex]));
				if (d <= margin) {
					baseWidth = bandY[pathIndex];
					baseHeight = bandX[pathIndex];
					pathIndex++;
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

				// The trail is offset by the hand size minus its own size.
				float X = this.baseWidth
						  - (-guideHand.getScaledWidth() + guideTrail.getWidth()) / 1.F;
				float Y = this.baseHeight
						  - (-guideHand.getScaledHeight() + guideTrail.getHeight()) / 1.F;
				float tmp = X + guideTrail.getWidth();
				float tmp2 = Y + guideTrail.getHeight();
				guideTrail.setBounds3(X, Y, tmp, tmp2);
				guideTrail.draw4(canvas);

				guideTrail.update();
				android.graphics.Rect rect = new android.graphics.Rect();

				float startX = 478 * GameConfig.ratioX;
				float startY = 176 * GameConfig.ratioY;

				// The bubble spans factor f to 1 − f of the target size: f 0.3 gives 40 % of the
				// width and 0.1 gives 80 %, while 0.5 and above leave it empty or inverted.
				rect.set((int) (guideTarget.getScaledWidth() * damageFactors[this.comboIndex] + startX),
						 (int) (guideTarget.getScaledHeight() * damageFactors[this.comboIndex] + startY),
						 (int) (startX + guideTarget.getScaledWidth() * (1 - damageFactors[this.comboIndex])),
						 (int) (startY + guideTarget.getScaledHeight() * (1 - damageFactors[this.comboIndex])));

				guideHand.drawAt(canvas, baseWidth, baseHeight);
				guideTarget.drawInRect(canvas, rect);

				// The factor steps every 150 ms until the last.
				if (this.comboIndex < (this.damageFactors.length - 1)
						&& System.currentTimeMillis() - lastComboStamp > 150) {
					this.comboIndex++;
					lastComboStamp = System.currentTimeMillis();
				}

			}

		}

	}

	/**
	 * 设置屏幕的handler
	 * 
	 * @param h
	 *            屏幕的handler
	 */
	public final void setHandler(Handler h) {
		handler = h;
	}

	public final void setPaused(boolean paused) {
		// Only stores the flag in gameOver2.
		gameOver2 = paused;
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 * @param resources
	 */
	public final void initialize(TNTView view, Resources resources) {
		// Must run after setActivity, because the last bitmap loads through game.
		this.resources = resources;
		/** ******************画图配置************************** */
		blackPaint = new Paint();
		blackPaint.setAntiAlias(GameConfig.antiAlias);
		blackPaint.setARGB(255, 0, 0, 0);

		paint = new Paint();
		paint.setAntiAlias(GameConfig.antiAlias);
		paint.setARGB(50, 200, 0, 0);
		/** *****************开辟内存********************** */
		enemies = new ArrayList();
		// All lists and staging arrays are created here; update and draw need them.
		drops = new ArrayList();
		effects2 = new ArrayList();
		bubbles = new ArrayList();
		targetFactories = new ArrayList();
		exitList = new ArrayList();
		frontLayers = new ArrayList();
		backLayers = new ArrayList();
		shots = new Enemy2[activeCount];
		frontSprites2 = new com.brivira.mm.farmTD3.checkin.Sprite[100];
		backSprites = new com.brivira.mm.farmTD3.checkin.Sprite[100];
		dropSlots = new Button2[100];
		animations = new FloatingNumber[100];
		drawArray = new MonsterSpawner[100];
		turretCount = 0;
		/** *****************getView******************** */
		this.view = view;
		// Capacities: 126 towers, 1000 Bullet2 objects, 10 effects.
		towers = new Turret[126];
		monsters = new Bullet2[1000];
		effects = new BossMissile[10];
		// gridRows + 1 rows, matching the row loops in startWave.
		gameGrid = new Turret[GameConfig.gridColumns][GameConfig.gridRows + 1];
		blockedTile = new Turret(this);
		newGame = true;
		Bitmap bmp;
		bmp = BitmapFactory.decodeResource(resources,
				com.brivira.mm.farmTD3.R.drawable.up1);
		// blockedTile carries the two upgrade-arrow bitmaps.
		blockedTile.bitmaps[0] = bmp;
		bmp = BitmapFactory.decodeResource(resources,
				com.brivira.mm.farmTD3.R.drawable.up2);
		blockedTile.bitmaps[1] = bmp;
		bmp = BitmapFactory.decodeResource(resources,
				com.brivira.mm.farmTD3.R.drawable.chilli_bomb1);
		bombBitmap = bmp;
		bmp = BitmapFactory.decodeResource(resources,
				com.brivira.mm.farmTD3.R.drawable.down);
		mapBitmap = bmp;

		ResourceManager.getInstance();
		disabledDownBitmap = ResourceManager.loadBitmap(game,
				com.brivira.mm.farmTD3.R.drawable.down_no);
	}

	/**
	 * 敌人被消灭后结算奖励.
	 * 
	 * @param f
	 *            敌人
	 */
	public final void onEnemyKilled(Enemy2 f) {

		// Message 15 plays the explosion sound id.
		sendTextMessage(15, game.explodeSoundId + "", 0);
		int hp = (int) f.maxHealth;
		int di = 0;
		float dif = 0.8f;
		// Normal-mode reward hp / (level / dif + 120) + (120 − level) / 10, rounded, with dif 0.5,
		// 0.3 or 0.12; hp 1000 at level 10 on difficulty 1 gives 1000 / 140 + 11 = 18.1, so 18.
		if (!game.blocked) {
			switch (this.difficulty2) {
			case 1:
				dif = 0.5f;
				break;
			case 2:
				dif = 0.3f;
				break;
			case 3:
				dif = 0.12f;
				break;
			}
			float de = (120 - this.level) / 10f;
			di = (int) (hp / (level / dif + 120) + de + 0.5);
		} else {
			switch (this.difficulty2) {
			case 1:
				dif = 0.8f;
				break;
			case 2:
				dif = 0.6f;
				break;
			case 3:
				dif = 0.4f;
				break;
			}

			// Blocked mode: hp / (level / dif + 10), rounded, with dif 0.8, 0.6 or 0.4.
			di = (int) (hp / (level / dif + 10) + 0.5);
			if (f.isBoss) {
				// Boss: k = (30 − level) / 20 + level / 3 in integers, at most 10, and the reward
				// is five times the result for maxHealth / k; level 1 gives k 1, level 30 gives
				// 10.
				int k = ((30 - level) / 20) + (level / 3);
				if (k > 10)
					k = 10;
				int m = (int) (((int) (f.maxHealth / k)) / (level / dif + 10) + 0.5);
				di = m * 5;
			}
		}

		// The gauge gains 5 with flagAB or 1 otherwise, 4 more for a boss, capped at 100.
		if (this.game.flagAB) {
			bonusPoints += 5;
		} else {
			bonusPoints++;
		}
		if (f.isBoss) {

			game.incrementAchievement(39);
			game.incrementAchievement(40);
			game.incrementAchievement(41);

			bonusPoints += 4;
		}
		if (bonusPoints > 100)
			bonusPoints = 100;
		// Gold gains the reward, at least 1, and the score half of it with a floor of 1; a reward
		// of 18 gives 18 gold and 9 score.
		if (di <= 0)
			di = 1;
		addScore(di);
		if (di < 2)
			di = 2;
		double coinreward = di * 0.5f;
		addGold(coinreward);

		sendTextMessage(5, "" + getBonus(), 0);

		deadCount++;

		if (game.blocked) {
			sendTextMessage(8, String.valueOf(deadCount), 0);
		}
	}

	/**
	 * 将敌人加入到执行队列.
	 * 
	 * @param f
	 *            敌人
	 */
	public final void addEnemy(Enemy2 f, int[][] arr, int type,
			int pathType, boolean isBoss, int level, int[] pathX,
			int[] pathY) {

		/* 设置路线0点 */

		f.moveRemainder = 0;
		// The enemy enters at time 0 and starts at the first waypoint.
		f.setRoute(arr);
		f.isBoss = isBoss;
		f.setRoutePos(0, 0);
		f.setEnterTime(0);
		f.distanceMoved = 0;

		int difficulty = this.difficulty2;
		f.applyType(type, 0.0);
		f.spawnIndex = level;

		// The looping sound starts from the first enemy added while none plays.
		if (this.game.alertPlayer == null && GameConfig.musicEnabled) {
			this.game.alertPlayer = MediaPlayer.create(this.game, f.soundRes);

			this.game.alertPlayer.setLooping(true);
			this.game.alertPlayer.start();
		}
		// isBoss doubles as rollSpecial's isLast.
		rollSpecial(f, level, isBoss);
		// The type argument only feeds applyType. layerIndex is always left at 1.
		f.layerIndex = 1;
		f.gridCellsX = pathX;
		f.gridCellsY = pathY;
		switch (pathType) {
		case 0:
			f.x = 0;
			f.y = pathY[0];
			break;
		case 1:
			f.x = pathX[0];
			f.y = 0;
			break;
		case 2:
			f.x = 800;
			f.y = pathY[0];
			break;
		}
		f.x = pathX[0];
		f.y = pathY[0];
		// Facing: scaleX −1 when starting right of x 400, else 1.
		if (f.x > 400) {
			f.scaleX = -1;
		} else {
			f.scaleX = 1;
		}

		// Difficulty base 7, 9 or 12.
		int point = 7;
		switch (difficulty) {
		case 1:
			point = 7;
			break;
		case 2:
			point = 9;
			break;
		case 3:
			point = 12;
			break;
		}

		// Health base + ((level − 1) / 8 × level + level − 1) × (towerType + base + 6 × chapter);
		// stage 5 uses base + 1 instead. Level 9, difficulty 2, stage 2, chapter 0 gives 17 × 11 =
		// 187 over baseHealth.
		int ss = (int) (GameConfig.baseHealth
				+ ((level - 1) / 8f * level + level - 1) * (towerType + point + 6 * TNTnew.chapter));
		if (towerType == 5)
			ss = (int) (GameConfig.baseHealth
					+ ((level - 1) / 8f * level + level - 1)
					* (point + 1 + 6 * TNTnew.chapter));

		// Boss factor (30 − level) / 20 + level / 3, 10 when outside 1..10; level 10 gives 4.33.
		float dif = (30 - level) / 20f + (level / 3f);
		if (dif > 10 || dif < 1)
			dif = 10;
		if (isBoss) {

			ss = (int) (ss * dif);
		}

		// Blocked mode outside boss mode keeps 5 % to 8 % by stage.
		if ((!game.bossMode) && game.blocked) {
			switch (this.towerType) {
			case 1:
				ss = (int) (ss * 0.05);
				break;
			case 2:
				ss = (int) (ss * 0.06);
				break;
			case 3:
				ss = (int) (ss * 0.07);
				break;
			case 4:
				ss = (int) (ss * 0.08);
				break;
			case 5:
				ss = (int) (ss * 0.05);
				break;
			}
		}
		// These rate tables are indexed by type itself.
		f.setMaxHealth((isBoss) ? (int) (ss * GameConfig.bossHealthRates[f.type])
				: (int) (ss * GameConfig.healthRates[f.type]));

		f.pendingRemoval = false;
		// Appended and counted; enemyCount2 must equal the list size before this call for the
		// count-bounded loops to reach it.
		enemies.add(f);

		enemyCount2++;
	}

	public final void addSplitEnemy(Enemy2 f, int[][] arr, int type,
			long start, int x, int y, int level, Enemy2 f2) {
		f.moveRemainder = 0;
		f.setRoute(arr);
		f.isBoss = false;
		// Enters at the given time from the given route position.
		f.setEnterTime(start);
		f.setRoutePos(x, y);

		f.spawnIndex = level;
		int difficulty = this.difficulty2;
		f.applyType(type, 0.0);

		// Blocked mode copies the source enemy's waypoints, position and facing.
		if (this.game.blocked) {
			f.layerIndex = f2.layerIndex;
			f.gridCellsX = f2.gridCellsX;
			f.gridCellsY = f2.gridCellsY;
			f.x = f2.x;
			f.y = f2.y;
			f.scaleX = f2.scaleX;
		}

		// Difficulty base 7, 10 or 15.
		int point = 7;

		switch (difficulty) {
		case 1:
			point = 7;
			break;
		case 2:
			point = 10;
			break;
		case 3:
			point = 15;
			break;
		}

		// Same level curve as addEnemy, using base + towerType + 7 × chapter and divided by 3.
		int ss = (int) (GameConfig.baseHealth
				+ ((level - 1) / 8f * level + level - 1)
				* (point + towerType + 6 * TNTnew.chapter + TNTnew.chapter)
				/ 3.0);

		// Blocked mode keeps 5 % to 8 % by stage 1–4.
		if (game.blocked) {
			switch (this.towerType) {

			case 1:
				ss = (int) (ss * 0.05);
				break;
			case 2:
				ss = (int) (ss * 0.06);
				break;
			case 3:
				ss = (int) (ss * 0.07);
				break;
			case 4:
				ss = (int) (ss * 0.08);
				break;
			}
		}

		f.setMaxHealth(ss);
		// Inserted at index enemyCount2 so the count-bounded loops include it.
		enemies.add(enemyCount2, f);
		enemyCount2++;
	}

	public final void resetTower(Turret s) {
		// Starts the tower's attack and clears gameOver2.
		s.startAttack();
		gameOver2 = false;
	}

	public final void placeTower(Turret s, int x, int y) {
		// Records the cell without any check.
		gameGrid[x][y] = s;
	}

	public final int rowIndex(float offset) {
		// Row from the bottom, (lastHitCount − (goldCount + y)) / cellHeight truncated; with 720
		// and 60, y 700 is row 0 and y 100 row 10.
		return (int) ((lastHitCount - (goldCount + offset)) / cellHeight);
	}

	public final Drawable loadDrawable2(Activity avt, int id) {
		BitmapDrawable dr = (BitmapDrawable) drawableCache4.get(id);
		if (dr == null) {
			// Raw bitmap wrapped with anti-aliasing and the configured target density, cached in
			// drawableCache4.
			dr = new BitmapDrawable(ResourceManager.loadRawBitmapFrom(avt, id));
			dr.setAntiAlias(true);
			dr.setTargetDensity((int) GameConfig.density);
			drawableCache4.put(id, dr);
		}

		return dr;
	}

	public final GameEngine getInstance() {
		if (activity != null) {
			activity.getPreferences(Context.MODE_PRIVATE);
			if (game != null) {
				int type = this.towerType;
				int chapter = TNTnew.chapter;
			}
		}
		// Resets the shared tables on every call, then returns the single lazily created instance.
		GameEngine.damageRates = new float[] { 0.05f, 0.06f, 0.07f, 0.08f,
				0.1f };
		GameEngine.bulletCosts = new int[] { 0, 20, 250, 500, 1000 };
		GameEngine.priceTable = new int[] { GameConfig.basePrice, 750, 1000, 1500, 3000 };
		GameEngine.gemCostTable = new int[] { 0, 20, 50, 100, 250 };

		if (instance == null) {
			instance = new GameEngine();

		}
		return instance;
	}

	public final void loadLevel(int difficult) {

		// Boss mode counts chapters from 4. The argument is the stage 1–6, and each chapter and
		// stage sets the wave types, boss pools and one to three route layers.
		int chapter = TNTnew.chapter;
		chapter = game.bossMode ? chapter - 4 : chapter;

		switch (chapter) {
		case 0:// 第一章
			switch (difficult) {

			case 1:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 8, 2, 7 };
				bonusTypes = new int[] {};
				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch1Stage1Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch1Stage1Alt;
				break;

			case 2:
				pathXs = new int[] { 10, 4, 9, 7, 17 };
				pathTypes = new int[] { 2, 7, 5 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch1Stage2Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch1Stage2Alt;
				break;
			case 3:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 7, 5, 4 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch1Stage3Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch1Stage3Alt;
				break;
			case 4:
				pathXs = new int[] { 10, 17, 12, 14, 13 };
				pathTypes = new int[] { 5, 4, 1 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch1Stage4Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch1Stage4Alt;
				break;
			case 5:
				pathXs = new int[] { 10, 13, 19, 3, 15 };
				pathTypes = new int[] { 4, 1 };
				bonusTypes = new int[] { 6 };

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch1Stage5Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch1Stage5Alt;
				break;
			case 6:
				pathXs = new int[] { 10, 15, 11, 18, 4 };
				pathTypes = new int[] { 1 };
				bonusTypes = new int[] { 6, 3, 9 };

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch1Stage6Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch1Stage6Alt;
				break;
			default:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 8, 2 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch1Stage1Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch1Stage1Alt;
				break;
			}
			break;
		case 1:// 第二章

			switch (difficult) {

			case 1:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 8, 2, 7 };
				bonusTypes = new int[] {};
				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch2Stage1Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch2Stage1Alt;
				break;

			case 2:
				pathXs = new int[] { 10, 4, 9, 7, 17 };
				pathTypes = new int[] { 2, 7, 5 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch2Stage2Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch2Stage2Alt;
				break;
			case 3:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 7, 5, 4 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch2Stage3Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch2Stage3Alt;
				break;
			case 4:
				pathXs = new int[] { 10, 17, 12, 14, 13 };
				pathTypes = new int[] { 5, 4, 1 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch2Stage4Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch2Stage4Alt;
				break;
			case 5:
				pathXs = new int[] { 10, 13, 19, 3, 15 };
				pathTypes = new int[] { 4, 1 };
				bonusTypes = new int[] { 6 };

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch2Stage5Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch2Stage5Alt;
				break;
			case 6:
				pathXs = new int[] { 10, 15, 11, 18, 4 };
				pathTypes = new int[] { 1 };
				bonusTypes = new int[] { 6, 3, 9 };

				mapLayers = new int[2][][];
				mapLayers[0] = MapData.ch2Stage6LayerA;
				mapLayers[1] = MapData.ch2Stage6LayerB;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch2Stage6Alt;
				break;
			default:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 8, 2 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch2Stage1Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch2Stage1Alt;
				break;
			}
			break;
		case 2:
			switch (difficult) {

			case 1:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 8, 2, 7 };
				bonusTypes = new int[] {};
				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch3Stage1Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch3Stage1Alt;
				break;

			case 2:
				pathXs = new int[] { 10, 4, 9, 7, 17 };
				pathTypes = new int[] { 2, 7, 5 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch3Stage2Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch3Stage2Alt;
				break;
			case 3:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 7, 5, 4 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch3Stage3Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch3Stage3Alt;
				break;
			case 4:
				pathXs = new int[] { 10, 17, 12, 14, 13 };
				pathTypes = new int[] { 5, 4, 1 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch3Stage4Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch3Stage4Alt;
				break;
			case 5:
				pathXs = new int[] { 10, 13, 19, 3, 15 };
				pathTypes = new int[] { 4, 1 };
				bonusTypes = new int[] { 6 };

				mapLayers = new int[2][][];
				mapLayers[0] = MapData.ch3Stage5LayerA;
				mapLayers[1] = MapData.ch3Stage5LayerB;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch3Stage5Alt;
				break;
			case 6:
				pathXs = new int[] { 10, 15, 11, 18, 4 };
				pathTypes = new int[] { 1 };
				bonusTypes = new int[] { 6, 3, 9 };

				mapLayers = new int[2][][];
				mapLayers[0] = MapData.ch3Stage6LayerA;
				mapLayers[1] = MapData.ch3Stage6LayerB;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch3Stage6Alt;
				break;
			default:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 8, 2 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch3Stage1Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch3Stage1Alt;
				break;
			}
			break;

		case 3:
			switch (difficult) {

			case 1:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 8, 2, 7 };
				bonusTypes = new int[] {};
				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch4Stage1Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch4Stage1Alt;
				break;

			case 2:
				pathXs = new int[] { 10, 4, 9, 7, 17 };
				pathTypes = new int[] { 2, 7, 5 };
				bonusTypes = new int[] {};

				mapLayers = new int[2][][];
				mapLayers[0] = MapData.ch4Stage2LayerA;
				mapLayers[1] = MapData.ch4Stage2LayerB;
				altPathsTable = new int[2][][];
				altPathsTable[0] = MapData.ch4Stage2AltA;
				altPathsTable[1] = MapData.ch4Stage2AltB;
				break;
			case 3:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 7, 5, 4 };
				bonusTypes = new int[] {};

				mapLayers = new int[2][][];
				mapLayers[0] = MapData.ch4Stage3LayerA;
				mapLayers[1] = MapData.ch4Stage3LayerB;
				altPathsTable = new int[2][][];
				altPathsTable[0] = MapData.ch4Stage3AltA;
				altPathsTable[1] = MapData.ch4Stage3AltB;
				break;
			case 4:
				pathXs = new int[] { 10, 17, 12, 14, 13 };
				pathTypes = new int[] { 5, 4, 1 };
				bonusTypes = new int[] {};

				mapLayers = new int[2][][];
				mapLayers[0] = MapData.ch4Stage4LayerA;
				mapLayers[1] = MapData.ch4Stage4LayerB;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch4Stage4Alt;
				break;
			case 5:
				pathXs = new int[] { 10, 13, 19, 3, 15 };
				pathTypes = new int[] { 4, 1 };
				bonusTypes = new int[] { 6 };

				mapLayers = new int[3][][];
				mapLayers[0] = MapData.ch4Stage5LayerA;
				mapLayers[1] = MapData.ch4Stage5LayerB;
				mapLayers[2] = MapData.ch4Stage5LayerC;
				altPathsTable = new int[2][][];
				altPathsTable[0] = MapData.ch4Stage5AltA;
				altPathsTable[1] = MapData.ch4Stage5AltB;
				break;
			case 6:
				pathXs = new int[] { 10, 15, 11, 18, 4 };
				pathTypes = new int[] { 1 };
				bonusTypes = new int[] { 6, 3, 9 };

				mapLayers = new int[3][][];
				mapLayers[0] = MapData.ch4Stage6LayerA;
				mapLayers[1] = MapData.ch4Stage6LayerB;
				mapLayers[2] = MapData.ch4Stage6LayerC;
				altPathsTable = new int[3][][];
				altPathsTable[0] = MapData.ch4Stage6AltA;
				altPathsTable[1] = MapData.ch4Stage6AltB;
				altPathsTable[2] = MapData.ch4Stage6AltC;
				break;
			default:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 8, 2 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch4Stage1Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch4Stage1Alt;
				break;
			}
			break;
		case 4:
			switch (difficult) {

			case 1:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 8, 2, 7 };
				bonusTypes = new int[] {};
				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch5Stage1Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch5Stage1Alt;
				break;

			case 2:
				pathXs = new int[] { 10, 4, 9, 7, 17 };
				pathTypes = new int[] { 2, 7, 5 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch5Stage2Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch5Stage2Alt;
				break;
			case 3:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 7, 5, 4 };
				bonusTypes = new int[] {};

				mapLayers = new int[2][][];
				mapLayers[0] = MapData.ch5Stage3LayerA;
				mapLayers[1] = MapData.ch5Stage3LayerB;
				altPathsTable = new int[2][][];
				altPathsTable[0] = MapData.ch5Stage3AltA;
				altPathsTable[1] = MapData.ch5Stage3AltB;
				break;
			case 4:
				pathXs = new int[] { 10, 17, 12, 14, 13 };
				pathTypes = new int[] { 5, 4, 1 };
				bonusTypes = new int[] {};

				mapLayers = new int[2][][];
				mapLayers[0] = MapData.ch5Stage4LayerA;
				mapLayers[1] = MapData.ch5Stage4LayerB;
				altPathsTable = new int[2][][];
				altPathsTable[0] = MapData.ch5Stage4AltA;
				altPathsTable[1] = MapData.ch5Stage4AltB;
				break;
			case 5:
				pathXs = new int[] { 10, 13, 19, 3, 15 };
				pathTypes = new int[] { 4, 1 };
				bonusTypes = new int[] { 6 };

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch5Stage5Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch5Stage5Alt;
				break;
			case 6:
				pathXs = new int[] { 10, 15, 11, 18, 4 };
				pathTypes = new int[] { 1 };
				bonusTypes = new int[] { 6, 3, 9 };

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch5Stage6Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch5Stage6Alt;
				break;
			default:
				pathXs = new int[] { 10, 1, 2, 8, 16 };
				pathTypes = new int[] { 8, 2 };
				bonusTypes = new int[] {};

				mapLayers = new int[1][][];
				mapLayers[0] = MapData.ch5Stage1Layer;
				altPathsTable = new int[1][][];
				altPathsTable[0] = MapData.ch5Stage1Alt;
				break;
			}
			break;
		// Chapters outside 0..4 fall back to the default tables and the first stage's routes.
		default:
			pathXs = defaultSpawnTypes;
			pathTypes = defaultPathTypes;
			bonusTypes = defaultBonusTypes;
			mapLayers = new int[1][][];
			mapLayers[0] = MapData.ch1Stage1Layer;
			altPathsTable = new int[1][][];
			altPathsTable[0] = MapData.ch1Stage1Alt;
			break;

		}

	}
    
    
    /**
     * Restores one saved game. Every key carries the map id and the difficulty, so each level and
     * difficulty keeps its own save; e.g. towerType 2 in chapter 1 reads keys ending "8difficulty"
     * plus the difficulty value.
     */
    public final void loadGame(SharedPreferences sp, int towerType) {
        // Restore game state from saved preferences
        // Reload level data from previous save state
    	//哪个关卡
    	int mapId=towerType+TNTnew.chapter*6;
     
        // A missing save gives a new game with 10 lives, level 0, score 0 and startCash gold.
        newGame = sp.getBoolean("fNewGame"+mapId+"difficulty"+this.game.difficulty, true);
        this.towerType = towerType;
        GameConfig.lives = sp.getInt("gamesleft"+mapId+"difficulty"+this.game.difficulty, 10);
        // Message 9 shows the difficulty held before this call.
        setDifficulty(this.game.difficulty);
        level = sp.getInt("level"+mapId+"difficulty"+this.game.difficulty, 0);
        setBonus(sp.getInt("score"+mapId+"difficulty"+this.game.difficulty, 0));
        
        escapes= sp.getInt("escapes"+mapId+"difficulty"+this.game.difficulty, 0);
        this.game.bonusStars=sp.getInt("huodexunzhang"+mapId+"difficulty"+this.game.difficulty, 0);
        
        this.game.setSprayCount(sp.getInt("huodelajiaozhadan"+mapId+"difficulty"+this.game.difficulty, 0));
        this.game.setFanqieWeaponCount(sp.getInt("huodenanguashouwei"+mapId+"difficulty"+this.game.difficulty, 0));
        

        this.game.setHuashengWeaponCount(sp.getInt("huodeshandianfengbao"+mapId+"difficulty"+this.game.difficulty, 0));
        this.game.setShieldCount(sp.getInt("huodeshengminghuifu"+mapId+"difficulty"+this.game.difficulty, 0));
        sendTextMessage(111, "10", 0);
        
        setOffset(sp.getInt("cash"+mapId+"difficulty"+this.game.difficulty, GameConfig.startCash));
        this.game.slowLevel= sp.getInt("slow"+mapId+"difficulty"+this.game.difficulty, 0);
        game.bishaLevel= sp.getInt("bisha"+mapId+"difficulty"+this.game.difficulty, 0);
        
        this.game.setTrophyTotal(sp.getInt("trophyTotal",0));
        
        gameTime=sp.getLong("gameTime"+mapId+"difficulty"+this.game.difficulty, 0);
         
        // Blocked mode loads the background and leaves the wave to the UI; otherwise startWave
        // builds a wave for the saved level and the saved enemy fields overwrite it below.
        if (this.game.blocked){
        	initMapBitmap();
        	sendTextMessage(221,"", level);
        	 
        }else{
        	startWave();
        }
        // Hint and banner state are read after startWave, which reset them.
        pathHintShown = sp.getBoolean("lujintishi"+mapId+"difficulty"+this.game.difficulty, false);
        cursorY = sp.getInt("lujintishitime"+mapId+"difficulty"+this.game.difficulty, 0);
        alpha=sp.getInt("lujintishialaph"+mapId+"difficulty"+this.game.difficulty, 0);
        this.isLastLevel = sp.getBoolean("islastlevel"+mapId+"difficulty"+this.game.difficulty, false);
        boostedWave=sp.getBoolean("isdabo"+mapId+"difficulty"+this.game.difficulty, false);
        
        lastLevelTime=sp.getInt("lastleveltime"+mapId+"difficulty"+this.game.difficulty, 0);
        lastLevelAlpha=sp.getInt("lastlevelalaph"+mapId+"difficulty"+this.game.difficulty, 0);
        bossActive=false;
        waveFlag=false;
        // Speed 1 sends "fast" and speeds 2 to 4 send "fastest".
        speedMult=sp.getInt("speedMult"+mapId+"difficulty"+this.game.difficulty, 1);
        
        switch (speedMult) {
        	 case 1:
        		 sendTextMessage(1, "fast", 0);
        	 
        		 
        		 break;
        	 case 2:
        		 sendTextMessage(1, "fastest", 0);
        		
        		 break;
        	 case 3:
        		 sendTextMessage(1, "fastest", 0);
        		
        		 break;
        	 case 4:
        		 sendTextMessage(1, "fastest", 0);
        		
        		 break;

        	}
        
        deadCount = sp.getInt("deadCount"+mapId+"difficulty"+this.game.difficulty, 0);
        
        //掉落物数量
        int diaoluoNumber=sp.getInt("diaoluonumber"+mapId+"difficulty"+this.game.difficulty, drops.size());
        // Drops saved by saveState are rebuilt with the listener for their actionType; a missing
        // entry is skipped.
        for (int j = 0; j < diaoluoNumber ; j++) {
        	DropData data=null;
        	
			if ((data=(DropData) PrefObjectStore.getInstance(game).loadValue("diaoluo"+mapId+"difficulty"+this.game.difficulty+"number"+j))!=null) {
				
				if (drops==null) {
					continue;
				}else{
					Button2 target= new Button2(data.x, data.y, data.targetX,data.targetY, view.engine,data.speed,data.frame,data.value,data.kind,data.state,data.actionType);
				    target.listener = createItemCallback(data.actionType);
					 
					  drops.add(target);
					 
				}
				
			}
			
		}
        	
        Log.v("deadCount","="+deadCount);
        if (this.game.blocked) {

        	 // Blocked mode grows the list to the saved count; in other modes enemyCount2 is the
        	 // count startWave made.
        	 enemyCount2 = sp.getInt("targets"+mapId+"difficulty"+this.game.difficulty + "targetCount", 0);

        	  for (int j = 0; j < counterB.length; j++) {
              	counterB[j] =  sp.getInt("targets"+mapId+"difficulty"+this.game.difficulty+"wuqidengjiNumber"+ j , 0);
              	
              }
               //Enemy spawning
        	  while (enemies.size() < enemyCount2) {
            	 enemies.add( new Enemy2(this));
              
			}
			
		}

        // Load each target
        for (int j = 0; j < enemyCount2; j++) {
        	
        	// Missing keys keep the current type, state 0 and health 100.
        	int type = sp.getInt("targets"+mapId+"difficulty"+this.game.difficulty+j+"type", ((Enemy2) enemies.get(j)).type);
        	 
            ((Enemy2)enemies.get(j)).applyType(type,0.0);
        	
            ((Enemy2)enemies.get(j)).spawnIndex = sp.getInt("targets"+mapId+"difficulty"+this.game.difficulty+j+"createBoShu", 0);
            ((Enemy2)enemies.get(j)).mode = sp.getInt("targets"+mapId+"difficulty"+this.game.difficulty+j+"state", 0);
           
            ((Enemy2)enemies.get(j)).setRoutePos(
            sp.getInt("targets"+mapId+"difficulty"+this.game.difficulty+j+"routePos", 0),
            sp.getInt("targets"+mapId+"difficulty"+this.game.difficulty+j+"mapPos", 0));
           
            ((Enemy2)enemies.get(j)).health = sp.getFloat("targets"+mapId+"difficulty"+this.game.difficulty+j+"health", 100);
       
            
            if (this.game.blocked) {
            	  ((Enemy2)enemies.get(j)).maxHealth= sp.getFloat("targets"+mapId+"difficulty"+this.game.difficulty+j+"maxHealth", 100);
                 ((Enemy2)enemies.get(j)).x = sp.getFloat("targets"+mapId+"difficulty"+this.game.difficulty+j+"x", 0);
                 ((Enemy2)enemies.get(j)).y =sp.getFloat("targets"+mapId+"difficulty"+this.game.difficulty+j+"y", 0);
            	 		
                ((Enemy2)enemies.get(j)).scaleX = sp.getInt("targets"+mapId+"difficulty"+this.game.difficulty+j+"drawableScaleX", 0);
                ((Enemy2)enemies.get(j)).layerIndex= sp.getInt("targets"+mapId+"difficulty"+this.game.difficulty+j+"currentDian", 0);
                int mubiaodiancount=sp.getInt("targets"+mapId+"difficulty"+this.game.difficulty+j+"mubiaodiancount", 0);
                int[]  mubiaodianx=new int[mubiaodiancount];
                int[]  mubiaodiany=new int[mubiaodiancount];
                for (int i = 0; i < mubiaodiancount; i++) {
                	mubiaodianx[i]= sp.getInt("targets"+mapId+"difficulty"+this.game.difficulty+j+"mubiaodianx"+i, 0);
					 mubiaodiany[i]= sp.getInt("targets"+mapId+"difficulty"+this.game.difficulty+j+"mubiaodiany"+i, 0);
				}
                ((Enemy2)enemies.get(j)).gridCellsX= mubiaodianx;
                ((Enemy2)enemies.get(j)).gridCellsY= mubiaodiany;
                
			}
        } 
        
        //恢复炮塔
        int turretCount = sp.getInt("turretCount"+mapId+"difficulty"+this.game.difficulty, 0);
        Turret bt;
        // Towers are recreated from slot 0 through spawnUnit, which plays the plant sound each
        // time.
        this.turretCount = 0;
        for (int j = 0; j <turretCount ; j++) {
			bt = this.spawnUnit(sp.getInt("turrets"+mapId+"difficulty"+this.game.difficulty+j+"type", 1));
			bt.setTile(sp.getInt("turrets"+mapId+"difficulty"+this.game.difficulty+j+"gX", 0),sp.getInt("turrets"+mapId+"difficulty"+this.game.difficulty+j+"gY", 0));
			bt.startAttack();
			
			bt.count =sp.getInt("turrets"+mapId+"difficulty"+this.game.difficulty+j+"turretLevelType", 0);
			bt.level= sp.getInt("turrets"+mapId+"difficulty"+this.game.difficulty+j+"level", 1);
			bt.upgradeLevel(sp.getInt("turrets"+mapId+"difficulty"+this.game.difficulty+j+"level", 1));
			bt.accumulatedTime=sp.getLong("turrets"+mapId+"difficulty"+this.game.difficulty+j+"leiJiShiJian", 0);
			 
			
			// A tower counts as maxed once its saved time exceeds upgradeTimes for its kind, level
			// and count; kind −1 never does.
			if (bt.kind!=-1&&bt.accumulatedTime>GameConfig.upgradeTimes[bt.kind][bt.level-1][bt.count])	{
				bt.isMaxed=true;
				 
			}else{
				bt.isMaxed=false;	
				 
			}
			 bt.resetTarget();
		}
        //恢复怪物生成器
        if (this.game.blocked) {
        	 // Spawners are rebuilt with no route array and their saved waypoint cells, counts and
        	 // timing.
        	 int targetFactoriesCount=
        			 sp.getInt("targetFactoriesCount"+mapId+"difficulty"+this.game. difficulty, 0);
        	 currentSweepType = sp.getInt("currentHengSaoZiDanType"+mapId+"difficulty"+this.game.difficulty, 0);
             bonusPoints = sp.getInt("hengSaoXuLi"+mapId+"difficulty"+this.game. difficulty, 0);
             Random random=new Random();
        	 targetFactories.clear();
			 for (int i = 0; i < targetFactoriesCount; i++) {
				 int positionCount=sp.getInt("positioncount"+mapId+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				 int[] positionX = new int[positionCount];
				 int[] positionY = new int[positionCount];
				 for (int j = 0; j < positionCount; j++) {
					 positionX[j]=sp.getInt("positionx"+mapId+"difficulty"+this.game.difficulty+"number"+j+"targetfactories"  +i, 0);
					  positionY[j]=sp.getInt("positiony"+mapId+"difficulty"+this.game.difficulty+"number"+j+"targetfactories"  +i, 0);
				}
				 
				 
				int totalTarget= sp.getInt("totalTarget"+mapId+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				int curretTaregt=sp.getInt("curretTaregt"+mapId+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				int targetType= sp.getInt("targetType"+mapId+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				long beginTime= sp.getLong("beginTime"+mapId+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				long CREATETIMEJIANGE= sp.getLong("CREATETIMEJIANGE"+mapId+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				int boosNumber= sp.getInt("boosNumber"+mapId+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				int boshu= sp.getInt("boshu"+mapId+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				 int boosType= sp.getInt("boosType"+mapId+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				sp.getInt("chuXianBian"+mapId+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				MonsterSpawner target=new	MonsterSpawner(targetType,
						totalTarget,
						CREATETIMEJIANGE,
						boosNumber,
						boosType,
						null,
						boshu,
						 this, 
						 random);
				target.spawnCount=curretTaregt;
				target.lastSpawnTime=beginTime;
				target.pathX=positionX;
				target.pathY=positionY;
				
				 targetFactories.add(target);
			}
			
		}
        
        // Clears the hold flag, resets zoom and restarts the step clock so the first update does
        // not see a long gap.
        gameOver2 = false;
        reset();
        lastTickNanos = System.nanoTime();
    }
    
	public final void checkGiftDrop(Enemy2  target) {
		 
		
		// Type 0 and achievementsLocked give no gift.
		if (target.type==0) {
		 
			
			return;
		}
		if (this.game.achievementsLocked) {
			
			return;
		}
		if (target.isBoss) {
			  
			// A boss outside types 3, 6, 9 and 11 asks for the bomb gift (205) until one is given.
			if (!this.game.bombGiven&&target.type!=6&&target.type!=9&&(target.type!=3)&&(target.type!=11)) {
				sendTextMessage(205, "", 0);
				
				 
			}
			
		}else{
	         // Other enemies: a special plant asks for the lightning gift (204) and a normal one
	         // for the melon gift (203), each at most once every 600 ms while that gift is
	         // missing.
	         if (!this.game.hasLightningGift && TNTnew.isSpecialPlant(target)  ) {
	        	    if ((System.currentTimeMillis() - this.elapsedC) > 600) {
						this.elapsedC = System.currentTimeMillis();
						//特殊植物  生成闪电礼包了
						sendTextMessage(204, "", 0);
						return;
					}
				}
	        if (!this.game.hasMelonGift &&!TNTnew.isSpecialPlant(target) ) {
	        	if ((System.currentTimeMillis() - this.elapsedB) > 600) {
					this.elapsedB = System.currentTimeMillis();
					//普通植物  生成西瓜礼包了
					 sendTextMessage(203, "", 0);
					 
				}
			}
			 
		}
		
	}
 
	public final void removeTurret(Turret t) {
		 
		// The tower stays in towers marked state 3; only the count drops, clamped at 0, and
		// pause() then sends message 2 "false".
		if (t != null) {
			t.state=3;
			turretCount--;
			if (turretCount<0) {
				turretCount=0;
				
			}
		}
		this.pause();
		this.gameOver2=false;

		  
	}
	
	 public final boolean canPlaceAt(float x,float y) {
		 	// Screen point to cell; a tower there or a route cell makes the answer false.
		 	int gridX = toColumn(x);
	    	// 计算格子坐标
	      int gridY= rowIndex(y);
	      boolean flag=true;
			Turret t =this. findUnitAt(x, y);
			 if (t==null){
				 flag=true;
			 }else {
				 return false;
				
				
			}
				 int slot = this.towerType + TNTnew.chapter * 6;
				 int[][] cells;
	 
					// 当前关卡的路径格子
					switch (this.game.bossMode ? this.towerType + (TNTnew.chapter - 4) * 6 : slot) {
					
					// Any slot outside 1 to 30, including 0, uses route1.
					default:
					case 1:
						cells= MapData.route1;
						break;
						
					case 2:
						cells= MapData.route2;
						break;
					case 3:
						cells= MapData.route3;
						break;
					case 4:
						cells= MapData.route4;
						break;
					case 5:
						cells= MapData.route5;
						break;
					case 6:
						cells= MapData.route6;
						break;
					case 7:
						cells= MapData.route7;
						break;
					case 8:
						cells = MapData.route8;
						break;
					case 9:
						cells = MapData.route9;
						break;
					case 10:
						cells = MapData.route10;
						break;
					case 11:
						cells= MapData.route11;
						break;
					case 12:
						cells= MapData.route12;
						break;
					case 13:
						cells= MapData.route13;
						break;
					case 14:
						cells= MapData.route14;
						break;
					case 15:
						cells= MapData.route15;
						break;
					case 16:
						cells= MapData.route16;
						break;
					case 17:
						cells= MapData.route17;
						break;
					case 18:
						cells= MapData.route18;
						break;
					case 19:
						cells= MapData.route19;
						break;
					case 20:
						cells= MapData.route20;
						break;
				 
					case 21:
						cells= MapData.route21;
						break;
					case 22:
						cells= MapData.route22;
						break;
					case 23:
						cells= MapData.route23;
						break;
					case 24:
						cells= MapData.route24;
						break;
					case 25:
						cells= MapData.route25;
						break;
					case 26:
						cells= MapData.route26;
						break;
					case 27:
						cells= MapData.route27;
						break;
					case 28:
						cells= MapData.route28;
						break;
					case 29:
						cells= MapData.route29;
						break;

					case 30:
						cells= MapData.route30;
						break;
					}
				 
				 // cells[0] are x and cells[1] are y.
				 for (int j = 0; j < cells[0].length; j++) {
			           if (cells[0][j] ==gridX && cells[1][j] == gridY) {
							flag=false;
							return flag;
							
						}
					}
		   

		return flag;
		   
	}

	 public final boolean snapTurret(Turret turret, float x, float y) {
	        if (turret != null) {
	            // 计算格子坐标
	            int gridX = toColumn(x);
	            // The search starts one row below the touched row.
	            int gridY = rowIndex(y)-1;
	            
	            // Rings widen from 0; within one, dx and dy each run 0..radius, trying cell + (dx,
	            // dy) and then cell − (dx, dy). Radius 1 tries offsets (0,0), (0,1), (1,0), (1,1)
	            // each way, and the first free in-bounds cell gets the turret.
	            for (int radius = 0; radius < GameConfig.maxColumn + 1; radius++) {
	                for (int dx = 0; dx <= radius; dx++) {
	                    for (int dy = 0; dy <= radius; dy++) {
	                        Log.v("GameEngine.java  snapTurret", "@@@i==" + gridX + ",l==" + dx + ",i1==" + dy + ",gameGrid[" + (gridX + dx) + "][" + (gridY + dy) + "]==" + (gridX + dx >= 0 && gridX + dx < gameGrid.length && gridY + dy >= 0 && gridY + dy < gameGrid[gridX + dx].length ? gameGrid[gridX + dx][gridY + dy] : null));

	                        //Keep target within grid bounds
	                        if ((gridX + dx < 0 || gridX + dx >= GameConfig.maxColumn + 1 || gridY + dy < 0 || gridY + dy > GameConfig.gridRows - 1)
	                                || gameGrid[gridX + dx][gridY + dy] != null) ; else {
	                            turret.setTile(gridX + dx, gridY + dy);
	                            gameGrid[gridX + dx][gridY + dy] = turret;
	                            return true;
	                        }
	                        // The minus side needs column and row above 0 and the row below
	                        // gridRows + 1.
	                        if (gridX - dx <= 0 || gridX - dx >= GameConfig.maxColumn + 1 || gridY - dy <= 0 || gridY - dy >= GameConfig.gridRows + 1
	                                || gameGrid[gridX - dx][gridY - dy] !=null) continue;

	                        turret.setTile(gridX - dx, gridY - dy);
	                        gameGrid[gridX - dx][gridY - dy]=turret;
	                        return true;
	                    }

	                }

	            }

	        }

	        // false when no free cell exists within maxColumn + 1 rings.
	        return false;
	    }


	public final void recycle() {
		// Releases pooled objects and drops every list and staging array; initialize must run
		// again before update or draw.
		if (monsters != null) {
			for (int i = 0; i < monsters.length; i++) {
				if (monsters[i] != null) {
					monsters[i].recycle();
				}

				monsters[i] = null;
			}
		}

		monsters = null;
		effects = null;

		if (bubbles != null) {
			Iterator iter = bubbles.iterator();
			while (iter.hasNext()) {
				((Bullet) iter.next()).recycle();
				iter.remove();
			}
			bubbles = null;
		}

		if (frontLayers != null) {
			Iterator iter = frontLayers.iterator();
			while (iter.hasNext()) {
				((Particle) iter.next()).release();
				iter.remove();
			}
			frontLayers = null;
		}

		if (targetFactories != null) {
			Iterator iter = targetFactories.iterator();
			while (iter.hasNext()) {
				iter.next();
				iter.remove();
			}
			targetFactories = null;
		}

		if (drawArray != null) {
			for (int i = 0; i < drawArray.length; i++) {
				drawArray[i] = null;
			}
			drawArray = null;
		}

		if (exitList != null) {
			Iterator iter = exitList.iterator();
			while (iter.hasNext()) {
				((Projectile) iter.next()).release();
				iter.remove();
			}
			exitList = null;
		}

		if (enemyPanels != null) {
			for (int i = 0; i < enemyPanels.length; i++) {
				enemyPanels[i].release();
				enemyPanels[i] = null;
			}
			enemyPanels = null;
		}

		if (bonusSprite2 != null) {
			bonusSprite2.release();
			bonusSprite2 = null;
		}

		if (buttonY != null) {
			buttonY.recycle();
			buttonY = null;
		}

		if (buttonZ != null) {
			buttonZ.recycle();
			buttonZ = null;
		}

		if (buttonA != null) {
			buttonA.recycle();
			buttonA = null;
		}

		if (buttonF != null) {
			buttonF.recycle();
			buttonF = null;
		}
		if (buttonG != null) {
			buttonG.recycle();
			buttonG = null;
		}

		if (bonusAnimation != null) {
			bonusAnimation.release();
			bonusAnimation = null;
		}

		if (backgroundDrawable != null) {
			backgroundDrawable = null;
		}

		if (backdrop != null) {
			backdrop.recycle();
			backdrop = null;
		}

		if (buildButton != null) {
			buildButton.recycle();
			buildButton = null;
		}


		if (buttonM != null) {
			buttonM.recycle();
			buttonM = null;
		}

		if (buttonD != null) {
			buttonD.recycle();
			buttonD = null;
		}

		if (buttonJ != null) {
			buttonJ.recycle();
			buttonJ = null;
		}

		if (buttonK2 != null) {
			buttonK2.recycle();
			buttonK2 = null;
		}

		if (frontSprites != null) {
			for (int i = 0; i < frontSprites.length; i++) {
				if (frontSprites[i] != null) {
					frontSprites[i].release();
					frontSprites[i] = null;
				}
			}
			frontSprites = null;
		}

		if (frontSpriteSet != null) {
			for (int i = 0; i < frontSpriteSet.length; i++) {
				if (frontSpriteSet[i] != null) {
					frontSpriteSet[i].release();
					frontSpriteSet[i] = null;
				}
			}
			frontSpriteSet = null;
		}

		// sprites and activeSpriteSet may be the same arrays as the sets above, whose entries are
		// already null, so nothing is released twice.
		if (sprites != null) {
			for (int i = 0; i < sprites.length; i++) {
				if (sprites[i] != null) {
					sprites[i].release();
					sprites[i] = null;
				}
			}
			sprites = null;
		}

		if (activeSpriteSet != null) {
			for (int i = 0; i < activeSpriteSet.length; i++) {
				if (activeSpriteSet[i] != null) {
					activeSpriteSet[i].release();
					activeSpriteSet[i] = null;
				}
			}
			activeSpriteSet = null;
		}

		if (sideSprites != null) {
			for (int i = 0; i < sideSprites.length; i++) {
				if (sideSprites[i] != null) {
					sideSprites[i].release();
					sideSprites[i] = null;
				}
			}
			sideSprites = null;
		}

		if (sideSpriteSet != null) {
			for (int i = 0; i < sideSpriteSet.length; i++) {
				if (sideSpriteSet[i] != null) {
					sideSpriteSet[i].release();
					sideSpriteSet[i] = null;
				}
			}
			sideSpriteSet = null;
		}

		if (altSprites != null) {
			for (int i = 0; i < altSprites.length; i++) {
				if (altSprites[i] != null) {
					altSprites[i].release();
					altSprites[i] = null;
				}
			}
			altSprites = null;
		}

		if (altSpriteSet != null) {
			for (int i = 0; i < altSpriteSet.length; i++) {
				if (altSpriteSet[i] != null) {
					altSpriteSet[i].release();
					altSpriteSet[i] = null;
				}
			}
			altSpriteSet = null;
		}
	}

	/**
     * 加载指定关卡的地图层
     * @param   mapResourceId   地图编号
     */
	public final void loadMapLayers(int mapResourceId)
    {
    	if(mapResourceId==1){
    		// x values are multiplied by GameConfig.designScaleX and y values by GameConfig.designScaleY, then
    		// truncated. With GameConfig.designScaleX at 1.5, 244 becomes 366.
    		Rect l1=new Rect((int) (0.0F * GameConfig.designScaleX),(int) (0.0F * GameConfig.designScaleY),true, this,R.drawable.sdmap1_1);
            Rect l2=new Rect((int) (244.0F * GameConfig.designScaleX),(int) (0.0F * GameConfig.designScaleY),false, this,R.drawable.sdmap1_2);
            Rect l3=new Rect((int) (590.0F * GameConfig.designScaleX),  (int) (0.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap1_3);
            Rect l4=new Rect((int) (0.0F * GameConfig.designScaleX),  (int) (207.0F * GameConfig.designScaleY), false, this,R.drawable.sdmap1_4);
            l4.setBounds(0, (int) (207.0F * GameConfig.designScaleY), (int) (318.0F * GameConfig.designScaleX), (int) (310.0F * GameConfig.designScaleY));
            Rect l5=new Rect((int) (430.0F * GameConfig.designScaleX),  (int) (179.0F * GameConfig.designScaleY), false, this,R.drawable.sdmap1_5);
            l5.setBounds((int) (439.0F * GameConfig.designScaleX), (int) (173.0F * GameConfig.designScaleY), (int) (604.0F * GameConfig.designScaleX), (int) (254.0F * GameConfig.designScaleY));
            Rect l6=new Rect((int) (528.0F * GameConfig.designScaleX),  (int) (166.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap1_6);
            l6.setBounds((int) (606.0F * GameConfig.designScaleX), (int) (173.0F * GameConfig.designScaleY), (int) (642.0F * GameConfig.designScaleX), (int) (290.0F * GameConfig.designScaleY));  
         
            
            Rect l21=new Rect((int) (0.0F * GameConfig.designScaleX),(int) (0.0F * GameConfig.designScaleY),true, this,R.drawable.sdmap1_1);
            Rect l22=new Rect((int) (244.0F * GameConfig.designScaleX),(int) (0.0F * GameConfig.designScaleY),false, this,R.drawable.sdmap1_2);
            Rect l23=new Rect((int) (590.0F * GameConfig.designScaleX),  (int) (0.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap1_3);
            Rect l24=new Rect((int) (0.0F * GameConfig.designScaleX),  (int) (207.0F * GameConfig.designScaleY), false, this,R.drawable.sdmap1_4);
            l24.setBounds(0, (int) (207.0F * GameConfig.designScaleY), (int) (318.0F * GameConfig.designScaleX), (int) (310.0F * GameConfig.designScaleY));
            Rect l25=new Rect((int) (430.0F * GameConfig.designScaleX),  (int) (179.0F * GameConfig.designScaleY), false, this,R.drawable.sdmap1_5);
            l25.setBounds((int) (439.0F * GameConfig.designScaleX), (int) (173.0F * GameConfig.designScaleY), (int) (604.0F * GameConfig.designScaleX), (int) (254.0F * GameConfig.designScaleY));
            Rect l26=new Rect((int) (528.0F * GameConfig.designScaleX),  (int) (166.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap1_6);
            l26.setBounds((int) (606.0F * GameConfig.designScaleX), (int) (173.0F * GameConfig.designScaleY), (int) (642.0F * GameConfig.designScaleX), (int) (290.0F * GameConfig.designScaleY));  
    	
            // Each piece goes into both lists: the front one is stepped, the back copy is grown
            // below.
            frontLayers.add(l1);
            frontLayers.add(l2);
            frontLayers.add(l3);
            frontLayers.add(l4);
            frontLayers.add(l5);
            frontLayers.add(l6);           
           
            backLayers.add(l21);
            backLayers.add(l22);
            backLayers.add(l23);
            backLayers.add(l24);
            backLayers.add(l25);
            backLayers.add(l26);
    	}else if(mapResourceId==2){
    		Rect l1=new Rect((int) (246.0F * GameConfig.designScaleX), (int) (2.0F * GameConfig.designScaleY), false, this,R.drawable.sdmap2_1);
            Rect l2=new Rect((int) (327.0F * GameConfig.designScaleX), (int) (3.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap2_2);
            Rect l3=new Rect((int) (387.0F * GameConfig.designScaleX),  (int) (37.0F * GameConfig.designScaleY), false, this,R.drawable.sdmap2_3);
            Rect l4=new Rect((int) (651.0F * GameConfig.designScaleX),  (int) (0.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap2_4);
            Rect l5=new Rect((int) (0.0F * GameConfig.designScaleX),  (int) (70.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap2_5);
            Rect l6=new Rect((int) (149.0F * GameConfig.designScaleX),  (int) (300.0F * GameConfig.designScaleY), false, this,R.drawable.sdmap2_6);
            Rect l7=new Rect((int) (630.0F * GameConfig.designScaleX),  (int) (210.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap2_7);
            Rect l8=new Rect((int) (739.0F * GameConfig.designScaleX),  (int) (245.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap2_8);

            Rect l21=new Rect((int) (246.0F * GameConfig.designScaleX), (int) (2.0F * GameConfig.designScaleY), false, this,R.drawable.sdmap2_1);
            Rect l22=new Rect((int) (327.0F * GameConfig.designScaleX), (int) (3.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap2_2);
            Rect l23=new Rect((int) (387.0F * GameConfig.designScaleX),  (int) (37.0F * GameConfig.designScaleY), false, this,R.drawable.sdmap2_3);
            Rect l24=new Rect((int) (651.0F * GameConfig.designScaleX),  (int) (0.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap2_4);
            Rect l25=new Rect((int) (0.0F * GameConfig.designScaleX),  (int) (70.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap2_5);
            Rect l26=new Rect((int) (149.0F * GameConfig.designScaleX),  (int) (300.0F * GameConfig.designScaleY), false, this,R.drawable.sdmap2_6);
            Rect l27=new Rect((int) (630.0F * GameConfig.designScaleX),  (int) (210.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap2_7);
            Rect l28=new Rect((int) (739.0F * GameConfig.designScaleX),  (int) (245.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap2_8);
            
            frontLayers.add(l1);
            frontLayers.add(l2);
            frontLayers.add(l3);
            frontLayers.add(l4);
            frontLayers.add(l5);
            frontLayers.add(l6);  
            frontLayers.add(l7);  
            frontLayers.add(l8); 
            
            backLayers.add(l21);
            backLayers.add(l22);
            backLayers.add(l23);
            backLayers.add(l24);
            backLayers.add(l25);
            backLayers.add(l26);  
            backLayers.add(l27);  
            backLayers.add(l28); 
    	}else if(mapResourceId==3){
    		        Rect l1=new Rect((int) (0.0F * GameConfig.designScaleX), (int) (0.0F * GameConfig.designScaleY), true, this,R.drawable.xuedi1);
            Rect l2=new Rect((int) (579.0F * GameConfig.designScaleX), (int) (0.0F * GameConfig.designScaleY), true, this,R.drawable.xuedi2);
            Rect l3=new Rect((int) (684.0F * GameConfig.designScaleX),  (int) (16.0F * GameConfig.designScaleY), true, this,R.drawable.xuedi3);
            Rect l4=new Rect((int) (271.0F * GameConfig.designScaleX),  (int) (130.0F * GameConfig.designScaleY), false, this,R.drawable.xuedi4);
            Rect l5=new Rect((int) (640.0F * GameConfig.designScaleX),  (int) (283.0F * GameConfig.designScaleY), false, this,R.drawable.xuedi5);      

            Rect l21=new Rect((int) (0.0F * GameConfig.designScaleX), (int) (0.0F * GameConfig.designScaleY), true, this,R.drawable.xuedi1);
            Rect l22=new Rect((int) (579.0F * GameConfig.designScaleX), (int) (0.0F * GameConfig.designScaleY), true, this,R.drawable.xuedi2);
            Rect l23=new Rect((int) (684.0F * GameConfig.designScaleX),  (int) (16.0F * GameConfig.designScaleY), true, this,R.drawable.xuedi3);
            Rect l24=new Rect((int) (271.0F * GameConfig.designScaleX),  (int) (130.0F * GameConfig.designScaleY), false, this,R.drawable.xuedi4);
            Rect l25=new Rect((int) (640.0F * GameConfig.designScaleX),  (int) (283.0F * GameConfig.designScaleY), false, this,R.drawable.xuedi5);
     
            
            frontLayers.add(l1);
            frontLayers.add(l2);
            frontLayers.add(l3);
            frontLayers.add(l4);
            frontLayers.add(l5);

            
            backLayers.add(l21);
            backLayers.add(l22);
            backLayers.add(l23);
            backLayers.add(l24);
            backLayers.add(l25);

    	}else if(mapResourceId==4){
    		        Rect l1=new Rect((int) (0.0F * GameConfig.designScaleX), (int) (0.0F * GameConfig.designScaleY), false, this,R.drawable.mudi0);
            Rect l2=new Rect((int) (138.0F * GameConfig.designScaleX), (int) (0.0F * GameConfig.designScaleY), false, this,R.drawable.mudi1);
            Rect l3=new Rect((int) (484.0F * GameConfig.designScaleX),  (int) (0.0F * GameConfig.designScaleY), false, this,R.drawable.mudi2);
            Rect l4=new Rect((int) (599.0F * GameConfig.designScaleX),  (int) (0.0F * GameConfig.designScaleY), false, this,R.drawable.mudi3);
            Rect l5=new Rect((int) (691.0F * GameConfig.designScaleX),  (int) (8.0F * GameConfig.designScaleY), false, this,R.drawable.mudi4);
            Rect l6=new Rect((int) (757.0F * GameConfig.designScaleX),  (int) (0.0F * GameConfig.designScaleY), false, this,R.drawable.mudi5);
            
            Rect l7=new Rect((int) (226.0F * GameConfig.designScaleX),  (int) (187.0F * GameConfig.designScaleY), false, this,R.drawable.mudi6);
            Rect l8=new Rect((int) (323.0F * GameConfig.designScaleX),  (int) (168.0F * GameConfig.designScaleY), true, this,R.drawable.mudi7);
            Rect l9=new Rect((int) (428.0F * GameConfig.designScaleX),  (int) (156.0F * GameConfig.designScaleY), false, this,R.drawable.mudi8);
            Rect l10=new Rect((int) (689.0F * GameConfig.designScaleX),  (int) (214.0F * GameConfig.designScaleY), false, this,R.drawable.mudi9);
            
            Rect l21=new Rect((int) (0.0F * GameConfig.designScaleX), (int) (0.0F * GameConfig.designScaleY), false, this,R.drawable.mudi0);
            Rect l22=new Rect((int) (138.0F * GameConfig.designScaleX), (int) (0.0F * GameConfig.designScaleY), false, this,R.drawable.mudi1);
            Rect l23=new Rect((int) (484.0F * GameConfig.designScaleX),  (int) (0.0F * GameConfig.designScaleY), false, this,R.drawable.mudi2);
            Rect l24=new Rect((int) (599.0F * GameConfig.designScaleX),  (int) (0.0F * GameConfig.designScaleY), false, this,R.drawable.mudi3);
            Rect l25=new Rect((int) (691.0F * GameConfig.designScaleX),  (int) (8.0F * GameConfig.designScaleY), false, this,R.drawable.mudi4);
            Rect l26=new Rect((int) (757.0F * GameConfig.designScaleX),  (int) (0.0F * GameConfig.designScaleY), false, this,R.drawable.mudi5);
            
            frontLayers.add(l1);
            frontLayers.add(l2);
            frontLayers.add(l3);
            frontLayers.add(l4);
            frontLayers.add(l5);
            frontLayers.add(l6);
            frontLayers.add(l7);
            frontLayers.add(l8);
            frontLayers.add(l9);
            frontLayers.add(l10);
            
            backLayers.add(l21);
            backLayers.add(l22);
            backLayers.add(l23);
            backLayers.add(l24);
            backLayers.add(l25);
            backLayers.add(l26);
            
            
            // Map 4 also adds a plain area rectangle and the l10 piece itself to the back list.
            Rect l_1=new Rect((int) (220.0F * GameConfig.designScaleX),  (int) (156.0F * GameConfig.designScaleY),(int) (500.0F * GameConfig.designScaleX),(int) (309.0F * GameConfig.designScaleY));
            
            backLayers.add(l_1);
            backLayers.add(l10);
    	}
    	
    	
    	
    	else if(mapResourceId==5){
    		Rect l1=new Rect((int) (0.0F * GameConfig.designScaleX),(int) (0.0F * GameConfig.designScaleY),true, this,R.drawable.sdmap1_1);
            Rect l2=new Rect((int) (244.0F * GameConfig.designScaleX),(int) (0.0F * GameConfig.designScaleY),false, this,R.drawable.sdmap1_2);
            Rect l3=new Rect((int) (590.0F * GameConfig.designScaleX),  (int) (0.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap1_3);
            Rect l4=new Rect((int) (0.0F * GameConfig.designScaleX),  (int) (207.0F * GameConfig.designScaleY), false, this,R.drawable.sdmap1_4);
            l4.setBounds(0, (int) (207.0F * GameConfig.designScaleY), (int) (318.0F * GameConfig.designScaleX), (int) (310.0F * GameConfig.designScaleY));
            Rect l5=new Rect((int) (430.0F * GameConfig.designScaleX),  (int) (179.0F * GameConfig.designScaleY), false, this,R.drawable.sdmap1_5);
            l5.setBounds((int) (439.0F * GameConfig.designScaleX), (int) (173.0F * GameConfig.designScaleY), (int) (604.0F * GameConfig.designScaleX), (int) (254.0F * GameConfig.designScaleY));
            Rect l6=new Rect((int) (528.0F * GameConfig.designScaleX),  (int) (166.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap1_6);
            l6.setBounds((int) (606.0F * GameConfig.designScaleX), (int) (173.0F * GameConfig.designScaleY), (int) (642.0F * GameConfig.designScaleX), (int) (290.0F * GameConfig.designScaleY));  
         
            
            Rect l21=new Rect((int) (0.0F * GameConfig.designScaleX),(int) (0.0F * GameConfig.designScaleY),true, this,R.drawable.sdmap1_1);
            Rect l22=new Rect((int) (244.0F * GameConfig.designScaleX),(int) (0.0F * GameConfig.designScaleY),false, this,R.drawable.sdmap1_2);
            Rect l23=new Rect((int) (590.0F * GameConfig.designScaleX),  (int) (0.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap1_3);
            Rect l24=new Rect((int) (0.0F * GameConfig.designScaleX),  (int) (207.0F * GameConfig.designScaleY), false, this,R.drawable.sdmap1_4);
            l24.setBounds(0, (int) (207.0F * GameConfig.designScaleY), (int) (318.0F * GameConfig.designScaleX), (int) (310.0F * GameConfig.designScaleY));
            Rect l25=new Rect((int) (430.0F * GameConfig.designScaleX),  (int) (179.0F * GameConfig.designScaleY), false, this,R.drawable.sdmap1_5);
            l25.setBounds((int) (439.0F * GameConfig.designScaleX), (int) (173.0F * GameConfig.designScaleY), (int) (604.0F * GameConfig.designScaleX), (int) (254.0F * GameConfig.designScaleY));
            Rect l26=new Rect((int) (528.0F * GameConfig.designScaleX),  (int) (166.0F * GameConfig.designScaleY), true, this,R.drawable.sdmap1_6);
            l26.setBounds((int) (606.0F * GameConfig.designScaleX), (int) (173.0F * GameConfig.designScaleY), (int) (642.0F * GameConfig.designScaleX), (int) (290.0F * GameConfig.designScaleY));  
    	
            frontLayers.add(l1);
            frontLayers.add(l2);
            frontLayers.add(l3);
            frontLayers.add(l4);
            frontLayers.add(l5);
            frontLayers.add(l6);           
           
            backLayers.add(l21);
            backLayers.add(l22);
            backLayers.add(l23);
            backLayers.add(l24);
            backLayers.add(l25);
            backLayers.add(l26);
    	}
           
        // Every back rectangle grows by a quarter of the bigwalker_died1 height on each side,
        // corners included; with 20 a span of 100..200 becomes 80..220.
        int bounds=(int)( getDrawable(R.drawable.bigwalker_died1).getIntrinsicHeight() / 4.0);// 横向人物边缘需要多出来的宽与高
    		for(Object backLayer2:backLayers){
            	Rect backLayer=(Rect)backLayer2;
            	backLayer.setTop(backLayer.getTop() - bounds );
            	backLayer.setLeft(backLayer.getLeft() - bounds );
            	backLayer.setBottom(backLayer.getBottom() + bounds);
            	backLayer.setRight(backLayer.getRight() + bounds);
            	backLayer.setBottomLeft(new Point(backLayer.getBottomLeft().x -bounds,backLayer.getBottomLeft().y +bounds));
            	backLayer.setBottomRight(new Point(backLayer.getBottomRight().x +bounds,backLayer.getBottomRight().y +bounds));
            	backLayer.setTopLeft(new Point(backLayer.getTopLeft().x -bounds,backLayer.getTopLeft().y -bounds));
            	backLayer.setTopRight(new Point(backLayer.getTopRight().x +bounds,backLayer.getTopRight().y -bounds));
        }
    	
    	
    }

    //扣除能量，并按剩余能量发出提示、震动和闪烁标志
	public final void onInputEvent(Enemy2 enemy)
	{
		// Type 0 costs nothing; a boss costs two lives, others one, clamped at 0.
		if (enemy.type == 0)
		{
			return;
		}
		if(enemy.isBoss)
			GameConfig.lives-=2;			
		else GameConfig.lives--;
		if(GameConfig.lives<0){
			GameConfig.lives = 0;	
		}
		
		// Blocked mode sends tips once each: 231 at 9 or 11 lives when tipsEnabled, 229 at 8 or
		// 10, and 229 at 5.
		if(game.blocked){		
			if((GameConfig.lives==9||GameConfig.lives==11)&&!game.flagAE&&view.engine.tipsEnabled){		
			    sendTextMessage(231, "", 0);
			    game.flagAE=true;
			  }if((GameConfig.lives==8||GameConfig.lives==10)&&!game.flagAF){	
				    sendTextMessage(229, "", 0);
				    game.flagAF=true;
			     }if(GameConfig.lives==5&&!game.flagAG){
			    game.flagAG=true;
			    sendTextMessage(229, "", 0);
			    }   			
	       }else if(!game.bossMode){
	       	     // Normal mode sends 229 at 9 or 11 lives while flagAE is unset.
	       	     if((GameConfig.lives==9||GameConfig.lives==11)&&!game.flagAE){	    	
				    sendTextMessage(229, "", 0);
				   }
			}			
		
		// Then vibration if enabled, the HUD flash, and the lives count as message 111.
		if (GameConfig.vibrateEnabled)
			game.vibrator.vibrate(GameConfig.vibrateDuration);
		musicOn = true;
		flashStart = System.currentTimeMillis();
		sendTextMessage(111, String.valueOf(GameConfig.lives), 0);
	}

	//移除炮塔，并把后面的炮塔依次前移
	public final void removeTurret2(Turret turret1)
    {
        // Each pass resets the removed tower's count, level and state. Its slot and grid cell are
        // cleared, then every empty slot takes the next entry, shifting later towers down, so
        // removing B from [A, B, C] leaves [A, C].
        int i = 0;
        while (true)
        {
            turret1.count = 0;
            turret1.level = 0;
            turret1.state = 3;
            // The decrement runs once, when the walk passes turretCount.
            if (i >= turretCount)
            {
                turretCount--;
                if (turretCount < 0)
                {
                    turretCount = 0;
                }
                return;
            }
            if (towers[i] == turret1)
            {
            	Log.v("GameEngine.java  deleteTurret", "@@@gameGrid["+turret1.tileX+"][" + turret1.tileY+ "]==null");
                gameGrid[turret1.tileX][turret1.tileY] = null;
                towers[i] = null;
            }
            if (towers[i] == null)
            {
                towers[i] = towers[i + 1];
                towers[i + 1] = null;
            }
            i++;
        }
    }

	public final void initEffects() {
        // Weather images are created once; startWave pairs frontSprites with frontSpriteSet,
        // altSprites with altSpriteSet or sideSprites with sideSpriteSet, and update draws
        // particles from the chosen pair.
        if(frontSprites == null)
        {
            frontSprites = new FrameAnimation[1];
            frontSprites[0] = new FrameAnimation(new int[] {
                                    R.drawable.xiayu1
                                }, new int[] {
                                    10000
                                }, false, this);
        }
        if(frontSpriteSet == null)
        {
            frontSpriteSet = new FrameAnimation[1];
            frontSpriteSet[0] = new FrameAnimation(new int[] {
                                        R.drawable.xiayu2
                                    }, new int[] {
                                        300
                                    }, true, this);
        }
        if(sideSprites == null)
        {
            sideSprites = new FrameAnimation[3];
            sideSprites[0] = new FrameAnimation(new int[] {
                                        R.drawable.zhucaidan_xuehua1
                                    }, new int[] {
                                        10000
                                    }, true, this);
            sideSprites[1] = new FrameAnimation(new int[] {
                                        R.drawable.zhucaidan_xuehua4
                                    }, new int[] {
                                        10000
                                    }, true, this);
            sideSprites[2] = new FrameAnimation(new int[] {
                                        R.drawable.zhucaidan_xuehua5
                                    }, new int[] {
                                        10000
                                    }, true, this);
        }
        if(sideSpriteSet == null)
        {
            sideSpriteSet = new FrameAnimation[1];
            sideSpriteSet[0] = new FrameAnimation(new int[] {
                                        R.drawable.xuehua4
                                  		, R.drawable.xuehua5
                                    }, new int[] {
                                        300, 500
                                    }, true, this);
        }
        if(altSprites == null)
        {
            altSprites = new FrameAnimation[1];
            altSprites[0] = new FrameAnimation(new int[] {
                                      R.drawable.bingbao1
                                  }, new int[] {
                                      10000
                                  }, true, this);
        }
        if(altSpriteSet == null)
        {
            altSpriteSet = new FrameAnimation[1];
            altSpriteSet[0] = new FrameAnimation(new int[] {
                                      R.drawable.bingbao2
                                      , R.drawable.bingbao3
                                      , R.drawable.bingbao4
                			  }, new int[] {
                                      200, 300, 400
                			  }, true, this);
        }
	}

	public final void addScore(int num) {
        // Gold ignores changes in boss mode; negative amounts spend it, and getScore clamps at 0.
        if(!game.bossMode){
			setOffset(getScore() + num);
			// Normal-mode achievements 10, 11 and 12 at 3000, 5000 and 10000 gold.
			if(getScore() >= 3000 && !game.bossMode && !game.blocked)
                game.incrementAchievement(10);
            if(getScore() >= 5000 && !game.bossMode && !game.blocked)
                game.incrementAchievement(11); 
            if(getScore() >= 10000 && !game.bossMode && !game.blocked)
                game.incrementAchievement(12); 
			// Message 12 shows the new gold.
			sendTextMessage(12, (new StringBuilder())
					.append(getScore()).toString(), 0);
		}
	}

	public final Turret spawnUnit(int type) {
        if(!game.blocked && !game.bossMode){
            game.incrementAchievement(33);
            game.incrementAchievement(34);
            game.incrementAchievement(35);
        }

        playSound(game.plantSoundId);
        
        // The slot's Turret object is reused if present. Types −1, 1, 2 and 3 pass through and any
        // other becomes 0; the tower starts at cell 0, 0, and turretCount must be below 126.
        if (towers[turretCount] == null)
        	towers[turretCount] = new Turret(this);
        switch (type){
        case -1:
        	towers[turretCount].placeWithoutCost(-1);
            break;
        case 1:
        	towers[turretCount].placeWithoutCost(1);
            break;
        case 2:
        	towers[turretCount].placeWithoutCost(2);
            break;
        case 3:
        	towers[turretCount].placeWithoutCost(3);
            break;
        default:
        	towers[turretCount].placeWithoutCost(0);
            break;
        }
        towers[turretCount].elapsedTime = 0;
        towers[turretCount].setTile(0, 0);
        towers[turretCount].resetAngle();
        
        turretCount++;
        updateLawn = true;
        return towers[turretCount - 1];
	}

	public final void initWeapons() {
        BitmapSprite b,p;
        
        // Lock flags default to locked.
        yumiLocked = TNTnew.prefs.getBoolean("hengsaoyumisuo", true);
        huashengLocked = TNTnew.prefs.getBoolean("hengsaohuashengsuo", true);
        huashengLockedSaved = huashengLocked;
        
        int huluImgs[] = { R.drawable.hengsaowuqi_type_hulu1
        		, R.drawable.hengsaowuqi_type_hulu2
        		, R.drawable.hengsaowuqi_type_hulu3 };
        // Each frame lasts a third of the weapon's time in ms, so weaponTimes 0.6 gives 200 ms.
        int huluFrameDelay = (int)(GameConfig.weaponTimes[0] * 1000F / (float)huluImgs.length);
        int huluFrDelays[] = new int[huluImgs.length];
        for(int i = 0; i < huluFrDelays.length; i++)
            huluFrDelays[i] = huluFrameDelay;
        BitmapDrawable rectdrahulu[] = new BitmapDrawable[huluImgs.length];
        for(int j = 0; j < huluImgs.length; j++)
            rectdrahulu[j] = game.loadDrawable(huluImgs[j]);

        // weaponAnims and enemyPanels are the same array.
        weaponAnims = enemyPanels = new FrameAnimation[4];
        // Each weapon animation starts from its first frame and keeps repeating.
        weaponAnims[0] = new FrameAnimation(huluImgs, huluFrDelays, rectdrahulu, false);
        weaponAnims[0].restart();
        weaponAnims[0].setPlayOnce(false);
//        
        int yumiImgs[] = { R.drawable.hengsaowuqi_type_yumi1
        		, R.drawable.hengsaowuqi_type_yumi2
        		, R.drawable.hengsaowuqi_type_yumi3 };
        int yumiFrameDelay = (int)(GameConfig.weaponTimes[1] * 1000F / (float)yumiImgs.length);
        int yumiFrDelays[] = new int[yumiImgs.length];
        for(int i = 0; i < yumiFrDelays.length; i++)
            yumiFrDelays[i] = yumiFrameDelay;
        BitmapDrawable recdrayumi[] = new BitmapDrawable[yumiImgs.length];
        for(int j = 0; j < yumiImgs.length; j++)
        	recdrayumi[j] = game.loadDrawable(yumiImgs[j]);

        weaponAnims[1] = new FrameAnimation(yumiImgs, yumiFrDelays, recdrayumi, false);
        weaponAnims[1].restart();
        weaponAnims[1].setPlayOnce(false);
//        
        int huashengImgs[] = { R.drawable.hengsaowuqi_type_huasheng1
        		, R.drawable.hengsaowuqi_type_huasheng2
        		, R.drawable.hengsaowuqi_type_huasheng3 };
        int huashengFrameDelay = (int)(GameConfig.weaponTimes[2] * 1000F / (float)huashengImgs.length);
        int huashengFrDelays[] = new int[huashengImgs.length];
        for(int i = 0; i < huashengFrDelays.length; i++)
            huashengFrDelays[i] = huashengFrameDelay;
        BitmapDrawable recdrahuasheng[] = new BitmapDrawable[huashengImgs.length];
        for(int j = 0; j < huashengImgs.length; j++)
        	recdrahuasheng[j] = game.loadDrawable(huashengImgs[j]);

        weaponAnims[2] = new FrameAnimation(huashengImgs, huashengFrDelays, recdrahuasheng, false);
        weaponAnims[2].restart();
        weaponAnims[2].setPlayOnce(false);
//        
        int jiguangImgs[] = { R.drawable.hengsaowuqi_type_jiguang1
        		, R.drawable.hengsaowuqi_type_jiguang2 
        		, R.drawable.hengsaowuqi_type_jiguang3 };
        int jiguangFrameDelay = (int)(GameConfig.weaponTimes[3] * 1000F / (float)jiguangImgs.length);
        int jiguangFrDelays[] = new int[jiguangImgs.length];
        for(int i = 0; i < jiguangFrDelays.length; i++)
            jiguangFrDelays[i] = jiguangFrameDelay;
        BitmapDrawable rectdrajiguang[] = new BitmapDrawable[jiguangImgs.length];
        for(int j = 0; j < jiguangImgs.length; j++)
        	rectdrajiguang[j] = game.loadDrawable(jiguangImgs[j]);

        weaponAnims[3] = new FrameAnimation(jiguangImgs, jiguangFrDelays, rectdrajiguang, false);
        weaponAnims[3].restart();
        weaponAnims[3].setPlayOnce(false);
//        
        int fanqieImgs[] = { R.drawable.hengsaowuqi_type_fanqie1
        		, R.drawable.hengsaowuqi_type_fanqie2 
        		, R.drawable.hengsaowuqi_type_fanqie3 };
        // bonusSprite2, also held as tomatoAnim, uses weapon 3's time.
        int fanqieFrameDelay = (int)(GameConfig.weaponTimes[3] * 1000F / (float)fanqieImgs.length);
        int fanqieFrDelays[] = new int[fanqieImgs.length];
        for(int i = 0; i < fanqieFrDelays.length; i++)
            fanqieFrDelays[i] = fanqieFrameDelay;
        BitmapDrawable recdrafanqie[] = new BitmapDrawable[fanqieImgs.length];
        for(int j = 0; j < fanqieImgs.length; j++)
        	recdrafanqie[j] = game.loadDrawable(fanqieImgs[j]);
        tomatoAnim = bonusSprite2 = new FrameAnimation(fanqieImgs, fanqieFrDelays, recdrafanqie, false);
        tomatoAnim.restart();
        tomatoAnim.setPlayOnce(false);
        
        int bdcgt1Imgs[] = new int[] {
    		    R.drawable.xulijdt1
    		  , R.drawable.xulijdt2
    		};
        int bdcgt1FrDelays[] = new int[] {
                    100, 100
                  }; // 播放频率
        BitmapDrawable bdcgt1rectdra[] = new BitmapDrawable[bdcgt1Imgs.length];
        for(int j = 0; j < bdcgt1Imgs.length; j++)
        	bdcgt1rectdra[j] = game.loadDrawable(bdcgt1Imgs[j]);
        
        int bdcgt2Imgs[] = new int[] {
        	    R.drawable.xulijdt3
        	  , R.drawable.xulijdt4
        	  , R.drawable.xulijdt5
    		};
    	int bdcgt2FrDelays[] = new int[] {
        		100, 100, 100
        	}; // 播放频率
    	BitmapDrawable bdcgt2rectdra[] = new BitmapDrawable[bdcgt2Imgs.length];
        for(int j = 0; j < bdcgt2Imgs.length; j++)
        	bdcgt2rectdra[j] = game.loadDrawable(bdcgt2Imgs[j]);
        // The kill gauge while it charges and once it is full.
        chargeBars = new FrameAnimation[] { new FrameAnimation(bdcgt1Imgs, bdcgt1FrDelays, bdcgt1rectdra, false),
        		new FrameAnimation(bdcgt2Imgs, bdcgt2FrDelays, bdcgt2rectdra, false) };
        chargeBars[0].restart();
        chargeBars[1].restart();

        int txcurmapamountImgs[] = new int[] {
        	    R.drawable.hengsao_wuqi_texiao1
        	  , R.drawable.hengsao_wuqi_texiao2
        	  , R.drawable.hengsao_wuqi_texiao3
        	};
        int txcurmapamountDelays[] = new int[] {
        		100, 100, 100
        	}; // 播放频率
        BitmapDrawable bpmdrawable[] = new BitmapDrawable[txcurmapamountImgs.length];
        for(int j = 0; j < txcurmapamountImgs.length; j++)
        	bpmdrawable[j] = game.loadDrawable(txcurmapamountImgs[j]);
        // The charge effect plays once, unlike the weapon animations above.
        chargeEffect = bonusAnimation = new FrameAnimation(txcurmapamountImgs, txcurmapamountDelays, bpmdrawable, true);
        chargeEffect.restart();

        int ja[] = { R.drawable.csaodangchangjinmen0
        		, R.drawable.csaodangchangjinmen1
        		, R.drawable.csaodangchangjinmen2
        		, R.drawable.csaodangchangjinmen3
        		, R.drawable.csaodangchangjinmen0};
        // Gate image chosen by currentPage, 0 to 4.
        b = new BitmapSprite(
        		ResourceManager.loadBitmap(game,ja[game.currentPage]));
        gateSprite = buttonY = b;
        p = new BitmapSprite(
        		ResourceManager.loadBitmap(game, R.drawable.sdgjt));
        weaponTrack = buttonZ = p;
        
        // panelOffset: weapon 0 lifts the pivot by half its animation height, weapons 1 and 2 set
        // 0, weapon 3 uses rotationLimit; each branch also picks the highlighted button for the
        // active weapon.
        if(currentSweepType == 0){
        	panelOffset = - weaponAnims[0].getHeight() / 2.0F;
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_hulu2));
            huluButton = i;
        }else{
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_hulu));
            huluButton = i;
        }
        // Null-guarded sprites are loaded once and kept across calls. The selection buttons above
        // and below are reloaded every time because their image depends on currentSweepType.
        if (plusButton == null) {
        	plusButton = new BitmapSprite(
                ResourceManager.loadBitmap(game, R.drawable.hengsao_wuqi_jiahao1_1) );
        }
        if(arrowSprite == null){
        	arrowSprite = new BitmapSprite(
        		ResourceManager.loadBitmap(game,R.drawable.jiantou1_guid));
        }
        if (minusButton == null) {
        	minusButton = new BitmapSprite(
    			ResourceManager.loadBitmap(game, R.drawable.hengsao_wuqi_jianhao1_1) );
        }
        if (plusButtonAlt == null)
        	plusButtonAlt = new BitmapSprite(
    			ResourceManager.loadBitmap(game, R.drawable.hengsao_wuqi_jiahao1_3));
        
        if (badge == null)
        	badge = new BitmapSprite(
                ResourceManager.loadBitmap(game, R.drawable.dengji_wuqi) );
        Bitmap numsBitmap = ResourceManager.loadScaledRawBitmap(R.drawable.hengsao_xiaohaodengji);
        // The cost image is built only while backgroundDrawable is null. A later change of
        // currentSweepType or its level does not redraw it here unless the field is cleared first.
        // counterB[currentSweepType] must be a valid level index into sweepCosts.
        if(backgroundDrawable == null){
        	// 把消耗数值拆成单个数字拼成图片
        	String numsStr = "" + GameConfig.sweepCosts[currentSweepType][counterB[currentSweepType]];
	        String[] numsTemp = new String[numsStr.length()]; 
			for(int j = 0; j < numsStr.length(); j++)
				numsTemp[j] = String.valueOf(numsStr.charAt(j));
			numsBitmap = BitmapUtil.joinSlicesMode1(numsBitmap, 10, numsTemp);
			backgroundDrawable = TNTnew.bitmapToDrawable(numsBitmap);
        }
          
        if (minusButtonAlt == null)
        	minusButtonAlt = new BitmapSprite(ResourceManager.loadBitmap(game, R.drawable.hengsao_wuqi_jianhao1_3));
        // The HUD draws the level buttons as F/K (up, at the top level) and G/L (down, at level 0).
        buttonF = plusButton; buttonK = plusButtonAlt; buttonG = minusButton; buttonL = minusButtonAlt;
        if(currentSweepType == 1){
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_yumen2));
            backdrop = i;
            panelOffset = 0;
        }else{
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_yumen));
            backdrop = i;
        }
        
        if(currentSweepType == 2){
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_huasheng2));
            buildButton = i;
            panelOffset = 0;
        }else{
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_huasheng));
            buildButton = i;
        }
        
        if(currentSweepType == 3){
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_xihongshi2));
            tomatoButton = i;
            panelOffset = rotationLimit;
        }else{
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_xihongshi));
            tomatoButton = i;
        }
        
        if (lockIcon == null)
        	lockIcon = new BitmapSprite(
                ResourceManager.loadBitmap(game, R.drawable.hengsao_wuqi_suo) );
	}

	public final void initWater() {
		// Boss-mode water HUD images; the width of buildings[0] spaces the kettle slots.
		rangeButtons = new BitmapSprite[2];
		endButtons = new BitmapSprite[2];
		rangeButtons[0] = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu3));
        endButtons[0] = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu4));
        rangeButtons[1] = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu6));
        endButtons[1] = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu7));
        buttonT = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu5));
        // Two crops of renpinui2 by ratio 1/10 and 8/10.
        counterLow = new BitmapSprite(ResourceManager.cropBitmapByRatio(1, 10, ResourceManager.loadBitmap(
                game, R.drawable.renpinui2)));
        counterHigh = new BitmapSprite(ResourceManager.cropBitmapByRatio(8, 10, ResourceManager.loadBitmap(
                game, R.drawable.renpinui2)));
        bonusBar = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihukuozhan));

        spriteRow3 = new BitmapSprite[2];
        spriteRow3[0] = bonusSprite = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu1));
        spriteRow3[1] = bonusMarker = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu2));

        buildings = new BitmapSprite[2];
        buildings[0] = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu8));
        buildings[1] = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu9));

        int k[] = {
        	R.drawable.shui1, R.drawable.shui2, R.drawable.shui3
        	, R.drawable.shui1, R.drawable.shui2, R.drawable.shui3
        	, R.drawable.shui1, R.drawable.shui2, R.drawable.shui3
        };
        int l[] = {
            88, 88, 88, 88, 88, 88, 88, 88, 88
        };
        // Nine frames of 88 ms, about 0.8 s; ResultCallback is its listener.
        hudLayer = new FrameAnimator(k, l, this, true);
        hudLayer.reset();
        hudLayer.setListener(new ResultCallback(this));
	}

    public final void restartWithDifficulty(int newDifficulty) {
        // Marks a new game, resumes through pause() and sets the difficulty after message 9 shows
        // the old one.
        newGame = true;
        pause();
        System.out.println(newDifficulty + "");
        setDifficulty(newDifficulty);
    }

    public final ReadyListener createItemCallback(int typeId) {
        return new ItemUseCallback(this, typeId);
    }

    public final void releaseSprites() {
        if(hudLayer != null) {
            hudLayer.release();
            hudLayer = null;
        }
        if(cursorFrames != null) {
            for(int i = 0; i < cursorFrames.length; i++)
                if(cursorFrames[i] != null) {
                    cursorFrames[i].recycle();
                    cursorFrames[i] = null;
                }

            cursorFrames = null;
        }
        if(rangeButtons != null) {
            for(int i = 0; i < rangeButtons.length; i++)
                if(rangeButtons[i] != null) {
                    rangeButtons[i].recycle();
                    rangeButtons[i] = null;
                }

            rangeButtons = null;
        }
        if(spriteRow3 != null) {
            for(int i = 0; i < spriteRow3.length; i++)
                if(spriteRow3[i] != null) {
                    spriteRow3[i].recycle();
                    spriteRow3[i] = null;
                }

            spriteRow3 = null;
        }
        if(buildings != null) {
            // Both entries of buildings and endButtons must exist here.
            buildings[0].recycle();
            buildings[1].recycle();
            buildings = null;
        }
        if(endButtons != null) {
            endButtons[0].recycle();
            endButtons[1].recycle();
            endButtons = null;
        }
        if(buttonT != null) {
            buttonT.recycle();
            buttonT = null;
        }
        if(buttonU != null) {
            buttonU.recycle();
            buttonU = null;
        }
        if(buttonV != null) {
            buttonV.recycle();
            buttonV = null;
        }
        if(buttonW != null) {
            buttonW.recycle();
            buttonW = null;
        }
    }

    public final void playSound(int soundId) {
        game.playSound(soundId);
    }

    public final boolean isOverlayVisible() {
        // 0 is View.VISIBLE; any visible menu or board, or a nonzero difficulty field, counts.
        return game.menuLayout != null && game.menuLayout.getVisibility() == 0 || game.boardFrame != null && game.boardFrame.getVisibility() == 0 || difficulty != 0;
    }

    // Advances the game in fixed 100 ms steps, scaled by speedMult.
    public final void update() {
        long curTime = System.nanoTime();
        long dt = curTime - lastTickNanos;
        // End screen: after the intro, once finished and gameOver with play not running, and with
        // actionPanel hidden in phase 1, the phase is chosen by mode and 201 sent; this repeats on
        // each call while it holds.
        if(finished && !fastForward && !running && (phase == 1 && game.actionPanel != null && game.actionPanel.getVisibility() != 0 || phase != 1) && gameOver) {
            if(game.blocked) {
                phase = 5;
                if(game.flagAB && !game.autoStart)
                    phase = 12;
                if(game.flagAB && game.autoStart && game.isAnimating)
                    phase = 13;
            } else
            if(game.bossMode) {
                phase = 11;
                if(game.autoFire)
                    phase = 10;
                if(game.challengeStage == 1)
                    phase = 5;
            }
            sendTextMessage(201, "", 0);
        }
        // An open dialog stops the game.
        if(game.dialogShowing && !animationStopped)
            animationStopped = true;
        if(!game.dialogShowing && (game.gamesPanel == null || game.gamesPanel.getVisibility() != 0) && view.hasWindowFocus() && exitList != null) {
            // Particle spawn throttling
            if (gameTime - lastUpgradeTime < nextSpawn * speedMult && gameTime - spawnTime >= 500000000F * speedMult) {
                // Particles spawn while game time is within nextSpawn × speedMult of the weather
                // start, at most every 0.5 s × speedMult.
                spawnTime = gameTime;

                int chapter = TNTnew.chapter;
                if (game.bossMode) chapter = TNTnew.chapter;
                spawnCount = 3;
                int randRange = 3;

                float particleSize = this.iconSize;
                int soundId = this.game.fishSoundId;
                switch (this.frameIndex) {
                    // Kind 1 makes 15 to 24 particles per burst, the others fewer.
                    case 0: spawnCount = 2; randRange = 5; particleSize = this.marginY; soundId = this.game.fishSoundId; break;
                    case 1: spawnCount = 15; randRange = 10; particleSize = this.minSize; soundId = this.game.fishSoundId; break;
                    case 2: spawnCount = 3; randRange = 5; particleSize = this.marginX; soundId = this.game.snowflakeSoundId; break;
                    case 3: spawnCount = 5; randRange = 5; particleSize = this.marginY; soundId = this.game.snowflakeSoundId; break;
                    case 4: spawnCount = 1; randRange = 1; particleSize = this.iconSize; soundId = this.game.iceBurstSoundId; break;
                    case 5: spawnCount = 1; randRange = 2; particleSize = this.iconSize; soundId = this.game.iceBurstSoundId; break;
                    default: break;
                }

                spawnCount = spawnCount + this.random.nextInt(randRange);

                for (int n = 0; n < spawnCount; n++) {
                    if (this.sprites != null) {
                        // Each particle starts at a random x and a y from −20 to 19 scaled, with a
                        // random image from each of the two sets.
                        this.exitList.add(new Projectile(this.random.nextInt(GameConfig.screenWidth), (this.random.nextInt(40) - 20) * GameConfig.scale, this,
                                this.sprites[this.random.nextInt(this.sprites.length)], this.activeSpriteSet[this.random.nextInt(this.activeSpriteSet.length)], this.cursorY, soundId, particleSize));
                    }
                }
            }

            // Update particles
            Iterator iterator = this.exitList.iterator();
            while (iterator.hasNext()) {
                Projectile particle = (Projectile)iterator.next();
                particle.update();
                if (particle.isFinished()) {
                    particle.release();
                    iterator.remove();
                }
            }
        }
        // Hold: no simulation, and lastTickNanos jumps to now so held time is never replayed.
        if(animationStopped && (isOverlayVisible() || finished || game.dialogShowing || game.gamesPanel != null && game.gamesPanel.getVisibility() == 0) || holdTime > curTime
                || fastForward && !game.blocked || running || GameConfig.lives <= 0 || !view.hasWindowFocus()) {
            lastTickNanos += dt;
            view.engine.running = false;
            if(view.engine.animState == 1)
                view.engine.animState = 3;
            game.beginTime = System.currentTimeMillis();
        } else {
            if(!game.dialogShowing && (game.gamesPanel == null || game.gamesPanel.getVisibility() != 0) && view.hasWindowFocus() && !isOverlayVisible()) {
                animationStopped = false;

                // Scripted towers come one every fadeAmount seconds; placeTower resets the timer
                // only when it places, so an occupied cell lets the next step follow in the same
                // call.
                if(game.achievementsLocked && autoWave)
                {
                    float goalTime = fadeAmount * 1000000000F;
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 0)
                    {
                        fadeIndex++;
                        placeTower(2, 4, 2, 0);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 1)
                    {
                        fadeIndex++;
                        placeTower(1, 4, 1, 0);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 2)
                    {
                        fadeIndex++;
                        placeTower(3, 4, 2, 1);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 3)
                    {
                        fadeIndex++;
                        placeTower(4, 4, 3, 2);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 4)
                    {
                        fadeIndex++;
                        placeTower(6, 5, 3, 1);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 5)
                    {
                        fadeIndex++;
                        placeTower(7, 5, 1, 2);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 6)
                    {
                        fadeIndex++;
                        placeTower(8, 5, 2, 2);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 7)
                    {
                        fadeIndex++;
                        placeTower(10, 5, 0, 2);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 8)
                    {
                        fadeIndex++;
                        placeTower(11, 5, 0, 0);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 9)
                    {
                        fadeIndex++;
                        placeTower(12, 5, 1, 1);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 10)
                    {
                        fadeIndex++;
                        placeTower(0, 4, 1, 2);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 11)
                    {
                        fadeIndex++;
                        placeTower(9, 5, 0, 1);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 12)
                    {
                        fadeIndex++;
                        placeTower(9, 1, 0, 2);
                    }
                }
                // Overlay sweep: while touchX is positive it slides 50 design px per call and
                // restarts the animation; after that every active enemy freezes, and special types
                // die or, if bosses, lose half their health, until the last frame.
                if(bossActive)
                {
                    game.incrementAchievement(24);
                    if(!(game.touchX > 0.0F))
                    {
                        freezeTriggered = true;
                        for(int i = 0; i < enemyCount2; i++)
                        {
                            Enemy2 activeMonster = (Enemy2)enemies.get(i);
                            if(activeMonster != null && activeMonster.type != 0 && activeMonster.mode == 1)
                            {
                                activeMonster.startFrozen();
                                if(activeMonster.type == 6 || activeMonster.type == 9 || activeMonster.type == 3 || activeMonster.type == 11 || activeMonster.type == 19)
                                {
                                    if(!activeMonster.isBoss)
                                    {
                                        activeMonster.applyDamage(activeMonster.maxHealth + 0.1, activeMonster.getLastHitter());
                                    } else
                                    {
                                        activeMonster.applyDamage(activeMonster.health / 2.0 + 0.1, activeMonster.getLastHitter());
                                    }
                                }
                            }
                        }

                        animFrames.getCurrent();
                        if(animFrames.getCurrent() == animFrames.getFrame(animFrames.getNumberOfFrames() - 1))
                        {
                            bossActive = false;
                            animFrames.stop();
                        }
                    } else
                    {
                        game.touchX -= scaleX(50);
                        animFrames.stop();
                        animFrames.start();
                    }
                }
                // dt caps at 200 ms, so at most two 100 ms steps run and longer gaps are dropped.
                if(dt > 200000000L)
                    dt = 200000000L;
                int stepCount = (int)(dt / 100000000L);
                for(int step = 0; step < stepCount; step++)
                {
                    if(!busy)
                        gameTime += 100000000L * speedMult;
                    // A full gauge ends the game at phase 12 in blocked mode with flagAB,
                    // otherwise enables the volley.
                    if(bonusPoints >= 100 && !bonusEnabled)
                    {
                        if(game.blocked && game.flagAB)
                        {
                            finished = true;
                            gameOver = true;
                            phase = 12;
                        } else
                        {
                            bonusEnabled = true;
                        }
                    }
                    if(bonusEnabled && game.blocked && bonusActive)
                    {
                        if(gameTime - bonusTime < 3000000000L)
                        {
                            // For 3 s the gauge drains linearly, so 1.5 s in leaves 50; every 100
                            // ms of game time nine bullets fan from 60° to −60° in 15° steps, 73
                            // scaled px from (400, 480).
                            bonusPoints = (int)((1.0F - (gameTime - bonusTime) * 1.0F / 3E09F) * 100.0F);
                            if(gameTime - bonusTimer > 100000000F)
                            {
                                bonusTimer = gameTime;
                                playSound(game.huluSoundId);
                                float hr = GameConfig.scale * 73.0F;
                                for(int j = 0; j < 9; j++)
                                {
                                    int angle = 60 - j * 15;
                                    Bullet bullet = new Bullet(this);
                                    float bulletY = (float)(480.0 - hr * Math.cos(angle * Math.PI / 180.0));
                                    bullet.setPosition((float)(400.0 + hr * Math.sin(angle * Math.PI / 180.0)), bulletY);
                                    bullet.angle = angle;
                                    if(!doubleSpeed)
                                    {
                                        bullet.damage = 1500.0;
                                        bullet.setWeaponType(36);
                                    } else
                                    {
                                        bullet.damage = 15000.0;
                                        bullet.setWeaponType(37);
                                    }
                                    bubbles.add(bullet);
                                }
                            }
                        } else
                        {
                            bonusActive = false;
                            bonusEnabled = false;
                            doubleSpeed = false;
                            bonusPoints = 0;
                            // After the volley its flags and the gauge reset and message 5
                            // refreshes the score.
                            sendTextMessage(5, (new StringBuilder(String.valueOf(""))).append(getBonus()).toString(), 0);
                        }
                    }

                    if(game.blocked)
                    {
                        // Blocked mode: while isUpgraded the weapon fires every sweepIntervals /
                        // speedMult seconds if gold covers the level cost, else message 227 is
                        // sent; otherwise its animations reset.
                        bonusAnimation.update();
                        if(isUpgraded)
                        {
                            bonusSprite2.update();
                            if(enemyPanels != null)
                                enemyPanels[currentSweepType].update();
                            if(gameTime - lastSweepTime > GameConfig.sweepIntervals[currentSweepType] * 1E09F / speedMult)
                            {
                                lastSweepTime = gameTime;
                                if(getScore() < GameConfig.sweepCosts[currentSweepType][counterB[view.engine.currentSweepType]])
                                {
                                    sendTextMessage(227, "", 0);
                                } else
                                {
                                    advanceTimer();
                                }
                            }
                        } else
                        {
                            bonusSprite2.reset();
                            enemyPanels[currentSweepType].reset();
                        }
                    }
                    int alive = enemyCount2;
                    for(int i = 0; i < enemyCount2; i++)
                    {
                        // An enemy starts (mode 1) once game time passes its enter time; a boss
                        // type's first appearance sends 208 once, remembered under "bosszhanshi" +
                        // type.
                        if(gameTime >= ((Enemy2)enemies.get(i)).enterTime && ((Enemy2)enemies.get(i)).mode == 0)
                        {
                            ((Enemy2)enemies.get(i)).mode = 1;
                            if(((Enemy2)enemies.get(i)).isBoss)
                            {
                                SharedPreferences preferences = TNTnew.instance.getPreferences(Context.MODE_PRIVATE);
                                if(preferences.getBoolean((new StringBuilder("bosszhanshi")).append(((Enemy2)enemies.get(i)).type).toString(), true))
                                {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean((new StringBuilder("bosszhanshi")).append(((Enemy2)enemies.get(i)).type).toString(), false);
                                    editor.commit();
                                    sendTextMessage(208, "", ((Enemy2)enemies.get(i)).type);
                                }
                            }
                        }
                        // Finished enemies are released and not counted as alive.
                        if(((Enemy2)enemies.get(i)).mode == 3)
                        {
                            ((Enemy2)enemies.get(i)).release();
                            alive--;
                        }
                        aliveCount = alive;
                        // Outside blocked mode, with nothing alive, no active hero2 and no drop
                        // left, the wave ends: advanceWave if lives remain, else message 111.
                        if(alive <= 0 && (hero2 == null || hero2.mode != 1) && !game.blocked && isLevelClear())
                        {
                            if(GameConfig.lives > 0)
                            {
                                advanceWave();
                                return;
                            }
                            sendTextMessage(111, String.valueOf(GameConfig.lives), 0);
                            return;
                        }
                    }

                    for(int i = 0; i < enemyCount2; i++)
                    {
                        Enemy2 targetMonster = (Enemy2)enemies.get(i);
                        // Status flags and speed restart every step; slowed, poisoned or shocked
                        // enemies are capped by slowFactor (strongSlowFactor when the last hitter
                        // is level 2), frozen ones by strongSlowFactor.
                        targetMonster.showHulu1 = false;
                        targetMonster.showHulu2 = false;
                        ((Enemy2)enemies.get(i)).bleeding = false;
                        ((Enemy2)enemies.get(i)).shocked = false;
                        if(!((Enemy2)enemies.get(i)).stunned && !((Enemy2)enemies.get(i)).knockedBack)
                            ((Enemy2)enemies.get(i)).speed3 = ((Enemy2)enemies.get(i)).baseSpeed;
                        Enemy2 activeMonster = (Enemy2)enemies.get(i);
                        if((activeMonster.frozen || activeMonster.slowed || activeMonster.poisoned || activeMonster.shocked) && activeMonster != null)
                        {
                            if((activeMonster.slowed || activeMonster.poisoned || activeMonster.shocked) && activeMonster.lastHitter != null)
                                activeMonster.capSpeed(activeMonster.baseSpeed * (activeMonster.lastHitter.level == 2 ? GameConfig.strongSlowFactor : GameConfig.slowFactor));
                            if(activeMonster.frozen)
                                activeMonster.capSpeed(activeMonster.baseSpeed * GameConfig.strongSlowFactor);
                        }
                    }

                    // Copy of the enemies ordered by distance moved
                    enemiesByDistance = new ArrayList();
                    enemiesByDistance.addAll(enemies);
                    // Ascending by distanceMoved over the first enemyCount2 entries; the rest of
                    // the copy keeps list order.
                    for(int i = 0; i < enemyCount2; i++)
                    {
                        Enemy2 first = (Enemy2)enemiesByDistance.get(i);
                        for(int j = i + 1; j < enemyCount2; j++)
                        {
                            Enemy2 second = (Enemy2)enemiesByDistance.get(j);
                            if(second.distanceMoved < first.distanceMoved)
                            {
                                enemiesByDistance.set(i, second);
                                enemiesByDistance.set(j, first);
                            } else
                            {
                                second = first;
                            }
                            first = second;
                        }
                    }

                    // Towers pick targets after the order is known.
                    for(int i = 0; i < turretCount; i++)
                        towers[i].updateTarget();
                }

                // Keeps the unused part of dt: 150 ms runs one step and carries 50 ms, while 50 ms
                // runs none and keeps it all.
                if(stepCount > 0)
                    lastTickNanos = curTime - (dt - 100000000L * stepCount);
                // Effects refresh and updateGame run once per call, not once per step.
                refreshTowers();
                updateGame();
                return;
            }
            // An overlay or dialog stops the game.
            animationStopped = true;
        }
    }

    public final void setLevel(int towerType)
    {
        this.towerType = towerType;
    }

    public final AnimationDrawable getAnimation(int resId)
    {
        AnimationDrawable anim;
        // Cached per id in drawableCache, so later calls share one AnimationDrawable and its
        // running state.
        anim = (AnimationDrawable)drawableCache.get(resId);
        if(anim == null)
        {
            anim = (AnimationDrawable)resources.getDrawable(resId);
            drawableCache.put(resId, anim);
        }
        return anim;
    }

    public final void reset()
    {
        // Ends any zoom and returns to 1×.
        selectedSlot = 0;
        zoom = 1.0F;
    }

    public final Drawable getDrawable(int resId)
    {
        Drawable drawable;
        drawable = (Drawable)drawableCache2.get(resId);
        if(drawable == null)
        {
            drawable = game.loadDrawable(resId);
            drawableCache2.put(resId, drawable);
        }
        return drawable;
    }

    public final void sendTrue()
    {
        // Message 2 "true", then the game stops.
        sendTextMessage(2, "true", 0);
        animationStopped = true;
    }

    public final Drawable getIcon(int resId)
    {
        Drawable icon;
        icon = (Drawable)drawableCache3.get(resId);
        if(icon == null)
        {
            icon = game.loadDrawable(resId);
            drawableCache3.put(resId, icon);
        }
        return icon;
    }

    public final void start()
    {
        // New game: speed 1, clocks, escapes, towers, score and kills cleared and level 1; gold is
        // not reset here.
        speedMult = 1;
        sendTextMessage(1, "fast", 0);
        frameCount = 0;
        gameTime = 0L;
        escapes = 0;
        sendTextMessage(111, "0", 0);
        turretCount = 0;
        enemyCount = 0;
        lastTickNanos = 0L;
        lastTickTime = 0L;
        setBonus(0);
        level = 1;
        deadCount = 0;
        // Blocked mode leaves wave creation to the UI through 221; other modes build the first
        // wave.
        if(game.blocked)
        {
            initMapBitmap();
            sendTextMessage(221, "", level);
        } else
        {
            startWave();
        }
        reset();
    }

    public final void saveProgress()
    {
        // Ranking slot: boss mode with flagBD uses rankTypeExtra, boss mode 1, blocked mode 2,
        // normal mode 0.
        int flag = 0;
        if(game.bossMode && game.flagBD)
            flag = GameConfig.rankTypeExtra;
        else
        if(game.bossMode)
            flag = 1;
        else
        if(game.blocked)
            flag = 2;
        if(PrefObjectStore.getInstance(game).loadObject(flag) != null)
            GameConfig.rankingList = PrefObjectStore.getInstance(game).loadObject(flag).getItems();
        else
            GameConfig.rankingList = new ArrayList();
        game.saveSlot = flag;
        GameConfig.rankingList = updateRankingList(GameConfig.rankingList);
        int stars = game.bonusStars;
        // Trophy points: in normal mode score + lives × lifeScore + gold / goldDivisor, in other
        // modes the star count.
        int trophyPoints = !game.blocked && !game.bossMode ? getBonus() + GameConfig.lives * GameConfig.lifeScore + getScore() / GameConfig.goldDivisor : stars;

        // Message 217 carries the points, with the map number in the third field.
        sendTextMessage(217, String.valueOf(trophyPoints), towerType + TNTnew.chapter * 6);
        // The session summary and the updated list are stored together in the slot.
        PrefObjectStore.getInstance(TNTnew.instance).saveObject(new ItemList(Boolean.valueOf(newGame), String.valueOf(speedMult), String.valueOf(gameTime), String.valueOf(difficulty2), String.valueOf(towerType), String.valueOf(level), String.valueOf(escapes), String.valueOf(getScore()), String.valueOf(getBonus()), String.valueOf(deadCount), String.valueOf(game.slowLevel), String.valueOf(turretCount), String.valueOf(game.getTrophyTotal()), GameConfig.rankingList), flag);
    }

    public final void setOffset(int offset)
    {
        // Stores gold with its negated mirror.
        levelIndex = offset;
        levelOffset = -offset;
    }

    public final void checkRestart()
    {
        // The first call after a new game only clears the flag; later calls start a wave when the
        // first enemy entry is null, so enemies must not be empty.
        if(!newGame)
        {
            if(enemies.get(0) == null)
            {
                if(game.blocked)
                {
                    initMapBitmap();
                    sendTextMessage(221, "", level);
                } else
                {
                    startWave();
                }
            }
        } else
        {
            newGame = false;
        }
    }

    public final void toggle()
    {
        // Resumes when stopped, otherwise stops.
        if(animationStopped)
            pause();
        else
            sendTrue();
    }

    public final void toggleSpeed()
    {
        if(game.blocked)
        {
            if(game.analytics != null)
                AppStats.recordEvent("", (new StringBuilder(String.valueOf(""))).append("").toString(), "");
        } else
        if(game.bossMode)
        {
            if(game.analytics != null)
                AppStats.recordEvent("", (new StringBuilder(String.valueOf(""))).append("").toString(), "");
        } else
        if(game.analytics != null)
            AppStats.recordEvent("", (new StringBuilder(String.valueOf(""))).append("").toString(), "");
        // Speed switches between 1 and 3 and the pause button image changes with it.
        switch(speedMult)
        {
        case 1:
            speedMult = 3;
            game.pauseButton.setBackgroundDrawable(game.slowIcon);
            break;

        default:
            speedMult = 1;
            game.pauseButton.setBackgroundDrawable(game.backgroundDrawable3);
            break;
        }
    }

    public final void pause()
    {
        // Message 2 "false", and animationStopped is cleared so update may run.
        sendTextMessage(2, "false", 0);
        animationStopped = false;
    }

    public final void clearCaches()
    {
        // drawableCache is only emptied; the other three become null, so getDrawable, getIcon and
        // both loadDrawable methods fail afterwards.
        if(drawableCache != null)
            drawableCache.clear();
        if(drawableCache2 != null)
        {
            drawableCache2.clear();
            drawableCache2 = null;
        }
        if(drawableCache3 != null)
        {
            drawableCache3.clear();
            drawableCache3 = null;
        }
        if(drawableCache4 != null)
        {
            drawableCache4.clear();
            drawableCache4 = null;
        }
    }

    public final ArrayList getEffects()
    {
        // Returns the live bullet list, not a copy.
        return bubbles;
    }

    // The value is kept together with a negated mirror; the mirror wins when they disagree.
    public final int getScore()
    {
        // A negative value or positive mirror is zeroed, then the mirror wins, so 500 with mirror
        // −450 returns 450.
        if(levelIndex < 0)
            levelIndex = 0;
        if(levelOffset > 0)
            levelOffset = 0;
        if(levelOffset != -levelIndex)
            levelIndex = -levelOffset;
        return levelIndex;
    }

    // Stars of a level result, by the lives left.
    public final int getStarCount()
    {
        // 10 or more lives give 5 stars, 8–9 give 4, 5–7 give 3, 3–4 give 2, fewer give 1.
        return GameConfig.lives >= 10 ? 5 : GameConfig.lives >= 8 ? 4 : GameConfig.lives >= 5 ? 3 : GameConfig.lives >= 3 ? 2 : 1;
    }

    public final int getBonus()
    {
        // The mirror wins when the two disagree.
        if(hashSeed != -hashNeg)
            hashSeed = -hashNeg;
        return hashSeed;
    }

}
