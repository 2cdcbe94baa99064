package com.brivira.mm.farmTD3;

import java.util.ArrayList;

/**
 * Static settings and balance tables. The engine draws into an 800x480 buffer, so the draw scales
 * below stay 1; LogActivity fills the screen fields from the display metrics. Tower tables are
 * indexed [kind 0-3][level - 1][count 0-2].
 */
public final class GameConfig {

	// Screen: real pixels, pixels per design unit, and the density of the display in dpi.
	public static int screenWidth = 800, screenHeight = 480;
	public static float screenScaleX = 1f, screenScaleY = 1f;
	public static float density = 240f, densityRatio = 1f;
	public static float uniformScaleLarge = 1f, uniformScaleSmall = 1f, baseScale = 1f, designWidth = 240f;
	public static float barTopY = 440f, barBottomY = 457f, barMaxWidth = 400f;
	// Design units to buffer units.
	public static float designScaleX = 1f, designScaleY = 1f, ratioX = 1f, ratioY = 1f, widthScale = 1f, heightScale = 1f;
	public static float scaleX = 1f, scaleY = 1f, uiScaleX = 1f, uiScaleY = 1f, scale = 1f;
	public static float uniformScale = 1f, digitScale = 1f, tileScaleX = 1f, tileScaleY = 1f;
	public static float baseScaleX = 1f, baseScaleY = 1f;
	// The sweep pumpkin row starts at offsetY; sweep enemies end their walk at exitY.
	public static float offsetY = 420f, exitY = 400f;
	// Cell size of the sweep path search.
	public static float cellWidth = 10f, cellHeight = 10f;

	// Route grid: columns 0..12 and rows 0..gridRows, row 0 at the bottom.
	public static final int gridColumns = 13, gridRows = 7, maxColumn = gridColumns - 1;

	public static boolean antiAlias = true, musicEnabled = true, soundEnabled = true, vibrateEnabled = true;
	public static long vibrateDuration = 100L;

	// Lives left in the current level (saved as "gamesleft").
	public static int lives = 10;
	public static int startCash = 400, startOffset = 400, timerLimit = 60, basePrice = 500;
	public static float baseHealth = 60f;
	public static int scoreBase = 10, scoreFactor = 10, coinsPerPoint = 10, goldDivisor = 10, lifeScore = 100;
	// Local rank slots are 0 challenge, 1 renpin, 2 sweep; this one is the extra renpin slot.
	public static int rankTypeExtra = 3;
	public static ArrayList rankingList = new ArrayList();
	public static String[] missionTexts = new String[30];

	public static int buffStatFirst, buffStatSecond, buffStatThird, buffStatFourth, buffStatFifth, buffStatSixth;
	public static long buffDurationNanos = 10000000000L;

	// Trophy costs: strengthening [page][tier][step] and unlocking [type * 7 + plant].
	private static final int[][] STRENGTHEN = { { 10, 20, 30, 45, 60 }, { 20, 35, 50, 70, 90 }, { 30, 50, 75, 100, 130 } };
	public static int[][][] upgradeCosts = { STRENGTHEN, STRENGTHEN, STRENGTHEN, STRENGTHEN };
	public static int[] unlockCosts = {
		0, 30, 30, 30, 60, 60, 60,
		0, 40, 40, 40, 80, 80, 80,
		0, 50, 50, 50, 100, 100, 100,
		0, 60, 60, 60, 120, 120, 120 };
	public static int[] itemPrices = { 20, 20, 25, 25, 25, 25, 100 };
	public static int[] itemUseCounts = { 1, 1, 5, 3, 3, 3 };

	// Tower tables, one value per kind and level (calabash, corn, peanut, tomato).
	public static float[][][] rangeTable = f(2.5f, 3f, 3.5f, 2.5f, 3f, 3.5f, 2f, 2.5f, 3f, 2.5f, 3f, 3.5f);
	public static float[][][] damageTable = f(20, 40, 80, 15, 30, 60, 25, 50, 100, 12, 25, 50);
	public static int[][][] attackTimeTable = i(900, 800, 700, 600, 500, 400, 1200, 1100, 1000, 800, 700, 600);
	public static int[][][] targetCountTable = i(1, 1, 2, 1, 2, 3, 1, 1, 2, 1, 2, 3);
	public static int[][][] effectDurations = i(1000, 1500, 2000, 1000, 1500, 2000, 800, 1200, 1600, 1000, 1500, 2000);
	public static int[][][] effectIntervals = i(500, 500, 400, 500, 500, 400, 500, 500, 400, 500, 400, 300);
	public static float[][][] effectDamages = f(2, 4, 8, 3, 6, 10, 2, 4, 8, 3, 6, 10);
	public static int[][][] poisonLengths = i(500, 500, 400, 500, 500, 400, 500, 500, 400, 500, 400, 300);
	public static float[][][] poisonDamages = f(3, 6, 10, 3, 6, 10, 3, 6, 10, 4, 8, 12);
	public static float[][][] splashRanges = f(1f, 1.2f, 1.5f, 1f, 1.2f, 1.5f, 1.2f, 1.6f, 2f, 1f, 1.2f, 1.5f);
	public static int[][][] upgradeTimes = i(20000, 30000, 40000, 20000, 30000, 40000, 20000, 30000, 40000, 20000, 30000, 40000);
	public static float slowFactor = 0.7f, strongSlowFactor = 0.5f, explosionRange = 1.5f;
	public static int beamLifeFactor = 2;
	// Chilli bomb radius in thirtieths of a row.
	public static float bombRadius = 75f;

	// Enemies by type 1..19: cells per second {normal, boss}, health rates and hit tints.
	public static float[][] enemySpeeds = {
		{ 1f, 0.8f }, { 1.3f, 1f }, { 1.8f, 1.3f }, { 1.2f, 0.9f }, { 1.6f, 1.2f }, { 1.7f, 1.3f }, { 0.7f, 0.5f },
		{ 0.9f, 0.7f }, { 1.6f, 1.2f }, { 0.8f, 0.6f }, { 2f, 1.5f }, { 1.3f, 1f }, { 1.5f, 1.1f }, { 1.3f, 1f },
		{ 1.4f, 1f }, { 0.8f, 0.6f }, { 1.1f, 0.8f }, { 1.8f, 1.3f }, { 1.5f, 1.1f } };
	public static float[] costMultipliers = { 1f, 0.9f, 0.7f, 1.2f, 0.9f, 0.8f, 2f, 1.8f, 0.8f, 1.5f, 0.6f, 1.1f, 0.8f, 1f, 1.3f, 1.8f, 1.4f, 0.9f, 0.9f };
	public static float[] bulletMultipliers = { 2f, 1.8f, 1.4f, 2.4f, 1.8f, 1.6f, 4f, 3.6f, 1.6f, 3f, 1.2f, 2.2f, 1.6f, 2f, 2.6f, 3.6f, 2.8f, 1.8f, 1.8f };
	public static float[] healthRates = { 1f, 1f, 0.9f, 0.7f, 1.2f, 0.9f, 0.8f, 2f, 1.8f, 0.8f, 1.5f, 0.6f, 1.1f, 0.8f, 1f, 1.3f, 1.8f, 1.4f, 0.9f, 0.9f };
	public static float[] bossHealthRates = { 2f, 2f, 1.8f, 1.4f, 2.4f, 1.8f, 1.6f, 4f, 3.6f, 1.6f, 3f, 1.2f, 2.2f, 1.6f, 2f, 2.6f, 3.6f, 2.8f, 1.8f, 1.8f };
	public static int frozenTint = 0xFF66CCFF, shockTint = 0xFFFFFF66, burnTint = 0xFFFF6600, bleedTint = 0xFFCC0000,
			poisonTint = 0xFF33CC33, stunTint = 0xFFCCCCCC;

	// Waves: last wave [chapter][stage - 1][difficulty - 1], spacing in seconds [chapter % 4][difficulty - 1].
	public static int[][][] waveThresholds = new int[9][6][3];
	public static float[][] difficultyScale = { { 2f, 1.6f, 1.3f }, { 1.9f, 1.5f, 1.2f }, { 1.8f, 1.4f, 1.1f }, { 1.7f, 1.3f, 1f } };
	public static float spreadRatio = 0.05f;
	// Pause after a wave is built, in ns; sweep waves come every spawnIntervals ms per sweep page
	// (pages 0-3, and 4 for the sweep tutorial on map 5).
	public static long nanoOffset = 2000000000L;
	public static long[] spawnIntervals = { 15000L, 14000L, 13000L, 12000L, 15000L };

	// Sweep weapons [type 0-3][level 0-4]: gold per batch of shots; intervals and animation times in s.
	public static int[][] sweepCosts = { { 0, 10, 20, 40, 80 }, { 0, 15, 30, 50, 90 }, { 0, 20, 40, 60, 100 }, { 0, 15, 30, 50, 90 } };
	public static int[][] sweepShotLimits = { { 10, 10, 8, 8, 6 }, { 10, 10, 8, 8, 6 }, { 8, 8, 6, 6, 5 }, { 10, 10, 8, 8, 6 } };
	public static float[] levelDamageFactors = { 1f, 1.1f, 1.2f, 1.35f, 1.5f };
	public static float[] sweepIntervals = { 0.5f, 0.4f, 1f, 0.6f };
	public static float[] weaponTimes = { 0.5f, 0.4f, 0.8f, 0.6f };

	static {
		for (int c = 0; c < 9; c++)
			for (int s = 0; s < 6; s++)
				for (int d = 0; d < 3; d++)
					waveThresholds[c][s][d] = 15 + s / 2 * 5 + d * 10;
		for (int m = 0; m < 30; m++)
			missionTexts[m] = "第" + (m / 6 + 1) + "章 第" + (m % 6 + 1) + "关";
	}

	private static float[][][] f(float... v) {
		float[][][] t = new float[4][3][3];
		for (int n = 0; n < 36; n++)
			t[n / 9][n / 3 % 3][n % 3] = v[n / 3];
		return t;
	}

	private static int[][][] i(int... v) {
		int[][][] t = new int[4][3][3];
		for (int n = 0; n < 36; n++)
			t[n / 9][n / 3 % 3][n % 3] = v[n / 3];
		return t;
	}
}
