/*
 * Holds the child views of one achievement row, found once when the row is inflated and stored as
 * its tag so recycled rows can reuse them.
 */
package com.jallatro.xitong.fragments;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class AchievementViewHolder {
   Button receiveButton;
   ImageView iconView;
   ImageView progressBar;
   RelativeLayout itemLayout;
   RelativeLayout seekLayout;
   TextView nameView;
   TextView conditionView;
   TextView progressText;
   final AchievementAdapter adapter;

   AchievementViewHolder(AchievementAdapter adapter) {
      this.adapter = adapter;
   }
}
