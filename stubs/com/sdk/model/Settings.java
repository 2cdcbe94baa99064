// Stand-in for the game server's client library (not available); written from its callers.
package com.sdk.model;

/** The same settings under the sdk's package name. */
public final class Settings extends com.client.data.Settings {
}
