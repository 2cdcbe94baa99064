/*
 * Caches the child views of one ranking row, stored as that row's tag, so RankListAdapter.getView
 * can refill a recycled row without looking the views up again.
 */
package com.brivira.mm.farmTD3;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RankViewHolder {
	final RankListAdapter adapter;
	TextView nameView;
	TextView scrollView;
	TextView sortView;
	TextView missionView;
    RelativeLayout sortLayout;
	ImageView topThreeIcon;
	ImageView infoIcon;
	LinearLayout itemLayout;

	RankViewHolder(RankListAdapter adapter) {
		this.adapter = adapter;
	}
}
