// Stand-in for the game server's client library (not available); written from its callers.
package com.sdk.net.request;

public interface RequestCallback {
	/** 1 when the request succeeded. */
	void onResult(int result);
}
