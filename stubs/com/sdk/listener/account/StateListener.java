// Stand-in for the game server's client library (not available); written from its callers.
package com.sdk.listener.account;

public interface StateListener {
	/** 1 logged in, 0 logged out. */
	void onStateChanged(int state);
}
