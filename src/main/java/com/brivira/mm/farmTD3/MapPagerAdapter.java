/*
 * Feeds the map pager from the activity's itemViews list. Each page is a prebuilt view that is
 * added when the pager asks for it and removed when the pager drops it, while the list keeps it
 * for later; the view also serves as the page's key.
 */
package com.brivira.mm.farmTD3;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class MapPagerAdapter extends PagerAdapter {
	final TNTnew activity;

	MapPagerAdapter(TNTnew game) {
		this.activity = game;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(this.activity.itemViews.get(position));
	}

	// 获取当前窗体界面数
	@Override
	public int getCount() {
		return this.activity.itemViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		((ViewPager) view).addView(this.activity.itemViews.get(position), 0);
		// A new MapItemClickListener is attached each time a page is instantiated, replacing the
		// one set before for that view.
		this.activity.itemViews.get(position).findViewById(R.id.img_background)
				.setOnClickListener(new MapItemClickListener(this, position));
		return this.activity.itemViews.get(position);
	}

	// 判断是否由对象生成界面
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}
}
