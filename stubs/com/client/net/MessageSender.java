// Stand-in for the game server's client library (not available); written from its callers.
package com.client.net;

import com.client.protocol.report.ReportSender;

public final class MessageSender {
	private static final MessageSender instance = new MessageSender();

	public static MessageSender getInstance() {
		return instance;
	}

	/** The stand-in has no server connection: a report goes nowhere. */
	public void send(ReportSender report) {
	}
}
