package com.brivira.mm.farmTD3.checkin;

import java.io.Serializable;

/**
 * Saved state of a flying drop, in the order of the Button2 constructor: position, target, shown
 * value (speed), start delay (frame), frame ids (value), glow drawable (kind), frame durations
 * (state) and the item type its callback grants (actionType).
 */
public final class DropData implements Serializable {

	private static final long serialVersionUID = 1L;

	public float x;
	public float y;
	public float targetX;
	public float targetY;
	public int speed;
	public int frame;
	public int[] value;
	public int kind;
	public float[] state;
	public int actionType;

	public DropData(float x, float y, float targetX, float targetY, int speed, int frame, int[] value, int kind,
			float[] state, int actionType) {
		this.x = x;
		this.y = y;
		this.targetX = targetX;
		this.targetY = targetY;
		this.speed = speed;
		this.frame = frame;
		this.value = value;
		this.kind = kind;
		this.state = state;
		this.actionType = actionType;
	}
}
