/*
 * Updates SystemMenuFragment's ranking list in response to messages. It acts only when
 * isOnlineRank is non-zero and rankListView exists.
 */
package com.jallatro.xitong.fragments;

import android.os.Handler;
import android.os.Message;

import com.brivira.mm.farmTD3.ItemList;
import com.brivira.mm.farmTD3.RankListAdapter;
import com.brivira.mm.farmTD3.checkin.ServerManager;

final class MessageHandler extends Handler {
   final SystemMenuFragment owner;

   MessageHandler(SystemMenuFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      if(message != null && this.owner.isOnlineRank != 0 && this.owner.rankListView != null) {
         switch(message.what) {
         // Message 0 carries an ItemList under the key "data", and its items replace rankItems.
         // The list is made invisible while this happens and is made visible again even if an
         // exception is thrown.
         case 0:
            this.owner.rankListView.setVisibility(4);

            try {
               this.owner.rankItems.clear();
               this.owner.rankItems.addAll(((ItemList)message.getData().get("data")).getItems());
               // Without an adapter, rankItems is still refilled, but nothing is notified and the
               // bundle's list is left as it is.
               if(this.owner.rankAdapter != null) {
                  this.owner.rankAdapter.setRankType(this.owner.rankType);
                  ServerManager.getInstance();
                  if(ServerManager.client.getUserInfo() != null) {
                     RankListAdapter adapter = this.owner.rankAdapter;
                     ServerManager.getInstance();
                     adapter.setHighlightIndex(ServerManager.client.getUserInfo().getRankIndex());
                  }

                  // After this redraw, the bundle's own item list is emptied, since its contents
                  // are already in rankItems.
                  this.owner.rankAdapter.notifyDataSetChanged();
                  ((ItemList)message.getData().get("data")).getItems().clear();
               }

               this.owner.refreshRankItem();
            } catch (Exception e) {
               e.printStackTrace();
            }

            this.owner.rankListView.setVisibility(0);
            break;
         // If rankDrawables is set, message 1 empties the list, redraws it, and starts a
         // LoadDataTask with the current rankType and 1.
         case 1:
            if(this.owner.rankDrawables != null) {
               this.owner.rankItems.clear(); this.owner.rankAdapter.notifyDataSetChanged();
               (new LoadDataTask(this.owner)).execute(new Integer[]{Integer.valueOf(this.owner.rankType), Integer.valueOf(1)});
            }
            break;
         case 2:
         case 4:
         case 5:
         default:
            return;
         // Message 3 only redraws the list. Messages 2, 4, 5 and any others are ignored.
         case 3:
            if(this.owner.rankAdapter != null) {
               this.owner.rankAdapter.notifyDataSetChanged();
               return;
            }
         }
      }

   }
}
