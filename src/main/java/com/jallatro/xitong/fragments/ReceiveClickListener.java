/*
 * Claims one achievement when its receive button is tapped. It plays the upgrade sound, records
 * the achievement's index as 2 in AchievementStore, and adds the hint to the trophyTotal
 * preference. It then marks the activity's entry as type 2 and switches the row to the claimed
 * look. Finally the activity refreshes its trophies.
 */
package com.jallatro.xitong.fragments;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.xitong.util.Achievement;

import java.util.List;

final class ReceiveClickListener implements View.OnClickListener {
   final AchievementAdapter owner;
   private final Achievement achievement;
   private final AchievementViewHolder viewHolder;

   ReceiveClickListener(AchievementAdapter adapter, Achievement achievement, AchievementViewHolder holder) {
      this.owner = adapter;
      this.achievement = achievement;
      this.viewHolder = holder;
   }

   @Override
   public final void onClick(View view) {
      TNTnew gameActivity = (TNTnew)this.owner.owner.getActivity();
      gameActivity.playSound(gameActivity.upgradeSoundId);
      this.owner.owner.achievementManager.putValue(this.achievement.getIndex(), 2);
      List achievementList = gameActivity.achievementList;
      SharedPreferences.Editor editor = TNTnew.prefs.edit();
      // For example, a total of 40 and a hint of "5" store 45. A non-numeric hint throws before
      // the preference is written, though the store has already been updated by then.
      editor.putInt("trophyTotal", TNTnew.prefs.getInt("trophyTotal", 0) + Integer.valueOf(this.achievement.getHint()).intValue());
      editor.commit();
      // The index check skips an entry outside the activity's list. Setting type 2 makes later
      // binds of this row show lingqu3 with a button that cannot be clicked.
      if(this.achievement.getIndex() < achievementList.size()) {
         ((Achievement)achievementList.get(this.achievement.getIndex())).setType(2);
      }

      this.viewHolder.iconView.setBackgroundDrawable((Drawable)this.owner.owner.drawableCache.get(this.achievement.getTarget()));
      view.setClickable(false);
      view.setBackgroundDrawable((Drawable)this.owner.owner.drawableCache.get(Integer.valueOf(R.drawable.lingqu3)));
      this.owner.owner.activity.refreshTrophies();
   }
}
