// Stand-in for the game server's client library (not available); written from its callers.
package com.sdk.listener.account;

public interface LoginListener {
	/** Login time in epoch milliseconds, -1 on failure. */
	void onLogin(long time);
}
