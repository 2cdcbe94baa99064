// Stand-in for the China Unicom woGame billing SDK wrapper: every order ends cancelled.
package com.jallatro.pay3;

import com.brivira.mm.farmTD3.TNTnew;

public final class RechargeLauncher {
	public static RechargeLauncher instance;
	private final TNTnew activity;

	public RechargeLauncher(TNTnew activity) {
		this.activity = activity;
		instance = this;
	}

	public final void pay(String item) {
		activity.onPayResult(item, -1);
	}
}
