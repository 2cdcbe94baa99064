package com.jallatro.effects;

import android.graphics.Canvas;

/**
 * A scene element the engine updates and draws every frame and releases with the level.
 */
public interface Particle {

	void update();

	void draw(Canvas canvas);

	void release();
}
