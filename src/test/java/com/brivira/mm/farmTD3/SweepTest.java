package com.brivira.mm.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import com.brivira.mm.farmTD3.host.Device;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Sweep mode: the map choice, a sweep game, the locked maps and the first-run tutorial. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SweepTest {
	private Device device;
	private TNTnew game;

	@Before
	public void start() {
		TNTnew.prefs = null;
		device = new Device();
		game = (TNTnew) device.launch(TNTnew.class);
	}

	@After
	public void stop() {
		// The game thread ends with its surface; the system menu's fragments go with the activity.
		game.gameView.setVisibility(View.GONE);
		game.finish();
		device.settle();
	}

	/** Sweep mode from the menu; tutorialDone: as when the sweep tutorial was played before. */
	private void openSweep(boolean tutorialDone) {
		if (tutorialDone) {
			TNTnew.prefs.edit().putBoolean("hengsaojiaoxue", false).commit();
			game.sweepTutorialPending = false;
		}
		device.click("btn_start");
		device.click("btn_saodang");
	}

	private boolean playing() {
		return device.waitUntil(10000, () -> game.screenState == 10);
	}

	@Test
	public void mapChoiceButtonsWorkAndTheFirstMapStartsASweepGame() {
		openSweep(true);
		device.find("saodang_view");
		device.touch(740, 240);
		assertEquals(1, game.currentPage);
		device.touch(60, 240);
		assertEquals(0, game.currentPage);
		device.touch(170, 40);
		assertEquals(2, game.screenState);
		device.click("btn_saodang");
		device.touch(440, 40);
		assertEquals(3, game.screenState);
		device.click("btn_xitong_back");
		device.touch(60, 450);
		assertEquals(2, game.screenState);
		device.click("btn_saodang");
		device.touch(400, 200);
		assertTrue(playing());
		assertTrue(game.blocked);
		assertEquals(8, TNTnew.chapter);
	}

	@Test
	public void aSweepGameFiresAtWalkersRoutedOnScreenToTheExitAndEndsWithItsEnergy() {
		openSweep(true);
		device.touch(400, 200);
		assertTrue(playing());
		GameEngine engine = game.gameView.engine;
		assertFalse(engine.backLayers.isEmpty());
		device.click("img_speed");
		assertTrue(device.waitUntil(10000, () -> !engine.enemies.isEmpty()));
		Enemy2 walker = (Enemy2) engine.enemies.get(0);
		int last = walker.gridCellsX.length - 1;
		assertEquals(400, walker.gridCellsX[last]);
		assertEquals((int) GameConfig.exitY, walker.gridCellsY[last]);
		for (int i = 0; i <= last; i++)
			assertTrue(walker.gridCellsX[i] >= 0 && walker.gridCellsX[i] <= 800 && walker.gridCellsY[i] >= 0 && walker.gridCellsY[i] <= 480);
		device.hold(400, 200, 1500);
		assertTrue(engine.counterA[engine.currentSweepType] > 0);
		// Corn is locked: its trial play opens it for this game; plus raises its level.
		device.touch(105, 453);
		device.waitFor(700);
		device.click("daojutishigoumai");
		assertEquals(1, engine.currentSweepType);
		assertEquals(0, game.sunValues[0]);
		device.waitFor(700);
		device.touch(474, 450);
		assertEquals(1, engine.counterB[1]);
		GameConfig.lives = 1;
		assertTrue(device.waitUntil(30000, () -> game.resultLayout.getVisibility() == View.VISIBLE));
		// The result and the best score are the engine's score (getBonus) and its kills (deadCount, the HUD's 消灭), not the weapon cash.
		String result = ((TextView) game.findViewById(R.id.text_result)).getText().toString();
		String hud = ((TextView) game.findViewById(R.id.text_hud)).getText().toString();
		assertTrue(result, result.contains("得分 " + engine.getBonus() + " ") && result.contains("消灭 " + engine.deadCount));
		assertTrue(hud, hud.contains("消灭 " + engine.deadCount + " ") && !hud.contains("波数"));
		assertEquals(engine.getBonus(), TNTnew.prefs.getInt("zuigaohengsao", -1));
		device.click("btn_result_back");
		device.find("saodang_view");
	}

	@Test
	public void theSecondMapStaysLockedUntilTheUnlockIsPaid() {
		openSweep(true);
		device.touch(740, 240);
		device.touch(400, 200);
		device.click("queding");
		Dialog pay = ShadowDialog.getLatestDialog();
		if (pay != null && pay.isShowing())
			device.back();
		assertFalse(TNTnew.prefs.getBoolean("maplock", false));
		assertEquals(16, game.screenState);
		device.touch(400, 200);
		device.click("queding");
		// A paid game_jh opens every map and starts the one asked for.
		game.onPayResult("game_jh", 2);
		assertTrue(TNTnew.prefs.getBoolean("maplock", false));
		assertTrue(playing());
		assertEquals(1, game.currentPage);
	}

	@Test
	public void theSweepTutorialIsTheFirstPlayAndRunsOnce() {
		openSweep(false);
		assertTrue(playing());
		assertEquals(4, game.currentPage);
		assertTrue(device.await("queding", 15000));
		// The engine repeats 201 until its step is taken: a repeat queued before the tip was closed shows none.
		android.os.Message repeat = game.handler.obtainMessage();
		repeat.getData().putInt("key", 201);
		repeat.sendToTarget();
		device.click("queding");
		assertFalse(device.await("queding", 0));
		device.touch(560, 448);
		assertTrue(device.waitUntil(30000, () -> game.resultLayout.getVisibility() == View.VISIBLE));
		assertFalse(TNTnew.prefs.getBoolean("hengsaojiaoxue", true));
		// Its flags end with it: the engine reads them in the other modes too (waves, pumpkin route).
		assertFalse(game.flagAB || game.autoStart);
		device.click("btn_result_back");
		device.back();
		device.click("btn_saodang");
		device.find("saodang_view");
	}

	@Test
	public void aPumpkinRowThatMeetsNoWalkerStopsPastTheTop() {
		// The row the pumpkin item sends up in sweep mode, on a field with no walker, at the speed a game starts with.
		game.blocked = true;
		game.gameView.engine.speedMult = 1;
		NanguaSprite row = new NanguaSprite(game.gameView.engine, MapData.pumpkinData);
		row.moving = true;
		for (int i = 0; i < 200 && row.moving; i++)
			row.update(100000000L);
		assertFalse(row.moving);
		assertEquals(3, row.mode);
	}
}
