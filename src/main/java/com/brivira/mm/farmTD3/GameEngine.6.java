package com.brivira.mm.farmTD3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds the state of the running level: enemy lists, tower grid, level map tables and the rules
 * for rewards and enemy health.
 */
public final class GameEngine {

	public static float[] damageRates;
	public static int[] bulletCosts;
	public static int[] gemCostTable;
	public static int[] priceTable;

	public static GameEngine instance = null;
	public static TNTnew activity = null;

	public boolean running = true;
	public boolean gameOver = false;
	public boolean bossWave = false;

	protected int activeCount;
	/**
	 * 画布视图
	 */
	TNTView view;

	protected Enemy2[] shots;
	public int deadCount;
	public int[] pathXs;
	public double cellHeight;
	public int[] pathTypes;
	public int[] bonusTypes;
	public int[][][] mapLayers;
	public int[][][] altPathsTable;
	public com.brivira.mm.farmTD3.checkin.FrameAnimation[] sprites;
	public Bitmap mapBitmap;

	public Bitmap bombBitmap;
	public TNTnew game;

	Resources resources;
	protected ArrayList enemies;
	protected ArrayList drops;
	protected ArrayList effects2;
	protected ArrayList bubbles;
	protected ArrayList targetFactories;
	protected ArrayList frontLayers;
	protected ArrayList backLayers;
	protected ArrayList exitList;
	protected com.brivira.mm.farmTD3.checkin.Sprite[] frontSprites2;
	protected com.brivira.mm.farmTD3.checkin.Sprite[] backSprites;
	protected MonsterSpawner[] drawArray;
	public Drawable buttonDrawable;
	public Drawable buttonPressedDrawable;
	public int turretCount;
	protected Button2[] dropSlots;
	protected int level;
	protected int towerType;
	protected FloatingNumber[] animations;
	public DragSprite[] towers;

	public int goldCount;
	public int coins;
	private DragSprite blockedTile;
	protected int difficulty2;
	private Paint paint;
	protected boolean newGame;
	protected int enemyCount2;
	protected Bullet2[] monsters;
	public BossMissile[] effects;
	public int bonusPoints;

	public float offsetX2;
	public int lastHitCount;
	public final int[] defaultSpawnTypes;
	public final int[] defaultPathTypes;
	public final int[] defaultBonusTypes;
	private boolean gameOver2;
	private Handler handler;
	Map drawableCache4;
	private Paint blackPaint;

	private DragSprite[][] gameGrid;
	private final int maxTowers;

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
		// gameOver2 is the pause flag. resetTower clears it again after restarting the tower's
		// attack.
		gameOver2 = paused;
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 * @param resources
	 */
	public final void initialize(TNTView view, Resources resources) {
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
		drops = new ArrayList();
		effects2 = new ArrayList();
		bubbles = new ArrayList();
		targetFactories = new ArrayList();
		exitList = new ArrayList();
		frontLayers = new ArrayList();
		backLayers = new ArrayList();
		// shots is sized from activeCount as it stands at this call. activeCount must be set
		// first, and a value of 0 gives an empty array.
		shots = new Enemy2[activeCount];
		frontSprites2 = new com.brivira.mm.farmTD3.checkin.Sprite[100];
		backSprites = new com.brivira.mm.farmTD3.checkin.Sprite[100];
		dropSlots = new Button2[100];
		animations = new FloatingNumber[100];
		drawArray = new MonsterSpawner[100];
		turretCount = 0;
		/** *****************getView******************** */
		this.view = view;
		towers = new DragSprite[126];
		monsters = new Bullet2[1000];
		effects = new BossMissile[10];
		// The grid has one more row than GameConfig.gridRows. placeTower accepts y up to gridRows
		// and x below gridColumns without checking.
		gameGrid = new DragSprite[GameConfig.gridColumns][GameConfig.gridRows + 1];
		blockedTile = new DragSprite(this);
		newGame = true;
		Bitmap bmp;
		bmp = BitmapFactory.decodeResource(resources,
				com.brivira.mm.farmTD3.R.drawable.up1);
		// blockedTile draws from exactly two frames, bitmaps[0] and bitmaps[1].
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
		// game is passed as the context here, so it must be assigned before initialize runs.
		disabledDownBitmap = ResourceManager.loadBitmap(game,
				com.brivira.mm.farmTD3.R.drawable.down_no);
	}

	public Bitmap disabledDownBitmap;

	/**
	 * 敌人被消灭后结算奖励.
	 * 
	 * @param f
	 *            敌人
	 */
	public final void onEnemyKilled(Enemy2 f) {

		sendTextMessage(15, game.explodeSoundId + "", 0);
		int hp = (int) f.maxHealth;
		int di = 0;
		float dif = 0.8f;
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
			// Worked example outside blocked mode: hp 1000, level 10, difficulty 1 (dif 0.5) gives
			// 1000 / (20 + 120) = 7.14, plus de 11.0 and 0.5, truncated to a reward of 18. Any
			// difficulty other than 1 to 3 keeps dif at 0.8.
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

			di = (int) (hp / (level / dif + 10) + 0.5);
			if (f.isBoss) {
				int k = ((30 - level) / 20) + (level / 3);
				if (k > 10)
					k = 10;
				// Boss reward in blocked mode, for example maxHealth 4000, level 10, difficulty 2
				// (dif 0.6): k = 1 + 3 = 4, 1000 / 26.67 + 0.5 truncates to 38, and 38 * 5 gives
				// 190. k is integer arithmetic and is capped at 10.
				int m = (int) (((int) (f.maxHealth / k)) / (level / dif + 10) + 0.5);
				di = m * 5;
			}
		}

		// bonusPoints grows by 5 per kill when flagAB is set and by 1 otherwise, bosses add 4
		// more, and the total is capped at 100.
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
		// The order matters here. The score gets at least 1, then the value is raised to at least
		// 2 before paying gold, so every kill pays at least 1.0 gold even when it scores 1.
		if (di <= 0)
			di = 1;
		addScore(di);
		if (di < 2)
			di = 2;
		double coinreward = di * 0.5f;
		addGold(coinreward);

		// The first argument to sendTextMessage selects the message. This code uses 15 for the
		// explosion sound, 5 for the bonus value and 8 for the kill count, and sends 8 only in
		// blocked mode.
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
	public final void addBullet(Enemy2 f, int[][] arr, int routeMode,
			int direction, boolean isBoss, int level, int[] speedX,
			int[] speedY) {

		/* 设置路线0点 */

		f.stepIndex = 0;
		f.setRoute(arr);
		f.isBoss = isBoss;
		f.setRoutePos(0, 0);
		f.setEnterTime(0);
		f.distanceMoved = 0;

		int difficulty = this.difficulty2;
		f.applyType(routeMode, 0.0);
		f.spawnIndex = level;

		// Only one looping alert player is created, using the sound of the first enemy added while
		// music is on. Later enemies reuse it until it is set back to null.
		if (this.game.alertPlayer == null && GameConfig.musicOn) {
			this.game.alertPlayer = MediaPlayer.create(this.game, f.soundRes);

			this.game.alertPlayer.setLooping(true);
			this.game.alertPlayer.start();
		}
		rollSpecial(f, level, isBoss);
		// The routeMode argument only feeds applyType. The field itself is always left at 1.
		f.routeMode = 1;
		f.routeX = speedX;
		f.routeY = speedY;
		switch (direction) {
		case 0:
			f.speedX = 0;
			f.speedY = speedY[0];
			break;
		case 1:
			f.speedX = speedX[0];
			f.speedY = 0;
			break;
		case 2:
			f.speedX = 800;
			f.speedY = speedY[0];
			break;
		}
		f.speedX = speedX[0];
		f.speedY = speedY[0];
		if (f.speedX > 400) {
			f.direction = -1;
		} else {
			f.direction = 1;
		}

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

		// Health grows roughly with the square of the level. For example, level 9, difficulty 1
		// (point 7), towerType 1, chapter 0 gives (8 / 8 * 9 + 8) = 17, times 8 is 136, plus
		// baseHealth. Difficulties 1, 2 and 3 use point 7, 9 and 12.
		int ss = (int) (GameConfig.baseHealth
				+ ((level - 1) / 8f * level + level - 1) * (towerType + point + 6 * TNTnew.chapter));
		// For towerType 5, the towerType term is replaced by a fixed 1.
		if (towerType == 5)
			ss = (int) (GameConfig.baseHealth
					+ ((level - 1) / 8f * level + level - 1)
					* (point + 1 + 6 * TNTnew.chapter));

		// Boss multiplier: level 9 gives 1.05 + 3.0 = 4.05, and level 1 gives 1.78. Any result
		// above 10 or below 1 is set to 10, not to the nearest bound.
		float dif = (30 - level) / 20f + (level / 3f);
		if (dif > 10 || dif < 1)
			dif = 10;
		if (isBoss) {

			ss = (int) (ss * dif);
		}

		// This scaling applies only in blocked mode outside boss mode. Tower types other than 1 to
		// 5 keep full health.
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
		// The final health is the formula value times a per-type rate indexed by f.type. Bosses
		// read bossHealthRates instead of healthRates, so both tables must cover every type.
		f.setMaxHealth((isBoss) ? (int) (ss * GameConfig.bossHealthRates[f.type])
				: (int) (ss * GameConfig.healthRates[f.type]));

		f.pendingRemoval = false;
		enemies.add(f);

		enemyCount2++;
	}

	public final void addSplitBullet(Enemy2 f, int[][] arr, int routeMode,
			long start, int x, int y, int level, Enemy2 f2) {
		f.stepIndex = 0;
		f.setRoute(arr);
		f.isBoss = false;
		f.setEnterTime(start);
		f.setRoutePos(x, y);

		f.spawnIndex = level;
		int difficulty = this.difficulty2;
		f.applyType(routeMode, 0.0);

		// f2 is read only in blocked mode, where the split enemy inherits its parent's movement.
		// In other modes f2 may be null.
		if (this.game.blocked) {
			f.routeMode = f2.routeMode;
			f.routeX = f2.routeX;
			f.routeY = f2.routeY;
			f.speedX = f2.speedX;
			f.speedY = f2.speedY;
			f.direction = f2.direction;
		}

		int lvVal = this.level;
		int lvVal2 = this.difficulty2;
		int lvVal3 = this.difficulty2;
		int lvVal4 = this.difficulty2;
		int lvVal5 = (this.level > 50) ? this.level : this.level;
		int lvVal6 = (this.level > 100) ? this.level : this.level;

		int lvVal7 = (this.level > 150) ? this.level : this.level;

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

		// Split enemies use their own curve. Difficulties 1, 2 and 3 use point 7, 10 and 15, the
		// chapter counts 7 times, and the whole term is divided by 3. Level 9, point 7, towerType
		// 1, chapter 0 adds 17 * 8 / 3 = 45.33 to baseHealth. No health-rate table is applied.
		int ss = (int) (GameConfig.baseHealth
				+ ((level - 1) / 8f * level + level - 1)
				* (point + towerType + 6 * TNTnew.chapter + TNTnew.chapter)
				/ 3.0);

		// This scaling applies in blocked mode whether or not boss mode is on, and towerType 5 is
		// not scaled here.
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
		// The enemy is inserted at position enemyCount2 rather than appended, so enemyCount2 must
		// never exceed enemies.size() or add throws IndexOutOfBoundsException.
		enemies.add(enemyCount2, f);
		enemyCount2++;
	}

	public final void resetTower(DragSprite s) {
		s.startAttack();
		gameOver2 = false;
	}

	public final void placeTower(DragSprite s, int x, int y) {
		gameGrid[x][y] = s;
	}

	public final int rowIndex(float offset) {
		// Truncates toward zero. For example, lastHitCount 500, goldCount 100, offset 20 and
		// cellHeight 40 give 380 / 40 = 9.5, which becomes row 9. Results between -1 and 0 also
		// become row 0.
		return (int) ((lastHitCount - (goldCount + offset)) / cellHeight);
	}

	public final Drawable loadDrawable2(Activity avt, int id) {
		// drawableCache4 must be assigned before the first call. Entries are keyed by resource id
		// and shared by all callers, and avt is used only on the first load of each id.
		BitmapDrawable dr = (BitmapDrawable) drawableCache4.get(id);
		if (dr == null) {
			dr = new BitmapDrawable(ResourceManager.loadRawBitmapFrom(avt, id));
			dr.setAntiAlias(true);
			dr.setTargetDensity((int) GameConfig.targetDensity);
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
		// These tables are rebuilt on every call, so any change made to them elsewhere is undone
		// by the next getInstance. priceTable[0] takes GameConfig.basePrice as it is at call time.
		GameEngine.damageRates = new float[] { 0.05f, 0.06f, 0.07f, 0.08f,
				0.1f };
		GameEngine.bulletCosts = new int[] { 0, 20, 250, 500, 1000 };
		GameEngine.priceTable = new int[] { GameConfig.basePrice, 750, 1000, 1500, 3000 };
		GameEngine.gemCostTable = new int[] { 0, 20, 50, 100, 250 };

		// The singleton is created lazily. This method is an instance method, so a first engine
		// must already exist to reach it.
		if (instance == null) {
			instance = new GameEngine();

		}
		return instance;
	}

	public final void loadLevel(int difficult) {

		int chapter = TNTnew.chapter;
		// In boss mode the chapter is shifted down by 4, so boss chapters reuse the maps of
		// chapters 0 to 4. Any chapter outside 0 to 4 falls to the default tables.
		chapter = game.bossMode ? chapter - 4 : chapter;

		// The MapData arrays are stored by reference, so writing through mapLayers or
		// altPathsTable changes MapData for every later load. Stages have one to three layers, so
		// readers must use the array lengths.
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
				altPathsTable = new int[2][][];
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
			// A difficulty outside 1 to 6 loads the stage 1 map with a shorter pathTypes list of
			// {8, 2}.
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
}
