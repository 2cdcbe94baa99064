/*
 * Starts TNTnew with a Unicom SIM. Before launch, the renpin and sweep tutorials are marked as
 * played in the "TNTnew" preferences, and after launch the check-in dialog is closed. Each bar
 * test opens an item tip and buys 55 trophies through the recharge dialog the tip opens. It then
 * buys again from the tip and reads the price from the drop in trophies: 10 for the golden kettle,
 * 1 for the refill, 5 for the gauge fill.
 */
package com.brivira.mm.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import com.brivira.mm.farmTD3.checkin.RechargeDialog;
import com.brivira.mm.farmTD3.host.Device;
import com.jallatro.xitong.fragments.TestApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Trophy purchases on the game's own bars (renpin's kettles, the sweep kill gauge), paid with trophies bought from the
 * recharge dialog they open (Unicom billing, paid), and the item shop's way to the recharge dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrophyBarTest {
	private Device device;
	private TNTnew game;

	@Before
	public void start() {
		TNTnew.prefs = null;
		// These values are written before launch, and prefs is cleared, so TNTnew reads them when
		// it loads its preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("TNTnew", 0).edit().putBoolean("renpinjiaoxue", false)
				.putBoolean("hengsaojiaoxue", false).commit();
		device = new Device();
		device.unicom();
		game = (TNTnew) device.launch(TNTnew.class);
		// The check-in dialog takes some of this time to show before closeid can be clicked.
		device.waitFor(1600);
		device.click("closeid");
	}

	@After
	public void end() {
		// Hiding gameView lets settle destroy its surface, since syncSurfaces drops surfaces of
		// views that are not shown, before the activity is finished.
		game.gameView.setVisibility(View.GONE);
		game.finish();
		device.settle();
	}

	private int trophies() {
		return TNTnew.prefs.getInt("trophyTotal", 0);
	}

	private String text(String id) {
		return ((TextView) device.find(id)).getText().toString();
	}

	/** The tip's buy button with no trophies opens the recharge dialog: 55 trophies are bought there, paid, and it closes. */
	private void buyTrophies() {
		device.waitFor(600);
		device.click("daojutishigoumai");
		assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
		// Only the click on img_five runs while billing answers paid.
		device.buy("img_five");
		assertEquals(55, trophies());
	}

	private void playRenpin() {
		device.click("btn_start");
		device.click("btn_renpin");
		device.waitFor(500);
		device.touch(318, 350);
		// The game counts as started only once it reaches state 10 and the engine has its
		// buildings.
		assertTrue(device.waitUntil(10000, () -> game.screenState == 10 && game.gameView.engine.buildings != null));
	}

	@Test
	public void anEmptySlotOfTheKettleBarSellsAGoldenKettle() {
		playRenpin();
		// The slot at 250,440 is empty and offers the golden kettle.
		device.touch(250, 440);
		assertEquals("金水壶", text("daojutishiname"));
		buyTrophies();
		device.click("daojutishigoumai");
		// Worked number: 55 - 45 = 10 trophies for the kettle.
		assertEquals(45, trophies());
		assertEquals(1, game.baseLives);
		assertEquals(1, game.bonusTotal);
		assertEquals(1, TNTnew.prefs.getInt("jiaoshuizonggongcishu", 0));
	}

	@Test
	public void aKettleOffersTheRefill() {
		playRenpin();
		// The slot at 100,440 holds a kettle, so its tip offers the refill instead.
		device.touch(100, 440);
		assertEquals("水壶蓄满", text("daojutishiname"));
		buyTrophies();
		// coinCount is zeroed so the refill's effect reads alone: 2 after the purchase.
		game.coinCount = 0;
		device.click("daojutishigoumai");
		// Worked number: 55 - 54 = 1 trophy for the refill.
		assertEquals(54, trophies());
		assertEquals(2, game.coinCount);
	}

	@Test
	public void theKillGaugeSpentSellsItsFill() {
		// The flag on the instance is cleared as well as the saved one, so the map starts a plain
		// sweep game.
		game.sweepTutorialPending = false;
		device.click("btn_start");
		device.click("btn_saodang");
		device.touch(400, 200);
		assertTrue(device.waitUntil(10000, () -> game.screenState == 10));
		GameEngine engine = game.gameView.engine;
		// The game starts with a full gauge: its kill is fired first.
		assertTrue(device.waitUntil(5000, () -> engine.bonusEnabled));
		// Touching 560,448 fires the full gauge, and the wait below holds until it is spent.
		device.touch(560, 448);
		assertTrue(device.waitUntil(10000, () -> !engine.bonusEnabled));
		// With the gauge spent, the same touch now shows the refill tip.
		device.touch(560, 448);
		assertEquals("花费5勋章补满必杀槽", text("daojutishiname"));
		buyTrophies();
		device.click("daojutishigoumai");
		// Worked number: 55 - 50 = 5, the price the tip names.
		assertEquals(50, trophies());
		assertTrue(engine.bonusEnabled && engine.bonusActive);
	}

	@Test
	public void theRechargeDialogFromTheItemShopClosesOverTheShop() {
		// Shop with no trophies: buying the shovel opens the gift dialog, and the first guanbi
		// passes on to the recharge dialog.
		device.click("btn_system");
		device.click("btn_xitong_daoju");
		device.click("layout_chanzi");
		device.click("layout_buy");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The gift dialog's close opens the recharge dialog; its close leaves the shop.
		device.click("guanbi");
		device.waitFor(600);
		// Closing the recharge dialog as well must leave the shop page shown.
		device.click("guanbi");
		device.waitFor(600);
		Fragment shown = game.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
		assertSame(TestApplication.fragmentList.get(1), shown);
		assertTrue(shown.getView().isShown());
		// click throws when no shown view has this id, so this proves the shop is still on screen
		// and usable.
		device.click("layout_nangua");
	}
}
