/*
 * Drives the app from its launcher through the Device host and checks the start chain. The logo
 * hands over to the comic, and the comic hands over to the menu. A second start skips the comic.
 * The exit prompt's buttons cancel or end the process. Each test begins in fresh(), which clears
 * the static prefs and builds a new Device.
 */
package com.brivira.mm.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import com.brivira.mm.farmTD3.host.Device;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start chain: logo, intro comic, main menu, exit prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	private Device device;

	@Before
	public void fresh() {
		// Only the static field is cleared, not the saved store, so a second fresh() in the same
		// test still sees what the first run wrote.
		TNTnew.prefs = null;
		device = new Device();
	}

	private void reachMenu() {
		device.launch();
		// advance only runs the looper's clock, and 2500 ms of it is enough for the logo to start
		// TeachActivity.
		device.advance(2500);
		assertTrue(device.top() instanceof TeachActivity);
		// 25000 ms of looper time lets the comic play to its end and start the menu.
		device.advance(25000);
		assertTrue(device.top() instanceof TNTnew);
	}

	@Test
	public void logoReachesComic() {
		assertTrue(device.launch() instanceof LogActivity);
		device.advance(2500);
		assertTrue(device.top() instanceof TeachActivity);
		assertEquals(View.INVISIBLE, device.top().findViewById(R.id.tiaoguo).getVisibility());
	}

	@Test
	public void comicPlaysThroughOnceThenIsSkipped() {
		reachMenu();
		// The next start is a new process: the exit prompt ends this one with System.exit.
		fresh();
		device.launch();
		// The same 2500 ms that led to the comic on the first start now lead straight to the menu.
		device.advance(2500);
		assertTrue(device.top() instanceof TNTnew);
	}

	@Test
	public void exitPromptCancelKeepsMenuAndConfirmFinishes() {
		reachMenu();
		// The menu shows a check-in dialog first, and back goes to the top dialog, so it must be
		// closed before back can reach the activity.
		dismissCheckIn();
		device.back();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		device.click("quxiao");
		assertFalse(prompt.isShowing());
		assertTrue(device.top() instanceof TNTnew);
		device.back();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The status 0 comes from the security manager that clickExiting installs, which turns
		// System.exit into an exception so the test JVM keeps running.
		assertEquals(Integer.valueOf(0), device.clickExiting("queding"));
		assertTrue(device.top().isFinishing());
	}

	private void dismissCheckIn() {
		Dialog checkIn = ShadowDialog.getLatestDialog();
		assertNotNull(checkIn);
		device.click("closeid");
		assertFalse(checkIn.isShowing());
	}
}
