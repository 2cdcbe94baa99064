/*
 * Builds every level route once, at class load, from short waypoint lists, and from those routes
 * the cell sets towers may not use. r walks the waypoints one cell at a time and labels each
 * on-grid cell with the segment kind that KIND picks from the direction it is entered and the one
 * it is left; the static block builds, for kinds 1 to 12, the 30-point walk through a cell that
 * getSegmentPath hands out. cells merges the routes of one stage into a list without repeats.
 * Static fields initialize in text order, so the tables r reads must stay above the route fields
 * that call it.
 */
package com.brivira.mm.farmTD3;

/**
 * Level routes on the 13 x 8 cell grid (row 0 at the bottom, under the HUD). A route is int[4][]:
 * [0] columns, [1] rows, [2] segment kinds, [3][0] cell count. Layers are the ground routes of a
 * stage, Alt routes the straight lines flying waves take; routeN holds the cells of map N
 * (chapter * 6 + stage) that towers may not use. A segment path is the walk through one cell in
 * thirtieths: [0] x offsets, [1] y offsets (upwards), [2] heading in degrees, [3][0] point count.
 */
public final class MapData {

	// Directions: 0 right, 1 up, 2 down, 3 left. Kinds 4, 6, 7, 8 and 10 move left.
	private static final int[][] KIND = { { 1, 5, 9, 1 }, { 11, 2, 2, 8 }, { 12, 3, 3, 10 }, { 4, 6, 7, 4 } };
	/**
	 * Entry and exit direction of each kind, so KIND[IN[k]][OUT[k]] gives k back for every k from
	 * 1 to 12; index 0 is not used.
	 */
	private static final int[] IN = { 0, 0, 1, 2, 3, 0, 3, 3, 1, 0, 2, 1, 2 };
	private static final int[] OUT = { 0, 0, 1, 2, 3, 1, 1, 2, 3, 2, 3, 0, 0 };
	/**
	 * Indexed by direction; DY is positive upwards because row 0 is at the bottom, and up has
	 * heading 270, down 90.
	 */
	private static final int[] DX = { 1, 0, 0, -1 }, DY = { 0, 1, -1, 0 }, ANGLE = { 0, 270, 90, 180 };
	private static final int[][][] SEGMENTS = new int[13][][];

	static {
		for (int k = 1; k <= 12; k++) {
			int[][] s = { new int[30], new int[30], new int[30], { 30 } };
			for (int i = 0; i < 30; i++) {
				// The first 15 points approach the center along the entry direction, the other 15
				// leave along the exit one.
				int d = i < 15 ? IN[k] : OUT[k];
				// Kind 5 (in right, out up) gives x 0 to 14 at y 15, then x 15 with y 15 to 29:
				// point 0 lies on the entry edge, point 15 on the center and point 29 one short of
				// the exit edge.
				s[0][i] = 15 + (i - 15) * DX[d];
				s[1][i] = 15 + (i - 15) * DY[d];
				s[2][i] = ANGLE[d];
			}
			SEGMENTS[k] = s;
		}
	}

	/**
	 * Returns the stored array itself, so a change made by a caller alters that kind's path for
	 * every later caller; kind 0 gives null and kinds above 12 throw.
	 */
	public static int[][] getSegmentPath(int kind) {
		return SEGMENTS[kind];
	}

	/** Builds a route through axis-aligned waypoints; the first and last lie just off the grid. */
	private static int[][] r(int... p) {
		// The whole walk, both off-grid ends included, must fit in these 64 points.
		int[] xs = new int[64], ys = new int[64];
		int n = 1, x = p[0], y = p[1];
		xs[0] = x;
		ys[0] = y;
		for (int i = 2; i < p.length; i += 2) {
			while (x != p[i] || y != p[i + 1]) {
				// signum moves one cell per step on each axis, so a waypoint differing in both
				// column and row would be reached diagonally; waypoints are kept axis-aligned.
				x += Integer.signum(p[i] - x);
				y += Integer.signum(p[i + 1] - y);
				xs[n] = x;
				ys[n++] = y;
			}
		}
		// The two off-grid ends are left out of the route but still give the first cell its entry
		// direction and the last cell its exit.
		int c = n - 2;
		int[][] route = { new int[c], new int[c], new int[c], { c } };
		for (int i = 1; i <= c; i++) {
			route[0][i - 1] = xs[i];
			route[1][i - 1] = ys[i];
			// In ch1Stage1Layer, cell (5,5) is entered moving right and left moving down,
			// KIND[0][2] = 9; cell (5,1) is entered moving down and left moving right, KIND[2][0]
			// = 12.
			route[2][i - 1] = KIND[dir(xs[i - 1], ys[i - 1], xs[i], ys[i])][dir(xs[i], ys[i], xs[i + 1], ys[i + 1])];
		}
		return route;
	}

	private static int dir(int x0, int y0, int x1, int y1) {
		// A column change wins over a row change; two equal points count as down.
		return x1 > x0 ? 0 : x1 < x0 ? 3 : y1 > y0 ? 1 : 2;
	}

	/** The cells of the given routes, each once, as {columns, rows}. */
	private static int[][] cells(int[][]... routes) {
		// Rows 0 to 7: start points in row 8 lie off the grid and r has already dropped them.
		boolean[][] used = new boolean[GameConfig.gridColumns][GameConfig.gridRows + 1];
		int[] xs = new int[104], ys = new int[104];
		int n = 0;
		// Cells keep the order in which they are first met across the routes.
		for (int[][] route : routes)
			for (int i = 0; i < route[3][0]; i++)
				if (!used[route[0][i]][route[1][i]]) {
					used[route[0][i]][route[1][i]] = true;
					xs[n] = route[0][i];
					ys[n++] = route[1][i];
				}
		int[][] c = { new int[n], new int[n] };
		System.arraycopy(xs, 0, c[0], 0, n);
		System.arraycopy(ys, 0, c[1], 0, n);
		return c;
	}

	private static int[][] row(int y) {
		// A straight left-to-right line of 13 cells, all of kind 1.
		return r(-1, y, 13, y);
	}

	/**
	 * -1,5 to 5,5 to 5,1 to 13,1 walks 19 points; without the two ends that leaves 17 cells: 6
	 * along row 5, 4 down column 5, 7 along row 1.
	 */
	public static final int[][] ch1Stage1Layer = r(-1, 5, 5, 5, 5, 1, 13, 1);
	public static final int[][] ch1Stage2Layer = r(-1, 6, 3, 6, 3, 2, 8, 2, 8, 5, 13, 5);
	public static final int[][] ch1Stage3Layer = r(2, 8, 2, 3, 6, 3, 6, 5, 10, 5, 10, 1, 13, 1);
	public static final int[][] ch1Stage4Layer = r(-1, 2, 4, 2, 4, 6, 8, 6, 8, 2, 11, 2, 11, 8);
	public static final int[][] ch1Stage5Layer = r(-1, 6, 10, 6, 10, 4, 2, 4, 2, 1, 13, 1);
	public static final int[][] ch1Stage6Layer = r(6, 8, 6, 5, 1, 5, 1, 2, 11, 2, 11, 5, 13, 5);
	public static final int[][] ch1Stage1Alt = row(4), ch1Stage2Alt = row(4), ch1Stage3Alt = row(3),
			ch1Stage4Alt = row(4), ch1Stage5Alt = row(3), ch1Stage6Alt = row(4);

	public static final int[][] ch2Stage1Layer = r(-1, 1, 3, 1, 3, 5, 9, 5, 9, 2, 13, 2);
	public static final int[][] ch2Stage2Layer = r(4, 8, 4, 4, 1, 4, 1, 1, 8, 1, 8, 4, 13, 4);
	public static final int[][] ch2Stage3Layer = r(-1, 3, 5, 3, 5, 6, 11, 6, 11, 2, 13, 2);
	public static final int[][] ch2Stage4Layer = r(-1, 5, 2, 5, 2, 2, 6, 2, 6, 5, 10, 5, 10, 2, 13, 2);
	public static final int[][] ch2Stage5Layer = r(12, 8, 12, 5, 3, 5, 3, 2, 13, 2);
	public static final int[][] ch2Stage6LayerA = r(-1, 6, 5, 6, 5, 3, 13, 3);
	public static final int[][] ch2Stage6LayerB = r(-1, 1, 8, 1, 8, 3, 13, 3);
	public static final int[][] ch2Stage1Alt = row(3), ch2Stage2Alt = row(6), ch2Stage3Alt = row(4),
			ch2Stage4Alt = row(4), ch2Stage5Alt = row(4), ch2Stage6Alt = row(5);

	public static final int[][] ch3Stage1Layer = r(-1, 4, 3, 4, 3, 6, 7, 6, 7, 2, 10, 2, 10, 5, 13, 5);
	public static final int[][] ch3Stage2Layer = r(-1, 2, 6, 2, 6, 6, 10, 6, 10, 3, 13, 3);
	public static final int[][] ch3Stage3Layer = r(9, 8, 9, 5, 2, 5, 2, 2, 13, 2);
	public static final int[][] ch3Stage4Layer = r(-1, 6, 4, 6, 4, 1, 8, 1, 8, 5, 13, 5);
	public static final int[][] ch3Stage5LayerA = r(-1, 5, 6, 5, 6, 2, 13, 2);
	public static final int[][] ch3Stage5LayerB = r(3, 8, 3, 6, 9, 6, 9, 4, 13, 4);
	public static final int[][] ch3Stage6LayerA = r(-1, 6, 6, 6, 6, 4, 13, 4);
	public static final int[][] ch3Stage6LayerB = r(-1, 1, 6, 1, 6, 3, 13, 3);
	public static final int[][] ch3Stage1Alt = row(3), ch3Stage2Alt = row(4), ch3Stage3Alt = row(3),
			ch3Stage4Alt = row(3), ch3Stage5Alt = row(3), ch3Stage6Alt = row(5);

	public static final int[][] ch4Stage1Layer = r(-1, 3, 4, 3, 4, 6, 9, 6, 9, 2, 13, 2);
	public static final int[][] ch4Stage2LayerA = r(-1, 5, 5, 5, 5, 3, 13, 3);
	public static final int[][] ch4Stage2LayerB = r(-1, 1, 7, 1, 7, 3, 13, 3);
	public static final int[][] ch4Stage3LayerA = r(-1, 6, 3, 6, 3, 2, 13, 2);
	public static final int[][] ch4Stage3LayerB = r(7, 8, 7, 4, 13, 4);
	public static final int[][] ch4Stage4LayerA = r(-1, 4, 5, 4, 5, 6, 13, 6);
	public static final int[][] ch4Stage4LayerB = r(-1, 2, 8, 2, 8, 4, 13, 4);
	public static final int[][] ch4Stage5LayerA = r(-1, 6, 4, 6, 4, 4, 13, 4);
	public static final int[][] ch4Stage5LayerB = r(-1, 1, 4, 1, 4, 4, 13, 4);
	public static final int[][] ch4Stage5LayerC = r(10, 8, 10, 4, 13, 4);
	public static final int[][] ch4Stage6LayerA = r(-1, 5, 6, 5, 6, 3, 13, 3);
	public static final int[][] ch4Stage6LayerB = r(6, 8, 6, 3, 13, 3);
	public static final int[][] ch4Stage6LayerC = r(-1, 1, 9, 1, 9, 3, 13, 3);
	public static final int[][] ch4Stage1Alt = row(4), ch4Stage2AltA = row(4), ch4Stage2AltB = row(6),
			ch4Stage3AltA = row(4), ch4Stage3AltB = row(5), ch4Stage4Alt = row(3), ch4Stage5AltA = row(5),
			ch4Stage5AltB = row(2), ch4Stage6AltA = row(4), ch4Stage6AltB = row(6), ch4Stage6AltC = row(2);

	public static final int[][] ch5Stage1Layer = r(-1, 2, 3, 2, 3, 5, 7, 5, 7, 2, 11, 2, 11, 6, 13, 6);
	public static final int[][] ch5Stage2Layer = r(5, 8, 5, 6, 1, 6, 1, 3, 9, 3, 9, 1, 13, 1);
	public static final int[][] ch5Stage3LayerA = r(-1, 6, 8, 6, 8, 3, 13, 3);
	public static final int[][] ch5Stage3LayerB = r(-1, 1, 4, 1, 4, 4, 8, 4, 8, 3, 13, 3);
	public static final int[][] ch5Stage4LayerA = r(2, 8, 2, 4, 13, 4);
	public static final int[][] ch5Stage4LayerB = r(10, 8, 10, 6, 6, 6, 6, 4, 13, 4);
	public static final int[][] ch5Stage5Layer = r(-1, 5, 4, 5, 4, 2, 8, 2, 8, 6, 11, 6, 11, 3, 13, 3);
	public static final int[][] ch5Stage6Layer = r(6, 8, 6, 6, 2, 6, 2, 3, 10, 3, 10, 6, 13, 6);
	public static final int[][] ch5Stage1Alt = row(4), ch5Stage2Alt = row(5), ch5Stage3AltA = row(5),
			ch5Stage3AltB = row(2), ch5Stage4AltA = row(2), ch5Stage4AltB = row(6), ch5Stage5Alt = row(4),
			ch5Stage6Alt = row(5);

	/**
	 * The same array object as ch1Stage1Layer.
	 */
	public static final int[][] pumpkinData = ch1Stage1Layer;

	public static final int[][] route1 = cells(ch1Stage1Layer), route2 = cells(ch1Stage2Layer),
			route3 = cells(ch1Stage3Layer), route4 = cells(ch1Stage4Layer), route5 = cells(ch1Stage5Layer),
			route6 = cells(ch1Stage6Layer);
	/**
	 * route12 merges two layers that share (8,3) to (12,3): their 16 and 15 cells give 26 distinct
	 * ones.
	 */
	public static final int[][] route7 = cells(ch2Stage1Layer), route8 = cells(ch2Stage2Layer),
			route9 = cells(ch2Stage3Layer), route10 = cells(ch2Stage4Layer), route11 = cells(ch2Stage5Layer),
			route12 = cells(ch2Stage6LayerA, ch2Stage6LayerB);
	public static final int[][] route13 = cells(ch3Stage1Layer), route14 = cells(ch3Stage2Layer),
			route15 = cells(ch3Stage3Layer), route16 = cells(ch3Stage4Layer),
			route17 = cells(ch3Stage5LayerA, ch3Stage5LayerB), route18 = cells(ch3Stage6LayerA, ch3Stage6LayerB);
	public static final int[][] route19 = cells(ch4Stage1Layer), route20 = cells(ch4Stage2LayerA, ch4Stage2LayerB),
			route21 = cells(ch4Stage3LayerA, ch4Stage3LayerB), route22 = cells(ch4Stage4LayerA, ch4Stage4LayerB),
			route23 = cells(ch4Stage5LayerA, ch4Stage5LayerB, ch4Stage5LayerC),
			route24 = cells(ch4Stage6LayerA, ch4Stage6LayerB, ch4Stage6LayerC);
	public static final int[][] route25 = cells(ch5Stage1Layer), route26 = cells(ch5Stage2Layer),
			route27 = cells(ch5Stage3LayerA, ch5Stage3LayerB), route28 = cells(ch5Stage4LayerA, ch5Stage4LayerB),
			route29 = cells(ch5Stage5Layer), route30 = cells(ch5Stage6Layer);
}
