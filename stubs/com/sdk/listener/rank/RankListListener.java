// Stand-in for the game server's client library (not available); written from its callers.
package com.sdk.listener.rank;

import java.util.List;

public interface RankListListener {
	/** The list holds RankEntry rows, best score first. */
	void onRankList(String rankType, List list);
}
