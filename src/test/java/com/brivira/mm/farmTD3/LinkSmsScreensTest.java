/*
 * Each result screen is started from an Intent that may carry a "costMoney" extra and is then
 * checked through its own visible text. The open, text and press helpers find a shown label by its
 * prefix and click it. The returned and paysAgain helpers check one of two outcomes. Either the
 * screen finishes with result code 3000 and a "result" extra, or it is finishing after starting a
 * new LinkSMSPaymentActivity. A screen that has finished cannot be pressed again, so each later
 * check opens a new one.
 */
package com.brivira.mm.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brivira.mm.farmTD3.host.Device;
import com.velvovio.linksmspayment.LinkSMSFaildActivity;
import com.velvovio.linksmspayment.LinkSMSPaymentActivity;
import com.velvovio.linksmspayment.LinkSMSSuccessActivity;
import com.velvovio.linksmspayment.LinkSMSTimeOutActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** LinkSMS's result screens, started as its payment activity starts them: what they show, what their buttons do. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkSmsScreensTest {
	private final Device device = new Device();

	private Activity open(Class<? extends Activity> screen, String costMoney) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// The extra is added only when a value is given, so the failure and timeout screens open
		// with no "costMoney" at all.
		if (costMoney != null)
			intent.putExtra("costMoney", costMoney);
		return device.launch(intent);
	}

	/** The shown text view whose text starts with this. */
	private static TextView text(View v, String start) {
		// Depth-first search: the view itself is matched before its children, and the children are
		// visited in index order. The isShown check means a hidden label with the same prefix is
		// never picked.
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(start) && v.isShown())
			return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = text(((ViewGroup) v).getChildAt(i), start);
			if (found != null)
				return found;
		}
		// Reached for leaf views that do not match and for groups with no matching descendant.
		return null;
	}

	private static void press(Activity screen, String label) {
		// If no shown label starts with this text, text returns null and the click throws
		// NullPointerException.
		text(screen.getWindow().getDecorView(), label).performClick();
	}

	private static void returned(Activity screen, int result) {
		assertTrue(screen.isFinishing());
		assertEquals(3000, shadowOf(screen).getResultCode());
		// A missing extra reads as 0, so it never passes for the expected results here: 3 for
		// confirm and 2 for unpaid.
		assertEquals(result, shadowOf(screen).getResultIntent().getIntExtra("result", 0));
	}

	/** Its back and "pay again" buttons open a new payment screen in its place. */
	private static void paysAgain(Activity screen, String label) {
		press(screen, label);
		// Reads the most recently started intent without removing it from the queue.
		assertEquals(LinkSMSPaymentActivity.class.getName(), shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void successShowsTheChargeAndConfirmReturnsPaid() {
		Activity screen = open(LinkSMSSuccessActivity.class, "2.00");
		assertTrue(text(screen.getWindow().getDecorView(), "Payment done") != null);
		assertEquals("Charged 2.00 yuan from your phone bill.", text(screen.getWindow().getDecorView(), "Charged").getText().toString());
		press(screen, "OK");
		returned(screen, 3);
		// The first success screen has already finished, so the Back check needs a fresh one.
		paysAgain(open(LinkSMSSuccessActivity.class, "2.00"), "Back");
	}

	@Test
	public void failureOffersPayAgainAndBackKeyReturnsUnpaid() {
		Activity screen = open(LinkSMSFaildActivity.class, null);
		assertTrue(text(screen.getWindow().getDecorView(), "The payment did not go through") != null);
		paysAgain(screen, "Pay again");
		screen = open(LinkSMSFaildActivity.class, null);
		device.back();
		returned(screen, 2);
	}

	@Test
	public void timeoutAsksBeforeGoingBackUnpaid() {
		Activity screen = open(LinkSMSTimeOutActivity.class, null);
		press(screen, "Back");
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		device.dialogButton("negative", System.out);
		// The negative button only closes the question: the screen keeps running, and the back key
		// asks again.
		assertTrue(!ask.isShowing() && !screen.isFinishing());
		device.back();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		device.dialogButton("positive", System.out);
		returned(screen, 2);
	}
}
