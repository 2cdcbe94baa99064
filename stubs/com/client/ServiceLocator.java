// Stand-in for the game server's client library (not available); written from its callers.
package com.client;

import android.os.Handler;
import android.os.Looper;

import com.client.callback.Callbacks;
import com.client.data.User;
import com.sdk.listener.account.LoginListener;
import com.sdk.listener.account.StateListener;
import com.sdk.listener.rank.RankListListener;
import com.sdk.listener.rank.SubmitListener;
import com.sdk.model.RankEntry;
import com.sdk.model.Settings;
import com.sdk.net.request.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The client. It connects to nothing: logins, nicknames and submitted scores are kept in memory
 * and rank lists are answered from them. Replies reach the listeners on the main thread.
 */
public final class ServiceLocator {
	private static final ServiceLocator instance = new ServiceLocator();
	/** Registered listeners, one per listener class. */
	private static final Map<Class<?>, Object> listeners = new LinkedHashMap<Class<?>, Object>();
	/** Hears the replies to validate (RequestCallback) and score submits (ResultListener). */
	private static volatile Object callback;
	private static final Handler main = new Handler(Looper.getMainLooper());

	private final Map<String, User> users = new HashMap<String, User>();
	/** Rank type -> player id -> {map, score}, the best score of each player. */
	private final Map<Integer, Map<Integer, int[]>> scores = new HashMap<Integer, Map<Integer, int[]>>();
	private final Settings settings = new Settings();
	private User user;
	/** A nickname validated before the login ended; the login applies it. */
	private String pendingName;

	public static ServiceLocator getInstance() {
		return instance;
	}

	public ServiceLocator init() {
		return this;
	}

	/** Nothing is connected to, so the address is not used. */
	public void setServerUrl(String url) {
	}

	public static synchronized void registerCallback(Object listener) {
		listeners.put(listener.getClass(), listener);
	}

	public static void setCallback(RequestCallback c) {
		callback = c;
	}

	public static void setCallback(Callbacks.ResultListener c) {
		callback = c;
	}

	private static synchronized List<Object> registered() {
		return new ArrayList<Object>(listeners.values());
	}

	public Settings getSettings() {
		return settings;
	}

	public synchronized User getSession() {
		return user;
	}

	public User getUser() {
		return getSession();
	}

	public User getUserInfo() {
		return getSession();
	}

	public User getCurrentUser() {
		return getSession();
	}

	/** Logs in the player known by the two keys, making an account on the first login. */
	public void request(String agent, String source) {
		synchronized (this) {
			String key = agent + "/" + source;
			user = users.get(key);
			if (user == null) {
				user = new User(users.size() + 1);
				users.put(key, user);
			}
			if (pendingName != null) {
				user.setNickname(pendingName);
				pendingName = null;
			}
		}
		settings.refresh();
		final long time = System.currentTimeMillis();
		for (final Object l : registered()) {
			if (l instanceof LoginListener)
				main.post(() -> ((LoginListener) l).onLogin(time));
			if (l instanceof StateListener)
				main.post(() -> ((StateListener) l).onStateChanged(1));
		}
	}

	/** Ends the session. */
	public void refresh() {
		synchronized (this) {
			user = null;
		}
		settings.refresh();
		for (final Object l : registered())
			if (l instanceof StateListener)
				main.post(() -> ((StateListener) l).onStateChanged(0));
	}

	/** Sets the player's nickname (result 1). */
	public void validate(String nickname, String unused1, String unused2) {
		synchronized (this) {
			if (user != null)
				user.setNickname(nickname);
			else
				pendingName = nickname;
		}
		settings.refresh();
		final Object c = callback;
		if (c instanceof RequestCallback)
			main.post(() -> ((RequestCallback) c).onResult(1));
	}

	/** Checks a redeem code: no code is issued here, so each one is answered unknown (0). */
	public void exchange(String code, final RequestCallback reply) {
		main.post(() -> reply.onResult(0));
	}

	/** Asks for the rank list of the given rank type. */
	public void sendValue(int rankType) {
		final List<RankEntry> list = new ArrayList<RankEntry>();
		synchronized (this) {
			Map<Integer, int[]> board = scores.get(rankType);
			if (board != null)
				for (Map.Entry<Integer, int[]> e : board.entrySet())
					list.add(new RankEntry(e.getKey(), nicknameOf(e.getKey()), e.getValue()[0], e.getValue()[1]));
		}
		list.sort((a, b) -> Integer.compare(b.getScore(), a.getScore()));
		final String type = String.valueOf(rankType);
		for (final Object l : registered())
			if (l instanceof RankListListener)
				main.post(() -> ((RankListListener) l).onRankList(type, list));
	}

	private String nicknameOf(int userId) {
		for (User u : users.values())
			if (u.getUserId() == userId)
				return u.getNickname();
		return "";
	}

	/** Submits the player's score on a map for a rank type; the best score of each player stays. */
	public void sendCommand(int rankType, int map, int score) {
		int place = 1;
		synchronized (this) {
			if (user == null)
				return;
			Map<Integer, int[]> board = scores.get(rankType);
			if (board == null)
				scores.put(rankType, board = new HashMap<Integer, int[]>());
			int[] best = board.get(user.getUserId());
			if (best == null || score > best[1])
				board.put(user.getUserId(), best = new int[] {map, score});
			user.setRankIndex(1);
			for (int[] row : board.values())
				if (row[1] > best[1])
					place++;
		}
		final String message = "第" + place + "名";
		for (final Object l : registered())
			if (l instanceof SubmitListener)
				main.post(() -> ((SubmitListener) l).onSubmitted(message));
		final Object c = callback;
		if (c instanceof Callbacks.ResultListener)
			main.post(() -> ((Callbacks.ResultListener) c).onUploadSuccess(message));
	}
}
