package com.brivira.mm.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import com.brivira.mm.farmTD3.checkin.CheckInDialog;
import com.brivira.mm.farmTD3.checkin.RechargeGiftDialog;
import com.brivira.mm.farmTD3.checkin.RedeemCodeDialog;
import com.brivira.mm.farmTD3.host.Device;
import java.util.Calendar;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The daily check-in, the redeem code, the monthly gift pack and what each item code grants once paid (Unicom billing). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckInTest {
	private Device device;
	private TNTnew game;

	@Before
	public void start() {
		TNTnew.prefs = null;
		device = new Device();
		device.unicom();
		game = (TNTnew) device.launch(TNTnew.class);
		device.waitFor(1600);
	}

	@After
	public void end() {
		com.jallatro.pay.PayManager.result = -1;
		game.finish();
		device.settle();
	}

	private int trophies() {
		return TNTnew.prefs.getInt("trophyTotal", 0);
	}

	/** The recharge tab: these buttons in turn, of its gift dialog, then (after its close, guanbi) of the recharge dialog. */
	private void recharge(String... buttons) {
		device.click("btn_xitong_chongzhi");
		for (String button : buttons) {
			device.click(button);
			device.waitFor(600);
		}
	}

	@Test
	public void todaysCardGrantsItsRewardOnceAndTheCheckInIsNotShownAgainThatDay() {
		assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInDialog);
		device.click("card1");
		device.waitFor(1500);
		assertEquals("签到成功,获得3勋章", ShadowToast.getTextOfLatestToast());
		assertEquals(3, trophies());
		device.click("card1");
		assertEquals("每天只可签到一次,不可反复签到!", ShadowToast.getTextOfLatestToast());
		assertEquals(3, trophies());
		device.click("closeid");
		assertEquals("勋章 3", ((android.widget.TextView) device.find("text_trophies")).getText().toString());
		game.finish();
		game = (TNTnew) device.launch(TNTnew.class);
		device.waitFor(1600);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anEmptyCodeIsRefusedAndAnUnknownOneGrantsNothing() {
		device.click("closeid");
		device.click("btn_duihuan");
		Dialog redeem = ShadowDialog.getLatestDialog();
		assertTrue(redeem instanceof RedeemCodeDialog);
		device.click("btn_duihuanmaDialog_convert");
		assertEquals("兑换码无效或为空,请填写正确的激活码.", ShadowToast.getTextOfLatestToast());
		device.type("edit_duihuanDialog", "FARM2024");
		device.click("btn_duihuanmaDialog_convert");
		device.settle();
		assertEquals("兑换码无效: FARM2024", ShadowToast.getTextOfLatestToast());
		assertFalse(redeem.isShowing());
		assertEquals(0, trophies());
	}

	@Test
	public void theMonthlyPackClaimedTodayOffersAnotherPackWhichIsRefused() {
		device.click("closeid");
		device.click("btn_system");
		// The gift dialog's buy-now button buys the pack (rmb30).
		device.buy("btn_xitong_chongzhi", "queren");
		assertEquals(30, TNTnew.prefs.getInt("BUY_30", 0));
		// Today's 100 trophies are claimed (on the 1st of January the pack's first day is today: nothing to claim).
		recharge("queren");
		int held = trophies(), days = TNTnew.prefs.getInt("BUY_30", 0);
		ShadowToast.reset();
		recharge("queren");
		assertEquals("购买取消！", ShadowToast.getTextOfLatestToast());
		assertEquals(days, TNTnew.prefs.getInt("BUY_30", 0));
		assertEquals(held, trophies());
	}

	@Test
	public void eachPaidItemCodeGrantsItsGoods() {
		com.jallatro.pay.PayManager.result = 2;
		device.click("closeid");
		device.click("btn_system");
		// This dialog's 2 yuan button asks for a hidden code: rmb2 is bought through the purchase entry.
		game.dialogHost.requestPurchase("rmb2");
		assertEquals(20, trophies());
		int[] grants = { 55, 115, 240 };
		String[] buttons = { "img_five", "img_ten", "img_twenty" };
		for (int i = 0, total = 20; i < grants.length; i++) {
			recharge("guanbi", buttons[i]);
			assertEquals(total += grants[i], trophies());
		}
		recharge("guanbi", "img_thirty");
		assertEquals(30, TNTnew.prefs.getInt("BUY_30", 0));
		device.click("btn_xitong_daoju");
		device.click("layout_libao");
		device.click("layout_buy");
		assertFalse(TNTnew.prefs.getBoolean("xinshou", true));
		device.waitFor(600);
		device.click("layout_buy");
		assertEquals(450, trophies());
		assertEquals(2, TNTnew.prefs.getInt("shengminghuifu", 0));
		assertEquals(1, TNTnew.prefs.getInt("daoju_number4", 0));
		device.click("layout_nangua");
		device.waitFor(600);
		device.click("layout_buy");
		assertEquals(1 + GameConfig.itemUseCounts[3], TNTnew.prefs.getInt("daoju_number4", 0));
		game.dialogHost.requestPurchase("game_jh");
		assertTrue(TNTnew.prefs.getBoolean("maplock", false) && TNTnew.prefs.getBoolean("maplock8", false));
		// The pack's first 100 trophies are claimable the day it is bought (by the day of the year, never on the 1st).
		Assume.assumeTrue(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) > 1);
		recharge("queren");
		assertEquals(550, trophies());
		assertEquals(29, TNTnew.prefs.getInt("BUY_30", 0));
	}
}
