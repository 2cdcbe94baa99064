// Stand-in for the game server's client library (not available); written from its callers.
package com.client.data.request;

import com.sdk.net.request.RequestCallback;

/** The same callback under the client's package name. */
public interface ResultCallback extends RequestCallback {
}
