package com.brivira.mm.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import com.brivira.mm.farmTD3.host.Device;
import org.junit.After;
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

	@After
	public void stop() {
		// The game thread ends with its surface: a later test's lives are not its.
		game.gameView.setVisibility(View.GONE);
		device.settle();
	}

	private Enemy2 walker(GameEngine engine) {
		Enemy2 found = null;
		for (Object o : engine.enemies)
			if (o != null && ((Enemy2) o).mode == 1 && ((Enemy2) o).x > 0)
				found = (Enemy2) o;
		return found;
	}

	private boolean walking(GameEngine engine) {
		return walker(engine) != null;
	}

	/** Level 1 loaded, with gold to spare and a calabash planted at 215, 230 (towers[0]). */
	private GameEngine levelOneWithCalabash() {
		game.enterLevel(true, 1);
		assertTrue(device.waitUntil(10000, () -> !game.isLoading));
		GameEngine engine = game.gameView.engine;
		engine.setOffset(1000);
		device.click("plant_hulu");
		device.touch(215, 230);
		return engine;
	}

	@Test
	public void firstWaveWalksAndAnEscapeCostsALife() {
		game.enterLevel(true, 1);
		assertTrue(device.waitUntil(10000, () -> !game.isLoading));
		GameEngine engine = game.gameView.engine;
		assertEquals(1, engine.level);
		assertFalse(engine.enemies.isEmpty());
		// The countdown's 3 is a solid shape on a clear ground: the field shows around it.
		assertTrue(device.waitUntil(5000, () -> engine.buttonDrawable != null));
		Bitmap three = ((BitmapDrawable) engine.buttonDrawable).getBitmap();
		assertEquals(0, Color.alpha(three.getPixel(0, 0)));
		assertEquals(255, Color.alpha(three.getPixel(three.getWidth() / 2, three.getHeight() / 2)));
		int lives = GameConfig.lives;
		assertTrue(device.waitUntil(15000, () -> walking(engine)));
		assertTrue(device.waitUntil(40000, () -> GameConfig.lives < lives));
	}
	@Test
	public void aBossMissileRemovesTheTowerItHitsOnce() {
		GameEngine engine = levelOneWithCalabash();
		device.click("plant_hulu");
		device.touch(400, 300);
		assertEquals(2, engine.turretCount);
		Turret hit = engine.towers[0], other = engine.towers[1];
		assertTrue(device.waitUntil(15000, () -> walking(engine)));
		Enemy2 boss = walker(engine);
		boss.isBoss = true;
		boss.type = 6;
		boss.setMaxHealth(100000);
		boss.applyDamage(0, hit);
		// Its death frames end twice (two such bosses) while the first missile flies: two missiles at the tower that hit it.
		new StateDispatchCallback(boss).onFinished();
		new StateDispatchCallback(boss).onFinished();
		assertTrue(device.waitUntil(20000, () -> hit.state == 3));
		device.waitFor(3000);
		assertEquals(1, engine.turretCount);
		assertTrue(engine.towers[0] == other);
	}
	@Test
	public void aBossHitPastHalfWhileStunnedWalksOnAtDoubleSpeed() {
		GameEngine engine = levelOneWithCalabash();
		Turret calabash = engine.towers[0];
		assertTrue(device.waitUntil(15000, () -> walking(engine)));
		Enemy2 boss = walker(engine);
		boss.isBoss = true;
		boss.type = 2;
		boss.setMaxHealth(100000);
		double base = boss.baseSpeed;
		boss.applyStun(calabash);
		boss.applyDamage(60000, calabash);
		Enemy2 stunned = boss;
		assertTrue(device.waitUntil(5000, () -> !stunned.stunned));
		assertEquals(2 * base, boss.speed3, 1e-6);
	}
}
