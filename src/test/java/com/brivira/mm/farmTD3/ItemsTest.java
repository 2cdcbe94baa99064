package com.brivira.mm.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import com.brivira.mm.farmTD3.checkin.PartnerDialog;
import com.brivira.mm.farmTD3.checkin.RechargeDialog;
import com.brivira.mm.farmTD3.host.Device;
import com.jallatro.f.alipay.AlipayPayment;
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
		PayManager.instance = null;
		com.jallatro.payment.PayManager.instance = null;
		AlipayPayment.instance = null;
		// The achievements are kept in this install's preferences.
		java.lang.reflect.Field store = AchievementStore.class.getDeclaredField("instance");
		store.setAccessible(true);
		store.set(null, null);
		// Tutorials and guide done; one of each item and 25 trophies in stock.
		SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TNTnew", 0).edit()
				.putBoolean("renpinjiaoxue", false).putBoolean("hengsaojiaoxue", false).putBoolean("guide", false).putInt("trophyTotal", 25);
		for (String key : new String[] { "shengminghuifu", "daoju_number2", "daoju_number3", "daoju_number4" })
			prefs.putInt(key, 1);
		prefs.commit();
		device = new Device();
		game = (TNTnew) device.launch(TNTnew.class);
		engine = game.gameView.engine;
		device.click("btn_start");
		device.click("btn_challenge");
		device.touch(120, 240);
		device.touch(400, 200);
		assertTrue(device.waitUntil(10000, () -> game.screenState == 10 && !game.isLoading));
	}

	@After
	public void stop() {
		game.gameView.setVisibility(View.GONE);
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
		GameConfig.lives = 7;
		use("item_life");
		assertEquals(10, GameConfig.lives);
		assertEquals(0, TNTnew.prefs.getInt("shengminghuifu", -1));
		assertEquals("0", text(R.id.item_life));
		assertTrue(text(R.id.text_hud).startsWith("生命 10"));
	}

	@Test
	public void aPumpkinGuardWalksTheRouteBackAndALightningStormPassesOver() {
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
		TNTnew.prefs.edit().putInt("daoju_number2", 0).commit();
		use("item_chilli");
		assertEquals(5, TNTnew.prefs.getInt("daoju_number2", 0));
		assertEquals(5, game.getTrophyTotal());
		assertEquals("5", text(R.id.item_chilli));
		assertTrue(text(R.id.text_hud).contains("勋章 5"));
	}

	@Test
	public void withTooFewTrophiesTheRechargeOfferOpensAndItsRefusalGrantsNothing() {
		TNTnew.prefs.edit().putInt("shengminghuifu", 0).putInt("trophyTotal", 5).commit();
		assertTrue(device.waitUntil(5000, () -> AlipayPayment.instance != null));
		use("item_life");
		assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
		device.click("img_five");
		device.back();
		assertEquals(5, game.getTrophyTotal());
		assertEquals(0, TNTnew.prefs.getInt("shengminghuifu", -1));
	}

	@Test
	public void aSpecialBugDropsItsItemIntoTheBarAndGiftsAreGiven() {
		assertTrue(device.waitUntil(10000, () -> ((Enemy2) engine.enemies.get(0)).mode == 1));
		Enemy2 bug = (Enemy2) engine.enemies.get(0);
		bug.colorFlicker = true;
		bug.kind = 1;
		bug.padding = 1;
		bug.applyDamage(bug.maxHealth + 1, null);
		assertTrue(device.waitUntil(10000, () -> TNTnew.prefs.getInt("shengminghuifu", 0) == 2));
		assertEquals("2", text(R.id.item_life));
		bug.colorFlicker = false;
		engine.checkGiftDrop(bug);
		device.waitFor(100);
		assertEquals(2, TNTnew.prefs.getInt("daoju_number4", 0));
	}

	@Test
	public void aPlantNotMetBeforeIsShownAsANewPartner() {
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
