// Stand-in for the game server's client library (not available); written from its callers.
package com.client.callback;

public final class Callbacks {
	public interface ResultListener {
		void onUploadSuccess(String result);
	}
}
