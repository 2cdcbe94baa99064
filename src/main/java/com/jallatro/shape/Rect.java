package com.jallatro.shape;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.brivira.mm.farmTD3.GameConfig;
import com.brivira.mm.farmTD3.GameEngine;
import com.jallatro.effects.Particle;

/**
 * A piece of map scenery in 800x480 design units: a drawable placed at (x, y) and a bounding box
 * (by default the drawable's area) that sweep enemies walk around. A swaying piece rocks gently.
 * The corner points are kept apart from the edges; whoever moves one moves the other.
 */
public final class Rect implements Particle {

	private Drawable drawable;
	private int x, y, width, height;
	private boolean swaying;
	private int phase;
	private int left, top, right, bottom;
	private Point topLeft, topRight, bottomLeft, bottomRight;

	public Rect(int x, int y, boolean swaying, GameEngine engine, int drawableId) {
		this.drawable = engine.getDrawable(drawableId);
		this.x = x;
		this.y = y;
		this.swaying = swaying;
		width = (int) (drawable.getIntrinsicWidth() / GameConfig.densityRatio);
		height = (int) (drawable.getIntrinsicHeight() / GameConfig.densityRatio);
		setBounds(x, y, x + width, y + height);
	}

	/** A box with nothing drawn. */
	public Rect(int left, int top, int right, int bottom) {
		setBounds(left, top, right, bottom);
	}

	public void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		topLeft = new Point(left, top);
		topRight = new Point(right, top);
		bottomLeft = new Point(left, bottom);
		bottomRight = new Point(right, bottom);
	}

	@Override
	public void update() {
		if (swaying)
			phase = (phase + 1) % 120;
	}

	@Override
	public void draw(Canvas canvas) {
		if (drawable == null)
			return;
		canvas.save();
		if (swaying)
			canvas.rotate((float) Math.sin(phase * Math.PI / 60) * 1.5f, x + width / 2f, y + height);
		drawable.setBounds(x, y, x + width, y + height);
		drawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public void release() {
		drawable = null;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public Point getTopLeft() {
		return topLeft;
	}

	public void setTopLeft(Point p) {
		topLeft = p;
	}

	public Point getTopRight() {
		return topRight;
	}

	public void setTopRight(Point p) {
		topRight = p;
	}

	public Point getBottomLeft() {
		return bottomLeft;
	}

	public void setBottomLeft(Point p) {
		bottomLeft = p;
	}

	public Point getBottomRight() {
		return bottomRight;
	}

	public void setBottomRight(Point p) {
		bottomRight = p;
	}
}
