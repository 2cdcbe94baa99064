// Stand-in for the game server's client library (not available); written from its callers.
package com.client.data;

import com.client.ServiceLocator;

/** Account settings, read from the current player on refresh. */
public class Settings {
	private int userType;
	private String userName;
	private int userId;
	private int status;

	/** 0: sent by user name, 1: by numeric id. */
	public int getUserType() {
		return userType;
	}

	public String getUserName() {
		return userName;
	}

	public int getUserId() {
		return userId;
	}

	/** 1 logged in, 0 not. */
	public int getStatus() {
		return status;
	}

	public void refresh() {
		User user = ServiceLocator.getInstance().getUser();
		status = user == null ? 0 : 1;
		userType = status;
		userId = user == null ? 0 : user.getUserId();
		userName = user == null ? null : user.getNickname();
	}

	@Override
	public String toString() {
		return "userType=" + userType + " userName=" + userName + " userId=" + userId + " status=" + status;
	}
}
