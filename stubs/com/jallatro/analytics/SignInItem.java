// Stand-in for the daily sign-in service's reward entry: type 0 trophies, 1-4 items.
package com.jallatro.analytics;

public final class SignInItem {
	private final int type, count;
	private final String name;

	public SignInItem(int type, int count, String name) {
		this.type = type;
		this.count = count;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public int getCount() {
		return count;
	}

	public String getName() {
		return name;
	}
}
