// Stand-in for the daily sign-in service: keeps each subscriber's signed days and the day of the last
// sign-in in memory, and answers with the seven day rewards through the caller's SignInListener. A
// sign-in is answered with an empty list and a message naming the day's reward: the card's click grants it.
package com.jallatro.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SignInManager {
	private static final Map<String, int[]> signed = new HashMap<String, int[]>();
	private static final String[] names = { "勋章", "勋章", "辣椒炸弹", "南瓜守卫", "闪电风暴", "生命回复", "勋章" };
	private static final int[] types = { 0, 0, 1, 2, 3, 4, 0 };
	private static final int[] counts = { 3, 5, 2, 2, 2, 2, 20 };
	private final String user;
	private final SignInListener listener;

	public SignInManager(String imsi, SignInListener listener) {
		this.user = String.valueOf(imsi);
		this.listener = listener;
	}

	private static int today() {
		return (int) (System.currentTimeMillis() / 86400000L);
	}

	private int[] state() {
		int[] s = signed.get(user);
		if (s == null) {
			s = new int[] { 0, -1 };
			signed.put(user, s);
		}
		if (s[1] < today() - 1 || s[0] >= names.length && s[1] != today())
			s[0] = 0;
		return s;
	}

	private static ArrayList<SignInItem> items() {
		ArrayList<SignInItem> list = new ArrayList<SignInItem>();
		for (int i = 0; i < names.length; i++)
			list.add(new SignInItem(types[i], counts[i], names[i]));
		return list;
	}

	public void requestShowList() {
		int[] s = state();
		listener.onShowList(items(), s[0], s[1] == today(), 0);
	}

	public void startSignIn() {
		int[] s = state();
		if (s[1] == today()) {
			listener.onSignInResult(new ArrayList<SignInItem>(), "今天已经签到过了", 1, s[0]);
			return;
		}
		s[0]++;
		s[1] = today();
		int d = s[0] - 1;
		listener.onSignInResult(new ArrayList<SignInItem>(), "签到成功,获得" + counts[d] + (types[d] == 0 ? "" : "个") + names[d], 0, s[0]);
	}
}
