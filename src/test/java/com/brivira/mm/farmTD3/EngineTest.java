package com.brivira.mm.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivira.mm.farmTD3.host.Device;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The engine under its game thread: a level loads, its first wave walks, an escape costs a life. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
	private Device device;
	private TNTnew game;

	@Before
	public void start() {
		TNTnew.prefs = null;
		device = new Device();
		game = (TNTnew) device.launch(TNTnew.class);
		TNTnew.prefs.edit().putBoolean("guide", false).commit();
		game.achievementsLocked = false;
		TNTnew.chapter = 0;
	}

	private boolean waitUntil(long millis, java.util.function.BooleanSupplier done) {
		for (long t = 0; t < millis && !done.getAsBoolean(); t += 100)
			device.waitFor(100);
		return done.getAsBoolean();
	}

	private boolean walking(GameEngine engine) {
		for (Object o : engine.enemies)
			if (o != null && ((Enemy2) o).mode == 1 && ((Enemy2) o).x > 0)
				return true;
		return false;
	}

	@Test
	public void firstWaveWalksAndAnEscapeCostsALife() {
		game.enterLevel(true, 1);
		assertTrue(waitUntil(10000, () -> !game.isLoading));
		GameEngine engine = game.gameView.engine;
		assertEquals(1, engine.level);
		assertFalse(engine.enemies.isEmpty());
		int lives = GameConfig.lives;
		assertTrue(waitUntil(15000, () -> walking(engine)));
		assertTrue(waitUntil(40000, () -> GameConfig.lives < lives));
	}
}
