/*
 * Callback interface with a single no-argument onReady method.
 */
package com.brivira.mm.farmTD3.checkin;

public interface ReadyListener {
	public void onReady();
}
