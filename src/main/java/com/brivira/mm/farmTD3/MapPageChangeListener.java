/*
 * Keeps the map pager's arrows in step with the selected page: binds the level view for the new
 * page, stores it as currentPage, hides the next arrow on page 3 and the previous arrow on page 0
 * with GONE (8), and resets the hint text.
 */
package com.brivira.mm.farmTD3;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

final class MapPageChangeListener implements ViewPager.OnPageChangeListener {
	final TNTnew activity;

	MapPageChangeListener(TNTnew game) {
		this.activity = game;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int page) {
		// bindLevelView runs while currentPage still holds the previously selected page.
		activity.bindLevelView(page);
		activity.currentPage = page;
		if (activity.currentPage == 3) {
			activity.nextButton.setVisibility(8);
		} else {
			activity.nextButton.setVisibility(0);
		}
		if (activity.currentPage == 0) {
			activity.prevButton.setVisibility(8);
		} else {
			activity.prevButton.setVisibility(0);
		}
		((TextView) activity.findViewById(R.id.text_hengsao_tishi))
				.setText("提示");
	}
}
