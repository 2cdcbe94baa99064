// Stand-in for the game server's client library (not available); written from its callers.
package com.sdk.listener.reward;

public interface RewardListener {
	void onResult(int code, boolean doubled);
}
