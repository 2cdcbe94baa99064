/*
 * Handles a tap on a map page's background. Outside screenState 16 it enters level index + 1 of
 * the current chapter, or shows it locked when levels are not unlocked; in screenState 16 it
 * starts a sweep of the current page's map instead, unless that map is locked.
 */
package com.brivira.mm.farmTD3;

import android.view.View;
import com.jallatro.analytics.AppStats;

final class MapItemClickListener implements View.OnClickListener {
	private final int index;
	final MapPagerAdapter adapter;

	MapItemClickListener(MapPagerAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		if (this.adapter.activity.screenState != 16) {
			if (this.adapter.activity.levelsUnlocked) {
				// The level key is index + 1 + chapter * 6, e.g. the third item (index 2) in
				// chapter 1 gives key 9. The flag is false only when both the fail and win keys
				// are stored as false; missing keys count as true.
				boolean last = TNTnew.prefs.getBoolean("fail"
						+ (index + 1 + TNTnew.chapter * 6) + "difficulty"
						+ this.adapter.activity.difficulty, true)
						|| TNTnew.prefs.getBoolean("win"
						+ (index + 1 + TNTnew.chapter * 6) + "difficulty"
						+ this.adapter.activity.difficulty, true);

				this.adapter.activity.enterLevel(
						last,
						index + 1);

				this.adapter.activity.cursorIndexes[TNTnew.chapter] = index;
			} else {
				this.adapter.activity.showLevelLocked(index + 1);
			}
		} else {
			AppStats.recordEvent("hengsaoditu", "横扫地图" + (this.adapter.activity.currentPage + 1), "");
			// Page 0 always starts map 1; any other page needs "maplock" set, else the lock screen
			// gets currentPage + 2, e.g. page 1 shows 3.
			if (!TNTnew.prefs.getBoolean("maplock", false)
					&& this.adapter.activity.currentPage != 0) {
				this.adapter.activity.showLevelLocked(this.adapter.activity.currentPage + 2);
			} else {
				this.adapter.activity.startSweepMap(this.adapter.activity.currentPage + 1);
			}
		}
	}
}
