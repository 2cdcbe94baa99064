package com.brivira.mm.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import com.brivira.mm.farmTD3.host.Device;
import com.jallatro.f.alipay.AlipayPayment;
import com.jallatro.store.StoreLauncher;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A trophy pack bought from the system menu's recharge dialog, by each operator's route: every billing
 * stand-in answers unpaid, TNTnew.onPayResult tells it by a toast, and no trophy is granted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
	private static final String CANCELLED = "购买取消！", FAILED = "购买失败！";
	private Device device;
	private TNTnew game;

	/** A fresh process with this SIM (null: none) on the system menu, its channels made by PayStarter. */
	private void start(String operator) {
		TNTnew.prefs = null;
		PayManager.instance = null;
		com.jallatro.payment.PayManager.instance = null;
		StoreLauncher.instance = null;
		AlipayPayment.instance = null;
		PayManager.unicomChannel = "unicomwosdk";
		PayManager.ctChannel = "i189sdk";
		device = new Device();
		device.operator(operator);
		game = (TNTnew) device.launch(TNTnew.class);
		device.waitFor(1600);
		for (int i = 0; i < 100 && AlipayPayment.instance == null; i++)
			device.waitFor(50);
		device.click("closeid");
		device.click("btn_system");
	}

	/** The system menu's pages are kept in a static list: they leave with the activity. */
	@After
	public void end() {
		game.finish();
		device.settle();
	}

	/** Buys from the recharge dialog (the gift dialog's close opens it): the 5, 10 or 2 yuan pack. */
	private void buy(String pack) {
		ShadowToast.reset();
		device.click("btn_xitong_chongzhi");
		device.click("guanbi");
		device.waitFor(600);
		device.click(pack);
	}

	private void refused(String toast) {
		for (int i = 0; i < 40 && !ShadowToast.showedToast(toast); i++)
			device.waitFor(50);
		assertTrue(ShadowToast.showedToast(toast));
		assertEquals(0, game.getTrophyTotal());
	}

	private AlertDialog alert() {
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof AlertDialog && shown.isShowing());
		return (AlertDialog) shown;
	}

	@Test
	public void withoutSimAlipayConfirmAndCancelEndCancelled() {
		start(null);
		buy("img_five");
		alert();
		device.dialogButton("positive", System.out);
		refused(CANCELLED);
		buy("img_ten");
		device.dialogButton("negative", System.out);
		refused(CANCELLED);
		buy("img_two");
		device.back();
		refused(CANCELLED);
	}

	@Test
	public void chinaMobileGiftPackMmOrderFails() {
		start("46000");
		TNTnew.prefs.edit().putBoolean("xinshou", false).commit();
		ShadowToast.reset();
		device.click("btn_xitong_daoju");
		device.click("layout_buy");
		refused(FAILED);
	}

	@Test
	public void unicomWrappersCancel() {
		start("46001");
		buy("img_five");
		refused(CANCELLED);
		PayManager.unicomChannel = "woGamesdk";
		buy("img_ten");
		refused(CANCELLED);
	}

	@Test
	public void telecomEgameAndEStoreCancel() {
		start("46003");
		buy("img_five");
		refused(CANCELLED);
		PayManager.ctChannel = "ctestore";
		buy("img_ten");
		assertEquals("CTEStoreSDKActivity", device.started.get(device.started.size() - 1));
		refused(CANCELLED);
	}

	@Test
	public void telecomPayDialogConfirmFailsAndCancelCancels() {
		start("46003");
		PayManager.ctChannel = "ctpay";
		buy("img_five");
		assertEquals("55勋章", shadowOf(alert()).getTitle().toString());
		// Its confirm opens the charge details; paying there sends the billing text, which fails here.
		device.dialogButton("negative", System.out);
		device.click("pay_ok");
		refused(FAILED);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		buy("img_two");
		device.dialogButton("positive", System.out);
		refused(CANCELLED);
		// The details screen opens once in 2.5 s.
		device.waitFor(2500);
		buy("img_ten");
		device.dialogButton("negative", System.out);
		device.click("pay_cancl");
		refused(CANCELLED);
	}
}
