package com.brivira.mm.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.brivira.mm.farmTD3.checkin.PartnerDialog;
import com.brivira.mm.farmTD3.checkin.RechargeDialog;
import com.brivira.mm.farmTD3.host.Device;
import com.jallatro.xitong.fragments.AchievementStore;
import com.jallatro.xitong.util.GameDataTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Items, gifts and trophies in a level of chapter 1: each item used from stock, bought with trophies or not, drops and new partners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemsTest {
	private Device device;
	private TNTnew game;
	private GameEngine engine;

	@Before
	public void start() throws ReflectiveOperationException {
		TNTnew.prefs = null;
		TNTnew.chapter = 0;
		// The achievements are kept in this install's preferences.
		java.lang.reflect.Field store = AchievementStore.class.getDeclaredField("instance");
		store.setAccessible(true);
		store.set(null, null);
		// Tutorials and guide done.
		RuntimeEnvironment.getApplication().getSharedPreferences("TNTnew", 0).edit()
				.putBoolean("renpinjiaoxue", false).putBoolean("hengsaojiaoxue", false).putBoolean("guide", false).commit();
		device = new Device();
		device.unicom();
		game = (TNTnew) device.launch(TNTnew.class);
		engine = game.gameView.engine;
	}

	/**
	 * Challenge, chapter 1, its first level; with the gift first, bought in the system menu's item shop
	 * once the daily check-in is closed: the newcomer's pack, then the item pack (20 trophies, two life
	 * restores, one of each other item).
	 */
	private void openLevel(boolean gift) {
		if (gift) {
			assertTrue(device.waitUntil(5000, () -> ShadowDialog.getLatestDialog() != null));
			device.click("closeid");
			device.buy("btn_system", "btn_xitong_daoju", "layout_libao", "layout_buy", "layout_buy", "btn_xitong_back");
		}
		device.click("btn_start");
		device.click("btn_challenge");
		device.touch(120, 240);
		device.touch(400, 200);
		assertTrue(device.waitUntil(10000, () -> game.screenState == 10 && !game.isLoading));
	}

	@After
	public void stop() {
		game.gameView.setVisibility(View.GONE);
		// The system menu's pages are kept in a static list: they leave with the activity.
		game.finish();
		device.settle();
	}

	/** Opens an item's tip from the item bar and presses its button. */
	private void use(String item) {
		device.click(item);
		device.waitFor(600);
		device.click("daojutishigoumai");
		device.waitFor(600);
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void aLifeRestoreAddsFiveLivesUpToTen() {
		openLevel(true);
		GameConfig.lives = 7;
		use("item_life");
		assertEquals(10, GameConfig.lives);
		assertEquals(1, TNTnew.prefs.getInt("shengminghuifu", -1));
		assertEquals("1", text(R.id.item_life));
		assertTrue(text(R.id.text_hud).startsWith("生命 10"));
	}

	@Test
	public void aPumpkinGuardWalksTheRouteBackAndALightningStormPassesOver() {
		openLevel(true);
		use("item_pumpkin");
		assertEquals(1, engine.hero2.mode);
		assertEquals(0, TNTnew.prefs.getInt("daoju_number4", -1));
		use("item_lightning");
		assertTrue(engine.bossActive);
		assertEquals(0, TNTnew.prefs.getInt("daoju_number3", -1));
		assertTrue(device.waitUntil(5000, () -> !engine.bossActive));
		assertEquals("0", text(R.id.item_lightning));
	}

	@Test
	public void aChilliBombBurnsWhereItIsDroppedAndTheAchievementIsKept() {
		openLevel(true);
		use("item_chilli");
		assertTrue(game.dragging);
		device.touch(335, 300);
		assertTrue(TNTnew.lajiaoActive);
		assertEquals(0, TNTnew.prefs.getInt("daoju_number2", -1));
		assertTrue(device.waitUntil(3000, () -> !TNTnew.lajiaoActive));
		assertTrue(AchievementStore.getInstance(game).getCurrent(22) > 0);
	}

	@Test
	public void fiveItemsCostTwentyTrophies() {
		openLevel(false);
		// No trophies: the recharge offer, where the 5 yuan pack (55) is bought.
		use("item_chilli");
		device.buy("img_five");
		use("item_chilli");
		assertEquals(5, TNTnew.prefs.getInt("daoju_number2", 0));
		assertEquals(35, game.getTrophyTotal());
		assertEquals("5", text(R.id.item_chilli));
		assertTrue(text(R.id.text_hud).contains("勋章 35"));
	}

	@Test
	public void withTooFewTrophiesTheRechargeOfferOpensAndItsRefusalGrantsNothing() {
		openLevel(false);
		use("item_life");
		assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
		device.click("img_five");
		assertEquals(0, game.getTrophyTotal());
		assertEquals(0, TNTnew.prefs.getInt("shengminghuifu", 0));
	}

	@Test
	public void aSpecialBugDropsItsItemIntoTheBarAndGiftsAreGiven() {
		openLevel(false);
		assertTrue(device.waitUntil(10000, () -> ((Enemy2) engine.enemies.get(0)).mode == 1));
		Enemy2 bug = (Enemy2) engine.enemies.get(0);
		bug.colorFlicker = true;
		bug.kind = 1;
		bug.padding = 1;
		bug.applyDamage(bug.maxHealth + 1, null);
		assertTrue(device.waitUntil(10000, () -> TNTnew.prefs.getInt("shengminghuifu", 0) == 1));
		assertEquals("1", text(R.id.item_life));
		bug.colorFlicker = false;
		engine.checkGiftDrop(bug);
		device.waitFor(100);
		assertEquals(1, TNTnew.prefs.getInt("daoju_number4", 0));
	}

	@Test
	public void aPlantNotMetBeforeIsShownAsANewPartner() {
		openLevel(false);
		GameDataTable.mapStates[1][0] = 0;
		device.click("plant_yumi");
		device.touch(400, 300);
		assertTrue(ShadowDialog.getLatestDialog() instanceof PartnerDialog);
		assertTrue(game.dialogShowing);
		device.click("huodexiaohuobanBackGround");
		assertEquals(1, GameDataTable.mapStates[1][0]);
		assertFalse(game.dialogShowing);
		GameDataTable.mapStates[1][0] = 0;
		assertNotNull(engine.towers[0]);
	}
}
