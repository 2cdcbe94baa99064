/*
 * Drives the game activity through a simulated device with a Unicom SIM, clicking views by their
 * id names and touching screen coordinates, then checks engine fields, stored preferences and
 * on-screen text. Each test gets a freshly launched activity from setup. playUntil polls in 100 ms
 * steps and closes boss cards so long waits are not stalled. openLevel and openLevelChoice give
 * the common route into chapter 1 of challenge mode. Static state that tests change, such as the
 * prefs handle, the chapter and the first wave threshold, is reset in setup or teardown so one
 * test does not leak into the next.
 */
package com.brivira.mm.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.brivira.mm.farmTD3.checkin.ItemTipDialog;
import com.brivira.mm.farmTD3.checkin.PrefObjectStore;
import com.brivira.mm.farmTD3.checkin.UnlockGiftDialog;
import com.brivira.mm.farmTD3.host.Device;
import com.jallatro.f.alipay.AlipayPayment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Challenge mode from the mode choice to the result panel: level choice, planting, the end of a level, leaving and continuing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChallengeTest {
	/**
	 * The simulated phone: launching, clicks, touches, waits and purchases all go through it.
	 */
	private Device device;
	private TNTnew game;
	private GameEngine engine;

	@Before
	public void start() {
		// Static fields outlive a test in the same JVM, so the prefs handle and chapter are
		// cleared before each launch.
		TNTnew.prefs = null;
		TNTnew.chapter = 0;
		// The renpin and sweep tutorials and the first-run guide are done.
		RuntimeEnvironment.getApplication().getSharedPreferences("TNTnew", 0).edit().putBoolean("renpinjiaoxue", false)
				.putBoolean("hengsaojiaoxue", false).putBoolean("guide", false).commit();
		device = new Device();
		// The SIM is set up before launch so the game starts with a Unicom card present.
		device.unicom();
		game = (TNTnew) device.launch(TNTnew.class);
		// The engine is cached once; the victory test still reads this object after moving to the
		// next level, through its towerType.
		engine = game.gameView.engine;
	}

	@After
	public void stop() {
		// One test lowers this threshold to 1 for a quick win; GameConfig is static, so 15 is put
		// back here.
		GameConfig.waveThresholds[0][0][0] = 15;
		// The game thread ends with its surface.
		game.gameView.setVisibility(View.GONE);
		// The system menu's pages are kept in a static list: they leave with the activity.
		game.finish();
		// Runs the work queued by finishing before the next test starts.
		device.settle();
	}

	/** Waits as a player does, closing the card of a boss met for the first time. */
	private boolean playUntil(long millis, BooleanSupplier done) {
		// The condition is checked before each 100 ms step, so one already met returns without
		// waiting.
		for (long t = 0; t < millis && !done.getAsBoolean(); t += 100) {
			device.waitFor(100);
			// Only a showing dialog that contains tujianBackGround is clicked, so other dialogs,
			// such as the item tip, stay up for the test to handle.
			if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.tujianBackGround) != null)
				device.click("tujianBackGround");
		}
		// Returns the last check, so callers assert it and a timeout shows as a failed assertion.
		return done.getAsBoolean();
	}

	/** Challenge, chapter 1, the level on the pager's page. */
	private void openLevel() {
		device.click("btn_start");
		device.click("btn_challenge");
		// Chapter 1 is chosen here; (400, 200) then touches the level on the pager's page.
		device.touch(120, 240);
		device.touch(400, 200);
		// Screen state 10 with loading finished is taken as the level being playable.
		assertTrue(playUntil(10000, () -> game.screenState == 10 && !game.isLoading));
	}

	/** Challenge, chapter 1's level pager, once the billing set-up and the daily check-in are done. */
	private void openLevelChoice() {
		// Waits for the billing instance and the check-in dialog, then closes that dialog so the
		// menu takes the clicks.
		assertTrue(playUntil(5000, () -> AlipayPayment.instance != null && ShadowDialog.getLatestDialog() != null));
		device.click("closeid");
		device.click("btn_start");
		device.click("btn_challenge");
		device.touch(120, 240);
	}

	private void plant(String card, int x, int y) {
		// The card is selected first; the touch alone decides whether a plant is placed.
		device.click(card);
		device.touch(x, y);
	}

	private String result() {
		return ((TextView) game.findViewById(R.id.text_result)).getText().toString();
	}

	@Test
	public void choosesChapterLevelAndDifficultyAndStartsTheLevel() {
		device.click("btn_start");
		device.click("btn_challenge");
		assertEquals(View.VISIBLE, game.findViewById(R.id.layout_map).getVisibility());
		device.touch(120, 240);
		assertEquals(View.VISIBLE, game.boardFrame.getVisibility());
		// On a fresh profile normal is disabled, so easy is the choice.
		assertFalse(game.findViewById(R.id.btn_normal).isEnabled());
		device.click("btn_easy");
		device.touch(400, 200);
		assertTrue(playUntil(10000, () -> game.screenState == 10 && !game.isLoading));
		assertEquals(View.VISIBLE, game.gameView.getVisibility());
		// Chapter 1 is stored as index 0.
		assertEquals(0, TNTnew.chapter);
		assertEquals(1, engine.towerType);
		assertEquals(1, engine.level);
		assertTrue(((TextView) game.findViewById(R.id.text_hud)).getText().toString().startsWith("生命 10"));
	}

	@Test
	public void aPlantTouchedOntoAFreeCellIsPaidFromTheCash() {
		openLevel();
		int cash = engine.getScore();
		plant("plant_hulu", 215, 230);
		assertEquals(1, engine.turretCount);
		assertEquals(0, engine.towers[0].kind);
		// The charge is upgradeCosts[0][0][0], the first level's price for plant kind 0.
		assertEquals(cash - GameConfig.upgradeCosts[0][0][0], engine.getScore());
	}

	@Test
	public void pathCellsAndShortCashAreRefusedAndAPlantUpgradesAndSells() {
		openLevel();
		int cash = engine.getScore();
		// This cell is refused: no plant appears and hitFlash marks the refused touch.
		plant("plant_hulu", 335, 270);
		assertEquals(0, engine.turretCount);
		assertTrue(engine.hitFlash);
		// With cash set to 5, touching (400, 300) tries the still-selected card and is refused,
		// leaving the cash at 5.
		engine.setOffset(5);
		device.touch(400, 300);
		assertEquals(0, engine.turretCount);
		assertEquals(5, engine.getScore());
		engine.setOffset(cash);
		device.touch(400, 300);
		assertEquals(1, engine.turretCount);
		// Touching the planted cell opens its panel; the upgrade takes it to level 2.
		device.touch(400, 300);
		device.click("btn_upgrade");
		assertEquals(2, engine.towers[0].level);
		assertEquals(cash - GameConfig.upgradeCosts[0][0][0] - GameConfig.upgradeCosts[0][1][0], engine.getScore());
		device.click("btn_sell");
		assertEquals(0, engine.turretCount);
		// Selling refunds half the upgrade price only: e.g. from 1000 with a base price of 100 and
		// an upgrade of 150, cash goes to 900, then 750, then 825.
		assertEquals(cash - GameConfig.upgradeCosts[0][0][0] - GameConfig.upgradeCosts[0][1][0] / 2, engine.getScore());
	}

	@Test
	public void aPlantInASlotTheGuideLeftOnABranchStartsOnTheFirstOne() {
		openLevel();
		// The guide's placeTower left a plant of branch 2 in the slot the next plant takes.
		engine.towers[engine.turretCount] = new Turret(engine);
		engine.towers[engine.turretCount].setAttackState(2);
		int cash = engine.getScore();
		plant("plant_hulu", 215, 230);
		device.touch(215, 230);
		// The button shows the first upgrade price of the first branch, so the new plant did not
		// take branch 2 from the slot.
		assertEquals("升级 " + GameConfig.upgradeCosts[0][1][0], ((TextView) game.findViewById(R.id.btn_upgrade)).getText().toString());
		device.click("btn_sell");
		// No upgrade was bought, so the refund is half the base price.
		assertEquals(cash - GameConfig.upgradeCosts[0][0][0] / 2, engine.getScore());
	}

	@Test
	public void beatingTheLastWaveStoresTheStarsAndNextStartsTheNextLevel() {
		// With the first wave threshold at 1 the level ends soon; teardown sets it back to 15.
		GameConfig.waveThresholds[0][0][0] = 1;
		game.lifeRestoreTutorial = false;
		openLevel();
		plant("plant_hulu", 215, 230);
		plant("plant_hulu", 400, 300);
		plant("plant_hulu", 280, 330);
		plant("plant_hulu", 460, 200);
		plant("plant_hulu", 150, 200);
		plant("plant_hulu", 520, 330);
		device.touch(520, 330);
		// Play is sped up to shorten the wait; the last check confirms the next level starts at
		// normal speed again.
		device.click("img_speed");
		assertTrue(playUntil(40000, () -> game.resultLayout.getVisibility() == View.VISIBLE));
		assertTrue(result(), result().startsWith("胜利"));
		// Any positive star count under this key means the win on level 1, easy, was stored.
		assertTrue(TNTnew.prefs.getInt("winstar1difficulty1", 0) > 0);
		// The HUD's cash rose with the kills; the result shows the HUD's score and no kills; the plant panel is closed.
		String hud = ((TextView) game.findViewById(R.id.text_hud)).getText().toString();
		assertTrue(hud, engine.deadCount > 0 && hud.contains("金币 " + engine.getScore() + " ") && hud.contains("得分 " + engine.getBonus() + " "));
		assertTrue(result(), result().contains("得分 " + engine.getBonus() + " ") && !result().contains("消灭"));
		assertEquals(View.GONE, game.findViewById(R.id.layout_turret).getVisibility());
		device.waitFor(1500);
		// The game thread draws no frame while the next level loads (the old map cleared, the new one not yet there).
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		// System.err is captured only around the level change and restored in finally, so a failed
		// wait cannot leave it redirected.
		System.setErr(new PrintStream(err, true));
		try {
			device.click("btn_result_next");
			assertTrue(playUntil(10000, () -> game.screenState == 10 && !game.isLoading && engine.towerType == 2));
		} finally {
			System.setErr(stderr);
		}
		// A NullPointerException printed by the game thread during the change fails the test.
		assertFalse(err.toString(), err.toString().contains("NullPointerException"));
		// The next level starts at normal speed: the speed button shows the normal icon, not the 3x one.
		assertSame(game.backgroundDrawable3, game.pauseButton.getBackground());
	}

	@Test
	public void aResultBelowTheTenBestLeavesThemInTheRanking() {
		// Eleven won levels, each scoring 100 less than the one before (cash 0: the score plus 100 ranks).
		engine.setOffset(0);
		// Scores 1100 down to 100 make eleven results; with 100 added each ranks as 1200 down to
		// 200, so the ten kept end at 300.
		for (int score = 1100; score > 0; score -= 100) {
			// Adding score minus the current bonus sets the bonus to exactly score, whatever the
			// last round left.
			engine.addGold(score - engine.getBonus());
			engine.saveProgress();
			device.settle();
		}
		java.util.List ranking = PrefObjectStore.getInstance(game).loadObject(0).getItems();
		assertEquals(10, ranking.size());
		assertEquals("300", ((LevelInfo) ranking.get(9)).score);
	}

	@Test
	public void losingTheLastLifeOffersTheLifeRestoreThenShowsTheFailure() {
		// Five life restores bought in the system menu's item shop, after the daily check-in is closed.
		assertTrue(playUntil(5000, () -> ShadowDialog.getLatestDialog() != null));
		device.click("closeid");
		device.buy("btn_system", "btn_xitong_daoju", "layout_huifu", "layout_buy", "btn_xitong_back");
		openLevel();
		Enemy2 enemy = (Enemy2) engine.enemies.get(0);
		// With lives at 1, passing an enemy to onInputEvent takes the last life and brings up the
		// item tip offering a restore.
		GameConfig.lives = 1;
		engine.onInputEvent(enemy);
		device.waitFor(600);
		assertTrue(game.dialog instanceof ItemTipDialog && game.dialog.isShowing());
		device.click("daojutishigoumai");
		device.waitFor(600);
		// Buying from the tip restores 5 lives and uses one of the five stored restores, leaving
		// 4.
		assertEquals(5, GameConfig.lives);
		assertEquals(4, TNTnew.prefs.getInt("shengminghuifu", 0));
		assertEquals(View.GONE, game.resultLayout.getVisibility());
		GameConfig.lives = 1;
		engine.onInputEvent(enemy);
		device.waitFor(600);
		// Closing the tip this time lets the loss stand: the failure shows, it is stored and there
		// is no next button.
		device.click("daojutishiguanbi");
		device.waitFor(600);
		assertEquals(View.VISIBLE, game.resultLayout.getVisibility());
		assertTrue(result(), result().startsWith("失败"));
		assertTrue(TNTnew.prefs.getBoolean("fail1difficulty1", false));
		assertEquals(View.GONE, game.findViewById(R.id.btn_result_next).getVisibility());
	}

	@Test
	public void leavingMidLevelSavesItAndChoosingItAgainContinuesIt() {
		openLevel();
		plant("plant_hulu", 215, 230);
		int cash = engine.getScore();
		device.click("img_pause");
		// Leaving from the pause menu returns to the level board without storing a win.
		device.click("quxiao");
		assertEquals(View.VISIBLE, game.boardFrame.getVisibility());
		assertFalse(TNTnew.prefs.getBoolean("win1difficulty1", true));
		device.touch(400, 200);
		assertTrue(playUntil(10000, () -> game.screenState == 10 && !game.isLoading));
		assertEquals(1, engine.turretCount);
		// The plant comes back on the same tile, and the cash matches the moment of leaving.
		assertEquals(3, engine.towers[0].tileX);
		assertEquals(4, engine.towers[0].tileY);
		assertEquals(cash, engine.getScore());
	}

	@Test
	public void theFirstRunGuideIsOfferedOnce() {
		TNTnew.prefs.edit().putBoolean("guide", true).commit();
		// With the guide flag set the first-run guide is offered; quxiao declines it and clears
		// the flag.
		game.achievementsLocked = true;
		device.click("btn_start");
		device.click("btn_challenge");
		device.click("quxiao");
		assertFalse(TNTnew.prefs.getBoolean("guide", true));
		assertEquals(View.VISIBLE, game.boardFrame.getVisibility());
		device.click("btn_level_back");
		// A second entry shows the map instead of the guide.
		device.click("btn_challenge");
		assertEquals(View.VISIBLE, game.findViewById(R.id.layout_map).getVisibility());
	}

	@Test
	public void aLevelIsLockedOnItsPageUntilTheOneBeforeIsWon() {
		openLevelChoice();
		device.click("btn_next");
		device.waitFor(500);
		// The second level's info text ends with its locked mark, and touching it opens the unlock
		// gift dialog.
		assertTrue(((TextView) game.findViewById(R.id.text_level_info)).getText().toString().endsWith("未解锁"));
		device.touch(400, 200);
		assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockGiftDialog);
		assertEquals(View.VISIBLE, game.boardFrame.getVisibility());
	}

	@Test
	public void aLockedChapterStaysLockedWhenItsUnlockIsNotPaid() {
		openLevelChoice();
		device.click("tab_map2");
		device.touch(400, 200);
		assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockGiftDialog);
		// The Unicom billing stand-in cancels the unlock.
		device.click("queding");
		assertFalse(TNTnew.prefs.getBoolean("maplock1", false));
		assertFalse(game.levelsUnlocked);
		device.touch(400, 200);
		assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockGiftDialog && ShadowDialog.getLatestDialog().isShowing());
	}
}
