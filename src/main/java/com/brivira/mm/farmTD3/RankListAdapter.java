/*
 * Supplies ranking rows from a list of LevelInfo entries. The constructor preloads five drawables
 * keyed by resource id and reads the user id from the server session. getView inflates or recycles
 * a row through a RankViewHolder, shows a medal for the top three positions or a rank number for
 * the rest, fills the mission, name and score, and toggles the info icon. For position 0 it may
 * show rewardBadge, whose click uploads the first entry through UploadClickListener.
 */
package com.brivira.mm.farmTD3;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivira.mm.farmTD3.checkin.ServerManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RankListAdapter extends BaseAdapter {
	
	private int pageIndex = 0;
	TNTnew activity = null;
	/**
	 * getView casts every element to LevelInfo.
	 */
	List items;
	/**
	 * Built once in initBadges and shared by every row.
	 */
	private Map badgeDrawables;
	/**
	 * Stays 0 if reading the session throws, because the exception is swallowed.
	 */
	private int currentPlayerId;
	/**
	 * Assigned from outside and may be null; every use checks for that.
	 */
	public ImageView rewardBadge;
	/**
	 * Picks the rule that hides the info icon and whether position 0 manages rewardBadge.
	 */
	private int highlightIndex;
	/**
	 * Shown when an entry's title is null or empty.
	 */
	private String guardName = "守卫者";
	private boolean showName = true;
	private ItemList callback = null;
	/**
	 * Sent with the upload request and passed to markUploaded on success.
	 */
	int rankType;

	public RankListAdapter(List list, TNTnew activity2) {
		this.items = list;
		this.activity = activity2;
		initBadges();
		try {
			this.currentPlayerId = ServerManager.client.getSession()
					.getUserId();
		} catch (Exception e) {
		}
	}

	/**
	 * Wraps each bitmap in a BitmapDrawable and then sets the screen density and anti-aliasing on
	 * all of them; calling it again replaces the entries.
	 */
	private void initBadges() {
		if (this.badgeDrawables == null) {
			this.badgeDrawables = new HashMap();
		}
		this.badgeDrawables.put(Integer.valueOf(R.drawable.huizhang1),
				new BitmapDrawable(ResourceManager.loadBitmap(this.activity,
						Integer.valueOf(R.drawable.huizhang1)
								.intValue())));
		this.badgeDrawables.put(Integer.valueOf(R.drawable.huizhang2),
				new BitmapDrawable(ResourceManager.loadBitmap(this.activity,
						Integer.valueOf(R.drawable.huizhang2)
								.intValue())));
		this.badgeDrawables.put(Integer.valueOf(R.drawable.huizhang3),
				new BitmapDrawable(ResourceManager.loadBitmap(this.activity,
						Integer.valueOf(R.drawable.huizhang3)
								.intValue())));
		this.badgeDrawables.put(Integer.valueOf(R.drawable.xinxi),
				new BitmapDrawable(ResourceManager.loadBitmap(this.activity,
						Integer.valueOf(R.drawable.xinxi).intValue())));
		this.badgeDrawables.put(Integer.valueOf(R.drawable.liangtiao),
				new BitmapDrawable(ResourceManager.loadBitmap(this.activity,
						Integer.valueOf(R.drawable.liangtiao)
								.intValue())));
		for (Integer key : (Set<Integer>) this.badgeDrawables.keySet()) {
			((BitmapDrawable) this.badgeDrawables.get(key))
					.setTargetDensity((int) GameConfig.density);
			((BitmapDrawable) this.badgeDrawables.get(key))
					.setAntiAlias(true);
		}
	}

	public final String getGuardName() {
		return this.guardName;
	}

	public final void setHighlightIndex(int index) {
		this.highlightIndex = index;
		if (this.rewardBadge != null)
			this.rewardBadge.setVisibility(ImageView.INVISIBLE);
	}

	public final void setGuardName(String name) {
		this.guardName = name;
	}

	public final void setRankType(int type) {
		this.rankType = type;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder holder;
	      // Only new rows are inflated and resized; recycled rows take their holder from the view
	      // tag.
	      if (convertView == null) {
	          convertView = LayoutInflater.from(activity).inflate(R.layout.rank_list_item, null);
	          holder = new RankViewHolder(this);

	          holder.nameView = (TextView) convertView.findViewById(R.id.text_rankItem_name);
	          holder.sortView = (TextView) convertView.findViewById(R.id.text_rankItem_sort);
	          holder.scrollView = (TextView) convertView.findViewById(R.id.text_rankItem_Scrol);
	          holder.topThreeIcon = (ImageView) convertView.findViewById(R.id.img_rankItem_TopThree);
	          holder.missionView = (TextView) convertView.findViewById(R.id.text_rankItem_Mission);
	          holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_rankItem);
	          holder.infoIcon = (ImageView) convertView.findViewById(R.id.img_rankItem_xinxi);
	          
	          LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
	          // Row height scales with heightScale: at 1.5 it is (int)(50 * 1.5) = 75 pixels.
	          layoutParam.height = (int) (50 * GameConfig.heightScale);
	          holder.itemLayout.setLayoutParams(layoutParam);
	          
	          holder.sortLayout = (RelativeLayout) convertView.findViewById(R.id.layout_sort);
	          LinearLayout.LayoutParams layoutParam1 = (LinearLayout.LayoutParams) holder.sortLayout.getLayoutParams();
	          layoutParam1.rightMargin = (int) (35 * GameConfig.scale);
	          holder.sortLayout.setLayoutParams(layoutParam1);
	          convertView.setTag(holder);
	      } else {
	          holder = (RankViewHolder) convertView.getTag();
	      }
		
		// Both views are set on every call because rows are recycled; from position 3 on the
		// number shown is position + 1, so position 3 shows 4.
		if(position < 3) {
			holder.topThreeIcon.setVisibility(View.VISIBLE);
			holder.sortView.setVisibility(View.GONE);
			switch (position) {
			case 0:
				holder.topThreeIcon.setImageDrawable((Drawable) this.badgeDrawables.get(Integer.valueOf(R.drawable.huizhang1)));
				break;
			case 1:
				holder.topThreeIcon.setImageDrawable((Drawable) this.badgeDrawables.get(Integer.valueOf(R.drawable.huizhang2)));
				break;
			case 2:
				holder.topThreeIcon.setImageDrawable((Drawable) this.badgeDrawables.get(Integer.valueOf(R.drawable.huizhang3)));
				break;

			default:
				break;
			}
		} else {
			holder.topThreeIcon.setVisibility(View.GONE);
			holder.sortView.setVisibility(View.VISIBLE);
			holder.sortView.setText(new StringBuilder(String.valueOf(position + 1)).toString());
		}
		
		// The info icon is hidden when highlightIndex is 1 and the entry's rank differs from
		// currentPlayerId, or when highlightIndex is 0 and the entry is disabled; any other case
		// shows it.
		if (((this.currentPlayerId != ((LevelInfo) this.items.get(position))
				.getRank()) && (this.highlightIndex == 1))
				|| ((!((LevelInfo) this.items.get(position)).isEnabled()) && (this.highlightIndex == 0))) {
			holder.itemLayout.setBackgroundDrawable(null);
			
			holder.infoIcon.setVisibility(View.INVISIBLE);
		} else{
			holder.itemLayout.setBackgroundDrawable(null);
			holder.infoIcon.setVisibility(View.VISIBLE);
		}
		// The map value is read as a 1-based mission number and clamped into missionTexts, so 0
		// uses the first text and a number past the end uses the last.
		int indexData = Integer.valueOf(((LevelInfo) this.items.get(position)).getMap()).intValue() - 1;
		if (indexData >= GameConfig.missionTexts.length) indexData = GameConfig.missionTexts.length-1;
		if (indexData < 0) indexData = 0;
		holder.missionView.setText(GameConfig.missionTexts[indexData]);
		if ((((LevelInfo) this.items.get(position)).getTitle() == null) || (((LevelInfo) this.items.get(position)).getTitle().equals(""))){
			holder.nameView.setText(this.guardName);
		} else {
			holder.nameView.setText(((LevelInfo) this.items.get(position)).getTitle());
		}
		
		// Only position 0 with highlightIndex 0 touches the badge: an unlocked entry shows it with
		// a new upload listener, otherwise it is hidden.
		if ((this.highlightIndex == 0) && (position == 0)) {
			if ((this.rewardBadge != null) && (((LevelInfo) this.items.get(position)).isUnlocked())) {
				this.rewardBadge.setVisibility(ImageView.VISIBLE);
				this.rewardBadge.setOnClickListener(new UploadClickListener(this));
			} else if (this.rewardBadge != null)
				this.rewardBadge.setVisibility(ImageView.INVISIBLE);
		}
		holder.scrollView.setText(((LevelInfo) this.items.get(position)).getScore());
		return convertView;
	}
	
}
