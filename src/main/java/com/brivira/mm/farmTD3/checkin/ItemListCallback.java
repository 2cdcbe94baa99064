/*
 * Converts a rank list delivered by the SDK into LevelInfo objects and hands them to
 * ServerManager.handler as one message. Each RankEntry becomes a LevelInfo with score and map
 * turned into strings and title and rank copied as they are. The whole list is wrapped in an
 * ItemList and stored in a Bundle under the key "data" for the handler to read.
 */
package com.brivira.mm.farmTD3.checkin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sdk.listener.rank.RankListListener;
import com.sdk.model.RankEntry;
import com.brivira.mm.farmTD3.ItemList;
import com.brivira.mm.farmTD3.LevelInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ItemListCallback implements RankListListener {
	ItemListCallback(ServerManager serverManager) {
	}

	@Override
	public final void onRankList(String str, List list) {
		System.out.println("--" + str);
		// A null or empty list sends no message at all, so the handler only hears about non-empty
		// results.
		if (list != null && list.size() > 0) {
			ArrayList arrayList = new ArrayList();
			Iterator it = list.iterator();
			while (it.hasNext()) {
				RankEntry entry = (RankEntry) it.next();
				System.out.println(entry.toString());
				LevelInfo levelInfo = new LevelInfo();
				levelInfo.lock();
				levelInfo.score = new StringBuilder(String.valueOf(entry.getScore())).toString();
				levelInfo.title = entry.getTitle();
				levelInfo.map = new StringBuilder(String.valueOf(entry.getMap())).toString();
				levelInfo.rank = entry.getRank();
				arrayList.add(levelInfo);
			}
			Handler handler = ServerManager.handler;
			ItemList itemList = new ItemList();
			itemList.setItems(arrayList);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", itemList);
			Message obtainMessage = handler.obtainMessage();
			obtainMessage.setData(bundle);
			// One message carries the entire list, in the order the SDK's iterator returned it.
			handler.sendMessage(obtainMessage);
		}
	}

}
