/*
 * A won level goes into the local ranking, is uploaded under a nickname, and appears in the
 * server's list. Before each test, TNTnew.prefs is cleared and ServerManager.client is refreshed,
 * so no session carries over between tests. The win helper records a win through the engine and
 * the openRanking helper opens the list. The row helper reads LevelInfo items from the list's
 * adapter. Calls must follow this order: win, then openRanking, then row. The nickname helper is
 * used before an upload so that the rows carry that title.
 */
package com.brivira.mm.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import com.brivira.mm.farmTD3.checkin.PrefObjectStore;
import com.brivira.mm.farmTD3.checkin.ServerManager;
import com.brivira.mm.farmTD3.host.Device;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The ranking: a won level in the local list, the nickname, the upload, the game server's list, login and logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankTest {
	private Device device;
	private TNTnew game;

	@Before
	public void start() {
		TNTnew.prefs = null;
		// The server stand-in lives as long as the test run: an earlier test's session ends here.
		ServerManager.getInstance();
		// getInstance is called first so that the static client exists before it is refreshed.
		ServerManager.client.refresh();
		device = new Device();
		game = (TNTnew) device.launch(TNTnew.class);
	}

	@After
	public void end() {
		// Skipped when the activity has already gone. theLauncherLogsInAndLeavingLogsOut calls end
		// itself between launches, and this guard keeps it from finishing twice.
		if (!device.finished()) {
			device.top().finish();
			device.settle();
		}
	}

	/** A won challenge level 1 through the engine: cash 850 and score 1200 rank as 850 / 10 + 1200 + 100. */
	private void win(int score) {
		GameEngine engine = game.gameView.engine;
		TNTnew.chapter = 0;
		engine.setOffset(850);
		// Passes score less getBonus(), so a bonus earned before the win is not counted twice.
		engine.addGold(score - engine.getBonus());
		// The progress is saved only after the cash and score are set, so the ranking sees both
		// values.
		engine.saveProgress();
		device.settle();
		// The win is made at the main menu, which stays the screen the system menu returns to.
		game.screenState = 0;
	}

	private void openRanking() {
		device.click("btn_system");
		device.click("btn_xitong_ranking");
	}

	private LevelInfo row(int position) {
		// Position 0 is the top row, which is the only one these tests check.
		return (LevelInfo) ((ListView) game.findViewById(R.id.list_rank)).getAdapter().getItem(position);
	}

	private void nickname(String name) {
		device.click("include");
		device.type("edit_nickNameDialog", name);
		device.click("btn_nickNameDialog_sure");
		// Gives the nickname dialog's result time to reach the client and the list before the next
		// step.
		device.waitFor(200);
	}

	private boolean uploadOffered() {
		return game.findViewById(R.id.shangchuanbutton).isShown();
	}

	@Test
	public void aWonLevelIsInTheLocalChallengeList() {
		win(1200);
		openRanking();
		assertEquals("1385", row(0).getScore());
		assertEquals("1", row(0).getMap());
		assertTrue(uploadOffered());
	}

	@Test
	public void theNicknameKeepsFiveCharacters() {
		openRanking();
		nickname("Farmer");
		// "Farmer" has six letters and is cut to five.
		assertEquals("Farme", ServerManager.client.getUserInfo().getNickname());
	}

	@Test
	public void theUploadedScoreIsOnTheServerListUnderTheNickname() {
		win(1200);
		openRanking();
		nickname("Farmer");
		device.click("shangchuanbutton");
		assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
		// After an upload, the stored first item reports isUnlocked false, and the upload button
		// is hidden.
		assertFalse(((LevelInfo) PrefObjectStore.getInstance(game).loadObject(0).getItems().get(0)).isUnlocked());
		assertFalse(uploadOffered());
		device.click("btn_rank_internet");
		device.waitFor(200);
		assertEquals("Farme", row(0).getTitle());
		assertEquals("1385", row(0).getScore());
	}

	@Test
	public void uploadWithoutASessionLogsInFirstAndAWinWhileLoggedInIsNotOffered() {
		win(1200);
		openRanking();
		device.click("shangchuanbutton");
		// The first press fails with no session, yet a session exists 200 ms later: the press
		// starts a login.
		assertEquals("上传失败，请稍等再试!", ShadowToast.getTextOfLatestToast());
		device.waitFor(200);
		assertNotNull(ServerManager.client.getSession());
		device.click("btn_xitong_back");
		win(1500);
		openRanking();
		// 850 / 10 + 1500 + 100 = 1685. The upload is not offered because this win happened while
		// logged in.
		assertEquals("1685", row(0).getScore());
		assertFalse(uploadOffered());
	}

	@Test
	public void theLauncherLogsInAndLeavingLogsOut() {
		end();
		TNTnew.prefs = null;
		device = new Device();
		// With no class given, the launcher is started, and its login needs a moment to give a
		// session.
		device.launch();
		device.waitFor(200);
		assertNotNull(ServerManager.client.getSession());
		end();
		device = new Device();
		device.launch(TNTnew.class);
		device.back();
		// Confirming the exit dialog ends the session, so the client holds none afterwards.
		assertEquals(Integer.valueOf(0), device.clickExiting("queding"));
		device.waitFor(200);
		assertNull(ServerManager.client.getSession());
	}

	@Test
	public void aLevelWonOnlineIsSentUnderTheNickname() {
		openRanking();
		nickname("Farmer");
		device.click("btn_xitong_back");
		win(1200);
		openRanking();
		device.click("btn_rank_internet");
		device.waitFor(200);
		assertEquals("Farme", row(0).getTitle());
		assertEquals("1385", row(0).getScore());
	}

	@Test
	public void aNicknameChangeKeepsTheLocalListAndShowsTheNewName() {
		openRanking();
		nickname("Farmer");
		nickname("Tom");
		assertTrue(game.findViewById(R.id.list_rank).isShown());
		TextView name = (TextView) game.findViewById(R.id.include).findViewById(R.id.text_rankItem_name);
		assertTrue(name.isShown());
		assertEquals("Tom", name.getText().toString());
	}

	@Test
	public void aCloudPressOfflineKeepsTheLocalListAndItsUpload() {
		win(1200);
		openRanking();
		nickname("Farmer");
		// The network is off only during the cloud press, and the upload that follows succeeds
		// with it back on.
		device.network(false);
		device.click("btn_rank_internet");
		device.network(true);
		device.click("shangchuanbutton");
		assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("1385", row(0).getScore());
	}
}
