package com.brivira.mm.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import com.brivira.mm.farmTD3.host.Device;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Renpin mode: its tutorial, a play that costs energy and ends on the result, the refill at zero energy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenpinTest {
	private Device device;
	private TNTnew game;
	private SharedPreferences prefs;

	@Before
	public void fresh() {
		TNTnew.prefs = null;
		device = new Device();
		device.unicom();
		// The sweep tutorial, which opens renpin mode, is SweepTest's.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TNTnew", 0);
		prefs.edit().putBoolean("hengsaojiaoxue", false).commit();
	}

	@After
	public void stop() {
		// The game thread ends with its surface: a later test's lives are not its.
		game.gameView.setVisibility(View.GONE);
		device.settle();
	}

	private void openRenpin() {
		game = (TNTnew) device.launch(TNTnew.class);
		// The daily check-in comes 1.5 s after the menu: it is closed first.
		device.waitFor(1600);
		device.click("closeid");
		device.click("btn_start");
		device.click("btn_renpin");
		device.waitFor(500);
	}

	private void touchStartCard() {
		device.touch(318, 350);
	}

	private boolean resultShown() {
		return game.resultLayout.getVisibility() == View.VISIBLE;
	}

	@Test
	public void tutorialWateringEndsItOnceAndOpensChallenge() {
		openRenpin();
		touchStartCard();
		assertTrue(device.await("queding", 15000));
		device.click("queding");
		GameEngine engine = game.gameView.engine;
		Turret seedling = null;
		for (int i = 0; i < engine.turretCount && seedling == null; i++)
			if (engine.towers[i].kind == -1)
				seedling = engine.towers[i];
		device.touch(seedling.posX, seedling.posY);
		assertEquals(1, game.coinCount);
		assertTrue(device.waitUntil(10000, this::resultShown));
		assertTrue(seedling.kind >= 0);
		assertFalse(prefs.getBoolean("renpinjiaoxue", true));
		assertEquals(5, prefs.getInt("renpinmianfeicishu", 5));
		device.click("btn_result_back");
		device.back();
		device.click("btn_challenge");
		assertTrue(((TextView) device.find("messagecontent")).getText().toString().contains("新手引导"));
	}

	@Test
	public void aPlayCostsEnergyEndsWithTheLivesAndItsReplayCostsMore() {
		// Energy 1, used 61 minutes ago: the clock gives one back.
		prefs.edit().putBoolean("renpinjiaoxue", false).putInt("renpinmianfeicishu", 1)
				.putLong("renpinmianfeishijian", System.currentTimeMillis() - 61 * 60000L).commit();
		openRenpin();
		assertEquals(2, prefs.getInt("renpinmianfeicishu", 0));
		touchStartCard();
		assertTrue(device.waitUntil(10000, () -> game.screenState == 10 && game.gameView.engine.gameOver));
		assertEquals(1, prefs.getInt("renpinmianfeicishu", 0));
		// A kill scores (getBonus, the HUD's 得分): the result shows it (no kills, as the HUD) and keeps it as the best; its replay is 下一关 alone.
		GameEngine played = game.gameView.engine;
		played.onEnemyKilled((Enemy2) played.enemies.get(0));
		GameConfig.lives = 1;
		device.click("img_speed");
		assertTrue(device.waitUntil(60000, this::resultShown));
		String result = ((TextView) game.findViewById(R.id.text_result)).getText().toString();
		assertTrue(result, played.getBonus() > 0 && result.contains("得分 " + played.getBonus() + "\n") && !result.contains("消灭"));
		assertEquals(played.getBonus(), prefs.getInt("zuigaorenpin", 0));
		assertEquals(View.GONE, game.findViewById(R.id.btn_result_retry).getVisibility());
		device.waitFor(1600);
		device.click("btn_result_next");
		assertEquals(0, prefs.getInt("renpinmianfeicishu", -1));
		assertFalse(resultShown());
		assertTrue(device.waitUntil(10000, () -> game.gameView.engine.gameOver));
		// The replay (its surface sized now) fills the free tiles of its random map, not only the first row and column.
		GameEngine engine = game.gameView.engine;
		assertTrue(java.util.Arrays.stream(engine.towers, 0, engine.turretCount).anyMatch(t -> t.tileX > 0 && t.tileY > 0));
		// At zero energy 下一关 offers the refill: refused (the billing stand-in cancels it), the result's buttons stay.
		GameConfig.lives = 1;
		device.click("img_speed");
		assertTrue(device.waitUntil(60000, this::resultShown));
		device.waitFor(1600);
		device.click("btn_result_next");
		device.click("quxiao");
		assertTrue(resultShown());
	}

	@Test
	public void aPlayBeforeTheGuideRunsPastItsFirstWaveWithoutTheGuidesPlants() {
		prefs.edit().putBoolean("renpinjiaoxue", false).commit();
		openRenpin();
		touchStartCard();
		GameEngine engine = game.gameView.engine;
		assertTrue(device.waitUntil(10000, () -> game.screenState == 10 && engine.gameOver));
		// Unwatered seedlings stop no bug: the lives last past the first wave.
		GameConfig.lives = 100;
		device.click("img_speed");
		assertTrue(device.waitUntil(60000, () -> engine.level > 1));
		assertTrue(java.util.Arrays.stream(engine.towers, 0, engine.turretCount).allMatch(t -> t.kind == -1));
	}

	@Test
	public void atZeroEnergyThePaidRefillIsRefusedAndTrophiesBuyPlays() {
		prefs.edit().putBoolean("renpinjiaoxue", false).putInt("renpinmianfeicishu", 0).putLong("renpinmianfeishijian", System.currentTimeMillis()).commit();
		openRenpin();
		touchStartCard();
		Dialog fee = ShadowDialog.getLatestDialog();
		// The billing stand-in cancels the paid refill.
		device.click("quxiao");
		assertFalse(fee.isShowing());
		assertEquals(0, prefs.getInt("renpinmianfeicishu", -1));
		assertEquals(0, prefs.getInt("trophyTotal", 0));
		// Short of the 25 trophies a play costs: the recharge dialog, where the 5 yuan pack (55) is bought.
		touchStartCard();
		device.click("queding");
		device.buy("img_five");
		touchStartCard();
		device.click("queding");
		assertEquals(30, prefs.getInt("trophyTotal", 0));
		assertEquals(4, prefs.getInt("renpinmianfeicishu", 0));
		assertTrue(device.waitUntil(10000, () -> game.screenState == 10));
	}
}
