/*
 * Declares one callback through which a chosen index is passed on.
 */
package com.brivira.mm.farmTD3;

interface IndexCallback {
	public abstract void onSelect(int index);
}
