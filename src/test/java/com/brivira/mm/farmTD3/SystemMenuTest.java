/*
 * Opens TNTnew with a Unicom SIM and the system menu shown. The tests check each tab's page,
 * strengthening and the item shop paid in trophies, the encyclopedia, a Parcel round trip,
 * achievement claims and saved settings. Trophies only arrive through device.buy, which answers
 * paid for the clicks it makes, so every other purchase here stays unpaid. State lives in the
 * prefs and in static GameConfig flags, so start() resets both before launching.
 */
package com.brivira.mm.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.brivira.mm.farmTD3.checkin.CommonDialog;
import com.brivira.mm.farmTD3.checkin.RechargeDialog;
import com.brivira.mm.farmTD3.checkin.RechargeGiftDialog;
import com.brivira.mm.farmTD3.host.Device;
import com.jallatro.xitong.fragments.AchievementStore;
import com.jallatro.xitong.fragments.TestApplication;
import com.jallatro.xitong.util.Achievement;
import com.jallatro.xitong.util.GameDataTable;
import com.jallatro.xitong.util.Property;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The system menu: its tabs, strengthening, the item shop, the encyclopedia, achievements, settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemMenuTest {
	private Device device;
	private TNTnew game;

	@Before
	public void start() {
		TNTnew.prefs = null;
		// These flags are static and outlive a test, so each test starts with both on; the
		// settings test relies on music playing when its page opens.
		GameConfig.soundEnabled = GameConfig.musicEnabled = true;
		device = new Device();
		// The payment singletons are reset and the SIM is set before launch, so the activity
		// builds its payment path with the Unicom billing that buy can switch to paid.
		device.unicom();
		game = (TNTnew) device.launch(TNTnew.class);
		device.click("btn_system");
	}

	/** The menu's pages are shared: the activity ends, as it does on a device, so the next test gets them back. */
	@After
	public void end() {
		// The settings test ends and relaunches by itself, so the guard only finishes an activity
		// that is still on the stack.
		if (!device.finished()) {
			device.top().finish();
			device.settle();
		}
	}

	private Fragment shown() {
		return game.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
	}

	private int trophies() {
		// Reads 0 while nothing has been saved.
		return TNTnew.prefs.getInt("trophyTotal", 0);
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void eachTabShowsItsPageAndRechargeOpensItsDialog() {
		String[] tabs = { "btn_xitong_qianghua", "btn_xitong_daoju", "btn_xitong_chongzhi", "btn_xitong_ranking", "btn_xitong_tujian",
				"btn_xitong_chengjiu", "btn_xitong_help", "btn_xitong_setting", "btn_xitong_about" };
		// Walks the tabs from last to first, with index i also giving the page's place in
		// TestApplication.fragmentList; index 2 is skipped because that tab opens a dialog instead
		// of a page.
		for (int i = tabs.length - 1; i >= 0; i--) {
			if (i == 2)
				continue;
			device.click(tabs[i]);
			// The tab's id name is the assertion message, so a failure names the tab.
			assertSame(tabs[i], TestApplication.fragmentList.get(i), shown());
			assertTrue(shown().getView().isShown());
		}
		// The tab shown, pressed again, keeps its page.
		device.click("btn_xitong_qianghua");
		assertTrue(shown() != null && shown().getView().isShown());
		// The strengthen page has filled in a plant name.
		assertTrue(text(R.id.zhiwuname).length() > 0);
		device.click("btn_xitong_chongzhi");
		assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeGiftDialog);
		// The gift dialog's close opens the recharge dialog.
		device.click("guanbi");
		device.waitFor(600);
		assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void strengthenSpendsTrophiesAndOffersRmb20WhenShort() {
		// The img_five pack gives 55 trophies. Two strengthen clicks then leave 25, so the two
		// steps cost 30 together and slot type0number1 reaches level 2.
		device.buy("btn_xitong_chongzhi", "guanbi", "img_five");
		device.click("qianghuaquyu");
		device.click("qianghuaquyu");
		assertEquals(25, trophies());
		assertEquals(2, TNTnew.prefs.getInt("qianghuazhiwutype0number1", 0));
		assertEquals("30", text(R.id.needxunzhanglevel));
		// Strengthening marks achievement 13 finished, which reads as type 1.
		assertEquals(1, game.achievementList.get(13).getType());
		// 30 needed, 25 held: the offer of the rmb20 pack, which the billing stand-in leaves unpaid.
		device.click("qianghuaquyu");
		// Worked number: 30 needed minus 25 held leaves 5 missing, which the message states.
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer instanceof CommonDialog);
		assertTrue(((TextView) offer.findViewById(R.id.messagecontent)).getText().toString().contains("还需要勋章5"));
		// Confirming asks billing for the pack, but no buy is running, so the purchase is
		// cancelled and both trophies and level stay unchanged.
		device.click("queding");
		assertEquals("购买取消！", ShadowToast.getTextOfLatestToast());
		assertEquals(25, trophies());
		assertEquals(2, TNTnew.prefs.getInt("qianghuazhiwutype0number1", 0));
	}

	@Test
	public void aPageTurnTakesTheHighlightOffTheSlotSelectedBefore() {
		// Selecting slot 4 highlights it before the page turn forward and back.
		device.click("zhiwuback4");
		device.click("btn_next");
		device.click("btn_before");
		// The page shows slot 1, the one the strengthen area upgrades: slot 4 is plain again, as slot 3 is.
		assertSame(game.findViewById(R.id.zhiwu3).getBackground(), game.findViewById(R.id.zhiwu4).getBackground());
	}

	@Test
	public void aStatTheNextLevelKeepsShowsNoRisingStar() {
		// The last plant of the second page is unlocked from the start: its third stat is 1.0 at levels 0 and 1.
		device.click("btn_next");
		device.click("zhiwuback7");
		// The range star is a still image, not an AnimationDrawable, because that stat does not
		// change at the next level.
		assertFalse(((ImageView) game.findViewById(R.id.fanwei2)).getDrawable() instanceof AnimationDrawable);
		device.click("btn_before");
	}

	@Test
	public void shopSendsShortPlayersToRechargeSellsTheShovelOnceAndLeavesPacksUnpaid() {
		// With no trophies, buying the shovel keeps the shop page and opens the gift dialog
		// instead of selling.
		device.click("btn_xitong_daoju");
		device.click("layout_chanzi");
		device.click("layout_buy");
		assertSame(TestApplication.fragmentList.get(1), shown());
		assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeGiftDialog);
		assertFalse(TNTnew.prefs.getBoolean("jinchan", false));
		// The 10 yuan pack, 115 trophies, from the recharge dialog the gift dialog's close opens.
		device.buy("guanbi", "img_ten");
		device.click("btn_xitong_daoju");
		device.click("layout_chanzi");
		device.click("layout_buy");
		assertTrue(TNTnew.prefs.getBoolean("jinchan", false));
		assertEquals(15, trophies());
		device.waitFor(600);
		device.click("layout_buy");
		// A second shovel purchase is refused by toast, and the count stays at 15.
		assertEquals("你已经购买过金铲,无需重复购买...", ShadowToast.getTextOfLatestToast());
		assertEquals(15, trophies());
		device.waitFor(600);
		// The pack is paid through billing, which answers unpaid here, so only the toast follows
		// and xinshou keeps the default true read here.
		device.click("layout_libao");
		device.click("layout_buy");
		assertEquals("购买取消！", ShadowToast.getTextOfLatestToast());
		assertTrue(TNTnew.prefs.getBoolean("xinshou", true));
	}

	@Test
	public void encyclopediaTabsAndGridShowTheirEntries() {
		device.click("btn_xitong_tujian");
		// Each encyclopedia tab opens on the first entry of its own table.
		assertEquals(GameDataTable.plantNames[0], text(R.id.buy_daoju_introduce));
		device.click("radiobtn_property");
		assertEquals(GameDataTable.itemNames[0], text(R.id.buy_daoju_introduce));
		device.click("radiobtn_Enemyh");
		assertEquals(GameDataTable.pestNames[0], text(R.id.buy_daoju_introduce));
		GridView grid = (GridView) game.findViewById(R.id.gridView);
		// A grid tap at position 2 (id 2) switches the text to the pest at that index.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals(GameDataTable.pestNames[2], text(R.id.buy_daoju_introduce));
	}

	@Test
	public void anItemSentThroughAParcelKeepsWhatTheShopDrawsFrom() {
		// The item shop draws its tiles from getCategory and getDescription.
		Property item = (Property) Property.fromArrays(GameDataTable.itemNames, GameDataTable.itemDescriptions, GameDataTable.itemPrices,
				GameDataTable.itemImages, GameDataTable.plantSlotLimits).get(4);
		// The item is written into a Parcel, and setDataPosition(0) rewinds it so createFromParcel
		// reads from the start instead of the end.
		Parcel parcel = Parcel.obtain();
		item.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Property back = (Property) Property.CREATOR.createFromParcel(parcel);
		assertEquals(item.getTitle(), back.getTitle());
		assertEquals(item.getCategory(), back.getCategory());
		assertEquals(item.getDescription(), back.getDescription());
	}

	@Test
	public void aFinishedAchievementIsClaimedOnceForItsTrophies() {
		// This purchase gives 55 trophies.
		device.buy("btn_xitong_chongzhi", "guanbi", "img_five");
		device.click("btn_xitong_chengjiu");
		// Finished ones come first: 50 trophies held, worth achievementRewards[6] trophies.
		device.click("btn_receive");
		// Worked number: 55 bought plus reward 6 gives the expected total.
		assertEquals(55 + Integer.parseInt(GameDataTable.achievementRewards[6]), trophies());
		// The store holds 1 for a finished achievement (see the next test) and 2 once its reward
		// is taken.
		assertEquals(2, AchievementStore.getInstance(game).getValue(6));
		device.click("btn_receive");
		// A second press pays nothing more.
		assertEquals(55 + Integer.parseInt(GameDataTable.achievementRewards[6]), trophies());
	}

	@Test
	public void progressCountsUpToTheTargetAndOnlyThenIsClaimable() {
		Achievement plantMaster = game.achievementList.get(14);
		int target = GameDataTable.achievementTargets[14];
		// One step below the target does not finish the achievement.
		game.addAchievementProgress(14, target - 1);
		assertEquals(0, plantMaster.getType());
		// The last step finishes it, as type 1 and store value 1.
		game.incrementAchievement(14);
		assertEquals(1, plantMaster.getType());
		assertEquals(1, AchievementStore.getInstance(game).getValue(14));
		// Progress beyond the target is capped, so the shown count stays at the target.
		game.addAchievementProgress(14, 5);
		assertEquals(String.valueOf(target), plantMaster.getProgress());
		// The next start reads the same state back.
		game.loadAchievements();
		assertEquals(1, game.achievementList.get(14).getType());
		assertEquals(String.valueOf(target), game.achievementList.get(14).getProgress());
	}

	@Test
	public void settingsAreSavedAndReadBackAtTheNextStart() {
		device.click("btn_xitong_setting");
		// Music plays on entry because start() turned it on.
		assertTrue(game.bgMusic2.isPlaying());
		// Sound is turned off, and music is toggled off and then back on, which leaves music on.
		device.click("sound_effects_button");
		device.click("sound_music_button");
		assertFalse(GameConfig.soundEnabled);
		assertFalse(game.bgMusic2.isPlaying());
		device.click("sound_music_button");
		assertTrue(game.bgMusic2.isPlaying());
		// Vibration is turned off.
		device.click("game_shake_button");
		// A new process starts with the defaults; the launcher reads the saved settings.
		GameConfig.soundEnabled = GameConfig.vibrateEnabled = true;
		// end() finishes the current activity before the new Device launches the launcher from the
		// manifest.
		end();
		TNTnew.prefs = null;
		device = new Device();
		device.launch();
		assertFalse(GameConfig.soundEnabled);
		assertTrue(GameConfig.musicEnabled);
		assertFalse(GameConfig.vibrateEnabled);
	}
}
