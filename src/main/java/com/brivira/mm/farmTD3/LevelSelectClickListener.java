/*
 * Handles the buttons on a level result screen. With flag false it rebuilds the current view for a
 * restart; with flag true it moves on from the finished level, either replaying renpin mode while
 * tries remain, replaying sweep mode, or working out the next level and its difficulty and then
 * entering it or showing a lock screen. Rapid clicks are debounced through the activity's
 * lastTouchTime2.
 */
package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.view.View;
import com.brivira.mm.farmTD3.checkin.CommonDialog;
import com.jallatro.analytics.AppStats;

final class LevelSelectClickListener implements View.OnClickListener {
	/**
	 * Written into TNTnew.chapter when the player moves on.
	 */
	private final int level;
	/**
	 * False restarts the current view; true moves on from the finished level.
	 */
	private final boolean flag;
	/**
	 * Parsed with Integer.parseInt on every forward click, so it must hold a decimal integer or
	 * the click throws NumberFormatException.
	 */
	private final String levelText;
	final TNTnew activity;

	LevelSelectClickListener(final TNTnew game, final boolean flag,
			final int level, final String levelText) {
		this.activity = game;
		this.flag = flag;
		this.level = level;
		this.levelText = levelText;
	}

	@Override
	public void onClick(View view) {
		// Clicks within 1500 ms of the last accepted one are dropped; only accepted clicks update
		// lastTouchTime2, so a burst of taps yields one action.
		if (System.currentTimeMillis() - this.activity.lastTouchTime2 < 1500L) {
			return;
		}
		// dirtyFlag is cleared on every accepted click and set again only on the restart path.
		this.activity.dirtyFlag = false;
		this.activity.lastTouchTime2 = System.currentTimeMillis();
		this.activity.playSound(this.activity.buttonSoundId);
		this.activity.prepareLevel();
		this.activity.gameView.engine.newLevel = true;
		if (!flag) {
			this.activity.dirtyFlag = true;
			this.activity.restartRequested = true;

			this.activity.setupView(0, 1);
		} else {

			this.activity.showWinScreen();
			// 存储上次挑战的
			TNTnew.chapter = this.level;
			final int level = Integer.parseInt(this.levelText);
			if (activity.bossMode) {
				if (this.activity.analytics != null) {
					AppStats.recordEvent("renpinzaicitiaozhan","人品模式再次挑战", "");
				}
				// A try is spent only when autoFire is off; with autoFire on the mode is entered
				// without touching energy. The time is stored only when energy is still 4 or more
				// after the decrement, e.g. 5 goes to 4 and stores it, while 4 goes to 3 and does
				// not.
				if (this.activity.energy > 0) {
					if (!this.activity.autoFire) {
						this.activity.energy--;
						final SharedPreferences.Editor editor = TNTnew.prefs.edit();
						editor.putInt("renpinmianfeicishu", this.activity.energy);
						if (this.activity.energy >= 4) {
							editor.putLong("renpinmianfeishijian",
									System.currentTimeMillis());
						}
						editor.commit();
					}
					this.activity.enterRenpinMode();
				} else {
					// The result panel hidden above stays up under the refill: closed without one, its buttons lead on.
					this.activity.resultLayout.setVisibility(View.VISIBLE);
					this.activity.showRenpinPurchase();
				}

			} else if (this.activity.blocked) {
				if (this.activity.analytics != null) {
					AppStats.recordEvent("hengsaomoshizaicitiaozhan","横扫模式再次挑战", "");
				}
				// Replays sweep mode on the map held in the engine's towerType.
				activity.enterLevel(true, this.activity.gameView.engine.towerType);
			} else {
				// Finishing level 6 of chapter 4 or 7 enters no next level; the dialog offers a
				// return to level selection or a plain close.
				if (level >= 6
						&& (TNTnew.chapter == 4 || TNTnew.chapter == 7)) {
					final CommonDialog dialog = new CommonDialog(activity);
					dialog.setMessage("敬请期待,点击确定返回关卡选择");
					dialog.setOkListener(new ReturnToLevelSelectListener(this,
							dialog));
					dialog.setCancelListener(new CancelDialogListener(this,
							dialog));
					dialog.showDialog();
				} else {
					String trophyKey = "maplock";
					int nextLevel;
					boolean flag2;

					// E.g. finishing level 6 of chapter 1 moves to chapter 2 level 1 (key 13),
					// while finishing level 3 of chapter 0 moves to level 4 (key 4).
					if (level >= 6) {
						++TNTnew.chapter;
						nextLevel = 1;
						// Tries difficulties from the current one downward and keeps the first
						// unlocked one in levelDifficulties, e.g. difficulty 3 tries 3, 2, 1. If none is
						// unlocked, difficulty is unchanged.
						for (int i = 0; i < activity.difficulty; i++) {
							final int levelKey = TNTnew.chapter * 6 + nextLevel;
							if (activity.isLevelUnlocked(levelKey, activity.difficulty
									- i)) {
								activity.difficulty -= i;
								activity.levelDifficulties[TNTnew.chapter][nextLevel - 1] = activity.difficulty;
								break;
							}
						}
					}else{
						nextLevel = level + 1;
						// Same downward difficulty search as above, for the next level in the same
						// chapter.
						for (int i = 0; i < activity.difficulty; i++) {
							final int levelKey = TNTnew.chapter * 6 + nextLevel;
							if (activity.isLevelUnlocked(levelKey, activity.difficulty
									- i)) {
								activity.difficulty -= i;
								activity.levelDifficulties[TNTnew.chapter][nextLevel - 1] = activity.difficulty;
								break;
							}
						}
					}
					
					// cursorIndexes holds a zero-based level position per chapter, so level 4 is
					// stored as 3.
					activity.cursorIndexes[TNTnew.chapter] = nextLevel - 1;

					System.out.println("win last_position["
							+ TNTnew.chapter + "]=="
							+ activity.cursorIndexes[TNTnew.chapter]
							+ ",newGameDifficulty=" + activity.difficulty);

					// The map lock key is "maplock" in chapter 0 and "maplock" plus the chapter
					// number elsewhere, e.g. "maplock2".
					if (TNTnew.chapter != 0) {
						trophyKey = String.valueOf(trophyKey)
								+ TNTnew.chapter;
					}

					final int key = nextLevel + TNTnew.chapter * 6;
					flag2 = activity.isLevelUnlocked(key,
							activity.difficulty);
					// flag2 can stay true only in chapter 0, so the test flag2 && (mapUnlocked ||
					// chapter == 0) || mapUnlocked reduces to the level's own unlock in chapter 0
					// and to the map lock alone in any other chapter.
					if (TNTnew.chapter != 0) {
						flag2 = false;
					}
					final boolean mapUnlocked = TNTnew.prefs.getBoolean(
							trophyKey, false);

					// A missing fNewGame key counts as true; in that case the first level of
					// chapters 0 and 4 is entered with no lock check at all.
					if (TNTnew.prefs.getBoolean("fNewGame" + key
							+ "difficulty" + activity.difficulty, true)) {
						if (nextLevel == 1
								&& (TNTnew.chapter == 0 || TNTnew.chapter == 4)) {
							activity.enterLevel(true, nextLevel);
							return;
						}
						// A locked level shows showLevelLocked outside chapter 0 and
						// showFirstMapLock in chapter 0.
						if (flag2
								&& (mapUnlocked || TNTnew.chapter == 0)
								|| mapUnlocked) {
							activity.enterLevel(true, nextLevel);
						} else if (TNTnew.chapter != 0) {
							activity.showLevelLocked(nextLevel);
						} else {
							activity.showFirstMapLock(nextLevel);
						}
					} else {
						// Same lock test as in the fNewGame branch, with the same choice of lock
						// screen.
						if (TNTnew.prefs == null
								|| !(flag2
										&& (mapUnlocked || TNTnew.chapter == 0) || mapUnlocked)) {
							if (TNTnew.chapter != 0) {
								activity.showLevelLocked(nextLevel);
								return;
							}
							activity.showFirstMapLock(nextLevel);
							return;
						}
						// Missing win or fail keys count as true; before entering with true, the
						// result panel and top image are set GONE (8).
						if (TNTnew.prefs.getBoolean("win" + key
								+ "difficulty" + activity.difficulty, true)
								|| TNTnew.prefs.getBoolean("fail" + key
										+ "difficulty" + activity.difficulty,
										true)) {
							if (activity.resultLayout != null) {
								activity.resultLayout.setVisibility(8);
							}
							if (activity.topImage != null) {
								activity.topImage.setVisibility(8);
							}
							activity.enterLevel(true, nextLevel);
							return;
						}
						// Reached only when both the win and fail keys are stored as false.
						activity.enterLevel(false, nextLevel);
					}
				}

			}

		}

	}
}
