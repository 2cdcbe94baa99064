/*
 * Mutable pixel position; PathFinder's routes are lists of these, one per cell.
 */
package com.jallatro.pathfinding;

public final class PathPoint {

	public int x;
	public int y;

	public PathPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
