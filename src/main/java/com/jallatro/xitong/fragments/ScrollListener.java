/*
 * Shows the scroll bar and the pull hint image while the achievement list is moving, and hides
 * both once it stops.
 */
package com.jallatro.xitong.fragments;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
   final AchievementFragment owner;

   ScrollListener(AchievementFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      // Any state other than 0 (idle) counts as scrolling. Hiding with INVISIBLE (4) keeps the
      // hint's space in the layout.
      if(scrollState != 0) {
         this.owner.listView.setVerticalScrollBarEnabled(true);
         this.owner.pullHintImage.setVisibility(0);
      } else {
         this.owner.listView.setVerticalScrollBarEnabled(false);
         this.owner.pullHintImage.setVisibility(4);
      }

   }
}
