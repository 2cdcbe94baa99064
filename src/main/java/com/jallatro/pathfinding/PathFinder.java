package com.jallatro.pathfinding;

import com.jallatro.shape.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * A* search on a grid of cellWidth x cellHeight pixels, with steps along the axes only. The route
 * runs through the waypoints (or from start) to goal. Cells whose centre lies in an obstacle cost
 * BLOCKED_COST instead of 1, so a route leaves them where it can and still ends when a waypoint
 * lies inside one. The grid covers the screen: a point outside it starts or ends on its edge.
 */
public final class PathFinder {

	private static final int BLOCKED_COST = 25;

	private final PathPoint start;
	private final PathPoint goal;
	private final ArrayList obstacles;
	private int[] waypointsX;
	private int[] waypointsY;
	private int cellWidth = 10;
	private int cellHeight = 10;

	/** margin: the walkers' clearance, which the obstacles given already include. */
	public PathFinder(PathPoint start, PathPoint goal, ArrayList obstacles, int margin) {
		this.start = start;
		this.goal = goal;
		this.obstacles = obstacles;
	}

	public void setWaypoints(int[] xs, int[] ys) {
		waypointsX = xs;
		waypointsY = ys;
	}

	public void setCellSize(int width, int height) {
		cellWidth = Math.max(1, width);
		cellHeight = Math.max(1, height);
	}

	/** The cells passed from the first point to goal, as pixel PathPoints. */
	public List findPath() {
		int n = waypointsX == null ? 1 : waypointsX.length;
		int[] px = new int[n + 1], py = new int[n + 1];
		for (int i = 0; i < n; i++) {
			px[i] = waypointsX == null ? start.x : waypointsX[i];
			py[i] = waypointsY == null ? start.y : waypointsY[i];
		}
		px[n] = goal.x;
		py[n] = goal.y;
		// The grid is anchored on goal, so the route ends exactly there.
		int x0 = goal.x - goal.x / cellWidth * cellWidth;
		int y0 = goal.y - goal.y / cellHeight * cellHeight;
		int cols = (800 - x0) / cellWidth + 1, rows = (480 - y0) / cellHeight + 1;
		int[] cost = new int[cols * rows];
		for (int c = 0; c < cols; c++)
			for (int r = 0; r < rows; r++)
				cost[r * cols + c] = blocked(x0 + c * cellWidth, y0 + r * cellHeight) ? BLOCKED_COST : 1;
		List path = new ArrayList();
		for (int i = 0; i < n; i++) {
			int from = cell(px[i], py[i], x0, y0, cols, rows), to = cell(px[i + 1], py[i + 1], x0, y0, cols, rows);
			List leg = search(from, to, cost, cols, x0, y0);
			path.addAll(path.isEmpty() ? leg : leg.subList(1, leg.size()));
		}
		return path;
	}

	private int cell(int x, int y, int x0, int y0, int cols, int rows) {
		int c = Math.min(cols - 1, Math.max(0, Math.round((x - x0) / (float) cellWidth)));
		int r = Math.min(rows - 1, Math.max(0, Math.round((y - y0) / (float) cellHeight)));
		return r * cols + c;
	}

	private boolean blocked(int x, int y) {
		for (Object o : obstacles) {
			Rect rect = (Rect) o;
			if (x >= rect.getLeft() && x <= rect.getRight() && y >= rect.getTop() && y <= rect.getBottom())
				return true;
		}
		return false;
	}

	private List search(int from, int to, int[] cost, int cols, int x0, int y0) {
		int[] g = new int[cost.length], parent = new int[cost.length];
		Arrays.fill(g, Integer.MAX_VALUE);
		g[from] = 0;
		parent[from] = -1;
		PriorityQueue<long[]> open = new PriorityQueue<long[]>(64, new Comparator<long[]>() {
			@Override
			public int compare(long[] a, long[] b) {
				return Long.compare(a[0], b[0]);
			}
		});
		open.add(new long[] { 0, from });
		int[] dc = { 1, -1, 0, 0 }, dr = { 0, 0, 1, -1 };
		while (!open.isEmpty()) {
			long[] top = open.poll();
			int cur = (int) top[1];
			if (cur == to)
				break;
			if (top[0] > g[cur] + distance(cur, to, cols))
				continue;
			for (int k = 0; k < 4; k++) {
				int c = cur % cols + dc[k], r = cur / cols + dr[k];
				if (c < 0 || c >= cols || r < 0 || r >= cost.length / cols)
					continue;
				int next = r * cols + c;
				if (g[cur] + cost[next] < g[next]) {
					g[next] = g[cur] + cost[next];
					parent[next] = cur;
					open.add(new long[] { g[next] + distance(next, to, cols), next });
				}
			}
		}
		ArrayList leg = new ArrayList();
		for (int p = to; p != -1; p = parent[p])
			leg.add(0, new PathPoint(x0 + p % cols * cellWidth, y0 + p / cols * cellHeight));
		return leg;
	}

	private static int distance(int a, int b, int cols) {
		return Math.abs(a % cols - b % cols) + Math.abs(a / cols - b / cols);
	}
}
