package com.jallatro.net;

import com.jallatro.f.alipay.HttpFetcher;

/**
 * Sends a payment report (a GET url) to the server off the UI thread.
 */
public final class ChargeQueue {

	public final void submit(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				new HttpFetcher(url).fetch();
			}
		}).start();
	}
}
