// Stand-in for the game server's client library (not available); written from its callers.
package com.sdk.listener.account;

public interface CompleteListener {
	void onComplete();
}
