/*
 * Keeps the level menu in step with the ViewPager: while the user drags, the difficulty layout
 * slides out and is hidden; when a page is selected, the position is stored per chapter, the level
 * button, arrows and page data are refreshed, and the layout slides back in.
 */
package com.brivira.mm.farmTD3;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * ViewPager page change listener. Hides the difficulty layout with an
 * animation while dragging, and on selection updates the prev/next
 * button visibility and page data for the selected page.
 */
final class MenuPageChangeListener implements ViewPager.OnPageChangeListener {
	final TNTnew activity;

	MenuPageChangeListener(TNTnew activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// State 1 is the ViewPager dragging state; the idle and settling states make the layout
		// visible again.
		if (state == 1) {
			Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.moveout);
			this.activity.findViewById(R.id.layout_nandu).startAnimation(animation);
			this.activity.findViewById(R.id.layout_nandu).setVisibility(View.GONE);
		} else {
			this.activity.findViewById(R.id.layout_nandu).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		activity.currentPage2 = position;
		// cursorIndexes is indexed by the static chapter, so each chapter remembers its own page;
		// chapter must be a valid index.
		activity.cursorIndexes[TNTnew.chapter] = position;
		activity.refreshLevelButton(activity.cursorIndexes[TNTnew.chapter]);
		if (activity.currentPage2 == 0) {
			this.activity.prevButton.setVisibility(View.GONE);
		} else {
			this.activity.prevButton.setVisibility(View.VISIBLE);
		}
		if (activity.currentPage2 == 5) {
			this.activity.nextButton.setVisibility(View.GONE);
		} else {
			this.activity.nextButton.setVisibility(View.VISIBLE);
		}
		activity.showResult();
		activity.refreshPageData();
		// Page numbers shown are 1-based: position 0 displays 1.
		activity.setPageNumber(position + 1);
		Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.movein);
		this.activity.findViewById(R.id.layout_nandu).startAnimation(animation);
	}
}
