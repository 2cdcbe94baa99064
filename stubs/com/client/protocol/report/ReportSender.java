// Stand-in for the game server's client library (not available); written from its callers.
package com.client.protocol.report;

/** The heartbeat report: who is online. */
public final class ReportSender {
	private String userId;
	private int userType;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
